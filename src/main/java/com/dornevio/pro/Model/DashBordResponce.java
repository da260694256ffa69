package com.dornevio.pro.Model;

/**
 * Dashboard response; data stays null until the server sends it.
 */
public class DashBordResponce {
    String success = "";
    String message = "";
    String company_date_format = "";
    DashBordData data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCompany_date_format() {
        return company_date_format;
    }

    public DashBordData getData() {
        return data;
    }
}
