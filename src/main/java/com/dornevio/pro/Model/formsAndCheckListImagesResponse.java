package com.dornevio.pro.Model;

/**
 * Response of the checklist images call.
 */
public class formsAndCheckListImagesResponse {
    String success = "";
    String message = "";

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
