/*
 * Holds one checklist with a success flag and a message; NewFormAndCheckList.getDetails shows data
 * only when success is "1" and otherwise closes with the message.
 */
package com.dornevio.pro.Model;

/**
 * Response carrying one checklist.
 */
public class formsAndCheckListDetailResponse {
    String success = "";
    String message = "";
    FormsAndCheckListData data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public FormsAndCheckListData getData() {
        return data;
    }
}
