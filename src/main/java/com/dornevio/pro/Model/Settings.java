/*
 * Holds one company's app settings as String fields, each with a getter and setter. They cover
 * estimate and invoice header text, safety meeting options, currency and number separators, date
 * and phone formats, image options, licences and record dates. No method does more than read or
 * replace one field, so there is no call order and no validation. Numbers, switches and formats
 * are all stored as text, and parsing is left to callers.
 */
package com.dornevio.pro.Model;

public class Settings {

	/**
	 * Every field here starts as "", so an unset setting reads as an empty string rather than
	 * null. The fields are package-private, so code in this package can also assign them directly.
	 */
	String app_setting_id = "", company_id = "", image_resolution = "",
			estimate_msg = "", scheduled_safety_meeting = "",
			estimate_signture = "", estimate_company_name = "",
			estimate_phone = "", estimate_first_name = "",
			estimate_last_name = "", group_safety_meeting = "",
			individual_safety_meeting = "", estimate_email = "",
			estimate_website = "", estimate_slogan = "", invoice_msg = "",
			invoice_signture = "", invoice_company_name = "",
			invoice_phone = "", invoice_first_name = "", invoice_last_name = "",
			invoice_email = "", invoice_website = "", invoice_slogan = "",
			currency = "", date_format = "", decimal_separator = "",
			thousand_separator = "", purchase_licences = "",
			use_gps_for_time_card = "", allow_search_phone_contact = "",
			is_deleted = "", date_added = "", date_modified = "";

	/**
	 * phone_format is the only field with a non-empty default, so it holds a pattern even before
	 * any setter runs. retain_original_image starts as "" like the rest.
	 */
	String phone_format = "(999) 999 9999", retain_original_image = "";

	public String getScheduled_safety_meeting() {
		return scheduled_safety_meeting;
	}

	public void setScheduled_safety_meeting(String scheduled_safety_meeting) {
		this.scheduled_safety_meeting = scheduled_safety_meeting;
	}

	public String getGroup_safety_meeting() {
		return group_safety_meeting;
	}

	public void setGroup_safety_meeting(String group_safety_meeting) {
		this.group_safety_meeting = group_safety_meeting;
	}

	public String getIndividual_safety_meeting() {
		return individual_safety_meeting;
	}

	public void setIndividual_safety_meeting(String individual_safety_meeting) {
		this.individual_safety_meeting = individual_safety_meeting;
	}

	/**
	 * getDate_format and getDATE_FORMAT further down read the same date_format field, and
	 * setDate_format and setDATE_FORMAT both overwrite it. A value set through either pair is
	 * therefore seen through the other.
	 */
	public String getDate_format() {
		return date_format;
	}

	public void setDate_format(String date_format) {
		this.date_format = date_format;
	}

	public String getRetain_original_image() {
		return retain_original_image;
	}

	public void setRetain_original_image(String retain_original_image) {
		this.retain_original_image = retain_original_image;
	}

	public String getPhone_format() {
		return phone_format;
	}

	public void setPhone_format(String phone_format) {
		this.phone_format = phone_format;
	}

	public String getApp_setting_id() {
		return app_setting_id;
	}

