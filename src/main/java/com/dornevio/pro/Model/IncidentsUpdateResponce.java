/*
 * Wraps one incident with a success flag and a message, both as text. The incident itself stays
 * null until it is set.
 */
package com.dornevio.pro.Model;

/**
 * Response carrying one incident.
 */
public class IncidentsUpdateResponce {
    String success = "";
    String message = "";
    IncidentsData data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public IncidentsData getData() {
        return data;
    }
}
