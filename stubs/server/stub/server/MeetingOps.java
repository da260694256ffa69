/*
 * Stands in for the app's backend (service.php): the ops of safety meetings, scheduled meetings, safety topics and services, written from the app's calls
 * (SaftymeetingActivity and the meeting and topic screens).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Meetings live in "safety_meetings" (SaftyMeetingData fields plus company_id, user_id, group_safety,
 * is_scheduled and attendee_ids), topics in "safety_topics", categories in "services" and
 * "topic_services"; a meeting's attachments are rows of "files" (module_key "safety_meetings",
 * primary_id = meeting_id), so delete_file removes them.
 */
public final class MeetingOps {
    private static final String MEETINGS = "safety_meetings", TOPICS = "safety_topics";

    private MeetingOps() {
    }

    public static void register(BackendServer server) {
        server.register("get_safety_meetings", MeetingOps::list);
        server.register("get_safety_meeting_detail", MeetingOps::detail);
        server.register("add_safety_meeting", req -> add(req, true));
        server.register("add_safety_meeting_individual", req -> add(req, false));
        server.register("update_safety_meeting", MeetingOps::update);
        server.register("update_safety_meeting_status", MeetingOps::status);
        server.register("add_schedule_safety_meeting", MeetingOps::schedule);
        server.register("get_safety_topics", MeetingOps::topics);
        server.register("get_safety_topic_detail", MeetingOps::topicDetail);
        server.register("add_safety_topic", MeetingOps::addTopic);
        server.register("delete_safety_topic", MeetingOps::deleteTopic);
        server.register("get_services", req -> services(req, "services"));
        server.register("get_topic_services", req -> services(req, "topic_services"));
    }

    /** Scheduled and not yet complete (status "2"): the scheduled list's and the scheduled widgets' rule. */
    static boolean scheduled(JsonObject m) {
        return s(m, "is_scheduled").equals("1") && !s(m, "meeting_status").equals("2");
    }

