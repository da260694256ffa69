package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Directory response for pickers: all people, the project's contacts and the groups. Lists stay
 * null until set.
 */
public class EmployeeData {
    String success = "";
    ArrayList<Employee> data;
    ArrayList<Employee> project_contacts;
    ArrayList<GroupDetails> groupDetails;

    public String getSuccess() {
        return success;
    }

    public ArrayList<Employee> getData() {
        return data;
    }

    public ArrayList<Employee> getProject_contacts() {
        return project_contacts;
    }

    public ArrayList<GroupDetails> getGroupDetails() {
        return groupDetails;
    }
}
