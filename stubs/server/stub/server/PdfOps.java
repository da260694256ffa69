/*
 * Stands in for the app's backend (service.php): the ops of records' PDFs and emailed PDFs, written
 * from the app's calls (PDFViewActivty downloads GET service.php?op=pdf_...; AddEmail posts the same
 * ops with action=send).
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PdfOps {
    private PdfOps() {
    }

    /** op -> table, id field the app sends, id field of the stored row, title. */
    private static final String[][] RECORDS = {
            {"pdf_safety_meeting", "safety_meetings", "meeting_id", "meeting_id", "Safety Meeting"},
            {"pdf_safety_meeting_individual", "safety_meetings", "meeting_id", "meeting_id", "Safety Meeting"},
            {"pdf_incident", "incidents", "incident_id", "incident_id", "Incident"},
            {"pdf_employee_writes", "writeups", "writeup_id", "writeup_id", "Employee Write-Up"},
            {"pdf_checklist", "checklists", "checklist_id", "checklist_id", "Form / Checklist"},
            {"pdf_files", "files", "files", "image_id", "Files"},
    };

    public static void register(BackendServer server) {
        for (String[] r : RECORDS) server.register(r[0], req -> pdf(req, r));
    }

    /** A PDF of the stored record(s): downloaded as is, or with action=send put into the outbox. */
    static JsonObject pdf(Request req, String[] r) throws IOException {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : req.get(r[2]).split(",")) {
            JsonObject row = id.isEmpty() ? null : req.store.find(r[1], r[3], id);
            if (row != null) rows.add(row);
        }
        if (rows.isEmpty()) return Answers.fail("No record found for this PDF.");
        byte[] pdf = render(r[4], rows);
        if (!req.get("action").equals("send")) {
            req.reply("application/pdf", pdf);
            return null;
        }
        List<String> emails = new ArrayList<>();
        for (String e : req.all("emails")) if (!e.isEmpty()) emails.add(e);
        if (emails.isEmpty()) return Answers.fail("Please add or select contact");
        Store.Mail mail = new Store.Mail();
        mail.op = req.op;
        mail.subject = req.get("custom_subject");
        mail.message = req.get("custom_msg");
        mail.emails = emails;
        mail.pdf = pdf;
        mail.record = rows.get(0);
        req.store.outbox.add(mail);
        return Answers.ok("Email sent successfully.", null);
    }

    /** One page per record: the title, then each plain field as "name: value". */
    static byte[] render(String title, List<JsonObject> rows) throws IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            PDType1Font plain = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            for (JsonObject row : rows) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                    text.beginText();
                    text.newLineAtOffset(50, 740);
                    text.setFont(bold, 16);
                    text.showText(title);
                    text.setFont(plain, 10);
                    text.setLeading(14);
                    int lines = 0;
                    for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                        if (!e.getValue().isJsonPrimitive() || lines++ > 45) continue;
                        text.newLine();
                        String line = e.getKey() + ": " + e.getValue().getAsString();
                        text.showText(line.replaceAll("[^\\x20-\\x7E]", "?"));
                    }
                    text.endText();
                }
            }
            doc.save(out);
            return out.toByteArray();
        }
    }
}
