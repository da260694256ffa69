/*
 * Stands in for the app's backend (service.php): the ops of the dashboard, global search, settings, push token, written from the app's calls
 * (MainActivity, GlobleSearchActivity, SettingActivity).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * get_dashboard_data, update_company_note, update_next_safety_meeting, update_device_token,
 * do_global_search, get_directory_detail, get_app_settings, get_dashboard_module_orders, update_settings.
 * Dashboard widgets are the user's "widgets" rows; note, admin message and next meeting live in the settings record.
 */
public final class DashboardOps {
    /** Rows a dashboard widget shows. */
    private static final int WIDGET_ROWS = 5;

    /** One group of records: the module key the app routes by, its title, table, id field and shown columns. */
    private static final class Source {
        final String key, name, table, id, typeField;
        final String[] types, columns, titles;

        Source(String key, String name, String table, String id, String typeField, String[] types, String[] columns, String[] titles) {
            this.key = key;
            this.name = name;
            this.table = table;
            this.id = id;
            this.typeField = typeField;
            this.types = types;
            this.columns = columns;
            this.titles = titles;
        }
    }

    private static final Source MEETINGS = new Source("safety_meetings", "Safety Meetings", "safety_meetings", "meeting_id", null, null,
            new String[]{"meeting_date", "title", "leader_name"}, new String[]{"Date", "Topic", "Leader"});
    private static final Source INCIDENTS = new Source("incidents", "Incidents", "incidents", "incident_id", null, null,
            new String[]{"incident_date", "incident_type_name", "description"}, new String[]{"Date", "Type", "Description"});
    private static final Source WRITEUPS = new Source("employee_writeups", "Employee Write-Ups", "writeups", "writeup_id", null, null,
            new String[]{"writeup_date", "employee_fullname", "discipline_type_name"}, new String[]{"Date", "Employee", "Discipline"});
    private static final Source CHECKLISTS = new Source("forms_and_checklists", "Forms & Checklists", "checklists", "checklist_id", null, null,
            new String[]{"date_added", "checklist_form_name", "status_name"}, new String[]{"Date", "Form", "Status"});
    private static final Source FILES = new Source("files", "Files & Photos", "files", "image_id", null, null,
            new String[]{"file_name", "project_name", "date_added"}, new String[]{"File", "Project", "Date"});
    private static final Source EMPLOYEES = new Source("employees", "Employees", "directory", "user_id", "type", new String[]{"2"},
            new String[]{"fullname", "title", "phone"}, new String[]{"Name", "Title", "Phone"});
    private static final Source CONTRACTORS = new Source("contractors", "Contractors", "directory", "user_id", "type", new String[]{"3", "4"},
            new String[]{"company_name", "fullname", "phone"}, new String[]{"Company", "Name", "Phone"});
    private static final Source PROJECTS = new Source("projects", "Projects", "projects", "id", null, null,
            new String[]{"project_name", "project_id"}, new String[]{"Project", "Project ID"});
    private static final Source[] SEARCHED = {MEETINGS, INCIDENTS, WRITEUPS, CHECKLISTS, FILES, EMPLOYEES, CONTRACTORS, PROJECTS};

    private DashboardOps() {
    }

    public static void register(BackendServer server) {
        server.register("get_dashboard_data", DashboardOps::dashboard);
        server.register("update_company_note", DashboardOps::companyNote);
        server.register("update_next_safety_meeting", DashboardOps::nextMeeting);
        server.register("update_device_token", DashboardOps::deviceToken);
        server.register("do_global_search", DashboardOps::search);
        server.register("get_directory_detail", DashboardOps::directoryDetail);
        server.register("get_app_settings", DashboardOps::appSettings);
        server.register("get_dashboard_module_orders", DashboardOps::moduleOrders);
        server.register("update_settings", DashboardOps::updateSettings);
    }

