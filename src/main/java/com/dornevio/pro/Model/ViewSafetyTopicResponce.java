package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Safety topic list for the topic view screen; data is null until set.
 */
public class ViewSafetyTopicResponce {
    String success = "";
    ArrayList<TopicNameData> data;

    public String getSuccess() {
        return success;
    }

    public ArrayList<TopicNameData> getData() {
        return data;
    }
}
