/*
 * Checks that the app starts under AppName with LoginActivity's form, and that a login that cannot
 * connect ends in a toast naming the host.
 */
package com.dornevio.pro;

import android.widget.EditText;
import android.widget.TextView;

import com.dornevio.pro.Activity.AppName;
import com.dornevio.pro.Activity.LoginActivity;
import com.dornevio.pro.Utility.BuildConfig;
import com.safetymeetingpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherShowsTheLoginForm() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppName);
        LoginActivity login = launch();
        assertTrue(login.findViewById(R.id.editUserName) instanceof EditText);
        assertTrue(login.findViewById(R.id.editPassword) instanceof EditText);
        assertTrue(login.findViewById(R.id.txtLogin).isShown());
    }

    @Test
    public void failedCallReachesTheUser() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port; closing the socket at once leaves nothing listening
        // there.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // The login call now goes to the closed port, so it fails to connect.
        BuildConfig.BASE_URL = "http://127.0.0.1:" + closedPort + "/";
        LoginActivity login = launch();
        type(login, R.id.editUserName, USER);
        type(login, R.id.editPassword, PASSWORD);
        tap(login, R.id.txtLogin);
        waitFor("the failure toast", () -> ShadowToast.getLatestToast() != null);
        // The toast carries the failing address, here 127.0.0.1.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        // A timeout as the device reports it is shortened.
        AppName.showToast(login, "failed to connect to /10.0.0.1 (port 443) after 10000ms: isConnected failed: ETIMEDOUT (Connection timed out)");
        // showToast turns the long ETIMEDOUT text into this short message.
        assertEquals("Connection timed out.", ShadowToast.getTextOfLatestToast());
    }
}
