/*
 * Exercises employee write-ups through the list screen, the add and edit screen and the pickers
 * and dialogs they start. The @Before clears write-up caches and the FileProvider path cache. It
 * then seeds three employees and one incident both into the server store and into ConstantData,
 * where the pickers read them. Child screens are opened with open, which keeps each
 * ActivityController in screens. deliver then hands a child's result back by pausing, receiving
 * and resuming the starter, so a starter must have been opened through open. Saves are checked
 * against the store's writeups and files tables and its uploaded objects.
 */
package com.dornevio.pro;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.EmployeeWriteUpActivity;
import com.dornevio.pro.Activity.MainActivity;
import com.dornevio.pro.DialogActivity.FileAndPhotoActivity;
import com.dornevio.pro.DialogActivity.IncidentListDialog;
import com.dornevio.pro.DialogActivity.MultiPhotoSelectActivity_post;
import com.dornevio.pro.DialogActivity.SampleSignature;
import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.DialogActivity.WriteUpsEmployeeByDialog;
import com.dornevio.pro.DialogActivity.ZoomPhotoActivty;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.IncidentsData;
import com.dornevio.pro.NewActivity.NewEmpWriteUpActivity;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.safetymeetingpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Employee write-ups from the dashboard's Write-ups tile: the list, add, open and edit. */
@RunWith(RobolectricTestRunner.class)
public class WriteupTest extends AppTest {
    /**
     * Turns the seeded JSON rows into the Employee and IncidentsData objects the ConstantData
     * lists hold.
     */
    private final Gson gson = new Gson();
    /**
     * Controller of each screen opened through open; deliver needs it to pause and resume the
     * screen that receives a result.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /**
     * Employees and an incident to pick. Their pickers fill from get_directories and get_incidents
     * (other areas' ops), so the pickers' caches are filled from the same rows as those ops would.
     */
    @Before
    public void seed() throws Exception {
        // FileProvider keeps the first test's storage folders; each Robolectric test has new ones.
        Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection opens it before the map is cleared.
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // Nulled so the list and custom discipline types come from this test's store, not a
        // previous test's.
        ConstantData.writesUpArray = null;
        ConstantData.WriteUpDisciplineCustumDataArrayList = null;
        ConstantData.employeesAllList = new ArrayList<>();
        // Ids 101, 102, 103 for Dana, Evan and Fay; their order in employeesAllList is what the
        // tests' get(0), get(1) and get(2) rely on.
        for (String[] p : new String[][]{{"101", "Dana", "Diaz"}, {"102", "Evan", "Ellis"}, {"103", "Fay", "Ford"}}) {
            JsonObject row = JsonParser.parseString("{\"company_id\":\"1\",\"type\":\"2\",\"status\":\"0\"}").getAsJsonObject();
            row.addProperty("user_id", p[0]);
            // directory_id is set equal to user_id, so either key finds the same person.
            row.addProperty("directory_id", p[0]);
            row.addProperty("first_name", p[1]);
            row.addProperty("last_name", p[2]);
            row.addProperty("display_name", p[1] + " " + p[2]);
            server.store().table("directory").add(row);
            // The same row feeds the store and the cache, so a pick from the cache matches what
            // the server knows.
            ConstantData.employeesAllList.add(gson.fromJson(row, Employee.class));
        }
        JsonObject incident = JsonParser.parseString("{\"incident_id\":\"7\",\"company_id\":\"1\",\"company_incident_id\":\"1001\","
                + "\"project_name\":\"Office\",\"incident_type_name\":\"Near Miss\"}").getAsJsonObject();
        // Incident 7 with company number 1001; the incident picker later shows it as "#1001 -
        // Office - Near Miss".
        server.store().table("incidents").add(incident);
        ConstantData.incidentsAllArray = new ArrayList<>();
        ConstantData.incidentsAllArray.add(gson.fromJson(incident, IncidentsData.class));
    }

    @Test
    public void listPagesSearchesAndFilters() throws Exception {
        // Dana: 26 write-ups dated 01/01..01/26/2025; even days written warnings, every third day
        // a second occurrence. Evan: one about a ladder.
        for (int day = 1; day <= 26; day++) {
            // Example: day 6 is even and a multiple of 3, so written_warning with occurrence "6";
            // day 1 gives verbal_warning with "5".
            addWriteup("101", String.format("01/%02d/2025", day), day % 2 == 0 ? "written_warning" : "verbal_warning", day % 3 == 0 ? "6" : "5", "");
        }
        addWriteup("102", "03/15/2025", "suspension", "6", "Left the ladder unsecured");
        EmployeeWriteUpActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.employeeList);
        // 27 write-ups exist; the first page shows 25 of them.
        waitFor("the first page", () -> count(rows) == 25);
        // Evan's March write-up comes first, ahead of all of Dana's January ones.
        assertEquals("Evan Ellis", rowText(rows, 0, R.id.projectName));
        assertEquals("Suspension", rowText(rows, 0, R.id.subjectName));
        // Scrolling far past the end loads the next page, bringing the count to all 27.
        rows.scrollBy(0, 100000);
        waitFor("the second page", () -> count(rows) == 27);

