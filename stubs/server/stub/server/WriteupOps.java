/*
 * Stands in for the app's backend (service.php): the ops of employee write-ups, written from the app's calls
 * (EmployeeWriteUpActivity, NewEmpWriteUpActivity).
 */
package stub.server;

import static stub.server.Answers.ids;
import static stub.server.Answers.now;
import static stub.server.Answers.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * get_employee_writeups, add_employee_writeup, get_employee_writeup_detail, update_employee_writeup
 * and get_custom_data. A "writeups" row has the WritesUpsData fields plus user_id; its attachments
 * are "files" rows carrying its writeup_id (as delete_file finds them by image_id).
 */
public final class WriteupOps {
    private WriteupOps() {
    }

    public static void register(BackendServer server) {
        server.register("get_employee_writeups", WriteupOps::list);
        server.register("add_employee_writeup", WriteupOps::add);
        server.register("get_employee_writeup_detail", WriteupOps::detail);
        server.register("update_employee_writeup", WriteupOps::update);
        server.register("get_custom_data", WriteupOps::customData);
    }

    /** The company's write-ups, newest first, narrowed by filter[] (employee ids, MM/dd/yyyy dates, discipline key, occurrence type id), search and page. */
    static JsonObject list(Request req) {
        JsonObject company = req.store.find("companies", "company_id", req.get("company_id"));
        if (company == null) return Answers.fail("Unknown company.");
        JsonObject f = req.filter();
        Set<String> employees = new HashSet<>(ids(str(f, "employee")));
        Date from = day(str(f, "start_date")), to = day(str(f, "end_date"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.store.where("writeups", "company_id", req.get("company_id"))) {
            Date date = day(str(row, "writeup_date"));
            if (!employees.isEmpty() && !employees.contains(str(row, "employee_id"))) continue;
            if (from != null && (date == null || date.before(from))) continue;
            if (to != null && (date == null || date.after(to))) continue;
            if (!str(f, "discipline_type").isEmpty() && !str(f, "discipline_type").equals(str(row, "discipline_type"))) continue;
            if (!str(f, "occurrence_type").isEmpty() && !str(f, "occurrence_type").equals(str(row, "occurrence_type"))) continue;
            rows.add(row);
        }
        Collections.reverse(rows);
        JsonArray data = new JsonArray();
        for (JsonObject row : Answers.page(rows, req, "employee_fullname", "user_fullname", "discipline_type_name", "occurrence_type_name", "writeup_date", "notes")) {
            data.add(full(req.store, row));
        }
        JsonObject answer = Answers.ok("", data);
        answer.addProperty("company_date_format", str(company, "date_format"));
        return answer;
    }

    static JsonObject add(Request req) {
        JsonObject row = new JsonObject();
        row.addProperty("writeup_id", req.store.nextId("writeups"));
        String error = fill(req, row);
        if (error != null) return Answers.fail(error);
        row.addProperty("user_id", req.get("user_id"));
        row.addProperty("prepared_by", req.get("prepared_by"));
        row.addProperty("user_fullname", name(req.store, req.get("prepared_by")));
        row.addProperty("date_added", now("MM/dd/yyyy"));
        row.addProperty("time_added", now("hh:mm a"));
        row.addProperty("is_deleted", "0");
        req.store.table("writeups").add(row);
        return Answers.ok("Employee Write-Up added successfully.", full(req.store, row));
    }

    static JsonObject detail(Request req) {
        JsonObject row = find(req);
        if (row == null) return Answers.fail("Write-up not found.");
        return Answers.ok("", full(req.store, row));
    }

    static JsonObject update(Request req) {
        JsonObject row = find(req);
        if (row == null) return Answers.fail("Write-up not found.");
        JsonObject changed = row.deepCopy();
        String error = fill(req, changed);
        if (error != null) return Answers.fail(error);
        for (String k : changed.keySet()) row.add(k, changed.get(k));
        return Answers.ok("Employee Write-Up updated successfully.", full(req.store, row));
    }

    /** The items of the custom list named by types[] (the type_id of the company's custom_item_list type) as TypeData reads them. */
    static JsonObject customData(Request req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : req.store.where("custom_data", "company_id", req.get("company_id"))) {
            if (str(item, "type_id").equals(req.get("types"))) items.add(item);
        }
        return Answers.ok("", Answers.array(items));
    }

