/*
 * Seeds rows into the server's store tables, logs in, and checks what the dashboard, global search
 * and settings screens show and what they write back to the store. Tests keep references to store
 * rows and poll them with waitFor, relying on the server updating those same objects. The helpers
 * at the end build rows, reschedule a meeting through its dialog, open settings or search once
 * their data has loaded, lay views out at a fixed width so lists create their rows, and walk the
 * view tree to collect texts or find the clickable row holding a text. ConstantData.dashBordData
 * is nulled before a reload so its return to non-null marks the reload done.
 */
package com.dornevio.pro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.DirectartActivity;
import com.dornevio.pro.Activity.IncidentsActivity;
import com.dornevio.pro.Activity.MainActivity;
import com.dornevio.pro.Activity.SettingActivity;
import com.dornevio.pro.DialogActivity.ServicesDialog;
import com.dornevio.pro.NewActivity.GlobleSearchActivity;
import com.dornevio.pro.NewActivity.NewAddGroupSaftyMettingActivity;
import com.dornevio.pro.NewActivity.NewFormAndCheckList;
import com.dornevio.pro.NewActivity.NewincidentsActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.safetymeetingpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dashboard, push and analytics, global search and settings, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTest {

    @Test
    public void dashboardShowsStoredRecordsAndRefreshes() {
        Store s = server.store();
        // Meeting 1 is led by user 1, the seeded user, and meeting 2 by user 9 on a later date;
        // the checks expect the first as the user's last meeting and the second as the company's.
        meeting("1", "01/10/2024", "Ladder Safety", "1", "Group");
        meeting("2", "02/20/2024", "Fire Drill", "9", "Individual");
        incident("1", "Near Miss", "Loose ladder rung");
        // Two upcoming meetings with status 0 differ only in is_scheduled; only the one with value
        // 1, Scaffold Check, is expected in the scheduled section.
        for (String[] m : new String[][]{{"3", "Crane Check", "0"}, {"4", "Scaffold Check", "1"}}) {
            s.table("safety_meetings").add(row("meeting_id", m[0], "meeting_date", "01/05/2031", "meeting_time", "8:00 AM", "title", m[1],
                    "leader_id", "1", "leader_name", "Alex Admin", "safety_type", "Group", "meeting_status", "0", "is_scheduled", m[2]));
        }
        settings().addProperty("admin_message", "Office closed Friday");
        s.table("safety_topics").add(row("topic_id", "1", "title", "Wear gloves"));
        MainActivity main = dashboard();
        assertEquals("Last Attended Safety Meeting: 01/10/2024", text(main, R.id.txtYouLastMeeting));
        assertEquals("Companies Last Safety Meeting: 02/20/2024", text(main, R.id.txtCompanyLastMeeting));
        assertEquals("Daily Tip: Wear gloves", text(main, R.id.txtMeetingNote));
        assertEquals("Office closed Friday", text(main, R.id.txtAdminMsg));
        // texts lays the list out first and returns every TextView's text in tree order, so
        // section headers and row titles share one list.
        List<String> shown = texts(main.findViewById(R.id.recyclerview));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Recent Safety Meetings", "Ladder Safety", "Recent Incidents", "Near Miss")));
        // This incident is not stored yet, so its absence shows the widget lists only what the
        // store held at load.
        assertFalse(shown.contains("Property Damage"));
        // The slice between two header texts is the scheduled section's rows, which assumes My
        // Scheduled Safety Meetings comes after it.
        List<String> scheduled = shown.subList(shown.indexOf("Scheduled Safety Meetings"), shown.indexOf("My Scheduled Safety Meetings"));
        assertTrue(scheduled.toString(), scheduled.contains("Scaffold Check") && !scheduled.contains("Crane Check"));

        incident("2", "Property Damage", "Dented truck door");
        // pull fakes a swipe-to-refresh gesture; the incident added after the first load must then
        // appear.
        pull(main.findViewById(R.id.refreshEmployee));
        waitFor("the refreshed widget", () -> texts(main.findViewById(R.id.recyclerview)).contains("Property Damage"));
    }

    @Test
    public void companyNoteIsSavedAndShown() {
        MainActivity main = dashboard();
        type(main, R.id.editNote, "Toolbox talk at 7");
        // Nulled so that the reload triggered by saving can be seen when the field is filled
        // again.
        ConstantData.dashBordData = null;
        tap(main, R.id.saveBtn);
        waitFor("the reloaded dashboard", () -> ConstantData.dashBordData != null);
        // The note is written into the company's settings row and stays in the field after the
        // reload.
        assertEquals("Toolbox talk at 7", settings().get("company_note").getAsString());
        assertEquals("Toolbox talk at 7", text(main, R.id.editNote));
    }

    @Test
    public void nextMeetingIsRescheduledAndAnEmptyDateRefused() {
        MainActivity main = dashboard();
        // No next meeting is set for the seeded company, so the label shows the not-scheduled
        // text.
        assertEquals("Next Scheduled Meeting: Not Scheduled", text(main, R.id.txtYouNextMeeting));
        // An empty date with a time is refused with a toast; reschedule clears earlier toasts so
        // the wait sees only the new one.
        reschedule(main, "", "9:30 AM");
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Please select the date and time of the next meeting.", ShadowToast.getTextOfLatestToast());

        reschedule(main, "07/04/2031", "9:30 AM");
        waitFor("the new date", () -> text(main, R.id.txtYouNextMeeting).equals("Next Scheduled Meeting: 07/04/2031 at 9:30 AM"));
        // The new date is written to the company's settings row as well as shown on the dashboard.
        assertEquals("07/04/2031", settings().get("next_safety_date").getAsString());
    }

    @Test
    public void tileOpensItsScreenOrTellsOfNoAccess() {
        // Setting can_read to 0 on the live module row before login makes the Files tile deny
        // access.
        server.store().find("modules", "module_key", "files").addProperty("can_read", "0");
        MainActivity main = dashboard();
        tap(main, R.id.layoutIncident);
        assertEquals(IncidentsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.layoutFile);
        // A denied tile starts no activity and shows an alert with the module's name instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("You Don't Have Access To Files Module", message.getText().toString());
    }

    @Test
    public void widgetRowOpensItsRecord() {
        meeting("4", "01/10/2024", "Trench Safety", "1", "Group");
        MainActivity main = dashboard();
        // rowWithText climbs from the title to the nearest ancestor with a click listener, which
        // is what a tap on the row would hit.
        rowWithText(main.findViewById(R.id.recyclerview), "Trench Safety").performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewAddGroupSaftyMettingActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("4", opened.intent.getStringExtra("id"));
        assertEquals(71, opened.requestCode);
    }

    @Test
    public void pushTokenIsRegisteredKeptAndAnalyticsRun() {
        MainActivity main = dashboard();
        // The token is placed where the app reads it, then the registrationComplete broadcast
        // makes the dashboard send it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).edit().putString("regId", "token-abc").commit();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("registrationComplete"));
        // The first row in device_tokens gets id 1, which the app keeps in its login preferences.
        waitFor("the token id", () -> "1".equals(ConstantData.LOGIN_PREF_DATA.token_id));
        JsonObject token = server.store().find("device_tokens", "token_id", "1");
        assertEquals("token-abc", token.get("device_token").getAsString());
        assertEquals("1", token.get("user_id").getAsString());
        // Analytics identifies the person by the seeded user's id.
        assertEquals("1", MixpanelAPI.getInstance(main, ConstantData.MIXPANEL_TOKEN).getPeople().getDistinctId());

        // The token goes once more after a minute, under the id it was given.
        token.addProperty("device_token", "");
        // Advancing the main looper clock by 61 seconds runs the send posted one minute later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor("the second send", () -> token.get("device_token").getAsString().equals("token-abc"));
        // The resend updates the existing row under its id rather than adding a row.
        assertEquals(1, server.store().table("device_tokens").size());
        // Only needs to complete without throwing.
        main.cleverTapeventTracking("Incidents", ConstantData.event_Opened);
    }

    @Test
    public void rateTheAppAsksOnTheFifthStart() {
        dashboard();
        // The first dashboard counts as start 1; starts 2 to 4 must not show the rate dialog.
        for (int start = 2; start <= 4; start++) {
            start(MainActivity.class, new Intent());
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d == null || d.findViewById(R.id.rateAppBtn) == null);
        }
        // The fifth start shows the rate dialog; remind-me closes it and resets appCount to 0, and
        // the -1 default tells a reset apart from a missing key.
        start(MainActivity.class, new Intent());
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        review.findViewById(R.id.remindMeBtn).performClick();
        assertFalse(review.isShowing());
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("app_Pref", Context.MODE_PRIVATE).getInt("appCount", -1));
    }

    @Test
    public void globalSearchFindsAStoredRecordAndOpensIt() {
        incident("3", "Near Miss", "Ladder slipped on wet floor");
        MainActivity main = dashboard();
        // The lowercase query must match an incident whose description begins with a capital
        // letter.
        GlobleSearchActivity search = searchFor(main, "ladder");
        List<String> shown = texts(search.findViewById(R.id.recyclerview));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Incidents", "Ladder slipped on wet floor")));
        rowWithText(search.findViewById(R.id.recyclerview), "Ladder slipped on wet floor").performClick();
        ShadowActivity.IntentForResult opened = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(NewincidentsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("3", opened.intent.getStringExtra("id"));

        GlobleSearchActivity none = searchFor(main, "zebra");
        // A query that matches nothing shows the not-found text.
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtDataNotFound).getVisibility());
    }

    @Test
    public void formsWidgetRowAndFormSearchResultOpenTheFilledForm() {
        // A filled checklist for form 1 takes that form's form_json from the store, so the detail
        // screen can build question q2 and fill it with the stored answer.
        JsonObject filled = row("checklist_id", "9", "form_id", "1", "checklist_form_name", "Daily Site Inspection", "date_added", "03/02/2024", "status_name", "Active");
        filled.add("form_json", server.store().find("forms", "form_id", "1").get("form_json"));
        filled.add("form_data", JsonParser.parseString("[{\"id\":\"q2\",\"value\":\"Sam Inspector\"}]"));
        server.store().table("checklists").add(filled);
        MainActivity main = dashboard();
        rowWithText(main.findViewById(R.id.recyclerview), "Daily Site Inspection").performClick();
        // peekNextStartedActivity leaves the intent queued, so next() below can still take it.
        waitFor("the form detail", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("Sam Inspector", inspector(next(main, NewFormAndCheckList.class)));

        GlobleSearchActivity search = searchFor(main, "site inspection");
        rowWithText(search.findViewById(R.id.recyclerview), "Daily Site Inspection").performClick();
        waitFor("the form detail", () -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals("Sam Inspector", inspector(next(search, NewFormAndCheckList.class)));
    }

    @Test
    public void viewAllOpensTheDirectoryTabOfTheGroup() {
        // Directory entry of type 3 whose company name contains ladder; the search is expected to
        // list it under the Contractors group.
        JsonObject contractor = row("user_id", "40", "type", "3", "company_name", "Ladder Pros LLC", "first_name", "Pat", "last_name", "Lee");
        server.store().table("directory").add(contractor);
        GlobleSearchActivity search = searchFor(dashboard(), "ladder");
        View group = find(search.findViewById(R.id.recyclerview), "Contractors");
        while (group.findViewById(R.id.ViewButton) == null) group = (View) group.getParent();
        group.findViewById(R.id.ViewButton).performClick();
        DirectartActivity directory = next(search, DirectartActivity.class);
        // The directory opens on the contractor tab, with the employee tab hidden.
        assertEquals(View.VISIBLE, directory.findViewById(R.id.layoutContracter).getVisibility());
        assertEquals(View.GONE, directory.findViewById(R.id.layoutEmployee).getVisibility());
    }

    @Test
    public void settingsShowSaveAndKeepTheTopicLanguage() {
        // Service 5 is set as the company's service before login, so settings show its name as the
        // safety topic.
        server.store().table("services").add(row("service_id", "5", "name", "Roofing"));
        settings().addProperty("services_id", "5");
        MainActivity main = dashboard();
        SettingActivity settings = openSettings(main);
        assertEquals("Alex", text(settings, R.id.editFname));
        assertEquals(USER, text(settings, R.id.editUserName));
        assertEquals("Example Builders Inc.", text(settings, R.id.txtCompanyName));
        assertEquals("Roofing", text(settings, R.id.txtSafetyTopic));
        RecyclerView widgets = settings.findViewById(R.id.menuListView);
        // Seven widgets are expected in the settings list.
        assertEquals(7, widgets.getAdapter().getItemCount());

        // The first tap turns on edit mode; the second tries to save and is stopped by the email
        // check.
        tap(settings, R.id.SaveBtn);
        type(settings, R.id.editEmail, "not-an-email");
        tap(settings, R.id.SaveBtn);
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());

        type(settings, R.id.editEmail, "alex@example.com");
        type(settings, R.id.editTitle, "Safety Lead");
        ((Spinner) settings.findViewById(R.id.spinnerLanguage)).setSelection(2);
        // Laying the list out creates its rows, so getChildAt(0) exists; clicking its checkbox
        // unchecks widget 1.
        layout(widgets);
        ((CheckBox) widgets.getChildAt(0).findViewById(R.id.checkMenu)).performClick();
        tap(settings, R.id.SaveBtn);
        JsonObject user = server.store().find("users", "user_id", "1");
        waitFor("the saved state", () -> text(settings, R.id.SaveBtn).equals("Edit")); // the answer: the whole op is done
        assertEquals("Safety Lead", user.get("title").getAsString());
        assertEquals("alex@example.com", user.get("email").getAsString());
        // The unchecked widget is saved with module_checked 0.
        assertEquals("0", server.store().find("widgets", "widget_id", "1").get("module_checked").getAsString());
        assertEquals("1", server.store().find("widgets", "widget_id", "2").get("sort_order").getAsString());
        assertEquals("5", settings().get("services_id").getAsString());
        settings.onBackPressed();
        // Back returns result code 10, which the test hands to the dashboard itself through
        // receiveResult.
        assertEquals(10, shadowOf(settings).getResultCode());
        ConstantData.dashBordData = null;
        shadowOf(main).receiveResult(new Intent(main, SettingActivity.class), 10, null);
        waitFor("the reloaded dashboard", () -> ConstantData.dashBordData != null);
        List<String> shown = texts(main.findViewById(R.id.recyclerview));
        // With widget 1 unchecked, My Safety Meetings is shown and Recent Safety Meetings is not.
        assertTrue(shown.toString(), shown.contains("My Safety Meetings") && !shown.contains("Recent Safety Meetings"));

        // The settings come back as saved: Spanish stays Spanish.
        SettingActivity again = openSettings(main);
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinnerLanguage)).getSelectedItemPosition());
        assertEquals("Safety Lead", text(again, R.id.editTitle));
    }

    @Test
    public void widgetDraggedInEditModeIsSavedInItsNewOrderAndShownSo() {
        MainActivity main = dashboard();
        SettingActivity settings = openSettings(main);
        tap(settings, R.id.SaveBtn);
        RecyclerView widgets = settings.findViewById(R.id.menuListView);
        layout(widgets);
        // Long press the first widget, then drag it down past two rows in one quick move.
        int h = widgets.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        widgets.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h / 2f, 0));
        // Holding for a second passes the long-press timeout, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            widgets.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 100, h / 2f + 2.5f * h, 0));
        }
        layout(widgets);
        // The dragged widget, Recent Safety Meetings, now sits at adapter position 2, the third
        // row.
        assertEquals("Recent Safety Meetings", ((CheckBox) widgets.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkMenu)).getText().toString());
        tap(settings, R.id.SaveBtn);
        JsonObject moved = server.store().find("widgets", "widget_id", "1");
        // Sort orders count from 1: the moved widget 1 becomes 3, and widgets 2 and 3 move up to 1
        // and 2.
        waitFor("the saved order", () -> moved.get("sort_order").getAsString().equals("3"));
        assertEquals("1", server.store().find("widgets", "widget_id", "2").get("sort_order").getAsString());
        assertEquals("2", server.store().find("widgets", "widget_id", "3").get("sort_order").getAsString());

        waitFor("the saved state", () -> text(settings, R.id.SaveBtn).equals("Edit"));
        settings.onBackPressed();
        ConstantData.dashBordData = null;
        // The real result code from settings is passed on, so the dashboard reloads as it would
        // after a real return.
        shadowOf(main).receiveResult(new Intent(main, SettingActivity.class), shadowOf(settings).getResultCode(), null);
        waitFor("the reloaded dashboard", () -> ConstantData.dashBordData != null);
        List<String> shown = texts(main.findViewById(R.id.recyclerview));
        shown.retainAll(Arrays.asList("Recent Safety Meetings", "My Safety Meetings", "Scheduled Safety Meetings"));
        // retainAll keeps the three headers in display order, which must match the saved order.
        assertEquals(Arrays.asList("My Safety Meetings", "Scheduled Safety Meetings", "Recent Safety Meetings"), shown);
    }

    @Test
    public void servicesPickedComeBackAreSavedAndShownAfterReload() {
        // Two services with status 0; the static service list is cleared so a list left from
        // before is not used.
        server.store().table("services").add(row("service_id", "5", "name", "Roofing", "status", "0"));
        server.store().table("services").add(row("service_id", "6", "name", "Electrical", "status", "0"));
        ConstantData.serviceDatas = null;
        MainActivity main = dashboard();
        SettingActivity settings = openSettings(main);
        // No service is set yet for the company.
        assertEquals("No service Selected", text(settings, R.id.txtSafetyTopic));
        tap(settings, R.id.SaveBtn);
        // Edit mode must be on before the preferences tab and the topic field respond.
        tap(settings, R.id.prefrenceBtn);
        tap(settings, R.id.txtSafetyTopic);
        ServicesDialog picker = next(settings, ServicesDialog.class);
        ListView list = picker.findViewById(R.id.contactList);
        waitFor("the services", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // getView builds a fresh row view; clicking its name fires the listener set on it, and the
        // first row is expected to be Electrical.
        list.getAdapter().getView(0, null, list).findViewById(R.id.txtname).performClick();
        tap(picker, R.id.SaveBtn);
        // The picker's result is handed to settings through receiveResult, with the intent
        // settings started it with.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), null);
        assertEquals("Electrical", text(settings, R.id.txtSafetyTopic));

        tap(settings, R.id.SaveBtn);
        // has is checked first so get never runs on a missing key.
        waitFor("the saved services", () -> settings().has("services_id") && settings().get("services_id").getAsString().equals("6"));
        waitFor("the saved state", () -> text(settings, R.id.SaveBtn).equals("Edit"));
        assertEquals("Electrical", text(openSettings(main), R.id.txtSafetyTopic));
    }

    @Test
    public void profileImageIsUploadedToS3AndSaved() throws Exception {
        // Granting both permissions up front lets the gallery choice go ahead without a permission
        // prompt.
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SettingActivity settings = openSettings(dashboard());
        tap(settings, R.id.SaveBtn);
        tap(settings, R.id.prefrenceBtn);
        tap(settings, R.id.imgProfilePic);
        dialogView(R.id.buttongallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);

        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 PNG is served from the photo URI, and a one-row cursor holding 0 answers
        // queries on that URI.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(settings.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        RoboCursor orientation = new RoboCursor();
        orientation.setResults(new Object[][]{{0}});
        shadowOf(settings.getContentResolver()).setCursor(photo, orientation);
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        tap(settings, R.id.SaveBtn);
        JsonObject company = server.store().find("companies", "company_id", "1");
        // The company row is polled until the upload finishes and its address is saved.
        waitFor("the saved image", () -> company.has("image") && !company.get("image").getAsString().isEmpty());
        String key = s3Key(company.get("image").getAsString());
        // s3Key strips the server's base URL, leaving the bucket and object path the test expects.
        assertTrue(key, key.startsWith("smp-test/1/company_setting_tab/thumb/"));
        // The object under that key must hold the uploaded bytes.
        assertTrue(server.store().objects.keySet().toString(), server.store().objects.get(key).bytes.length > 0);
    }

    // ---- helpers ----

    private MainActivity dashboard() {
        MainActivity main = loginToDashboard();
        // Login opens the dashboard before its data arrives, so the test waits for dashBordData.
        waitFor("the dashboard", () -> ConstantData.dashBordData != null);
        // Lays the list out so its rows exist before a test reads or taps them.
        layout(main.findViewById(R.id.recyclerview));
        return main;
    }

    private SettingActivity openSettings(MainActivity main) {
        tap(main, R.id.layoutSetting);
        SettingActivity settings = next(main, SettingActivity.class);
        // Name, company and widget list load separately; all three are awaited.
        waitFor("my details", () -> text(settings, R.id.editFname).equals("Alex") && !text(settings, R.id.txtCompanyName).isEmpty()
                && ((RecyclerView) settings.findViewById(R.id.menuListView)).getAdapter() != null);
        return settings;
    }

    private static String inspector(NewFormAndCheckList form) {
        // Question fields are tagged with their question id, so q2 finds its answer field.
        return ((EditText) form.findViewById(R.id.questionsView).findViewWithTag("q2")).getText().toString();
    }

    private GlobleSearchActivity searchFor(MainActivity main, String words) {
        tap(main, R.id.searchBtn);
        EditText box = main.findViewById(R.id.editSearch);
        box.setText(words);
        // The search action on the keyboard opens the search screen with the typed words.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GlobleSearchActivity search = next(main, GlobleSearchActivity.class);
        // Ready when results are bound or the not-found text shows, whichever comes first.
        waitFor("the search results", () -> ((RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter() != null
                || search.findViewById(R.id.txtDataNotFound).getVisibility() == View.VISIBLE);
        layout(search.findViewById(R.id.recyclerview));
        return search;
    }

    private void reschedule(MainActivity main, String date, String time) {
        // Clearing toasts lets callers wait for a toast from this attempt alone.
        ShadowToast.reset();
        main.findViewById(R.id.imgEditSM).performClick();
        // The edit icon's dialog is expected to be the newest one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.editDate)).setText(date);
        ((TextView) d.findViewById(R.id.editTime)).setText(time);
        d.findViewById(R.id.okbtn).performClick();
    }

    private JsonObject settings() {
        return server.store().find("settings", "company_id", "1");
    }

    private void meeting(String id, String date, String title, String leaderId, String type) {
        server.store().table("safety_meetings").add(row("meeting_id", id, "meeting_date", date, "meeting_time", "8:00 AM", "title", title,
                "leader_id", leaderId, "leader_name", "Leader " + leaderId, "safety_type", type, "meeting_status", "2"));
    }

    private void incident(String id, String type, String description) {
        server.store().table("incidents").add(row("incident_id", id, "incident_date", "03/01/2024", "incident_type_name", type, "description", description));
    }

    private static JsonObject row(String... fields) {
        JsonObject o = new JsonObject();
        // company_id 1 goes in first; a company_id among the fields replaces it, since addProperty
        // overwrites a key.
        o.addProperty("company_id", "1");
        for (int i = 0; i < fields.length; i += 2) o.addProperty(fields[i], fields[i + 1]);
        return o;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        // Width is exactly 1080 px and height unspecified, so a list measures to its full content
        // height and can lay out all its rows rather than a screenful.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    private static List<String> texts(View v) {
        layout(v);
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Buttons, checkboxes and edit fields are TextViews too, so their texts are collected as
        // well.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The clickable line that holds a TextView with this text. */
    private static View rowWithText(View root, String text) {
        View found = find(root, text);
        assertTrue("no row shows " + text + " in " + texts(root), found != null);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        return found;
    }

    private static View find(View v, String text) {
        // Depth-first in child order, so the first match in layout order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // Down, a 1000 px drag in 50 ms and up, sent straight to the layout's onTouchEvent.
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 1000, 0));
    }
}
