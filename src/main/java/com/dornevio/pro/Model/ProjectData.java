/*
 * Holds one project, keyed by id. equals and hashCode use only id, so a list's contains and remove
 * find a project by id alone. The fields project_id and project_name do not take part in that
 * match.
 */
package com.dornevio.pro.Model;

import java.io.Serializable;
import java.util.Objects;

/**
 * One project. Two projects are equal when their ids match.
 */
public class ProjectData implements Serializable {
    /**
     * id is the equality key, while project_id is a separate field that equals ignores.
     */
    String id = "";
    String project_id = "";
    String project_name = "";
    String project_status_key = "";
    String is_assigned_project = "";
    String view_in_schedule = "";
    String is_deleted = "";

    public String getId() {
        return id;
    }

    /**
     * Changing id changes the hash code. Remove the project from any hash-based collection before
     * calling this, then add it back after.
     */
    public void setId(String id) {
        this.id = id;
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

    public String getProject_status_key() {
        return project_status_key;
    }

    public String getIs_assigned_project() {
        return is_assigned_project;
    }

    public String getView_in_schedule() {
        return view_in_schedule;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    /**
     * Because only id is compared, two entries with the same id and different names are treated as
     * the same project.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProjectData)) return false;
        ProjectData other = (ProjectData) o;
        return Objects.equals(id, other.id);
    }

    /**
     * This hashes exactly the field that equals compares, so the two stay consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
