package com.dornevio.pro;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import com.dornevio.pro.Activity.PDFViewActivty;
import com.dornevio.pro.DialogActivity.AddEmail;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Utility.ConstantData;
import com.google.gson.JsonObject;
import com.safetymeetingpro.R;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A record's PDF viewed in the app, and a record's PDF or chosen files emailed. */
@RunWith(RobolectricTestRunner.class)
public class PdfTest extends AppTest {

    private JsonObject meeting() {
        JsonObject m = new JsonObject();
        m.addProperty("meeting_id", "5");
        m.addProperty("company_id", "1");
        m.addProperty("title", "Ladder Safety");
        server.store().table("safety_meetings").add(m);
        return m;
    }

    @Test
    public void viewsARecordsPdf() throws Exception {
        meeting();
        loginToDashboard();
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PDFViewActivty view = start(PDFViewActivty.class, new Intent(RuntimeEnvironment.getApplication(), PDFViewActivty.class)
                .putExtra("screen", "safety_meeting").putExtra("id", "5").putExtra("title", "Ladder Safety"));
        PDFViewPager pager = view.findViewById(R.id.pdfViewPager);
        waitFor("the PDF download", () -> pager.getAdapter() != null);
        File pdf = new File(Environment.getExternalStorageDirectory(), "Safety Pro/PDF/safety_meeting_5.pdf");
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(1, doc.getNumberOfPages());
            assertTrue(new PDFTextStripper().getText(doc).contains("Ladder Safety"));
        }
    }

    private AddEmail emailScreen(String screen, String id, Employee... to) {
        ConstantData.seletedHashMap = new HashMap<>();
        for (Employee e : to) ConstantData.seletedHashMap.put(e.getUser_id(), e);
        return start(AddEmail.class, new Intent(RuntimeEnvironment.getApplication(), AddEmail.class)
                .putExtra("screen", screen).putExtra("subject", "Safety Meeting").putExtra("id", id));
    }

    @Test
    public void emailsARecordsPdfToChosenAndTypedAddresses() {
        meeting();
        loginToDashboard();
        Employee lead = new Employee();
        lead.setUser_id("7");
        lead.setDisplay_name("Lee Lead");
        lead.setEmail("lee@example.com");
        AddEmail email = emailScreen("safety_meeting", "5", lead);
        type(email, R.id.editEmail, "not-an-address");
        tap(email, R.id.addEmail);
        assertTrue(dialogMessage().contains("valid Email"));
        type(email, R.id.editEmail, "crew@example.com");
        tap(email, R.id.addEmail);
        tap(email, R.id.SaveBtn);
        waitFor("the mail", () -> !server.store().outbox.isEmpty());
        Store.Mail mail = server.store().outbox.get(0);
        assertEquals("pdf_safety_meeting", mail.op);
        assertEquals("Safety Meeting", mail.subject);
        assertTrue(mail.emails.contains("lee@example.com") && mail.emails.contains("crew@example.com"));
        assertTrue(new String(mail.pdf, 0, 5).startsWith("%PDF"));
        waitFor("the screen to close", email::isFinishing);
    }

    @Test
    public void emailsChosenFilesAndRefusesAnUnknownRecord() {
        JsonObject file = new JsonObject();
        file.addProperty("image_id", "31");
        file.addProperty("file_name", "site.jpg");
        server.store().table("files").add(file);
        loginToDashboard();
        Employee to = new Employee();
        to.setUser_id("x@example.com");
        to.setEmail("x@example.com");
        ImageSelect chosen = new ImageSelect();
        chosen.setId("31");
        ConstantData.imageSelectArraySendEmail = new ArrayList<>();
        ConstantData.imageSelectArraySendEmail.add(chosen);
        AddEmail files = emailScreen("filephoto", "", to);
        tap(files, R.id.SaveBtn);
        waitFor("the mail", () -> !server.store().outbox.isEmpty());
        assertEquals("pdf_files", server.store().outbox.get(0).op);
        assertEquals("31", server.store().outbox.get(0).record.get("image_id").getAsString());

        AddEmail unknown = emailScreen("incident", "404", to);
        tap(unknown, R.id.SaveBtn);
        waitFor("the refusal", () -> "Something went wrong Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().outbox.size());
        assertTrue(!unknown.isFinishing());
    }
}
