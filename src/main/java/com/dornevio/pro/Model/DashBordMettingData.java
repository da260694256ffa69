/*
 * Holds one meeting record as a flat set of fields with a getter and setter for each and no logic
 * linking them. Most fields are strings that start empty, but meeting_status and notes are private
 * and start null, and the attendees_details and aws_files lists also start null, so those four
 * need null checks. Dates and times are split into separate text fields, none parsed or
 * cross-checked here. Attendee entries use SaftyMeetingData.Attendees_details and files use
 * AWS_FileData.
 */
package com.dornevio.pro.Model;

import java.util.ArrayList;

public class DashBordMettingData {
    /**
     * signature is held as a plain string; this class neither reads nor checks its content.
     */
    String signature = "";
    String meeting_id = "";
    /**
     * meeting_time is kept apart from meeting_date and neither is parsed, so any text is accepted.
     */
    String meeting_time = "";
    String leader_id = "";
    String title = "";
    String project_name = "";
    /**
     * completed_date and date_completed are two independent fields; setting one leaves the other
     * unchanged, so code that reads one must agree with code that writes it.
     */
    String completed_date = "";
    String is_deleted = "";
    String project_id = "";
    String added_by = "";
    /**
     * attending_users is a single string kept apart from attendees_details; nothing here derives
     * one from the other or keeps them in step.
     */
    String attending_users = "";
    String topic_description = "";
    String date_completed = "";
    String topic_id = "";
    /**
     * parent_meeting_id is only text; no link to another meeting's meeting_id is resolved or
     * checked in this class.
     */
    String parent_meeting_id = "";
    String completed_by = "";
    String company_id = "";
    String leader_name = "";
    String time_completed = "";
    /**
     * demo_data is a String, not a boolean, so any flag test is a text comparison; it defaults to
     * empty.
     */
    String demo_data = "";
    String project_location = "";
    /**
     * date_added/time_added and date_modified/time_modified are stored as separate pairs, so
     * updating a date without its time leaves the two mismatched.
     */
    String date_added = "";
    String time_modified = "";
    String date_modified = "";
    String user_id = "";
    String group_safety = "";
    String updated_by = "";
    /**
     * updated_by and modified_by are separate fields with no rule tying them together.
     */
    String modified_by = "";
    String meeting_date = "";
    String email_subject = "";
    String time_added = "";
    /**
     * Unlike the fields above, meeting_status has no initializer, so getMeeting_status returns
     * null until set.
     */
    private String meeting_status;
    /**
     * Both lists start null rather than empty; getters return the stored list itself, so a
     * caller's edits change this record.
     */
    ArrayList<SaftyMeetingData.Attendees_details> attendees_details;
    ArrayList<AWS_FileData> aws_files;
    /**
     * notes behaves like meeting_status: private, no initializer, null until setNotes is called.
     */
    private String notes;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getMeeting_status() {
        return meeting_status;
    }

    public void setMeeting_status(String meeting_status) {
        this.meeting_status = meeting_status;
    }

    public ArrayList<AWS_FileData> getAws_files() {
        return aws_files;
    }

    public void setAws_files(ArrayList<AWS_FileData> aws_files) {
        this.aws_files = aws_files;
    }

    public ArrayList<SaftyMeetingData.Attendees_details> getAttendees_details() {
        return attendees_details;
    }

    /**
     * Stores the caller's list reference as given, so later changes through that reference show up
     * here; passing null restores the unset state.
     */
    public void setAttendees_details(ArrayList<SaftyMeetingData.Attendees_details> attendees_details) {
        this.attendees_details = attendees_details;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public String getMeeting_time() {
        return meeting_time;
    }

    public void setMeeting_time(String meeting_time) {
        this.meeting_time = meeting_time;
    }

    public String getLeader_id() {
        return leader_id;
    }

    public void setLeader_id(String leader_id) {
        this.leader_id = leader_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getCompleted_date() {
        return completed_date;
    }

    public void setCompleted_date(String completed_date) {
        this.completed_date = completed_date;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getAdded_by() {
        return added_by;
    }

    public void setAdded_by(String added_by) {
        this.added_by = added_by;
    }

    public String getAttending_users() {
        return attending_users;
    }

    public void setAttending_users(String attending_users) {
        this.attending_users = attending_users;
    }

    public String getTopic_description() {
        return topic_description;
    }

    public void setTopic_description(String topic_description) {
        this.topic_description = topic_description;
    }

    public String getDate_completed() {
        return date_completed;
    }

    public void setDate_completed(String date_completed) {
        this.date_completed = date_completed;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getParent_meeting_id() {
        return parent_meeting_id;
    }

    public void setParent_meeting_id(String parent_meeting_id) {
        this.parent_meeting_id = parent_meeting_id;
    }

    public String getCompleted_by() {
        return completed_by;
    }

    public void setCompleted_by(String completed_by) {
        this.completed_by = completed_by;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getLeader_name() {
        return leader_name;
    }

    public void setLeader_name(String leader_name) {
        this.leader_name = leader_name;
    }

    public String getTime_completed() {
        return time_completed;
    }

    public void setTime_completed(String time_completed) {
        this.time_completed = time_completed;
    }

    public String getDemo_data() {
        return demo_data;
    }

    public void setDemo_data(String demo_data) {
        this.demo_data = demo_data;
    }

    public String getProject_location() {
        return project_location;
    }

    public void setProject_location(String project_location) {
        this.project_location = project_location;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getTime_modified() {
        return time_modified;
    }

    public void setTime_modified(String time_modified) {
        this.time_modified = time_modified;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGroup_safety() {
        return group_safety;
    }

    public void setGroup_safety(String group_safety) {
        this.group_safety = group_safety;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getMeeting_date() {
        return meeting_date;
    }

    public void setMeeting_date(String meeting_date) {
        this.meeting_date = meeting_date;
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
}
