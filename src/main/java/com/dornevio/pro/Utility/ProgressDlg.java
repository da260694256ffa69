/*
 * Keeps one shared, non-cancelable progress dialog in the static field pd. showProcess does
 * nothing while a dialog is showing; otherwise it discards any stale one and shows a new dialog
 * with the message. closeprocess dismisses the dialog and clears the field, and both print any
 * exception.
 */
package com.dornevio.pro.Utility;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDlg extends Application {
    public static ProgressDialog pd;

    public static void showProcess(Context mContext, String msg) {
        if (pd != null && pd.isShowing()) {
            return;
        } else {
            closeprocess(mContext);
        }
        try {
            pd = new ProgressDialog(mContext);
            pd.setMessage(msg);
            pd.setCancelable(false);
            if (pd != null) {
                pd.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void closeprocess(Context mContext) {
        try {
            if (pd != null) {
                pd.dismiss();
                pd = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