	public void setApp_setting_id(String app_setting_id) {
		this.app_setting_id = app_setting_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getImage_resolution() {
		return image_resolution;
	}

	public void setImage_resolution(String image_resolution) {
		this.image_resolution = image_resolution;
	}

	/**
	 * The estimate_ fields and the invoice_ fields form two parallel sets with matching suffixes.
	 * Each set is read and written on its own, and nothing copies values between them.
	 */
	public String getEstimate_msg() {
		return estimate_msg;
	}

	public void setEstimate_msg(String estimate_msg) {
		this.estimate_msg = estimate_msg;
	}

	public String getEstimate_signture() {
		return estimate_signture;
	}

	public void setEstimate_signture(String estimate_signture) {
		this.estimate_signture = estimate_signture;
	}

	public String getEstimate_company_name() {
		return estimate_company_name;
	}

	public void setEstimate_company_name(String estimate_company_name) {
		this.estimate_company_name = estimate_company_name;
	}

	public String getEstimate_phone() {
		return estimate_phone;
	}

	public void setEstimate_phone(String estimate_phone) {
		this.estimate_phone = estimate_phone;
	}

	public String getEstimate_first_name() {
		return estimate_first_name;
	}

	public void setEstimate_first_name(String estimate_first_name) {
		this.estimate_first_name = estimate_first_name;
	}

	public String getEstimate_last_name() {
		return estimate_last_name;
	}

	public void setEstimate_last_name(String estimate_last_name) {
		this.estimate_last_name = estimate_last_name;
	}

	public String getEstimate_email() {
		return estimate_email;
	}

	public void setEstimate_email(String estimate_email) {
		this.estimate_email = estimate_email;
	}

	public String getEstimate_website() {
		return estimate_website;
	}

	public void setEstimate_website(String estimate_website) {
		this.estimate_website = estimate_website;
	}

	public String getEstimate_slogan() {
		return estimate_slogan;
	}

	public void setEstimate_slogan(String estimate_slogan) {
		this.estimate_slogan = estimate_slogan;
	}

	public String getInvoice_msg() {
		return invoice_msg;
	}

	public void setInvoice_msg(String invoice_msg) {
		this.invoice_msg = invoice_msg;
	}

	public String getInvoice_signture() {
		return invoice_signture;
	}

	public void setInvoice_signture(String invoice_signture) {
		this.invoice_signture = invoice_signture;
	}

	public String getInvoice_company_name() {
		return invoice_company_name;
	}

	public void setInvoice_company_name(String invoice_company_name) {
		this.invoice_company_name = invoice_company_name;
	}

	public String getInvoice_phone() {
		return invoice_phone;
	}

	public void setInvoice_phone(String invoice_phone) {
		this.invoice_phone = invoice_phone;
	}

	public String getInvoice_first_name() {
		return invoice_first_name;
	}

	public void setInvoice_first_name(String invoice_first_name) {
		this.invoice_first_name = invoice_first_name;
	}

	public String getInvoice_last_name() {
		return invoice_last_name;
	}

	public void setInvoice_last_name(String invoice_last_name) {
		this.invoice_last_name = invoice_last_name;
	}

	public String getInvoice_email() {
		return invoice_email;
	}

	public void setInvoice_email(String invoice_email) {
		this.invoice_email = invoice_email;
	}

	public String getInvoice_website() {
		return invoice_website;
	}

	public void setInvoice_website(String invoice_website) {
		this.invoice_website = invoice_website;
	}

	public String getInvoice_slogan() {
		return invoice_slogan;
	}

	public void setInvoice_slogan(String invoice_slogan) {
		this.invoice_slogan = invoice_slogan;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * This second accessor pair also works on date_format. The setter assigns without "this."
	 * because its parameter name dATE_FORMAT differs from the field name, so the parameter does
	 * not shadow the field.
	 */
	public String getDATE_FORMAT() {
		return date_format;
	}

	public void setDATE_FORMAT(String dATE_FORMAT) {
		date_format = dATE_FORMAT;
	}

	/**
	 * Both separators are plain strings with no length limit, so a caller cannot assume a single
	 * character and may get "" when nothing was set.
	 */
	public String getDecimal_separator() {
		return decimal_separator;
	}

	public void setDecimal_separator(String decimal_separator) {
		this.decimal_separator = decimal_separator;
	}

	public String getThousand_separator() {
		return thousand_separator;
	}

	public void setThousand_separator(String thousand_separator) {
		this.thousand_separator = thousand_separator;
	}

	/**
	 * purchase_licences, like image_resolution and the other numeric-looking settings, is text.
	 * Integer.parseInt on the default "" throws NumberFormatException, so callers that parse it
	 * need a fallback.
	 */
	public String getPurchase_licences() {
		return purchase_licences;
	}

	public void setPurchase_licences(String purchase_licences) {
		this.purchase_licences = purchase_licences;
	}

	/**
	 * These two settings are held as text like the rest, so any test of them is an exact string
	 * comparison, including case and surrounding spaces.
	 */
	public String getUse_gps_for_time_card() {
		return use_gps_for_time_card;
	}

	public void setUse_gps_for_time_card(String use_gps_for_time_card) {
		this.use_gps_for_time_card = use_gps_for_time_card;
	}

	public String getAllow_search_phone_contact() {
		return allow_search_phone_contact;
	}

	public void setAllow_search_phone_contact(String allow_search_phone_contact) {
		this.allow_search_phone_contact = allow_search_phone_contact;
	}

	/**
	 * is_deleted and the two date fields are plain text too. Nothing here parses dates, so their
	 * format is whatever the setter was given.
	 */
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
