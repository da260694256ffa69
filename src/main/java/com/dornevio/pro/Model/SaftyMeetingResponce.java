package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Safety meeting list response; data is null until set.
 */
public class SaftyMeetingResponce {
    String success = "";
    ArrayList<SaftyMeetingData> data;

    public String getSuccess() {
        return success;
    }

    public ArrayList<SaftyMeetingData> getData() {
        return data;
    }
}
