package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the calendar widget library's CalendarLayout (com.haibin.calendarview), which no
 * registry serves: it holds the CalendarView and shows its month when expanded and one week when
 * collapsed; the layout's default_status gives the starting state.
 */
public class CalendarLayout extends FrameLayout {
    private boolean expand;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarLayout);
        expand = a.getInt(R.styleable.CalendarLayout_default_status, 0) == 0;
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        show();
    }

    public boolean isExpand() {
        return expand;
    }

    public void expand() {
        expand = true;
        show();
    }

    private void show() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                ((CalendarView) getChildAt(i)).setExpand(expand);
            }
        }
    }
}
