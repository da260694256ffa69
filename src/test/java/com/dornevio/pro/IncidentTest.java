/*
 * Drives the incident screens end to end under Robolectric against the stub server's store. Every
 * test logs in through openList, works the screens by taps and typed text, and then checks what
 * the screens show and which rows and uploaded objects the store holds. Pickers are never run.
 * Instead a test fills the static ConstantData maps or the screen's selected field by hand, then
 * hands the screen the picker's result code through answer, which also resumes the screen and
 * drains the main looper. Saves and loads finish asynchronously, so each check waits with waitFor.
 */
package com.dornevio.pro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.IncidentsActivity;
import com.dornevio.pro.Activity.MainActivity;
import com.dornevio.pro.DialogActivity.AddOshaEvent;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.ProjectData;
import com.dornevio.pro.NewActivity.NewincidentsActivity;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.google.gson.JsonObject;
import com.safetymeetingpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Incidents from the dashboard's tile: the list (paging, search, drawer filter, Reset), an incident's
 * add, open and edit, and its OSHA 300 events. The project, people and employee pickers fill only from
 * DirectoryOps' get_projects / get_directories, so these tests set their results the way the pickers
 * do (ConstantData maps, the screen's selectedProject, AddOshaEvent's selectedEmployee) and deliver them.
 */
@RunWith(RobolectricTestRunner.class)
public class IncidentTest extends AppTest {

    /**
     * Runs before each test. openList waits for ConstantData.incidentsArray to become non-null, so
     * it must start null here. The storage and camera permissions are for photo attachments.
     * Project 2 and directory users 5 and 6 of company 1 are the ones the incident rows and
     * pickers refer to.
     */
    @Before
    public void rows() {
        ConstantData.incidentsArray = null;
        ConstantData.employeesAndContracterArray = null;
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        server.store().table("projects").add(row("id", "2", "project_id", "P-2", "project_name", "Warehouse", "company_id", "1"));
        server.store().table("directory").add(row("user_id", "5", "first_name", "Pat", "last_name", "Doe", "type", "2", "company_id", "1"));
        server.store().table("directory").add(row("user_id", "6", "first_name", "Sam", "last_name", "Lee", "type", "2", "company_id", "1"));
    }

