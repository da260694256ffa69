/*
 * Holds a list of write-ups along with the success flag and the company's date format string; both
 * strings start empty, and data stays null until it is filled.
 */
package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Write-up list response; data is null until set.
 */
public class WriteUpsResponce {
    String success = "";
    String company_date_format = "";
    ArrayList<WritesUpsData> data;

    public String getSuccess() {
        return success;
    }

    public String getCompany_date_format() {
        return company_date_format;
    }

    public ArrayList<WritesUpsData> getData() {
        return data;
    }
}
