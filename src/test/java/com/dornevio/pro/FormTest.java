/*
 * Robolectric tests that drive the forms and checklists screens against a stub backend server,
 * then check both the screens and what the server's store holds. Each flow logs in to the
 * dashboard, opens the checklist list, opens a template picker through the add dialog, fills and
 * saves a form, and returns to the list. Robolectric does not pass activity results back by
 * itself, so each step hands one screen's result to the screen that started it with receiveResult.
 * Static caches in ConstantData and BuildConfig are shared across tests, and the private helpers
 * at the end find questions by tag, count list rows and lay out rows so they can be clicked.
 */
package com.dornevio.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.CheckListActivity;
import com.dornevio.pro.Activity.FormsAndCheckActivty;
import com.dornevio.pro.DialogActivity.MultiPhotoSelectActivity_post;
import com.dornevio.pro.DialogActivity.ProjectMultiSelectDialog;
import com.dornevio.pro.DialogActivity.ProrjectIncidentsDialog;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.ProjectData;
import com.dornevio.pro.Model.Types;
import com.dornevio.pro.NewActivity.NewFormAndCheckList;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.safetymeetingpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import stub.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forms and checklists jobs, from the dashboard's Forms tile (and its to-do link). */
@RunWith(RobolectricTestRunner.class)
public class FormTest extends AppTest {

    /**
     * ConstantData's lists are static and outlive a test, so they are nulled first; otherwise one
     * test's forms or photos would leak into the next.
     */
    @Before
    public void clearCaches() {
        ConstantData.formsAndCheckListArrayList = null;
        ConstantData.formsArrayList = null;
        ConstantData.imageSelectsArrayList = null;
    }

    @Test
    public void formIsFilledSavedListedReopenedAndEdited() throws Exception {
        JsonObject tower = project("7", "Main St Tower");
        CheckListActivity list = openList();
        FormsAndCheckActivty picker = addFrom(list, R.id.templatesButton);
        // The stub store offers two company templates, so the picker is ready once it shows two
        // rows.
        waitFor("templates", () -> rows(picker) == 2);
        tapRow(picker, 0);
        NewFormAndCheckList form = next(picker, NewFormAndCheckList.class);
        assertEquals("Daily Site Inspection", text(form, R.id.textTitle));

        ((EditText) question(form, "q2")).setText("Sam Inspector");
        tapOption(form, "q3", "Rain");
        question(form, "q5").performClick();
        tap(form, R.id.txtProject);
        // The project JSON made by project() is turned into the model that the form's picker
        // result carries.
        pick(form, new Gson().fromJson(tower, ProjectData.class), null);
        assertEquals("Main St Tower", text(form, R.id.txtProject));
        question(form, "q4").performClick();
        // q4 takes a type, not a project, so pick is given only the type, which is looked up by
        // key in the logged-in user's data.
        pick(form, null, type("location_shop"));
        assertEquals("Shop", ((TextView) question(form, "q4")).getText().toString());
        takePhoto(form);
        assertEquals(1, ((LinearLayout) form.findViewById(R.id.photosView)).getChildCount());
        tap(form, R.id.photoBtn); // a photo taken and then cancelled is not saved
        // The real camera activity is started from the intent the form launched, so its own cancel
        // path runs instead of the shortcut in takePhoto.
        MultiPhotoSelectActivity_post camera = start(MultiPhotoSelectActivity_post.class, shadowOf(form).getNextStartedActivityForResult().intent);
        FileTest.takePhoto(camera, 0xff3366cc);
        tap(camera, R.id.cancel);
        FileTest.back(form, camera.getIntent(), shadowOf(camera).getResultCode(), null);

        tap(form, R.id.SaveBtn);
        waitFor("the save", form::isFinishing);
        // 20 is the result code of a first save; the edit below ends with 10.
        assertEquals(20, shadowOf(form).getResultCode());
        JsonObject saved = server.store().find("checklists", "form_id", "1");
        assertEquals("Main St Tower", saved.get("project_name").getAsString());
        // The location answer keeps both its label and the type's key under project_id.
        assertTrue(saved.get("form_data").toString().contains("{\"id\":\"q4\",\"value\":\"Shop\",\"project_id\":\"location_shop\"}"));
        assertEquals(1, server.store().where("checklist_images", "checklist_id", saved.get("checklist_id").getAsString()).size());
        // The uploaded object key ends in the temp file's name, which createTempFile starts with
        // "site".
        assertTrue(server.store().objects.keySet().stream().anyMatch(k -> k.startsWith("smp-test/1/forms_and_checklists/file/site")));

        // The picker passes the save on and closes; the list reloads and shows the new form.
        shadowOf(picker).receiveResult(form.getIntent(), 20, null);
        // The picker forwards the form's result and closes itself; its own result is then handed
        // to the list.
        assertTrue(picker.isFinishing());
        shadowOf(list).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
        waitFor("the list", () -> rows(list) == 1);
        View row = row(list, 0);
        assertEquals("Daily Site Inspection", ((TextView) row.findViewById(R.id.projectName)).getText().toString());
        assertEquals("Main St Tower", ((TextView) row.findViewById(R.id.subjectName)).getText().toString());

        // Tapping the saved row opens it for editing with every answer restored; "Rain" was the
        // second option, so radio child 1 must be checked.
        row.performClick();
        NewFormAndCheckList edit = next(list, NewFormAndCheckList.class);
        assertEquals("Sam Inspector", ((EditText) question(edit, "q2")).getText().toString());
        assertTrue(((CheckBox) question(edit, "q5")).isChecked());
        assertTrue(((RadioButton) ((RadioGroup) question(edit, "q3")).getChildAt(1)).isChecked());
        assertEquals("Main St Tower", text(edit, R.id.txtProject));
        // Saved photos load in the background on an edit, so the test waits for them rather than
        // asserting at once.
        waitFor("the photos", () -> ((LinearLayout) edit.findViewById(R.id.photosView)).getChildCount() == 1);
        ((EditText) question(edit, "q2")).setText("Pat Inspector");
        tap(edit, R.id.SaveBtn);
        waitFor("the edit", edit::isFinishing);
        assertEquals(10, shadowOf(edit).getResultCode());
        // An edit updates the same checklist row; a second row here would mean the edit was saved
        // as a new form.
        assertEquals(1, server.store().table("checklists").size());
        String edited = server.store().find("checklists", "form_id", "1").get("form_data").toString();
        assertTrue(edited, edited.contains("Pat Inspector") && edited.contains("{\"id\":\"q4\",\"value\":\"Shop\",\"project_id\":\"location_shop\"}"));
    }

