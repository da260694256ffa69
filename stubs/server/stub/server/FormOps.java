/*
 * Stands in for the app's backend (service.php): the ops of forms and checklists, written from the app's calls
 * (CheckListActivity, FormsAndCheckActivty, NewFormAndCheckList, MainActivity, GlobleSearchActivity).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Templates live in "forms" (form_json a JSON array of questions {id, type, label, options}), filled forms in
 * "checklists" (form_data a JSON array of answers {id, value, project_id}), their photos in "checklist_images"
 * and each user's favourite templates in "form_favorites".
 */
public final class FormOps {
    private static final String DATE = "MM/dd/yyyy";

    private FormOps() {
    }

    public static void register(BackendServer server) {
        server.register("get_company_checklists", FormOps::checklists);
        server.register("get_company_forms", FormOps::forms);
        server.register("get_company_checklist_detail", FormOps::detail);
        server.register("get_checklist_detail", FormOps::detail);
        server.register("add_checklist_form", FormOps::save);
        server.register("add_checklist_Images", FormOps::addImages);
        server.register("get_checklist_images", FormOps::images);
        server.register("add_form_to_favorite", FormOps::favorite);
    }

    /** Completed forms, newest first: filter[] {project (ids or type keys, comma-joined), start_date, end_date, status}, search, page + length. */
    static JsonObject checklists(Request req) throws ParseException {
        JsonObject f = req.filter();
        String project = text(f, "project"), status = text(f, "status");
        Date from = date(text(f, "start_date")), to = date(text(f, "end_date"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.store.where("checklists", "company_id", req.get("company_id"))) {
            if (!project.isEmpty() && !Arrays.asList(project.split(",")).contains(text(row, "project_id"))) continue;
            if (!status.isEmpty() && !status.equals(text(row, "status"))) continue;
            Date added = date(text(row, "date_added"));
            if (from != null && added.before(from) || to != null && added.after(to)) continue;
            rows.add(0, withFavorite(req, row));
        }
        JsonObject answer = Answers.ok("", Answers.array(Answers.page(rows, req, "checklist_form_name", "project_name", "added_by", "status_name")));
        JsonObject company = req.store.find("companies", "company_id", req.get("company_id"));
        answer.addProperty("company_date_format", company == null ? "%m/%d/%Y" : text(company, "date_format"));
        return answer;
    }

    /** Templates by admin_template (0 company, 1 library) and status, the user's favourites with is_favorite=1, search; paged by start (a row offset) + length. */
    static JsonObject forms(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject form : req.store.where("forms", "company_id", req.get("company_id"))) {
            if (!req.get("admin_template").isEmpty() && !req.get("admin_template").equals(text(form, "admin_template"))) continue;
            if (!req.get("status").isEmpty() && !req.get("status").equals(text(form, "status"))) continue;
            JsonObject row = withFavorite(req, form);
            if (req.get("is_favorite").equals("1") && !text(row, "is_favorite").equals("1")) continue;
            String search = req.get("search").trim().toLowerCase(Locale.ROOT);
            if (!(text(row, "form_name") + "\n" + text(row, "added_by")).toLowerCase(Locale.ROOT).contains(search)) continue;
            row.addProperty("form_json", form.get("form_json").toString());
            rows.add(row);
        }
        int start = Math.max(0, number(req.get("start"))), length = number(req.get("length"));
        List<JsonObject> page = start >= rows.size() ? new ArrayList<>() : rows.subList(start, length <= 0 ? rows.size() : Math.min(rows.size(), start + length));
        return Answers.ok("", Answers.array(page));
    }

    /** One completed form by checklist_id. */
    static JsonObject detail(Request req) {
        JsonObject row = checklist(req);
        return row == null ? Answers.fail("Checklist not found.") : Answers.ok("", withFavorite(req, row));
    }

