package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Files and photos list response; data is null until set.
 */
public class FileAndPhotosResponce {
    String success = "";
    String company_date_format = "";
    ArrayList<FilesAndPhotosData> data;

    public String getSuccess() {
        return success;
    }

    public String getCompany_date_format() {
        return company_date_format;
    }

    public ArrayList<FilesAndPhotosData> getData() {
        return data;
    }
}