        type(list, R.id.editSearchlbl, "ladder");
        // Advancing the clock a second lets anything the search field posts with a delay run
        // before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the search", () -> count(rows) == 1);
        tap(list, R.id.canceltext);
        // Cancel brings the full list back at once, with no wait needed.
        assertEquals(27, count(rows));

        tap(list, R.id.filterBtn);
        // The drawer's slide runs on frames Robolectric does not draw; finish it at once.
        ((DrawerLayout) list.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        tap(list, R.id.txtFilterEmployee);
        // The picker is not started; its pick is put straight into seletedHashMap and its result
        // is delivered with code 10 and no data.
        Intent picker = shadowOf(list).getNextStartedActivity();
        assertEquals(SelectDirectory.class.getName(), picker.getComponent().getClassName());
        ConstantData.seletedHashMap.put("101", ConstantData.employeesAllList.get(0));
        deliver(list, picker, 10);
        assertEquals("Dana Diaz", text(list, R.id.txtFilterEmployee));
        // DatePicker months are zero based, so 0 is January: the range is 01/10 to 01/20/2025.
        pickDate(list, R.id.txtFilterStartDate, 2025, 0, 10);
        pickDate(list, R.id.txtFilterEndDate, 2025, 0, 20);
        ((Spinner) list.findViewById(R.id.spinnerDisciplineType)).setSelection(2);
        ((Spinner) list.findViewById(R.id.spinnerType)).setSelection(1);
        // Idling runs the spinners' selection listeners, which update txtDisciplineType.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Written Warning", text(list, R.id.txtDisciplineType));
        tap(list, R.id.applyBtn);
        // Days 10..20, even, not a multiple of three: 10, 14, 16, 20.
        waitFor("the filter", () -> count(rows) == 4);
        // Newest first: of days 10, 14, 16 and 20, the 20th leads.
        assertEquals("01/20/2025", rowText(rows, 0, R.id.textdate));
    }

