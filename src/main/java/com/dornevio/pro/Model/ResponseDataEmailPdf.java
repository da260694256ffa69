/*
 * Holds only the success flag and message text, both of which default to an empty string.
 */
package com.dornevio.pro.Model;

/**
 * Response of emailing a PDF.
 */
public class ResponseDataEmailPdf {
    String success = "";
    String message = "";

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
