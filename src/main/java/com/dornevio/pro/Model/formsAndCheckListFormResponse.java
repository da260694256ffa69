package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Form template list response; data is null until set.
 */
public class formsAndCheckListFormResponse {
    String success = "";
    ArrayList<FormsAndCheckListFormData> data;

    public String getSuccess() {
        return success;
    }

    public ArrayList<FormsAndCheckListFormData> getData() {
        return data;
    }
}
