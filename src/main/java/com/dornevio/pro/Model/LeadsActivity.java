/*
 * Holds one activity entry for a lead as private strings, each with a getter and setter, and no
 * other logic. Every field starts as an empty string, so a fresh instance never returns null,
 * though any setter will store null if given null. Dates and times are kept as separate strings,
 * with plain, convert and modify date and time pairs side by side. One accessor pair is named
 * differently from its field.
 */
package com.dornevio.pro.Model;

public class LeadsActivity {
    /**
     * type_displayname and type_keyname, like status_displayname and status_keyname, are stored as
     * given. This class does not keep them consistent with type or status.
     */
    private String type_displayname = "";
    private String company_id = "";
    /**
     * date_modified and modify_date are separate fields with separate accessors, and setting one
     * does not update the other.
     */
    private String date_modified = "";
    private String status = "";
    private String status_keyname = "";
    private String status_displayname = "";
    private String modify_date = "";
    private String added_on = "";
    private String type_keyname = "";
    private String leads_id = "";
    /**
     * date and time are independent strings; this class does not combine them or check their
     * format.
     */
    private String date = "";
    private String type = "";
    /**
     * convert_date and convert_time are another separate pair, changed only through their own
     * setters.
     */
    private String convert_date = "";
    private String assigned_to = "";
    private String is_deleted = "";
    private String title = "";
    private String time = "";
    private String convert_time = "";
    private String lead_activity_id = "";
    private String modify_name = "";
    /**
     * added_user_id, modify_user_id and assigned_to are three distinct user references.
     * assigned_to_name is stored next to assigned_to but is not derived from it.
     */
    private String added_user_id = "";
    private String modify_user_id = "";
    private String assigned_to_name = "";
    private String modify_time = "";
    private String note = "";

    public String getType_displayname() {
        return type_displayname;
    }

    public void setType_displayname(String type_displayname) {
        this.type_displayname = type_displayname;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_keyname() {
        return status_keyname;
    }

    public void setStatus_keyname(String status_keyname) {
        this.status_keyname = status_keyname;
    }

    public String getStatus_displayname() {
        return status_displayname;
    }

    public void setStatus_displayname(String status_displayname) {
        this.status_displayname = status_displayname;
    }

    public String getModify_date() {
        return modify_date;
    }

    public void setModify_date(String modify_date) {
        this.modify_date = modify_date;
    }

    public String getAdded_on() {
        return added_on;
    }

    public void setAdded_on(String added_on) {
        this.added_on = added_on;
    }

    public String getType_keyname() {
        return type_keyname;
    }

    public void setType_keyname(String type_keyname) {
        this.type_keyname = type_keyname;
    }

    public String getLeads_id() {
        return leads_id;
    }

    public void setLeads_id(String leads_id) {
        this.leads_id = leads_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConvert_date() {
        return convert_date;
    }

    public void setConvert_date(String convert_date) {
        this.convert_date = convert_date;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    /**
     * is_deleted is text, not a boolean, so callers compare its string value.
     */
    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getConvert_time() {
        return convert_time;
    }

    public void setConvert_time(String convert_time) {
        this.convert_time = convert_time;
    }

    /**
     * Reads the field lead_activity_id. The accessor says "leads" where the field says "lead", so
     * searching for the field by this accessor's name will not find it.
     */
    public String getLeads_activity_id() {
        return lead_activity_id;
    }

    /**
     * Writes lead_activity_id, the same field that getLeads_activity_id reads.
     */
    public void setLeads_activity_id(String leads_activity_id) {
        this.lead_activity_id = leads_activity_id;
    }

    public String getModify_name() {
        return modify_name;
    }

    public void setModify_name(String modify_name) {
        this.modify_name = modify_name;
    }

    public String getAdded_user_id() {
        return added_user_id;
    }

    public void setAdded_user_id(String added_user_id) {
        this.added_user_id = added_user_id;
    }

    public String getModify_user_id() {
        return modify_user_id;
    }

    public void setModify_user_id(String modify_user_id) {
        this.modify_user_id = modify_user_id;
    }

    public String getAssigned_to_name() {
        return assigned_to_name;
    }

    public void setAssigned_to_name(String assigned_to_name) {
        this.assigned_to_name = assigned_to_name;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
