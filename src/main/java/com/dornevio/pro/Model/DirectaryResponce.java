package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Directory list response; data is the list of people, null until set.
 */
public class DirectaryResponce {
    String success = "";
    String company_date_format = "";
    ArrayList<Employee> data;

    public String getSuccess() {
        return success;
    }

    public String getCompany_date_format() {
        return company_date_format;
    }

    public ArrayList<Employee> getData() {
        return data;
    }
}
