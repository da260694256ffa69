/*
 * Bundles three text values, a Gson JsonObject and three String-keyed maps holding Employee,
 * ProjectAndType and EquipmentLogData entries, with no logic beyond getters and setters. The three
 * maps start empty while the other fields start null.
 */
package com.dornevio.pro.Model;

import com.google.gson.JsonObject;

import java.util.HashMap;

public class ContactDataHandler {
    String tag;
    String multiple;
    String selectedSpiner;
    JsonObject jsonObject;
    HashMap<String, Employee> customersHashMap = new HashMap<>();
    HashMap<String, ProjectAndType> projectAndTypeHashMap = new HashMap<>();
    HashMap<String, EquipmentLogData>    equipmentLogDataHashMap = new HashMap<>();

    public String getSelectedSpiner() {
        return selectedSpiner;
    }

    public void setSelectedSpiner(String selectedSpiner) {
        this.selectedSpiner = selectedSpiner;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public JsonObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Returns the live map, so a caller's puts change this holder; only when the field has been
     * set to null does it hand back a new empty map, which is not stored, so entries added to it
     * are not kept.
     */
    public  HashMap<String, Employee> getCustomersHashMap() {
        if (customersHashMap == null)
            return new HashMap<>();
        else
            return customersHashMap;
    }

    public void setCustomersHashMap( HashMap<String, Employee> customersHashMap) {
        this.customersHashMap = customersHashMap;
    }

    /**
     * Unlike getCustomersHashMap, this returns the field as is, so it yields null after
     * setProjectAndTypeHashMap(null).
     */
    public HashMap<String, ProjectAndType> getProjectAndTypeHashMap() {
        return projectAndTypeHashMap;
    }

    public void setProjectAndTypeHashMap(HashMap<String, ProjectAndType> projectAndTypeHashMap) {
        this.projectAndTypeHashMap = projectAndTypeHashMap;
    }

    public HashMap<String, EquipmentLogData> getEquipmentLogDataHashMap() {
        return equipmentLogDataHashMap;
    }

    public void setEquipmentLogDataHashMap(HashMap<String, EquipmentLogData> equipmentLogDataHashMap) {
        this.equipmentLogDataHashMap = equipmentLogDataHashMap;
    }
}
