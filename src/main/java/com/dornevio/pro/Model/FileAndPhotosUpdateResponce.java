package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Response of saving a file: the stored record and the company's tags.
 */
public class FileAndPhotosUpdateResponce {
    String success = "";
    String message = "";
    FilesAndPhotosData data;
    ArrayList<TagData> tags;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public FilesAndPhotosData getData() {
        return data;
    }

    public ArrayList<TagData> getTags() {
        return tags;
    }
}
