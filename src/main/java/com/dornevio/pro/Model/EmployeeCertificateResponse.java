package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Response for the certificate calls; data is the certificate list, null until set.
 */
public class EmployeeCertificateResponse {
    String success = "";
    String message = "";
    ArrayList<EmployeeCertificateData> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<EmployeeCertificateData> getData() {
        return data;
    }
}
