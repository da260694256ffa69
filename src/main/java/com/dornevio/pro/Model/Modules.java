/*
 * Holds one module record as plain mutable fields, each with a getter and setter that only reads
 * or replaces that one field, so there is no logic, validation or required call order. Almost
 * every value is a String, even those that look like flags or numbers, such as can_read,
 * is_deleted and sort_order, so callers compare or parse the text themselves. Only three values
 * are real booleans, and all of them start false.
 */
package com.dornevio.pro.Model;

public class Modules {

	/**
	 * The three boolean fields are package-private like the strings, so code in this package can
	 * change them without going through the setters. Each one starts false.
	 */
	boolean isHeader = false;
	boolean isDownLine = false;
	boolean isUpLine = false;
	
	/**
	 * Every String field starts as "", so a getter returns an empty string rather than null until
	 * a setter stores something else. sort_order and module_id stay text, so a caller sorting by
	 * them must parse them first, because as text "10" sorts before "9".
	 */
	String has_company_access = "",
	access_to_all_data = "",
	icon = "",
	can_read = "",
	module_checked = "",
	date_modified = "",
	allow_modify_timecard = "",
	visible_app = "",
	has_new_option = "",
	admin_page = "",
	can_write = "",
	header = "",
	visible_panel = "",
	module_key = "",
	is_deleted = "",
	date_added = "",
	is_public = "",
	module_id = "",
	is_sortable = "",
	table_name = "",
	widget_id = "",
	sort_order = "",
	module_name = "",
	web_page = "",
	name = "";

	public String getAllow_modify_timecard() {
		return allow_modify_timecard;
	}

	public void setAllow_modify_timecard(String allow_modify_timecard) {
		this.allow_modify_timecard = allow_modify_timecard;
	}

	public String getWidget_id() {
		return widget_id;
	}

	public void setWidget_id(String widget_id) {
		this.widget_id = widget_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getModule_checked() {
		return module_checked;
	}

	public void setModule_checked(String module_checked) {
		this.module_checked = module_checked;
	}

	public String getDate_modified() {
		return date_modified;
	}

	public void setDate_modified(String date_modified) {
		this.date_modified = date_modified;
	}

	public String getHas_new_option() {
		return has_new_option;
	}

	public void setHas_new_option(String has_new_option) {
		this.has_new_option = has_new_option;
	}

	public String getAdmin_page() {
		return admin_page;
	}

	public void setAdmin_page(String admin_page) {
		this.admin_page = admin_page;
	}

	public String getVisible_panel() {
		return visible_panel;
	}

	public void setVisible_panel(String visible_panel) {
		this.visible_panel = visible_panel;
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

	public String getIs_public() {
		return is_public;
	}

	public void setIs_public(String is_public) {
		this.is_public = is_public;
	}

	public String getIs_sortable() {
		return is_sortable;
	}

	public void setIs_sortable(String is_sortable) {
		this.is_sortable = is_sortable;
	}

	public String getTable_name() {
		return table_name;
	}

	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}

	public String getSort_order() {
		return sort_order;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}

	public String getWeb_page() {
		return web_page;
	}

	public void setWeb_page(String web_page) {
		this.web_page = web_page;
	}

	public String getAccess_to_all_data() {
		return access_to_all_data;
	}

	public void setAccess_to_all_data(String access_to_all_data) {
		this.access_to_all_data = access_to_all_data;
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getCan_read() {
		return can_read;
	}

	public void setCan_read(String can_read) {
		this.can_read = can_read;
	}

	public String getCan_write() {
		return can_write;
	}

	public void setCan_write(String can_write) {
		this.can_write = can_write;
	}

	/**
	 * getHeader returns the header text, while isHeader further down reads the separate boolean
	 * flag, and nothing keeps the two in step.
	 */
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * This getter reads only the boolean, so calling setHeader with a String leaves it unchanged.
	 */
	public boolean isHeader() {
		return isHeader;
	}

	/**
	 * This overload shares the name setHeader with the String setter above, and Java picks between
	 * them by argument type. Passing a boolean changes only isHeader, and passing a String changes
	 * only header.
	 */
	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}

	public boolean isDownLine() {
		return isDownLine;
	}

	public void setDownLine(boolean isDownLine) {
		this.isDownLine = isDownLine;
	}

	public boolean isUpLine() {
		return isUpLine;
	}

	public void setUpLine(boolean isUpLine) {
		this.isUpLine = isUpLine;
	}

	public String getModule_key() {
		return module_key;
	}

	public void setModule_key(String module_key) {
		this.module_key = module_key;
	}

	public String getVisible_app() {
		return visible_app;
	}

	public void setVisible_app(String visible_app) {
		this.visible_app = visible_app;
	}

	public String getHas_company_access() {
		return has_company_access;
	}

	public void setHas_company_access(String has_company_access) {
		this.has_company_access = has_company_access;
	}
	
	
}