    @Test
    public void addWriteupWithWitnessIncidentPhotoAndSignature() throws Exception {
        NewEmpWriteUpActivity writeup = openAdd();
        Spinner discipline = writeup.findViewById(R.id.spinnerDisciplineType);
        // The login's four discipline types, the company's custom one and the placeholder.
        waitFor("the custom discipline types", () -> discipline.getAdapter() != null && discipline.getAdapter().getCount() == 6);

        tap(writeup, R.id.txtEmployee);
        WriteUpsEmployeeByDialog employees = open(writeup, WriteUpsEmployeeByDialog.class);
        // Row 0 of the employee dialog is Dana, the first seeded employee.
        clickRow(employees.findViewById(R.id.contactList), 0, R.id.txtname);
        deliver(writeup, employees);
        assertEquals("Dana Diaz", text(writeup, R.id.txtEmployee));

        // Position 5 is the last of the six entries, the company's custom type; it is stored below
        // as discipline_type "1".
        discipline.setSelection(5);
        ((Spinner) writeup.findViewById(R.id.spinnerOccurrence)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Final Written Warning", text(writeup, R.id.txtDisciplineType));

        // The witness picker (SelectDirectory) hands back its picks in ConstantData.seletedHashMap.
        tap(writeup, R.id.txtWitnesses);
        Intent witnesses = shadowOf(writeup).getNextStartedActivity();
        assertEquals(SelectDirectory.class.getName(), witnesses.getComponent().getClassName());
        // The witness picker is started with selectedSpiner "writeups".
        assertEquals("writeups", witnesses.getStringExtra("selectedSpiner"));
        // Index 2 is Fay Ford, id 103, which the save stores as witness.
        ConstantData.seletedHashMap.put("103", ConstantData.employeesAllList.get(2));
        deliver(writeup, witnesses, 10);
        assertEquals("Fay Ford", text(writeup, R.id.txtWitnesses));

        tap(writeup, R.id.txtIncident);
        IncidentListDialog incidents = open(writeup, IncidentListDialog.class);
        clickRow(incidents.findViewById(R.id.contactList), 0, R.id.txtname);
        deliver(writeup, incidents);
        assertEquals("#1001 - Office - Near Miss", text(writeup, R.id.txtIncident));

        type(writeup, R.id.txtnote, "Skipped the lockout step");
        attachPhoto(writeup);
        sign(writeup);
        save(writeup);

        // The only write-up this test saves.
        JsonObject row = server.store().table("writeups").get(0);
        assertEquals("101", row.get("employee_id").getAsString());
        assertEquals("1", row.get("discipline_type").getAsString());
        assertEquals("Final Written Warning", row.get("discipline_type_name").getAsString());
        assertEquals("5", row.get("occurrence_type").getAsString());
        assertEquals("103", row.get("witness").getAsString());
        assertEquals("7", row.get("incident_id").getAsString());
        assertEquals("Skipped the lockout step", row.get("notes").getAsString());
        String signature = row.get("signature").getAsString();
        // s3Key turns the stored signature value into the object key the upload must have written.
        assertTrue(signature, server.store().objects.containsKey(s3Key(signature)));
        List<JsonObject> files = server.store().where("files", "writeup_id", row.get("writeup_id").getAsString());
        assertEquals(1, files.size());
        // The photo's thumb path and, by swapping "/thumb/" for "/large/", its large copy must
        // both be uploaded.
        String photo = s3Key(files.get(0).get("file_path").getAsString());
        assertTrue(photo, server.store().objects.containsKey(photo));
        assertTrue(server.store().objects.containsKey(photo.replace("/thumb/", "/large/")));
        // The name saved with the write-up is that of the logged-in admin.
        assertEquals("Alex Admin", row.get("user_fullname").getAsString());
    }

    @Test
    public void openAndEditFromTheList() throws Exception {
        addWriteup("101", "02/03/2025", "written_warning", "6", "Late twice");
        EmployeeWriteUpActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.employeeList);
        waitFor("the list", () -> count(rows) == 1);
        // Tapping the row opens the write-up for viewing; the note field stays disabled until Edit
        // is tapped.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        NewEmpWriteUpActivity writeup = open(list, NewEmpWriteUpActivity.class);
        waitFor("the write-up", () -> text(writeup, R.id.txtDisciplineType).equals("Written Warning"));
        assertEquals("Dana Diaz", text(writeup, R.id.txtEmployee));
        assertEquals("02/03/2025", text(writeup, R.id.txtDate));
        // Occurrence "6" from addWriteup shows as "Second Occurrence".
        assertEquals("Second Occurrence", text(writeup, R.id.txtOccurrence));
        assertEquals("Fay Ford", text(writeup, R.id.txtWitnesses).trim());
        assertEquals("Late twice", text(writeup, R.id.txtnote));
        assertTrue(!writeup.findViewById(R.id.txtnote).isEnabled());

        // With the button reading Edit, the first tap turns editing on and the second one saves.
        tap(writeup, R.id.SaveBtn);
        type(writeup, R.id.txtnote, "Late three times");
        ((Spinner) writeup.findViewById(R.id.spinnerDisciplineType)).setSelection(3);
        ((Spinner) writeup.findViewById(R.id.spinnerOccurrence)).setSelection(3);
        tap(writeup, R.id.SaveBtn);
        // The button reads Edit again once the update is done.
        waitFor("the update", () -> text(writeup, R.id.SaveBtn).equals("Edit"));
        JsonObject row = server.store().table("writeups").get(0);
        assertEquals("Late three times", row.get("notes").getAsString());
        // Discipline position 3 is saved as "suspension" and occurrence position 3 as "Third
        // Occurrence"; the witness is left unchanged.
        assertEquals("suspension", row.get("discipline_type").getAsString());
        assertEquals("Third Occurrence", row.get("occurrence_type_name").getAsString());
        assertEquals("103", row.get("witness").getAsString());

        tap(writeup, R.id.cancel);
        // Cancel finishes the write-up; delivering its result makes the list load again and show
        // the new discipline.
        deliver(list, writeup);
        waitFor("the reloaded list", () -> count(rows) == 1 && rowText(rows, 0, R.id.subjectName).equals("Suspension"));
    }

