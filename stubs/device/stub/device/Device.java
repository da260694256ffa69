/*
 * Stands in for the host device: creates the app from its manifest under Robolectric (native
 * graphics), optionally logs in, prints the visible texts of the screen reached and saves its picture.
 */
package stub.device;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevio.pro.Service.RetrofitClient;
import com.safetymeetingpro.R;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Run by Start, which sets the login (system properties device.username and device.password) and
 * robolectric.graphicsMode (NATIVE where Robolectric has native graphics: not on Linux arm64).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Device {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launcher);
        String username = System.getProperty("device.username", "");
        if (!username.isEmpty()) {
            ((TextView) screen.findViewById(R.id.editUserName)).setText(username);
            ((TextView) screen.findViewById(R.id.editPassword)).setText(System.getProperty("device.password", ""));
            screen.findViewById(R.id.txtLogin).performClick();
            Activity login = screen;
            settle(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null
                    || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null) screen = open(next);
        }
        settle(() -> true);
        System.out.println("Screen: " + screen.getClass().getName());
        texts(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView());
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        save(screen);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until the condition holds and no call to the server is under way (at most 30 s). */
    private static void settle(java.util.function.BooleanSupplier condition) throws InterruptedException {
        OkHttpClient http = (OkHttpClient) RetrofitClient.getClient().callFactory();
        long deadline = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = condition.getAsBoolean() && http.dispatcher().runningCallsCount() + http.dispatcher().queuedCallsCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    /** Prints the text of every TextView shown (as shown: a password field's dots). */
    private static void texts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getTransformationMethod() == null ? t.getText() : t.getTransformationMethod().getTransformation(t.getText(), t);
            if (text.toString().trim().length() > 0) System.out.println("  " + text.toString().trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Draws the screen's window into target/screens/<Activity>.png. */
    private static void save(Activity screen) throws Exception {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("Picture: none (Robolectric has no native graphics on this host)");
            return;
        }
        View decor = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File file = new File("target/screens", screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getPath());
    }
}
