package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Response of the checklist images call: data holds each photo's id and url.
 */
public class formsAndCheckListImagesResponse {
    String success = "";
    String message = "";
    ArrayList<ImageSelect> data;

    public ArrayList<ImageSelect> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
