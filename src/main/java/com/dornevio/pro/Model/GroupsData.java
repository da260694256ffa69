package com.dornevio.pro.Model;

/**
 * A group a person can be assigned to.
 */
public class GroupsData {
    String group_id = "";

    public String getGroup_id() {
        return group_id;
    }
}
