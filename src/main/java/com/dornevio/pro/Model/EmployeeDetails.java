package com.dornevio.pro.Model;

/**
 * Response carrying the logged-in user's own directory entry.
 */
public class EmployeeDetails {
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
