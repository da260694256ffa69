/*
 * Stands in for the app's backend (service.php): the ops of the directory: employees, contractors, projects, certificates, pickers, written from the app's calls
 * (DirectartActivity, NewEmployeeActivity, NewContracterActivity, NewProject and the pickers).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Directory rows (table "directory", shaped as Model/Employee: type "2" employee, "3"/"4" contractor),
 * their certificates and insurance/licence rows, and projects (Model/ProjectData).
 */
public final class DirectoryOps {
    /** The Employee fields an add or update takes from the request. */
    private static final String[] FIELDS = {"first_name", "last_name", "title", "cell", "phone", "email", "image",
            "is_deleted", "emergency_name", "emergency_phone", "emergency_relationship", "company_name", "dir_color",
            "assigned_projects", "username", "password", "role_id", "app_access", "weather_zip"};
    private static final String[] ALL_FIELDS = {"user_id", "contact_id", "display_name", "first_name", "last_name",
            "title", "cell", "phone", "email", "signature", "status_name", "orig_type", "role_id", "dir_color", "app_access",
            "assigned_projects", "username", "email_signature", "notify_email", "notify_push", "notify_sms", "sort_order",
            "company_name", "company", "type", "type_name", "parent_type", "access_role", "is_deleted", "image",
            "emergency_name", "emergency_phone", "emergency_relationship", "password", "weather_zip", "added_by",
            "date_added", "time_added"};
    private static final String[] SEARCH = {"first_name", "last_name", "email", "title", "company_name", "phone", "cell"};
    private static final String[] CERTIFICATE = {"subject", "certificate_number", "receive_date", "expire_date", "notes"};

    private DirectoryOps() {
    }

    public static void register(BackendServer server) {
        server.register("get_employees", req -> list(req, "2"));
        server.register("get_contractors", req -> list(req, "3", "4"));
        server.register("get_projects", DirectoryOps::projects);
        server.register("save_employee", req -> addDirectory(req, "2"));
        server.register("add_directory", req -> addDirectory(req, "2"));
        server.register("get_employee_details", req -> detail(req, req.get("employee_id")));
        server.register("update_employee", req -> update(req, req.get("employee_id")));
        server.register("get_employee_certificates", DirectoryOps::certificates);
        server.register("add_employee_certificate", DirectoryOps::saveCertificate);
        server.register("update_employee_certificate", DirectoryOps::saveCertificate);
        server.register("delete_employee_certificate", DirectoryOps::deleteCertificate);
        server.register("save_contractor", req -> addDirectory(req, "4"));
        server.register("get_contractor_details", req -> detail(req, req.get("contractor_id")));
        server.register("update_contractor", req -> update(req, req.get("contractor_id")));
        server.register("delete_directory_insurance_license", DirectoryOps::deleteInsuranceLicense);
        server.register("add_project", DirectoryOps::saveProject);
        server.register("update_project", DirectoryOps::saveProject);
        server.register("get_project_details", DirectoryOps::projectDetail);
        server.register("get_directories", DirectoryOps::directories);
        server.register("get_directories_forms", DirectoryOps::directories);
        server.register("get_global_project_contacts", DirectoryOps::projectContacts);
    }

    /** get_contact: the company's rows of these types, status filter ("all", "1" archived, else active), search, paged by start. */
    static JsonObject list(Request req, String... types) {
        List<JsonObject> rows = byStatus(ofTypes(req, Arrays.asList(types)), req.filter());
        JsonObject answer = Answers.ok("", Answers.array(Answers.page(rows, req, SEARCH)));
        answer.addProperty("company_date_format", dateFormat(req));
        return answer;
    }

    /** Rows whose is_deleted matches the filter's status: "all" keeps all, "1" archived, anything else active. */
    private static List<JsonObject> byStatus(List<JsonObject> rows, JsonObject filter) {
        String status = filter.has("status") ? filter.get("status").getAsString() : "";
        if (status.equals("all")) return rows;
        String wanted = status.equals("1") ? "1" : "0";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (str(r, "is_deleted").equals(wanted)) out.add(r);
        return out;
    }

