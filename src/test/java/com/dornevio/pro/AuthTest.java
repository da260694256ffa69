/*
 * Runs log in, password reset, password change and log out through the real screens under
 * Robolectric, against the backend server that AppTest starts before each test. Each test checks
 * what the user sees (toasts, dialog messages, the next started activity) and what was kept, both
 * in the "user_Pref" shared preferences and in the server's store. The private helpers open
 * settings once its data has loaded, fill the password form, press an alert's positive button, and
 * check the state after logging out. Server answers arrive asynchronously, so each step that waits
 * on one goes through waitFor.
 */
package com.dornevio.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.dornevio.pro.Activity.ChnagePasswordActicvity;
import com.dornevio.pro.Activity.LoginActivity;
import com.dornevio.pro.Activity.MainActivity;
import com.dornevio.pro.Activity.SettingActivity;
import com.dornevio.pro.DialogActivity.ForgotPasswordActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, forgot password, change password and log out, from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest extends AppTest {

    @Test
    public void seededUserLogsInAndTheLoginIsKept() {
        MainActivity main = loginToDashboard();
        // The logout label carries the seeded user's display name, showing the login's user data
        // reached the dashboard.
        assertEquals("Logout Alex Admin v(1.2.1)", ((TextView) main.findViewById(R.id.txtLogout)).getText().toString());
        assertEquals(USER, prefs().getString("email", ""));
        // The key is present with an empty value: a missing key would return the null default and
        // fail.
        assertEquals("", prefs().getString("password", null)); // the typed password is not kept
        assertTrue(prefs().getString("data", "").contains("\"user_id\":\"1\""));
        // The stored login opens the dashboard straight from the launcher.
        LoginActivity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersAnswer() {
        LoginActivity login = launch();
        // Checks run in field order: the first tap with both fields empty stops at the username,
        // the second at the password, and neither reaches the server.
        tap(login, R.id.txtLogin);
        assertEquals("Enter your Username or Email Address", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editUserName, USER);
        tap(login, R.id.txtLogin);
        assertEquals("Enter your Password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editPassword, "wrong");
        tap(login, R.id.txtLogin);
        // The server's refusal comes back asynchronously and is shown as a dialog message, so the
        // test polls until a showing dialog holds it.
        waitFor("the answer", () -> shownDialogText().contains("Invalid username or password."));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login stores no login data.
        assertEquals("", prefs().getString("data", ""));
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() {
        LoginActivity login = launch();
        tap(login, R.id.txtForgotPassword);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        tap(forgot, R.id.txtFOrgotPassword);
        assertEquals("Enter your Username or Email Address", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.editUserName, "nobody@example.com");
        tap(forgot, R.id.txtFOrgotPassword);
        waitFor("the answer", () -> "No account found for that username or email.".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown account leads to no email in the server's outbox.
        assertTrue(server.store().outbox.isEmpty());
        type(forgot, R.id.editUserName, USER);
        tap(forgot, R.id.txtFOrgotPassword);
        waitFor("the answer", () -> "A password reset link has been sent to your email.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shownDialogText().contains("a Password Reset link was sent"));
        // Only after the second request does the outbox hold a mail, and its first address is the
        // seeded user.
        assertEquals(USER, server.store().outbox.get(0).emails.get(0));
    }

    @Test
    public void changePasswordFromSettings() {
        SettingActivity settings = settings(loginToDashboard());
        tap(settings, R.id.SaveBtn); // "Edit" enables the Change Password button
        assertTrue(settings.findViewById(R.id.btnChangePass).isEnabled());
        tap(settings, R.id.btnChangePass);
        ChnagePasswordActicvity change = next(settings, ChnagePasswordActicvity.class);
        // Each row is old, new and confirm password, then the expected toast; every row fills one
        // more field, so each stops at the next check, the last at the mismatch.
        String[][] steps = {{"", "", "", "Please enter Old Password."}, {"wrong", "", "", "Please enter New Password."},
                {"wrong", "NewPass456!", "", "Please enter Confirm Password."},
                {"wrong", "NewPass456!", "Other", "New Password and Confirm Password not match please try again."}};
        for (String[] s : steps) {
            fill(change, s[0], s[1], s[2]);
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        // A complete form with a wrong old password passes the local checks and reaches the
        // server, whose refusal leaves the screen open.
        fill(change, "wrong", "NewPass456!", "NewPass456!");
        waitFor("the refusal", () -> "Something went wrong Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        fill(change, PASSWORD, "NewPass456!", "NewPass456!");
        waitFor("the change", change::isFinishing);
        assertEquals("Password updated successfully.", ShadowToast.getTextOfLatestToast());

        // Clearing the stored login makes the launcher show its form; only the password is typed,
        // so the test relies on the username field already holding the seeded user.
        ConstantData.clearUserData(RuntimeEnvironment.getApplication());
        LoginActivity login = launch();
        type(login, R.id.editPassword, PASSWORD);
        tap(login, R.id.txtLogin);
        // After the change the old password is refused and only the new one logs in.
        waitFor("the answer", () -> shownDialogText().contains("Invalid username or password."));
        type(login, R.id.editPassword, "NewPass456!");
        tap(login, R.id.txtLogin);
        waitFor("login", login::isFinishing);
    }

    @Test
    public void logOutFromDashboardAndFromSettings() {
        MainActivity main = loginToDashboard();
        tap(main, R.id.txtLogout);
        // Logging out first asks for confirmation, which confirm accepts.
        confirm();
        assertLoggedOut(main);

        // A second login in the same test shows that logging out leaves the app able to log in
        // again.
        SettingActivity settings = settings(loginToDashboard());
        tap(settings, R.id.btnLogout);
        confirm();
        assertLoggedOut(settings);
    }

    private static SettingActivity settings(MainActivity main) {
        tap(main, R.id.layoutSetting);
        SettingActivity settings = next(main, SettingActivity.class);
        // First name and widget list load separately, so both are awaited before the screen is
        // used.
        waitFor("my details", () -> ((TextView) settings.findViewById(R.id.editFname)).getText().toString().equals("Alex")
                && ((androidx.recyclerview.widget.RecyclerView) settings.findViewById(R.id.menuListView)).getAdapter() != null);
        return settings;
    }

    private static void fill(Activity a, String old, String fresh, String confirm) {
        type(a, R.id.editOldPass, old);
        type(a, R.id.editNewPass, fresh);
        type(a, R.id.confirmPass, confirm);
        tap(a, R.id.SaveBtn);
    }

    private static void confirm() {
        // Accepts the newest alert, then idles the main looper so the work its click posted has
        // run before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back on the login screen with the username kept, and the stored login cleared. */
    private static void assertLoggedOut(Activity from) {
        assertTrue(from.isFinishing());
        LoginActivity login = next(from, LoginActivity.class);
        assertFalse(login.isFinishing());
        // The username survives logout and is prefilled on the login form.
        assertEquals(USER, ((TextView) login.findViewById(R.id.editUserName)).getText().toString());
        assertEquals("", prefs().getString("data", ""));
        // The password key must be empty after logout.
        assertEquals("", prefs().getString("password", ""));
        assertNull(ConstantData.loginUserData);
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the file name must match the one the app writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_Pref", 0);
    }

    private static String shownDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog is treated as no message, so text left from an earlier dialog cannot
        // end a wait.
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
