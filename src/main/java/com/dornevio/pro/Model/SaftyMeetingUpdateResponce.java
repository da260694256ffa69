/*
 * Wraps one safety meeting with a success flag and a message, both as text. The meeting stays null
 * until it is set.
 */
package com.dornevio.pro.Model;

/**
 * Response carrying one safety meeting.
 */
public class SaftyMeetingUpdateResponce {
    String success = "";
    String message = "";
    SaftyMeetingData data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public SaftyMeetingData getData() {
        return data;
    }
}
