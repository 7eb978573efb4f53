/*
 * Wraps a non-cancelable Dialog holding only a ProgressBar on a transparent window, with a
 * builder-style API: create, optional setters, then show and dismiss.
 */
package com.britevan.dubaiart.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The loading indicator that screens show while a request runs: a spinner in a dialog that the
 * user cannot dismiss.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // The back key and outside taps do not close it; only dismiss does.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Accepts the value only to return this for chaining; the dialog is the same whatever is
     * passed.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        return this;
    }

    /**
     * Show and dismiss check isShowing first, so repeated calls do nothing extra.
     */
    public KProgressHUD show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
