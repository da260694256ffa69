/*
 * Wraps one project with a success flag and a message, both as text. The project stays null until
 * it is set.
 */
package com.dornevio.pro.Model;

/**
 * Response carrying one project.
 */
public class ProjectDetailResponce {
    String success = "";
    String message = "";
    ProjectData data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ProjectData getData() {
        return data;
    }
}