    /** DashBordResponce: the checked widgets the user may read, in order, with their newest rows, and the meeting lines. */
    static JsonObject dashboard(Request req) {
        JsonObject user = req.user();
        JsonObject settings = settings(req);
        if (user == null || settings == null) return Answers.fail("Unknown user.");
        String userId = user.get("user_id").getAsString();
        JsonArray modules = new JsonArray();
        for (JsonObject widget : widgets(req.store, userId)) {
            if (!"1".equals(str(widget, "module_checked"))) continue;
            String key = str(widget, "module_key");
            Source source = key.contains("safety_meeting") ? MEETINGS : key.equals("incidents") ? INCIDENTS
                    : key.equals("employee_writeups") ? WRITEUPS : key.equals("forms_and_checklists") ? CHECKLISTS : null;
            if (source == null || !canRead(req, source.key)) continue;
            List<JsonObject> rows = rows(req, source);
            if (key.startsWith("my_")) rows.removeIf(r -> !attends(r, userId));
            if (key.contains("scheduled")) rows.removeIf(r -> !MeetingOps.scheduled(r));
            rows.sort(Comparator.comparing((JsonObject r) -> num(str(r, source.id))).reversed());
            JsonObject module = new JsonObject();
            module.addProperty("module_id", str(widget, "module_id"));
            module.addProperty("module_key", key);
            module.addProperty("header", str(widget, "name"));
            JsonObject fields = new JsonObject();
            JsonArray keys = new JsonArray();
            for (int i = 0; i < source.columns.length; i++) {
                fields.addProperty(source.columns[i], source.titles[i]);
                keys.add(source.columns[i]);
            }
            JsonArray data = new JsonArray();
            for (JsonObject r : rows.subList(0, Math.min(WIDGET_ROWS, rows.size()))) {
                JsonObject line = new JsonObject();
                line.addProperty("primary_id", str(r, source.id));
                line.addProperty("project_name", str(r, "project_name"));
                line.addProperty("safety_type", safetyType(r));
                for (String c : source.columns) line.addProperty(c, value(r, c));
                data.add(line);
            }
            module.add("fields", fields);
            module.add("keys", keys);
            module.add("data", data);
            modules.add(module);
        }
        List<JsonObject> past = new ArrayList<>();
        for (JsonObject m : rows(req, MEETINGS)) {
            LocalDate d = date(str(m, "meeting_date"), settings);
            if (d != null && !d.isAfter(LocalDate.now())) past.add(m);
        }
        past.sort(Comparator.comparing((JsonObject m) -> date(str(m, "meeting_date"), settings)).thenComparing(m -> num(str(m, "meeting_id"))).reversed());
        JsonObject data = new JsonObject();
        data.addProperty("admin_message", str(settings, "admin_message"));
        data.addProperty("company_note", str(settings, "company_note"));
        data.addProperty("daily_safety_tip_setting", str(settings, "daily_safety_tip_setting"));
        data.addProperty("daily_safety_tip", dailyTip(req, settings));
        data.addProperty("safety_date", str(settings, "next_safety_date"));
        data.addProperty("safety_time", str(settings, "next_safety_time"));
        data.add("company_last_meeting", meetingLine(past.isEmpty() ? null : past.get(0)));
        past.removeIf(m -> !attends(m, userId));
        data.add("last_meeting", meetingLine(past.isEmpty() ? null : past.get(0)));
        data.add("modules", modules);
        JsonObject answer = Answers.ok("Dashboard data.", data);
        answer.addProperty("company_date_format", str(settings, "date_format"));
        return answer;
    }

    /** The company note shown and edited on the dashboard. */
    static JsonObject companyNote(Request req) {
        JsonObject settings = settings(req);
        if (settings == null) return Answers.fail("Unknown company.");
        settings.addProperty("company_note", req.get("company_note"));
        return Answers.ok("Company note saved.", null);
    }

