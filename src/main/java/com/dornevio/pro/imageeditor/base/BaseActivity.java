/*
 * Adds to the app's base activity a one-permission request, a blocking loading dialog and a short
 * snackbar. requestPermission checks one permission and, when it is missing, asks for it under
 * READ_WRITE_STORAGE; the system's answer arrives in onRequestPermissionsResult, which passes the
 * first result to isPermissionGranted. showLoading and hideLoading keep at most one progress
 * dialog in mProgressDialog.
 */
package com.dornevio.pro.imageeditor.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the image editor screen: the app's BaseActivity plus a loading dialog, a snackbar and a
 * one-permission request whose answer comes back through isPermissionGranted.
 */
public class BaseActivity extends com.dornevio.pro.Base.BaseActivity {

    public static final int READ_WRITE_STORAGE = 52;
    /**
     * The dialog now shown, or null when none is; only showLoading sets it and only hideLoading
     * clears it.
     */
    private ProgressDialog mProgressDialog;

    /** True when the permission is already held; otherwise asks for it and returns false. */
    public boolean requestPermission(String permission) {
        // A false return only means the request has started; the user's answer arrives later
        // through onRequestPermissionsResult.
        boolean isGranted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, READ_WRITE_STORAGE);
        }
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are ignored, and an interrupted request can deliver empty
        // arrays, which are skipped; only the first permission and result are passed on.
        if (requestCode == READ_WRITE_STORAGE && grantResults.length > 0) {
            isPermissionGranted(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
        }
    }

    protected void showLoading(@NonNull String message) {
        // Closing any earlier dialog first keeps a repeated call from leaving one on screen with
        // no reference left to dismiss it.
        hideLoading();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        // Not cancelable, so back or an outside tap cannot close it; only hideLoading does.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected void showSnackbar(@NonNull String message) {
        // The snackbar anchors to the window's content root, and nothing is shown when it is
        // absent.
        View view = findViewById(android.R.id.content);
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }
}
