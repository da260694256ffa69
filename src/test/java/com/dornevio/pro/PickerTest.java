/*
 * Checks each picker screen from the place that opens it, running the real activities under
 * Robolectric against a test server's store. The @Before method clears the static lists the
 * pickers read, grants storage and camera permissions, and seeds two projects and three directory
 * people. Each test logs in, walks to a caller screen, and uses openPicker to tap a field and wait
 * for a given row count. clickRow then picks a row, and OK or cancel is tapped. deliver passes the
 * finished picker's result back to its caller through the Robolectric shadow and resumes the
 * caller. Each test ends by checking the caller's field, the caller's kept selection or the saved
 * record.
 */
package com.dornevio.pro;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.FileAndPhotoActivity;
import com.dornevio.pro.Activity.IncidentsActivity;
import com.dornevio.pro.Activity.MainActivity;
import com.dornevio.pro.Activity.SaftymeetingActivity;
import com.dornevio.pro.Activity.SettingActivity;
import com.dornevio.pro.Activity.ViewSafetyTopicActivity;
import com.dornevio.pro.DialogActivity.AddOshaEvent;
import com.dornevio.pro.DialogActivity.EmplyeeAddDialog;
import com.dornevio.pro.DialogActivity.PreparedByDialog;
import com.dornevio.pro.DialogActivity.ProjectMultiSelectDialog;
import com.dornevio.pro.DialogActivity.ProrjectIncidentsDialog;
import com.dornevio.pro.DialogActivity.ServicesDialog;
import com.dornevio.pro.DialogActivity.ServicesTopicDialog;
import com.dornevio.pro.NewActivity.NewAddSafetyTopicActivity;
import com.dornevio.pro.NewActivity.NewFIleAndPhotoActivity;
import com.dornevio.pro.NewActivity.NewIndividualDorneVioActivity;
import com.dornevio.pro.NewActivity.NewincidentsActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.google.gson.JsonObject;
import com.safetymeetingpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single- and multi-choice pickers opened from their callers' fields: each fills its list from
 * the stand-in's rows, a row is tapped (or ticked and OK pressed), and the caller shows the pick.
 * (The write-up's employee and incident pickers are in WriteupTest, the topic pickers in MeetingTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest extends AppTest {

    /**
     * Nulls each list so that none left by an earlier test feeds a picker, then seeds the rows the
     * counts below depend on. Projects 2 and 3 are active and assigned, Pat and Sam are type "2",
     * and Cory is type "3".
     */
    @Before
    public void rows() {
        ConstantData.projectAllList = null;
        ConstantData.incidentsArray = null;
        ConstantData.employeesList = null;
        ConstantData.employeesAllList = null;
        ConstantData.serviceDatas = null;
        ConstantData.serviceTopicDatas = null;
        // Permissions are granted before any screen starts, so no caller meets a denied
        // permission.
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        add("projects", "id", "2", "project_id", "P-2", "project_name", "Warehouse", "company_id", "1", "is_deleted", "0",
                "is_assigned_project", "1", "project_status_key", "active", "view_in_schedule", "1");
        add("projects", "id", "3", "project_id", "P-3", "project_name", "Bridge Deck", "company_id", "1", "is_deleted", "0",
                "is_assigned_project", "1", "project_status_key", "active", "view_in_schedule", "1");
        add("directory", "user_id", "5", "first_name", "Pat", "last_name", "Doe", "type", "2", "company_id", "1", "is_deleted", "0");
        add("directory", "user_id", "6", "first_name", "Sam", "last_name", "Lee", "type", "2", "company_id", "1", "is_deleted", "0");
        // Cory's type "3" keeps him out of the employee pickers. Their count of 3 is Pat, Sam and
        // the admin the store already holds.
        add("directory", "user_id", "7", "first_name", "Cory", "last_name", "Contractor", "type", "3", "company_id", "1", "is_deleted", "0");
    }

    @Test
    public void projectIncidentsDialogFromOpenIncidentsListsCurrentPlaceOnceSearchesAndPicks() {
        // Project 4 is marked deleted, yet incident 3 still points at it.
        add("projects", "id", "4", "project_id", "P-4", "project_name", "Old Yard", "company_id", "1", "is_deleted", "1");
        incident("1", "2", "Warehouse");
        incident("2", "location_office", "Office");
        incident("3", "4", "Old Yard");
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutIncident);
        IncidentsActivity list = next(main, IncidentsActivity.class);
        RecyclerView incidents = list.findViewById(R.id.employeeList);
        waitFor("incidents", () -> incidents.getChildCount() == 3);
        for (int i = 0; i < 3; i++) { // newest first: Old Yard (archived: listed as such), Office, Warehouse (listed once)
            incidents.getChildAt(i).performClick();
            NewincidentsActivity open = next(list, NewincidentsActivity.class);
            waitFor("detail", () -> text(open, R.id.editIncident).startsWith("INC-"));
            tap(open, R.id.SaveBtn); // "Edit" unlocks
            // Opened from Old Yard the picker shows five rows: Office, Shop, projects 2 and 3, and
            // the archived current place. The other two incidents see four rows, with Warehouse
            // not added a second time when it is the current place.
            ProrjectIncidentsDialog picker = openPicker(open, R.id.txtProject, ProrjectIncidentsDialog.class, i == 0 ? 5 : 4);
            ListView rows = picker.findViewById(R.id.contactList); // Office, Shop, then the projects
            assertEquals("Office", rowText(rows, 0));
            assertEquals("Warehouse", rowText(rows, 2));
            if (i == 0) {
                // Picking the archived project and saving must write its id 4 back to incident 3
                // in the store.
                clickRow(rows, "Old Yard (Archived)");
                deliver(open, picker);
                tap(open, R.id.SaveBtn);
                waitFor("saved", () -> text(open, R.id.SaveBtn).equals("Edit"));
                assertEquals("4", server.store().find("incidents", "incident_id", "3").get("project_id").getAsString());
            } else if (i == 1) {
                type(picker, R.id.editSearch, "bridge");
                // The main looper is idled for 1.6 seconds of virtual time so a delayed search has
                // run before the rows are checked.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
                waitFor("search", () -> count(rows) == 1 && rowText(rows, 0).equals("Bridge Deck"));
                // Clearing the search text must bring back all four rows.
                type(picker, R.id.editSearch, "");
                waitFor("whole list", () -> count(rows) == 4);
                clickRow(rows, "Shop");
                deliver(open, picker);
                assertEquals("Shop", text(open, R.id.txtProject));
            }
            // Resuming the list by hand brings the test back to it for the next incident's row
            // click.
            new Instrumentation().callActivityOnResume(list); // back on the list
        }
    }

    @Test
    public void projectIncidentsDialogFromFileAndPhotoPicksAProject() {
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutFile);
        FileAndPhotoActivity files = next(main, FileAndPhotoActivity.class);
        tap(files, R.id.AddBtn);
        NewFIleAndPhotoActivity add = next(files, NewFIleAndPhotoActivity.class);
        ProrjectIncidentsDialog picker = openPicker(add, R.id.txtProject, ProrjectIncidentsDialog.class, 2); // projects only
        clickRow(picker.findViewById(R.id.contactList), "Warehouse");
        deliver(add, picker);
        assertEquals("Warehouse", text(add, R.id.txtProject));
        // The caller keeps the whole picked project, so its id "2" is checked as well as the name
        // shown.
        assertEquals("2", add.selectedProject.getId());
    }

    @Test
    public void projectMultiSelectDialogFromIncidentFilterDropsCancelledTicksAndSearchesLocations() {
        // With the shared id, the row 0 check below shows that ticking Warehouse is not matched by
        // id alone, since Office stays unticked.
        server.store().find("types", "type_id", "28").addProperty("type_id", "2"); // Office's id is also Warehouse's
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutIncident);
        IncidentsActivity list = next(main, IncidentsActivity.class);
        ((DrawerLayout) list.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        // The drawer holding the filter is opened first, without animation. The four rows are
        // Office, Shop and the two projects.
        ProjectMultiSelectDialog picker = openPicker(list, R.id.txtFilterProject, ProjectMultiSelectDialog.class, 4);
        ListView all = picker.findViewById(R.id.contactList);
        clickRow(all, "Warehouse");
        assertEquals("Office", rowText(all, 0));
        assertFalse(((CheckBox) all.getAdapter().getView(0, null, all).findViewById(R.id.txtname)).isChecked());
        // Cancel must throw away the Warehouse tick; otherwise the later OK would leave the filter
        // showing more than Office.
        tap(picker, R.id.cancel);
        deliver(list, picker);

        picker = openPicker(list, R.id.txtFilterProject, ProjectMultiSelectDialog.class, 4);
        ListView rows = picker.findViewById(R.id.contactList);
        type(picker, R.id.editSearch, "off"); // a location is found as well as projects
        // Idling 1.1 seconds lets the delayed search run; "off" matches the Office location and no
        // project.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor("search", () -> count(rows) == 1 && rowText(rows, 0).equals("Office"));
        clickRow(rows, "Office");
        tap(picker, R.id.SaveBtn);
        deliver(list, picker);
        assertEquals("Office", text(list, R.id.txtFilterProject));
    }

    @Test
    public void emplyeeAddDialogFromIndividualMeetingPicksTheLeader() {
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutDorneVio);
        SaftymeetingActivity list = next(main, SaftymeetingActivity.class);
        tap(list, R.id.AddBtn);
        dialogView(R.id.btnIndivisualSM).performClick();
        NewIndividualDorneVioActivity add = next(list, NewIndividualDorneVioActivity.class);
        EmplyeeAddDialog picker = openPicker(add, R.id.txtMeetingLeader, EmplyeeAddDialog.class, 3); // employees only: Pat, Sam and the seeded admin
        ListView rows = picker.findViewById(R.id.contactList);
        type(picker, R.id.editSearch, "sam");
        // The count is read straight after typing, with no wait or idle, so this picker's search
        // takes effect at once.
        assertEquals(1, count(rows));
        clickRow(rows, "Sam Lee");
        deliver(add, picker);
        assertEquals("Sam Lee", text(add, R.id.txtMeetingLeader));
    }

    @Test
    public void preparedByDialogFromOshaEventPicksTheEmployee() {
        incident("1", "2", "Warehouse");
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutIncident);
        IncidentsActivity list = next(main, IncidentsActivity.class);
        RecyclerView incidents = list.findViewById(R.id.employeeList);
        waitFor("incidents", () -> incidents.getChildCount() == 1);
        incidents.getChildAt(0).performClick();
        NewincidentsActivity open = next(list, NewincidentsActivity.class);
        waitFor("detail", () -> text(open, R.id.editIncident).equals("INC-1"));
        tap(open, R.id.SaveBtn); // "Edit" unlocks
        tap(open, R.id.addOshaEventBtn);
        AddOshaEvent osha = next(open, AddOshaEvent.class);

        View field = osha.findViewById(R.id.txtEmployee); // the field opens the picker on touch
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1,1) opens the picker; no ACTION_UP is sent.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling 400 ms lets the touch handler start the picker before next looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        PreparedByDialog picker = next(osha, PreparedByDialog.class);
        ListView rows = picker.findViewById(R.id.contactList);
        waitFor("employees", () -> count(rows) == 3); // employees only: Pat, Sam and the seeded admin
        clickRow(rows, "Pat Doe");
        deliver(osha, picker);
        assertEquals("Pat Doe", text(osha, R.id.txtEmployee));
    }

    @Test
    public void servicesDialogsFromSettingsAndNewTopicDropCancelledTicks() {
        // Every topic_services row is deep-copied into services so that the settings and new-topic
        // pickers list the same categories. The deep copy keeps the two tables from sharing one
        // JsonObject.
        for (JsonObject c : server.store().table("topic_services")) server.store().table("services").add(c.deepCopy()); // the seed's topic categories
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutSetting);
        SettingActivity settings = next(main, SettingActivity.class);
        // The preferences section holds the safety topic field.
        tap(settings, R.id.prefrenceBtn);
        tap(settings, R.id.SaveBtn); // "Edit" enables the field
        pickCategoryAfterCancel(settings, R.id.txtSafetyTopic, ServicesDialog.class);
        // Heights alone shows that the cancelled Electrical tick did not carry over into the pick
        // confirmed with OK.
        assertEquals("Heights", text(settings, R.id.txtSafetyTopic));

        tap(main, R.id.layoutDorneVio);
        SaftymeetingActivity list = next(main, SaftymeetingActivity.class);
        tap(list, R.id.addViewSafetyTopics);
        ViewSafetyTopicActivity topics = next(list, ViewSafetyTopicActivity.class);
        tap(topics, R.id.AddBtn);
        NewAddSafetyTopicActivity topic = next(topics, NewAddSafetyTopicActivity.class);
        pickCategoryAfterCancel(topic, R.id.txtCategories, ServicesTopicDialog.class);
        assertEquals("Heights", text(topic, R.id.txtCategories));
    }

    // ---- steps ----

    /** Ticks Electrical and cancels, then ticks Heights and presses OK. */
    private static void pickCategoryAfterCancel(Activity caller, int field, Class<? extends Activity> type) {
        // Both category pickers list three rows, among them Electrical and Heights.
        Activity picker = openPicker(caller, field, type, 3);
        clickRow(picker.findViewById(R.id.contactList), "Electrical");
        tap(picker, R.id.cancel);
        // The cancelled picker is still delivered, so the caller handles a cancel result before
        // the picker is opened a second time.
        deliver(caller, picker);
        picker = openPicker(caller, field, type, 3);
        clickRow(picker.findViewById(R.id.contactList), "Heights");
        tap(picker, R.id.SaveBtn);
        deliver(caller, picker);
    }

    /** Taps the caller's field and waits for the picker's list to hold this many rows. */
    private static <T extends Activity> T openPicker(Activity caller, int field, Class<T> type, int rows) {
        tap(caller, field);
        T picker = next(caller, type);
        ListView list = picker.findViewById(R.id.contactList);
        // Waiting on count rather than on the adapter alone also waits until the list is on
        // screen.
        waitFor("rows", () -> count(list) == rows);
        return picker;
    }

    private static int count(ListView rows) {
        // -1 never equals a real row count, so a wait on count keeps going until the list has an
        // adapter and is shown.
        return rows.getAdapter() == null || !rows.isShown() ? -1 : rows.getAdapter().getCount();
    }

    private static String rowText(ListView rows, int i) {
        // Builds a fresh view for position i and reads its txtname label. In the multi-select
        // picker that id is a CheckBox, which is itself a TextView.
        return ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.txtname)).getText().toString();
    }

    /** Taps the row showing this name (the name itself, or the whole row where the row is the target). */
    private static void clickRow(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            TextView label = row.findViewById(R.id.txtname);
            if (!label.getText().toString().equals(name)) continue;
            // performClick returns false when the label has no click listener, and the whole row
            // is clicked instead.
            if (!label.performClick()) row.performClick();
            // Idling the main looper runs whatever the click posted before the test moves on.
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        // A name that matches no row fails the test at once instead of silently picking nothing.
        throw new AssertionError("no row " + name);
    }

    /** The picker's result reaches its caller, which then resumes. */
    private static void deliver(Activity caller, Activity picker) {
        // The picker must already be finishing, which shows that the tap or pick closed it.
        assertEquals(true, picker.isFinishing());
        // The result code and intent the picker set are passed to the caller through its shadow,
        // with the picker's own intent used as the request.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The caller is resumed as if returning to it, then the looper is idled so its updates
        // take effect.
        new Instrumentation().callActivityOnResume(caller);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A stored incident at this project (its id) or location (its key). */
    private void incident(String id, String projectId, String projectName) {
        // Every incident involves employee 5 (Pat), with an empty notified and witness field.
        // projectId may be a project's id or a location key such as location_office.
        add("incidents", "incident_id", id, "company_incident_id", "INC-" + id, "company_id", "1", "user_id", "1", "type", "17",
                "incident_type_name", "Injury", "description", "Cut hand", "project_id", projectId, "project_name", projectName,
                "emp_involved", "5", "emp_notified", "", "witness", "", "incident_date", "01/12/2024", "incident_time", "9:30 AM");
    }

    /**
     * Builds a row from alternating keys and values, as PdfTest's row does, and adds it straight
     * to the named table; every value is stored as a string.
     */
    private void add(String table, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        server.store().table(table).add(o);
    }
}
