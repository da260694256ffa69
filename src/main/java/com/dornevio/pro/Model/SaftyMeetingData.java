/*
 * Holds one safety meeting with its schedule, leader, topic, status, signature and audit fields,
 * all stored as text that defaults to an empty string. Setters exist only for the fields an editor
 * changes: id, date, time, notes, project, topic and leader. Everything else is read-only outside
 * this package. Attached files and attendees are kept in lists, and each attendee is a nested
 * record with a name, a type and a signature.
 */
package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * One safety meeting (individual or group). The file and attendee lists stay null until set.
 */
public class SaftyMeetingData {
    String meeting_id = "";
    /**
     * Date and time are stored as separate strings and are not parsed here, so whoever reads them
     * must combine and parse them.
     */
    String meeting_date = "";
    String meeting_time = "";
    String notes = "";
    String project_id = "";
    String topic_id = "";
    String leader_id = "";
    /**
     * The meeting type is text, so callers tell the kinds apart by comparing strings.
     */
    String safety_type = "";
    String scheduled_by = "";
    String leader_name = "";
    String project_name = "";
    String title = "";
    String topic_description = "";
    String meeting_status = "";
    /**
     * terms, signature and email_subject are read-only here and can only be filled from inside
     * this package.
     */
    String terms = "";
    String signature = "";
    String email_subject = "";
    String added_by = "";
    String date_added = "";
    String time_added = "";
    /**
     * There are three audit groups: added, completed and modified. Each group is a user field plus
     * separate date and time strings.
     */
    String completed_by = "";
    String date_completed = "";
    String time_completed = "";
    String modified_by = "";
    String date_modified = "";
    String time_modified = "";
    /**
     * Attached files use AWS_FileData, the same type that ImageSelect holds as imageData.
     */
    ArrayList<AWS_FileData> aws_files;
    /**
     * Attendees use the nested Attendees_details type declared below, not Employee, so Employee's
     * identity rule does not apply to them.
     */
    ArrayList<Attendees_details> attendees_details;

    public String getMeeting_id() {
        return meeting_id;
    }

    /**
     * Setting the id does not check it in any way; an empty string is accepted as it is.
     */
    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public String getMeeting_date() {
        return meeting_date;
    }

    public void setMeeting_date(String meeting_date) {
        this.meeting_date = meeting_date;
    }

    public String getMeeting_time() {
        return meeting_time;
    }

    public void setMeeting_time(String meeting_time) {
        this.meeting_time = meeting_time;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getLeader_id() {
        return leader_id;
    }

    public void setLeader_id(String leader_id) {
        this.leader_id = leader_id;
    }

    public String getSafety_type() {
        return safety_type;
    }

    public String getScheduled_by() {
        return scheduled_by;
    }

    public String getLeader_name() {
        return leader_name;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_description() {
        return topic_description;
    }

    public String getMeeting_status() {
        return meeting_status;
    }

    public String getTerms() {
        return terms;
    }

    public String getSignature() {
        return signature;
    }

    public String getEmail_subject() {
        return email_subject;
    }

    public String getAdded_by() {
        return added_by;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getTime_added() {
        return time_added;
    }

    public String getCompleted_by() {
        return completed_by;
    }

    public String getDate_completed() {
        return date_completed;
    }

    public String getTime_completed() {
        return time_completed;
    }

    public String getModified_by() {
        return modified_by;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public String getTime_modified() {
        return time_modified;
    }

    public ArrayList<AWS_FileData> getAws_files() {
        return aws_files;
    }

    public ArrayList<Attendees_details> getAttendees_details() {
        return attendees_details;
    }

    /**
     * One attendee of a meeting and their signature.
     */
    public static class Attendees_details {
        /**
         * This is a static nested class, so it holds no reference to any enclosing meeting. It has
         * no setters, so its fields can be filled only from inside this package.
         */
        String user_id = "";
        String first_name = "";
        String last_name = "";
        /**
         * dir_type is text that marks the attendee's directory kind, and callers must compare it
         * as a string.
         */
        String dir_type = "";
        String signature = "";

        public String getUser_id() {
            return user_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getDir_type() {
            return dir_type;
        }

        public String getSignature() {
            return signature;
        }
    }
}
