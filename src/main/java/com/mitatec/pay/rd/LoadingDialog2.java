/*
 * Keeps a single shared progress dialog. show closes any earlier one before creating a
 * non-cancelable spinner with the message "版本更新..." (version update), and dismiss closes the
 * current one.
 */
package com.mitatec.pay.rd;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public final class LoadingDialog2
{
    static final String			TAG	= "UI";
    private ProgressDialog		dialog;
    private static LoadingDialog2	instance;

    static {
        instance = new LoadingDialog2();
    }

    private LoadingDialog2() {
        super();
    }

    public static LoadingDialog2 getInstance() {
        return instance;
    }

    private static void dismissDialog(final Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void show(final Context context) {
        // Without this call, a second show would leave the first dialog on screen with no
        // reference left to close it.
        dismissDialog(this.dialog);
        (this.dialog = new ProgressDialog(context)).setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.dialog.setMessage("版本更新...");
        this.dialog.setIndeterminate(false);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    public final void dismiss() {
        dismissDialog(this.dialog);
    }
}
