/*
 * Runs the app's own screens under Robolectric against a test server's store to check that a
 * record's PDF can be viewed and that PDFs or chosen files can be emailed. Each test seeds rows
 * into the store's tables, logs in to the dashboard and moves from screen to screen with inherited
 * helpers that tap views and take the next started activity. It then checks either the PDF written
 * to external storage or the mail recorded in the store's outbox. Static lists in ConstantData and
 * FileAndPhotoActivity carry state between screens and between tests, so the @Before method resets
 * them before each test. emailOneFile and emailScreen are shared entry paths that the tests build
 * on.
 */
package com.dornevio.pro;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.FileAndPhotoActivity;
import com.dornevio.pro.Activity.IncidentsActivity;
import com.dornevio.pro.Activity.MainActivity;
import com.dornevio.pro.Activity.PDFViewActivty;
import com.dornevio.pro.DialogActivity.AddEmail;
import com.dornevio.pro.DialogActivity.EmailPdfDirectory;
import com.dornevio.pro.NewActivity.NewincidentsActivity;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Utility.ConstantData;
import com.google.gson.JsonObject;
import com.safetymeetingpro.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A record's PDF viewed in the app, and a record's PDF or chosen files emailed. */
@RunWith(RobolectricTestRunner.class)
public class PdfTest extends AppTest {

    /**
     * Builds a JSON row from alternating keys and values, so row("a", "1", "b", "2") gives
     * {"a":"1","b":"2"}. Every value is stored as a string, and an odd number of arguments throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** The email directory, the files list and the Files grid's email mode are kept in statics; each test starts without them. */
    @Before
    public void clearCaches() {
        // emailsChosenFilesAndRefusesAnUnknownRecord waits for this field to turn non-null, which
        // only shows a fresh load if the field starts out null here.
        ConstantData.directoryAllListwithLeads = null;
        ConstantData.filesAndPhotosArrayList = null;
        FileAndPhotoActivity.checkboxVisible = false;
    }

    /** An incident opened from the Incidents list, its PDF viewed, then emailed through the directory. */
    @Test
    public void viewsAndEmailsAnIncidentsPdf() throws Exception {
        // The description is later looked for in the PDF's text, and email_subject is compared
        // with the mail's subject, so these strings tie the seed to the assertions.
        server.store().table("incidents").add(row("incident_id", "1", "company_incident_id", "INC-1", "company_id", "1",
                "user_id", "1", "type", "17", "incident_type_name", "Injury", "description", "Cut hand on sheet metal",
                "incident_date", "01/12/2024", "incident_time", "9:30 AM", "email_subject", "Incident Report INC-1"));
        // A directory row of type "2" that is not deleted. It is later picked by its position as
        // the last row, after the admin the store already holds.
        server.store().table("directory").add(row("user_id", "7", "company_id", "1", "type", "2", "first_name", "Lee",
                "last_name", "Lead", "display_name", "Lee Lead", "email", "lee@example.com", "is_deleted", "0"));
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutIncident);
        IncidentsActivity list = next(main, IncidentsActivity.class);
        // The first row is only clicked once the static incidents list has been filled and is
        // non-empty.
        waitFor("incidents", () -> ConstantData.incidentsArray != null && !ConstantData.incidentsArray.isEmpty());
        RecyclerView rows = list.findViewById(R.id.employeeList);
        rows.getChildAt(0).performClick();
        NewincidentsActivity incident = next(list, NewincidentsActivity.class);
        // contentEquals compares the CharSequence from getText directly, and the wait ends only
        // when the loaded incident's company id is on screen.
        waitFor("the incident", () -> "INC-1".contentEquals(((TextView) incident.findViewById(R.id.editIncident)).getText()));

