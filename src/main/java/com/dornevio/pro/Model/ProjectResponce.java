/*
 * Wraps a project list with the success flag, a message and the company's date format as text. The
 * list stays null until it is set, so callers must check it before looping.
 */
package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Project list response; data is null until set.
 */
public class ProjectResponce {
    String success = "";
    String message = "";
    String company_date_format = "";
    ArrayList<ProjectData> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCompany_date_format() {
        return company_date_format;
    }

    public ArrayList<ProjectData> getData() {
        return data;
    }
}
