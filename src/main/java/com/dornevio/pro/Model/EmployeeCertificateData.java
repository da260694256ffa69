/*
 * Holds one certificate record as twelve string fields, each with a plain getter and setter and no
 * logic tying them together. Every field starts as an empty string, so getters return "" instead
 * of null until a setter is given null.
 */
package com.dornevio.pro.Model;

public class EmployeeCertificateData {
    String certificate_id = "";
    /**
     * directory_id is plain text; nothing here checks that it names an existing entry.
     */
    String directory_id = "";
    String subject = "";
    String receive_date = "";
    /**
     * receive_date and expire_date are unparsed strings, so this class neither checks that expiry
     * follows receipt nor compares them; any date logic must parse them first, and the empty
     * default is not a date.
     */
    String expire_date = "";
    /**
     * certificate_number is text, so leading zeros or letters are kept exactly as stored.
     */
    String certificate_number = "";
    String notes = "";
    String date_added = "";
    String date_modified = "";
    String company_id = "";
    String demo_data = "";
    /**
     * is_deleted is a String, not a boolean, so callers test it by text comparison, and its
     * default is empty rather than any deleted or kept value.
     */
    String is_deleted = "";

    public String getCertificate_id() {
        return certificate_id;
    }

    public void setCertificate_id(String certificate_id) {
        this.certificate_id = certificate_id;
    }

    public String getDirectory_id() {
        return directory_id;
    }

    public void setDirectory_id(String directory_id) {
        this.directory_id = directory_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getReceive_date() {
        return receive_date;
    }

    public void setReceive_date(String receive_date) {
        this.receive_date = receive_date;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getCertificate_number() {
        return certificate_number;
    }

    public void setCertificate_number(String certificate_number) {
        this.certificate_number = certificate_number;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getDemo_data() {
        return demo_data;
    }

    public void setDemo_data(String demo_data) {
        this.demo_data = demo_data;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }
}
