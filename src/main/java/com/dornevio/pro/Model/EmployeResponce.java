package com.dornevio.pro.Model;

/**
 * Response carrying one directory entry (employee or contractor).
 */
public class EmployeResponce {
    String success = "";
    String message = "";
    Employee data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Employee getData() {
        return data;
    }
}
