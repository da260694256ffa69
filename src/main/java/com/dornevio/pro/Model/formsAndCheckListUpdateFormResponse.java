package com.dornevio.pro.Model;

/**
 * Response of marking a form as favourite.
 */
public class formsAndCheckListUpdateFormResponse {
    String success = "";
    String message = "";

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
