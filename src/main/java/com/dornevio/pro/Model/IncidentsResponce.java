/*
 * Wraps an incident list with the success flag and the company's date format as text, for
 * formatting the incident dates.
 */
package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Incident list response; data is null until set.
 */
public class IncidentsResponce {
    String success = "";
    String company_date_format = "";
    /**
     * The incident list stays null until it is set, so callers must check it before iterating.
     */
    ArrayList<IncidentsData> data;

    public String getSuccess() {
        return success;
    }

    public String getCompany_date_format() {
        return company_date_format;
    }

    public ArrayList<IncidentsData> getData() {
        return data;
    }
}
