/*
 * Stands in for the app's backend (service.php): the ops of incidents and OSHA events, written from the app's calls
 * (IncidentsActivity, NewincidentsActivity, AddOshaEvent).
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** get_incidents, add_incident, get_incident_detail, update_incident, add/update/delete_osha_event. */
public final class IncidentOps {
    private static final String[] FIELDS = {"project_id", "incident_time", "description", "incident_date", "emp_involved",
            "emp_notified", "witness", "any_injuries", "injury_notes", "correction_steps", "notes", "osha_violence", "osha_notes"};
    private static final String[] OSHA_FIELDS = {"directory_id", "title", "location", "classification", "days_away_work",
            "days_job_transfer", "injury_type"};

    private IncidentOps() {
    }

    public static void register(BackendServer server) {
        server.register("get_incidents", IncidentOps::list);
        server.register("add_incident", IncidentOps::add);
        server.register("update_incident", IncidentOps::update);
        server.register("get_incident_detail", IncidentOps::detail);
        server.register("add_osha_event", IncidentOps::saveOsha);
        server.register("update_osha_event", IncidentOps::saveOsha);
        server.register("delete_osha_event", IncidentOps::deleteOsha);
    }

    /** Paged (page, length) or whole (the write-up's incident picker) list, newest first, with search and filter[]. */
    static JsonObject list(Request req) {
        JsonObject f = req.filter();
        List<String> people = ids(str(f, "directory")), projects = ids(str(f, "project"));
        Date from = day(str(f, "start_date")), to = day(str(f, "end_date"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : req.store.where("incidents", "company_id", req.get("company_id"))) {
            if (!people.isEmpty() && people.stream().noneMatch(p -> ids(str(r, "emp_involved") + "," + str(r, "emp_notified") + "," + str(r, "witness")).contains(p))) continue;
            if (!projects.isEmpty() && projects.stream().noneMatch(p -> p.equals(str(r, "project_id")) || str(r, "project_id").equals(typeKey(req.store, p)))) continue;
            Date d = day(str(r, "incident_date"));
            if (from != null && (d == null || d.before(from)) || to != null && (d == null || d.after(to))) continue;
            rows.add(0, r);
        }
        JsonObject answer = Answers.ok("", Answers.array(Answers.page(rows, req, "company_incident_id", "incident_type_name", "project_name", "description", "notes", "fullname")));
        JsonObject company = req.store.find("companies", "company_id", req.get("company_id"));
        answer.addProperty("company_date_format", company == null ? "" : str(company, "date_format"));
        return answer;
    }

    static JsonObject add(Request req) {
        JsonObject user = req.user();
        if (user == null) return Answers.fail("Unknown user.");
        JsonObject row = new JsonObject();
        String id = req.store.nextId("incidents");
        row.addProperty("incident_id", id);
        row.addProperty("company_incident_id", "INC-" + id);
        row.addProperty("company_id", req.get("company_id"));
        row.addProperty("user_id", req.get("user_id"));
        row.addProperty("fullname", str(user, "first_name") + " " + str(user, "last_name"));
        row.addProperty("date_added", now("MM/dd/yyyy"));
        row.addProperty("time_added", now("hh:mm a"));
        String error = fill(req, row);
        if (error != null) return Answers.fail(error);
        req.store.table("incidents").add(row);
        return Answers.ok("Incident added successfully.", full(req.store, row));
    }

    static JsonObject update(Request req) {
        JsonObject row = req.store.find("incidents", "incident_id", req.get("incident_id"));
        JsonObject user = req.user();
        if (row == null || user == null) return Answers.fail("Incident not found.");
        JsonObject copy = row.deepCopy();
        String error = fill(req, copy);
        if (error != null) return Answers.fail(error);
        copy.addProperty("modified_by", str(user, "first_name") + " " + str(user, "last_name"));
        copy.addProperty("date_modified", now("MM/dd/yyyy"));
        copy.addProperty("time_modified", now("hh:mm a"));
        for (String k : copy.keySet()) row.add(k, copy.get(k));
        return Answers.ok("Incident updated successfully.", full(req.store, row));
    }

    static JsonObject detail(Request req) {
        JsonObject row = req.store.find("incidents", "incident_id", req.get("incident_id"));
        if (row == null || !str(row, "company_id").equals(req.get("company_id"))) return Answers.fail("Incident not found.");
        return Answers.ok("", full(req.store, row));
    }

    /** add_osha_event sends incident_id, update_osha_event event_id; both the event's fields. */
    static JsonObject saveOsha(Request req) {
        boolean add = req.op.equals("add_osha_event");
        JsonObject row = add ? new JsonObject() : req.store.find("osha_events", "event_id", req.get("event_id"));
        if (row == null) return Answers.fail("OSHA event not found.");
        if (add && req.store.find("incidents", "incident_id", req.get("incident_id")) == null) return Answers.fail("Incident not found.");
        if (req.get("directory_id").isEmpty()) return Answers.fail("Please select employee");
        for (String k : OSHA_FIELDS) row.addProperty(k, req.get(k));
        row.addProperty("directory", name(req.store, req.get("directory_id")));
        row.addProperty("classification_name", typeName(req.store, req.get("classification")));
        row.addProperty("injury_type_name", typeName(req.store, req.get("injury_type")));
        if (add) {
            row.addProperty("event_id", req.store.nextId("osha_events"));
            row.addProperty("incident_id", req.get("incident_id"));
            row.addProperty("company_id", req.get("company_id"));
            req.store.table("osha_events").add(row);
        }
        return Answers.ok(add ? "OSHA event added successfully." : "OSHA event updated successfully.", null);
    }

    static JsonObject deleteOsha(Request req) {
        if (!req.store.remove("osha_events", "event_id", req.get("event_id"))) return Answers.fail("OSHA event not found.");
        return Answers.ok("OSHA event deleted successfully.", null);
    }

    /** Copies the sent fields into the row (type and description required), and stores the new attachments. */
    private static String fill(Request req, JsonObject row) {
        if (req.get("incident_type").isEmpty()) return "Please select Incident Type";
        if (req.get("description").trim().isEmpty()) return "Please enter Incident Description";
        for (String k : FIELDS) row.addProperty(k, req.get(k));
        row.addProperty("notified_date", req.get("notify_date"));
        row.addProperty("notified_time", req.get("notify_time"));
        row.addProperty("type", req.get("incident_type"));
        row.addProperty("incident_type_name", typeName(req.store, req.get("incident_type")));
        row.addProperty("type_name", str(row, "incident_type_name"));
        JsonObject project = req.store.find("projects", "id", req.get("project_id"));
        JsonObject type = req.store.find("types", "key", req.get("project_id"));
        row.addProperty("project_name", project != null ? str(project, "project_name") : type != null ? str(type, "name") : "");
        row.addProperty("email_subject", "Incident Report " + str(row, "company_incident_id"));
        for (String url : req.all("aws_files_url")) {
            JsonObject sent = JsonParser.parseString(url).getAsJsonObject();
            JsonObject file = new JsonObject();
            file.addProperty("image_id", req.store.nextId("files"));
            file.addProperty("file_path", str(sent, "file_url"));
            file.addProperty("file_name", str(sent, "file_url").substring(str(sent, "file_url").lastIndexOf('/') + 1));
            file.addProperty("title", str(file, "file_name"));
            file.addProperty("is_image", str(sent, "is_image"));
            file.addProperty("module_key", "incidents");
            file.addProperty("incident_id", str(row, "incident_id"));
            file.addProperty("company_id", req.get("company_id"));
            file.addProperty("user_id", req.get("user_id"));
            req.store.table("files").add(file);
        }
        return null;
    }

    /** The row with its contacts (involved, notified, witnesses), OSHA events and attachments as IncidentsData reads them. */
    private static JsonObject full(Store s, JsonObject row) {
        JsonObject out = row.deepCopy();
        JsonArray contacts = new JsonArray();
        String[][] kinds = {{"emp_involved", "inc_involved"}, {"emp_notified", "inc_notified"}, {"witness", "inc_witness"}};
        for (String[] kind : kinds) {
            JsonObject type = s.find("types", "key", kind[1]);
            for (String id : ids(str(row, kind[0]))) {
                JsonObject c = new JsonObject();
                JsonObject dir = person(s, id);
                c.addProperty("type_id", type == null ? "" : str(type, "type_id"));
                c.addProperty("directory_id", id);
                c.addProperty("dir_type", dir == null ? "" : str(dir, "type"));
                c.addProperty("fullname", name(s, id));
                c.addProperty("company_id", str(row, "company_id"));
                contacts.add(c);
            }
        }
        out.add("contacts", contacts);
        out.add("osha_events", Answers.array(s.where("osha_events", "incident_id", str(row, "incident_id"))));
        out.add("aws_files", Answers.array(s.where("files", "incident_id", str(row, "incident_id"))));
        return out;
    }

    private static JsonObject person(Store s, String id) {
        JsonObject dir = s.find("directory", "user_id", id);
        if (dir == null) dir = s.find("directory", "directory_id", id);
        return dir != null ? dir : s.find("users", "user_id", id);
    }

    private static String name(Store s, String id) {
        JsonObject p = person(s, id);
        return p == null ? "" : (str(p, "first_name") + " " + str(p, "last_name")).trim();
    }

    private static String typeName(Store s, String typeId) {
        JsonObject t = typeId.isEmpty() ? null : s.find("types", "type_id", typeId);
        return t == null ? "" : str(t, "name");
    }

    /** The key of a type row (a project location such as the office), as the incident stores it in project_id. */
    private static String typeKey(Store s, String typeId) {
        JsonObject t = typeId.isEmpty() ? null : s.find("types", "type_id", typeId);
        return t == null ? null : str(t, "key");
    }

    private static Date day(String mmddyyyy) {
        try {
            return new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(mmddyyyy);
        } catch (ParseException e) {
            return null;
        }
    }
}
