package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Safety topic list response; data is null until set.
 */
public class TopicNameResponce {
    ArrayList<TopicNameData> data;

    public ArrayList<TopicNameData> getData() {
        return data;
    }
}
