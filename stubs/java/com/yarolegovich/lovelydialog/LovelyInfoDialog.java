/*
 * Chained setters collect the title, message and colour resource. show() builds and shows an
 * AlertDialog whose padded white title view is tinted only when the resource is nonzero.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Stand-in for the LovelyDialog library's info dialog, which no registry here serves: an
 * AlertDialog whose title sits on a band of the top colour, with its message and an OK button.
 */
public class LovelyInfoDialog {
    private final Context context;
    private String title;
    private String message;
    private int topColorRes;

    public LovelyInfoDialog(Context context) {
        this.context = context;
    }

    public LovelyInfoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public LovelyInfoDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public LovelyInfoDialog setTopColorRes(int colorRes) {
        this.topColorRes = colorRes;
        return this;
    }

    public AlertDialog show() {
        AlertDialog dialog = builder(context, title, topColorRes).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.show();
        return dialog;
    }

    static AlertDialog.Builder builder(Context context, String title, int topColorRes) {
        TextView top = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        top.setPadding(pad, pad, pad, pad);
        top.setTextSize(18);
        top.setTextColor(Color.WHITE);
        top.setText(title);
        if (topColorRes != 0) {
            top.setBackgroundColor(context.getResources().getColor(topColorRes));
        }
        return new AlertDialog.Builder(context).setCustomTitle(top);
    }
}