    @Test
    public void templateIsMadeAFavorite() {
        CheckListActivity list = openList();
        FormsAndCheckActivty picker = addFrom(list, R.id.templatesButton);
        waitFor("templates", () -> rows(picker) == 2);
        tapRow(picker, 1);
        NewFormAndCheckList form = next(picker, NewFormAndCheckList.class);
        assertEquals("Ladder Safety Checklist", text(form, R.id.textTitle));
        assertEquals("☆ Favorite", text(form, R.id.favoriteBtn));
        tap(form, R.id.favoriteBtn);
        waitFor("the favorite", () -> text(form, R.id.favoriteBtn).equals("★ Favorite"));
        // Leaving with back still ends with result 10, and the favorite was already stored by the
        // star tap.
        form.onBackPressed();
        assertEquals(10, shadowOf(form).getResultCode());

        FormsAndCheckActivty favorites = addFrom(list, R.id.favoriteButton);
        waitFor("favorites", () -> rows(favorites) == 1);
        assertEquals("Ladder Safety Checklist", ((TextView) row(favorites, 0).findViewById(R.id.projectName)).getText().toString());
    }

    @Test
    public void addButtonOffersFavoritesCompanyFormsAndLibrary() {
        CheckListActivity list = openList();
        FormsAndCheckActivty favorites = addFrom(list, R.id.favoriteButton);
        assertEquals("My Favorites", text(favorites, R.id.textTitle));
        waitFor("no favorites", () -> favorites.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
        FormsAndCheckActivty company = addFrom(list, R.id.templatesButton);
        assertEquals("Company Forms", text(company, R.id.textTitle));
        waitFor("company forms", () -> rows(company) == 2);
        FormsAndCheckActivty library = addFrom(list, R.id.allFormsButton);
        assertEquals("All Forms & Checklists Library", text(library, R.id.textTitle));
        waitFor("an empty library", () -> library.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void listIsSearchedAndFiltered() {
        project("7", "Main St Tower");
        checklist("Daily Site Inspection", "7", "Main St Tower", "0", "01/05/2024");
        checklist("Ladder Safety Checklist", "8", "Harbor Bridge", "1", "02/10/2024");
        checklist("Ladder Safety Checklist", "7", "Main St Tower", "1", "03/15/2024");
        CheckListActivity list = openList();
        waitFor("the list", () -> rows(list) == 3);

        // "harbor" matches only the Harbor Bridge checklist, so the search ignores case; clearing
        // the box brings back all three.
        search(list, "harbor");
        waitFor("the search", () -> rows(list) == 1);
        type(list, R.id.editSearchlbl, "");
        assertEquals(3, rows(list));

        tap(list, R.id.filterBtn); // the drawer slides in on drawn frames, which Robolectric does not draw
        // The project filter opens the multi-select dialog. Instead of running that dialog, the
        // test fills the static selection map it reads from and returns result 10.
        list.findViewById(R.id.txtFilterProject).performClick();
        Intent projects = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ProjectMultiSelectDialog.class.getName(), projects.getComponent().getClassName());
        ProjectAndType tower = new ProjectAndType();
        tower.setProject(new Gson().fromJson(server.store().find("projects", "id", "7"), ProjectData.class));
        ConstantData.seletedProjectMap = new HashMap<>();
        ConstantData.seletedProjectMap.put("7", tower);
        shadowOf(list).receiveResult(projects, 10, new Intent());
        assertEquals("Main St Tower", text(list, R.id.txtFilterProject));
        ((android.widget.Spinner) list.findViewById(R.id.spinnerStatus)).setSelection(1);
        list.findViewById(R.id.applyBtn).performClick();
        waitFor("the filter", () -> rows(list) == 1 && ((TextView) row(list, 0).findViewById(R.id.textdate)).getText().toString().equals("03/15/2024"));

        // After a reset only a start date is applied, and the test expects an empty list with the
        // not-found text.
        list.findViewById(R.id.resetBtn).performClick();
        type(list, R.id.txtFilterStartDate, "02/01/2024");
        list.findViewById(R.id.applyBtn).performClick();
        waitFor("the dates", () -> rows(list) == 0 && list.findViewById(R.id.txtDataNotFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedSearchLeavesBrowsePagingOn() throws Exception {
        for (int i = 0; i < 25; i++) checklist("Form " + i, "7", "Main St Tower", "0", "01/05/2024");
        CheckListActivity list = openList();
        waitFor("the first page", () -> rows(list) == 20);
        // The port is saved so that the restarted server, sharing the same store, answers at the
        // URL the app already uses.
        int port = java.net.URI.create(server.baseUrl()).getPort();
        server.stop();
        search(list, "Form 1");
        waitFor("the failure", () -> ShadowToast.getLatestToast() != null);
        server = new BackendServer(port, server.store());
        server.start();
        search(list, "Form 13");
        waitFor("a search", () -> rows(list) == 1);
        type(list, R.id.editSearchlbl, "");
        assertEquals(20, rows(list));
        RecyclerView recycler = list.findViewById(R.id.employeeList);
        // Without a measure and layout the recycler has no child positions, and scrolling would
        // not reach the end that starts loading the next page.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        recycler.scrollBy(0, 100000);
        waitFor("the next browse page", () -> rows(list) == 25);
    }

    @Test
    public void failedPhotoUploadKeepsTheFormOpenForARetry() throws Exception {
        CheckListActivity list = openList();
        FormsAndCheckActivty picker = addFrom(list, R.id.templatesButton);
        waitFor("templates", () -> rows(picker) == 2);
        tapRow(picker, 0);
        NewFormAndCheckList form = next(picker, NewFormAndCheckList.class);
        takePhoto(form);

        // Port 1 on the loopback address refuses the connection, so the upload fails fast.
        BuildConfig.S3_ENDPOINT = "http://127.0.0.1:1"; // S3 out of reach: the photo's upload fails
        tap(form, R.id.SaveBtn);
        // It waits for either outcome, so a form that wrongly closes ends the wait and fails the
        // next assertion instead of timing out.
        waitFor("the upload's end", () -> form.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertTrue(!form.isFinishing());
        BuildConfig.S3_ENDPOINT = server.baseUrl();
        tap(form, R.id.SaveBtn);
        waitFor("the save", form::isFinishing);
        JsonObject saved = server.store().find("checklists", "form_id", "1");
        assertEquals(1, server.store().where("checklist_images", "checklist_id", saved.get("checklist_id").getAsString()).size());
    }

    @Test
    public void refusedSaveShowsTheServerAnswer() {
        CheckListActivity list = openList();
        FormsAndCheckActivty picker = addFrom(list, R.id.templatesButton);
        waitFor("templates", () -> rows(picker) == 2);
        tapRow(picker, 1);
        NewFormAndCheckList form = next(picker, NewFormAndCheckList.class);
        server.store().remove("forms", "form_id", "2");
        tap(form, R.id.SaveBtn);
        waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Form not found."));
        assertTrue(!form.isFinishing());
    }

    @Test
    public void dashboardOpensAFormByItsId() {
        checklist("Ladder Safety Checklist", "7", "Main St Tower", "0", "01/05/2024");
        com.dornevio.pro.Activity.MainActivity main = loginToDashboard();
        main.intentClick("2", "1");
        NewFormAndCheckList form = next(main, NewFormAndCheckList.class);
        waitFor("the form", () -> text(form, R.id.textTitle).equals("Ladder Safety Checklist"));
        assertTrue(((CheckBox) question(form, "c1")).isChecked());
        // The first form's return to the dashboard is never replayed, so the flag is cleared by
        // hand before the second launch.
        main.isBaseOpen = false;
        main.intentClick("2", "99");
        NewFormAndCheckList missing = next(main, NewFormAndCheckList.class);
        waitFor("the refusal", missing::isFinishing);
        assertEquals(712, shadowOf(missing).getResultCode());
        assertEquals("Checklist not found.", ShadowToast.getTextOfLatestToast());
    }

    // --- steps ---

    private CheckListActivity openList() {
        // The first load has ended once the list shows either its not-found text or an adapter,
        // whether or not any rows exist.
        com.dornevio.pro.Activity.MainActivity main = loginToDashboard();
        tap(main, R.id.layoutCheckList);
        CheckListActivity list = next(main, CheckListActivity.class);
        waitFor("the list", () -> list.findViewById(R.id.txtDataNotFound).getVisibility() == View.VISIBLE
                || ((RecyclerView) list.findViewById(R.id.employeeList)).getAdapter() != null);
        return list;
    }

    /** The add button's dialog, then one of its three choices: the template picker it opens. */
    private FormsAndCheckActivty addFrom(CheckListActivity list, int button) {
        // Tapping add shows a dialog, and the latest dialog is that one.
        tap(list, R.id.AddBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // Idling the main looper runs the work posted by the click, so the picker's start has been
        // recorded before next() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        FormsAndCheckActivty picker = next(list, FormsAndCheckActivty.class);
        // Cleared because the picker's return to the list is not replayed here, which lets later
        // addFrom calls on the same list start another picker.
        list.isBaseOpen = false;
        return picker;
    }

    /** Delivers a project picker's choice as ProrjectIncidentsDialog does (clickData, result 10). */
    private void pick(NewFormAndCheckList form, ProjectData project, Types type) {
        // The intent the form just started for its picker is used both to start the real dialog
        // and to route its result back.
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        ProrjectIncidentsDialog dialog = start(ProrjectIncidentsDialog.class, started);
        ProjectAndType choice = new ProjectAndType();
        // The flag marks a type choice, as opposed to a project choice, and is set only when a
        // type is given.
        choice.setType(type != null);
        choice.setProject(project);
        choice.setTyep(type);
        dialog.clickData(choice);
        // The result code comes from the dialog itself after clickData, so the form receives
        // whatever code that method set.
        shadowOf(form).receiveResult(started, shadowOf(dialog).getResultCode(), null);
        form.isBaseOpen = false; // as onResume does on the way back
    }

    private void search(CheckListActivity list, String text) {
        type(list, R.id.editSearchlbl, text);
        // Typing does not search at once; idling the looper for 1.1 seconds lets any delayed
        // search work posted by the text change run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private JsonObject project(String id, String name) {
        // id and project_id are both set to the given id, and company "1" is used; the object is
        // returned so tests can turn it into a model.
        JsonObject p = JsonParser.parseString("{\"id\":\"" + id + "\",\"project_id\":\"" + id + "\",\"company_id\":\"1\",\"project_name\":\"" + name + "\"}").getAsJsonObject();
        server.store().table("projects").add(p);
        return p;
    }

    private void checklist(String name, String projectId, String projectName, String status, String date) {
        // A name with no matching form falls back to form 1's id and form_json, so any name yields
        // a checklist that opens.
        JsonObject form = server.store().find("forms", "form_name", name);
        JsonObject c = new JsonObject();
        c.addProperty("checklist_id", server.store().nextId("checklists"));
        c.addProperty("company_id", "1");
        c.addProperty("form_id", form == null ? "1" : form.get("form_id").getAsString());
        c.addProperty("checklist_form_name", name);
        c.add("form_json", (form == null ? server.store().find("forms", "form_id", "1") : form).get("form_json"));
        // Every seeded checklist answers question c1 with "1".
        c.add("form_data", JsonParser.parseString("[{\"id\":\"c1\",\"value\":\"1\"}]"));
        c.addProperty("project_id", projectId);
        c.addProperty("project_name", projectName);
        c.addProperty("status", status);
        c.addProperty("date_added", date);
        server.store().table("checklists").add(c);
    }

    private Types type(String key) {
        // An unknown key throws with that key as the message, so a bad fixture fails at once and
        // says why.
        for (Types t : ConstantData.loginUserData.getData().getTypes()) if (t.getKey().equals(key)) return t;
        throw new AssertionError(key);
    }

    /** The Photo button opens the camera picker, which answers 700 with one photo in ConstantData. */
    private static void takePhoto(NewFormAndCheckList form) throws Exception {
        // The camera screen is skipped: the test checks the intent's target and then answers it
        // the way that screen would.
        tap(form, R.id.photoBtn);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MultiPhotoSelectActivity_post.class.getName(), camera.getComponent().getClassName());
        // A three-byte temp file is enough to give the form a real path to upload.
        File photo = File.createTempFile("site", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ImageSelect taken = new ImageSelect();
        taken.setPath(photo.getPath());
        ConstantData.imageSelectsArrayList = new ArrayList<>();
        ConstantData.imageSelectsArrayList.add(taken);
        // 700 is the code the camera picker answers with, and the photo itself travels in the
        // static list rather than in the intent.
        shadowOf(form).receiveResult(camera, 700, new Intent());
    }

    private static View question(Activity form, String id) {
        // Each question's view carries its question id as a tag inside the questions container.
        return form.findViewById(R.id.questionsView).findViewWithTag(id);
    }

    private static void tapOption(Activity form, String id, String option) {
        RadioGroup group = (RadioGroup) question(form, id);
        // Clicks every option whose text matches, and clicks nothing if no option matches.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            if (b.getText().toString().equals(option)) b.performClick();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rows(Activity a) {
        RecyclerView r = a.findViewById(R.id.employeeList);
        // A list with no adapter yet, or one that is hidden, counts as zero rows.
        return r.getAdapter() == null || r.getVisibility() != View.VISIBLE ? 0 : r.getAdapter().getItemCount();
    }

    /** Row i of the list, laid out as the screen shows it. */
    private static View row(Activity a, int i) {
        RecyclerView r = a.findViewById(R.id.employeeList);
        // A 4000-pixel-tall layout lets many rows be laid out at once; a row that is not laid out
        // gives null from findViewByPosition.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 4000);
        return r.getLayoutManager().findViewByPosition(i);
    }

    private static void tapRow(Activity a, int i) {
        // Idling after the click runs the work posted by the tap, such as starting the next
        // screen.
        row(a, i).findViewById(R.id.projectName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
