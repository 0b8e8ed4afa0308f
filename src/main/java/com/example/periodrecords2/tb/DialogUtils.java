package com.example.periodrecords2.tb;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.periodrecords2.R;

/**
 * The consent dialog shown before the ad SDK starts.
 */
public class DialogUtils {

    /**
     * Shows a dialog that cannot be cancelled, naming the app and saying that it shows ads; its
     * confirm button runs the listener.
     */
    public static Dialog show(Context context, String appName, View.OnClickListener onConfirm) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_consent);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(appName);
        dialog.findViewById(R.id.dialog_confirm).setOnClickListener(onConfirm);
        dialog.show();
        return dialog;
    }
}
