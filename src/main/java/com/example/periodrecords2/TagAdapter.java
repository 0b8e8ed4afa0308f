package com.example.periodrecords2;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter of the tag list: one text row for each tag.
 */
public class TagAdapter extends ArrayAdapter<String> {

    public TagAdapter(Context context, List<String> tags) {
        super(context, android.R.layout.simple_list_item_1, tags);
    }
}
