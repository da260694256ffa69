/*
 * Stands in for the app's backend (service.php): the ops of files and photos, tags, extensions, written from the app's calls
 * (FileAndPhotoActivity, NewFIleAndPhotoActivity, EditImageActivity).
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
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * get_aws_files, get_tag_categories, get_company_files_extension_list, add_files, update_file,
 * delete_file. A "files" row has the FilesAndPhotosData fields plus company_id, user_id, folder_id,
 * static_folder and module_id (the upload_file_module_id of a file another module put in a project
 * folder; "" for the Files screen's own uploads); file_tags holds tag ids ("1,3") of the "tags"
 * table (tag_id, name, company_id).
 */
public final class FileOps {
    private FileOps() {
    }

    public static void register(BackendServer server) {
        server.register("get_aws_files", FileOps::list);
        server.register("get_tag_categories", FileOps::tags);
        server.register("get_company_files_extension_list", FileOps::extensions);
        server.register("add_files", FileOps::add);
        server.register("update_file", FileOps::update);
        server.register("delete_file", FileOps::delete);
    }

    /**
     * The company's files, newest first. all_project_check "0" keeps the Files module's own
     * uploads, "1" adds the files of project folders; filter[] narrows by project ids, tag ids,
     * extensions and a MM/dd/yyyy date range; search and page/length as Answers.page.
     */
    public static JsonObject list(Request req) {
        JsonObject company = req.store.find("companies", "company_id", req.get("company_id"));
        if (company == null) return Answers.fail("Unknown company.");
        JsonObject f = req.filter();
        Set<String> projects = split(text(f, "project"));
        Set<String> tags = split(text(f, "tags"));
        Set<String> extensions = split(text(f, "extension").toLowerCase(Locale.ROOT));
        Date from = date(text(f, "start_date")), to = date(text(f, "end_date"));
        boolean allProjects = req.get("all_project_check").equals("1");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.store.where("files", "company_id", req.get("company_id"))) {
            if (!allProjects && !text(row, "module_id").isEmpty()) continue;
            if (!projects.isEmpty() && !projects.contains(text(row, "project_id"))) continue;
            if (!tags.isEmpty() && Collections.disjoint(tags, split(text(row, "file_tags")))) continue;
            if (!extensions.isEmpty() && !extensions.contains(extension(text(row, "file_path")))) continue;
            Date added = date(text(row, "date_added"));
            if (from != null && (added == null || added.before(from))) continue;
            if (to != null && (added == null || added.after(to))) continue;
            rows.add(0, row);
        }
        JsonObject answer = Answers.ok("", Answers.array(Answers.page(rows, req, "file_name", "file_path", "notes", "project_name", "type")));
        answer.add("company_date_format", company.get("date_format"));
        return answer;
    }

    static JsonObject tags(Request req) {
        return Answers.ok("", Answers.array(req.store.where("tags", "company_id", req.get("company_id"))));
    }

    /** The distinct extensions of the company's files, as the type filter lists them. */
    static JsonObject extensions(Request req) {
        Set<String> found = new LinkedHashSet<>();
        for (JsonObject row : req.store.where("files", "company_id", req.get("company_id"))) {
            String ext = extension(text(row, "file_path"));
            if (!ext.isEmpty()) found.add(ext);
        }
        JsonArray data = new JsonArray();
        for (String ext : found) data.add(ext);
        return Answers.ok("", data);
    }

    /** One file record per aws_files_url[] entry; answers the first with the tags it created. */
    static JsonObject add(Request req) {
        List<JsonObject> urls = uploads(req);
        if (urls.isEmpty()) return Answers.fail("Please add at least one file.");
        if (req.user() == null) return Answers.fail("Unknown user.");
        JsonArray created = new JsonArray();
        String tagIds = tagIds(req, created);
        JsonObject first = null;
        for (JsonObject url : urls) {
            JsonObject row = new JsonObject();
            row.addProperty("image_id", req.store.nextId("files"));
            row.addProperty("primary_id", "");
            row.addProperty("company_id", req.get("company_id"));
            row.addProperty("user_id", req.get("user_id"));
            row.addProperty("static_folder", req.get("static_folder"));
            row.addProperty("folder_id", req.get("folder_id"));
            row.addProperty("module_id", req.get("upload_file_module_id"));
            row.addProperty("title", "");
            fill(req, row, url, tagIds);
            req.store.table("files").add(row);
            if (first == null) first = row;
        }
        JsonObject answer = Answers.ok("File added successfully.", first);
        answer.add("tags", created);
        return answer;
    }

    /** Changes the record file_id; a new upload in aws_files_url[] replaces its file. */
    public static JsonObject update(Request req) {
        JsonObject row = req.store.find("files", "image_id", req.get("file_id"));
        if (row == null || !text(row, "company_id").equals(req.get("company_id"))) return Answers.fail("File not found.");
        JsonArray created = new JsonArray();
        List<JsonObject> urls = uploads(req);
        fill(req, row, urls.isEmpty() ? null : urls.get(0), tagIds(req, created));
        JsonObject answer = Answers.ok("File updated successfully.", row);
        answer.add("tags", created);
        return answer;
    }

    /** Removes the file record image_id if there is one (the editors also delete attachments by id). */
    static JsonObject delete(Request req) {
        req.store.remove("files", "image_id", req.get("image_id"));
        return Answers.ok("File deleted successfully.", null);
    }

    private static void fill(Request req, JsonObject row, JsonObject url, String tagIds) {
        if (url != null) {
            String path = text(url, "file_url");
            row.addProperty("file_path", path);
            row.addProperty("type", text(url, "is_image").equals("1") ? "image" : extension(path));
        }
        String name = req.get("file_name").trim();
        if (name.isEmpty()) name = text(row, "file_name").isEmpty() ? text(row, "file_path").substring(text(row, "file_path").lastIndexOf('/') + 1) : text(row, "file_name");
        row.addProperty("file_name", name);
        row.addProperty("notes", req.get("notes"));
        row.addProperty("project_id", req.get("project_id"));
        JsonObject project = req.get("project_id").isEmpty() ? null : req.store.find("projects", "id", req.get("project_id"));
        row.addProperty("project_name", project == null ? "" : text(project, "project_name"));
        row.addProperty("file_tags", tagIds);
        row.addProperty("date_added", req.get("date_added"));
        row.addProperty("time_added", req.get("time_added"));
    }

    /**
     * The ids of the tags in file_tags: ", "-joined names (the upload screen) or ids (the editor
     * sends the record's own); names not known yet become the company's new tags, listed in created.
     */
    private static String tagIds(Request req, JsonArray created) {
        StringBuilder ids = new StringBuilder();
        for (String name : split(req.get("file_tags"))) {
            JsonObject tag = null;
            for (JsonObject t : req.store.where("tags", "company_id", req.get("company_id"))) {
                if (text(t, "name").equalsIgnoreCase(name)) tag = t;
            }
            if (tag == null) tag = req.store.find("tags", "tag_id", name);
            if (tag == null) {
                tag = new JsonObject();
                tag.addProperty("tag_id", req.store.nextId("tags"));
                tag.addProperty("name", name);
                tag.addProperty("company_id", req.get("company_id"));
                req.store.table("tags").add(tag);
                created.add(tag);
            }
            if (ids.length() > 0) ids.append(',');
            ids.append(text(tag, "tag_id"));
        }
        return ids.toString();
    }

    /** The aws_files_url[] entries (JSON objects with file_url) that name a file. */
    private static List<JsonObject> uploads(Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (String s : req.all("aws_files_url")) {
            try {
                JsonElement e = JsonParser.parseString(s);
                if (e.isJsonObject() && !text(e.getAsJsonObject(), "file_url").isEmpty()) out.add(e.getAsJsonObject());
            } catch (RuntimeException ignored) {
                // not a JSON object: no file
            }
        }
        return out;
    }

    private static Set<String> split(String csv) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : Arrays.asList(csv.split(","))) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    private static String extension(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
    }

    private static Date date(String mmddyyyy) {
        try {
            return mmddyyyy.isEmpty() ? null : new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(mmddyyyy);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
