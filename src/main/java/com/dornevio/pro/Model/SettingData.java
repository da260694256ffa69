/*
 * Holds one settings record as plain mutable state: well over a hundred String fields, one list of
 * ServiceData and one CompanyProfileData, each reached only through its own getter and setter. No
 * method reads or changes any field but its own, so there is no required call order and no value
 * is derived from another. Every getter returns what the last setter stored, or the field's
 * starting value if no setter has run. Each String field starts as the empty string, while
 * services and company_profile start as null. Setters store the given reference as is, with no
 * checks, trimming or copying.
 */
package com.dornevio.pro.Model;

import java.util.ArrayList;

/**
 * Declares no constructor, so Java supplies the public no-argument one, and an instance is filled
 * only through its setters. It also declares no equals, hashCode or toString, so two instances
 * holding the same values still compare as different objects and print by identity.
 */
public class SettingData {

    /**
     * The empty-string initializer is the only default. A getter returns it until a setter runs,
     * so a fresh instance reads as blanks rather than nulls for this and every other String field.
     * It is never reapplied, so after setScheduled_safety_meeting(null) the getter returns null.
     */
    private String scheduled_safety_meeting = "";
    /**
     * Holds whatever text a caller supplies; nothing in this class checks its form or length. The
     * image_resolution and retain_original_image fields are separate and stay unchanged when this
     * one is set.
     */
    private String image = "";
    /**
     * Unlike the String fields, this list has no initializer and no private modifier. It stays
     * null until setServices is called, and other classes in the same package can read or replace
     * it directly without going through the accessors. It is also independent of services_id;
     * nothing keeps the two in agreement.
     */
    ArrayList<ServiceData> services;
    /**
     * Fields such as this one start with a capital letter, so their setters assign without "this."
     * The parameter name differs in case, and Java treats the two as distinct names.
     */
    private String DefaultItem_name = "";
    private String AccountsReceivable_name = "";
    private String IncomeProductsServices_name = "";
    private String custom_submittal_id = "";
    private String sync_email = "";
    /**
     * The *_id and *_name fields come in pairs, for example RetentionsReceivable_id and
     * RetentionsReceivable_name, but each has its own setter and none updates its partner. A
     * caller that changes the id must also set the name if the two are to match.
     */
    private String RetentionsReceivable_id = "";
    private String AccountsPayable_id = "";
    /**
     * quickbook_realm_id and qb_previous_realm_id are unrelated as far as this class goes. Setting
     * a new realm id does not copy the old one into qb_previous_realm_id.
     */
    private String quickbook_realm_id = "";
    /**
     * Flags such as this one are kept as String, not boolean, so any text is accepted and nothing
     * is converted. A reader must compare the text itself, and the blank default is neither true
     * nor false.
     */
    private String demo_mode = "";
    private String BillPaymentBankCreditAccount_name = "";
    private String MasterContactRecord = "";
    private String IncomeServiceID = "";
    private String custom_work_orders_id = "";
    private String DiscountAccount_id = "";
    private String BillPaymentBankCreditAccount_id = "";
    private String invoice_phone = "";
    private String weekend_schedule = "";
    private String custom_change_orders_id = "";
    private String estimate_msg = "";
    private String quickbook_automatic_sync = "";
    /**
     * The token fields, such as google_sync_token, google_token, outlook_token,
     * outlook_delta_token, quickbook_access_token and quickbook_refresh_token, are plain Strings
     * with public getters and setters. Any holder of the object can read or overwrite them, and
     * nothing here refreshes or clears them.
     */
    private String google_sync_token = "";
    private String require_injury = "";
    private String ExpensesProductsServices_id = "";
    private String IncomeProductsServices_id = "";
    private String default_term_id = "";
    private String invoice_email = "";
    private String ExpenseAccount_name = "";
    private String ExpenseAccount_id = "";
    private String custom_schedule_notice_id = "";
    private String schedule_projects = "";
    private String IncomeServiceName = "";
    private String default_term_key = "";
    /**
     * date_added and date_modified are Strings, so no date parsing or validation happens here.
     * date_modified is not updated when any other setter runs.
     */
    private String date_added = "";
    private String group_safety_meeting = "";
    private String qb_previous_realm_id = "";
    private String safety_topic_language = "";
    private String RetainageAccountReceivable_id = "";
    private String custom_purchase_orders_id = "";
    private String estimate_last_name = "";
    private String invoice_first_name = "";
    private String show_resource_pane = "";
    private String custom_rfi_id = "";
    private String DepositsAccount_id = "";
    /**
     * Each is_custom_*_id field sits beside a custom_*_id field, but the two are set
     * independently. Changing the flag does not clear the id, and storing an id does not set the
     * flag.
     */
    private String is_custom_schedule_notice_id = "";
    private String custom_service_tickets_id = "";
    private String BankAccount_id = "";
    private String custom_invoice_id = "";
    private String retain_original_image = "";
    private String estimate_signture = "";
    private String is_custom_work_orders_id = "";
    private String invoice_term_message = "";
    private String custom_estimate_id = "";
    private String use_master_cost_code = "";
    private String outlook_delta_token = "";
    private String DefaultTerms_id = "";
    /**
     * Free text with no check against any code list. Nothing here combines it with
     * decimal_separator or thousand_separator.
     */
    private String currency = "";
    private String invoice_company_name = "";
    private String estimate_email = "";
    /**
     * The expiry is stored as a String next to quickbook_access_token. The class never compares it
     * with the clock, so its getter returns an expired token like any other.
     */
    private String quickbook_access_token_expires_at = "";
    private String CreditCardAccount_id = "";
    private String BillAccount_name = "";
    private String company_id = "";
    private String AccountsReceivable_id = "";
    private String DefaultTerms_cf_id = "";
    private String phone_format = "";
    private String ExpensePaidThrough_name = "";
    private String quickbook_company_name = "";
    private String date_format = "";
    private String BankAccount_name = "";
    private String DiscountAccount_name = "";
    private String ExpenseServiceName = "";
    private String services_id = "";
    private String image_resolution = "";
    private String retainage_cost_code = "";
    private String AccountsPayable_name = "";
    private String is_custom_change_orders_id = "";
    private String is_custom_bill_id = "";
    private String estimate_first_name = "";
    private String custom_bill_id = "";
    private String invoice_last_name = "";
    private String default_term = "";
    private String sync_quickbook = "";
    private String is_custom_invoice_id = "";
    private String is_custom_compliance_notice_id = "";
    private String RetentionsReceivable_name = "";
    private String estimate_slogan = "";
    private String quickbook_sync = "";
    private String outlook_sync = "";
    /**
     * Kept apart from every *_sync field. Storing a value here does not change google_sync,
     * outlook_sync, quickbook_sync or sync_quickbook.
     */
    private String SyncPreference = "";
    private String PaymentAccount_name = "";
    private String quickbook_refresh_token = "";
    private String invoice_slogan = "";
    /**
     * decimal_separator and thousand_separator are independent Strings with no length limit and no
     * check that they differ. Nothing in this class formats numbers with them.
     */
    private String decimal_separator = "";
    private String google_email = "";
    private String is_shared_calendar = "";
    private String estimate_phone = "";
    private String is_custom_service_tickets_id = "";
    private String custom_compliance_notice_id = "";
    private String is_custom_purchase_order_id = "";
    private String CreditCardAccount_name = "";
    private String daily_safety_tip_setting = "";
    private String estimate_term_message = "";
    private String outlook_token_obj = "";
    private String estimate_company_name = "";
    private String contractor_as_vendor = "";
    private String DefaultItem_id = "";
    private String BillAccount_id = "";
    private String user_option_wizard = "";
    private String ExpensesProductsServices_name = "";
    private String use_gps_for_time_card = "";
    private String is_custom_estimate_id = "";
    private String is_custom_submittal_id = "";
    private String invoice_msg = "";
    private String outlook_email = "";
    private String allow_search_phone_contact = "";
    private String is_deleted = "";
    private String DepositsAccount_name = "";
    /**
     * Like services, this field has no initializer, so getCompany_profile returns null until
     * setCompany_profile is called. Callers that read nested values need a null check first.
     */
    private CompanyProfileData company_profile;
    private String thousand_separator = "";
    private String DefaultTerms_name = "";
    private String sync_flag = "";
    private String quickbook_refresh_token_expires_at = "";
    private String PaymentAccount_id = "";
    private String all_topics = "";
    private String invoice_term = "";
    private String google_sync = "";
    private String quickbook_access_token = "";
    private String estimate_website = "";
    private String estimate_term = "";
    private String invoice_signture = "";
    private String date_modified = "";
    private String adminUser = "";
    private String ExpenseServiceID = "";
    private String ExpensePaidThrough_id = "";
    private String individual_safety_meeting = "";
    private String google_token = "";
    private String purchase_licences = "";
    private String is_custom_rfi_id = "";
    private String RetainageAccountReceivable_name = "";
    private String invoice_website = "";
    /**
     * app_setting_id and company_id are ordinary Strings. The class uses neither as a key, so
     * nothing about identity or equality of two records depends on them.
     */
    private String app_setting_id = "";
    private String outlook_token = "";

