package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Global search response: one SearchData per module with hits.
 */
public class GlobleSearchResponse {
    String success = "";
    ArrayList<SearchData> data;

    public String getSuccess() {
        return success;
    }

    public ArrayList<SearchData> getData() {
        return data;
    }
}