    private static JsonObject find(Request req) {
        JsonObject row = req.store.find("writeups", "writeup_id", req.get("writeup_id"));
        return row != null && str(row, "company_id").equals(req.get("company_id")) ? row : null;
    }

    /** Copies the sent fields into the row (employee and date required), names its types, marks it modified and stores the new attachments. */
    private static String fill(Request req, JsonObject row) {
        if (req.get("employee_id").isEmpty() || person(req.store, req.get("employee_id")) == null) return "Please select Employee";
        if (day(req.get("writeup_date")) == null) return "Please select Date.";
        for (String k : Arrays.asList("company_id", "employee_id", "writeup_date", "discipline_type", "occurrence_type", "notes", "witness", "signature", "incident_id")) {
            row.addProperty(k, req.get(k));
        }
        Store s = req.store;
        row.addProperty("employee_fullname", name(s, req.get("employee_id")));
        String discipline = "";
        for (JsonObject t : s.where("types", "key", req.get("discipline_type"))) discipline = str(t, "name");
        JsonObject custom = s.find("custom_data", "item_id", req.get("discipline_type"));
        if (discipline.isEmpty() && custom != null) discipline = str(custom, "name");
        row.addProperty("discipline_type_name", discipline);
        JsonObject occurrence = req.get("occurrence_type").isEmpty() ? null : s.find("types", "type_id", req.get("occurrence_type"));
        row.addProperty("occurrence_type_name", occurrence == null ? "" : str(occurrence, "name"));
        row.addProperty("email_subject", "Employee Write-Up " + str(row, "employee_fullname") + " " + str(row, "writeup_date"));
        row.addProperty("modified_by", name(s, req.get("user_id")));
        row.addProperty("date_modified", now("MM/dd/yyyy"));
        row.addProperty("time_modified", now("hh:mm a"));
        for (String url : req.all("aws_files_url")) {
            JsonObject sent = JsonParser.parseString(url).getAsJsonObject();
            JsonObject file = new JsonObject();
            file.addProperty("image_id", s.nextId("files"));
            file.addProperty("file_path", str(sent, "file_url"));
            file.addProperty("file_name", str(sent, "file_url").substring(str(sent, "file_url").lastIndexOf('/') + 1));
            file.addProperty("title", str(file, "file_name"));
            file.addProperty("is_image", str(sent, "is_image"));
            file.addProperty("module_key", "employee_writeups");
            file.addProperty("writeup_id", str(row, "writeup_id"));
            file.addProperty("company_id", req.get("company_id"));
            file.addProperty("user_id", req.get("user_id"));
            s.table("files").add(file);
        }
        return null;
    }

    /** The row with its witnesses (attendees_details) and attachments (aws_files) as WritesUpsData reads them. */
    private static JsonObject full(Store s, JsonObject row) {
        JsonObject out = row.deepCopy();
        JsonArray witnesses = new JsonArray();
        for (String id : ids(str(row, "witness"))) {
            JsonObject p = person(s, id);
            JsonObject w = new JsonObject();
            w.addProperty("writeup_id", str(row, "writeup_id"));
            w.addProperty("company_id", str(row, "company_id"));
            w.addProperty("user_id", id);
            w.addProperty("directory_id", p == null ? "" : str(p, "directory_id"));
            w.addProperty("type", p == null ? "" : str(p, "type"));
            w.addProperty("fullname", name(s, id));
            witnesses.add(w);
        }
        out.add("attendees_details", witnesses);
        out.add("aws_files", Answers.array(s.where("files", "writeup_id", str(row, "writeup_id"))));
        return out;
    }

    private static JsonObject person(Store s, String id) {
        JsonObject dir = s.find("directory", "user_id", id);
        return dir != null ? dir : s.find("users", "user_id", id);
    }

    private static String name(Store s, String id) {
        JsonObject p = person(s, id);
        return p == null ? "" : (str(p, "first_name") + " " + str(p, "last_name")).trim();
    }

    private static Date day(String mmddyyyy) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            f.setLenient(false);
            return f.parse(mmddyyyy);
        } catch (ParseException e) {
            return null;
        }
    }
}
