/*
 * Holds the logged-in user's account and company fields as strings that each start empty, so a
 * field left unset reads as "" rather than null. The class has only getters, so these values can't
 * be changed through it. is_main_admin_user is also kept as a string rather than a boolean, so any
 * test of it compares text.
 */
package com.dornevio.pro.Model;

/**
 * The logged-in user as returned by login.
 */
public class User {
    String user_id = "";
    String company_id = "";
    String company_name = "";
    String username = "";
    String password = "";
    String first_name = "";
    String last_name = "";
    String email = "";
    String phone = "";
    String email_signature = "";
    String is_main_admin_user = "";

    public String getUser_id() {
        return user_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail_signature() {
        return email_signature;
    }

    public String getIs_main_admin_user() {
        return is_main_admin_user;
    }
}
