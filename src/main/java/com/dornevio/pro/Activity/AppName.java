/*
 * Sets up app-wide services at process start and offers a shared way to show short messages.
 * onCreate initializes Firebase, enables vector drawables from resources, installs the crash
 * screen configuration and turns Crashlytics reporting off for beta builds. showToast shortens
 * timeout errors, then shows the text as a Toasty toast when the app may post notifications, or
 * otherwise as a Snackbar on the activity's content view.
 */
package com.dornevio.pro.Activity;

import android.content.Context;
import android.os.StrictMode;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;
import androidx.multidex.MultiDexApplication;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dornevio.pro.Utility.BuildConfig;

import es.dmoral.toasty.Toasty;

public class AppName extends MultiDexApplication {

    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Installs a VM policy with no detections enabled, replacing any earlier one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        CaocConfig.Builder.create().apply();

        // Beta builds send no crash reports, and all others do.
        if (BuildConfig.IS_BETA) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        } else {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }

    }

    public static void showToast(Context context, String message) {
        if (context == null) return;
        // The message must not be null, since it is read before the try. Any text holding
        // "Connection timed out" or "ETIMEDOUT", e.g. "connect failed: ETIMEDOUT", becomes the
        // short form.
        if (message.contains("Connection timed out") || message.contains("ETIMEDOUT") || message.equalsIgnoreCase("ssl handshake timed out")) {
            message = "Connection timed out.";
        }

        try {
            if (isEnableNotification(context)) {
                Toasty.normal(context, message, Toast.LENGTH_SHORT).show();
            } else {
                // Fall back to a Snackbar when notifications (and thus toasts) are disabled
                View view = ((AppCompatActivity) context).findViewById(android.R.id.content);
                if (view != null) {
                    // Up to 40 characters shows briefly, e.g. the 21-character "Connection timed
                    // out."; longer text stays up longer.
                    Snackbar.make(view, message, message.length() <= 40 ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The Snackbar fallback needs context to be an AppCompatActivity with a content view.
            if (!(context instanceof AppCompatActivity)) return;
            View view = ((AppCompatActivity) context).findViewById(android.R.id.content);
            if (view != null) {
                Snackbar.make(view, message, message.length() <= 40 ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG).show();
            }
        }


    }

    public static boolean isEnableNotification(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }
}
