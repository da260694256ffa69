/*
 * Holds a set of message texts, safety tip settings, a list of moduleData and two
 * DashBordMettingData meeting records, each reached through a plain getter and setter with no
 * logic between them. The string fields start empty, while modules, company_last_meeting and
 * last_meeting start null, so callers must check those three before use. Getters hand back the
 * stored objects themselves, so changes a caller makes to the list or a meeting affect this
 * holder.
 */
package com.dornevio.pro.Model;

import java.util.ArrayList;

public class DashBordData {
    String admin_message = "";
    String company_note = "";
    String login_screen_message = "";
    String subscription_expire_message = "";
    String daily_safety_tip = "";
    /**
     * global_search_flag is stored as text, not a boolean, so callers compare its string value; it
     * defaults to empty.
     */
    String global_search_flag = "";
    ArrayList<moduleData> modules;
    /**
     * company_last_meeting and last_meeting are separate references; setting one does not touch
     * the other, and both may point to the same object.
     */
    DashBordMettingData company_last_meeting;
    DashBordMettingData last_meeting;
    /**
     * safety_date and safety_time are separate strings with no parsing or check that together they
     * form a valid moment.
     */
    String safety_date = "";
    String safety_time = "";
    String daily_safety_tip_setting = "";

    public String getSafety_time() {
        return safety_time;
    }

    public void setSafety_time(String safety_time) {
        this.safety_time = safety_time;
    }

    public String getSafety_date() {
        return safety_date;
    }

    public void setSafety_date(String safety_date) {
        this.safety_date = safety_date;
    }

    public String getDaily_safety_tip_setting() {
        return daily_safety_tip_setting;
    }

    public void setDaily_safety_tip_setting(String daily_safety_tip_setting) {
        this.daily_safety_tip_setting = daily_safety_tip_setting;
    }

    public ArrayList<moduleData> getModules() {
        return modules;
    }

    public void setModules(ArrayList<moduleData> modules) {
        this.modules = modules;
    }

    public String getAdmin_message() {
        return admin_message;
    }

    public void setAdmin_message(String admin_message) {
        this.admin_message = admin_message;
    }

    public String getCompany_note() {
        return company_note;
    }

    public void setCompany_note(String company_note) {
        this.company_note = company_note;
    }

    public String getLogin_screen_message() {
        return login_screen_message;
    }

    public void setLogin_screen_message(String login_screen_message) {
        this.login_screen_message = login_screen_message;
    }

    public String getSubscription_expire_message() {
        return subscription_expire_message;
    }

    public void setSubscription_expire_message(String subscription_expire_message) {
        this.subscription_expire_message = subscription_expire_message;
    }

    public String getDaily_safety_tip() {
        return daily_safety_tip;
    }

    public void setDaily_safety_tip(String daily_safety_tip) {
        this.daily_safety_tip = daily_safety_tip;
    }

    public String getGlobal_search_flag() {
        return global_search_flag;
    }

    public void setGlobal_search_flag(String global_search_flag) {
        this.global_search_flag = global_search_flag;
    }

    public DashBordMettingData getCompany_last_meeting() {
        return company_last_meeting;
    }

    public void setCompany_last_meeting(DashBordMettingData company_last_meeting) {
        this.company_last_meeting = company_last_meeting;
    }

    public DashBordMettingData getLast_meeting() {
        return last_meeting;
    }

    public void setLast_meeting(DashBordMettingData last_meeting) {
        this.last_meeting = last_meeting;
    }
}