    /** Adds a form filled from template form_id, or updates checklist_id: project_id, form_data[] (JSON answers, one or an array a field). */
    static JsonObject save(Request req) {
        JsonObject form = req.store.find("forms", "form_id", req.get("form_id"));
        JsonObject user = req.user();
        if (form == null || user == null) return Answers.fail("Form not found.");
        JsonObject row = req.get("checklist_id").isEmpty() ? null : checklist(req);
        if (row == null && !req.get("checklist_id").isEmpty()) return Answers.fail("Checklist not found.");
        String now = new SimpleDateFormat(DATE, Locale.US).format(new Date());
        String time = new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());
        String name = text(user, "first_name") + " " + text(user, "last_name");
        if (row == null) {
            row = new JsonObject();
            row.addProperty("checklist_id", req.store.nextId("checklists"));
            row.addProperty("company_id", req.get("company_id"));
            row.addProperty("user_id", req.get("user_id"));
            row.addProperty("form_id", text(form, "form_id"));
            row.addProperty("checklist_form_name", text(form, "form_name"));
            row.add("form_json", form.get("form_json").deepCopy());
            row.addProperty("status", "0");
            row.addProperty("status_name", "Active");
            row.addProperty("added_by", name);
            row.addProperty("date_added", now);
            row.addProperty("time_added", time);
            req.store.table("checklists").add(row);
        }
        JsonArray data = new JsonArray();
        for (String answer : req.all("form_data")) {
            JsonElement e = JsonParser.parseString(answer);
            if (e.isJsonArray()) data.addAll(e.getAsJsonArray());
            else data.add(e);
        }
        row.add("form_data", data);
        row.addProperty("project_id", req.get("project_id"));
        row.addProperty("project_name", projectName(req.store, req.get("project_id")));
        row.addProperty("modified_by", name);
        row.addProperty("date_modified", now);
        row.addProperty("time_modified", time);
        return Answers.ok("Form saved successfully.", withFavorite(req, row));
    }

    /** Adds the photo URLs sent as images[0], images[1]... to checklist_id; answers the checklist. */
    static JsonObject addImages(Request req) {
        JsonObject row = checklist(req);
        if (row == null) return Answers.fail("Checklist not found.");
        for (Map.Entry<String, List<String>> p : req.params.entrySet()) {
            if (!p.getKey().startsWith("images[")) continue;
            JsonObject image = new JsonObject();
            image.addProperty("id", req.store.nextId("checklist_images"));
            image.addProperty("checklist_id", req.get("checklist_id"));
            image.addProperty("url", p.getValue().get(0));
            req.store.table("checklist_images").add(image);
        }
        return Answers.ok("Photos saved.", withFavorite(req, row));
    }

    /** The photos of checklist_id ({id, url}). */
    static JsonObject images(Request req) {
        if (checklist(req) == null) return Answers.fail("Checklist not found.");
        return Answers.ok("", Answers.array(req.store.where("checklist_images", "checklist_id", req.get("checklist_id"))));
    }

    /** Marks template form_id as the user's favourite (is_favorite "1") or not ("0"). */
    static JsonObject favorite(Request req) {
        if (req.store.find("forms", "form_id", req.get("form_id")) == null) return Answers.fail("Form not found.");
        List<JsonObject> favorites = req.store.table("form_favorites");
        synchronized (favorites) {
            favorites.removeIf(r -> text(r, "form_id").equals(req.get("form_id")) && text(r, "user_id").equals(req.get("user_id")));
            if (req.get("is_favorite").equals("1")) {
                JsonObject row = new JsonObject();
                row.addProperty("form_id", req.get("form_id"));
                row.addProperty("user_id", req.get("user_id"));
                favorites.add(row);
            }
        }
        return Answers.ok(req.get("is_favorite").equals("1") ? "Added to favorites." : "Removed from favorites.", null);
    }

    private static JsonObject checklist(Request req) {
        JsonObject row = req.store.find("checklists", "checklist_id", req.get("checklist_id"));
        return row != null && text(row, "company_id").equals(req.get("company_id")) ? row : null;
    }

    /** A copy of a template or checklist row with is_favorite for the asking user. */
    private static JsonObject withFavorite(Request req, JsonObject row) {
        JsonObject copy = row.deepCopy();
        boolean fav = false;
        for (JsonObject f : req.store.where("form_favorites", "user_id", req.get("user_id"))) fav |= text(f, "form_id").equals(text(row, "form_id"));
        copy.addProperty("is_favorite", fav ? "1" : "0");
        return copy;
    }

    /** A project's name by id, or a location type's name by key. */
    private static String projectName(Store store, String id) {
        JsonObject p = store.find("projects", "id", id);
        if (p != null) return text(p, "project_name");
        JsonObject t = store.find("types", "key", id);
        return t == null ? "" : text(t, "name");
    }

    private static String text(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static Date date(String s) throws ParseException {
        return s.isEmpty() ? null : new SimpleDateFormat(DATE, Locale.US).parse(s);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