    /** A photo edited in the zoom screen (kept beside the original) comes back and is uploaded too. */
    @Test
    public void photoEditedInZoomComesBack() throws Exception {
        NewEmpWriteUpActivity writeup = openAdd();
        // Setting selectedCustomer skips the employee picker.
        writeup.selectedCustomer = ConstantData.employeesAllList.get(1);
        attachPhoto(writeup);
        RecyclerView strip = writeup.findViewById(R.id.listview);
        // Tapping the thumbnail opens the zoom screen on that photo.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.profilePic).performClick();
        ZoomPhotoActivty zoom = open(writeup, ZoomPhotoActivty.class);
        // What EditImageActivity does on save when the company keeps originals.
        ImageSelect edited = new ImageSelect();
        edited.setNew(true);
        edited.setPath(jpeg(new File(writeup.getCacheDir(), "edited.jpg")).getAbsolutePath());
        edited.setImageName(ConstantData.getFileName(false, "edited.jpg"));
        zoom.Detail.add(edited);
        // Back press returns the zoom screen's list, now holding the original and the edited
        // photo.
        zoom.onBackPressed();
        deliver(writeup, zoom);
        assertEquals(2, writeup.imageSelectArrayList.size());
        save(writeup);
        // Both photos are saved as files of the write-up with id "1".
        assertEquals(2, server.store().where("files", "writeup_id", "1").size());
    }