    @Test
    public void listPagesSearchesFiltersAndResets() {
        // Seeds 30 incidents. Ids divisible by 3 are ladder falls (3, 6, …, 30, so 10 of them).
        // Even ids get project 2 and odd ids none, only id 4 involves user 5, and the day is 10 +
        // i % 10, so id 16 falls on day 16 and id 10 on day 10.
        for (int i = 1; i <= 30; i++) {
            incident(String.valueOf(i), i % 3 == 0 ? "Ladder fall " + i : "Cut hand " + i, i % 2 == 0 ? "2" : "", i == 4 ? "5" : "6", "01/" + (10 + i % 10) + "/2024");
        }
        IncidentsActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.employeeList);
        // The first page holds 25 rows, and scrolling to the bottom loads the remaining 5, making
        // 30.
        assertEquals(25, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 100000);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 30);

        type(list, R.id.editSearchlbl, "ladder");
        // Lets a second of main-looper time pass, so work posted by the typed search runs before
        // the wait, whether it was posted with a delay or not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("search", () -> rv.getAdapter().getItemCount() == 10);
        // Clearing the search brings back the full list before the drawer filter is tried.
        type(list, R.id.editSearchlbl, "");

        tap(list, R.id.filterBtn); // the drawer's views are clicked directly: Robolectric does not run its slide
        list.findViewById(R.id.txtFilterProject).performClick();
        // The tap started the project picker. Its intent is taken so the result can be delivered
        // as if it came from that picker.
        Intent picker = shadowOf(list).getNextStartedActivity();
        ProjectAndType warehouse = new ProjectAndType();
        ProjectData p = new ProjectData();
        p.setId("2");
        p.setProject_name("Warehouse");
        warehouse.setProject(p);
        // The pick goes into seletedProjectMap by hand, keyed by project id 2, before the result
        // is delivered.
        ConstantData.seletedProjectMap.put("2", warehouse);
        answer(list, picker, 10);
        assertEquals("Warehouse", ((TextView) list.findViewById(R.id.txtFilterProject)).getText().toString());
        list.findViewById(R.id.txtFilterEmployee).performClick();
        picker = shadowOf(list).getNextStartedActivity();
        // The employee filter is set the same way, with user 6 in seletedHashMap.
        ConstantData.seletedHashMap.put("6", employee("6", "Sam", "Lee"));
        answer(list, picker, 10);
        // The start date is typed rather than picked, so the filter keeps day 15 onward.
        type(list, R.id.txtFilterStartDate, "01/15/2024");
        list.findViewById(R.id.applyBtn).performClick();
        waitFor("filtered", () -> rv.getAdapter().getItemCount() == 6); // project 2 (even ids), Sam Lee (not 4), from the 15th: 6, 8, 16, 18, 26, 28

        // Reset takes effect only with Apply. Afterwards the list is back to its first page of 25.
        list.findViewById(R.id.resetBtn).performClick();
        list.findViewById(R.id.applyBtn).performClick();
        waitFor("unfiltered", () -> rv.getAdapter().getItemCount() == 25);
    }

    @Test
    public void addIncidentWithProjectPeopleAndAttachment() throws Exception {
        IncidentsActivity list = openList();
        tap(list, R.id.AddBtn);
        NewincidentsActivity add = next(list, NewincidentsActivity.class);
        // Saving an empty form stops at the type check. Once a type is chosen, it stops at the
        // description check, each time with a toast.
        tap(add, R.id.SaveBtn);
        assertEquals("Please select Incident Type", ShadowToast.getTextOfLatestToast());
        ((Spinner) add.findViewById(R.id.spinnerIncidentType)).setSelection(2);
        tap(add, R.id.SaveBtn);
        assertEquals("Please enter Incident Description", ShadowToast.getTextOfLatestToast());

        type(add, R.id.editIncidentDescription, "Slipped on wet floor");
        // The project, the involved person (user 5) and the witness (user 6) are each set by
        // filling the picker's output and answering with code 10.
        pickProject(add);
        tap(add, R.id.txtPeopleInvolved);
        Intent picker = shadowOf(add).getNextStartedActivity();
        ConstantData.seletedHashMap.put("5", employee("5", "Pat", "Doe"));
        answer(add, picker, 10);
        tap(add, R.id.txtWitness);
        picker = shadowOf(add).getNextStartedActivity();
        ConstantData.seletedHashMap.put("6", employee("6", "Sam", "Lee"));
        answer(add, picker, 10);
        assertEquals("Pat Doe", ((TextView) add.findViewById(R.id.txtPeopleInvolved)).getText().toString());
        attachPhoto(add);
        tap(add, R.id.SaveBtn);
        // A short idle lets the save begin before the wait on its two signs: a stored incident row
        // and the button switching to Edit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("saved", () -> !server.store().table("incidents").isEmpty() && "Edit".contentEquals(((TextView) add.findViewById(R.id.SaveBtn)).getText()));

        JsonObject saved = server.store().table("incidents").get(0);
        // Spinner position 2 is stored as type 18, and the project and people ids follow the
        // picks.
        assertEquals("18", saved.get("type").getAsString());
        assertEquals("2", saved.get("project_id").getAsString());
        assertEquals("5", saved.get("emp_involved").getAsString());
        assertEquals("6", saved.get("witness").getAsString());
        // Exactly one file row links to the new incident's id. The store also holds an uploaded
        // object whose key starts with smp-test/ and contains /large/.
        List<JsonObject> files = server.store().where("files", "incident_id", saved.get("incident_id").getAsString());
        assertEquals(1, files.size());
        assertTrue(server.store().objects.keySet().stream().anyMatch(k -> k.startsWith("smp-test/") && k.contains("/large/")));
        assertEquals("Warehouse", ((TextView) add.findViewById(R.id.txtProject)).getText().toString());
        // Cancel on the saved screen finishes it with result code 10.
        tap(add, R.id.cancel);
        assertEquals(10, shadowOf(add).getResultCode());
    }

    @Test
    public void failedAttachmentUploadDoesNotSaveTheIncident() throws Exception {
        NewincidentsActivity add = newIncidentWithPhoto(2, "Slipped on wet floor");
        BuildConfig.S3_ENDPOINT = "http://127.0.0.1:1"; // S3 out of reach: the attachment's upload fails
        tap(add, R.id.SaveBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The Save button is enabled again once the failed upload ends. That is the cue to check
        // that no incident row was written and that the failure toast showed.
        waitFor("the upload's end", () -> add.findViewById(R.id.SaveBtn).isEnabled());
        assertTrue(server.store().table("incidents").isEmpty());
        assertEquals("Attachment upload failed. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openAndEditIncident() {
        incident("1", "Cut hand", "2", "5", "01/12/2024");
        incident("2", "Ladder fall", "", "6", "01/13/2024");
        IncidentsActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.employeeList);
        rv.getChildAt(1).performClick(); // newest first: row 1 is incident 1
        NewincidentsActivity open = next(list, NewincidentsActivity.class);
        // The detail loads asynchronously, and its company number INC-1 showing marks the end of
        // the load. After that the fields stay read-only until Edit.
        waitFor("detail", () -> "INC-1".contentEquals(((TextView) open.findViewById(R.id.editIncident)).getText()));
        TextView description = open.findViewById(R.id.editIncidentDescription);
        assertEquals("Cut hand", description.getText().toString());
        assertEquals("Warehouse", ((TextView) open.findViewById(R.id.txtProject)).getText().toString());
        assertFalse(description.isEnabled());

        tap(open, R.id.SaveBtn); // "Edit" unlocks
        assertTrue(description.isEnabled());
        type(open, R.id.editIncidentDescription, "Cut hand on sheet metal");
        // The second Save sends the update, and the button going back to Edit marks its end. The
        // row keeps its project and records the logged-in user's name as modified_by.
        tap(open, R.id.SaveBtn);
        waitFor("updated", () -> "Edit".contentEquals(((TextView) open.findViewById(R.id.SaveBtn)).getText()));
        JsonObject row = server.store().find("incidents", "incident_id", "1");
        assertEquals("Cut hand on sheet metal", row.get("description").getAsString());
        assertEquals("2", row.get("project_id").getAsString());
        assertEquals("Alex Admin", row.get("modified_by").getAsString());
    }

    @Test
    public void oshaEventOfUnsavedIncidentWithAttachmentSavesIncidentFirst() throws Exception {
        // The incident has type position 1 and one photo, and is not yet saved.
        NewincidentsActivity add = newIncidentWithPhoto(1, "Fell from scaffold");
        // Adding an OSHA event to an unsaved incident saves the incident first, photo upload
        // included. The number INC-1 appearing marks that save.
        tap(add, R.id.addOshaEventBtn);
        waitFor("incident saved", () -> "INC-1".contentEquals(((TextView) add.findViewById(R.id.editIncident)).getText()));
        assertEquals(1, server.store().table("files").size());
        // Still editable with the OSHA button, not switched to the read-only view.
        assertEquals("Save", ((TextView) add.findViewById(R.id.SaveBtn)).getText().toString());
        // Now that the incident has an id, the second tap opens the event form.
        tap(add, R.id.addOshaEventBtn);
        AddOshaEvent osha = next(add, AddOshaEvent.class);
        pickEmployee(osha);
        type(osha, R.id.editTitle, "Carpenter");
        type(osha, R.id.editDaysAwayfromWork, "3");
        ((Spinner) osha.findViewById(R.id.spinnerClassification)).setSelection(2);
        ((Spinner) osha.findViewById(R.id.spinnerInjuryType)).setSelection(1);
        tap(osha, R.id.SaveBtn);
        // The form finishes once the event is stored. The row carries the incident's id, the
        // classification name for spinner position 2 and the picked employee's display name.
        waitFor("event saved", osha::isFinishing);
        JsonObject event = server.store().table("osha_events").get(0);
        assertEquals(server.store().table("incidents").get(0).get("incident_id").getAsString(), event.get("incident_id").getAsString());
        assertEquals("Days Away From Work", event.get("classification_name").getAsString());
        assertEquals("Pat Doe", event.get("directory").getAsString());

        // Hands the event form's result back to the incident screen, using the intent the form was
        // started with. After that the event list is expected to hold one row.
        answer(add, osha.getIntent(), shadowOf(osha).getResultCode());
        ListView events = add.findViewById(R.id.ContactList);
        waitFor("event listed", () -> events.getAdapter() != null && events.getAdapter().getCount() == 1);
    }

    @Test
    public void oshaEventEditAndSwipeDelete() {
        // One incident with one stored OSHA event for user 5.
        incident("1", "Cut hand", "2", "5", "01/12/2024");
        server.store().table("osha_events").add(row("event_id", "1", "incident_id", "1", "company_id", "1", "directory_id", "5", "directory", "Pat Doe",
                "title", "Roofer", "location", "Roof", "classification", "10", "classification_name", "Days Away From Work",
                "injury_type", "13", "injury_type_name", "Injury", "days_away_work", "2", "days_job_transfer", ""));
        IncidentsActivity list = openList();
        ((RecyclerView) list.findViewById(R.id.employeeList)).getChildAt(0).performClick();
        NewincidentsActivity open = next(list, NewincidentsActivity.class);
        ListView events = open.findViewById(R.id.ContactList);
        // Waits for the event list's adapter to hold the stored event before edit mode is
        // unlocked.
        waitFor("detail", () -> events.getAdapter() != null && events.getAdapter().getCount() == 1);
        tap(open, R.id.SaveBtn); // "Edit" unlocks

        // Tapping the row's name opens the event form filled from that row. Its classification
        // label comes from the stored classification_name.
        events.getAdapter().getView(0, null, events).findViewById(R.id.textFLname).performClick();
        AddOshaEvent edit = next(open, AddOshaEvent.class);
        assertEquals("Days Away From Work", ((TextView) edit.findViewById(R.id.txtClassification)).getText().toString());
        type(edit, R.id.editTitle, "Roofer lead");
        tap(edit, R.id.SaveBtn);
        waitFor("event updated", edit::isFinishing);
        // An update finishes with result code 20. Delivering it makes the incident screen reload
        // its events and show the new title.
        assertEquals(20, shadowOf(edit).getResultCode());
        assertEquals("Roofer lead", server.store().find("osha_events", "event_id", "1").get("title").getAsString());
        answer(open, edit.getIntent(), 20);
        waitFor("reloaded", () -> "Roofer lead".contentEquals(((TextView) events.getAdapter().getView(0, null, events).findViewById(R.id.textTitle)).getText()));

        // Delete asks for confirmation, and the positive button removes the event from both the
        // list and the store.
        events.getAdapter().getView(0, null, events).findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> events.getAdapter().getCount() == 0);
        assertTrue(server.store().table("osha_events").isEmpty());
    }

    @Test
    public void oshaEventDeleteStaysHiddenUntilEdit() {
        incident("1", "Cut hand", "2", "5", "01/12/2024");
        server.store().table("osha_events").add(row("event_id", "1", "incident_id", "1", "company_id", "1", "directory_id", "5", "directory", "Pat Doe",
                "title", "Roofer", "classification", "10", "classification_name", "Days Away From Work", "injury_type", "13", "injury_type_name", "Injury"));
        IncidentsActivity list = openList();
        ((RecyclerView) list.findViewById(R.id.employeeList)).getChildAt(0).performClick();
        NewincidentsActivity open = next(list, NewincidentsActivity.class);
        ListView events = open.findViewById(R.id.ContactList);
        // Here the row is a laid-out child of the ListView, not a getView copy, so isShown
        // reflects its real visibility. In read-only mode the delete control is not shown.
        waitFor("row shown", () -> events.getChildCount() == 1);
        assertFalse(events.getChildAt(0).findViewById(R.id.delete).isShown());
    }

    @Test
    public void serverRefusalsReachTheScreen() {
        incident("1", "Cut hand", "2", "5", "01/12/2024");
        IncidentsActivity list = openList();
        ((RecyclerView) list.findViewById(R.id.employeeList)).getChildAt(0).performClick();
        NewincidentsActivity open = next(list, NewincidentsActivity.class);
        waitFor("detail", () -> "INC-1".contentEquals(((TextView) open.findViewById(R.id.editIncident)).getText()));
        // Removing the row behind the open screen makes the server refuse the update.
        server.store().remove("incidents", "incident_id", "1");
        // The first tap unlocks the form and the second saves.
        tap(open, R.id.SaveBtn);
        tap(open, R.id.SaveBtn);
        waitFor("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Incident not found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal shows as a dialog carrying the server's message, and the screen stays in
        // edit mode with Save.
        assertEquals("Save", ((TextView) open.findViewById(R.id.SaveBtn)).getText().toString());
    }

    private IncidentsActivity openList() {
        // Logs in and opens the list from the dashboard tile. It waits until the list data has
        // landed in ConstantData.incidentsArray, then drains the main looper so rows are bound
        // before a caller reads the RecyclerView.
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutIncident);
        IncidentsActivity list = next(main, IncidentsActivity.class);
        waitFor("incidents", () -> ConstantData.incidentsArray != null);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The project picker writes the pick into the screen's selectedProject and answers 10. */
    private static void pickProject(NewincidentsActivity screen) {
        tap(screen, R.id.txtProject);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        ProjectAndType pick = new ProjectAndType();
        ProjectData p = new ProjectData();
        p.setId("2");
        p.setProject_name("Warehouse");
        pick.setProject(p);
        // Only project 2 is used, which matches the seeded project row.
        screen.selectedProject = pick;
        answer(screen, picker, 10);
    }

    /** Add Attachments, then the camera picker answers 700 with its photos in ConstantData. */
    /** Opens a new incident from the list, with its type, description and one photo. */
    private NewincidentsActivity newIncidentWithPhoto(int type, String description) throws Exception {
        IncidentsActivity list = openList();
        tap(list, R.id.AddBtn);
        NewincidentsActivity add = next(list, NewincidentsActivity.class);
        ((Spinner) add.findViewById(R.id.spinnerIncidentType)).setSelection(type);
        type(add, R.id.editIncidentDescription, description);
        attachPhoto(add);
        return add;
    }

    private static void attachPhoto(NewincidentsActivity screen) throws Exception {
        // Taps Add Attachments and the camera choice in its dialog. It then writes a real 8 by 8
        // RGB JPEG to a temp file and queues it in ConstantData.imageSelectsArrayList, marked new
        // and not uploaded, so a later save uploads it. Result code 700 then reports the camera
        // picker's return.
        tap(screen, R.id.addImageBtn);
        dialogView(R.id.buttonwithcamera).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        File photo = File.createTempFile("site", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ImageSelect shot = new ImageSelect();
        shot.setNew(true);
        shot.setUploaded(false);
        shot.setPath(photo.getAbsolutePath());
        shot.setImageName(photo.getName());
        ConstantData.imageSelectsArrayList.add(shot);
        answer(screen, picker, 700);
    }

    /** Touching the employee field opens the employee picker, which sets selectedEmployee and answers 10. */
    private static void pickEmployee(AddOshaEvent osha) {
        View field = osha.findViewById(R.id.txtEmployee);
        long t = SystemClock.uptimeMillis();
        // A raw ACTION_DOWN touch at (1, 1) opens the picker, not a click. The 400 ms of looper
        // time lets work posted by the touch run before the started intent is read.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent picker = shadowOf(osha).getNextStartedActivity();
        osha.selectedEmployee = employee("5", "Pat", "Doe");
        answer(osha, picker, 10);
        assertEquals("Pat Doe", ((TextView) osha.findViewById(R.id.txtEmployee)).getText().toString());
    }

    /** The picker's answer reaches the screen, which then resumes. */
    private static void answer(Activity screen, Intent picker, int resultCode) {
        shadowOf(screen).receiveResult(picker, resultCode, null);
        // Resumes the screen through Instrumentation, as happens when a picker closes. It then
        // drains the looper so work posted by the result and resume handlers runs.
        new Instrumentation().callActivityOnResume(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an Employee shaped like a directory row, with the display name made of first and last
     * name joined by one space.
     */
    private static Employee employee(String id, String first, String last) {
        Employee e = new Employee();
        e.setUser_id(id);
        e.setFirst_name(first);
        e.setLast_name(last);
        e.setDisplay_name(first + " " + last);
        return e;
    }

    /** A stored incident of company 1 as add_incident keeps it (type 17 "Injury"). */
    private void incident(String id, String description, String projectId, String involved, String date) {
        // Takes one id from the store's incidents counter for each hand-added row, keeping that
        // counter in step with the ids set here.
        server.store().nextId("incidents");
        // project_name follows projectId: empty when there is no project, otherwise the seeded
        // project's name. emp_notified and witness start empty.
        server.store().table("incidents").add(row("incident_id", id, "company_incident_id", "INC-" + id, "company_id", "1", "user_id", "1",
                "type", "17", "incident_type_name", "Injury", "description", description, "project_id", projectId,
                "project_name", projectId.isEmpty() ? "" : "Warehouse", "emp_involved", involved, "emp_notified", "", "witness", "",
                "incident_date", date, "incident_time", "9:30 AM", "any_injuries", "1", "osha_violence", "0", "fullname", "Alex Admin"));
    }

    /**
     * Builds a JsonObject of string properties from alternating keys and values. An odd count
     * throws on the last key, and a repeated key keeps its last value.
     */
    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
