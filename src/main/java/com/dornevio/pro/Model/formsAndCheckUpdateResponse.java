package com.dornevio.pro.Model;

/**
 * Response of saving a checklist or its images; data is the saved checklist.
 */
public class formsAndCheckUpdateResponse {
    String success = "";
    String message = "";
    FormsAndCheckListData data;

    public FormsAndCheckListData getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
