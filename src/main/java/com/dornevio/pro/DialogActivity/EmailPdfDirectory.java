/*
 * Lets the user pick recipients from a contact directory, or type email addresses, and then opens
 * the AddEmail screen with that selection. The selection is held in seletedHashMap, keyed by user
 * id and taken over from ConstantData on start, with selectedArrayList as a parallel list used for
 * display; the map is written back to ConstantData only when OK is pressed. Directory rows come
 * from ConstantData.directoryAllListwithLeads, or from a get_directories call whose result is
 * cached there, and setSeprateList splits them into per-type lists. Each tab tap goes through
 * selectedButtons, which points selectedData at one list, fills an adapter through dataFillButton
 * and then lets buttonEnableDisable apply the rules keyed on the "selectedSpiner" extra.
 * selectEmployee and selectRemoveEmployee change the selection and refresh the visible list in
 * place through dataFillRefresh.
 */
package com.dornevio.pro.DialogActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dornevio.pro.Adepter.DirectoryMultiSelectAdapter_pdf;
import com.dornevio.pro.Adepter.GroupExpandableAdapter_pdf;
import com.dornevio.pro.Adepter.SelectDirectoryAdapter_pdf;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.EmployeeData;
import com.dornevio.pro.Model.GroupDetails;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailPdfDirectory extends BaseActivity {

    /**
     * The selection, keyed by Employee user id; for a typed address the key is the address itself.
     * onCreate replaces this empty map with the one left in ConstantData.seletedHashMap, so
     * entries chosen on an earlier visit come back already selected.
     */
    public HashMap<String, Employee> seletedHashMap = new HashMap<>();

    ImageView cancelBtn;
    TextView customerBtn;
    TextView employeeBtn;
    TextView contracterBtn;
    /**
     * The "Selected" tab. Its label also carries the selection count, which selectEmployee and
     * selectRemoveEmployee set, e.g. "3 Selected".
     */
    TextView currentSelectedBtn;
    TextView venderBtn;
    TextView miscBtn;
    TextView myGroupBtn;
    EditText editSearch;
    RelativeLayout searchLayout;

    ListView ContactList;
    ListView selectedContactList;
    /**
     * Static, so one reference is shared by every instance of this screen. initView assigns it,
     * and onDestroy clears it only while it still holds this instance's view.
     */
    public static ExpandableListView listview_group;

    SelectDirectoryAdapter_pdf adapterType;
    SelectDirectoryAdapter_pdf adapterSerach;
    DirectoryMultiSelectAdapter_pdf adapterMultiselect;
    GroupExpandableAdapter_pdf adapterGroup;

    TextView txtDataNotFound;

    RelativeLayout emailLaout;

    TextView addEmail, moreText, selectText;

    TextView okbutton, cancelbutton;

    /**
     * Shows the current tab's label. Tapping it either returns from the Selected tab or opens
     * SelectDirectaryDailog.
     */
    TextView txtSpinner;
    /**
     * The isView flags decide which entries SelectDirectaryDailog offers. getDirectery sets them
     * first, and buttonEnableDisable sets them again on every call.
     */
    boolean isViewCustomer;
    boolean isViewContractor;
    boolean isViewVendors;
    boolean isViewMisc;
    boolean isViewEmployee;
    boolean isViewMyGroup;

    private PowerManager pm;
    EditText editEmail;

    ProgressBar SearchProgerss;


    /**
     * Set after the Selected tab is tapped, so the next txtSpinner tap goes back to lastrSelection
     * instead of opening the dialog.
     */
    boolean clickSelected = false;

    boolean isUpdate = false;
    int id = 0;
    /**
     * List form of seletedHashMap used by the Selected tab. addEmail and selectEmployee add to it
     * only when the id is not yet a key in the map.
     */
    ArrayList<Employee> selectedArrayList = new ArrayList<>();
    ArrayList<Employee> customerArrayList = new ArrayList<>();
    ArrayList<Employee> employeeArrayList = new ArrayList<>();
    ArrayList<Employee> contractorArrayList = new ArrayList<>();
    ArrayList<Employee> vendorArrayList = new ArrayList<>();
    ArrayList<Employee> miscArrayList = new ArrayList<>();
    ArrayList<GroupDetails> myGroupArrayList = new ArrayList<>();

    /**
     * Tab ids compared against selectedButton: 1 is the Selected tab, 2 is My Group and 3 to 7 are
     * the contact types. Leads (8) and My Project (9) are declared further down.
     */
    int BUTTON_SELECTION = 1;
    int BUTTON_MY_GROUP = 2;
    int BUTTON_CONTRACTOR = 3;
    int BUTTON_EMPLOYEE = 4;
    int BUTTON_CUTOMER = 5;
    int BUTTON_VENDORS = 6;
    int BUTTON_MISC = 7;
    /**
     * Read from the launching intent and forwarded unchanged to AddEmail when OK is pressed.
     */
    String whichScreen = "", api = "", idFrom = "", subject = "", punch_id = "", assigned_to = "";

    /**
     * The key for the rules in getDirectery and buttonEnableDisable, compared case-insensitively.
     * It holds "" when the extra is absent.
     */
    String selectedSpinner = "";
    boolean isLeadVisible = false;

    int index = 0;
    boolean invoicePayment = false;
    int BUTTON_LEADS = 8;
    /**
     * Comma-separated type codes that getDirectery picks together with the isView flags.
     */
    String directeryIds = "";

    ArrayList<Employee> MyProjectArrayList = new ArrayList<>();

    /**
     * isContactType is passed to every SelectDirectoryAdapter_pdf built here. selectedButtons
     * resets it on each tab switch.
     */
    boolean isLeads, isContactType = false;
    ArrayList<Employee> LeadsArrayList = new ArrayList<>();

    /**
     * The current tab. It is 0 until the first selectedButtons call; the search watcher,
     * searchResult and both data fill methods branch on it.
     */
    int selectedButton = 0;
    int BUTTON_MYPROJECT = 9;
    /**
     * The list the current tab shows. It refers to one of the per-type lists rather than a copy,
     * so the sort in dataFillButton reorders selectedArrayList itself.
     */
    ArrayList<Employee> selectedData = new ArrayList<>();
    /**
     * After setSeprateList this refers to ConstantData.myGroup. searchResult copies each group
     * before filtering, so this list keeps its full members.
     */
    ArrayList<GroupDetails> selectedGroupData = new ArrayList<>();

    /**
     * mAPIService is set before initView because initView may call getDirectoryList at once.
     * getDirectery runs before initView so the flags exist, and initView must run before
     * buttonEnableDisable, which dereferences the list views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_pdf_directory);
        mAPIService = ConstantData.getAPIService();
        Bundle extras = getIntent().getExtras();

        try {
            // With no extras at all, the NullPointerException is caught here and selectedSpinner
            // keeps "".
            selectedSpinner = extras.getString("selectedSpiner");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bundle.getString returns null for a missing key. Resetting to "" keeps the many
        // equalsIgnoreCase calls on this field from throwing.
        if (selectedSpinner == null)
            selectedSpinner = "";

        // The shared map is taken over and ConstantData gets a fresh empty one. Until OK writes
        // this map back, the shared field is empty, so leaving through back or cancel does not
        // pass this selection on through ConstantData.
        seletedHashMap = ConstantData.seletedHashMap;

        ConstantData.seletedHashMap = new HashMap<>();


        if (seletedHashMap == null)
            seletedHashMap = new HashMap<>();

        // Unlike selectedSpinner, these string fields become null when their key is missing, and
        // that null is forwarded to AddEmail as it is. getBoolean and getInt give false and 0 for
        // missing keys.
        if (extras != null) {
            try {
                whichScreen = extras.getString("screen");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                api = extras.getString("api");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                isLeadVisible = extras.getBoolean("isLead");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                idFrom = extras.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                subject = extras.getString("subject");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                punch_id = extras.getString("punch_id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                assigned_to = extras.getString("assigned_to");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                index = extras.getInt("index");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                invoicePayment = extras.getBoolean("invoicePayment");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The isLead extra can only turn isLeads on; a false value leaves the field at its
            // initial value.
            if (isLeadVisible)
                isLeads = true;
        }

        // The flags set here feed SelectDirectaryDailog only until buttonEnableDisable first
        // overwrites them.
        getDirectery();

        initView();
        // Applies the Employee tab's layout and rules once the views exist. When the directory is
        // still loading, this gives the layout before any rows arrive; in the cached path
        // selectedButtons has already done the same.
        buttonEnableDisable(BUTTON_EMPLOYEE);
    }

    // Decides which directory types are visible for the calling screen.
    public void getDirectery() {

        // Matching is case-insensitive and the first matching branch wins. For example, "Witness"
        // offers only Employee and Contractor, while any value not listed, "" included, turns on
        // all six flags.
        if (selectedSpinner.equalsIgnoreCase("PeopleInvolved") || selectedSpinner.equalsIgnoreCase("Witness")) {
            isViewEmployee = true;
            isViewMyGroup = false;
            isViewContractor = true;
            isViewCustomer = false;
            isViewVendors = false;
            isViewMisc = false;
            directeryIds = "2,4";
        } else if (selectedSpinner.equalsIgnoreCase("PeopleNotify") || selectedSpinner.equalsIgnoreCase("teamInternal")
                || selectedSpinner.equalsIgnoreCase("writeups") || selectedSpinner.equalsIgnoreCase("employee")
                || selectedSpinner.equalsIgnoreCase("crew_employee") || selectedSpinner.equalsIgnoreCase("employeesAttending")
                || selectedSpinner.equalsIgnoreCase("operator")) {
            isViewEmployee = true;
            isViewMyGroup = true;
            isViewContractor = false;
            isViewCustomer = false;
            isViewVendors = false;
            isViewMisc = false;
            directeryIds = "2";
        } else if (selectedSpinner.equalsIgnoreCase("changeOrder")) {
            // buttonEnableDisable later sets these flags from its own table, which differs for
            // some keys: "changeOrder" gets isViewVendors true here but false there, and the value
            // from buttonEnableDisable is the one the dialog sees.
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = true;
            isViewCustomer = false;
            isViewVendors = true;
            isViewMisc = false;
            directeryIds = "4,22";
        } else if (selectedSpinner.equalsIgnoreCase("customer") || selectedSpinner.equalsIgnoreCase("invoice")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = false;
            isViewCustomer = true;
            isViewVendors = false;
            isViewMisc = false;
            directeryIds = "3";
        } else if (selectedSpinner.equalsIgnoreCase("estimentsLead+Cust")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = false;
            isViewCustomer = true;
            isViewVendors = false;
            isViewMisc = false;
            // Besides the isLead extra, this branch is another way isLeads becomes true.
            isLeads = true;
            directeryIds = "3,204";
        } else if (selectedSpinner.equalsIgnoreCase("customer_service") || selectedSpinner.equalsIgnoreCase("customer_service_multi")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = false;
            isViewCustomer = true;
            isViewVendors = false;
            isViewMisc = false;
            directeryIds = "3";
        } else if (selectedSpinner.equalsIgnoreCase("vendor")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = false;
            isViewCustomer = false;
            isViewVendors = true;
            isViewMisc = false;
            directeryIds = "22";
        } else if (selectedSpinner.equalsIgnoreCase("invoiceMargeMulti") || selectedSpinner.equalsIgnoreCase("invoiceMarge")
                || selectedSpinner.equalsIgnoreCase("teamExternal")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = true;
            isViewCustomer = true;
            isViewVendors = true;
            isViewMisc = true;
            directeryIds = "4,3,22,23";
        } else if (selectedSpinner.equalsIgnoreCase("purcheshOrder") || selectedSpinner.equalsIgnoreCase("subContracte")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = true;
            isViewCustomer = false;
            isViewVendors = true;
            isViewMisc = true;
            directeryIds = "4,22,23";
        } else if (selectedSpinner.equalsIgnoreCase("safety_meetting")) {
            isViewEmployee = true;
            isViewMyGroup = true;
            isViewContractor = true;
            isViewCustomer = false;
            isViewVendors = true;
            isViewMisc = true;
            directeryIds = "2,4,23";
        } else if (selectedSpinner.equalsIgnoreCase("workOrder_assigned")) {
            isViewEmployee = true;
            isViewMyGroup = true;
            isViewContractor = true;
            isViewCustomer = false;
            isViewVendors = false;
            isViewMisc = false;
            directeryIds = "2,4";
        } else if (selectedSpinner.equalsIgnoreCase("workorderContracter")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = true;
            isViewCustomer = false;
            isViewVendors = false;
            isViewMisc = false;

            directeryIds = "4";
        } else {
            isViewEmployee = true;
            isViewMyGroup = true;
            isViewContractor = true;
            isViewCustomer = true;
            isViewVendors = true;
            isViewMisc = true;
            directeryIds = "2,3,4,22,23,204";
        }

    }

    /**
     * Works in three passes. The first picks ContactList, selectedContactList or listview_group by
     * tab. The second recomputes the isView flags from selectedSpinner. The third applies the
     * per-screen rules: for a tab that screen does not allow, it hides the lists and shows a
     * prompt in selectText. Every per-screen branch sets ContactList and selectedContactList, so
     * those two end up as the third pass decides.
     */
    public void buttonEnableDisable(int selectedButton) {

        if (selectedButton == BUTTON_SELECTION) {
            ContactList.setVisibility(View.GONE);
            selectedContactList.setVisibility(View.VISIBLE);
            listview_group.setVisibility(View.GONE);
        } else if (selectedButton == BUTTON_MY_GROUP) {
            ContactList.setVisibility(View.GONE);
            selectedContactList.setVisibility(View.GONE);
            listview_group.setVisibility(View.VISIBLE);
        } else {
            listview_group.setVisibility(View.GONE);
            ContactList.setVisibility(View.VISIBLE);
            selectedContactList.setVisibility(View.GONE);
        }


        // Uses the same screen keys as getDirectery, with a different table. "customer_service"
        // and "vendor" turn every flag off here, so afterwards SelectDirectaryDailog shows none of
        // the three entries it can offer.
        if (selectedSpinner.equalsIgnoreCase("PeopleInvolved") || selectedSpinner.equalsIgnoreCase("Witness")) {
            isViewEmployee = true;
            isViewMyGroup = false;
            isViewContractor = true;
            isViewCustomer = false;
            isViewVendors = false;
            isViewMisc = false;
        } else if (selectedSpinner.equalsIgnoreCase("PeopleNotify") || selectedSpinner.equalsIgnoreCase("teamInternal")
                || selectedSpinner.equalsIgnoreCase("writeups")  || selectedSpinner.equalsIgnoreCase("employee")
                || selectedSpinner.equalsIgnoreCase("employeesAttending")) {
            isViewEmployee = true;
            isViewMyGroup = true;
            isViewContractor = false;
            isViewCustomer = false;
            isViewVendors = false;
            isViewMisc = false;
        } else if (selectedSpinner.equalsIgnoreCase("changeOrder")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = true;
            isViewCustomer = false;
            isViewVendors = false;
            isViewMisc = false;
        } else if (selectedSpinner.equalsIgnoreCase("customer")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = false;
            isViewCustomer = true;
            isViewVendors = false;
            isViewMisc = false;
        } else if (selectedSpinner.equalsIgnoreCase("customer_service")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = false;
            isViewCustomer = false;
            isViewVendors = false;
            isViewMisc = false;
        } else if (selectedSpinner.equalsIgnoreCase("vendor")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = false;
            isViewCustomer = false;
            isViewVendors = false;
            isViewMisc = false;
        } else if (selectedSpinner.equalsIgnoreCase("teamExternal")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = true;
            isViewCustomer = false;
            isViewVendors = true;
            isViewMisc = true;
        } else if (selectedSpinner.equalsIgnoreCase("safety_meetting")) {
            isViewEmployee = true;
            isViewMyGroup = true;
            isViewContractor = true;
            isViewCustomer = false;
            isViewVendors = true;
            isViewMisc = true;
        } else if (selectedSpinner.equalsIgnoreCase("estimentsLead+Cust")) {
            isViewEmployee = false;
            isViewMyGroup = false;
            isViewContractor = false;
            isViewCustomer = true;
            isViewVendors = false;
            isViewMisc = false;
            isLeads = true;
            directeryIds = "3,204";
        } else {
            isViewEmployee = true;
            isViewMyGroup = true;
            isViewContractor = true;
            isViewCustomer = true;
            isViewVendors = true;
            isViewMisc = true;
        }

        // In each screen branch, tabs outside the allowed set show a prompt with both contact
        // lists hidden. For those tabs the first pass already hid listview_group, except in
        // changeOrder, which hides it itself because My Group is among its blocked tabs.
        if (selectedSpinner.equalsIgnoreCase("PeopleInvolved") || selectedSpinner.equalsIgnoreCase("Witness")) {
            if (selectedButton == BUTTON_CUTOMER || selectedButton == BUTTON_VENDORS
                    || selectedButton == BUTTON_MISC) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Employee or Contractor");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
            } else if (selectedButton == BUTTON_MY_GROUP) {

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (selectedButton == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);

                // On the Selected tab, selectText is visible only while seletedHashMap is empty.
                // Its text is whatever was last set, because this branch does not set it.
                if (seletedHashMap.size() == 0) {
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("PeopleNotify") || selectedSpinner.equalsIgnoreCase("teamInternal")
                || selectedSpinner.equalsIgnoreCase("writeups") || selectedSpinner.equalsIgnoreCase("employee")
                || selectedSpinner.equalsIgnoreCase("employeesAttending")) {
            if (selectedButton == BUTTON_CUTOMER || selectedButton == BUTTON_VENDORS
                    || selectedButton == BUTTON_MISC || selectedButton == BUTTON_CONTRACTOR) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Employee");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
            } else if (selectedButton == BUTTON_MY_GROUP) {

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (selectedButton == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);

                if (seletedHashMap.size() == 0) {
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("changeOrder")) {

            // For changeOrder, the My Group, Customer, Vendors, Misc and Employee tabs get the
            // "Please select Contracter" prompt. Contractor, Leads and My Project fall to the last
            // branch and show ContactList.
            if (selectedButton == BUTTON_MY_GROUP || selectedButton == BUTTON_CUTOMER
                    || selectedButton == BUTTON_VENDORS || selectedButton == BUTTON_MISC
                    || selectedButton == BUTTON_EMPLOYEE) {
                listview_group.setVisibility(View.GONE);
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Contracter");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
            } else if (selectedButton == BUTTON_MY_GROUP) {

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (selectedButton == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);

                if (seletedHashMap.size() == 0) {
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }

        } else if (selectedSpinner.equalsIgnoreCase("customer")) {
            if (selectedButton == BUTTON_EMPLOYEE || selectedButton == BUTTON_VENDORS
                    || selectedButton == BUTTON_MISC || selectedButton == BUTTON_CONTRACTOR) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Customer");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
            } else if (selectedButton == BUTTON_MY_GROUP) {

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (selectedButton == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);

                if (seletedHashMap.size() == 0) {
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }

        } else if (selectedSpinner.equalsIgnoreCase("teamExternal")) {
            // Here teamExternal blocks only the Customer and Employee tabs, so the My Group list
            // still shows when that tab is reached.
            if (selectedButton == BUTTON_CUTOMER || selectedButton == BUTTON_EMPLOYEE) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Contractor, Vendor or Misc Contact");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
            } else if (selectedButton == BUTTON_MY_GROUP) {

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (selectedButton == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);

                if (seletedHashMap.size() == 0) {
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("safety_meetting")) {
            // safety_meetting blocks only the Customer tab; every other tab shows its list.
            if (selectedButton == BUTTON_CUTOMER) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select My Group, Employees, Contractor, Vendor or Misc Contact");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
            } else if (selectedButton == BUTTON_MY_GROUP) {

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (selectedButton == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);

                if (seletedHashMap.size() == 0) {
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else {
            // A screen without its own branch blocks no tab. Every tab shows its list, and
            // Selected shows selectText only while nothing is chosen.
            if (selectedButton == BUTTON_MY_GROUP) {

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (selectedButton == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);

                if (seletedHashMap.size() == 0) {
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Greys out and disables the My Group, Customer and Employee buttons with labelcolor text.
     * Among Misc, Vendors and Contractor, the one matching buttonId gets a white background and
     * labelcolor text, while Selected and the others stay accent with white text. For
     * BUTTON_SELECTION all four stay accent; any other id only applies the disabling.
     */
    public void teamExternal(int buttonId) {
        myGroupBtn.setBackgroundColor(getResources().getColor(R.color.gray));
        myGroupBtn.setTextColor(getResources().getColor(R.color.labelcolor));
        myGroupBtn.setEnabled(false);
        customerBtn.setBackgroundColor(getResources().getColor(R.color.gray));
        customerBtn.setTextColor(getResources().getColor(R.color.labelcolor));
        customerBtn.setEnabled(false);

        employeeBtn.setBackgroundColor(getResources().getColor(R.color.gray));
        employeeBtn.setTextColor(getResources().getColor(R.color.labelcolor));
        employeeBtn.setEnabled(false);

        if (buttonId == BUTTON_SELECTION) {
            currentSelectedBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            currentSelectedBtn.setTextColor(getResources().getColor(R.color.white));

            miscBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            miscBtn.setTextColor(getResources().getColor(R.color.white));

            venderBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            venderBtn.setTextColor(getResources().getColor(R.color.white));

            contracterBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            contracterBtn.setTextColor(getResources().getColor(R.color.white));
        } else if (buttonId == BUTTON_CONTRACTOR) {
            currentSelectedBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            currentSelectedBtn.setTextColor(getResources().getColor(R.color.white));

            miscBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            miscBtn.setTextColor(getResources().getColor(R.color.white));

            venderBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            venderBtn.setTextColor(getResources().getColor(R.color.white));

            contracterBtn.setBackgroundColor(getResources().getColor(R.color.white));
            contracterBtn.setTextColor(getResources().getColor(R.color.labelcolor));
        } else if (buttonId == BUTTON_VENDORS) {
            currentSelectedBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            currentSelectedBtn.setTextColor(getResources().getColor(R.color.white));

            miscBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            miscBtn.setTextColor(getResources().getColor(R.color.white));

            venderBtn.setBackgroundColor(getResources().getColor(R.color.white));
            venderBtn.setTextColor(getResources().getColor(R.color.labelcolor));

            contracterBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            contracterBtn.setTextColor(getResources().getColor(R.color.white));
        } else if (buttonId == BUTTON_MISC) {
            currentSelectedBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            currentSelectedBtn.setTextColor(getResources().getColor(R.color.white));

            miscBtn.setBackgroundColor(getResources().getColor(R.color.white));
            miscBtn.setTextColor(getResources().getColor(R.color.labelcolor));

            venderBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            venderBtn.setTextColor(getResources().getColor(R.color.white));

            contracterBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            contracterBtn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast, so the result rounds to
     * the nearest whole pixel. At density 2.0, an input of 70 gives 140.5, which is cast to 140.
     */
    public int GetDipsFromPixel(float pixels) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Looks up the views, wires every click and text listener, and then either loads the directory
     * over the network or, when ConstantData already holds it, splits it at once and opens the
     * Employee tab. The tab buttons, lists and search field must be found before that cache check,
     * because selectedButtons uses them.
     */
    public void initView() {

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        okbutton = (TextView) findViewById(R.id.SaveBtn);
        cancelbutton = (TextView) findViewById(R.id.cancel);

        txtSpinner = (TextView) findViewById(R.id.txtSpinner);

        currentSelectedBtn = (TextView) findViewById(R.id.currentSelectedBtn);
        miscBtn = (TextView) findViewById(R.id.miscBtn);
        venderBtn = (TextView) findViewById(R.id.venderBtn);
        customerBtn = (TextView) findViewById(R.id.customerBtn);
        employeeBtn = (TextView) findViewById(R.id.employeeBtn);
        contracterBtn = (TextView) findViewById(R.id.contracterBtn);
        myGroupBtn = (TextView) findViewById(R.id.myGroupBtn);

        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        emailLaout = (RelativeLayout) findViewById(R.id.emailLaout);

        moreText = (TextView) findViewById(R.id.moreText);
        selectText = (TextView) findViewById(R.id.selectText);

        editSearch = (EditText) findViewById(R.id.editSearch);

        editEmail = (EditText) findViewById(R.id.editEmail);

        selectedContactList = (ListView) findViewById(R.id.selectedContactList);
        txtDataNotFound = (TextView) findViewById(R.id.txtDataNotFound);

        listview_group = (ExpandableListView) findViewById(R.id.listview_group);

        addEmail = (TextView) findViewById(R.id.addEmail);

        addEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input and input that ConstantData.isEmailValid rejects both show the same
                // alert. The blank check trims, but the stored address is the untrimmed text.
                if (!editEmail.getText().toString().trim().equalsIgnoreCase("")) {
                    if (ConstantData.isEmailValid(editEmail.getText().toString())) {
                        Employee employee = new Employee();
                        employee.setFirst_name(editEmail.getText().toString());
                        employee.setLast_name("");
                        employee.setDisplay_name(editEmail.getText().toString());
                        employee.setEmailCotact(true);
                        employee.setEmail(editEmail.getText().toString());
                        // The address doubles as user_id so it can key seletedHashMap like a
                        // directory entry. Keys are compared as exact strings, so the same address
                        // typed with different letter case makes two entries.
                        employee.setUser_id(editEmail.getText().toString());

                        // An address already in seletedHashMap is not added again, so the list
                        // and the map that is handed on stay in step.
                        if (!seletedHashMap.containsKey(employee.getUser_id())) {
                            selectedArrayList.add(employee);
                            seletedHashMap.put(employee.getUser_id(), employee);
                        }

                        // Refreshes the current tab. The email row is shown only on the Selected
                        // tab, so a new address appears in that list at once.
                        dataFillButton();

                        editEmail.setText("");
                    } else
                        AlartMsg("Please enter valid Email");
                } else
                    AlartMsg("Please enter valid Email");
            }
        });


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Places the group expand indicator near the right edge. On a screen 1080 pixels wide at
        // density 3.0, it spans from 1080 - 210 = 870 to 1080 - 30 = 1050.
        listview_group.setIndicatorBounds(width - GetDipsFromPixel(70), width - GetDipsFromPixel(10));

        ContactList = (ListView) findViewById(R.id.ContactList);

        currentSelectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Selected tab leaves lastrSelection unchanged, so the tab it was opened from
                // is still stored when clickSelected sends txtSpinner back there.
                selectedButtons(BUTTON_SELECTION);
                clickSelected = true;
            }
        });

        myGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButtons(BUTTON_MY_GROUP);
            }
        });

        contracterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedButtons(BUTTON_CONTRACTOR);
            }
        });


        employeeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedButtons(BUTTON_EMPLOYEE);
            }
        });

        customerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButtons(BUTTON_CUTOMER);
            }
        });

        venderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButtons(BUTTON_VENDORS);
            }
        });

        miscBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButtons(BUTTON_MISC);
            }
        });

        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        txtSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After a visit to the Selected tab, the label acts as a back control to
                // lastrSelection; otherwise it opens the tab chooser. lastrSelection is static and
                // shared with any other instance of this screen.
                if (clickSelected) {
                    selectedButtons(lastrSelection);
                    clickSelected = false;
                } else {
                    SelectDirectaryDailog();
                }

            }
        });


        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishes the selection to ConstantData before AddEmail starts. The same map
                // object stays in this field, so any later change made here is also visible
                // through ConstantData.
                ConstantData.seletedHashMap = seletedHashMap;

                Intent intentpdf = new Intent(EmailPdfDirectory.this, AddEmail.class);
                intentpdf.putExtra("screen", whichScreen);
                intentpdf.putExtra("subject", subject);
                intentpdf.putExtra("id", idFrom);
                intentpdf.putExtra("punch_id", punch_id);
                intentpdf.putExtra("assigned_to", assigned_to);
                intentpdf.putExtra("index", index);
                intentpdf.putExtra("invoicePayment", invoicePayment);
                intentpdf.putExtra("api", api);
                // Request code 10 is the one that onActivityResult checks.
                startActivityForResult(intentpdf, 10);
            }
        });


        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the keyboard is hidden before the screen finishes.
                onBackPressed();
            }
        });

        // A null or empty cache starts a load, and its callback later splits the rows and opens
        // the Employee tab. A filled cache is split at once, so the lists are ready before
        // onCreate calls buttonEnableDisable.
        if (ConstantData.directoryAllListwithLeads == null)
            getDirectoryList();
        else {
            if (ConstantData.directoryAllListwithLeads.size() == 0) {
                getDirectoryList();
            } else {
                setSeprateList();

                selectedButtons(BUTTON_EMPLOYEE);
            }
        }


        cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
        SearchProgerss = (ProgressBar) findViewById(R.id.SearchProgerss);

        // The same view found above. In the cached path this watcher is attached after the first
        // selectedButtons call, so that call's setText("") does not reach it. The network callback
        // runs later, and its clearing of the text does go through this watcher.
        editSearch = (EditText) findViewById(R.id.editSearch);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Non-blank text filters with the trimmed query. Blank text restores the current
                // tab's full list and reapplies buttonEnableDisable, because searchResult may have
                // shown a list that the screen's rules hide for this tab.
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearch.getText().toString().trim());

                } else {

                    txtDataNotFound.setVisibility(View.GONE);
                    if (selectedButton == EmailPdfDirectory.this.BUTTON_MY_GROUP) {

                        // This local adapterGroup shadows the field of the same name and is not
                        // stored in it.
                        GroupExpandableAdapter_pdf adapterGroup = new GroupExpandableAdapter_pdf(selectedGroupData,
                                EmailPdfDirectory.this);
                        listview_group.setAdapter(adapterGroup);


                    } else {
                        SelectDirectoryAdapter_pdf adpt = new SelectDirectoryAdapter_pdf(EmailPdfDirectory.this, selectedData,
                                isContactType,
                                selectedButton);
                        ContactList.setAdapter(adpt);

                        EmailPdfDirectory.this.cancelBtn.setVisibility(View.INVISIBLE);
                    }

                    buttonEnableDisable(selectedButton);

                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting "" sends the watcher into its blank-text branch, which restores the
                // unfiltered list.
                editSearch.setText("");

                hideSoftKeyboard();
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed here. Returning false for other actions lets
                // the editor handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });


        Bundle extras_dir = getIntent().getExtras();

        try {
            // Bundle.getBoolean gives false for a missing key. With no extras at all, the
            // NullPointerException is caught and isUpdate stays false.
            isUpdate = extras_dir.getBoolean("update");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters the current tab with a case-insensitive substring match on first name, last name or
     * type name, then sets a new adapter and shows txtDataNotFound when nothing matches. For
     * example, "jo" matches a first name "John" and a last name "Major". On the My Group tab, the
     * same match runs on each group's members instead.
     */
    public void searchResult(String editTextString) {

        // Both sides of each comparison are lower-cased. The watcher passes a trimmed query, while
        // dataFillButton and dataFillRefresh pass the raw text, so trailing spaces there become
        // part of the match.
        String text = editTextString.toLowerCase();

        if (selectedButton != BUTTON_MY_GROUP) {
            ArrayList<Employee> myList = new ArrayList<Employee>();
            if (selectedData != null)
                for (int i = 0; i < selectedData.size(); i++) {

                    Employee object = (Employee) selectedData.get(i);

                    // These three getters must return non-null values; a null here would throw out
                    // of searchResult, because only the later reads are wrapped in try blocks.
                    String firstName = object.getFirst_name().trim();
                    String lastName = object.getLast_name().trim();
                    String type_name = object.getType_name().trim();
                    String email = "";

                    try {
                        email = object.getEmail().trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String phone = "";
                    try {
                        phone = object.getPhone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String company = "";
                    try {
                        company = object.getCompany();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (firstName.toLowerCase().indexOf(text) != -1 || lastName.toLowerCase().indexOf(text) != -1 || type_name.toLowerCase().indexOf(text) != -1)
                        myList.add(object);
                }


            SelectDirectoryAdapter_pdf adpt = new SelectDirectoryAdapter_pdf(this, myList, isContactType, selectedButton);
            ContactList.setAdapter(adpt);

            adapterSerach = adpt;


            // These visibilities are set without consulting buttonEnableDisable. The watcher's
            // blank-text branch reapplies its rules once the search is cleared.
            if (myList.isEmpty()) {
                txtDataNotFound.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.GONE);
            } else {
                txtDataNotFound.setVisibility(View.GONE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.GONE);
            }
        } else {
            ArrayList<GroupDetails> myGroupList = new ArrayList<GroupDetails>();

            // Tracks employees already listed so each appears in only one group.
            HashMap<String, Employee> hashMap = new HashMap<>();
            // Each group is copied, and the copy gets a new filtered member list, so the groups in
            // selectedGroupData keep their full lists. A copy is added for every group, even one
            // with no matches, so txtDataNotFound shows only when there are no groups at all.
            if (selectedGroupData != null)
                for (int j = 0; j < selectedGroupData.size(); j++) {
                    GroupDetails groupDetails = new GroupDetails();
                    groupDetails.setEmployees(selectedGroupData.get(j).getEmployees());
                    groupDetails.setGroup_name(selectedGroupData.get(j).getGroup_name());
                    groupDetails.setDescription(selectedGroupData.get(j).getDescription());

                    ArrayList<Employee> myList = new ArrayList<Employee>();

                    for (int i = 0; i < groupDetails.getEmployees().size(); i++) {

                        Employee object = (Employee) groupDetails.getEmployees().get(i);

                        String firstName = object.getFirst_name().trim();
                        String lastName = object.getLast_name().trim();
                        String type_name = object.getType_name().trim();
                        String email = "";

                        try {
                            email = object.getEmail().trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String phone = "";
                        try {
                            phone = object.getPhone();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String company = "";
                        try {
                            company = object.getCompany();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        if (firstName.toLowerCase().indexOf(text) != -1 || lastName.toLowerCase().indexOf(text) != -1 || type_name.toLowerCase().indexOf(text) != -1) {
                            // Because one key map is shared across all groups, a person who
                            // matches in two groups is listed only under the first. If groups A
                            // and B both hold the same user id, only A's copy shows that user.
                            if (!hashMap.containsKey(object.getUser_id())) {
                                hashMap.put(object.getUser_id(), object);
                                myList.add(object);
                            }
                        }
                    }
                    groupDetails.setEmployees(myList);
                    myGroupList.add(groupDetails);
                }

            GroupExpandableAdapter_pdf adapterGroup = new GroupExpandableAdapter_pdf(myGroupList, this);
            listview_group.setAdapter(adapterGroup);

            // Stored in the adapterGroup field, which is separate from the expandebleadapter that
            // dataFillButton and dataFillRefresh reuse.
            this.adapterGroup = adapterGroup;


            if (myGroupList.isEmpty()) {
                txtDataNotFound.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.GONE);
            } else {
                txtDataNotFound.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Splits the cached directory into per-type lists and rebuilds the selected list from the ids
     * already in seletedHashMap. Type codes "2", "3"/"4", "22", "23" and "204" are routed into
     * the employee, contractor, vendor, misc and leads lists. The lists are appended to and never
     * cleared, so calling this twice duplicates entries.
     */
    public void setSeprateList() {
        // Shares ConstantData.myGroup by reference rather than copying it.
        selectedGroupData = ConstantData.myGroup;
        // Reads ConstantData.directoryAllListwithLeads directly; initView calls this only after
        // finding that list non-null and non-empty.
        for (int i = 0; i < ConstantData.directoryAllListwithLeads.size(); i++) {
            Employee employee = ConstantData.directoryAllListwithLeads.get(i);

            // Both "3" and "4" go into contractorArrayList. A row whose code matches no branch is
            // left out of every tab list, but it can still be added to selectedArrayList below.
            if (employee.getType().equalsIgnoreCase("3") || employee.getType().equalsIgnoreCase("4")) {
                contractorArrayList.add(employee);

            } else if (employee.getType().equalsIgnoreCase("2")) {
                employeeArrayList.add(employee);
            } else if (employee.getType().equalsIgnoreCase("22")) {
                vendorArrayList.add(employee);
            } else if (employee.getType().equalsIgnoreCase("23")) {
                miscArrayList.add(employee);
            } else if (employee.getType().equalsIgnoreCase("204")) {
                LeadsArrayList.add(employee);
            }


            // Rebuilds the Selected list from ids restored in onCreate. An id with no directory
            // row, such as a typed address, stays in seletedHashMap but is not added to
            // selectedArrayList.
            try {
                if (seletedHashMap.containsKey(employee.getUser_id()))
                    selectedArrayList.add(employee);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Always returns false, so every label that depends on it takes the plural form, such as
     * "Employee(s)"; My Group shows "My Teams" either way.
     */
    public boolean checkSelection() {
        return false;
    }

    /**
     * The last tab chosen other than Selected; txtSpinner uses it to return from the Selected tab.
     */
    public static int lastrSelection;

    /**
     * Resets all seven tab buttons to accent with white text and restores the search box. It then
     * marks the chosen tab with the directory_button_right drawable and sets the txtSpinner label
     * and lastrSelection; the Selected tab instead shows the email row. dataFillButton fills the
     * list, and buttonEnableDisable applies the rules last.
     */
    public void selectedButtons(int selectedButton) {
        // Reset on every call. Only My Group, Employee and Customer set it back to true below, and
        // dataFillButton passes it to the adapter it builds.
        isContactType = false;
        EmailPdfDirectory.this.selectedButton = selectedButton;
        currentSelectedBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        currentSelectedBtn.setTextColor(getResources().getColor(R.color.white));

        myGroupBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        myGroupBtn.setTextColor(getResources().getColor(R.color.white));

        contracterBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        contracterBtn.setTextColor(getResources().getColor(R.color.white));

        employeeBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        employeeBtn.setTextColor(getResources().getColor(R.color.white));

        customerBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        customerBtn.setTextColor(getResources().getColor(R.color.white));

        venderBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        venderBtn.setTextColor(getResources().getColor(R.color.white));

        miscBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        miscBtn.setTextColor(getResources().getColor(R.color.white));

        // The search layout is hidden and then shown again, so it ends visible on every tab except
        // Selected. Clearing the text keeps a query from the previous tab from filtering the new
        // one.
        searchLayout.setVisibility(View.GONE);
        emailLaout.setVisibility(View.GONE);
        moreText.setText("");
        searchLayout.setVisibility(View.VISIBLE);
        moreText.setVisibility(View.GONE);
        editSearch.setText("");

        // The Selected tab swaps the search box for the email entry row, shows the hint text and
        // leaves lastrSelection unchanged.
        if (selectedButton == BUTTON_SELECTION) {

            moreText.setVisibility(View.VISIBLE);
            moreText.setText("Unselect to Remove From List");

            searchLayout.setVisibility(View.GONE);
            emailLaout.setVisibility(View.VISIBLE);

            currentSelectedBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            currentSelectedBtn.setTextColor(getResources().getColor(R.color.white));

        } else if (selectedButton == BUTTON_MY_GROUP) {
            isContactType = true;
            myGroupBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            myGroupBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            lastrSelection = BUTTON_MY_GROUP;
            String teamVal = "My Teams";
            if (checkSelection())
                txtSpinner.setText(teamVal);
            else {
                teamVal = "My Teams";
                txtSpinner.setText(teamVal);
            }


        } else if (selectedButton == BUTTON_CONTRACTOR) {
            contracterBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            contracterBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            lastrSelection = BUTTON_CONTRACTOR;
            String teamVal = "";

            teamVal = "Contractor";
            if (checkSelection()) {
                txtSpinner.setText(teamVal);
            } else {
                teamVal = "Contractor(s)";
                txtSpinner.setText(teamVal);
            }


        } else if (selectedButton == BUTTON_EMPLOYEE) {
            isContactType = true;
            employeeBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            employeeBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            lastrSelection = BUTTON_EMPLOYEE;
            String teamVal = "";

            teamVal = "Employee";
            if (checkSelection()) {
                txtSpinner.setText(teamVal);
            } else {
                teamVal = "Employee(s)";
                txtSpinner.setText(teamVal);
            }


        } else if (selectedButton == BUTTON_CUTOMER) {
            isContactType = true;
            customerBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            customerBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            lastrSelection = BUTTON_CUTOMER;
            String teamVal = "";

            teamVal = "Customer";
            if (checkSelection()) {
                txtSpinner.setText(teamVal);
            } else {
                teamVal = "Customer(s)";
                txtSpinner.setText(teamVal);
            }


        } else if (selectedButton == BUTTON_VENDORS) {
            venderBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            venderBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            lastrSelection = BUTTON_VENDORS;
            String teamVal = "";

            teamVal = "Vendor";
            if (checkSelection()) {
                txtSpinner.setText(teamVal);
            } else {
                teamVal = "Vendor(s)";

                txtSpinner.setText(teamVal);
            }


        } else if (selectedButton == BUTTON_MISC) {
            miscBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            miscBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            lastrSelection = BUTTON_MISC;
            String teamVal = "";

            teamVal = "Misc. Contact";
            if (checkSelection()) {
                txtSpinner.setText(teamVal);

            } else {
                teamVal = "Misc. Contact(s)";
                txtSpinner.setText(teamVal);
            }


        } else if (selectedButton == BUTTON_MYPROJECT) {
            // My Project and Leads have none of the seven buttons, so no button is highlighted for
            // them; they set only the label and lastrSelection.
            String teamVal = "My Project(s)";

            txtSpinner.setText(teamVal);
            lastrSelection = BUTTON_MYPROJECT;
        } else if (selectedButton == BUTTON_LEADS) {
            String teamVal = "";

            teamVal = "Lead";
            if (checkSelection()) {
                txtSpinner.setText(teamVal);
            } else {
                teamVal = "Lead(s)";
                txtSpinner.setText(teamVal);
            }
            lastrSelection = BUTTON_LEADS;
        }


        // The data fill runs before the rules, so the rules have the last say on which list is
        // shown for a disallowed tab.
        dataFillButton();


        buttonEnableDisable(selectedButton);
    }

    /**
     * Adds an entry unless its user id is already a key, so repeated taps on one row leave a
     * single entry. The button count is then recomputed from selectedArrayList, so two entries
     * give "2 Selected".
     */
    public void selectEmployee(Employee employee, int position) {

        if (!seletedHashMap.containsKey(employee.getUser_id())) {

            selectedArrayList.add(employee);
            seletedHashMap.put(employee.getUser_id(), employee);

        }

        // An empty list shows plain "Selected", without a number.
        if (selectedArrayList.size() != 0) {
            currentSelectedBtn.setText(selectedArrayList.size() + " Selected");
        } else {
            currentSelectedBtn.setText("Selected");
        }

        dataFillRefresh();
    }

    /**
     * This removes from the list only; the list adapters that call it remove the entry from
     * seletedHashMap themselves. ArrayList.remove
     * uses equals, so what matches depends on Employee.equals.
     */
    public void selectRemoveEmployee(Employee employee, int position) {

        try {
            // Exceptions from the removal and from the label update are caught and printed, and
            // dataFillRefresh runs either way.
            selectedArrayList.remove(employee);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (selectedArrayList.size() != 0) {
                // Going from 3 entries to 2 shows "2 Selected"; going from 1 to 0 shows
                // "Selected".
                currentSelectedBtn.setText(selectedArrayList.size() + " Selected");
            } else {
                currentSelectedBtn.setText("Selected");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataFillRefresh();
    }

    /**
     * Points selectedData at the current tab's list and builds a fresh adapter for it, whereas
     * dataFillRefresh reuses the existing one. On a contact tab with an active search, the search
     * is rerun instead, and its filtered adapter takes the place of the full one.
     */
    public void dataFillButton() {

        if (selectedButton == BUTTON_SELECTION) {
            // The My Group tab leaves selectedData unchanged. Leads uses LeadsArrayList, which
            // setSeprateList fills from type code "204".
            selectedData = selectedArrayList;
        } else if (selectedButton == BUTTON_MY_GROUP) {
            // group data is kept as it is
        } else if (selectedButton == BUTTON_CONTRACTOR) {
            selectedData = contractorArrayList;
        } else if (selectedButton == BUTTON_EMPLOYEE) {
            selectedData = employeeArrayList;
        } else if (selectedButton == BUTTON_CUTOMER) {
            selectedData = customerArrayList;
        } else if (selectedButton == BUTTON_VENDORS) {
            selectedData = vendorArrayList;
        } else if (selectedButton == BUTTON_MISC) {
            selectedData = miscArrayList;
        } else if (selectedButton == BUTTON_LEADS) {
            selectedData = LeadsArrayList;
        } else if (selectedButton == BUTTON_MYPROJECT && ConstantData.directoryAllListwithLeads != null) {
            selectedData = ConstantData.directoryAllListwithLeads;
        }


        if (selectedButton == BUTTON_SELECTION) {
            selectedContactList.setVisibility(View.VISIBLE);
            ContactList.setVisibility(View.GONE);
            listview_group.setVisibility(View.GONE);


            // String.compareTo orders by character code, so uppercase first names sort before
            // lowercase ones: "Zoe" comes before "adam". A null first name would throw here.
            Collections.sort(selectedData, new Comparator<Employee>() {
                public int compare(Employee emp1, Employee emp2) {
                    return emp1.getFirst_name()
                            .compareTo(emp2.getFirst_name());
                }
            });

            DirectoryMultiSelectAdapter_pdf serlectedDirectoryAdapter = new DirectoryMultiSelectAdapter_pdf(this, selectedData);
            selectedContactList.setAdapter(serlectedDirectoryAdapter);
            adapterMultiselect = serlectedDirectoryAdapter;
        } else if (selectedButton == BUTTON_MY_GROUP) {
            selectedContactList.setVisibility(View.GONE);
            ContactList.setVisibility(View.GONE);
            listview_group.setVisibility(View.VISIBLE);

            // The group adapter is built only once and is only notified afterwards. It was
            // constructed with the selectedGroupData of that moment.
            if (expandebleadapter == null) {
                GroupExpandableAdapter_pdf expandebleadapter = new GroupExpandableAdapter_pdf(selectedGroupData, this);
                listview_group.setAdapter(expandebleadapter);
                this.expandebleadapter = expandebleadapter;
            } else {
                expandebleadapter.notifyDataSetChanged();
            }

        } else {
            selectedContactList.setVisibility(View.GONE);
            ContactList.setVisibility(View.VISIBLE);
            listview_group.setVisibility(View.GONE);


            if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                searchResult(editSearch.getText().toString());
            } else {
                SelectDirectoryAdapter_pdf adpt = new SelectDirectoryAdapter_pdf(this, selectedData, isContactType,
                        selectedButton);
                ContactList.setAdapter(adpt);

                adapterType = adpt;
            }
        }


    }

    /**
     * The group adapter that dataFillButton and dataFillRefresh reuse. It is separate from the
     * adapterGroup field that searchResult sets.
     */
    GroupExpandableAdapter_pdf expandebleadapter;

    /**
     * Uses the same tab-to-list mapping as dataFillButton, but passes the new data to the existing
     * adapters through refresAdapter and builds a new adapter only when none exists yet. On the
     * Leads tab no branch matches, so selectedData keeps the list that dataFillButton chose.
     */
    public void dataFillRefresh() {

        if (selectedButton == BUTTON_SELECTION) {
            selectedData = selectedArrayList;
        } else if (selectedButton == BUTTON_MY_GROUP) {
            // Group data is kept as the shared group list, so later adapters built from
            // selectedGroupData, such as the search-clear path, still see the groups.
            selectedGroupData = ConstantData.myGroup;
        } else if (selectedButton == BUTTON_CONTRACTOR) {
            selectedData = contractorArrayList;
        } else if (selectedButton == BUTTON_EMPLOYEE) {
            selectedData = employeeArrayList;
        } else if (selectedButton == BUTTON_CUTOMER) {
            selectedData = customerArrayList;
        } else if (selectedButton == BUTTON_VENDORS) {
            selectedData = vendorArrayList;
        } else if (selectedButton == BUTTON_MISC) {
            selectedData = miscArrayList;
        } else if (selectedButton == BUTTON_MYPROJECT && ConstantData.directoryAllListwithLeads != null) {
            selectedData = ConstantData.directoryAllListwithLeads;
        }


        if (selectedButton == BUTTON_SELECTION) {
            selectedContactList.setVisibility(View.VISIBLE);
            ContactList.setVisibility(View.GONE);
            listview_group.setVisibility(View.GONE);


            if (adapterMultiselect == null) {
                DirectoryMultiSelectAdapter_pdf serlectedDirectoryAdapter = new DirectoryMultiSelectAdapter_pdf(this, selectedData);
                selectedContactList.setAdapter(serlectedDirectoryAdapter);
                adapterMultiselect = serlectedDirectoryAdapter;
            } else {
                // Unlike dataFillButton, this path does not sort, so an entry added here stays at
                // the end of selectedArrayList until the Selected tab is opened again.
                adapterMultiselect.refresAdapter(selectedData);
            }
        } else if (selectedButton == BUTTON_MY_GROUP) {
            selectedContactList.setVisibility(View.GONE);
            ContactList.setVisibility(View.GONE);
            listview_group.setVisibility(View.VISIBLE);

            if (expandebleadapter == null) {
                GroupExpandableAdapter_pdf expandebleadapter = new GroupExpandableAdapter_pdf(selectedGroupData, this);
                listview_group.setAdapter(expandebleadapter);
                this.expandebleadapter = expandebleadapter;
            } else {
                expandebleadapter.notifyDataSetChanged();
            }

        } else {
            selectedContactList.setVisibility(View.GONE);
            ContactList.setVisibility(View.VISIBLE);
            listview_group.setVisibility(View.GONE);


            if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                searchResult(editSearch.getText().toString());
            } else {
                if (adapterType == null) {
                    SelectDirectoryAdapter_pdf serlectedDirectoryAdapter = new SelectDirectoryAdapter_pdf(this, selectedData, isContactType,
                            selectedButton);
                    ContactList.setAdapter(serlectedDirectoryAdapter);

                    adapterType = serlectedDirectoryAdapter;
                } else {
                    adapterType.refresAdapter(selectedData);
                }
            }
        }


    }


    /**
     * Hides the keyboard and finishes without setting a result, so the caller receives
     * Activity.RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }

    /**
     * Acts only while some view has focus, because that view's window token is what
     * hideSoftInputFromWindow needs. Each step is wrapped, so a failure only prints a stack trace.
     */
    @Override
    public void hideSoftKeyboard() {
        try {
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = null;
                try {
                    inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Retrofit service from ConstantData.getAPIService. onCreate assigns it before initView so
     * getDirectoryList can use it.
     */
    private APIService mAPIService;

    /**
     * Replaces every per-type list and selectedArrayList with a new empty list, then asks the
     * get_directories endpoint for all six type codes. If the body reports success "1", the rows
     * and groups are cached in ConstantData, split by setSeprateList and shown on the Employee
     * tab. Any other response only stops the progress dialog.
     */
    public void getDirectoryList() {

        // Starting from fresh lists means setSeprateList, which only appends, does not add rows on
        // top of earlier ones.
        selectedArrayList = new ArrayList<>();
        customerArrayList = new ArrayList<>();
        employeeArrayList = new ArrayList<>();
        contractorArrayList = new ArrayList<>();
        vendorArrayList = new ArrayList<>();
        miscArrayList = new ArrayList<>();
        LeadsArrayList = new ArrayList<>();
        MyProjectArrayList = new ArrayList<>();
        ArrayList<String> arrTypes = new ArrayList<>();

        arrTypes.add("2");
        arrTypes.add("3");
        arrTypes.add("4");
        arrTypes.add("22");
        arrTypes.add("23");
        arrTypes.add("204");

        ArrayList<JsonObject> param_service_data = new ArrayList<>();

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("group", "");
        jsonObject.addProperty("service", "");
        jsonObject.addProperty("status", "0");
        param_service_data.add(jsonObject);


        startprogressdialog();
        try {
            // The company and user ids come from ConstantData.loginUserData. An exception thrown
            // while building or enqueuing the call is caught below and printed.
            mAPIService.get_directories("get_directories",
                    arrTypes,
                    param_service_data,
                    ConstantData.loginUserData.getData().getUser().getCompany_id(),
                    ConstantData.loginUserData.getData().getUser().getUser_id(),
                    "1",
                    "1")
                    .enqueue(new Callback<EmployeeData>() {
                        @Override
                        public void onResponse(Call<EmployeeData> call, Response<EmployeeData> response) {
                            stopprogressdialog();
                            if (response.isSuccessful()) {

                                // Only a success value of "1" changes anything. The cache written
                                // here is what initView checks on later openings, so the network
                                // call is skipped while the cache holds rows.
                                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                    ConstantData.directoryAllListwithLeads = response.body().getData();
                                    ConstantData.myGroup = response.body().getGroupDetails();

                                    setSeprateList();

                                    // Opening the Employee tab clears the search box. By this
                                    // point the watcher is attached, so it runs before
                                    // dataFillButton fills the list.
                                    selectedButtons(BUTTON_EMPLOYEE);

                                }


                            }
                        }

                        @Override
                        public void onFailure(Call<EmployeeData> call, Throwable t) {
                            // The progress dialog is stopped before the error is shown.
                            stopprogressdialog();
                            ConstantData.ErrorMessage(EmailPdfDirectory.this, t);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only when AddEmail, started with request code 10, returns result 10 does this screen pass 10
     * to its own caller and close. Any other result leaves it open with its selection as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == 10) {
            setResult(10);
            finish();
        }
    }


    /**
     * Shows a title-less dialog with a transparent background for choosing a tab. Only the
     * Contractor, Employee and My Group entries are made visible, each when its isView flag is
     * set, and only those three get click handlers. The other views are looked up and left as the
     * layout declares them.
     */
    public void SelectDirectaryDailog() {

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.directary_select_emailpdf);


        View viewMyProject = dialog.findViewById(R.id.viewMyProject);
        TextView txtmyProject = (TextView) dialog.findViewById(R.id.txtmyProject);
        TextView txtEmployee = (TextView) dialog.findViewById(R.id.txtEmployee);
        TextView txtMyGroup = (TextView) dialog.findViewById(R.id.txtMyGroup);
        TextView txtContractor = (TextView) dialog.findViewById(R.id.txtContractor);
        TextView txtCustomer = (TextView) dialog.findViewById(R.id.txtCustomer);
        TextView txtVendors = (TextView) dialog.findViewById(R.id.txtVendors);
        TextView txtMisc = (TextView) dialog.findViewById(R.id.txtMisc);
        TextView btnCancle = (TextView) dialog.findViewById(R.id.btnCancle);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);

        View viewContractor = dialog.findViewById(R.id.viewContractor);
        View viewCustomer = dialog.findViewById(R.id.viewCustomer);
        View viewEmployee = dialog.findViewById(R.id.viewEmployee);
        View viewMiscContact = dialog.findViewById(R.id.viewMiscContact);
        View viewMyGroup = dialog.findViewById(R.id.viewMyGroup);
        View viewVender = dialog.findViewById(R.id.viewVender);

        TextView txtLeads = (TextView) dialog.findViewById(R.id.txtLeads);
        View viewLeads = dialog.findViewById(R.id.viewLeads);

        // Visibility is only ever raised here; a false flag leaves the entry as the layout
        // declares it.
        if (isViewContractor) {
            txtContractor.setVisibility(View.VISIBLE);
            viewContractor.setVisibility(View.VISIBLE);
            if (checkSelection()) {
                txtContractor.setText("Contractor");
            } else {
                txtContractor.setText("Contractor(s)");
            }
        }

        if (isViewEmployee) {
            txtEmployee.setVisibility(View.VISIBLE);
            viewEmployee.setVisibility(View.VISIBLE);

            if (checkSelection()) {
                txtEmployee.setText("Employee");
            } else {
                txtEmployee.setText("Employee(s)");
            }
        }

        if (isViewMyGroup) {
            txtMyGroup.setVisibility(View.VISIBLE);
            viewMyGroup.setVisibility(View.VISIBLE);

            if (checkSelection()) {
                txtMyGroup.setText("My Teams");
            } else {
                txtMyGroup.setText("My Teams");
            }
        }


        txtMyGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedButtons already sets the label and lastrSelection, and setting them
                // again here gives the same values, since 2, 3 and 4 equal BUTTON_MY_GROUP,
                // BUTTON_CONTRACTOR and BUTTON_EMPLOYEE. clickSelected is cleared so the next
                // txtSpinner tap opens this dialog again.
                selectedButtons(BUTTON_MY_GROUP);
                dialog.dismiss();
                txtSpinner.setText("My Teams");

                lastrSelection = 2;

                clickSelected = false;
            }
        });

        txtContractor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButtons(BUTTON_CONTRACTOR);
                dialog.dismiss();
                txtSpinner.setText((checkSelection()) ? "Contractor" : "Contractor(s)");

                lastrSelection = 3;

                clickSelected = false;
            }
        });


        txtEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButtons(BUTTON_EMPLOYEE);
                dialog.dismiss();
                txtSpinner.setText((checkSelection()) ? "Employee" : "Employee(s)");

                lastrSelection = 4;

                clickSelected = false;
            }
        });


        dialog.show();

    }

    /**
     * Clears the static listview_group only when its view belongs to this instance. The static
     * then no longer holds this activity's view, while a newer instance that has already assigned
     * its own view keeps it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listview_group != null && listview_group.getContext() == this) {
            listview_group = null;
        }
    }
}
