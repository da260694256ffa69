package com.dornevio.pro.Model;

/**
 * Response of saving a checklist or its images.
 */
public class formsAndCheckUpdateResponse {
    String success = "";
    String message = "";

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
