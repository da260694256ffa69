package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Response for the contact calls: success and message as text, data the contact list (null until set).
 */
public class ContactResponce {
    String success = "";
    String message = "";
    ArrayList<ContactData> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ContactData> getData() {
        return data;
    }
}
