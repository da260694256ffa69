package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Service list response; data is null until set.
 */
public class ServiceResponce {
    String success = "";
    String message = "";
    ArrayList<ServiceData> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ServiceData> getData() {
        return data;
    }
}
