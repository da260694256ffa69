/*
 * Holds one log line as string fields plus two boolean flags, each with a plain getter and setter
 * and no logic between them. Most strings have no initializer and so start null; only note starts
 * empty, and isNew and isEnable start false. Several fields are declared between the methods, but
 * they are ordinary instance fields like the rest.
 */
package com.dornevio.pro.Model;

public class EquipmentLogData {
    String name;
    /**
     * unit_cost, quantity, markup and hours are kept as strings, so this class does no arithmetic;
     * a caller computing a total must parse them, and a null or empty value will not parse as a
     * number.
     */
    String unit_cost;
    /**
     * notes and note are separate fields with separate accessors; note starts empty while notes
     * starts null, and setting one leaves the other as it was.
     */
    String notes;
    String note = "";
    String cost_code_id;
    String quantity;
    String markup;
    String status_name;
    String is_deleted;
    String date_added;
    String date_modified;
    String company_id;
    String demo_data;
    String unit;
    /**
     * equipment_id and equip_id are two independent fields with their own getters and setters;
     * nothing keeps them equal.
     */
    String equipment_id;
    String equip_id;
    String parent_equipment_id;
    String daily_log_id;
    String material_id;
    String import_id;
    String user_id;
    /**
     * isNew and isEnable follow JavaBeans boolean naming, so their accessors are isNew/setNew and
     * isEnable/setEnable rather than get-style methods.
     */
    boolean isNew = false;
    boolean isEnable = false;
    String item_id;
    String item_type;
    String cost_code_name;

    public String getCost_code_name() {
        return cost_code_name;
    }

    public void setCost_code_name(String cost_code_name) {
        this.cost_code_name = cost_code_name;
    }

    /**
     * other_item_id is declared just below these accessors; it starts null like the other fields
     * without an initializer.
     */
    public String getOther_item_id() {
        return other_item_id;
    }

    public void setOther_item_id(String other_item_id) {
        this.other_item_id = other_item_id;
    }

    public String getParent_other_item_id() {
        return parent_other_item_id;
    }

    public void setParent_other_item_id(String parent_other_item_id) {
        this.parent_other_item_id = parent_other_item_id;
    }

    String other_item_id;
    String parent_other_item_id;

    /**
     * hours is also declared after its accessors and starts null until setHours runs.
     */
    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    String hours;

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * The parameter is named enable, so the assignment needs no this. prefix to reach the isEnable
     * field.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * The parameter cannot be called new, a reserved word, so it is aNew; it sets the isNew field.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    /**
     * item_primary_id is separate from item_id and item_type; nothing here derives one from the
     * others.
     */
    public String getItem_primary_id() {
        return item_primary_id;
    }

    public void setItem_primary_id(String item_primary_id) {
        this.item_primary_id = item_primary_id;
    }

    String item_primary_id;

    public String getDaily_log_id() {
        return daily_log_id;
    }

    public void setDaily_log_id(String daily_log_id) {
        this.daily_log_id = daily_log_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getImport_id() {
        return import_id;
    }

    public void setImport_id(String import_id) {
        this.import_id = import_id;
    }

    public String getMarkup() {
        return markup;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    public String getCost_code_id() {
        return cost_code_id;
    }

    public void setCost_code_id(String cost_code_id) {
        this.cost_code_id = cost_code_id;
    }

    public String getEquip_id() {
        return equip_id;
    }

    public void setEquip_id(String equip_id) {
        this.equip_id = equip_id;
    }

    /**
     * parent_equipment_id is plain text; no link to another entry's equipment_id is resolved here.
     */
    public String getParent_equipment_id() {
        return parent_equipment_id;
    }

    public void setParent_equipment_id(String parent_equipment_id) {
        this.parent_equipment_id = parent_equipment_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDemo_data() {
        return demo_data;
    }

    public void setDemo_data(String demo_data) {
        this.demo_data = demo_data;
    }

    public String getUnit_cost() {
        return unit_cost;
    }

    public void setUnit_cost(String unit_cost) {
        this.unit_cost = unit_cost;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
