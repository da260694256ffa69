/*
 * Holds a named group of directory entries, with a leader and a user and employee id. Every field
 * has a setter, so the group can be built on the device as well as read in. The member list is an
 * ArrayList of Employee, which uses the identity rule from that class.
 */
package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * A group of directory entries; employees stays null until set.
 */
public class GroupDetails {
    String group_id = "";
    String group_name = "";
    String description = "";
    String leader_id = "";
    String user_id = "";
    String emp_id = "";
    /**
     * The member list is shared, not copied, when it is read or set.
     */
    ArrayList<Employee> employees;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLeader_id() {
        return leader_id;
    }

    public void setLeader_id(String leader_id) {
        this.leader_id = leader_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public ArrayList<Employee> getEmployees() {
        return employees;
    }

    /**
     * This stores the caller's list reference as it is, so any later change the caller makes to
     * that list shows up in this group, and the reverse is also true.
     */
    public void setEmployees(ArrayList<Employee> employees) {
        this.employees = employees;
    }
}
