package com.dornevio.pro.Model;

/**
 * One entry of the login's type lists: type names the list (e.g. writeup_discipline), key is the value
 * sent for the entry.
 */
public class Types {
    String type_id = "";
    String key = "";
    String name = "";
    String type = "";

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }
}
