package com.dornevio.pro.Model;

/**
 * One service (or safety topic) of the company.
 */
public class ServiceData {
    String service_id = "";
    String name = "";
    String note = "";

    public String getService_id() {
        return service_id;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }
}
