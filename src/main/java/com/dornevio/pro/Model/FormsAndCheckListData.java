/*
 * Holds one form or checklist record as strings plus two Gson JsonArray values, with a getter and
 * setter for each stored value and no logic beyond assignment. Every String field starts as an
 * empty string, so a fresh instance returns "" rather than null from those getters, while the two
 * JsonArray fields start null. Fields without a modifier are package-private, so other classes in
 * this package can read or write them directly and bypass the accessors. Instances share no state,
 * and the calls can run in any order.
 */
package com.dornevio.pro.Model;

import com.google.gson.JsonArray;

public class FormsAndCheckListData {
    /**
     * Each getter and setter pair below uses one of these snake_case field names as it stands,
     * except the form_name pair, which works on checklist_form_name.
     */
    String form_id = "", checklist_form_name = "", notes = "", company_id = "", company_checklist_id = "";
    String modified_by = "", date_modified = "", time_modified = "";
    /**
     * Flags such as is_locked and is_favorite are strings, not booleans, so any test on them is a
     * text comparison; this class does not limit which values they take.
     */
    String emp_init_name = "", added_by = "", status_name = "", date_added = "", checklist_id = "", project_id = "",
            equipment_id = "", equipment_name = "", project_name = "", is_locked = "", signature = "", employee = "",
            is_favorite = "";
    String status = "", locked_username = "", locked_date = "", time_added = "", email_subject = "",
            assigned_to = "", assignee_name = "";
    /**
     * These two have no initializer, so form_json and form_data stay null until their setters run;
     * check for null before iterating either array.
     */
    JsonArray form_json, form_data;

    private String status_key = "";
    /**
     * form_json_new is a String kept apart from the JsonArray form_json, and setting one never
     * changes the other.
     */
    private String form_json_new = "";
    private String user_id = "";

    private String form_name = "";
    /**
     * is_deleted is also text, and this class does no parsing or validation on it.
     */
    private String is_deleted = "";

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getStatus_key() {
        return status_key;
    }

    public void setStatus_key(String status_key) {
        this.status_key = status_key;
    }

    public String getForm_json_new() {
        return form_json_new;
    }

    public void setForm_json_new(String form_json_new) {
        this.form_json_new = form_json_new;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public String getTime_modified() {
        return time_modified;
    }

    public void setTime_modified(String time_modified) {
        this.time_modified = time_modified;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    public String getAssignee_name() {
        return assignee_name;
    }

    public void setAssignee_name(String assignee_name) {
        this.assignee_name = assignee_name;
    }

    public String getEquipment_name() {
        return equipment_name;
    }

    public void setEquipment_name(String equipment_name) {
        this.equipment_name = equipment_name;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public String getChecklist_form_name() {
        return checklist_form_name;
    }

    public void setChecklist_form_name(String checklist_form_name) {
        this.checklist_form_name = checklist_form_name;
    }

    public String getCompany_checklist_id() {
        return company_checklist_id;
    }

    public void setCompany_checklist_id(String company_checklist_id) {
        this.company_checklist_id = company_checklist_id;
    }

    public String getEmp_init_name() {
        return emp_init_name;
    }

    public void setEmp_init_name(String emp_init_name) {
        this.emp_init_name = emp_init_name;
    }

    public String getEmail_subject() {
        return email_subject;
    }

    public void setEmail_subject(String email_subject) {
        this.email_subject = email_subject;
    }

    public String getTime_added() {
        return time_added;
    }

    public void setTime_added(String time_added) {
        this.time_added = time_added;
    }

    public String getLocked_username() {
        return locked_username;
    }

    public void setLocked_username(String locked_username) {
        this.locked_username = locked_username;
    }

    public String getLocked_date() {
        return locked_date;
    }

    public void setLocked_date(String locked_date) {
        this.locked_date = locked_date;
    }

    public String getForm_id() {
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    /**
     * Returns checklist_form_name, so it always yields the same value as getChecklist_form_name.
     */
    public String getForm_name() {
        return checklist_form_name;
    }

    /**
     * Writes checklist_form_name, the same field setChecklist_form_name writes, so the later call
     * wins. For example, setChecklist_form_name("A") followed by setForm_name("B") leaves both
     * getters returning "B".
     */
    public void setForm_name(String form_name) {
        this.checklist_form_name = form_name;
    }

    /**
     * Returns the stored array itself, not a copy, so adding or removing elements through the
     * result changes this object's form_json.
     */
    public JsonArray getForm_json() {
        return form_json;
    }

    public void setForm_json(JsonArray form_json) {
        this.form_json = form_json;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getAdded_by() {
        return added_by;
    }

    public void setAdded_by(String added_by) {
        this.added_by = added_by;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getChecklist_id() {
        return checklist_id;
    }

    public void setChecklist_id(String checklist_id) {
        this.checklist_id = checklist_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getIs_locked() {
        return is_locked;
    }

    /**
     * Stores the given string unchanged, including null, which then replaces the empty-string
     * default.
     */
    public void setIs_locked(String is_locked) {
        this.is_locked = is_locked;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getEmployee() {
        return employee;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Like getForm_json, returns the stored array itself, or null if setForm_data was never
     * called.
     */
    public JsonArray getForm_data() {
        return form_data;
    }

    public void setForm_data(JsonArray form_data) {
        this.form_data = form_data;
    }
}