        // Storage permissions are granted before the PDF is requested, because the downloaded file
        // is afterwards read back from external storage.
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(incident, R.id.viewPdfBtn);
        PDFViewActivty view = next(incident, PDFViewActivty.class);
        PDFViewPager pager = view.findViewById(R.id.pdfViewPager);
        // A non-null adapter on the pager is taken as the sign that the PDF has arrived.
        waitFor("the PDF download", () -> pager.getAdapter() != null);
        // The file is expected under a fixed folder in external storage, named after incident_id
        // 1.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Safety Pro/PDF/incident_1.pdf");
        // PDFBox opens the file and try-with-resources closes it. The document must have exactly
        // one page whose extracted text includes the seeded description.
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(1, doc.getNumberOfPages());
            assertTrue(new PDFTextStripper().getText(doc).contains("Cut hand on sheet metal"));
        }

        // The email flow starts again from the incident screen, the same screen the viewer was
        // opened from.
        tap(incident, R.id.emailpdfbtn);
        EmailPdfDirectory directory = next(incident, EmailPdfDirectory.class);
        waitFor("the directory", () -> ((ListView) directory.findViewById(R.id.ContactList)).getCount() > 0);
        ListView contacts = directory.findViewById(R.id.ContactList);
        View lee = contacts.getAdapter().getView(contacts.getCount() - 1, null, contacts); // after the seeded admin
        // The click goes to the name label inside the freshly built row view rather than to the
        // row itself.
        lee.findViewById(R.id.txtname).performClick();
        tap(directory, R.id.currentSelectedBtn); // the Selected tab takes typed addresses
        // An entry without the form of an address must raise a dialog whose message mentions a
        // valid Email. The count of two recipients later shows it was not added.
        type(directory, R.id.editEmail, "not-an-address");
        tap(directory, R.id.addEmail);
        assertTrue(dialogMessage().contains("valid Email"));
        type(directory, R.id.editEmail, "crew@example.com");
        tap(directory, R.id.addEmail);
        tap(directory, R.id.SaveBtn);
        AddEmail email = next(directory, AddEmail.class);
        // Two recipients: the picked directory contact and the one valid typed address.
        assertEquals(2, ((ListView) email.findViewById(R.id.contactListview)).getCount());
        tap(email, R.id.SaveBtn);
        // The test waits for the store's outbox to hold an entry before it reads index 0.
        waitFor("the mail", () -> !server.store().outbox.isEmpty());
        Store.Mail mail = server.store().outbox.get(0);
        // op names the kind of send. An incident's PDF goes out as pdf_incident, while files
        // checked in the grid go out as pdf_files in the third test.
        assertEquals("pdf_incident", mail.op);
        assertEquals("Incident Report INC-1", mail.subject);
        assertTrue(mail.emails.contains("lee@example.com") && mail.emails.contains("crew@example.com"));
        // The attachment's first five bytes, read as a string, must begin with the %PDF header
        // that every PDF file starts with.
        assertTrue(new String(mail.pdf, 0, 5).startsWith("%PDF"));
        // After a successful send the email screen finishes; the refused send in the third test
        // checks that the screen stays open.
        waitFor("the email screen to close", email::isFinishing);
    }

    /** A contractor as the contractor screen saves it (type "4") is listed under Contractor when files are emailed. */
    @Test
    public void emailDirectoryListsContractorsUnderContractor() {
        // Only this row should remain after the Contractor filter, so a count of 1 also shows that
        // the admin and type "2" people are left out.
        server.store().table("directory").add(row("user_id", "8", "company_id", "1", "type", "4", "first_name", "Acme",
                "last_name", "Roofing", "display_name", "Acme Roofing", "email", "acme@example.com", "is_deleted", "0"));
        EmailPdfDirectory directory = emailOneFile();
        ListView contacts = directory.findViewById(R.id.ContactList);
        waitFor("the directory", () -> contacts.getAdapter() != null && contacts.getCount() > 0);
        // The spinner opens a dialog whose Contractor option filters the same ListView in place,
        // so the same view is read again afterwards.
        tap(directory, R.id.txtSpinner);
        dialogView(R.id.txtContractor).performClick();
        assertEquals(1, contacts.getCount());
        assertEquals("Acme Roofing", ((TextView) contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.txtname)).getText().toString());
    }

    /** One stored file, checked in the Files grid in email mode; Add Email opens the email directory. */
    private EmailPdfDirectory emailOneFile() {
        // A single stored file with image_id 31. The third test finds that id in the mail's
        // record.
        server.store().table("files").add(row("image_id", "31", "company_id", "1", "file_name", "site.pdf",
                "file_path", "https://smp-test.s3.amazonaws.com/site.pdf", "date_added", "01/12/2024", "time_added", "9:30 AM"));
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutFile);
        FileAndPhotoActivity files = next(main, FileAndPhotoActivity.class);
        GridView grid = files.findViewById(R.id.gridViewLst);
        // Waiting for exactly one grid item makes position 0 this file when its checkbox is
        // clicked.
        waitFor("the files", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // Email mode is switched on before the file's checkbox is clicked.
        tap(files, R.id.emailBtn);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkbox).performClick();
        tap(files, R.id.addEmail);
        EmailPdfDirectory directory = next(files, EmailPdfDirectory.class);
        return directory;
    }

    /**
     * Opens the email screen directly, without the directory. The recipients go into the static
     * seletedHashMap keyed by user_id, which is replaced with a fresh map first so that no earlier
     * picks remain. The intent carries the screen kind, a fixed subject and the record id.
     */
    private AddEmail emailScreen(String screen, String id, Employee... to) {
        ConstantData.seletedHashMap = new HashMap<>();
        for (Employee e : to) ConstantData.seletedHashMap.put(e.getUser_id(), e);
        return start(AddEmail.class, new Intent(RuntimeEnvironment.getApplication(), AddEmail.class)
                .putExtra("screen", screen).putExtra("subject", "Safety Meeting").putExtra("id", id));
    }

    /** Files checked in the Files grid are emailed as pdf_files; an unknown record is refused. */
    @Test
    public void emailsChosenFilesAndRefusesAnUnknownRecord() {
        EmailPdfDirectory directory = emailOneFile();
        // Waits both for the screen to stay open and for the directory list to load, since
        // clearCaches set that list to null.
        waitFor("the directory", () -> !directory.isFinishing() && ConstantData.directoryAllListwithLeads != null);
        tap(directory, R.id.currentSelectedBtn);
        type(directory, R.id.editEmail, "x@example.com");
        tap(directory, R.id.addEmail);
        tap(directory, R.id.SaveBtn);
        AddEmail email = next(directory, AddEmail.class);
        tap(email, R.id.SaveBtn);
        waitFor("the mail", () -> !server.store().outbox.isEmpty());
        assertEquals("pdf_files", server.store().outbox.get(0).op);
        // The mail's record carries the checked file's image_id, which ties the send back to the
        // row seeded in emailOneFile.
        assertEquals("31", server.store().outbox.get(0).record.get("image_id").getAsString());

        // The recipient's user_id is set to the address so that emailScreen has a map key for it.
        Employee to = new Employee();
        to.setUser_id("x@example.com");
        to.setEmail("x@example.com");
        // No incident with id 404 exists in the store, so this send is expected to fail with a
        // toast.
        AddEmail unknown = emailScreen("incident", "404", to);
        tap(unknown, R.id.SaveBtn);
        waitFor("the refusal", () -> "Something went wrong Please try again".equals(ShadowToast.getTextOfLatestToast()));
        // The outbox still holds only the earlier pdf_files mail, and the screen stays open after
        // the refusal.
        assertEquals(1, server.store().outbox.size());
        assertTrue(!unknown.isFinishing());
    }
}
