/*
 * Holds one person or contact from the directory, filled field by field and read back through
 * getters. Identity rests only on user_id and contact_id: equals and hashCode both use these two
 * fields, so hash-based collections treat entries with the same pair as one entry. Only some
 * fields have setters; the rest can be changed only by code in this package or by reflection. The
 * class is Serializable, so whatever is stored in its lists must be serializable too for a write
 * to succeed.
 */
package com.dornevio.pro.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * One directory entry (employee, contractor or contact). Text fields start as ""; the lists stay
 * null until set. Two entries are equal when user_id and contact_id match.
 */
public class Employee implements Serializable {
    /**
     * user_id and contact_id together form the identity used by equals and hashCode, so changing
     * either one changes how the entry is matched.
     */
    String user_id = "";
    String contact_id = "";
    String display_name = "";
    String company_id = "";
    String first_name = "";
    String last_name = "";
    String title = "";
    String cell = "";
    String phone = "";
    String email = "";
    String signature = "";
    String status_name = "";
    String orig_type = "";
    String role_id = "";
    String dir_color = "";
    String app_access = "";
    String assigned_projects = "";
    String username = "";
    String email_signature = "";
    String notify_email = "";
    String notify_push = "";
    String notify_sms = "";
    String sort_order = "";
    String company_name = "";
    String company = "";
    String type = "";
    String type_name = "";
    String parent_type = "";
    String access_role = "";
    String is_deleted = "";
    String image = "";
    String emergency_name = "";
    String emergency_phone = "";
    String emergency_relationship = "";
    String password = "";
    String weather_zip = "";
    String added_by = "";
    String date_added = "";
    String time_added = "";
    /**
     * The getter is isEmailCotact() and the setter is setEmailCotact(boolean), following the field
     * name as it is spelled. The value defaults to false.
     */
    boolean isEmailCotact;
    ArrayList<String> group_ids;
    ArrayList<ContactData> contacts;
    /**
     * The insurance and licenses lists share the Insurance element type, so the list an entry
     * comes from is the only thing that tells the two kinds apart.
     */
    ArrayList<Insurance> insurance;
    ArrayList<Insurance> licenses;

    public String getUser_id() {
        return user_id;
    }

    /**
     * This changes the hash code. An entry already stored in a HashSet or used as a HashMap key
     * must be removed before calling this and added back afterwards, or later lookups will miss
     * it.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContact_id() {
        return contact_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getOrig_type() {
        return orig_type;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getDir_color() {
        return dir_color;
    }

    public String getApp_access() {
        return app_access;
    }

    public String getAssigned_projects() {
        return assigned_projects;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail_signature() {
        return email_signature;
    }

    public String getNotify_email() {
        return notify_email;
    }

    public String getNotify_push() {
        return notify_push;
    }

    public String getNotify_sms() {
        return notify_sms;
    }

    public String getSort_order() {
        return sort_order;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany() {
        return company;
    }

    public String getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public String getParent_type() {
        return parent_type;
    }

    public String getAccess_role() {
        return access_role;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public String getImage() {
        return image;
    }

    public String getEmergency_name() {
        return emergency_name;
    }

    public String getEmergency_phone() {
        return emergency_phone;
    }

    public String getEmergency_relationship() {
        return emergency_relationship;
    }

    public String getPassword() {
        return password;
    }

    public String getWeather_zip() {
        return weather_zip;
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

    public boolean isEmailCotact() {
        return isEmailCotact;
    }

    /**
     * This sets only the flag; no other field changes.
     */
    public void setEmailCotact(boolean isEmailCotact) {
        this.isEmailCotact = isEmailCotact;
    }

    public ArrayList<String> getGroup_ids() {
        return group_ids;
    }

    public ArrayList<ContactData> getContacts() {
        return contacts;
    }

    public ArrayList<Insurance> getInsurance() {
        return insurance;
    }

    public ArrayList<Insurance> getLicenses() {
        return licenses;
    }

    /**
     * Objects.equals is null-safe, so two entries whose user_id is null on both sides still match
     * on that field. An object of a subclass can also compare equal, because the check uses
     * instanceof.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Employee)) return false;
        Employee other = (Employee) o;
        return Objects.equals(user_id, other.user_id) && Objects.equals(contact_id, other.contact_id);
    }

    /**
     * This hashes the same two fields that equals compares, which keeps equal entries in the same
     * hash bucket. Any change to the fields that equals checks must be made here as well.
     */
    @Override
    public int hashCode() {
        return Objects.hash(user_id, contact_id);
    }
}