    /**
     * Returns the stored reference directly. Because String is immutable, callers cannot change
     * this field through the returned value, only through the setter.
     */
    public String getScheduled_safety_meeting() {
        return scheduled_safety_meeting;
    }

    /**
     * Accepts any value, including null or blank, and overwrites the previous one. Nothing is
     * notified of the change, so anything that cached the old value keeps it.
     */
    public void setScheduled_safety_meeting(String scheduled_safety_meeting) {
        this.scheduled_safety_meeting = scheduled_safety_meeting;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the internal list itself, not a copy, so add, remove or clear on the result changes
     * this object's services. It returns null if setServices was never called or was given null.
     */
    public ArrayList<ServiceData> getServices() {
        return services;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too. Passing null puts the field back in the same state as a new instance.
     */
    public void setServices(ArrayList<ServiceData> services) {
        this.services = services;
    }

    public String getDefaultItem_name() {
        return DefaultItem_name;
    }

    /**
     * Assigns the unqualified field name DefaultItem_name. The parameter begins with a lower-case
     * d, so it does not shadow the field and the assignment reaches the field. Renaming the
     * parameter to match the field exactly would make this line a self-assignment that leaves the
     * field unchanged.
     */
    public void setDefaultItem_name(String defaultItem_name) {
        DefaultItem_name = defaultItem_name;
    }

    public String getAccountsReceivable_name() {
        return AccountsReceivable_name;
    }

    public void setAccountsReceivable_name(String accountsReceivable_name) {
        AccountsReceivable_name = accountsReceivable_name;
    }

    public String getIncomeProductsServices_name() {
        return IncomeProductsServices_name;
    }

    public void setIncomeProductsServices_name(String incomeProductsServices_name) {
        IncomeProductsServices_name = incomeProductsServices_name;
    }

    public String getCustom_submittal_id() {
        return custom_submittal_id;
    }

    public void setCustom_submittal_id(String custom_submittal_id) {
        this.custom_submittal_id = custom_submittal_id;
    }

    public String getSync_email() {
        return sync_email;
    }

    public void setSync_email(String sync_email) {
        this.sync_email = sync_email;
    }

    public String getRetentionsReceivable_id() {
        return RetentionsReceivable_id;
    }

    public void setRetentionsReceivable_id(String retentionsReceivable_id) {
        RetentionsReceivable_id = retentionsReceivable_id;
    }

    public String getAccountsPayable_id() {
        return AccountsPayable_id;
    }

    public void setAccountsPayable_id(String accountsPayable_id) {
        AccountsPayable_id = accountsPayable_id;
    }

    public String getQuickbook_realm_id() {
        return quickbook_realm_id;
    }

    /**
     * Overwrites the realm id without touching qb_previous_realm_id. To keep the old value, read
     * it with getQuickbook_realm_id and pass it to setQb_previous_realm_id before calling this
     * setter; afterwards it is gone.
     */
    public void setQuickbook_realm_id(String quickbook_realm_id) {
        this.quickbook_realm_id = quickbook_realm_id;
    }

    public String getDemo_mode() {
        return demo_mode;
    }

    /**
     * No parsing happens, so "true", "1" and "yes" are each stored as given and stay different
     * strings. Any agreed spelling has to be kept by the code that calls this.
     */
    public void setDemo_mode(String demo_mode) {
        this.demo_mode = demo_mode;
    }

    public String getBillPaymentBankCreditAccount_name() {
        return BillPaymentBankCreditAccount_name;
    }

    public void setBillPaymentBankCreditAccount_name(String billPaymentBankCreditAccount_name) {
        BillPaymentBankCreditAccount_name = billPaymentBankCreditAccount_name;
    }

    public String getMasterContactRecord() {
        return MasterContactRecord;
    }

    public void setMasterContactRecord(String masterContactRecord) {
        MasterContactRecord = masterContactRecord;
    }

    public String getIncomeServiceID() {
        return IncomeServiceID;
    }

    /**
     * IncomeServiceID pairs with IncomeServiceName. As with the account pairs, this setter leaves
     * the name untouched.
     */
    public void setIncomeServiceID(String incomeServiceID) {
        IncomeServiceID = incomeServiceID;
    }

    public String getCustom_work_orders_id() {
        return custom_work_orders_id;
    }

    public void setCustom_work_orders_id(String custom_work_orders_id) {
        this.custom_work_orders_id = custom_work_orders_id;
    }

    public String getDiscountAccount_id() {
        return DiscountAccount_id;
    }

    public void setDiscountAccount_id(String discountAccount_id) {
        DiscountAccount_id = discountAccount_id;
    }

    public String getBillPaymentBankCreditAccount_id() {
        return BillPaymentBankCreditAccount_id;
    }

    public void setBillPaymentBankCreditAccount_id(String billPaymentBankCreditAccount_id) {
        BillPaymentBankCreditAccount_id = billPaymentBankCreditAccount_id;
    }

    public String getInvoice_phone() {
        return invoice_phone;
    }

    public void setInvoice_phone(String invoice_phone) {
        this.invoice_phone = invoice_phone;
    }

    public String getWeekend_schedule() {
        return weekend_schedule;
    }

    public void setWeekend_schedule(String weekend_schedule) {
        this.weekend_schedule = weekend_schedule;
    }

    public String getCustom_change_orders_id() {
        return custom_change_orders_id;
    }

    public void setCustom_change_orders_id(String custom_change_orders_id) {
        this.custom_change_orders_id = custom_change_orders_id;
    }

    public String getEstimate_msg() {
        return estimate_msg;
    }

    public void setEstimate_msg(String estimate_msg) {
        this.estimate_msg = estimate_msg;
    }

    public String getQuickbook_automatic_sync() {
        return quickbook_automatic_sync;
    }

    public void setQuickbook_automatic_sync(String quickbook_automatic_sync) {
        this.quickbook_automatic_sync = quickbook_automatic_sync;
    }

    /**
     * Returns the token as last stored, or the blank default. A blank result can mean that no
     * token was ever set or that a caller set the empty string, and this class cannot tell the two
     * apart.
     */
    public String getGoogle_sync_token() {
        return google_sync_token;
    }

    public void setGoogle_sync_token(String google_sync_token) {
        this.google_sync_token = google_sync_token;
    }

    public String getRequire_injury() {
        return require_injury;
    }

    public void setRequire_injury(String require_injury) {
        this.require_injury = require_injury;
    }

    public String getExpensesProductsServices_id() {
        return ExpensesProductsServices_id;
    }

    public void setExpensesProductsServices_id(String expensesProductsServices_id) {
        ExpensesProductsServices_id = expensesProductsServices_id;
    }

    public String getIncomeProductsServices_id() {
        return IncomeProductsServices_id;
    }

    public void setIncomeProductsServices_id(String incomeProductsServices_id) {
        IncomeProductsServices_id = incomeProductsServices_id;
    }

    /**
     * default_term_id, default_term_key, default_term, DefaultTerms_id, DefaultTerms_cf_id and
     * DefaultTerms_name are six separate fields. This getter reads only default_term_id, and none
     * of the others serves as a fallback when it is blank.
     */
    public String getDefault_term_id() {
        return default_term_id;
    }

    public void setDefault_term_id(String default_term_id) {
        this.default_term_id = default_term_id;
    }

    public String getInvoice_email() {
        return invoice_email;
    }

    public void setInvoice_email(String invoice_email) {
        this.invoice_email = invoice_email;
    }

    public String getExpenseAccount_name() {
        return ExpenseAccount_name;
    }

    public void setExpenseAccount_name(String expenseAccount_name) {
        ExpenseAccount_name = expenseAccount_name;
    }

    public String getExpenseAccount_id() {
        return ExpenseAccount_id;
    }

    public void setExpenseAccount_id(String expenseAccount_id) {
        ExpenseAccount_id = expenseAccount_id;
    }

    public String getCustom_schedule_notice_id() {
        return custom_schedule_notice_id;
    }

    public void setCustom_schedule_notice_id(String custom_schedule_notice_id) {
        this.custom_schedule_notice_id = custom_schedule_notice_id;
    }

    public String getSchedule_projects() {
        return schedule_projects;
    }

    public void setSchedule_projects(String schedule_projects) {
        this.schedule_projects = schedule_projects;
    }

    public String getIncomeServiceName() {
        return IncomeServiceName;
    }

    public void setIncomeServiceName(String incomeServiceName) {
        IncomeServiceName = incomeServiceName;
    }

    public String getDefault_term_key() {
        return default_term_key;
    }

    public void setDefault_term_key(String default_term_key) {
        this.default_term_key = default_term_key;
    }

    public String getDate_added() {
        return date_added;
    }

    /**
     * Takes the date as text with no format check. A value in any layout, or an empty string, is
     * stored and later returned unchanged, and date_format is not applied to it.
     */
    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getGroup_safety_meeting() {
        return group_safety_meeting;
    }

    public void setGroup_safety_meeting(String group_safety_meeting) {
        this.group_safety_meeting = group_safety_meeting;
    }

    /**
     * Returns the blank default until setQb_previous_realm_id is called. This class never fills
     * the field itself, even when the realm id changes.
     */
    public String getQb_previous_realm_id() {
        return qb_previous_realm_id;
    }

    public void setQb_previous_realm_id(String qb_previous_realm_id) {
        this.qb_previous_realm_id = qb_previous_realm_id;
    }

    public String getSafety_topic_language() {
        return safety_topic_language;
    }

    public void setSafety_topic_language(String safety_topic_language) {
        this.safety_topic_language = safety_topic_language;
    }

    public String getRetainageAccountReceivable_id() {
        return RetainageAccountReceivable_id;
    }

    public void setRetainageAccountReceivable_id(String retainageAccountReceivable_id) {
        RetainageAccountReceivable_id = retainageAccountReceivable_id;
    }

    public String getCustom_purchase_orders_id() {
        return custom_purchase_orders_id;
    }

    public void setCustom_purchase_orders_id(String custom_purchase_orders_id) {
        this.custom_purchase_orders_id = custom_purchase_orders_id;
    }

    public String getEstimate_last_name() {
        return estimate_last_name;
    }

    public void setEstimate_last_name(String estimate_last_name) {
        this.estimate_last_name = estimate_last_name;
    }

    public String getInvoice_first_name() {
        return invoice_first_name;
    }

    public void setInvoice_first_name(String invoice_first_name) {
        this.invoice_first_name = invoice_first_name;
    }

    public String getShow_resource_pane() {
        return show_resource_pane;
    }

    public void setShow_resource_pane(String show_resource_pane) {
        this.show_resource_pane = show_resource_pane;
    }

    public String getCustom_rfi_id() {
        return custom_rfi_id;
    }

    public void setCustom_rfi_id(String custom_rfi_id) {
        this.custom_rfi_id = custom_rfi_id;
    }

    public String getDepositsAccount_id() {
        return DepositsAccount_id;
    }

    public void setDepositsAccount_id(String depositsAccount_id) {
        DepositsAccount_id = depositsAccount_id;
    }

    /**
     * Returns the flag text only; a caller also needs getCustom_schedule_notice_id for the
     * matching value. The two can disagree, for example a set flag beside a blank id.
     */
    public String getIs_custom_schedule_notice_id() {
        return is_custom_schedule_notice_id;
    }

    public void setIs_custom_schedule_notice_id(String is_custom_schedule_notice_id) {
        this.is_custom_schedule_notice_id = is_custom_schedule_notice_id;
    }

    public String getCustom_service_tickets_id() {
        return custom_service_tickets_id;
    }

    public void setCustom_service_tickets_id(String custom_service_tickets_id) {
        this.custom_service_tickets_id = custom_service_tickets_id;
    }

    public String getBankAccount_id() {
        return BankAccount_id;
    }

    public void setBankAccount_id(String bankAccount_id) {
        BankAccount_id = bankAccount_id;
    }

    public String getCustom_invoice_id() {
        return custom_invoice_id;
    }

    public void setCustom_invoice_id(String custom_invoice_id) {
        this.custom_invoice_id = custom_invoice_id;
    }

    public String getRetain_original_image() {
        return retain_original_image;
    }

    public void setRetain_original_image(String retain_original_image) {
        this.retain_original_image = retain_original_image;
    }

    public String getEstimate_signture() {
        return estimate_signture;
    }

    public void setEstimate_signture(String estimate_signture) {
        this.estimate_signture = estimate_signture;
    }

    public String getIs_custom_work_orders_id() {
        return is_custom_work_orders_id;
    }

    public void setIs_custom_work_orders_id(String is_custom_work_orders_id) {
        this.is_custom_work_orders_id = is_custom_work_orders_id;
    }

    public String getInvoice_term_message() {
        return invoice_term_message;
    }

    public void setInvoice_term_message(String invoice_term_message) {
        this.invoice_term_message = invoice_term_message;
    }

    public String getCustom_estimate_id() {
        return custom_estimate_id;
    }

    public void setCustom_estimate_id(String custom_estimate_id) {
        this.custom_estimate_id = custom_estimate_id;
    }

    public String getUse_master_cost_code() {
        return use_master_cost_code;
    }

    public void setUse_master_cost_code(String use_master_cost_code) {
        this.use_master_cost_code = use_master_cost_code;
    }

    public String getOutlook_delta_token() {
        return outlook_delta_token;
    }

    public void setOutlook_delta_token(String outlook_delta_token) {
        this.outlook_delta_token = outlook_delta_token;
    }

    public String getDefaultTerms_id() {
        return DefaultTerms_id;
    }

    public void setDefaultTerms_id(String defaultTerms_id) {
        DefaultTerms_id = defaultTerms_id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getInvoice_company_name() {
        return invoice_company_name;
    }

    public void setInvoice_company_name(String invoice_company_name) {
        this.invoice_company_name = invoice_company_name;
    }

    public String getEstimate_email() {
        return estimate_email;
    }

    public void setEstimate_email(String estimate_email) {
        this.estimate_email = estimate_email;
    }

    /**
     * Returns text only. To tell whether the token has expired, a caller must parse this string
     * and compare it with the current time, and a blank value gives no expiry to compare against.
     */
    public String getQuickbook_access_token_expires_at() {
        return quickbook_access_token_expires_at;
    }

    /**
     * Updating the expiry does not update quickbook_access_token, and setting a new token does not
     * reset this value. A caller that replaces a token should set both; the order does not matter,
     * since neither setter reads the other field.
     */
    public void setQuickbook_access_token_expires_at(String quickbook_access_token_expires_at) {
        this.quickbook_access_token_expires_at = quickbook_access_token_expires_at;
    }

    public String getCreditCardAccount_id() {
        return CreditCardAccount_id;
    }

    public void setCreditCardAccount_id(String creditCardAccount_id) {
        CreditCardAccount_id = creditCardAccount_id;
    }

    public String getBillAccount_name() {
        return BillAccount_name;
    }

    public void setBillAccount_name(String billAccount_name) {
        BillAccount_name = billAccount_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getAccountsReceivable_id() {
        return AccountsReceivable_id;
    }

    /**
     * Stores only the id; AccountsReceivable_name keeps whatever it held. Setting a new id while
     * the name still holds the old text leaves the pair mismatched until
     * setAccountsReceivable_name is also called.
     */
    public void setAccountsReceivable_id(String accountsReceivable_id) {
        AccountsReceivable_id = accountsReceivable_id;
    }

    public String getDefaultTerms_cf_id() {
        return DefaultTerms_cf_id;
    }

    public void setDefaultTerms_cf_id(String defaultTerms_cf_id) {
        DefaultTerms_cf_id = defaultTerms_cf_id;
    }

    public String getPhone_format() {
        return phone_format;
    }

    public void setPhone_format(String phone_format) {
        this.phone_format = phone_format;
    }

    public String getExpensePaidThrough_name() {
        return ExpensePaidThrough_name;
    }

    public void setExpensePaidThrough_name(String expensePaidThrough_name) {
        ExpensePaidThrough_name = expensePaidThrough_name;
    }

    public String getQuickbook_company_name() {
        return quickbook_company_name;
    }

    public void setQuickbook_company_name(String quickbook_company_name) {
        this.quickbook_company_name = quickbook_company_name;
    }

    /**
     * Returns the stored pattern text. The class does not check it against any date parser and
     * does not use it when storing date_added or date_modified.
     */
    public String getDate_format() {
        return date_format;
    }

    public void setDate_format(String date_format) {
        this.date_format = date_format;
    }

    public String getBankAccount_name() {
        return BankAccount_name;
    }

    public void setBankAccount_name(String bankAccount_name) {
        BankAccount_name = bankAccount_name;
    }

    public String getDiscountAccount_name() {
        return DiscountAccount_name;
    }

    public void setDiscountAccount_name(String discountAccount_name) {
        DiscountAccount_name = discountAccount_name;
    }

    public String getExpenseServiceName() {
        return ExpenseServiceName;
    }

    public void setExpenseServiceName(String expenseServiceName) {
        ExpenseServiceName = expenseServiceName;
    }

    public String getServices_id() {
        return services_id;
    }

    /**
     * Changes only the services_id string. The services list is a different field, so replacing
     * one neither rebuilds nor clears the other.
     */
    public void setServices_id(String services_id) {
        this.services_id = services_id;
    }

    public String getImage_resolution() {
        return image_resolution;
    }

    public void setImage_resolution(String image_resolution) {
        this.image_resolution = image_resolution;
    }

    public String getRetainage_cost_code() {
        return retainage_cost_code;
    }

    public void setRetainage_cost_code(String retainage_cost_code) {
        this.retainage_cost_code = retainage_cost_code;
    }

    public String getAccountsPayable_name() {
        return AccountsPayable_name;
    }

    public void setAccountsPayable_name(String accountsPayable_name) {
        AccountsPayable_name = accountsPayable_name;
    }

    public String getIs_custom_change_orders_id() {
        return is_custom_change_orders_id;
    }

    public void setIs_custom_change_orders_id(String is_custom_change_orders_id) {
        this.is_custom_change_orders_id = is_custom_change_orders_id;
    }

    public String getIs_custom_bill_id() {
        return is_custom_bill_id;
    }

    public void setIs_custom_bill_id(String is_custom_bill_id) {
        this.is_custom_bill_id = is_custom_bill_id;
    }

    public String getEstimate_first_name() {
        return estimate_first_name;
    }

    public void setEstimate_first_name(String estimate_first_name) {
        this.estimate_first_name = estimate_first_name;
    }

    public String getCustom_bill_id() {
        return custom_bill_id;
    }

    public void setCustom_bill_id(String custom_bill_id) {
        this.custom_bill_id = custom_bill_id;
    }

    public String getInvoice_last_name() {
        return invoice_last_name;
    }

    public void setInvoice_last_name(String invoice_last_name) {
        this.invoice_last_name = invoice_last_name;
    }

    public String getDefault_term() {
        return default_term;
    }

    public void setDefault_term(String default_term) {
        this.default_term = default_term;
    }

    /**
     * sync_quickbook, quickbook_sync and quickbook_automatic_sync are three separate fields with
     * their own setters. This getter returns only sync_quickbook, so changing either of the others
     * has no effect on its result.
     */
    public String getSync_quickbook() {
        return sync_quickbook;
    }

    public void setSync_quickbook(String sync_quickbook) {
        this.sync_quickbook = sync_quickbook;
    }

    public String getIs_custom_invoice_id() {
        return is_custom_invoice_id;
    }

    public void setIs_custom_invoice_id(String is_custom_invoice_id) {
        this.is_custom_invoice_id = is_custom_invoice_id;
    }

    public String getIs_custom_compliance_notice_id() {
        return is_custom_compliance_notice_id;
    }

    public void setIs_custom_compliance_notice_id(String is_custom_compliance_notice_id) {
        this.is_custom_compliance_notice_id = is_custom_compliance_notice_id;
    }

    public String getRetentionsReceivable_name() {
        return RetentionsReceivable_name;
    }

    public void setRetentionsReceivable_name(String retentionsReceivable_name) {
        RetentionsReceivable_name = retentionsReceivable_name;
    }

    public String getEstimate_slogan() {
        return estimate_slogan;
    }

    public void setEstimate_slogan(String estimate_slogan) {
        this.estimate_slogan = estimate_slogan;
    }

    public String getQuickbook_sync() {
        return quickbook_sync;
    }

    public void setQuickbook_sync(String quickbook_sync) {
        this.quickbook_sync = quickbook_sync;
    }

    public String getOutlook_sync() {
        return outlook_sync;
    }

    /**
     * outlook_sync and google_sync are set independently. Changing one does not touch the other or
     * any token field.
     */
    public void setOutlook_sync(String outlook_sync) {
        this.outlook_sync = outlook_sync;
    }

    public String getSyncPreference() {
        return SyncPreference;
    }

    public void setSyncPreference(String syncPreference) {
        SyncPreference = syncPreference;
    }

    public String getPaymentAccount_name() {
        return PaymentAccount_name;
    }

    public void setPaymentAccount_name(String paymentAccount_name) {
        PaymentAccount_name = paymentAccount_name;
    }

    public String getQuickbook_refresh_token() {
        return quickbook_refresh_token;
    }

    public void setQuickbook_refresh_token(String quickbook_refresh_token) {
        this.quickbook_refresh_token = quickbook_refresh_token;
    }

    public String getInvoice_slogan() {
        return invoice_slogan;
    }

    public void setInvoice_slogan(String invoice_slogan) {
        this.invoice_slogan = invoice_slogan;
    }

    /**
     * Returns the separator text as stored. With decimal_separator "," and thousand_separator "."
     * both getters simply return those strings, and the class would just as readily keep "," in
     * both, since nothing compares them.
     */
    public String getDecimal_separator() {
        return decimal_separator;
    }

    public void setDecimal_separator(String decimal_separator) {
        this.decimal_separator = decimal_separator;
    }

    public String getGoogle_email() {
        return google_email;
    }

    public void setGoogle_email(String google_email) {
        this.google_email = google_email;
    }

    public String getIs_shared_calendar() {
        return is_shared_calendar;
    }

    public void setIs_shared_calendar(String is_shared_calendar) {
        this.is_shared_calendar = is_shared_calendar;
    }

    public String getEstimate_phone() {
        return estimate_phone;
    }

    public void setEstimate_phone(String estimate_phone) {
        this.estimate_phone = estimate_phone;
    }

    public String getIs_custom_service_tickets_id() {
        return is_custom_service_tickets_id;
    }

    public void setIs_custom_service_tickets_id(String is_custom_service_tickets_id) {
        this.is_custom_service_tickets_id = is_custom_service_tickets_id;
    }

    public String getCustom_compliance_notice_id() {
        return custom_compliance_notice_id;
    }

    public void setCustom_compliance_notice_id(String custom_compliance_notice_id) {
        this.custom_compliance_notice_id = custom_compliance_notice_id;
    }

    /**
     * The is_custom_*_id names otherwise repeat their custom_*_id counterpart exactly, but this
     * one is singular while custom_purchase_orders_id is plural. Code that builds a getter name
     * from this field would look for getCustom_purchase_order_id, which does not exist here.
     */
    public String getIs_custom_purchase_order_id() {
        return is_custom_purchase_order_id;
    }

    public void setIs_custom_purchase_order_id(String is_custom_purchase_order_id) {
        this.is_custom_purchase_order_id = is_custom_purchase_order_id;
    }

    public String getCreditCardAccount_name() {
        return CreditCardAccount_name;
    }

    public void setCreditCardAccount_name(String creditCardAccount_name) {
        CreditCardAccount_name = creditCardAccount_name;
    }

    public String getDaily_safety_tip_setting() {
        return daily_safety_tip_setting;
    }

    public void setDaily_safety_tip_setting(String daily_safety_tip_setting) {
        this.daily_safety_tip_setting = daily_safety_tip_setting;
    }

    public String getEstimate_term_message() {
        return estimate_term_message;
    }

    public void setEstimate_term_message(String estimate_term_message) {
        this.estimate_term_message = estimate_term_message;
    }

    public String getOutlook_token_obj() {
        return outlook_token_obj;
    }

    public void setOutlook_token_obj(String outlook_token_obj) {
        this.outlook_token_obj = outlook_token_obj;
    }

    public String getEstimate_company_name() {
        return estimate_company_name;
    }

    public void setEstimate_company_name(String estimate_company_name) {
        this.estimate_company_name = estimate_company_name;
    }

    public String getContractor_as_vendor() {
        return contractor_as_vendor;
    }

    public void setContractor_as_vendor(String contractor_as_vendor) {
        this.contractor_as_vendor = contractor_as_vendor;
    }

    public String getDefaultItem_id() {
        return DefaultItem_id;
    }

    public void setDefaultItem_id(String defaultItem_id) {
        DefaultItem_id = defaultItem_id;
    }

    public String getBillAccount_id() {
        return BillAccount_id;
    }

    public void setBillAccount_id(String billAccount_id) {
        BillAccount_id = billAccount_id;
    }

    public String getUser_option_wizard() {
        return user_option_wizard;
    }

    public void setUser_option_wizard(String user_option_wizard) {
        this.user_option_wizard = user_option_wizard;
    }

    public String getExpensesProductsServices_name() {
        return ExpensesProductsServices_name;
    }

    public void setExpensesProductsServices_name(String expensesProductsServices_name) {
        ExpensesProductsServices_name = expensesProductsServices_name;
    }

    public String getUse_gps_for_time_card() {
        return use_gps_for_time_card;
    }

    public void setUse_gps_for_time_card(String use_gps_for_time_card) {
        this.use_gps_for_time_card = use_gps_for_time_card;
    }

    public String getIs_custom_estimate_id() {
        return is_custom_estimate_id;
    }

    public void setIs_custom_estimate_id(String is_custom_estimate_id) {
        this.is_custom_estimate_id = is_custom_estimate_id;
    }

    public String getIs_custom_submittal_id() {
        return is_custom_submittal_id;
    }

    public void setIs_custom_submittal_id(String is_custom_submittal_id) {
        this.is_custom_submittal_id = is_custom_submittal_id;
    }

    public String getInvoice_msg() {
        return invoice_msg;
    }

    public void setInvoice_msg(String invoice_msg) {
        this.invoice_msg = invoice_msg;
    }

    public String getOutlook_email() {
        return outlook_email;
    }

    public void setOutlook_email(String outlook_email) {
        this.outlook_email = outlook_email;
    }

    public String getAllow_search_phone_contact() {
        return allow_search_phone_contact;
    }

    public void setAllow_search_phone_contact(String allow_search_phone_contact) {
        this.allow_search_phone_contact = allow_search_phone_contact;
    }

    /**
     * The deletion marker is returned as text, so a new instance reports the blank string, not
     * false, and callers must decide how a blank value is treated. Setting it changes no other
     * field.
     */
    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getDepositsAccount_name() {
        return DepositsAccount_name;
    }

    public void setDepositsAccount_name(String depositsAccount_name) {
        DepositsAccount_name = depositsAccount_name;
    }

    /**
     * Returns the stored CompanyProfileData reference itself, or null before setCompany_profile
     * has run; no copy is made here.
     */
    public CompanyProfileData getCompany_profile() {
        return company_profile;
    }

    /**
     * Replaces the reference outright and merges nothing from the previous profile object. Values
     * held only by the old object are no longer reachable from this record.
     */
    public void setCompany_profile(CompanyProfileData company_profile) {
        this.company_profile = company_profile;
    }

    public String getThousand_separator() {
        return thousand_separator;
    }

    public void setThousand_separator(String thousand_separator) {
        this.thousand_separator = thousand_separator;
    }

    public String getDefaultTerms_name() {
        return DefaultTerms_name;
    }

    public void setDefaultTerms_name(String defaultTerms_name) {
        DefaultTerms_name = defaultTerms_name;
    }

    public String getSync_flag() {
        return sync_flag;
    }

    public void setSync_flag(String sync_flag) {
        this.sync_flag = sync_flag;
    }

    /**
     * Pairs with quickbook_refresh_token the same way the access-token expiry pairs with its
     * token: two Strings, set separately and never compared with the clock here.
     */
    public String getQuickbook_refresh_token_expires_at() {
        return quickbook_refresh_token_expires_at;
    }

    public void setQuickbook_refresh_token_expires_at(String quickbook_refresh_token_expires_at) {
        this.quickbook_refresh_token_expires_at = quickbook_refresh_token_expires_at;
    }

    public String getPaymentAccount_id() {
        return PaymentAccount_id;
    }

    public void setPaymentAccount_id(String paymentAccount_id) {
        PaymentAccount_id = paymentAccount_id;
    }

    /**
     * all_topics is a single String, not a list. If it carries several topics, the separator lives
     * inside the text and splitting it is left to the caller.
     */
    public String getAll_topics() {
        return all_topics;
    }

    public void setAll_topics(String all_topics) {
        this.all_topics = all_topics;
    }

    public String getInvoice_term() {
        return invoice_term;
    }

    public void setInvoice_term(String invoice_term) {
        this.invoice_term = invoice_term;
    }

    public String getGoogle_sync() {
        return google_sync;
    }

    public void setGoogle_sync(String google_sync) {
        this.google_sync = google_sync;
    }

    public String getQuickbook_access_token() {
        return quickbook_access_token;
    }

    public void setQuickbook_access_token(String quickbook_access_token) {
        this.quickbook_access_token = quickbook_access_token;
    }

    public String getEstimate_website() {
        return estimate_website;
    }

    public void setEstimate_website(String estimate_website) {
        this.estimate_website = estimate_website;
    }

    public String getEstimate_term() {
        return estimate_term;
    }

    public void setEstimate_term(String estimate_term) {
        this.estimate_term = estimate_term;
    }

    public String getInvoice_signture() {
        return invoice_signture;
    }

    public void setInvoice_signture(String invoice_signture) {
        this.invoice_signture = invoice_signture;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public String getAdminUser() {
        return adminUser;
    }

    public void setAdminUser(String adminUser) {
        this.adminUser = adminUser;
    }

    public String getExpenseServiceID() {
        return ExpenseServiceID;
    }

    public void setExpenseServiceID(String expenseServiceID) {
        ExpenseServiceID = expenseServiceID;
    }

    public String getExpensePaidThrough_id() {
        return ExpensePaidThrough_id;
    }

    public void setExpensePaidThrough_id(String expensePaidThrough_id) {
        ExpensePaidThrough_id = expensePaidThrough_id;
    }

    public String getIndividual_safety_meeting() {
        return individual_safety_meeting;
    }

    public void setIndividual_safety_meeting(String individual_safety_meeting) {
        this.individual_safety_meeting = individual_safety_meeting;
    }

    /**
     * google_token and google_sync_token are separate fields. This getter returns only
     * google_token, or the blank default when it is unset, whatever google_sync_token holds.
     */
    public String getGoogle_token() {
        return google_token;
    }

    public void setGoogle_token(String google_token) {
        this.google_token = google_token;
    }

    public String getPurchase_licences() {
        return purchase_licences;
    }

    /**
     * Stores the text without checking that it is a number. A caller that needs a count must parse
     * it and handle the blank default, which Integer.parseInt rejects with NumberFormatException.
     */
    public void setPurchase_licences(String purchase_licences) {
        this.purchase_licences = purchase_licences;
    }

    public String getIs_custom_rfi_id() {
        return is_custom_rfi_id;
    }

    public void setIs_custom_rfi_id(String is_custom_rfi_id) {
        this.is_custom_rfi_id = is_custom_rfi_id;
    }

    public String getRetainageAccountReceivable_name() {
        return RetainageAccountReceivable_name;
    }

    public void setRetainageAccountReceivable_name(String retainageAccountReceivable_name) {
        RetainageAccountReceivable_name = retainageAccountReceivable_name;
    }

    public String getInvoice_website() {
        return invoice_website;
    }

    public void setInvoice_website(String invoice_website) {
        this.invoice_website = invoice_website;
    }

    public String getApp_setting_id() {
        return app_setting_id;
    }

    public void setApp_setting_id(String app_setting_id) {
        this.app_setting_id = app_setting_id;
    }

    /**
     * outlook_token, outlook_token_obj and outlook_delta_token are three independent Strings. This
     * getter returns only outlook_token, and setting either of the others does not change it.
     */
    public String getOutlook_token() {
        return outlook_token;
    }

    /**
     * Follows the same rule as every setter here: the value, null included, replaces the old one
     * with no check, and no other field changes.
     */
    public void setOutlook_token(String outlook_token) {
        this.outlook_token = outlook_token;
    }
}
