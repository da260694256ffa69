package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Menu order response: the modules in the user's order.
 */
public class UserMenuSortResponce {
    String success = "";
    String message = "";
    ArrayList<Modules> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Modules> getData() {
        return data;
    }
}
