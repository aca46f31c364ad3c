package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for the LovelyDialog library's progress dialog, which no registry here serves: an
 * AlertDialog with the title on a band of the top colour and a spinning progress bar, which the
 * user cannot cancel.
 */
public class LovelyProgressDialog {
    private final Context context;
    private String title;
    private int topColorRes;
    private AlertDialog dialog;

    public LovelyProgressDialog(Context context) {
        this.context = context;
    }

    public LovelyProgressDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public LovelyProgressDialog setTopColorRes(int colorRes) {
        this.topColorRes = colorRes;
        return this;
    }

    public void show() {
        dialog = LovelyInfoDialog.builder(context, title, topColorRes)
                .setView(new ProgressBar(context)).setCancelable(false).create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
