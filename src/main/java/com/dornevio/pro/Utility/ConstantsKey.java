/*
 * Defines a flat set of string constants and no behavior. Each one is a public static final String
 * set from a literal, so it is a compile-time constant that the Java compiler copies into every
 * class that refers to it. A changed value therefore reaches another class only when that class is
 * recompiled as well.
 */
package com.dornevio.pro.Utility;

/**
 * ConstantsKey contains main constants which use in application.
 */
public class ConstantsKey {

    /**
     * Values are matched as exact, case-sensitive strings, and casing varies from key to key: FROM
     * is "from", URL is "URL" and TAB is "Tab". "tab" would be a different key, so keep each value
     * exactly as written.
     */
    public static final String FROM = "from";
    public static final String TITLE = "title";
    public static final String DATA = "data";
    public static final String INDEX = "index";
    public static final String URL = "URL";
    public static final String IS_EDIT = "isEdit";
    public static final String TAB = "Tab";
    public static final String SUBJECT = "subject";
    public static final String MESSAGE = "message";
    /**
     * ID is the bare string "id". Keys such as CUSTOMER_ID and PROJECT_ID carry their own prefixed
     * strings, so none of them equals it.
     */
    public static final String ID = "id";
    public static final String IS_NEW = "isNew";
    public static final String IS_DIRECTORY = "isDirectory";
    public static final String API = "api";
    public static final String OP = "op";
    public static final String IS_VIEW = "isView";
    public static final String NOTE_POSITION = "NotePosition";
    public static final String NEW_ACTIVITY = "NewActivity";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String ITEMS = "Items";
    public static final String TAX_TOTAL = "TaxTotal";
    public static final String DISCOUNT = "Discount";
    public static final String FREIGHT_CHARGE = "FreightCharge";
    /**
     * Some values are spelled differently from their identifier, for example ORDER_ID holds
     * "Orderid" and PURCHASE_ORDER_ID holds "PurcheseOrderid". The value is what gets compared, so
     * keep it letter for letter even if the identifier is renamed.
     */
    public static final String ORDER_ID = "Orderid";
    public static final String PURCHASE_ORDER_ID = "PurcheseOrderid";
    public static final String IS_LEAD = "isLead";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String OPPORTUNITY_ID = "opportunity_id";
    /**
     * PROJECT_ID ("project_id") and the later PROJECTID ("projectid") are two separate keys
     * despite their similar identifiers. Their values never compare equal, so one cannot stand in
     * for the other.
     */
    public static final String PROJECT_ID = "project_id";
    public static final String ESTIMATE_ID = "estimate_id";
    public static final String SCREEN = "screen";
    public static final String SERVICE_TICKET_ID = "service_ticket_id";
    public static final String INVOICE = "invoice";
    public static final String INVOICE_ID = "invoice_id";

    /**
     * DIR_COMMA_ID and COMMA_ID differ only by the "dir_" prefix in their values, so each is its
     * own key.
     */
    public static final String DIR_COMMA_ID = "dir_commaId";
    public static final String COMMA_ID = "commaId";
    public static final String ASSIGNED_TO = "assigned_to";
    public static final String DIR_TYPE = "dirType";
    public static final String IS_DETAIL = "isDetail";
    public static final String SUPPLIER_EMAIL = "supplier_email";
    public static final String ADDITIONAL_CONTACT = "additionalContect";
    public static final String NAME_LIST = "nameList";
    public static final String INSERT_NEW = "insert_new";
    public static final String SELECTED_SPINER = "selectedSpiner";
    public static final String SINGLE_SELECTION = "singelSelection";
    public static final String ADDED_BY = "addedBy";

    /**
     * TIME_CARD_ID uses snake case, while its neighbours use camel case or capitals. Values follow
     * no single scheme, so use the exact constant instead of building a key from an identifier.
     */
    public static final String TIME_CARD_ID = "time_card_id";
    public static final String PROJECTID = "projectid";
    public static final String APPLY_MARKUP = "ApplyMarkUp";
    public static final String EXTRA = "extra";
    public static final String WHICH_ADAPTOR = "whichAdepter";
    public static final String COMPANY_CHAT = "CompanyChat";
    public static final String FROM_PUSH = "fromPush";
    public static final String IS_DIRECT_CALL = "isDirectCall";
    public static final String PAYMENT_ID = "payment_id";
    public static final String INVOICE_PAYMENT = "invoicePayment";
    public static final String INVOICE_TOTAL = "invoice_total";
    public static final String CHANGE_ORDER_ID = "changeOrderId";
    public static final String CHANGE_ORDER_DATA = "ChangeOrderData";
    public static final String FOR_EMAIL = "ForEmail";
    public static final String FROM_CHAT = "from_chat";
    public static final String EVENT_ID = "event_id";
    public static final String BILL_ID = "bill_id";
    public static final String PUNCH_ID = "punch_id";
    public static final String MODULE_ID = "module_id";
    public static final String MODULE_KEY = "moduleKey";
    public static final String TAKE_PHOTO = "take_photo";
    public static final String FROM_SOV = "FromSOV";
    public static final String FROM_TAMPLATE = "fromTamplate";
    public static final String IS_REFRESH = "IsRefresh";
    public static final String DIRECTORY_ID = "directory_id";
    public static final String PROJECT_SCREEN = "projectScreen";
    public static final String IS_PROJECT_VISIBLE = "isProjectVisible";
    public static final String IS_COPY = "isCopy";
    public static final String IS_ESTIMATES = "isEstiments";
    public static final String PREVIEW = "preview";
    public static final String FROM_PDF = "fromPDF";
    public static final String ITEM_ID = "item_id";
    public static final String PREPARE_ID = "prepareId";
    public static final String POSITION = "position";
    public static final String IS_FROM_PREVIEW = "IsFromPreview";
    public static final String FROM_COR = "FromCor";
    public static final String FROM_ESTIMATE = "FromEstimate";
    public static final String FROM_DATABASE = "FromDatabase";
    public static final String ADD_MANNUAL = "AddMannual";
    public static final String UPDATE = "update";
    public static final String VIEW_IN_PROJECT = "viewInProject";

    public static final String ACTION_ADD_CONTACT = "AddContact";
    public static final String IS_MSG_TAB_OPEN = "isMsgTabOpen";

    /**
     * ALLOW_TAGS holds a value with words that its identifier lacks ("timecard"). When tracing it,
     * search by value as well as by name.
     */
    public static final String ALLOW_TAGS = "allow_timecard_tags";

    //Url For Video
    public static final String ACTION_VIDEO_ST_WO_URL = "https://vimeo.com/399295862";
    /**
     * Unlike the keys above, the two video constants hold complete absolute web addresses rather
     * than short key strings.
     */
    public static final String ACTION_VIDEO_EXP_BILL_URL = "https://vimeo.com/399761037";

}
