/*
 * Holds one incident record, including OSHA-related fields, as strings together with lists of
 * contacts, OSHA events and AWS file entries. It exposes a getter and setter for each value and
 * does no computation. Most strings start as empty strings, but type_name, emp_involved and
 * company_incident_id start null, as do all three lists, so their getters return null until a
 * setter runs. Fields are package-private, so other classes in the package can read or write them
 * directly. Instances share no state.
 */
package com.dornevio.pro.Model;

import java.util.ArrayList;

public class IncidentsData {
    /**
     * In a multi-name declaration an initializer applies only to the name it follows. type_name,
     * emp_involved and company_incident_id have none, so they default to null, while every other
     * name here gets an empty string.
     */
    String type_name, incident_id = "", project_id = "", email_subject = "",
            project_location = "", location = "", type = "", description = "",
            any_injuries = "", injury_notes = "", correction_steps = "", osha_location = "",
            osha_notes = "", notes = "", prepared_by = "", osha_title = "", osha_violence = "",
            osha_classification = "", osha_days_away_work = "", osha_days_job_transfer = "",
            osha_injury_type = "", incident_date = "", notified_date = "", date_added = "",
            date_modified = "", fullname = "", project_name = "", incident_time = "",
            notified_time = "", time_added = "", emp_involved, company_incident_id;
    /**
     * modified_by and time_modified record the last change and pair with date_modified above; all
     * three are strings.
     */
    String modified_by = "", time_modified = "";
    /**
     * None of the three lists is created here, so a getter called before its setter returns null,
     * not an empty list.
     */
    ArrayList<Contacts> contacts;
    ArrayList<OshaEventData> osha_events;
    ArrayList<AWS_FileData> aws_files;
    /**
     * incident_type_name is separate from both type and type_name. Each has its own accessors, and
     * setting one leaves the other two unchanged.
     */
    String incident_type_name = "";

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getTime_modified() {
        return time_modified;
    }

    public void setTime_modified(String time_modified) {
        this.time_modified = time_modified;
    }

    public String getEmail_subject() {
        return email_subject;
    }

    public void setEmail_subject(String email_subject) {
        this.email_subject = email_subject;
    }

    /**
     * Can return null, since type_name has no initializer.
     */
    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * Can return null until setEmp_involved runs.
     */
    public String getEmp_involved() {
        return emp_involved;
    }

    public void setEmp_involved(String emp_involved) {
        this.emp_involved = emp_involved;
    }

    public String getIncident_type_name() {
        return incident_type_name;
    }

    public void setIncident_type_name(String incident_type_name) {
        this.incident_type_name = incident_type_name;
    }

    public String getIncident_id() {
        return incident_id;
    }

    public void setIncident_id(String incident_id) {
        this.incident_id = incident_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_location() {
        return project_location;
    }

    public void setProject_location(String project_location) {
        this.project_location = project_location;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This class treats any_injuries as free text and does not enforce a yes or no value.
     */
    public String getAny_injuries() {
        return any_injuries;
    }

    public void setAny_injuries(String any_injuries) {
        this.any_injuries = any_injuries;
    }

    public String getInjury_notes() {
        return injury_notes;
    }

    public void setInjury_notes(String injury_notes) {
        this.injury_notes = injury_notes;
    }

    public String getCorrection_steps() {
        return correction_steps;
    }

    public void setCorrection_steps(String correction_steps) {
        this.correction_steps = correction_steps;
    }

    public String getOsha_location() {
        return osha_location;
    }

    public void setOsha_location(String osha_location) {
        this.osha_location = osha_location;
    }

    public String getOsha_notes() {
        return osha_notes;
    }

    public void setOsha_notes(String osha_notes) {
        this.osha_notes = osha_notes;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPrepared_by() {
        return prepared_by;
    }

    public void setPrepared_by(String prepared_by) {
        this.prepared_by = prepared_by;
    }

    public String getOsha_title() {
        return osha_title;
    }

    public void setOsha_title(String osha_title) {
        this.osha_title = osha_title;
    }

    public String getOsha_violence() {
        return osha_violence;
    }

    public void setOsha_violence(String osha_violence) {
        this.osha_violence = osha_violence;
    }

    public String getOsha_classification() {
        return osha_classification;
    }

    public void setOsha_classification(String osha_classification) {
        this.osha_classification = osha_classification;
    }

    /**
     * Day counts are stored as strings, so any arithmetic needs the caller to parse them. The
     * default "" makes Integer.parseInt throw NumberFormatException, so check for it first.
     */
    public String getOsha_days_away_work() {
        return osha_days_away_work;
    }

    public void setOsha_days_away_work(String osha_days_away_work) {
        this.osha_days_away_work = osha_days_away_work;
    }

    public String getOsha_days_job_transfer() {
        return osha_days_job_transfer;
    }

    public void setOsha_days_job_transfer(String osha_days_job_transfer) {
        this.osha_days_job_transfer = osha_days_job_transfer;
    }

    public String getOsha_injury_type() {
        return osha_injury_type;
    }

    public void setOsha_injury_type(String osha_injury_type) {
        this.osha_injury_type = osha_injury_type;
    }

    /**
     * Dates and times are kept as separate strings, such as incident_date with incident_time and
     * notified_date with notified_time. No format is checked here.
     */
    public String getIncident_date() {
        return incident_date;
    }

    public void setIncident_date(String incident_date) {
        this.incident_date = incident_date;
    }

    public String getNotified_date() {
        return notified_date;
    }

    public void setNotified_date(String notified_date) {
        this.notified_date = notified_date;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getTime_added() {
        return time_added;
    }

    public void setTime_added(String time_added) {
        this.time_added = time_added;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getIncident_time() {
        return incident_time;
    }

    public void setIncident_time(String incident_time) {
        this.incident_time = incident_time;
    }

    public String getNotified_time() {
        return notified_time;
    }

    public void setNotified_time(String notified_time) {
        this.notified_time = notified_time;
    }

    /**
     * Returns the stored list itself, so edits made through it change this record.
     */
    public ArrayList<Contacts> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<Contacts> contacts) {
        this.contacts = contacts;
    }

    public ArrayList<OshaEventData> getOsha_events() {
        return osha_events;
    }

    public void setOsha_events(ArrayList<OshaEventData> osha_events) {
        this.osha_events = osha_events;
    }

    public ArrayList<AWS_FileData> getAws_files() {
        return aws_files;
    }

    /**
     * Stores the given list reference and replaces any earlier one; null is accepted.
     */
    public void setAws_files(ArrayList<AWS_FileData> aws_files) {
        this.aws_files = aws_files;
    }

    /**
     * Can return null, since company_incident_id has no initializer.
     */
    public String getCompany_incident_id() {
        return company_incident_id;
    }

    public void setCompany_incident_id(String company_incident_id) {
        this.company_incident_id = company_incident_id;
    }
}
