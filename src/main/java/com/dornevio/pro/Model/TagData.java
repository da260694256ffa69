package com.dornevio.pro.Model;

/**
 * A tag that files can carry.
 */
public class TagData {
    String tag_id = "";
    String name = "";

    public String getTag_id() {
        return tag_id;
    }

    public String getName() {
        return name;
    }
}
