/*
 * Holds one cost-code record as plain strings, with a getter and setter per field and no logic
 * between them. Every field starts as an empty string, so a getter returns "" rather than null
 * until a setter stores null; setters accept any value without checks.
 */
package com.dornevio.pro.Model;

public class CodeCostData {
    String code_id = "";
    String company_id = "";
    String csi_code = "";
    /**
     * parent_id is kept as text only; nothing in this class links it to another record's code_id.
     */
    String parent_id = "";
    String csi_name = "";
    /**
     * is_deleted is a String, not a boolean, so callers test it by text comparison; its default is
     * empty.
     */
    String is_deleted = "";
    String date_added = "";
    String date_modified = "";

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCsi_code() {
        return csi_code;
    }

    public void setCsi_code(String csi_code) {
        this.csi_code = csi_code;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getCsi_name() {
        return csi_name;
    }

    public void setCsi_name(String csi_name) {
        this.csi_name = csi_name;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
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
}
