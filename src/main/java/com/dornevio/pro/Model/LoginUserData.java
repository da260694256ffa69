/*
 * Holds a success value, several message strings, a search flag and a nested Data object, each
 * with a getter and setter. The strings start as empty strings, while data starts null.
 */
package com.dornevio.pro.Model;

public class LoginUserData {
    /**
     * success and global_search_flag are strings, so any true or false check on them is a text
     * comparison made by the caller.
     */
    String success = "", message = "", long_message = "", short_message = "", subscription_expire_message = "",
            global_search_flag = "", demo_mode_message = "";
    /**
     * Stays null until setData runs, so callers of getData must check for null first.
     */
    Data data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getLong_message() {
        return long_message;
    }

    public void setLong_message(String long_message) {
        this.long_message = long_message;
    }

    public String getShort_message() {
        return short_message;
    }

    public void setShort_message(String short_message) {
        this.short_message = short_message;
    }

    public String getSubscription_expire_message() {
        return subscription_expire_message;
    }

    public void setSubscription_expire_message(String subscription_expire_message) {
        this.subscription_expire_message = subscription_expire_message;
    }

    public String getGlobal_search_flag() {
        return global_search_flag;
    }

    public void setGlobal_search_flag(String global_search_flag) {
        this.global_search_flag = global_search_flag;
    }

    public String getDemo_mode_message() {
        return demo_mode_message;
    }

    /**
     * Stores the value as given, including null.
     */
    public void setDemo_mode_message(String demo_mode_message) {
        this.demo_mode_message = demo_mode_message;
    }
}
