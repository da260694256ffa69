package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Tag list response; data is null until set.
 */
public class TagResponce {
    String success = "";
    ArrayList<TagData> data;

    public String getSuccess() {
        return success;
    }

    public ArrayList<TagData> getData() {
        return data;
    }
}
