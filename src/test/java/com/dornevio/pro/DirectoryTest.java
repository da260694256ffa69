/*
 * Drives the Directory screens end to end under Robolectric against a stub backend, whose
 * in-memory store each test seeds and then inspects. Each test logs in, opens a screen, and types
 * and taps as a user would. It then checks the toasts or dialogs shown and the rows the app wrote
 * to the store. Child screens are started for a result, so a test must call returnTo with the
 * starter and the finished child before checking the starter again. The settle helper advances the
 * main looper in 250 ms steps while polling, so debounced searches and delayed uploads get to run.
 */
package com.dornevio.pro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dornevio.pro.Activity.DirectartActivity;
import com.dornevio.pro.Activity.IncidentsActivity;
import com.dornevio.pro.Activity.MainActivity;
import com.dornevio.pro.Activity.SaftymeetingActivity;
import com.dornevio.pro.DialogActivity.AddCertificate;
import com.dornevio.pro.DialogActivity.AddEmployee;
import com.dornevio.pro.DialogActivity.AddInsurance;
import com.dornevio.pro.DialogActivity.AddPolicy;
import com.dornevio.pro.DialogActivity.AddProject;
import com.dornevio.pro.DialogActivity.ProrjectIncidentsDialog;
import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.Model.ProjectData;
import com.dornevio.pro.NewActivity.NewContracterActivity;
import com.dornevio.pro.NewActivity.NewEmployeeActivity;
import com.dornevio.pro.NewActivity.NewProject;
import com.dornevio.pro.NewActivity.NewincidentsActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.google.gson.JsonObject;
import com.safetymeetingpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Directory tile's jobs: employees, certificates, contractors, projects, the lists and the pickers' quick-adds. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest extends AppTest {

    /**
     * The app keeps its loaded lists in static ConstantData fields, which outlive a single test.
     * Nulling them makes each test fetch from the stub server instead of seeing rows an earlier
     * test loaded.
     */
    @Before
    public void clearCaches() {
        ConstantData.EmployeeArray = null;
        ConstantData.ContracterArray = null;
        ConstantData.ProjectArray = null;
        ConstantData.employeeData = null;
        ConstantData.projectAllList = null;
        ConstantData.directoryAllListwithLeads = null;
    }

    /**
     * Takes a new employee from an empty form to a saved record with a gallery photo, then reopens
     * it read-only and edits one field. Validation runs in order: first name, then last name, each
     * refusal shown as a toast.
     */
    @Test
    public void employeeAddWithPhotoThenOpenReadOnlyAndEdit() throws Exception {
        DirectartActivity d = directory();
        app().grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(d, R.id.AddBtn);
        NewEmployeeActivity e = next(d, NewEmployeeActivity.class);
        tap(e, R.id.SaveBtn);
        assertEquals("Please enter first name.", ShadowToast.getTextOfLatestToast());
        type(e, R.id.editFname, "Dana");
        tap(e, R.id.SaveBtn);
        assertEquals("Please enter last name.", ShadowToast.getTextOfLatestToast());
        type(e, R.id.editLname, "Lee");
        type(e, R.id.editTitle, "Foreman");
        type(e, R.id.EditCell, "5550100123");
        // The cell field formats as digits arrive: the ten digits 5550100123 become "(555)
        // 010-0123", and that formatted text is what reaches the server.
        assertEquals("(555) 010-0123", text(e, R.id.EditCell));
        tap(e, R.id.profilePic);
        // The photo dialog's gallery button starts a pick for a result; the test answers it with
        // the content URI that photo() registers.
        dialogView(R.id.buttongallery).performClick();
        Intent pick = shadowOf(e).getNextStartedActivityForResult().intent;
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
        tap(e, R.id.SaveBtn);
        // After a successful save the button reads "Edit" and the fields lock. These tests use
        // that as the sign that the server call finished.
        settle("employee saved", () -> text(e, R.id.SaveBtn).equals("Edit"));
        JsonObject row = server.store().find("directory", "first_name", "Dana");
        // Employees are stored with type "2"; the key taken from the uploaded image's value must
        // be among the store's objects.
        assertEquals("2", row.get("type").getAsString());
        assertEquals("(555) 010-0123", row.get("cell").getAsString());
        String key = s3Key(row.get("image").getAsString());
        assertTrue(key, server.store().objects.containsKey(key));
        assertFalse(e.findViewById(R.id.editFname).isEnabled());
        tap(e, R.id.cancel);
        // Cancel finishes the editor, and returnTo delivers its result so the directory lists the
        // new name.
        returnTo(d, e);
        settle("list refreshed", () -> names(d, R.id.employeeRecyleView).contains("Dana Lee"));

        tapRow(d, R.id.employeeRecyleView, names(d, R.id.employeeRecyleView).indexOf("Dana Lee"));
        NewEmployeeActivity open = next(d, NewEmployeeActivity.class);
        settle("details", () -> text(open, R.id.editTitle).equals("Foreman"));
        assertFalse(open.findViewById(R.id.editTitle).isEnabled());
        // In view mode the Safety Meetings button opens SaftymeetingActivity with the employee's
        // user_id in the "directary_id" extra.
        tap(open, R.id.SafetyMeetingsBtn);
        Intent meetings = shadowOf(open).getNextStartedActivity();
        assertEquals(SaftymeetingActivity.class.getName(), meetings.getComponent().getClassName());
        assertEquals(row.get("user_id").getAsString(), meetings.getStringExtra("directary_id"));
        // While the button reads "Edit", the first tap only unlocks the fields and the second tap
        // saves. row is the store's own object, so the update shows on it without a new lookup.
        tap(open, R.id.SaveBtn);
        assertTrue(open.findViewById(R.id.editTitle).isEnabled());
        type(open, R.id.editTitle, "Supervisor");
        tap(open, R.id.SaveBtn);
        settle("employee updated", () -> text(open, R.id.SaveBtn).equals("Edit"));
        assertEquals("Supervisor", row.get("title").getAsString());
    }

    /**
     * Certificates hang off an employee record. They are added through AddCertificate, listed in
     * certificateList, reopened by tapping a row, and removed with the row's delete button after a
     * confirmation.
     */
    @Test
    public void employeeCertificatesAddEditDelete() {
        JsonObject emp = person("Ann", "Baker", "2", "0");
        DirectartActivity d = directory();
        tapRow(d, R.id.employeeRecyleView, names(d, R.id.employeeRecyleView).indexOf("Ann Baker"));
        NewEmployeeActivity e = next(d, NewEmployeeActivity.class);
        settle("details", () -> text(e, R.id.editFname).equals("Ann"));
        // The record is unlocked first, before a certificate is added.
        tap(e, R.id.SaveBtn);
        tap(e, R.id.addCertificate);
        AddCertificate add = next(e, AddCertificate.class);
        tap(add, R.id.SaveBtn);
        // AddCertificate reports a missing field in an alert dialog rather than a toast, so
        // dialogText reads it.
        assertEquals("Please enter Subject.", dialogText());
        type(add, R.id.editSubject, "Forklift");
        type(add, R.id.editCertificateNumber, "F-1");
        tap(add, R.id.SaveBtn);
        // The dialog activity finishes by itself once the server has accepted the certificate.
        settle("certificate added", add::isFinishing);
        returnTo(e, add);
        ListView list = e.findViewById(R.id.certificateList);
        settle("certificate listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        JsonObject cert = server.store().find("certificates", "directory_id", emp.get("user_id").getAsString());
        assertEquals("F-1", cert.get("certificate_number").getAsString());
        // The row shows the certificate number; it is read by inflating row 0 through the adapter.
        assertEquals("F-1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textCerti)).getText().toString());

        // Clicking a row's view opens the same AddCertificate screen, prefilled for editing.
        list.getAdapter().getView(0, null, list).performClick();
        AddCertificate edit = next(e, AddCertificate.class);
        assertEquals("Forklift", text(edit, R.id.editSubject));
        type(edit, R.id.editSubject, "Forklift operator");
        tap(edit, R.id.SaveBtn);
        settle("certificate updated", edit::isFinishing);
        assertEquals("Forklift operator", cert.get("subject").getAsString());
        returnTo(e, edit);

        settle("list reloaded", () -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        // Delete asks first; pressing the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle("certificate deleted", () -> list.getAdapter().getCount() == 0);
        assertTrue(server.store().table("certificates").isEmpty());
    }

    /**
     * An unsaved change to the emergency contact makes cancel stay on the screen and ask whether
     * to save, instead of finishing.
     */
    @Test
    public void editedEmergencyContactAsksBeforeCancel() {
        person("Ann", "Baker", "2", "0");
        DirectartActivity d = directory();
        tapRow(d, R.id.employeeRecyleView, names(d, R.id.employeeRecyleView).indexOf("Ann Baker"));
        NewEmployeeActivity e = next(d, NewEmployeeActivity.class);
        settle("details", () -> text(e, R.id.editFname).equals("Ann"));
        tap(e, R.id.SaveBtn);
        type(e, R.id.editEmergencyContact, "Bob Baker");
        tap(e, R.id.cancel);
        assertFalse(e.isFinishing());
        assertEquals("Do you want to Save your Changes?", dialogMessage());
    }

    /**
     * Contractor creation checks company name, then email format, then a phone number; "rob@acme"
     * fails the format check. Insurance and licence rows are entered in child dialogs before the
     * contractor exists. After the save, the store holds both rows under its user_id.
     */
    @Test
    public void contractorAddWithInsuranceAndLicenceThenListRefreshes() {
        DirectartActivity d = directory();
        tap(d, R.id.contractorsBtn);
        tap(d, R.id.AddBtn);
        NewContracterActivity c = next(d, NewContracterActivity.class);
        tap(c, R.id.SaveBtn);
        assertEquals("Please enter company name.", ShadowToast.getTextOfLatestToast());
        type(c, R.id.editCompanyName, "Acme Roofing");
        type(c, R.id.editFname, "Rob");
        type(c, R.id.editLname, "Stone");
        type(c, R.id.editEmail, "rob@acme");
        tap(c, R.id.SaveBtn);
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        type(c, R.id.editEmail, "rob@acme.com");
        tap(c, R.id.SaveBtn);
        assertEquals("Enter Call Or Phone number", ShadowToast.getTextOfLatestToast());
        type(c, R.id.editPhone, "5550109999");
        assertEquals("(555) 010-9999", text(c, R.id.editPhone));

        tap(c, R.id.addInsurance);
        AddInsurance ins = next(c, AddInsurance.class);
        tap(ins, R.id.SaveBtn);
        assertEquals("Please enter Policy Type.", dialogText());
        // fillRow types type, name and date, and expects the dialog to finish at once.
        fillRow(ins, "General liability", "GL-77", "12/31/2030");
        returnTo(c, ins);
        tap(c, R.id.addPolicy);
        AddPolicy lic = next(c, AddPolicy.class);
        fillRow(lic, "Roofing", "R-5", "06/30/2029");
        returnTo(c, lic);
        // Only the insurance row lands in insuranceList; the licence row is not counted there.
        assertEquals(1, ((ListView) c.findViewById(R.id.insuranceList)).getAdapter().getCount());

        tap(c, R.id.SaveBtn);
        settle("contractor saved", () -> text(c, R.id.SaveBtn).equals("Edit"));
        JsonObject row = server.store().find("directory", "company_name", "Acme Roofing");
        // Contractors are stored with type "4". Their insurance and licence rows share the
        // insurance_licenses table and are told apart by kind, "insurance" or "licenses".
        assertEquals("4", row.get("type").getAsString());
        List<JsonObject> rows = server.store().where("insurance_licenses", "directory_id", row.get("user_id").getAsString());
        assertEquals(2, rows.size());
        assertEquals("GL-77", server.store().find("insurance_licenses", "kind", "insurance").get("name").getAsString());
        assertEquals("R-5", server.store().find("insurance_licenses", "kind", "licenses").get("name").getAsString());
        tap(c, R.id.cancel);
        // Closing after a save hands result code 10 to the directory, whose contractor tab then
        // shows the new name.
        assertEquals(10, shadowOf(c).getResultCode());
        returnTo(d, c);
        settle("list refreshed", () -> names(d, R.id.contracterRecyleViewt).contains("Rob Stone"));
    }

    /**
     * Starts from a contractor and one insurance row put straight into the store, so the detail
     * screen must load both from the server.
     */
    @Test
    public void contractorOpenEditAndSwipeDeleteARow() {
        JsonObject con = person("Sam", "Hill", "4", "0");
        con.addProperty("company_name", "Hill Electric");
        con.addProperty("phone", "(555) 010-4444");
        JsonObject ins = new JsonObject();
        // directory_id ties the row to the contractor's user_id, and kind "insurance" places it in
        // insuranceList.
        ins.addProperty("id", 7);
        ins.addProperty("directory_id", con.get("user_id").getAsString());
        ins.addProperty("kind", "insurance");
        ins.addProperty("type", "Auto");
        ins.addProperty("name", "A-1");
        ins.addProperty("expire_date", "01/01/2030");
        server.store().table("insurance_licenses").add(ins);
        DirectartActivity d = directory();
        tap(d, R.id.contractorsBtn);
        settle("contractors", () -> names(d, R.id.contracterRecyleViewt).contains("Sam Hill"));
        tapRow(d, R.id.contracterRecyleViewt, 0);
        NewContracterActivity c = next(d, NewContracterActivity.class);
        settle("details", () -> text(c, R.id.editCompanyName).equals("Hill Electric"));
        assertFalse(c.findViewById(R.id.editCompanyName).isEnabled());
        ListView list = c.findViewById(R.id.insuranceList);
        assertEquals(1, list.getAdapter().getCount());
        // The record is unlocked before the row's delete button is used. The delete reaches the
        // store at once, before the contractor itself is saved again.
        tap(c, R.id.SaveBtn);
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle("row deleted", () -> list.getAdapter().getCount() == 0);
        assertTrue(server.store().table("insurance_licenses").isEmpty());
        type(c, R.id.editTitle, "Owner");
        tap(c, R.id.SaveBtn);
        settle("contractor updated", () -> text(c, R.id.SaveBtn).equals("Edit"));
        assertEquals("Owner", con.get("title").getAsString());
        assertFalse(c.findViewById(R.id.editTitle).isEnabled());
    }

    /**
     * Adds a project with a name and ID, then reopens it read-only and renames it and changes its
     * status. It then saves again after the store has lost the row, to see how a server refusal is
     * shown.
     */
    @Test
    public void projectAddOpenAndEditWithServerRefusalShown() {
        DirectartActivity d = directory();
        tap(d, R.id.projectsBtn);
        tap(d, R.id.AddBtn);
        NewProject p = next(d, NewProject.class);
        tap(p, R.id.SaveBtn);
        assertEquals("Enter Project Name", ShadowToast.getTextOfLatestToast());
        type(p, R.id.editCompanyName, "Main St Renovation");
        type(p, R.id.editId, "P-100");
        tap(p, R.id.SaveBtn);
        settle("project saved", () -> text(p, R.id.SaveBtn).equals("Edit"));
        JsonObject row = server.store().find("projects", "project_id", "P-100");
        // New projects are stored with is_deleted "0"; choosing status position 1 later turns this
        // into "1".
        assertEquals("0", row.get("is_deleted").getAsString());
        tap(p, R.id.cancel);
        returnTo(d, p);
        settle("list refreshed", () -> rv(d, R.id.peojectRecyleView).getAdapter().getItemCount() == 1);

        // Project rows have no userName view, so the tap goes to txtprojectName.
        tapRow(d, R.id.peojectRecyleView, 0, R.id.txtprojectName);
        NewProject open = next(d, NewProject.class);
        settle("details", () -> text(open, R.id.editCompanyName).equals("Main St Renovation"));
        assertFalse(open.findViewById(R.id.editCompanyName).isEnabled());
        tap(open, R.id.SaveBtn);
        type(open, R.id.editCompanyName, "Main St Renovation II");
        ((Spinner) open.findViewById(R.id.spinnerStatus)).setSelection(1);
        tap(open, R.id.SaveBtn);
        settle("project updated", () -> text(open, R.id.SaveBtn).equals("Edit"));
        assertEquals("1", row.get("is_deleted").getAsString());
        assertEquals("Main St Renovation II", row.get("project_name").getAsString());

        // Emptying the projects table makes the next update fail. The toast record is reset, so
        // the wait sees only this save's message.
        server.store().table("projects").clear();
        ShadowToast.reset();
        // Two taps: the first unlocks the fields and the second saves. After the refusal the
        // button still reads "Save" rather than "Edit".
        tap(open, R.id.SaveBtn);
        tap(open, R.id.SaveBtn);
        settle("refusal shown", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("Save", text(open, R.id.SaveBtn));
    }

    /**
     * Covers the list screen: paging of the employee tab, the contractor tab with its call and
     * email buttons, the search box, and the status filter in the side drawer.
     */
    @Test
    public void listTabsSearchFilterPagingAndActions() {
        for (int i = 0; i < 27; i++) person("Worker" + i, "Crew", "2", "0"); // and the seeded admin
        person("Zed", "Archer", "2", "1");
        person("Con", "Tractor", "3", "0").addProperty("cell", "(555) 010-1111");
        DirectartActivity d = directory();
        // The first page holds 25 rows, so only 25 of the stored employees show before any scroll.
        assertEquals(25, rv(d, R.id.employeeRecyleView).getAdapter().getItemCount());
        RecyclerView list = laidOut(d, R.id.employeeRecyleView);
        // Scrolling far past the end reaches the last row and brings in the next page. 28 rows
        // then show: the 27 workers plus one more. Zed Archer has is_deleted "1" and stays out of
        // the default list.
        list.scrollBy(0, 100000);
        settle("second page", () -> list.getAdapter().getItemCount() == 28);
        assertFalse(names(d, R.id.employeeRecyleView).contains("Zed Archer"));

        tap(d, R.id.contractorsBtn);
        // The type "3" row is the only one on the contractor tab.
        settle("contractors", () -> names(d, R.id.contracterRecyleViewt).equals(List.of("Con Tractor")));
        app().grantPermissions(Manifest.permission.CALL_PHONE);
        RecyclerView.ViewHolder h = laidOut(d, R.id.contracterRecyleViewt).findViewHolderForAdapterPosition(0);
        h.itemView.findViewById(R.id.phoneBtn).performClick();
        // A plain click only shows a hint. The long press starts ACTION_CALL with the row's cell
        // number as a tel: URI.
        assertEquals("Press and Hold to Make Call", ShadowToast.getTextOfLatestToast());
        h.itemView.findViewById(R.id.phoneBtn).performLongClick();
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:(555) 010-1111", call.getDataString());
        h.itemView.findViewById(R.id.emailBtn).performLongClick();
        Intent mail = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("con@example.com", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        tap(d, R.id.employeesBtn);
        type(d, R.id.editSearchlbl, "worker1");
        // "worker1" matches Worker1 and Worker10 through Worker19, eleven rows, despite the
        // lowercase w. The wait lets the search's delayed run fire.
        settle("search", () -> list.getAdapter().getItemCount() == 11);
        type(d, R.id.editSearchlbl, "");
        // Clearing the search restores all 28 rows with no wait.
        assertEquals(28, list.getAdapter().getItemCount());
        openFilter(d);
        ((Spinner) d.findViewById(R.id.spinnerStatus)).setSelection(2);
        tap(d, R.id.applyBtn);
        settle("archived", () -> names(d, R.id.employeeRecyleView).equals(List.of("Zed Archer")));
    }

    /**
     * The list fetched on opening lacks the employee stored afterwards, so Newt Hire can only
     * appear through a pull-to-refresh.
     */
    @Test
    public void pullDownAtTheTopReloadsTheList() {
        person("Ann", "Early", "2", "0");
        DirectartActivity d = directory();
        person("Newt", "Hire", "2", "0");
        assertFalse(names(d, R.id.employeeRecyleView).contains("Newt Hire"));
        View layout = d.findViewById(R.id.refreshEmployee);
        long t = SystemClock.uptimeMillis();
        // A drag at x 100 from y 20 to y 500, each event 50 ms after the one before, is a long
        // enough pull on refreshEmployee to start a reload.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, e[0], 100, e[1], 0));
        }
        settle("the reloaded list", () -> names(d, R.id.employeeRecyleView).contains("Newt Hire"));
    }

    /**
     * The first load fails while the server is down, which shows as a new toast. The server then
     * comes back with the same store, and a pull reloads the list.
     */
    @Test
    public void pullDownAfterAFailedLoadReloadsTheList() throws Exception {
        person("Ann", "Early", "2", "0");
        MainActivity main = loginToDashboard();
        // The port is kept so that the restarted server answers at the base URL the app already
        // uses.
        int port = java.net.URI.create(server.baseUrl()).getPort();
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        tap(main, R.id.layoutDirectary);
        DirectartActivity d = next(main, DirectartActivity.class);
        waitFor("the failure", () -> ShadowToast.shownToastCount() > toasts);
        // Passing the old store keeps Ann Early's row.
        server = new stub.server.BackendServer(port, server.store());
        server.start();
        View layout = d.findViewById(R.id.refreshEmployee);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, e[0], 100, e[1], 0));
        }
        settle("the reloaded list", () -> names(d, R.id.employeeRecyleView).contains("Ann Early"));
    }

    /**
     * Covers quick adds from pickers. A contact is added from the directory picker opened by the
     * incident filter, and a project from the project picker of a new incident.
     */
    @Test
    public void quickAddOfAContactAndOfAProjectFromThePickers() {
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutIncident);
        IncidentsActivity inc = next(main, IncidentsActivity.class);
        openFilter(inc);
        tap(inc, R.id.txtFilterEmployee);
        SelectDirectory sd = next(inc, SelectDirectory.class);
        // Waits until the picker has loaded its list before adding.
        settle("directory", () -> ConstantData.directoryAllListwithLeads != null);
        tap(sd, R.id.AddBtn);
        AddEmployee add = next(sd, AddEmployee.class);
        tap(add, R.id.SaveBtn);
        // AddEmployee reports missing first name and then missing title in an alert dialog, read
        // here by dialogText.
        assertEquals("Please enter first name", dialogText());
        type(add, R.id.editFname, "Quinn");
        type(add, R.id.editLname, "Park");
        tap(add, R.id.SaveBtn);
        assertEquals("Please enter Title.", dialogText());
        type(add, R.id.edittitle, "Laborer");
        type(add, R.id.editPhone, "5550107777");
        tap(add, R.id.SaveBtn);
        settle("contact added", add::isFinishing);
        // A finished quick add returns result code 73. The contact is stored as an employee, type
        // "2", with its phone formatted.
        assertEquals(73, shadowOf(add).getResultCode());
        JsonObject row = server.store().find("directory", "first_name", "Quinn");
        assertEquals("2", row.get("type").getAsString());
        assertEquals("(555) 010-7777", row.get("phone").getAsString());
        // Nulling the cache lets the next wait tell the picker's reload apart from the list it
        // already held.
        ConstantData.directoryAllListwithLeads = null;
        returnTo(sd, add);
        settle("picker reloaded", () -> ConstantData.directoryAllListwithLeads != null
                && ConstantData.directoryAllListwithLeads.stream().anyMatch(x -> x.getFirst_name().equals("Quinn")));
        // Ticking the new contact and confirming writes its name into the filter field.
        SelectDirectoryTest.selectDirectoryTick(sd, R.id.ContactList, "Quinn Park");
        SelectDirectoryTest.selectDirectoryOk(inc, sd);
        assertEquals("Quinn Park", text(inc, R.id.txtFilterEmployee));

        tap(inc, R.id.AddBtn);
        NewincidentsActivity ni = next(inc, NewincidentsActivity.class);
        tap(ni, R.id.txtProject);
        ProrjectIncidentsDialog pid = next(ni, ProrjectIncidentsDialog.class);
        // The project picker's add button opens AddProject, which checks the name with a toast.
        tap(pid, R.id.AddBtn);
        AddProject ap = next(pid, AddProject.class);
        tap(ap, R.id.SaveBtn);
        assertEquals("Enter Project Name", ShadowToast.getTextOfLatestToast());
        type(ap, R.id.editCompanyName, "Yard Expansion");
        tap(ap, R.id.SaveBtn);
        settle("project added", ap::isFinishing);
        // The saved project comes back as a serialized ProjectData under "data", carrying the id
        // the server gave it; the picker then finishes too.
        ProjectData added = (ProjectData) shadowOf(ap).getResultIntent().getSerializableExtra("data");
        assertEquals(server.store().find("projects", "project_name", "Yard Expansion").get("id").getAsString(), added.getId());
        returnTo(pid, ap);
        assertTrue(pid.isFinishing());
    }

    // ---- helpers ----

    /** Logs in and opens the Directory tile; the employee tab's first page has arrived. */
    private DirectartActivity directory() {
        // Returns only once the employee list has an adapter, so callers can read rows at once.
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutDirectary);
        DirectartActivity d = next(main, DirectartActivity.class);
        settle("employees", () -> rv(d, R.id.employeeRecyleView).getAdapter() != null);
        return d;
    }

    /** Taps the filter button; Robolectric never draws, so the drawer's slide is then finished at once. */
    private static void openFilter(Activity a) {
        // Tapping the button alone leaves the drawer mid-slide. Opening it without animation and
        // idling the looper lets the drawer's spinner and apply button be used straight away.
        tap(a, R.id.filterBtn);
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(Gravity.RIGHT, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A directory row of the seeded company, put in the store as the app's own saves shape it. */
    private JsonObject person(String first, String last, String type, String deleted) {
        JsonObject row = new JsonObject();
        // user_id counts up from 100 by the table's current size, so each call gets a fresh id:
        // with 3 rows already stored, the new one gets "103".
        row.addProperty("user_id", String.valueOf(100 + server.store().table("directory").size()));
        row.addProperty("company_id", "1");
        row.addProperty("first_name", first);
        row.addProperty("last_name", last);
        row.addProperty("title", "");
        row.addProperty("email", first.toLowerCase() + "@example.com");
        row.addProperty("type", type);
        // type and orig_type hold the same value. An is_deleted of "1" marks the row archived for
        // the status filter.
        row.addProperty("orig_type", type);
        row.addProperty("is_deleted", deleted);
        row.addProperty("assigned_projects", "");
        server.store().table("directory").add(row);
        return row;
    }

    /**
     * Fills the three fields that AddInsurance and AddPolicy share, then saves. The dialog must
     * finish at once, without waiting on the server.
     */
    private static void fillRow(Activity a, String type, String name, String date) {
        type(a, R.id.editType, type);
        type(a, R.id.editName, name);
        type(a, R.id.editdate, date);
        tap(a, R.id.SaveBtn);
        assertTrue(a.isFinishing());
    }

    /** Hands the finished child's result to the activity that started it for a result. */
    private static void returnTo(Activity starter, Activity child) {
        // Takes the starter's oldest not-yet-taken started-for-result request, so calls must
        // follow the order in which children were started.
        ShadowActivity.IntentForResult sent = shadowOf(starter).getNextStartedActivityForResult();
        shadowOf(starter).receiveResult(sent.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Resumes the starter as a real return would, then drains the looper so work posted on
        // resume runs before the caller checks anything.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(starter);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like waitFor, but lets the app's delayed posts (debounce, upload delay) run too. */
    private static void settle(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll moves the main looper clock 250 ms forward, running the delayed posts due
            // by then, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView rv(Activity a, int id) {
        return a.findViewById(id);
    }

    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView list = rv(a, id);
        // An exact 480 by 600 measure makes the RecyclerView lay out and bind the rows that fit.
        // Rows beyond that get no holder, and findViewHolderForAdapterPosition returns null for
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        return list;
    }

    private static void tapRow(Activity a, int id, int position) {
        tapRow(a, id, position, R.id.userName);
    }

    private static void tapRow(Activity a, int id, int position, int viewId) {
        // Waits until the wanted row exists, since the list may still be loading.
        settle("rows", () -> rv(a, id).getAdapter() != null && rv(a, id).getAdapter().getItemCount() > position);
        laidOut(a, id).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names the list's rows show, in order. */
    private static List<String> names(Activity a, int id) {
        RecyclerView list = laidOut(a, id);
        List<String> out = new java.util.ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row gets a fresh holder bound directly, so names beyond the laid-out area are
            // read too.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            // The cast is needed because bindViewHolder is typed to the adapter's own holder
            // class.
            @SuppressWarnings("unchecked") RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            ad.bindViewHolder(h, i);
            View name = h.itemView.findViewById(R.id.userName);
            // Employee and contractor rows show userName; project rows fall back to
            // txtprojectName.
            out.add(((TextView) (name != null ? name : h.itemView.findViewById(R.id.txtprojectName))).getText().toString());
        }
        return out;
    }

    /** Message of the latest dialog showing one (BaseActivity.AlartMsg uses the appcompat AlertDialog). */
    private static String dialogText() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest and returns the first dialog that has a message view;
        // returns null if none has one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).findViewById(android.R.id.message);
            if (message != null) return message.getText().toString();
        }
        return null;
    }

    /** A gallery pick: a small PNG served by a content provider that also answers the orientation query. */
    private static Uri photo() throws Exception {
        // Registers Photos under the authority dirtest.photos, so queries on the URI reach it.
        Robolectric.setupContentProvider(Photos.class, "dirtest.photos");
        Uri uri = Uri.parse("content://dirtest.photos/1");
        // An empty 40 by 30 bitmap is compressed to PNG, and those bytes are what the resolver
        // returns when the app opens the URI.
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Answers a gallery's orientation query (0 degrees). */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection as its columns and carries a single row.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{0});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes are ignored: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
