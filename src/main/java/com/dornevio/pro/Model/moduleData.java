package com.dornevio.pro.Model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One dashboard card: header, the column titles (fields), the rows (data) and the keys that
 * pick each row's cells.
 */
public class moduleData {
    String module_id = "";
    String module_key = "";
    String header = "";
    JsonObject fields;
    JsonArray data;
    String[] keys;

    public String getModule_id() {
        return module_id;
    }

    public String getModule_key() {
        return module_key;
    }

    public String getHeader() {
        return header;
    }

    public JsonObject getFields() {
        return fields;
    }

    public JsonArray getData() {
        return data;
    }

    public String[] getKeys() {
        return keys;
    }
}
