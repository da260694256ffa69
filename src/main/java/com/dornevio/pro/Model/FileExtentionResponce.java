package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * List of the file extensions in use, for the type filter.
 */
public class FileExtentionResponce {
    String success = "";
    ArrayList<String> data;

    public String getSuccess() {
        return success;
    }

    public ArrayList<String> getData() {
        return data;
    }
}
