/*
 * Holds one write-up with a success flag and a message; data stays null until set.
 */
package com.dornevio.pro.Model;

/**
 * Response carrying one write-up.
 */
public class writeUpsDetailsResponse {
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