    private static List<JsonObject> ofTypes(Request req, List<String> types) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : req.store.where("directory", "company_id", req.get("company_id"))) {
            if (types.contains(str(r, "type"))) out.add(r);
        }
        return out;
    }

    /** save_employee, add_directory (type as sent, "2" if none) and save_contractor (type "4"). */
    static JsonObject addDirectory(Request req, String defaultType) {
        if (req.get("first_name").trim().isEmpty() || req.get("last_name").trim().isEmpty()) return Answers.fail("Please enter first and last name.");
        String type = req.get("type").isEmpty() ? defaultType : req.get("type");
        if (!type.equals("2") && req.get("company_name").trim().isEmpty()) return Answers.fail("Please enter company name.");
        JsonObject user = req.user();
        if (user == null) return Answers.fail("Unknown user.");
        JsonObject row = new JsonObject();
        for (String f : ALL_FIELDS) row.addProperty(f, "");
        String id = req.store.nextId("directory");
        while (req.store.find("users", "user_id", id) != null) id = req.store.nextId("directory");
        row.addProperty("user_id", id);
        row.addProperty("company_id", req.get("company_id"));
        row.addProperty("type", type);
        row.addProperty("orig_type", type);
        row.addProperty("type_name", type.equals("2") ? "Employee" : "Contractor");
        row.addProperty("is_deleted", "0");
        Date now = new Date();
        row.addProperty("added_by", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString());
        row.addProperty("date_added", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(now));
        row.addProperty("time_added", new SimpleDateFormat("hh:mm a", Locale.US).format(now));
        take(req, row);
        saveRows(req, id);
        req.store.table("directory").add(row);
        return Answers.ok("Saved successfully.", withRows(req.store, row));
    }

    private static void take(Request req, JsonObject row) {
        for (String f : FIELDS) if (req.params.containsKey(f)) row.addProperty(f, req.get(f));
        row.addProperty("display_name", (str(row, "first_name") + " " + str(row, "last_name")).trim());
        row.addProperty("status_name", row.get("is_deleted").getAsString().equals("1") ? "Archived" : "Active");
    }

    /** get_employee_details / get_contractor_details: the row, with a contractor's insurance and licences. */
    static JsonObject detail(Request req, String id) {
        JsonObject row = req.store.find("directory", "user_id", id);
        if (row == null) return Answers.fail("Record not found.");
        return Answers.ok("", withRows(req.store, row));
    }

    /** update_employee / update_contractor (type stays as stored; insurance[]/licenses[] rows with id 0 are added, others changed). */
    static JsonObject update(Request req, String id) {
        JsonObject row = req.store.find("directory", "user_id", id);
        if (row == null) return Answers.fail("Record not found.");
        if (req.get("first_name").trim().isEmpty() || req.get("last_name").trim().isEmpty()) return Answers.fail("Please enter first and last name.");
        take(req, row);
        saveRows(req, id);
        return Answers.ok("Updated successfully.", withRows(req.store, row));
    }

    /** Stores the request's insurance[] and licenses[] rows (JSON objects id, type, name, expire_date) for the directory id. */
    private static void saveRows(Request req, String directoryId) {
        for (String kind : new String[]{"insurance", "licenses"}) {
            for (String text : req.all(kind)) {
                JsonObject in = JsonParser.parseString(text).getAsJsonObject();
                String id = in.has("id") ? in.get("id").getAsString() : "0";
                JsonObject row = id.equals("0") ? null : req.store.find("insurance_licenses", "id", id);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", Integer.parseInt(req.store.nextId("insurance_licenses")));
                    row.addProperty("directory_id", directoryId);
                    row.addProperty("company_id", req.get("company_id"));
                    row.addProperty("kind", kind);
                    req.store.table("insurance_licenses").add(row);
                }
                for (String f : new String[]{"type", "name", "expire_date"}) row.addProperty(f, in.has(f) ? in.get(f).getAsString() : "");
            }
        }
    }

    /** A copy of the row with its insurance and licenses arrays (shaped as Model/Insurance) and no contacts. */
    private static JsonObject withRows(Store store, JsonObject row) {
        JsonObject out = row.deepCopy();
        JsonArray insurance = new JsonArray(), licenses = new JsonArray();
        for (JsonObject r : store.where("insurance_licenses", "directory_id", row.get("user_id").getAsString())) {
            JsonObject i = new JsonObject();
            for (String f : new String[]{"id", "type", "name", "expire_date"}) i.add(f, r.get(f));
            (r.get("kind").getAsString().equals("insurance") ? insurance : licenses).add(i);
        }
        out.add("insurance", insurance);
        out.add("licenses", licenses);
        out.add("contacts", new JsonArray());
        return out;
    }

    static JsonObject deleteInsuranceLicense(Request req) {
        if (!req.store.remove("insurance_licenses", "id", req.get("item_id"))) return Answers.fail("Record not found.");
        return Answers.ok("Deleted successfully.", null);
    }

    /** Certificates of directory_id (Model/EmployeeCertificateData). */
    static JsonObject certificates(Request req) {
        return Answers.ok("", Answers.array(req.store.where("certificates", "directory_id", req.get("directory_id"))));
    }

    /** add_employee_certificate {directory_id, ...}; update_employee_certificate {certificate_id, ...}. */
    static JsonObject saveCertificate(Request req) {
        if (req.get("subject").trim().isEmpty()) return Answers.fail("Please enter Subject.");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        JsonObject row;
        if (req.op.equals("update_employee_certificate")) {
            row = req.store.find("certificates", "certificate_id", req.get("certificate_id"));
            if (row == null) return Answers.fail("Certificate not found.");
        } else {
            if (req.store.find("directory", "user_id", req.get("directory_id")) == null) return Answers.fail("Employee not found.");
            row = new JsonObject();
            row.addProperty("certificate_id", req.store.nextId("certificates"));
            row.addProperty("directory_id", req.get("directory_id"));
            row.addProperty("company_id", req.get("company_id"));
            row.addProperty("date_added", now);
            row.addProperty("demo_data", "0");
            row.addProperty("is_deleted", "0");
            req.store.table("certificates").add(row);
        }
        for (String f : CERTIFICATE) row.addProperty(f, req.get(f));
        row.addProperty("date_modified", now);
        return Answers.ok("Certificate saved.", null);
    }

    static JsonObject deleteCertificate(Request req) {
        if (!req.store.remove("certificates", "certificate_id", req.get("certificate_id"))) return Answers.fail("Certificate not found.");
        return Answers.ok("Deleted successfully.", null);
    }

    /** get_projects: the company's projects, status filter as the directory lists, search, paged by page (all without length). */
    static JsonObject projects(Request req) {
        List<JsonObject> rows = byStatus(req.store.where("projects", "company_id", req.get("company_id")), req.filter());
        JsonObject answer = Answers.ok("", Answers.array(Answers.page(rows, req, "project_name", "project_id")));
        answer.addProperty("company_date_format", dateFormat(req));
        return answer;
    }

    /** add_project {project_id, project_name, status}; update_project also {id} (the row's own id). */
    static JsonObject saveProject(Request req) {
        if (req.get("project_name").trim().isEmpty()) return Answers.fail("Enter Project Name");
        JsonObject row;
        if (req.op.equals("update_project")) {
            row = req.store.find("projects", "id", req.get("id"));
            if (row == null) return Answers.fail("Project not found.");
        } else {
            row = new JsonObject();
            row.addProperty("id", req.store.nextId("projects"));
            row.addProperty("company_id", req.get("company_id"));
            row.addProperty("user_id", req.get("user_id"));
            row.addProperty("is_assigned_project", "1");
            row.addProperty("view_in_schedule", "1");
            req.store.table("projects").add(row);
        }
        row.addProperty("project_id", req.get("project_id"));
        row.addProperty("project_name", req.get("project_name").trim());
        row.addProperty("is_deleted", req.get("status").equals("1") ? "1" : "0");
        row.addProperty("project_status_key", req.get("status").equals("1") ? "archived" : "active");
        return Answers.ok("Project saved.", row);
    }

    static JsonObject projectDetail(Request req) {
        JsonObject row = req.store.find("projects", "id", req.get("project_id"));
        return row == null ? Answers.fail("Project not found.") : Answers.ok("", row);
    }

    /**
     * get_directories / get_directories_forms: the rows of the directory[] types, status filter, with
     * project_contacts (those with assigned projects) and groupDetails (table "groups", each with its employees).
     */
    static JsonObject directories(Request req) {
        List<JsonObject> rows = byStatus(ofTypes(req, req.all("directory")), req.filter());
        JsonObject answer = Answers.ok("", Answers.array(rows));
        answer.add("project_contacts", Answers.array(assigned(rows)));
        JsonArray groups = new JsonArray();
        for (JsonObject g : req.store.where("groups", "company_id", req.get("company_id"))) {
            JsonObject group = g.deepCopy();
            JsonArray members = new JsonArray();
            for (JsonObject r : rows) {
                JsonElement ids = r.get("group_ids");
                if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().contains(g.get("group_id"))) members.add(r);
            }
            group.add("employees", members);
            groups.add(group);
        }
        answer.add("groupDetails", groups);
        return answer;
    }

    /** get_global_project_contacts: directory[] is one comma list of types; the active rows of those types on a project. */
    static JsonObject projectContacts(Request req) {
        JsonObject active = new JsonObject();
        active.addProperty("status", "0");
        List<JsonObject> rows = byStatus(ofTypes(req, Arrays.asList(req.get("directory").split("\\s*,\\s*"))), active);
        return Answers.ok("", Answers.array(assigned(rows)));
    }

    private static List<JsonObject> assigned(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (!str(r, "assigned_projects").isEmpty()) out.add(r);
        return out;
    }

    /** The field as text ("" if absent), for rows other areas' tests add to the store. */
    private static String str(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String dateFormat(Request req) {
        JsonObject settings = req.store.find("settings", "company_id", req.get("company_id"));
        return settings == null ? "%m/%d/%Y" : settings.get("date_format").getAsString();
    }
}
