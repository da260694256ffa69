package com.dornevio.pro.Model;

/**
 * A person linked to an incident (notified, involved or witness), as given by the incident record.
 */
public class Contacts {
    String type_id = "";
    String directory_id = "";
    String dir_type = "";
    String fullname = "";
    String company_id = "";

    public String getType_id() {
        return type_id;
    }

    public String getDirectory_id() {
        return directory_id;
    }

    public String getDir_type() {
        return dir_type;
    }

    public String getFullname() {
        return fullname;
    }

    public String getCompany_id() {
        return company_id;
    }
}