    /** tb_safety_date comes as MM/dd/yyyy; it is kept and answered in the company's date format. */
    static JsonObject nextMeeting(Request req) {
        JsonObject settings = settings(req);
        if (settings == null) return Answers.fail("Unknown company.");
        if (req.get("tb_safety_date").isEmpty() || req.get("tb_safety_time").isEmpty()) return Answers.fail("Please select the date and time of the next meeting.");
        LocalDate d;
        try {
            d = LocalDate.parse(req.get("tb_safety_date"), DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        } catch (DateTimeParseException e) {
            return Answers.fail("Invalid date.");
        }
        settings.addProperty("next_safety_date", d.format(DateTimeFormatter.ofPattern(javaFormat(str(settings, "date_format")))));
        settings.addProperty("next_safety_time", req.get("tb_safety_time"));
        JsonObject data = new JsonObject();
        data.addProperty("safety_date", str(settings, "next_safety_date"));
        data.addProperty("safety_time", str(settings, "next_safety_time"));
        return Answers.ok("Next safety meeting updated.", data);
    }

    /** Keeps the device's push token; token_id "0" registers a new one, another id updates it. */
    static JsonObject deviceToken(Request req) {
        if (req.user() == null) return Answers.fail("Unknown user.");
        if (req.get("device_token").isEmpty()) return Answers.fail("Missing device token.");
        JsonObject row = req.get("token_id").equals("0") ? null : req.store.find("device_tokens", "token_id", req.get("token_id"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("token_id", req.store.nextId("device_tokens"));
            req.store.table("device_tokens").add(row);
        }
        for (String f : new String[]{"company_id", "user_id", "device_token", "hardware_id"}) row.addProperty(f, req.get(f));
        JsonObject answer = Answers.ok("Device token updated.", null);
        answer.addProperty("token_id", str(row, "token_id"));
        return answer;
    }

    /** One SearchData per readable module with hits: column names and keys, rows of strings led by the record's id. */
    static JsonObject search(Request req) {
        if (req.user() == null) return Answers.fail("Unknown user.");
        String q = req.get("q").trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return Answers.fail("Please enter something to search for.");
        JsonArray groups = new JsonArray();
        for (Source s : SEARCHED) {
            if (!canRead(req, s.key)) continue;
            JsonArray data = new JsonArray();
            for (JsonObject r : rows(req, s)) {
                if (!contains(r, q)) continue;
                JsonArray line = new JsonArray();
                line.add(str(r, s.id));
                for (String c : s.columns) line.add(value(r, c));
                data.add(line);
            }
            if (data.size() == 0) continue;
            JsonArray names = new JsonArray(), keys = new JsonArray();
            names.add("ID");
            keys.add(s.id);
            for (int i = 0; i < s.columns.length; i++) {
                names.add(s.titles[i]);
                keys.add(s.columns[i]);
            }
            JsonObject group = new JsonObject();
            group.addProperty("module_name", s.name);
            group.addProperty("module_key", s.key);
            group.add("module_columns_name", names);
            group.add("module_columns_key", keys);
            group.add("module_data", data);
            groups.add(group);
        }
        return Answers.ok(groups.size() == 0 ? "No records found." : "Search results.", groups);
    }

    /** My details (Employee): the directory record of directory_id, else the user's own record. */
    static JsonObject directoryDetail(Request req) {
        JsonObject detail = person(req, req.get("directory_id"));
        if (detail == null) return Answers.fail("Directory record not found.");
        return Answers.ok("Directory detail.", detail);
    }

    /** SettingData: the settings record with the company profile and the picked services. */
    static JsonObject appSettings(Request req) {
        JsonObject settings = settings(req);
        JsonObject company = req.store.find("companies", "company_id", req.get("company_id"));
        if (settings == null || company == null) return Answers.fail("Unknown company.");
        JsonObject data = settings.deepCopy();
        JsonObject profile = new JsonObject();
        for (String f : new String[]{"company_name", "website", "street", "city", "state", "zip_code", "phone", "fax", "license", "tax_ein", "slogan", "description", "image"}) {
            profile.addProperty(f, str(company, f));
        }
        data.add("company_profile", profile);
        JsonArray services = new JsonArray();
        for (String id : str(settings, "services_id").split(",")) {
            JsonObject service = req.store.find("services", "service_id", id.trim());
            if (service != null) services.add(service);
        }
        data.add("services", services);
        return Answers.ok("App settings.", data);
    }

    /** UserMenuSortResponce: the user's dashboard widgets in their order (Modules). */
    static JsonObject moduleOrders(Request req) {
        if (req.user() == null) return Answers.fail("Unknown user.");
        return Answers.ok("Dashboard widgets.", Answers.array(widgets(req.store, req.get("user_id"))));
    }

    /** Saves my details (directory_id), the company profile and settings, and the widget order (modules[]). */
    static JsonObject updateSettings(Request req) {
        JsonObject settings = settings(req);
        JsonObject company = req.store.find("companies", "company_id", req.get("company_id"));
        JsonObject user = req.store.find("users", "user_id", req.get("directory_id"));
        JsonObject entry = req.store.find("directory", "user_id", req.get("directory_id"));
        if (settings == null || company == null) return Answers.fail("Unknown company.");
        if (user == null && entry == null) return Answers.fail("Directory record not found.");
        if (req.get("email").trim().isEmpty()) return Answers.fail("Please enter email.");
        for (JsonObject person : new JsonObject[]{user, entry}) {
            if (person == null) continue;
            for (String f : new String[]{"first_name", "last_name", "title", "cell", "phone", "email", "email_signature", "notify_email", "notify_sms", "notify_push", "sort_order"}) {
                person.addProperty(f, req.get(f));
            }
        }
        String[][] companyFields = {{"company_name_profile", "company_name"}, {"street", "street"}, {"city", "city"}, {"state", "state"},
                {"zip_code", "zip_code"}, {"tb_cmp_phone", "phone"}, {"tb_cmp_fax", "fax"}, {"website", "website"}, {"description", "description"},
                {"slogan", "slogan"}, {"license", "license"}, {"tax_ein", "tax_ein"}, {"image", "image"}};
        for (String[] f : companyFields) company.addProperty(f[1], req.get(f[0]));
        String[][] settingFields = {{"all_topics", "all_topics"}, {"individual_safety_meeting", "individual_safety_meeting"},
                {"group_safety_meeting", "group_safety_meeting"}, {"scheduled_safety_meeting", "scheduled_safety_meeting"},
                {"services", "services_id"}, {"safety_topic_language", "safety_topic_language"}, {"daily_safety_tip", "daily_safety_tip_setting"},
                {"phone_format", "phone_format"}, {"date_format", "date_format"}, {"image_resolution", "image_resolution"}};
        for (String[] f : settingFields) settings.addProperty(f[1], req.get(f[0]));
        List<JsonObject> widgets = widgets(req.store, req.get("user_id"));
        List<JsonObject> unchecked = new ArrayList<>(widgets);
        int order = 0;
        for (String m : req.all("modules")) {
            JsonObject pick = JsonParser.parseString(m).getAsJsonObject();
            JsonObject widget = find(widgets, "widget_id", str(pick, "widget_id"));
            if (widget == null) return Answers.fail("Unknown widget " + str(pick, "widget_id") + ".");
            widget.addProperty("module_checked", "1");
            widget.addProperty("sort_order", String.valueOf(++order));
            unchecked.remove(widget);
        }
        for (JsonObject widget : unchecked) {
            widget.addProperty("module_checked", "0");
            widget.addProperty("sort_order", String.valueOf(++order));
        }
        return Answers.ok("Settings saved successfully.", null);
    }

    private static JsonObject settings(Request req) {
        return req.store.find("settings", "company_id", req.get("company_id"));
    }

    private static List<JsonObject> widgets(Store store, String userId) {
        List<JsonObject> list = store.where("widgets", "user_id", userId);
        list.sort(Comparator.comparing(w -> num(str(w, "sort_order"))));
        return list;
    }

    private static boolean canRead(Request req, String moduleKey) {
        for (JsonObject m : req.store.where("modules", "user_id", req.get("user_id"))) {
            if (str(m, "module_key").equals(moduleKey)) return "1".equals(str(m, "can_read"));
        }
        return false;
    }

    /** The company's live rows of the source's table (and type, for the directory). */
    private static List<JsonObject> rows(Request req, Source s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : req.store.where(s.table, "company_id", req.get("company_id"))) {
            if ("1".equals(str(r, "is_deleted"))) continue;
            if (s.typeField != null && !List.of(s.types).contains(str(r, s.typeField))) continue;
            out.add(r);
        }
        return out;
    }

    private static JsonObject person(Request req, String id) {
        JsonObject entry = req.store.find("directory", "user_id", id);
        JsonObject user = req.store.find("users", "user_id", id);
        if (entry == null && user == null) return null;
        JsonObject p = (entry != null ? entry : user).deepCopy();
        p.remove("password");
        if (!p.has("group_ids")) p.add("group_ids", new JsonArray());
        if (!p.has("status_name")) p.addProperty("status_name", "Active");
        if (!p.has("orig_type")) p.addProperty("orig_type", entry != null ? str(entry, "type") : "2");
        return p;
    }

    /** The meeting's leader or one of its attendees ("uid|contact_id,..." or attendees_details). */
    private static boolean attends(JsonObject meeting, String userId) {
        if (str(meeting, "leader_id").equals(userId)) return true;
        for (String a : str(meeting, "attendees").split(",")) {
            if (a.split("\\|")[0].trim().equals(userId)) return true;
        }
        JsonElement details = meeting.get("attendees_details");
        if (details != null && details.isJsonArray()) {
            for (JsonElement d : details.getAsJsonArray()) {
                if (d.isJsonObject() && str(d.getAsJsonObject(), "user_id").equals(userId)) return true;
            }
        }
        return false;
    }

    private static String safetyType(JsonObject r) {
        if (!str(r, "safety_type").isEmpty()) return str(r, "safety_type");
        if (!r.has("group_safety")) return "";
        return "1".equals(str(r, "group_safety")) ? "Group" : "Individual";
    }

    private static JsonObject meetingLine(JsonObject meeting) {
        JsonObject line = new JsonObject();
        for (String f : new String[]{"meeting_id", "meeting_date", "meeting_time", "title", "leader_id", "leader_name", "project_name"}) {
            line.addProperty(f, meeting == null ? "" : str(meeting, f));
        }
        return line;
    }

    /** A stored safety topic's title, one a day, when the company shows the daily tip. */
    private static String dailyTip(Request req, JsonObject settings) {
        if ("0".equals(str(settings, "daily_safety_tip_setting"))) return "";
        List<JsonObject> topics = req.store.where("safety_topics", "company_id", req.get("company_id"));
        if (topics.isEmpty()) return "";
        return str(topics.get(LocalDate.now().getDayOfYear() % topics.size()), "title");
    }

    private static boolean contains(JsonObject r, String q) {
        for (String f : r.keySet()) {
            JsonElement v = r.get(f);
            if (v.isJsonPrimitive() && v.getAsString().toLowerCase(Locale.ROOT).contains(q)) return true;
        }
        return value(r, "fullname").toLowerCase(Locale.ROOT).contains(q);
    }

    private static String value(JsonObject r, String column) {
        if (column.equals("fullname") && !r.has("fullname")) return (str(r, "first_name") + " " + str(r, "last_name")).trim();
        return str(r, column);
    }

    private static JsonObject find(List<JsonObject> rows, String field, String value) {
        for (JsonObject r : rows) if (str(r, field).equals(value)) return r;
        return null;
    }

    /** The company's %-format as a Java pattern (the four the app knows). */
    private static String javaFormat(String php) {
        switch (php) {
            case "%d/%m/%Y": return "dd/MM/yyyy";
            case "%d.%m.%Y": return "dd.MM.yyyy";
            case "%Y-%m-%d": return "yyyy-MM-dd";
            default: return "MM/dd/yyyy";
        }
    }

    /** A stored date as yyyy-MM-dd, in the company's format or as MM/dd/yyyy; null if none fits. */
    private static LocalDate date(String text, JsonObject settings) {
        List<String> patterns = new ArrayList<>(List.of("yyyy-MM-dd", "MM/dd/yyyy"));
        if (settings != null) patterns.add(1, javaFormat(str(settings, "date_format")));
        for (String p : patterns) {
            try {
                return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text, DateTimeFormatter.ofPattern(p));
            } catch (DateTimeParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString();
    }
}