    /** Newest meeting first; scheduled_meeting "1" keeps the scheduled ones not yet complete; filter status "all" keeps all, "1" archived, else active. */
    static JsonObject list(Request req) {
        JsonObject f = req.filter();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : req.store.where(MEETINGS, "company_id", req.get("company_id"))) {
            if (req.get("scheduled_meeting").equals("1") && !scheduled(m)) continue;
            if (!anyIn(s(f, "topic"), s(m, "topic_id"))) continue;
            if (!anyIn(s(f, "leader"), s(m, "leader_id"))) continue;
            if (!s(f, "employee").isEmpty() && !anyIn(s(f, "employee"), s(m, "leader_id")) && !anyIn(s(f, "employee"), s(m, "attendee_ids").split(","))) continue;
            if (!s(f, "type").isEmpty() && !s(f, "type").equals(s(m, "group_safety"))) continue;
            if (!s(f, "status").equals("all") && s(m, "is_deleted").equals("1") != s(f, "status").equals("1")) continue;
            if (!s(f, "project").isEmpty() && !anyIn(s(f, "project"), s(m, "project_id"), typeId(req.store, s(m, "project_id")))) continue;
            long day = millis(s(m, "meeting_date"), "MM/dd/yyyy");
            if (!s(f, "start_date").isEmpty() && day < millis(s(f, "start_date"), "MM/dd/yyyy")) continue;
            if (!s(f, "end_date").isEmpty() && day > millis(s(f, "end_date"), "MM/dd/yyyy")) continue;
            rows.add(m);
        }
        rows.sort(Comparator.comparingLong((JsonObject m) -> millis(s(m, "meeting_date"), "MM/dd/yyyy"))
                .thenComparingInt(m -> Integer.parseInt(s(m, "meeting_id"))).reversed());
        List<JsonObject> page = Answers.page(rows, req, "title", "project_name", "leader_name", "notes", "meeting_date");
        JsonObject answer = Answers.ok("", Answers.array(page));
        answer.addProperty("company_date_format", dateFormat(req.store, req.get("company_id")));
        return answer;
    }

    static JsonObject detail(Request req) {
        JsonObject m = meeting(req);
        return m == null ? Answers.fail("Meeting not found.") : Answers.ok("", withFiles(req.store, m));
    }

    /** add_safety_meeting (group, with attendees and attendees_signature[]) and add_safety_meeting_individual. */
    static JsonObject add(Request req, boolean group) {
        if (req.get("meeting_date").isEmpty() || req.get("meeting_time").isEmpty()) return Answers.fail("Please select Meeting Date and Time.");
        JsonObject m = new JsonObject();
        m.addProperty("meeting_id", req.store.nextId(MEETINGS));
        m.addProperty("company_id", req.get("company_id"));
        m.addProperty("user_id", req.get("user_id"));
        m.addProperty("safety_type", group ? "Group" : "Individual");
        m.addProperty("group_safety", group ? "1" : "0");
        m.addProperty("meeting_status", "0");
        m.addProperty("is_scheduled", "0");
        for (String k : new String[]{"scheduled_by", "completed_by", "date_completed", "time_completed", "modified_by", "date_modified", "time_modified", "terms", "signature"}) m.addProperty(k, "");
        m.addProperty("added_by", name(req.store, req.get("user_id")));
        m.addProperty("date_added", today(req.store, req.get("company_id")));
        m.addProperty("time_added", new SimpleDateFormat("h:mm a", Locale.US).format(new Date()));
        JsonObject error = apply(req, m);
        if (error != null) return error;
        req.store.table(MEETINGS).add(m);
        return Answers.ok("Safety meeting added successfully.", withFiles(req.store, m));
    }

    /** Group edits come with attendees and attendees_signature[]; individual ones with terms and signature. */
    static JsonObject update(Request req) {
        JsonObject m = meeting(req);
        if (m == null) return Answers.fail("Meeting not found.");
        JsonObject copy = m.deepCopy();
        JsonObject error = apply(req, copy);
        if (error != null) return error;
        for (String k : copy.keySet()) m.add(k, copy.get(k));
        m.addProperty("modified_by", name(req.store, req.get("user_id")));
        m.addProperty("date_modified", today(req.store, req.get("company_id")));
        m.addProperty("time_modified", new SimpleDateFormat("h:mm a", Locale.US).format(new Date()));
        return Answers.ok("Safety meeting updated successfully.", withFiles(req.store, m));
    }

    /** meeting_status "2" completes the meeting, "1" reopens it. */
    static JsonObject status(Request req) {
        JsonObject m = meeting(req);
        if (m == null) return Answers.fail("Meeting not found.");
        String status = req.get("meeting_status");
        if (!status.equals("1") && !status.equals("2")) return Answers.fail("Unknown meeting status.");
        boolean done = status.equals("2");
        if (done && s(m, "group_safety").equals("0") && (!req.get("terms").equals("1") || req.get("signature").isEmpty())) {
            return Answers.fail("Please agree to the statement and sign before completing the meeting.");
        }
        m.addProperty("meeting_status", status);
        if (s(m, "group_safety").equals("0")) {
            m.addProperty("terms", req.get("terms"));
            m.addProperty("signature", req.get("signature"));
            setSignature(m, s(m, "leader_id"), req.get("signature"));
        }
        m.addProperty("completed_by", done ? name(req.store, req.get("user_id")) : "");
        m.addProperty("date_completed", done ? today(req.store, req.get("company_id")) : "");
        m.addProperty("time_completed", done ? new SimpleDateFormat("h:mm a", Locale.US).format(new Date()) : "");
        return Answers.ok(done ? "Meeting marked as complete." : "Meeting marked as incomplete.", withFiles(req.store, m));
    }

    /** One open meeting per leader (group) or attendee (individual) in leader_id ("12, 7"). */
    static JsonObject schedule(Request req) {
        String format = javaFormat(dateFormat(req.store, req.get("company_id")));
        long day = millis(req.get("meeting_date"), format);
        if (day == Long.MIN_VALUE || req.get("meeting_time").isEmpty()) return Answers.fail("Please select Date and Time.");
        if (day < millis(new SimpleDateFormat(format, Locale.US).format(new Date()), format)) return Answers.fail("Please select a future date.");
        JsonObject topic = req.store.find(TOPICS, "topic_id", req.get("topic_id"));
        if (topic == null) return Answers.fail("Please select Topic.");
        List<String> ids = new ArrayList<>();
        for (String id : req.get("leader_id").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        if (ids.isEmpty()) return Answers.fail("Please select Leader.");
        boolean group = req.get("group_safety").equals("1");
        JsonObject first = null;
        for (String id : ids) {
            JsonObject m = new JsonObject();
            m.addProperty("meeting_id", req.store.nextId(MEETINGS));
            m.addProperty("company_id", req.get("company_id"));
            m.addProperty("user_id", req.get("user_id"));
            m.addProperty("safety_type", group ? "Group" : "Individual");
            m.addProperty("group_safety", group ? "1" : "0");
            m.addProperty("meeting_status", "0");
            m.addProperty("is_scheduled", "1");
            m.addProperty("meeting_date", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(day)));
            m.addProperty("meeting_time", req.get("meeting_time"));
            m.addProperty("topic_id", s(topic, "topic_id"));
            m.addProperty("title", s(topic, "title"));
            m.addProperty("topic_description", s(topic, "note"));
            m.addProperty("leader_id", id);
            m.addProperty("leader_name", name(req.store, id));
            m.addProperty("project_id", "");
            m.addProperty("project_name", "");
            m.addProperty("notes", "");
            for (String k : new String[]{"completed_by", "date_completed", "time_completed", "modified_by", "date_modified", "time_modified", "terms", "signature"}) m.addProperty(k, "");
            m.addProperty("scheduled_by", name(req.store, req.get("user_id")));
            m.addProperty("added_by", name(req.store, req.get("user_id")));
            m.addProperty("date_added", today(req.store, req.get("company_id")));
            m.addProperty("time_added", new SimpleDateFormat("h:mm a", Locale.US).format(new Date()));
            m.addProperty("email_subject", "Safety Meeting: " + s(topic, "title"));
            m.addProperty("attendee_ids", id);
            JsonArray attendees = new JsonArray();
            attendees.add(attendee(req.store, id, ""));
            m.add("attendees_details", attendees);
            req.store.table(MEETINGS).add(m);
            if (first == null) first = m;
        }
        return Answers.ok(ids.size() == 1 ? "Meeting scheduled successfully." : ids.size() + " meetings scheduled successfully.", first);
    }

    /** The company's topics by title (both pickers and ViewSafetyTopicActivity send only_topics "1"). */
    static JsonObject topics(Request req) {
        List<JsonObject> rows = req.store.where(TOPICS, "company_id", req.get("company_id"));
        rows.sort(Comparator.comparing(t -> s(t, "title").toLowerCase(Locale.ROOT)));
        return Answers.ok("", Answers.array(rows));
    }

    static JsonObject topicDetail(Request req) {
        JsonObject t = topic(req);
        return t == null ? Answers.fail("Topic not found.") : Answers.ok("", t);
    }

    static JsonObject addTopic(Request req) {
        if (req.get("title").trim().isEmpty()) return Answers.fail("Please enter Topic Name.");
        JsonObject t = new JsonObject();
        t.addProperty("topic_id", req.store.nextId(TOPICS));
        t.addProperty("company_id", req.get("company_id"));
        t.addProperty("user_id", req.get("user_id"));
        for (String k : new String[]{"title", "note", "status", "language", "services"}) t.addProperty(k, req.get(k).trim());
        t.addProperty("date_added", today(req.store, req.get("company_id")));
        req.store.table(TOPICS).add(t);
        return Answers.ok("Safety topic added successfully.", t);
    }

    static JsonObject deleteTopic(Request req) {
        JsonObject t = topic(req);
        if (t == null) return Answers.fail("Topic not found.");
        req.store.table(TOPICS).remove(t);
        return Answers.ok("Safety topic deleted successfully.", new JsonArray());
    }

    /** status "0" = active categories. */
    static JsonObject services(Request req, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : req.store.where(table, "company_id", req.get("company_id"))) {
            if (req.get("status").isEmpty() || s(r, "status").equals(req.get("status"))) rows.add(r);
        }
        rows.sort(Comparator.comparing(r -> s(r, "name").toLowerCase(Locale.ROOT)));
        return Answers.ok("", Answers.array(rows));
    }

    /** Writes the request's fields into the meeting; an answer is returned for a bad input. */
    private static JsonObject apply(Request req, JsonObject m) {
        Store store = req.store;
        JsonObject topic = store.find(TOPICS, "topic_id", req.get("topic_id"));
        if (topic == null || !s(topic, "company_id").equals(req.get("company_id"))) return Answers.fail("Please select Topic Name.");
        if (req.get("leader_id").isEmpty()) return Answers.fail("Please select Meeting Leader.");
        if (millis(req.get("meeting_date"), "MM/dd/yyyy") == Long.MIN_VALUE) return Answers.fail("Please select Meeting Date.");
        m.addProperty("meeting_date", req.get("meeting_date"));
        m.addProperty("meeting_time", req.get("meeting_time"));
        m.addProperty("notes", req.get("notes"));
        m.addProperty("topic_id", s(topic, "topic_id"));
        m.addProperty("title", s(topic, "title"));
        m.addProperty("topic_description", s(topic, "note"));
        m.addProperty("email_subject", "Safety Meeting: " + s(topic, "title"));
        m.addProperty("leader_id", req.get("leader_id"));
        m.addProperty("leader_name", name(store, req.get("leader_id")));
        m.addProperty("project_id", req.get("project_id"));
        m.addProperty("project_name", projectName(store, req.get("project_id")));
        if (s(m, "group_safety").equals("1") && req.params.containsKey("attendees")) {
            JsonArray attendees = new JsonArray();
            List<String> ids = new ArrayList<>();
            for (String entry : req.get("attendees").split(",")) {
                String id = entry.split("\\|")[0].trim();
                if (id.isEmpty() || ids.contains(id)) continue;
                ids.add(id);
                attendees.add(attendee(store, id, ""));
            }
            m.addProperty("attendee_ids", String.join(",", ids));
            m.add("attendees_details", attendees);
            for (String sig : req.all("attendees_signature")) {
                JsonObject o = JsonParser.parseString(sig).getAsJsonObject();
                setSignature(m, s(o, "attendee_id"), s(o, "signature"));
            }
        } else if (s(m, "group_safety").equals("0")) {
            m.addProperty("terms", req.get("terms"));
            m.addProperty("signature", req.get("signature"));
            JsonArray attendees = new JsonArray();
            attendees.add(attendee(store, req.get("leader_id"), req.get("signature")));
            m.addProperty("attendee_ids", req.get("leader_id"));
            m.add("attendees_details", attendees);
        }
        for (String file : req.all("aws_files_url")) {
            JsonObject o = JsonParser.parseString(file).getAsJsonObject();
            String url = s(o, "file_url");
            JsonObject row = new JsonObject();
            row.addProperty("image_id", store.nextId("files"));
            row.addProperty("company_id", req.get("company_id"));
            row.addProperty("user_id", req.get("user_id"));
            row.addProperty("module_key", "safety_meetings");
            row.addProperty("primary_id", s(m, "meeting_id"));
            row.addProperty("project_id", s(m, "project_id"));
            row.addProperty("project_name", s(m, "project_name"));
            row.addProperty("file_path", url);
            row.addProperty("file_name", url.substring(url.lastIndexOf('/') + 1));
            row.addProperty("is_image", s(o, "is_image"));
            row.addProperty("date_added", today(store, req.get("company_id")));
            row.addProperty("time_added", new SimpleDateFormat("h:mm a", Locale.US).format(new Date()));
            store.table("files").add(row);
        }
        return null;
    }

    /** A copy of the meeting with aws_files from the "files" table. */
    private static JsonObject withFiles(Store store, JsonObject m) {
        JsonObject out = m.deepCopy();
        JsonArray files = new JsonArray();
        for (JsonObject f : store.where("files", "primary_id", s(m, "meeting_id"))) {
            if (!s(f, "module_key").equals("safety_meetings")) continue;
            JsonObject file = new JsonObject();
            for (String k : new String[]{"image_id", "file_path", "file_name"}) file.addProperty(k, s(f, k));
            files.add(file);
        }
        out.add("aws_files", files);
        return out;
    }

    private static void setSignature(JsonObject m, String id, String signature) {
        JsonElement list = m.get("attendees_details");
        if (list == null) return;
        for (JsonElement a : list.getAsJsonArray()) {
            if (s(a.getAsJsonObject(), "user_id").equals(id)) a.getAsJsonObject().addProperty("signature", signature);
        }
    }

    private static JsonObject attendee(Store store, String id, String signature) {
        JsonObject person = person(store, id);
        JsonObject a = new JsonObject();
        a.addProperty("user_id", id);
        a.addProperty("first_name", person == null ? "" : s(person, "first_name"));
        a.addProperty("last_name", person == null ? "" : s(person, "last_name"));
        a.addProperty("dir_type", person == null || s(person, "type").isEmpty() ? "2" : s(person, "type"));
        a.addProperty("signature", signature);
        return a;
    }

    /** A directory row by user_id, else the app user. */
    private static JsonObject person(Store store, String id) {
        JsonObject p = store.find("directory", "user_id", id);
        return p != null ? p : store.find("users", "user_id", id);
    }

    private static String name(Store store, String id) {
        JsonObject p = person(store, id);
        return p == null ? "" : (s(p, "first_name") + " " + s(p, "last_name")).trim();
    }

    /** A project row's name, or the name of the login type whose key the add screens send. */
    private static String projectName(Store store, String id) {
        if (id.isEmpty()) return "";
        JsonObject type = store.find("types", "key", id);
        if (type != null) return s(type, "name");
        JsonObject p = store.find("projects", "id", id);
        return p == null ? "" : s(p, "project_name");
    }

    /** The drawer sends a location type's type_id where the add screens stored its key. */
    private static String typeId(Store store, String key) {
        JsonObject type = key.isEmpty() ? null : store.find("types", "key", key);
        return type == null ? "" : s(type, "type_id");
    }

    private static JsonObject meeting(Request req) {
        JsonObject m = req.store.find(MEETINGS, "meeting_id", req.get("meeting_id"));
        return m != null && s(m, "company_id").equals(req.get("company_id")) ? m : null;
    }

    private static JsonObject topic(Request req) {
        JsonObject t = req.store.find(TOPICS, "topic_id", req.get("topic_id"));
        return t != null && s(t, "company_id").equals(req.get("company_id")) ? t : null;
    }

    /** True when the comma list is empty or shares a value with the given values. */
    private static boolean anyIn(String commaList, String... values) {
        if (commaList.trim().isEmpty()) return true;
        List<String> wanted = new ArrayList<>();
        for (String v : commaList.split(",")) wanted.add(v.trim());
        for (String v : values) if (!v.trim().isEmpty() && wanted.contains(v.trim())) return true;
        return false;
    }

    private static String dateFormat(Store store, String company) {
        JsonObject settings = store.find("settings", "company_id", company);
        return settings == null || s(settings, "date_format").isEmpty() ? "%m/%d/%Y" : s(settings, "date_format");
    }

    /** "%m/%d/%Y" → "MM/dd/yyyy". */
    private static String javaFormat(String phpFormat) {
        return phpFormat.replace("%m", "MM").replace("%d", "dd").replace("%Y", "yyyy");
    }

    private static String today(Store store, String company) {
        return new SimpleDateFormat(javaFormat(dateFormat(store, company)), Locale.US).format(new Date());
    }

    /** The day's time in ms, or Long.MIN_VALUE when the text is no date of that format. */
    private static long millis(String date, String format) {
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
        f.setLenient(false);
        try {
            return f.parse(date.trim()).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }
}
