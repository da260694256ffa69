package com.dornevio.pro.Model;

/**
 * Response of saving an OSHA event.
 */
public class OshaUpdateResponce {
    String success = "";
    String message = "";

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