    /** A photo the S3 store cannot take: the write-up is not saved without it, and the user is told. */
    @Test
    public void failedAttachmentUploadSavesNoWriteup() throws Exception {
        NewEmpWriteUpActivity writeup = openAdd();
        writeup.selectedCustomer = ConstantData.employeesAllList.get(0);
        attachPhoto(writeup);
        // Port 1 on the local host refuses the upload.
        BuildConfig.S3_ENDPOINT = "http://127.0.0.1:1"; // S3 out of reach: the photo's upload fails
        // Resetting toasts means the wait below sees only a toast from this save.
        ShadowToast.reset();
        tap(writeup, R.id.SaveBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Waiting for either outcome ends the wait even if the save wrongly succeeds, so the
        // asserts fail instead of timing out.
        waitFor("the upload's end", () -> ShadowToast.getTextOfLatestToast() != null || text(writeup, R.id.SaveBtn).equals("Edit"));
        assertTrue(server.store().table("writeups").isEmpty());
        assertEquals("Something went wrong Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requiredFieldsAndRefusedAnswers() throws Exception {
        NewEmpWriteUpActivity writeup = openAdd();
        tap(writeup, R.id.SaveBtn);
        assertEquals("Please select Employee", ShadowToast.getTextOfLatestToast());
        writeup.selectedCustomer = ConstantData.employeesAllList.get(0);
        // Typing "" empties the date field, which the save checks after the employee.
        type(writeup, R.id.txtDate, "");
        tap(writeup, R.id.SaveBtn);
        assertEquals("Please select Date.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().table("writeups").isEmpty());

        // The server refuses an employee it does not know, and a write-up id it does not have.
        Employee stranger = new Employee();
        // User 999 is not in the seeded directory.
        stranger.setUser_id("999");
        writeup.selectedCustomer = stranger;
        type(writeup, R.id.txtDate, "02/03/2025");
        tap(writeup, R.id.SaveBtn);
        waitFor("the refusal", () -> "Something went wrong Please try again".equals(ShadowToast.getTextOfLatestToast()));
        // The button stays on Save because the server refused the write-up.
        assertEquals("Save", text(writeup, R.id.SaveBtn));
        assertTrue(server.store().table("writeups").isEmpty());
        ShadowToast.reset();
        // Opening edit mode for id 42, which is not in the store, gets a refusal and leaves the
        // form empty.
        NewEmpWriteUpActivity missing = start(NewEmpWriteUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewEmpWriteUpActivity.class).putExtra("isEdit", true).putExtra("id", "42"));
        waitFor("the refusal", () -> "Something went wrong Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(missing, R.id.txtEmployee));
    }

    private EmployeeWriteUpActivity openList() {
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutEmpWriteUp);
        return open(main, EmployeeWriteUpActivity.class);
    }

    /** As AppTest.next, keeping the controller so that a result can bring the screen back (onResume). */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // setup runs the screen through create, start and resume before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        screens.put(c.get(), c);
        return c.get();
    }

    private NewEmpWriteUpActivity openAdd() {
        EmployeeWriteUpActivity list = openList();
        tap(list, R.id.AddBtn);
        NewEmpWriteUpActivity writeup = open(list, NewEmpWriteUpActivity.class);
        // The type lists load behind a progress dialog that a person cannot tap through.
        waitFor("the type lists", () -> ((Spinner) writeup.findViewById(R.id.spinnerDisciplineType)).getAdapter() != null);
        return writeup;
    }

    /** Save; with attachments the app starts uploading 300 ms later. */
    private static void save(NewEmpWriteUpActivity writeup) {
        tap(writeup, R.id.SaveBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("the saved write-up", () -> text(writeup, R.id.SaveBtn).equals("Edit"));
    }

    /** Camera → MultiPhotoSelectActivity_post → FileAndPhotoActivity → the write-up, as a person takes one photo. */
    private void attachPhoto(NewEmpWriteUpActivity writeup) throws Exception {
        // Both permissions are granted up front so no permission prompt stops the photo flow.
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(writeup, R.id.addImageBtn);
        FileAndPhotoActivity choose = open(writeup, FileAndPhotoActivity.class);
        tap(choose, R.id.buttonwithcamera);
        MultiPhotoSelectActivity_post photos = open(choose, MultiPhotoSelectActivity_post.class);
        tap(photos, R.id.takePhotoBtn);
        Intent camera = shadowOf(photos).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written as a JPEG where the camera was asked to put it, named after the
        // last segment of the output URI in the app's Pictures folder.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(photos.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()));
        // RESULT_OK with no data intent, as the camera returns when it wrote the file itself.
        deliver(photos, camera, Activity.RESULT_OK);
        tap(photos, R.id.SaveBtn);
        // The photo goes back up the chain, first to the chooser and then to the write-up, which
        // must end with one image in its strip.
        deliver(choose, photos);
        deliver(writeup, choose);
        assertEquals(1, ((RecyclerView) writeup.findViewById(R.id.listview)).getAdapter().getItemCount());
    }

    /** Draws on SampleSignature's pad and saves it (uploaded to the S3 stand-in). */
    private void sign(NewEmpWriteUpActivity writeup) {
        tap(writeup, R.id.addsignature);
        SampleSignature pad = open(writeup, SampleSignature.class);
        View view = pad.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        // One stroke: down at (10, 10), ten moves of 15 right and 8 down each 20 ms apart,
        // reaching (160, 90) at i = 10, then up there at 300 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 160, 90, 0));
        tap(pad, R.id.save_button);
        // The pad finishes only after its upload, so its result is delivered after that.
        waitFor("the signature upload", pad::isFinishing);
        deliver(writeup, pad);
        assertTrue(writeup.findViewById(R.id.signatureViewLaout).isShown());
    }

    private static File jpeg(File file) throws Exception {
        // The parent folder may not exist yet in a new test's storage.
        file.getParentFile().mkdirs();
        // A 40 by 30 solid blue bitmap, saved as JPEG at quality 90, is enough for a readable
        // image file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return file;
    }

    /** Hands the finished child's result to the activity that started it, which then resumes. */
    private void deliver(Activity starter, Activity child) {
        deliver(starter, child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * For results that carry no data intent, such as the pickers and the camera.
     */
    private void deliver(Activity starter, Intent started, int resultCode) {
        deliver(starter, started, resultCode, null);
    }

    private void deliver(Activity starter, Intent started, int resultCode, Intent data) {
        // The starter is paused, given the result, then resumed, as a returning screen would be;
        // screens.get must find it, so it must have come from open.
        screens.get(starter).pause();
        shadowOf(starter).receiveResult(started, resultCode, data);
        screens.get(starter).resume();
        // Idling runs what the result and onResume posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(Activity a, int id, int year, int month, int day) {
        tap(a, id);
        // The date field's tap shows a DatePickerDialog, the latest dialog; its positive button
        // applies the new date.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(ListView list, int position, int id) {
        // A fresh row view from getView, clicked on the given child view, with the looper idled so
        // the click's work runs.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(RecyclerView rows) {
        // A missing adapter or a hidden list counts as 0, so a wait cannot pass on rows the user
        // cannot see.
        return rows.getAdapter() == null || !rows.isShown() ? 0 : rows.getAdapter().getItemCount();
    }

    private static String rowText(RecyclerView rows, int position, int id) {
        // Scrolling first makes the RecyclerView bind the row; a row still unbound gives "".
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        return row == null ? "" : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Stores a write-up through the server's add op, as the app sends it (Fay Ford as witness). */
    private void addWriteup(String employee, String date, String discipline, String occurrence, String notes) throws Exception {
        // Every write-up added this way has Fay Ford (103) as witness, the admin as preparer, and
        // no signature or incident.
        post("op", "add_employee_writeup", "company_id", "1", "user_id", "1", "prepared_by", "1",
                "employee_id", employee, "writeup_date", date, "discipline_type", discipline, "occurrence_type", occurrence,
                "notes", notes, "witness", "103", "signature", "", "incident_id", "");
    }
}
