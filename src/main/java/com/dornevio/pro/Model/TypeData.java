package com.dornevio.pro.Model;

/**
 * One entry of a type list (item_id and name).
 */
public class TypeData {
    String item_id = "";
    String name = "";

    public String getItem_id() {
        return item_id;
    }

    public String getName() {
        return name;
    }
}
