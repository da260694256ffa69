package com.dornevio.pro.Model;

/**
 * Plain response: success and message as text.
 */
public class ResponseData {
    String success = "";
    String message = "";

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
