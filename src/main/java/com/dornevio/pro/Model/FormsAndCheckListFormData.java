/*
 * Holds one form or checklist template with its status, lock and project fields. Every field is
 * text that defaults to an empty string, and the class has no setters, so code outside this
 * package can only read the values. The form's fields arrive as JSON text and have to be parsed by
 * whoever reads them.
 */
package com.dornevio.pro.Model;

/**
 * One form template; form_json is the form's field list as JSON text.
 */
public class FormsAndCheckListFormData {
    /**
     * A record carries both form_id and checklist_id, so callers must choose the id that matches
     * what they are handling.
     */
    String form_id = "";
    String form_name = "";
    /**
     * This is raw text and is not parsed here, so a reader has to deal with text that is empty or
     * malformed.
     */
    String form_json = "";
    String added_by = "";
    String notes = "";
    String company_id = "";
    String status = "";
    String status_name = "";
    String date_added = "";
    String time_added = "";
    String checklist_id = "";
    String project_id = "";
    String project_name = "";
    /**
     * The lock state is text, not a boolean. Compare it as a string, and read locked_date and
     * locked_username together with it.
     */
    String is_locked = "";
    String locked_date = "";
    String locked_username = "";
    String signature = "";
    String employee = "";
    /**
     * This is also a text flag, so callers must compare it as a string.
     */
    String is_favorite = "";

    public String getForm_id() {
        return form_id;
    }

    public String getForm_name() {
        return form_name;
    }

    public String getForm_json() {
        return form_json;
    }

    public String getAdded_by() {
        return added_by;
    }

    public String getNotes() {
        return notes;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getTime_added() {
        return time_added;
    }

    public String getChecklist_id() {
        return checklist_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getIs_locked() {
        return is_locked;
    }

    public String getLocked_date() {
        return locked_date;
    }

    public String getLocked_username() {
        return locked_username;
    }

    public String getSignature() {
        return signature;
    }

    public String getEmployee() {
        return employee;
    }

    public String getIs_favorite() {
        return is_favorite;
    }
}
