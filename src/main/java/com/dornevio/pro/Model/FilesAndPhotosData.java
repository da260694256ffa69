/*
 * Holds one stored file or photo: the server fields, which are text, plus a selection flag for the
 * list screen. Only the file name, notes, project id and isCheck can be changed from outside this
 * package.
 */
package com.dornevio.pro.Model;

/**
 * One stored file or photo. isCheck marks it selected in the list and is not sent by the server.
 */
public class FilesAndPhotosData {
    String image_id = "";
    String primary_id = "";
    String file_path = "";
    String file_name = "";
    String title = "";
    String notes = "";
    String project_id = "";
    String project_name = "";
    String type = "";
    /**
     * file_tags is one string, not a list, so any splitting into separate tags happens where it is
     * read.
     */
    String file_tags = "";
    String date_added = "";
    String time_added = "";
    /**
     * This defaults to false, so every entry starts out unselected.
     */
    boolean isCheck;

    public String getImage_id() {
        return image_id;
    }

    public String getPrimary_id() {
        return primary_id;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getTitle() {
        return title;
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

    public String getProject_name() {
        return project_name;
    }

    public String getType() {
        return type;
    }

    public String getFile_tags() {
        return file_tags;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getTime_added() {
        return time_added;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * This only flips the selection mark and does not touch any stored field.
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
