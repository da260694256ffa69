/*
 * Result of saving a write-up: a success flag, a message, and the saved write-up in data, which
 * stays null unless set.
 */
package com.dornevio.pro.Model;

/**
 * Response of saving a write-up.
 */
public class WriteUpsUpdateResponce {
    String success = "";
    String message = "";
    WritesUpsData data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public WritesUpsData getData() {
        return data;
    }
}
