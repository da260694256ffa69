/*
 * Lets the user pick one or more directory contacts from tabbed lists (employees, contractors,
 * users, project contacts and teams) and hands the picks back through the shared
 * ConstantData.seletedHashMap. The caller's extras, above all selectedSpiner, decide which tabs
 * the chooser dialog offers, which type codes filter team members, which tab opens first and
 * whether one tap ends the screen. Contacts come from ConstantData.directoryAllListwithLeads,
 * fetched with get_directories when empty, and setSeprateList splits them into per-tab lists plus
 * selectedArrayList for entries already in the map. Every tab switch goes through selectedButtons:
 * it styles the buttons, then buttonEnableDisable sets visibility and dataFillButton binds an
 * adapter, while searchResult filters whatever list is bound. Confirming copies the map back to
 * ConstantData and finishes with result code 10; backing out finishes without setting a result.
 */
package com.dornevio.pro.DialogActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.dornevio.pro.Adepter.DirectoryMultiSelectAdapter;
import com.dornevio.pro.Adepter.GroupExpandableAdapter;
import com.dornevio.pro.Adepter.SelectDirectoryAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.EmployeeData;
import com.dornevio.pro.Model.GroupDetails;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Service.TotalListener;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The group adapters receive this instance through setmListener, so expandGroupEvent and
 * onTotalChanged below are its listener callbacks. Most state lives in instance fields that
 * onCreate, initView and the network callback fill in a fixed order, and most methods assume the
 * views looked up in initView already exist.
 */
public class SelectDirectory extends BaseActivity implements TotalListener {
    ListView ContactList;
    ListView selectedContactList;
    DirectoryMultiSelectAdapter adapterMultiselect;
    ImageView AddBtn;
    /**
     * Selection keyed by contact id, falling back to user id when contact_id is "0" or empty (see
     * selectEmployee and setSeprateList). onCreate replaces this initial map with the one the
     * caller left in ConstantData, and the OK handler writes it back there.
     */
    public HashMap<String, Employee> seletedHashMap = new HashMap<>();
    private APIService mAPIService;
    TextView cancelbutton, okbutton, customerBtn, txtDataNotFound;
    ImageView cancelBtn;
    RelativeLayout searchLayout;
    SelectDirectoryAdapter adapterSerach;
    SelectDirectoryAdapter adapterType;
    EditText editSearch;
    ProgressBar SearchProgerss;
    /**
     * Static, so it outlives this instance unless onDestroy clears it; onDestroy clears it only
     * while it still holds this activity's view.
     */
    public static ExpandableListView listview_group;
    GroupExpandableAdapter expandebleadapter, adapterGroup;
    /**
     * Mode string from the caller's selectedSpiner extra. Nearly every branch in this class
     * compares it case-insensitively, so a new mode must be added to each chain it should join:
     * getDirectery, buttonEnableDisable, buttonDefaultSelect, checkSelection, selectEmployee,
     * onCreate and the get_directories callback.
     */
    public String selectedSpinner = "";
    /**
     * When false, initView hides the OK button, so a selection reaches ConstantData only through
     * the single-pick modes that call okbutton.performClick.
     */
    public boolean isEdit = false;
    /**
     * Comma-separated type codes set by getDirectery and again by buttonEnableDisable;
     * setSeprateList turns them into the filter for team members, and getMyProjectCountect sends
     * them to the server.
     */
    String directeryIds = "";
    /**
     * Set when the Selected tab is tapped, so the next tap on txtSpinner returns to lastrSelection
     * instead of opening the chooser dialog; cleared by that tap and by every dialog choice.
     */
    boolean clickSelected = false;
    boolean isUpdate = false;
    /**
     * Raised by onActivityResult after a contact was added; the get_directories callback then
     * reruns buttonDefaultSelect once and lowers it again.
     */
    boolean isUpdateData = false;
    int id = 0;

    TextView  moreText, selectText, txtSpinner;
    TextView currentSelectedBtn, myGroupBtn, contracterBtn, employeeBtn;
    /**
     * Entries shown under the Selected tab. Filled by setSeprateList from seletedHashMap and the
     * archived placeholders, grown by selectEmployee and shrunk by selectRemoveEmployee; its size
     * feeds the "N Selected" label.
     */
    ArrayList<Employee> selectedArrayList = new ArrayList<>();
    ArrayList<Employee> employeeArrayList = new ArrayList<>();
    /**
     * Holds the placeholder built for a preparer (userId and addedName) missing from the
     * directory; setSeprateList appends it to the contractor or employee list depending on
     * dirType. Only getDirectoryList resets it.
     */
    ArrayList<Employee> dumyemployeeArrayList = new ArrayList<>();
    ArrayList<Employee> contractorArrayList = new ArrayList<>();
    ArrayList<Employee> userArrayList = new ArrayList<>();
    ArrayList<Employee> MyProjectArrayList = new ArrayList<>();
    ArrayList<GroupDetails> myGroupArrayList = new ArrayList<>();
    /**
     * Tab codes. selectedButtons, dataFillButton and dataFillRefresh branch on them, and
     * initView's click listeners pass the same numbers as literals (1, 10, 3, 2), so changing a
     * value here must be matched there. Code 5, sent by customerBtn, has no constant.
     */
    int BUTTON_SELECTION = 1;
    int BUTTON_MY_GROUP = 10;
    int BUTTON_CONTRACTOR = 3;
    int BUTTON_EMPLOYEE = 2;
    int BUTTON_USERS = 4;
    int BUTTON_MYPROJECT = 9;
    String userId = "";
    String addedName = "";
    /**
     * Set when the preparer's userId is found in the directory. As a field it is never reset, so
     * after one match every later setSeprateList call skips the preparer placeholder.
     */
    boolean flag = false;
    /**
     * The isView flags decide which options SelectDirectaryDailog shows; getDirectery and
     * buttonEnableDisable set them from selectedSpinner. additionalContect comes from the extras
     * and makes setSeprateList also place entries by parent_type.
     */
    boolean additionalContect = false, isViewEmployee, isViewMyGroup, isViewContractor, isViewUsers, isMyProject;
    /**
     * Extras describing a previously saved selection: commaId, dir_commaId and nameList are
     * parallel comma lists, and dirType picks which tab receives the single preparer placeholder.
     */
    String dirType = "", commaId = "", nameList = "", dir_commaId = "";
    /**
     * Split forms of the three lists above; index i of each list describes the same person, so
     * they must keep equal lengths.
     */
    ArrayList<String> commaIdArray = new ArrayList<>();
    ArrayList<String> dirTypeIdArray = new ArrayList<>();
    ArrayList<String> nameListArray = new ArrayList<>();
    /**
     * Read from the singelSelection extra with a default of false; being static, the value stays
     * on the class after this activity ends.
     */
    public static boolean singelSelection;

    /**
     * True only for the My Teams and Employee tabs; passed to each SelectDirectoryAdapter built in
     * this class.
     */
    boolean isContactType = false;
    /**
     * Last list tab chosen (2, 3, 4, 9 or 10), kept static. The Selected tab never changes it, so
     * txtSpinner can return to it, and AddBtn passes it to AddEmployee as the "directory" extra.
     */
    public static int lastrSelection = 2;
    /**
     * Current tab code; it stays 0 until the first selectedButtons call, which the get_directories
     * callback uses to tell a first load from a reload.
     */
    int selectedButton = 0;
    /**
     * Points at one of the tab lists rather than a copy, so later adds to that list show up when
     * the adapter refreshes; searchResult filters whatever it points at.
     */
    ArrayList<Employee> selectedData = new ArrayList<>();
    /**
     * Teams whose members pass the directeryIds filter; setSeprateList builds a new list each time
     * it runs.
     */
    ArrayList<GroupDetails> selectedGroupData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_directory);

        mAPIService = ConstantData.getAPIService();

        // getExtras returns null when the intent carried no extras; each read below is then
        // wrapped, so a null bundle throws and the catch leaves that field at its initial value. A
        // bundle that exists but lacks a key yields null from getString, not the initial value.
        Bundle bundle = getIntent().getExtras();

        // selectedSpinner receives null here when the bundle lacks selectedSpiner.
        try {
            selectedSpinner = bundle.getString("selectedSpiner");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            userId = bundle.getString("prepareId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            addedName = bundle.getString("addedBy");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isEdit = bundle.getBoolean("isEdit");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            additionalContect = bundle.getBoolean("additionalContect");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Uses the overload with a default, so a missing key gives false.
            singelSelection = bundle.getBoolean("singelSelection", false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            dirType = bundle.getString("dirType");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            commaId = bundle.getString("commaId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            nameList = bundle.getString("nameList");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            dir_commaId = bundle.getString("dir_commaId");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Takes over the map the caller left in ConstantData and puts a fresh empty map there, so
        // ConstantData holds a result only after OK copies seletedHashMap back; the null check
        // covers a caller that left nothing.
        seletedHashMap = ConstantData.seletedHashMap;
        ConstantData.seletedHashMap = new HashMap<>();

        if (seletedHashMap == null) {
            seletedHashMap = new HashMap<>();
        }

        // A null commaId throws inside split and the catch keeps commaIdArray as the empty list it
        // started as.
        try {
            commaIdArray = new ArrayList<>(Arrays.asList(commaId.split(",")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null dir_commaId leaves dirTypeIdArray empty, which makes the placeholder loops in
        // setSeprateList run zero times.
        try {
            dirTypeIdArray = new ArrayList<>(Arrays.asList(dir_commaId.split(",")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            nameListArray = new ArrayList<>(Arrays.asList(nameList.split(",")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: getDirectery must set directeryIds before initView, because initView may
        // call setSeprateList, which filters teams by it; buttonDefaultSelect needs the views that
        // initView looks up.
        getDirectery();
        initView();

        buttonDefaultSelect();


        // Runs after buttonDefaultSelect has already picked a tab, so this choice is what the user
        // sees: employee-like modes open the Employee tab, users opens Users with AddBtn hidden,
        // and every other mode opens Contractor. Example: customer ends on the Contractor tab here
        // even though buttonDefaultSelect chose Employee.
        if (selectedSpinner.equalsIgnoreCase("employee") || selectedSpinner.equalsIgnoreCase("Witness") ||
                selectedSpinner.equalsIgnoreCase("PeopleNotify") || selectedSpinner.equalsIgnoreCase("safety_meetting")
                || selectedSpinner.equalsIgnoreCase("formandCheckListAssing") || selectedSpinner.equalsIgnoreCase("writeups")
                || selectedSpinner.equalsIgnoreCase("empWritup_multi") || selectedSpinner.equalsIgnoreCase("empWritup") || selectedSpinner.equalsIgnoreCase("PeopleInvolved")) {
            selectedButtons(BUTTON_EMPLOYEE);
        } else if (selectedSpinner.equalsIgnoreCase("users")) {
            selectedButtons(BUTTON_USERS);
            AddBtn.setVisibility(View.GONE);
        } else {
            selectedButtons(BUTTON_CONTRACTOR);
        }

    }


    /**
     * Multiplies by the display density and rounds half up by adding 0.5 before the int cast.
     * Example: density 3.0 and an input of 70 give 70 * 3.0 + 0.5 = 210.5, returned as 210.
     */
    public int GetDipsFromPixel(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Sets which of the three lists is visible for tab bType, recomputes the isView flags and
     * directeryIds in a chain close to getDirectery's, then lets the mode-specific block below
     * override visibility and the hint in selectText. Called from selectedButtons and from the
     * search watcher when the query is cleared.
     */
    public void buttonEnableDisable(int bType) {

        if (bType == BUTTON_SELECTION) {
            ContactList.setVisibility(View.GONE);
            selectedContactList.setVisibility(View.VISIBLE);
            listview_group.setVisibility(View.GONE);
            if (seletedHashMap.size() == 0) {
                moreText.setVisibility(View.VISIBLE);
            } else {
                moreText.setVisibility(View.VISIBLE);
            }
        } else if (bType == BUTTON_MY_GROUP) {
            ContactList.setVisibility(View.GONE);
            selectedContactList.setVisibility(View.GONE);
            listview_group.setVisibility(View.VISIBLE);


            // The group adapter is created once and reused; later calls only register the listener
            // again and notify it of changes.
            if (expandebleadapter == null) {
                expandebleadapter = new GroupExpandableAdapter(selectedGroupData, this);
                listview_group.setAdapter(expandebleadapter);
                expandebleadapter.setmListener(this);
            } else {
                expandebleadapter.setmListener(this);
                expandebleadapter.notifyDataSetChanged();
            }
        } else {
            listview_group.setVisibility(View.GONE);
            ContactList.setVisibility(View.VISIBLE);
            selectedContactList.setVisibility(View.GONE);
        }

        // Cleared first so that only the users branch below turns it back on.
        isViewUsers = false;
        if (selectedSpinner.equalsIgnoreCase("Witness")) {
            isViewEmployee = true;
            isViewMyGroup = true;
            isViewContractor = true;
            directeryIds = "2,4";
        } else {
            if (selectedSpinner.equalsIgnoreCase("PeopleNotify") || selectedSpinner.equalsIgnoreCase("teamInternal")
                    || selectedSpinner.equalsIgnoreCase("writeups") || selectedSpinner.equalsIgnoreCase("empWritup_multi") || selectedSpinner.equalsIgnoreCase("empWritup")
                    || selectedSpinner.equalsIgnoreCase("employee") || selectedSpinner.equalsIgnoreCase("crew_employee") || selectedSpinner.equalsIgnoreCase("employeesAttending")
                    || selectedSpinner.equalsIgnoreCase("operator")) {
                isViewEmployee = true;
                isViewMyGroup = true;
                isViewContractor = false;
                directeryIds = "2";
            } else {
                if (selectedSpinner.equalsIgnoreCase("changeOrder") || selectedSpinner.equalsIgnoreCase("changeOrder_item")) {
                    isViewEmployee = false;
                    isViewMyGroup = true;
                    isViewContractor = true;
                    directeryIds = "4,22";
                } else {
                    if (selectedSpinner.equalsIgnoreCase("customer") || selectedSpinner.equalsIgnoreCase("invoice")) {
                        isViewEmployee = false;
                        isViewMyGroup = true;
                        isViewContractor = false;
                        directeryIds = "3";
                    } else if (selectedSpinner.equalsIgnoreCase("estimentsLead+Cust")) {
                        isViewEmployee = false;
                        isViewMyGroup = true;
                        isViewContractor = false;
                        directeryIds = "3,204";
                    } else {
                        if (selectedSpinner.equalsIgnoreCase("customer_service") || selectedSpinner.equalsIgnoreCase("customer_service_multi")) {
                            isViewEmployee = false;
                            isViewMyGroup = true;
                            isViewContractor = false;
                            directeryIds = "3";
                        } else if (selectedSpinner.equalsIgnoreCase("vendor")) {
                            isViewEmployee = false;
                            isViewMyGroup = true;
                            isViewContractor = false;
                            directeryIds = "22";
                        } else if (selectedSpinner.equalsIgnoreCase("invoiceMargeMulti") || selectedSpinner.equalsIgnoreCase("invoiceMarge") || selectedSpinner.equalsIgnoreCase("teamExternal")) {
                            isViewEmployee = false;
                            isViewMyGroup = false;
                            isViewContractor = true;
                            directeryIds = "4,3,22,23";
                        } else {
                            if (selectedSpinner.equalsIgnoreCase("filterBill") || selectedSpinner.equalsIgnoreCase("purcheshOrder")|| selectedSpinner.equalsIgnoreCase("purcheshOrderFIlter")
                                    || selectedSpinner.equalsIgnoreCase("bills") || selectedSpinner.equalsIgnoreCase("cont_vend_misc_multi")
                                    || selectedSpinner.equalsIgnoreCase("cont_vend_misc") || selectedSpinner.equalsIgnoreCase("subContracte") || selectedSpinner.equalsIgnoreCase("subContracteSingel")) {
                                isViewEmployee = false;
                                isViewMyGroup = true;
                                isViewContractor = true;
                                directeryIds = "4,22,23";
                            } else if (selectedSpinner.equalsIgnoreCase("safety_meetting")) {
                                isViewEmployee = true;
                                isViewMyGroup = true;
                                isViewContractor = true;
                                directeryIds = "2,4,23";
                            } else if (selectedSpinner.equalsIgnoreCase("PeopleInvolved") || selectedSpinner.equalsIgnoreCase("workOrder_assigned")) {
                                isViewEmployee = true;
                                isViewMyGroup = true;
                                isViewContractor = true;
                                directeryIds = "2,4";
                            } else if (selectedSpinner.equalsIgnoreCase("workorderContracter")) {
                                isViewEmployee = false;
                                isViewMyGroup = true;
                                isViewContractor = true;
                                directeryIds = "4";
                            }else if (selectedSpinner.equalsIgnoreCase("users")) {
                                isViewEmployee = false;
                                isViewMyGroup = true;
                                isViewContractor = false;
                                isViewUsers=true;
                                directeryIds = "2,3,4,22,23";
                            } else {
                                isViewEmployee = true;
                                isViewMyGroup = true;
                                isViewContractor = true;
                                directeryIds = "2,3,4,22,23";
                            }

                        }

                    }
                }
            }
        }

        // Second pass: per-mode visibility overrides the generic setting above, and selectText
        // shows a hint where the current tab cannot supply the wanted contact type. Example: mode
        // customer on the Employee tab hides both lists and shows "Please select Customer".
        if (selectedSpinner.equalsIgnoreCase("PeopleInvolved") || selectedSpinner.equalsIgnoreCase("Witness")) {
            if (bType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                // On the Selected tab the hint appears only while seletedHashMap is empty.
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("PeopleNotify") || selectedSpinner.equalsIgnoreCase("teamInternal")
                || selectedSpinner.equalsIgnoreCase("writeups") || selectedSpinner.equalsIgnoreCase("empWritup_multi")||
                selectedSpinner.equalsIgnoreCase("empWritup") || selectedSpinner.equalsIgnoreCase("workOrder_assigned") || selectedSpinner.equalsIgnoreCase("employee") || selectedSpinner.equalsIgnoreCase("crew_employee")
                || selectedSpinner.equalsIgnoreCase("employeesAttending") || selectedSpinner.equalsIgnoreCase("operator")) {

            // For employee modes the Contractor tab still lists contacts; the hint text is set but
            // kept hidden.
            if (bType == BUTTON_CONTRACTOR) {
                selectText.setVisibility(View.GONE);
                selectText.setText("Please select Employee");
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("changeOrder") || selectedSpinner.equalsIgnoreCase("changeOrder_item")) {
            // Change orders: the My Teams and Employee tabs show only the hint, and listview_group
            // is hidden as well.
            if (bType == BUTTON_MY_GROUP || bType == BUTTON_EMPLOYEE) {
                listview_group.setVisibility(View.GONE);
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Contracter and Vendor");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("customer") || selectedSpinner.equalsIgnoreCase("invoice")) {

            // Customer and invoice: the Employee and Contractor tabs hide both lists and show the
            // customer hint; My Teams, Selected and the other tabs behave as usual.
            if (bType == BUTTON_EMPLOYEE || bType == BUTTON_CONTRACTOR) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Customer");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("customer_service") || selectedSpinner.equalsIgnoreCase("customer_service_multi")) {

            if (bType == BUTTON_EMPLOYEE || bType == BUTTON_CONTRACTOR) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Customer");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("vendor")) {
            // Vendor mode: the My Teams, Employee and Contractor tabs show only the vendor hint,
            // leaving Selected and the remaining tabs (Users, My Project, code 5) to show their
            // lists.
            if (bType == BUTTON_MY_GROUP || bType == BUTTON_EMPLOYEE || bType == BUTTON_CONTRACTOR) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Vendor");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("invoiceMargeMulti") || selectedSpinner.equalsIgnoreCase("invoiceMarge")
                || selectedSpinner.equalsIgnoreCase("teamExternal") || selectedSpinner.equalsIgnoreCase("purcheshOrder")
                || selectedSpinner.equalsIgnoreCase("purcheshOrderFIlter")|| selectedSpinner.equalsIgnoreCase("purcheshOrderFIlter")
                || selectedSpinner.equalsIgnoreCase("invoiceMarge") || selectedSpinner.equalsIgnoreCase("purcheshOrder") || selectedSpinner.equalsIgnoreCase("purcheshOrderFIlter") || selectedSpinner.equalsIgnoreCase("filterBill") ||
                selectedSpinner.equalsIgnoreCase("bills") || selectedSpinner.equalsIgnoreCase("cont_vend_misc_multi") ||
                selectedSpinner.equalsIgnoreCase("cont_vend_misc") || selectedSpinner.equalsIgnoreCase("subContracte") || selectedSpinner.equalsIgnoreCase("subContracteSingel")) {

            // Contractor-type modes hide the lists on the Employee tab and show selectText with
            // whatever text it last held, since this branch sets none.
            if (bType == BUTTON_EMPLOYEE) {
                selectText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("safety_meetting")) {
            if (bType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else {

            if (bType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (bType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Maps selectedSpinner to the tabs the chooser dialog offers and to directeryIds. Example:
     * vendor offers only My Teams with codes "22"; a mode not listed falls to the last else and
     * offers Employee, My Teams and Contractor with "2,3,4,22,23". Called once from onCreate
     * before initView; buttonEnableDisable repeats a similar mapping on every tab switch.
     */
    public void getDirectery() {

        if (selectedSpinner.equalsIgnoreCase("PeopleInvolved") || selectedSpinner.equalsIgnoreCase("Witness")) {
            isViewEmployee = true;
            isViewMyGroup = true;
            isViewContractor = true;
            directeryIds = "2,4";
        } else {
            if (selectedSpinner.equalsIgnoreCase("PeopleNotify") || selectedSpinner.equalsIgnoreCase("teamInternal")
                    || selectedSpinner.equalsIgnoreCase("writeups") || selectedSpinner.equalsIgnoreCase("empWritup_multi") || selectedSpinner.equalsIgnoreCase("empWritup")
                    || selectedSpinner.equalsIgnoreCase("employee") || selectedSpinner.equalsIgnoreCase("crew_employee")
                    || selectedSpinner.equalsIgnoreCase("employeesAttending") || selectedSpinner.equalsIgnoreCase("operator")) {
                isViewEmployee = true;
                isViewMyGroup = true;
                isViewContractor = false;
                directeryIds = "2";
            } else {
                if (selectedSpinner.equalsIgnoreCase("changeOrder") || selectedSpinner.equalsIgnoreCase("changeOrder_item")) {
                    isViewEmployee = false;
                    isViewMyGroup = true;
                    isViewContractor = true;
                    directeryIds = "4,22";
                } else {
                    // This branch leaves isViewContractor and isViewUsers as they are; on the
                    // first call both are still false from field initialisation.
                    if (selectedSpinner.equalsIgnoreCase("customer") || selectedSpinner.equalsIgnoreCase("invoice")) {
                        isViewEmployee = false;
                        isViewMyGroup = true;
                        directeryIds = "3";
                    } else if (selectedSpinner.equalsIgnoreCase("estimentsLead+Cust")) {
                        isViewEmployee = false;
                        isViewMyGroup = true;
                        isViewContractor = false;
                        directeryIds = "3,204";
                    } else {
                        if (selectedSpinner.equalsIgnoreCase("customer_service") || selectedSpinner.equalsIgnoreCase("customer_service_multi")) {
                            isViewEmployee = false;
                            isViewMyGroup = true;
                            isViewContractor = false;
                            directeryIds = "3";
                        } else if (selectedSpinner.equalsIgnoreCase("vendor")) {
                            isViewEmployee = false;
                            isViewMyGroup = true;
                            isViewContractor = false;
                            directeryIds = "22";
                        } else if (selectedSpinner.equalsIgnoreCase("invoiceMargeMulti") || selectedSpinner.equalsIgnoreCase("invoiceMarge") || selectedSpinner.equalsIgnoreCase("teamExternal")) {
                            isViewEmployee = false;
                            isViewMyGroup = true;
                            isViewContractor = true;
                            directeryIds = "4,3,22,23";
                        } else {
                            if (selectedSpinner.equalsIgnoreCase("purcheshOrder") || selectedSpinner.equalsIgnoreCase("filterBill")
                                    || selectedSpinner.equalsIgnoreCase("bills") || selectedSpinner.equalsIgnoreCase("cont_vend_misc_multi")
                                    || selectedSpinner.equalsIgnoreCase("cont_vend_misc") || selectedSpinner.equalsIgnoreCase("subContracte") || selectedSpinner.equalsIgnoreCase("purcheshOrderFIlter") || selectedSpinner.equalsIgnoreCase("subContracteSingel")) {
                                isViewEmployee = false;
                                isViewMyGroup = true;
                                isViewContractor = true;
                                directeryIds = "4,22,23";
                            } else if (selectedSpinner.equalsIgnoreCase("safety_meetting")) {
                                isViewEmployee = true;
                                isViewMyGroup = true;
                                isViewContractor = true;
                                directeryIds = "2,4,23";
                            } else if (selectedSpinner.equalsIgnoreCase("workOrder_assigned")) {
                                isViewEmployee = true;
                                isViewMyGroup = true;
                                isViewContractor = true;
                                directeryIds = "2,4";
                            } else if (selectedSpinner.equalsIgnoreCase("workorderContracter")) {
                                isViewEmployee = false;
                                isViewMyGroup = true;
                                isViewContractor = true;
                                directeryIds = "4";
                            } else if (selectedSpinner.equalsIgnoreCase("users")) {
                                isViewEmployee = false;
                                isViewMyGroup = true;
                                isViewContractor = false;
                                isViewUsers=true;
                                directeryIds = "2,3,4,22,23";
                            } else {
                                isViewEmployee = true;
                                isViewMyGroup = true;
                                isViewContractor = true;
                                directeryIds = "2,3,4,22,23";
                            }

                        }

                    }
                }
            }
        }
    }


    /**
     * Filters the bound data by substring. Outside My Teams it scans selectedData, sorts the hits
     * by first name and shows them in a new SelectDirectoryAdapter; on My Teams it rebuilds each
     * team with only its matching members. Either way an empty result hides all lists and shows
     * txtDataNotFound. Called by the search watcher and by dataFillButton and dataFillRefresh
     * while text is present.
     */
    public void searchResult(String str) {
        // Only the query is lower-cased here; each field is lower-cased at comparison time, which
        // makes the match case-insensitive. Example: query "Li" becomes "li" and matches first
        // name "Olivia".
        str = str.toLowerCase();
        if (selectedButton != BUTTON_MY_GROUP) {
            ArrayList<Employee> employeeModels = new ArrayList<>();
            if (selectedData != null) {
                for (int i = 0; i < selectedData.size(); i++) {

                    String name = "";
                    String lastname = "";
                    String getType_name = "";
                    String email = "";
                    String number = "";
                    String company = "";


                    name = selectedData.get(i).getFirst_name().trim();
                    lastname = selectedData.get(i).getLast_name().trim();
                    getType_name = selectedData.get(i).getType_name().trim();
                    // Email, phone and company each sit in their own try, so an exception from one
                    // of them keeps that field at its initial empty string while the others are
                    // still read.
                    try {
                        email = selectedData.get(i).getEmail().trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        number = selectedData.get(i).getPhone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        company = selectedData.get(i).getCompany();
                    } catch (Exception e) {
                        company = "";
                        e.printStackTrace();
                    }

                    // A hit needs the query inside first name, last name, type name or company.
                    // Example: "acme" matches an entry whose company is "ACME Ltd" even when no
                    // name contains it.
                    if (name.toLowerCase().contains(str) || lastname.toLowerCase().contains(str) ||
                            getType_name.toLowerCase().contains(str) || company.toLowerCase().contains(str)) {
                        employeeModels.add(selectedData.get(i));
                    }

                }
            }

            // String.compareTo orders by character code, so capitalised first names sort before
            // lower-case ones: "Zoe" comes before "adam".
            Collections.sort(employeeModels, new Comparator<Employee>() {
                @Override
                public int compare(Employee o1, Employee o2) {
                    return o1.getFirst_name().compareTo(o2.getFirst_name());
                }
            });

            if (!employeeModels.isEmpty()) {
                selectedContactList.setVisibility(View.GONE);
                ContactList.setVisibility(View.VISIBLE);
                listview_group.setVisibility(View.GONE);
                txtDataNotFound.setVisibility(View.GONE);
                // A new adapter is made for every query, replacing adapterSerach each time instead
                // of refreshing it.
                adapterSerach = new SelectDirectoryAdapter(this, employeeModels, isContactType);
                ContactList.setAdapter(adapterSerach);
            } else {
                selectedContactList.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.GONE);
                txtDataNotFound.setVisibility(View.VISIBLE);
            }

        } else {

            ArrayList<GroupDetails> empgroupModels = new ArrayList<>();
            HashMap<String, ArrayList<Employee>> groups_name = new HashMap<>();

            if (selectedGroupData != null) {

                for (int i = 0; i < selectedGroupData.size(); i++) {
                    // A fresh GroupDetails per team lets filtering swap in a shorter member list
                    // without touching the team held in selectedGroupData; only members, name and
                    // description are copied.
                    GroupDetails tempEmp = new GroupDetails();
                    tempEmp.setEmployees(selectedGroupData.get(i).getEmployees());
                    tempEmp.setGroup_name(selectedGroupData.get(i).getGroup_name());
                    tempEmp.setDescription(selectedGroupData.get(i).getDescription());

                    ArrayList<Employee> empwithgroup = new ArrayList<>();

                    for (int j = 0; j < tempEmp.getEmployees().size(); j++) {
                        String name = "";
                        String lastname = "";
                        String getType_name = "";
                        String email = "";
                        String number = "";
                        String company = "";
                        Employee getEmployees = tempEmp.getEmployees().get(j);

                        name = getEmployees.getFirst_name().trim();
                        lastname = getEmployees.getLast_name().trim();
                        getType_name = getEmployees.getType_name().trim();
                        try {
                            email = getEmployees.getEmail().trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            number = getEmployees.getPhone();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            company = getEmployees.getCompany();
                        } catch (Exception e) {
                            company = "";
                            e.printStackTrace();
                        }
                        if (name.toLowerCase().contains(str) || lastname.toLowerCase().contains(str) || getType_name.toLowerCase().contains(str) || company.toLowerCase().contains(str)) {
                            // contains relies on Employee.equals, so a member listed twice in one
                            // team appears once in the result.
                            if (!empwithgroup.contains(getEmployees))
                                empwithgroup.add(getEmployees);
                        }
                    }
                    // Teams with no matching member are left out, so the expandable list shows
                    // only teams that produced a hit.
                    if (!empwithgroup.isEmpty()) {
                        tempEmp.setEmployees(empwithgroup);
                        empgroupModels.add(tempEmp);
                    }
                }
            }

            // An empty result hides all three lists and shows txtDataNotFound instead of an empty
            // expandable list.
            if (empgroupModels.isEmpty()) {
                selectedContactList.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.GONE);
                txtDataNotFound.setVisibility(View.VISIBLE);
            } else {
                adapterGroup = new GroupExpandableAdapter(empgroupModels, this);
                listview_group.setAdapter(adapterGroup);

                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
                txtDataNotFound.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits the shared directory into the per-tab lists and rebuilds selectedGroupData. It
     * appends to contractorArrayList, employeeArrayList, userArrayList and selectedArrayList
     * without clearing them, which is why getDirectoryList resets those lists before it calls
     * here. It then adds archived placeholders for saved ids no longer present and updates the
     * Selected label.
     */
    public void setSeprateList() {
        try {


            selectedGroupData = new ArrayList<>();

            ArrayList<String> cutIds = new ArrayList<>();

            if (!directeryIds.isEmpty()) {

                // With a comma, codes 2 and 4 also add their type names in both capitalisations,
                // then all raw codes are added. Example: "2,4" gives [Employee, employee,
                // Contractor, contractor, 2, 4]. A single code is added raw with no names, so "2"
                // alone matches members only by getType.
                if (directeryIds.contains(",")) {
                    String ids[] = directeryIds.split(",");
                    for (int i = 0; i < ids.length; i++) {
                        if (ids[i].equalsIgnoreCase("2")) {
                            cutIds.add("Employee");
                            cutIds.add("employee");
                        }
                        if (ids[i].equalsIgnoreCase("4")) {
                            cutIds.add("Contractor");
                            cutIds.add("contractor");
                        }
                    }
                    Collections.addAll(cutIds, ids);
                } else {
                    cutIds.add(directeryIds);
                }

            }

            // Copies each team header and keeps the members that pass the filter: in users mode
            // those with app_access or orig_type "1", otherwise those whose type or type_name is
            // in cutIds. Teams left with no members are dropped.
            for (int i = 0; i < ConstantData.myGroup.size(); i++) {
                GroupDetails tempEmp = ConstantData.myGroup.get(i);
                GroupDetails tempEmp1 = new GroupDetails();

                tempEmp1.setDescription(tempEmp.getDescription());
                tempEmp1.setEmp_id(tempEmp.getEmp_id());
                tempEmp1.setGroup_id(tempEmp.getGroup_id());
                tempEmp1.setLeader_id(tempEmp.getLeader_id());
                tempEmp1.setUser_id(tempEmp.getUser_id());
                tempEmp1.setGroup_name(tempEmp.getGroup_name());
                ArrayList<Employee> empArrayList = new ArrayList<>();
                if (tempEmp.getEmployees() != null) {
                    for (int k = 0; k < tempEmp.getEmployees().size(); k++) {
                        Employee getEmployees = tempEmp.getEmployees().get(k);

                        if (selectedSpinner.equalsIgnoreCase("users")) {
                            if (getEmployees.getApp_access().equalsIgnoreCase("1") || getEmployees.getOrig_type().equalsIgnoreCase("1")) {
                                empArrayList.add(getEmployees);
                            }
                        } else if (cutIds.contains(getEmployees.getType()) || cutIds.contains(getEmployees.getType_name())) {
                            empArrayList.add(getEmployees);
                        }

                    }
                }
                if (!empArrayList.isEmpty()) {
                    tempEmp1.setEmployees(empArrayList);
                    selectedGroupData.add(tempEmp1);
                }

            }


            if (ConstantData.directoryAllListwithLeads != null && ConstantData.directoryAllListwithLeads.size() > 0) {
                // Iterates over a copy because archived entries are removed from the shared list
                // inside the loop; removing from the list being indexed would shift later entries
                // and skip some of them.
                ArrayList<Employee> directoryList = new ArrayList<>(ConstantData.directoryAllListwithLeads);
                for (int i = 0; i < directoryList.size(); i++) {
                    Employee employee = directoryList.get(i);

                    // Types 3 and 4 both go to the Contractor tab, type 2 to the Employee tab. An
                    // entry whose last name contains "Archived" is removed from the shared list,
                    // yet is still added to the tab list for this screen.
                    if (employee.getType().equalsIgnoreCase("3") || employee.getType().equalsIgnoreCase("4")) {
                        if (employee.getLast_name().contains("Archived")) {
                            ConstantData.directoryAllListwithLeads.remove(employee);
                        }
                        contractorArrayList.add(employee);
                    } else if (employee.getType().equalsIgnoreCase("2")) {
                        if (employee.getLast_name().contains("Archived")) {
                            ConstantData.directoryAllListwithLeads.remove(employee);
                        }

                        // With a "with" extra on the intent, only employees whose app_access is
                        // "1" are listed.
                        if (getIntent().hasExtra("with")) {
                            if (employee.getApp_access().equalsIgnoreCase("1"))
                                employeeArrayList.add(employee);
                        } else
                            employeeArrayList.add(employee);
                    }

                    // The Users tab takes any entry with app_access "1", whatever its type, so one
                    // person may appear on two tabs.
                    if (employee.getApp_access().equalsIgnoreCase("1")) {
                        userArrayList.add(employee);
                    }


                    // With additionalContect, entries are also placed by parent_type (3 to
                    // contractors, 2 to employees); the contains checks stop an entry already
                    // placed by its own type from being added twice.
                    if (additionalContect) {
                        if (employee.getParent_type().equalsIgnoreCase("3")) {
                            if (employee.getLast_name().contains("Archived")) {
                                ConstantData.directoryAllListwithLeads.remove(employee);
                            }
                            if (!contractorArrayList.contains(employee))
                                contractorArrayList.add(employee);
                        } else if (employee.getParent_type().equalsIgnoreCase("2")) {
                            if (employee.getLast_name().contains("Archived")) {
                                ConstantData.directoryAllListwithLeads.remove(employee);
                            }
                            if (!employeeArrayList.contains(employee)) {

                                if (getIntent().hasExtra("with")) {
                                    if (employee.getApp_access().equalsIgnoreCase("1"))
                                        employeeArrayList.add(employee);
                                } else
                                    employeeArrayList.add(employee);
                            }
                        }
                    }
                    // Selection key: contact_id unless it is "0" or empty, then user_id, the same
                    // rule selectEmployee uses. Example: contact_id "0" and user_id "57" give key
                    // "57", so a map entry under "57" pre-selects this entry.
                    try {
                        String contect_Id = employee.getContact_id();
                        if (contect_Id.equalsIgnoreCase("0") || contect_Id.equalsIgnoreCase("")) {
                            contect_Id = employee.getUser_id();
                        } else {
                            contect_Id = employee.getContact_id();
                        }

                        if (seletedHashMap.containsKey(contect_Id)) {
                            selectedArrayList.add(employee);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Placeholders for saved picks that no longer exist. A code "2" id missing from
                // the shared list becomes an Archived employee that is also pre-selected; archived
                // entries removed above count as missing too. Example: dir_commaId "2", commaId
                // "15", nameList "N1" with no user 15 adds "N1  (Archived)". If the three lists
                // differ in length, get(i) throws and the catch ends both loops.
                try {
                    for (int i = 0; i < dirTypeIdArray.size(); i++) {
                        boolean isAdd = false;
                        if (dirTypeIdArray.get(i).equalsIgnoreCase("2")) {
                            for (int j = 0; j < ConstantData.directoryAllListwithLeads.size(); j++) {
                                if (ConstantData.directoryAllListwithLeads.get(j).getUser_id().equalsIgnoreCase(commaIdArray.get(i))) {
                                    isAdd = true;
                                }
                            }
                            if (!isAdd) {
                                if (nameListArray.get(i) != null) {
                                    Employee empezyee = new Employee();
                                    empezyee.setFirst_name(nameListArray.get(i));
                                    empezyee.setLast_name(" (Archived)");
                                    empezyee.setUser_id(commaIdArray.get(i));
                                    empezyee.setDisplay_name(nameListArray.get(i) + "  (Archived)");
                                    employeeArrayList.add(empezyee);
                                    selectedArrayList.add(empezyee);
                                }
                            }
                        }
                    }

                    // Same pass for code "3", whose placeholders go to the Contractor tab instead.
                    for (int i = 0; i < dirTypeIdArray.size(); i++) {
                        boolean isAdd = false;
                        if (dirTypeIdArray.get(i).equalsIgnoreCase("3")) {
                            for (int j = 0; j < ConstantData.directoryAllListwithLeads.size(); j++) {
                                if (ConstantData.directoryAllListwithLeads.get(j).getUser_id().equalsIgnoreCase(commaIdArray.get(i))) {
                                    isAdd = true;
                                }
                            }
                            if (!isAdd) {
                                if (nameListArray.get(i) != null) {
                                    Employee empezyee = new Employee();
                                    empezyee.setFirst_name(nameListArray.get(i));
                                    empezyee.setLast_name(" (Archived)");
                                    empezyee.setDisplay_name(nameListArray.get(i) + "  (Archived)");
                                    empezyee.setUser_id(commaIdArray.get(i));
                                    contractorArrayList.add(empezyee);
                                    selectedArrayList.add(empezyee);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {

                    // dirType names the tab of the record's preparer. If userId is absent from the
                    // directory, a placeholder is built from addedName split on spaces. Example:
                    // "A B" gives first name "A", last name "B (Archived)" and display name "A B
                    // (Archived)". A one-word addedName throws on fullStr[1] and the catch skips
                    // the placeholder. Code 3 sends it to contractors, 2 to employees.
                    if (dirType.equalsIgnoreCase("3")) {
                        try {
                            for (int j = 0; j < ConstantData.directoryAllListwithLeads.size(); j++) {
                                if (ConstantData.directoryAllListwithLeads.get(j).getUser_id().equalsIgnoreCase(userId)) {
                                    flag = true;
                                }
                            }
                            if (!flag && addedName != null) {
                                String fullStr[] = addedName.split(" ");
                                Employee empezyee = new Employee();
                                empezyee.setFirst_name(fullStr[0]);
                                String lastName = fullStr[1] + " (Archived)";
                                empezyee.setDisplay_name(fullStr[0] + " " + fullStr[1] + " (Archived)");
                                empezyee.setLast_name(lastName);
                                empezyee.setUser_id(userId);
                                dumyemployeeArrayList.add(empezyee);
                            }
                            contractorArrayList.addAll(dumyemployeeArrayList);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The placeholder is pre-selected only when the incoming map already holds
                        // its user id as a key.
                        for (int i = 0; i < dumyemployeeArrayList.size(); i++) {

                            try {
                                if (seletedHashMap.containsKey(dumyemployeeArrayList.get(i).getUser_id())) {
                                    selectedArrayList.add(dumyemployeeArrayList.get(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (dirType.equalsIgnoreCase("2")) {
                        try {
                            for (int j = 0; j < ConstantData.directoryAllListwithLeads.size(); j++) {
                                if (ConstantData.directoryAllListwithLeads.get(j).getUser_id().equalsIgnoreCase(userId)) {
                                    flag = true;
                                }
                            }
                            if (!flag && addedName != null) {
                                String fullStr[] = addedName.split(" ");
                                Employee empezyee = new Employee();
                                empezyee.setFirst_name(fullStr[0]);
                                String lastName = fullStr[1] + " (Archived)";
                                empezyee.setDisplay_name(fullStr[0] + " " + fullStr[1] + " (Archived)");
                                empezyee.setLast_name(lastName);
                                empezyee.setUser_id(userId);
                                dumyemployeeArrayList.add(empezyee);
                            }
                            employeeArrayList.addAll(dumyemployeeArrayList);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        for (int i = 0; i < dumyemployeeArrayList.size(); i++) {

                            try {
                                if (seletedHashMap.containsKey(dumyemployeeArrayList.get(i).getUser_id())) {
                                    selectedArrayList.add(dumyemployeeArrayList.get(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no directory loaded yet, the data is fetched; on success the callback calls
                // this method again with the data in place.
                getDirectoryList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after an exception above, so the label follows selectedArrayList. Example:
        // three entries show "3 Selected", none shows "Selected".
        try {
            if (selectedArrayList.size() != 0) {
                currentSelectedBtn.setText(selectedArrayList.size() + " Selected");
            } else {
                currentSelectedBtn.setText("Selected");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Entry point for switching tabs: records the tab, resets all four tab buttons to the accent
     * style, styles the chosen one, sets the header label and lastrSelection, then calls
     * buttonEnableDisable and dataFillButton. selectedButton is assigned first because clearing
     * editSearch below fires the text watcher, which reads it.
     */
    public void selectedButtons(int button) {
        isContactType = false;
        selectedButton = button;

        currentSelectedBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        currentSelectedBtn.setTextColor(getResources().getColor(R.color.white));
        myGroupBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        myGroupBtn.setTextColor(getResources().getColor(R.color.white));
        contracterBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        contracterBtn.setTextColor(getResources().getColor(R.color.white));
        employeeBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        employeeBtn.setTextColor(getResources().getColor(R.color.white));
        searchLayout.setVisibility(View.GONE);
        moreText.setText("");

        searchLayout.setVisibility(View.VISIBLE);
        // Clearing the query triggers onTextChanged with empty text, which rebinds an unfiltered
        // adapter and reruns buttonEnableDisable for the new tab before dataFillButton binds the
        // final data.
        editSearch.setText("");

        AddBtn.setVisibility(View.VISIBLE);

        // The Selected tab has no search and no add button, and its hint says that unchecking
        // removes an entry. It leaves lastrSelection alone so the header can return to the
        // previous tab.
        if (button == BUTTON_SELECTION) {
            moreText.setText("Unselect to Remove From List");

            searchLayout.setVisibility(View.GONE);
            currentSelectedBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            currentSelectedBtn.setTextColor(getResources().getColor(R.color.white));

            AddBtn.setVisibility(View.GONE);


        } else if (button == BUTTON_MY_GROUP) {
            // isContactType turns true only here and in the Employee branch, after being reset at
            // the top of the method.
            isContactType = true;
            myGroupBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            myGroupBtn.setTextColor(getResources().getColor(R.color.labelcolor));

            txtSpinner.setText("My Teams");

            AddBtn.setVisibility(View.GONE);

            lastrSelection=10;
        } else if (button == BUTTON_CONTRACTOR) {
            contracterBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            contracterBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            // checkSelection returns false for every mode, so this picks "Contractor(s)".
            if (checkSelection()) {
                txtSpinner.setText("Contractor");
            } else {
                txtSpinner.setText("Contractor(s)");
            }

            lastrSelection=3;
        } else if (button == BUTTON_EMPLOYEE) {
            isContactType = true;
            employeeBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            employeeBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            if (checkSelection()) {
                txtSpinner.setText("Employee");
            } else {
                txtSpinner.setText("Employee(s)");
            }

            lastrSelection=2;
        } else if (button == BUTTON_USERS) {
            // The Users tab never offers AddBtn, and its label is "Users" whichever way
            // checkSelection answers.
            AddBtn.setVisibility(View.GONE);
            if (checkSelection()) {
                txtSpinner.setText("Users");
            } else {
                txtSpinner.setText("Users");
            }

            lastrSelection=4;
        } else if (button == BUTTON_MYPROJECT) {

            txtSpinner.setText("My Project");

            lastrSelection=9;
        }

        // Runs for every code, including 5 from customerBtn, which matches no branch above: for
        // that code the buttons stay in the reset style and dataFillButton keeps the previous
        // selectedData.
        buttonEnableDisable(button);

        dataFillButton();
    }

    /**
     * Returns false both when the mode is in this list and when it is not, so every caller shows
     * its plural or generic label, for example "Employee(s)".
     */
    public boolean checkSelection() {
        if (selectedSpinner.equalsIgnoreCase("workorder") || selectedSpinner.equalsIgnoreCase("submittal")
                || selectedSpinner.equalsIgnoreCase("billdTo") || selectedSpinner.equalsIgnoreCase("vendor")
                || selectedSpinner.equalsIgnoreCase("customer_service") ||
                selectedSpinner.equalsIgnoreCase("punchlist_item") || selectedSpinner.equalsIgnoreCase("subContracteSingel")
                || selectedSpinner.equalsIgnoreCase("invoiceMarge") || selectedSpinner.equalsIgnoreCase("workOrder_assigned")
                || selectedSpinner.equalsIgnoreCase("purcheshOrder") || selectedSpinner.equalsIgnoreCase("bills")
                || selectedSpinner.equalsIgnoreCase("cont_vend_misc_multi") || selectedSpinner.equalsIgnoreCase("estimentsLead+Cust") ||
                selectedSpinner.equalsIgnoreCase("operator") || selectedSpinner.equalsIgnoreCase("formandCheckListAssing") ||
                selectedSpinner.equalsIgnoreCase("invoice") || selectedSpinner.equalsIgnoreCase("workorderContracter") || selectedSpinner.equalsIgnoreCase("invoice_bill_to")) {

            return false;
        }
        return false;
    }

    /**
     * Called when an entry is checked. It is added under its contact key unless that key is
     * present, so checking the same person twice changes nothing. In single-pick modes the
     * selection is then replaced by this one entry and OK is fired, which publishes the map and
     * finishes. The Selected label and the bound list are refreshed afterwards in every case.
     */
    public void selectEmployee(Employee directoryModel, int selectedItem) {


        // Same key rule as setSeprateList. Example: contact_id "12" is used as is; contact_id "0"
        // with user_id "57" gives key "57".
        String contect_Id = directoryModel.getContact_id();
        if (contect_Id.equalsIgnoreCase("0") || contect_Id.equalsIgnoreCase("")) {
            contect_Id = directoryModel.getUser_id();
        } else {
            contect_Id = directoryModel.getContact_id();
        }

        if (!seletedHashMap.containsKey(contect_Id)) {

            selectedArrayList.add(directoryModel);
            seletedHashMap.put(contect_Id, directoryModel);
        }

        // Single-pick modes: both collections are replaced rather than cleared, and
        // okbutton.performClick runs its listener even when initView hid the button because isEdit
        // was false.
        if (selectedSpinner.equalsIgnoreCase("workorder") || selectedSpinner.equalsIgnoreCase("submittal")
                || selectedSpinner.equalsIgnoreCase("billdTo") || selectedSpinner.equalsIgnoreCase("vendor")
                || selectedSpinner.equalsIgnoreCase("changeOrder_item") || selectedSpinner.equalsIgnoreCase("customer_service") ||
                selectedSpinner.equalsIgnoreCase("punchlist_item") || selectedSpinner.equalsIgnoreCase("subContracteSingel")
                || selectedSpinner.equalsIgnoreCase("invoiceMarge") || selectedSpinner.equalsIgnoreCase("workOrder_assigned")
                || selectedSpinner.equalsIgnoreCase("purcheshOrder") || selectedSpinner.equalsIgnoreCase("bills") ||
                selectedSpinner.equalsIgnoreCase("cont_vend_misc") || selectedSpinner.equalsIgnoreCase("estimentsLead+Cust") || selectedSpinner.equalsIgnoreCase("formandCheckListAssing")
                || selectedSpinner.equalsIgnoreCase("empWritup") ||
                selectedSpinner.equalsIgnoreCase("invoice") || selectedSpinner.equalsIgnoreCase("workorderContracter") || selectedSpinner.equalsIgnoreCase("invoice_bill_to")) {

            selectedArrayList = new ArrayList<>();
            selectedArrayList.add(directoryModel);
            seletedHashMap = new HashMap<>();
            seletedHashMap.put(contect_Id, directoryModel);
            okbutton.performClick();
        }

        //for operator
        if (selectedSpinner.equalsIgnoreCase("operator")) {
            selectedArrayList = new ArrayList<>();
            selectedArrayList.add(directoryModel);
            seletedHashMap = new HashMap<>();
            seletedHashMap.put(contect_Id, directoryModel);
            okbutton.performClick();
        }



        // finish() inside the OK listener does not return early here, so the label update and
        // refresh still run before the activity closes.
        if (selectedArrayList.size() != 0) {
            currentSelectedBtn.setText(selectedArrayList.size() + " Selected");
        } else {
            currentSelectedBtn.setText("Selected");
        }

        dataFillRefresh();
    }

    /**
     * Called when an entry is unchecked. This method edits only selectedArrayList and the label;
     * it does not remove the entry's key from seletedHashMap.
     */
    public void selectRemoveEmployee(Employee directoryModel, int selectedItem) {

        try {
            // List.remove uses equals and drops the first match; an entry not in the list leaves
            // it unchanged.
            selectedArrayList.remove(directoryModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (selectedArrayList.size() != 0) {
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
     * Full rebind after a tab switch, done only once the shared directory holds data. It points
     * selectedData at the tab's list, then binds a new multi-select adapter for Selected, the
     * shared group adapter for My Teams, or a SelectDirectoryAdapter otherwise, going through
     * searchResult when a query is present. Empty data shows txtDataNotFound.
     */
    public void dataFillButton() {
        if (ConstantData.directoryAllListwithLeads != null && ConstantData.directoryAllListwithLeads.size() > 0) {
            if (selectedButton == BUTTON_SELECTION) {
                // Assignment shares the list, so later edits to selectedArrayList are visible
                // through selectedData.
                selectedData = selectedArrayList;
            } else if (selectedButton == BUTTON_MY_GROUP) {

            } else if (selectedButton == BUTTON_CONTRACTOR) {
                selectedData = contractorArrayList;
            } else if (selectedButton == BUTTON_USERS) {
                selectedData = userArrayList;
            } else if (selectedButton == BUTTON_EMPLOYEE) {
                selectedData = employeeArrayList;
            } else if (selectedButton == BUTTON_MYPROJECT) {
                // If the project list is still null, selectedData keeps the previous tab's list.
                if (ConstantData.myProjectAllList != null)
                    selectedData = ConstantData.myProjectAllList;
            }

            if (selectedButton == BUTTON_SELECTION) {
                selectedContactList.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.GONE);

                adapterMultiselect = new DirectoryMultiSelectAdapter(this, selectedData);
                selectedContactList.setAdapter(adapterMultiselect);

            } else if (selectedButton == BUTTON_MY_GROUP) {
                // My Teams leaves selectedData untouched and reads selectedGroupData directly; an
                // empty team list shows txtDataNotFound.
                if (selectedGroupData != null && !selectedGroupData.isEmpty()) {
                    selectedContactList.setVisibility(View.GONE);
                    ContactList.setVisibility(View.GONE);
                    txtDataNotFound.setVisibility(View.GONE);
                    listview_group.setVisibility(View.VISIBLE);


                    if (expandebleadapter == null) {
                        expandebleadapter = new GroupExpandableAdapter(selectedGroupData, this);
                        listview_group.setAdapter(expandebleadapter);
                        expandebleadapter.setmListener(this);
                    } else {
                        expandebleadapter.notifyDataSetChanged();
                    }

                } else {
                    selectedContactList.setVisibility(View.GONE);
                    ContactList.setVisibility(View.GONE);
                    listview_group.setVisibility(View.GONE);
                    txtDataNotFound.setVisibility(View.VISIBLE);
                }
            } else {
                if (selectedData != null && !selectedData.isEmpty()) {
                    selectedContactList.setVisibility(View.GONE);
                    ContactList.setVisibility(View.VISIBLE);
                    txtDataNotFound.setVisibility(View.GONE);
                    listview_group.setVisibility(View.GONE);

                    // A query is applied here only if text is present; selectedButtons clears the
                    // field before calling this method.
                    if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                        searchResult(editSearch.getText().toString());
                    } else {
                        adapterType = new SelectDirectoryAdapter(this, selectedData, isContactType);
                        ContactList.setAdapter(adapterType);
                    }
                } else {
                    selectedContactList.setVisibility(View.GONE);
                    ContactList.setVisibility(View.GONE);
                    listview_group.setVisibility(View.GONE);
                    txtDataNotFound.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Lighter refresh after a selection change: same list choice as dataFillButton, but existing
     * adapters are refreshed through refresAdapter instead of being rebuilt, and it runs whether
     * or not the directory is loaded. It does not show txtDataNotFound for empty data.
     */
    public void dataFillRefresh() {
        if (selectedButton == BUTTON_SELECTION) {
            selectedData = selectedArrayList;
        } else if (selectedButton == BUTTON_MY_GROUP) {

        } else if (selectedButton == BUTTON_CONTRACTOR) {
            selectedData = contractorArrayList;
        } else if (selectedButton == BUTTON_USERS) {
            selectedData = userArrayList;
        } else if (selectedButton == BUTTON_EMPLOYEE) {
            selectedData = employeeArrayList;
        } else if (selectedButton == BUTTON_MYPROJECT) {
            if (ConstantData.myProjectAllList != null)
                selectedData = ConstantData.myProjectAllList;
        }

        if (selectedButton == BUTTON_SELECTION) {
            selectedContactList.setVisibility(View.VISIBLE);
            ContactList.setVisibility(View.GONE);
            listview_group.setVisibility(View.GONE);

            // The multi-select adapter is built once and then fed the current list, which keeps
            // the Selected tab in step with each check and uncheck.
            if (adapterMultiselect == null) {
                adapterMultiselect = new DirectoryMultiSelectAdapter(this, selectedData);
                selectedContactList.setAdapter(adapterMultiselect);
            } else {
                adapterMultiselect.refresAdapter(selectedData);
            }
        } else if (selectedButton == BUTTON_MY_GROUP) {
            selectedContactList.setVisibility(View.GONE);
            ContactList.setVisibility(View.GONE);
            listview_group.setVisibility(View.VISIBLE);


            if (expandebleadapter == null) {
                expandebleadapter = new GroupExpandableAdapter(selectedGroupData, this);
                listview_group.setAdapter(expandebleadapter);
                expandebleadapter.setmListener(this);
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
                    adapterType = new SelectDirectoryAdapter(this, selectedData, isContactType);
                    ContactList.setAdapter(adapterType);
                } else {
                    adapterType.refresAdapter(selectedData);
                }
            }
        }
    }

    /**
     * Leaves without setResult and without copying seletedHashMap back, so
     * ConstantData.seletedHashMap stays the empty map onCreate put there.
     */
    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }

    @Override
    public void hideSoftKeyboard() {
        try {
            // Without a focused view there is no window token to pass, so nothing is hidden.
            if (getCurrentFocus() != null) {

                InputMethodManager inputMethodManager = null;
                try {
                    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up views, wires every click and text listener, and loads the data: through
     * setSeprateList when the shared directory is already filled, otherwise through
     * getDirectoryList. It must run before anything that touches the views, which is why onCreate
     * calls it ahead of buttonDefaultSelect.
     */
    public void initView() {
        txtDataNotFound = (TextView) findViewById(R.id.txtDataNotFound);
        okbutton = (TextView) findViewById(R.id.SaveBtn);
        cancelbutton = (TextView) findViewById(R.id.cancel);
        
        currentSelectedBtn = (TextView) findViewById(R.id.currentSelectedBtn);
        customerBtn = (TextView) findViewById(R.id.customerBtn);
        employeeBtn = (TextView) findViewById(R.id.employeeBtn);
        txtSpinner = (TextView) findViewById(R.id.txtSpinner);
        contracterBtn = (TextView) findViewById(R.id.contracterBtn);
        myGroupBtn = (TextView) findViewById(R.id.myGroupBtn);

        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);

        moreText = (TextView) findViewById(R.id.moreText);
        selectText = (TextView) findViewById(R.id.selectText);
        editSearch = (EditText) findViewById(R.id.editSearch);
        AddBtn = (ImageView) findViewById(R.id.AddBtn);


        selectedContactList = (ListView) findViewById(R.id.selectedContactList);

        listview_group = (ExpandableListView) findViewById(R.id.listview_group);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        // Places the group expand indicator near the right edge of the screen. Example: width 1080
        // px at density 3.0 gives bounds 1080 - 210 = 870 to 1080 - 30 = 1050.
        listview_group.setIndicatorBounds(width-GetDipsFromPixel(70), width-GetDipsFromPixel(10));
        ContactList = (ListView) findViewById(R.id.ContactList);


        // Showing the Selected tab arms clickSelected, so the next header tap goes back to the
        // last list tab.
        currentSelectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButtons(1);
                clickSelected = true;
            }
        });
        // These literals match BUTTON_MY_GROUP, BUTTON_CONTRACTOR and BUTTON_EMPLOYEE.
        myGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButtons(10);
            }
        });

        contracterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButtons(3);
            }
        });

        employeeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButtons(2);
            }
        });

        // Code 5 has no branch in selectedButtons, dataFillButton or dataFillRefresh, so this tab
        // shows ContactList with the previous tab's data.
        customerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButtons(5);
            }
        });

        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The only place that hands the selection back: the local map replaces the empty one
        // onCreate left in ConstantData.
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantData.seletedHashMap = seletedHashMap;
                // Result code 10; the reply intent carries a copy of the incoming extras,
                // selectedSpiner included.
                setResult(10, new Intent().putExtras(getIntent()));
                finish();
            }
        });

        // Without isEdit the button is hidden, though selectEmployee still triggers it in
        // single-pick modes.
        if (!isEdit) {
            okbutton.setVisibility(View.GONE);
        }

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs inside onCreate before buttonDefaultSelect. With cached data the tab lists are
        // ready for the first selectedButtons call; otherwise the get_directories callback selects
        // a tab once the data arrives.
        if (ConstantData.directoryAllListwithLeads != null && ConstantData.directoryAllListwithLeads.size() > 0) {
            setSeprateList();
        } else {
            getDirectoryList();
        }

        cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
        SearchProgerss = (ProgressBar) findViewById(R.id.SearchProgerss);
        editSearch = (EditText) findViewById(R.id.editSearch);

        // After the Selected tab, a tap returns to lastrSelection; otherwise it opens the chooser
        // dialog.
        txtSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickSelected) {
                    selectedButtons(lastrSelection);
                    clickSelected = false;
                } else {
                    SelectDirectaryDailog();
                }
            }
        });

        // Filtering runs on every change in onTextChanged; the other two callbacks are left empty.
        editSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-blank text filters with the trimmed query and shows the clear button.
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearch.getText().toString().trim());

                } else {
                    // Empty text rebinds unfiltered data, a new group adapter on My Teams or a new
                    // list adapter over selectedData otherwise, then buttonEnableDisable restores
                    // the list visibility that searchResult may have changed.
                    if (selectedButton == BUTTON_MY_GROUP) {
                        GroupExpandableAdapter groupAdapter = new GroupExpandableAdapter(selectedGroupData, SelectDirectory.this);
                        listview_group.setAdapter(groupAdapter);
                    } else {
                        SelectDirectoryAdapter directoryAdapter = new SelectDirectoryAdapter(SelectDirectory.this, selectedData, isContactType);
                        ContactList.setAdapter(directoryAdapter);

                        cancelBtn.setVisibility(View.INVISIBLE);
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

        // Clearing the field fires the watcher's empty branch, which restores the unfiltered list.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
                hideSoftKeyboard();
            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action only hides the keyboard; returning true consumes it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });

        // A second read of the extras for the update flag; a null bundle throws here and the catch
        // leaves isUpdate false.
        Bundle bundle = getIntent().getExtras();

        try {
            isUpdate = bundle.getBoolean("update");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Opens AddEmployee with request code 73 and the current tab code; onActivityResult
        // reloads the directory when that request returns 73.
        AddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectDirectory.this, AddEmployee.class);
                intent.putExtra("screen", "directory");
                intent.putExtra("directory", lastrSelection);
                startActivityForResult(intent, 73);
            }
        });

    }

    /**
     * Reloads the directory from the server. Local tab lists are replaced first because
     * setSeprateList only appends. On a success flag of "1" the three shared ConstantData lists
     * are overwritten, setSeprateList rebuilds everything, and a tab is selected. Any other
     * response only closes the progress dialog.
     */
    public void getDirectoryList() {
        selectedArrayList = new ArrayList<>();
        employeeArrayList = new ArrayList<>();
        dumyemployeeArrayList = new ArrayList<>();
        contractorArrayList = new ArrayList<>();
        userArrayList = new ArrayList<>();
        MyProjectArrayList = new ArrayList<>();

        startprogressdialog();

        ArrayList<String> types = new ArrayList<>();

        // Requests every type code this screen filters on, whatever directeryIds holds for the
        // current mode.
        types.add("2");
        types.add("3");
        types.add("4");
        types.add("22");
        types.add("23");
        types.add("204");

        ArrayList<JsonObject> hashMap = new ArrayList<>();
        // A single filter object with status "0" is sent as the list argument.
        JsonObject jso = new JsonObject();
        jso.addProperty("status", "0");
        hashMap.add(jso);

        // The users mode sends "0" for this flag, every other mode sends "1".
        String appusers = "1";
        if (selectedSpinner.equalsIgnoreCase("users")) {
            appusers = "0";
        }
        try {
            mAPIService.get_directories("get_directories", types, hashMap, ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), "1", appusers).enqueue(new Callback<EmployeeData>() {
                @Override
                public void onResponse(Call<EmployeeData> call, Response<EmployeeData> response) {
                    // The progress dialog is stopped for every response, successful or not.
                    stopprogressdialog();
                    // An HTTP error leaves the shared lists and the screen as they were.
                    if (response.isSuccessful()) {

                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            // These writes replace shared state that other screens also read from
                            // ConstantData.
                            ConstantData.directoryAllListwithLeads = response.body().getData();
                            ConstantData.myProjectAllList = response.body().getProject_contacts();
                            ConstantData.myGroup = response.body().getGroupDetails();
                            setSeprateList();

                            // Runs only after a return from AddEmployee; the flag is lowered right
                            // after so later reloads do not repeat it.
                            if (isUpdateData) {
                                buttonDefaultSelect();
                            }
                            isUpdateData = false;
                            if (selectedSpinner.equalsIgnoreCase("employee") || selectedSpinner.equalsIgnoreCase("Witness") ||
                                    selectedSpinner.equalsIgnoreCase("formandCheckListAssing") || selectedSpinner.equalsIgnoreCase("safety_meetting")
                                    || selectedSpinner.equalsIgnoreCase("writeups") || selectedSpinner.equalsIgnoreCase("empWritup_multi") || selectedSpinner.equalsIgnoreCase("empWritup")
                                    || selectedSpinner.equalsIgnoreCase("PeopleInvolved")) {
                                // selectedButton is nonzero once any tab was shown, so a reload
                                // keeps the user on the same tab; only the first load falls back
                                // to the mode's default tab.
                                selectedButtons(selectedButton != 0 ? selectedButton : BUTTON_EMPLOYEE);
                            } else {
                                if (selectedSpinner.equalsIgnoreCase("users")) {
                                    selectedButtons(selectedButton != 0 ? selectedButton : BUTTON_USERS);
                                } else {
                                    selectedButtons(selectedButton != 0 ? selectedButton : BUTTON_CONTRACTOR);
                                }
                            }


                        }

                    }
                }

                @Override
                public void onFailure(Call<EmployeeData> call, Throwable t) {
                    // Closes the dialog and leaves the error message to ConstantData.ErrorMessage;
                    // the lists stay as they were.
                    stopprogressdialog();
                    ConstantData.ErrorMessage(SelectDirectory.this, t);

                }
            });
        } catch (Exception e) {
            // Thrown while building the call, for example when ConstantData.loginUserData is null;
            // the dialog started above is closed here.
            e.printStackTrace();

            stopprogressdialog();
        }
    }


    /**
     * Fetches project contacts for the codes in directeryIds into ConstantData.myProjectAllList.
     * It rebinds no list; the data appears the next time dataFillButton or dataFillRefresh runs on
     * the My Project tab.
     */
    public void getMyProjectCountect() {

        MyProjectArrayList = new ArrayList<>();
        startprogressdialog();

        try {
            mAPIService.get_myproject_contects("get_global_project_contacts", directeryIds, ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id()).enqueue(new Callback<EmployeeData>() {
                @Override
                public void onResponse(Call<EmployeeData> call, Response<EmployeeData> response) {
                    // Cleared on every response, so an HTTP error or a success flag other than "1"
                    // leaves it null, and the My Project tab then keeps the previous tab's data.
                    // onFailure leaves it unchanged.
                    ConstantData.myProjectAllList = null;
                    stopprogressdialog();
                    if (response.isSuccessful()) {

                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            ConstantData.myProjectAllList = response.body().getData();
                        }

                    }
                }

                @Override
                public void onFailure(Call<EmployeeData> call, Throwable t) {
                    stopprogressdialog();
                    ConstantData.ErrorMessage(SelectDirectory.this, t);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            stopprogressdialog();
        }
    }

    /**
     * Picks the opening tab for the mode, applies visibility for it, then hands over to
     * selectedButtons. buttonType starts as Employee, and only changeOrder and the contractor-type
     * family reassign it, to Contractor. onCreate calls selectedButtons again right after this, so
     * its own choice is what the user finally sees.
     */
    public void buttonDefaultSelect() {
        int buttonType = BUTTON_EMPLOYEE;
        if (buttonType == BUTTON_SELECTION) {
            ContactList.setVisibility(View.GONE);
            selectedContactList.setVisibility(View.VISIBLE);
            listview_group.setVisibility(View.GONE);
            if (seletedHashMap.size() == 0) {
                moreText.setVisibility(View.VISIBLE);
            } else {
                moreText.setVisibility(View.VISIBLE);
            }
        } else if (buttonType == BUTTON_MY_GROUP) {
            ContactList.setVisibility(View.GONE);
            selectedContactList.setVisibility(View.GONE);
            listview_group.setVisibility(View.VISIBLE);
        } else {
            listview_group.setVisibility(View.GONE);
            ContactList.setVisibility(View.VISIBLE);
            selectedContactList.setVisibility(View.GONE);
        }

        // Same per-mode visibility rules as the second pass in buttonEnableDisable, applied to the
        // default tab.
        if (selectedSpinner.equalsIgnoreCase("PeopleInvolved") || selectedSpinner.equalsIgnoreCase("Witness")) {
            if (buttonType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("PeopleNotify") || selectedSpinner.equalsIgnoreCase("teamInternal")
                || selectedSpinner.equalsIgnoreCase("writeups") || selectedSpinner.equalsIgnoreCase("empWritup_multi") ||
                selectedSpinner.equalsIgnoreCase("empWritup") || selectedSpinner.equalsIgnoreCase("workOrder_assigned") || selectedSpinner.equalsIgnoreCase("employee") || selectedSpinner.equalsIgnoreCase("crew_employee")
                || selectedSpinner.equalsIgnoreCase("employeesAttending")) {
            buttonType = BUTTON_EMPLOYEE;
            if (buttonType == BUTTON_CONTRACTOR) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Employee");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("changeOrder") || selectedSpinner.equalsIgnoreCase("changeOrder_item")) {
            // Example: changeOrder gets Contractor, so the hint branch just below is skipped and
            // the contact list is shown.
            buttonType = BUTTON_CONTRACTOR;
            if (buttonType == BUTTON_MY_GROUP || buttonType == BUTTON_EMPLOYEE) {
                listview_group.setVisibility(View.GONE);
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Contracter");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("customer") || selectedSpinner.equalsIgnoreCase("invoice")) {
            // For customer and invoice buttonType stays Employee, so this hides both lists and
            // shows "Please select Customer".
            if (buttonType == BUTTON_EMPLOYEE || buttonType == BUTTON_CONTRACTOR) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Customer");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("customer_service") || selectedSpinner.equalsIgnoreCase("customer_service_multi")) {
            if (buttonType == BUTTON_EMPLOYEE || buttonType == BUTTON_CONTRACTOR) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Customer");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("vendor")) {
            // Vendor mode also keeps Employee, so it shows "Please select Vendor" with both lists
            // hidden.
            if (buttonType == BUTTON_EMPLOYEE || buttonType == BUTTON_CONTRACTOR) {
                selectText.setVisibility(View.VISIBLE);
                selectText.setText("Please select Vendor");
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);

                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("invoiceMargeMulti") || selectedSpinner.equalsIgnoreCase("invoiceMarge")
                || selectedSpinner.equalsIgnoreCase("teamExternal") || selectedSpinner.equalsIgnoreCase("purcheshOrder")
                || selectedSpinner.equalsIgnoreCase("invoiceMarge") || selectedSpinner.equalsIgnoreCase("purcheshOrder") || selectedSpinner.equalsIgnoreCase("filterBill") ||
                selectedSpinner.equalsIgnoreCase("bills") || selectedSpinner.equalsIgnoreCase("cont_vend_misc_multi") ||
                selectedSpinner.equalsIgnoreCase("cont_vend_misc") || selectedSpinner.equalsIgnoreCase("subContracte") || selectedSpinner.equalsIgnoreCase("purcheshOrderFIlter") || selectedSpinner.equalsIgnoreCase("subContracteSingel")) {
            // Purchase, bill, merge and subcontract modes open on the Contractor tab, which
            // reaches the final else and shows the list.
            buttonType = BUTTON_CONTRACTOR;
            if (buttonType == BUTTON_EMPLOYEE) {
                selectText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else if (selectedSpinner.equalsIgnoreCase("safety_meetting")) {
            if (buttonType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        } else {

            if (buttonType == BUTTON_MY_GROUP) {
                moreText.setVisibility(View.VISIBLE);
                selectText.setVisibility(View.GONE);
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.GONE);
                listview_group.setVisibility(View.VISIBLE);
            } else if (buttonType == BUTTON_SELECTION) {
                ContactList.setVisibility(View.GONE);
                selectedContactList.setVisibility(View.VISIBLE);
                if (seletedHashMap.size() == 0) {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.VISIBLE);
                    selectText.setVisibility(View.GONE);
                }
            } else {
                selectText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                ContactList.setVisibility(View.VISIBLE);
                selectedContactList.setVisibility(View.GONE);
            }
        }
        // selectedButtons runs buttonEnableDisable, which repeats the visibility work above for
        // the same tab.
        selectedButtons(buttonType);
    }

    /**
     * Shows the tab chooser opened from txtSpinner. Options become visible according to the isView
     * flags; each option with a handler switches tabs through selectedButtons, closes the dialog,
     * sets the header label, records lastrSelection and clears clickSelected. The customer,
     * vendor, misc and leads entries and the OK and cancel buttons are looked up but get no
     * listener here.
     */
    public void SelectDirectaryDailog() {

        final Dialog dialog = new Dialog(SelectDirectory.this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.directary_select_emailpdf);

        TextView txtEmployee = dialog.findViewById(R.id.txtEmployee);
        TextView txtMyGroup = dialog.findViewById(R.id.txtMyGroup);
        TextView txtContractor = dialog.findViewById(R.id.txtContractor);
        TextView txtUsers = dialog.findViewById(R.id.txtUsers);
        TextView txtCustomer = dialog.findViewById(R.id.txtCustomer);
        TextView txtVendors = dialog.findViewById(R.id.txtVendors);
        TextView txtMisc = dialog.findViewById(R.id.txtMisc);
        TextView txtmyProject = dialog.findViewById(R.id.txtmyProject);
        TextView txtLeads = dialog.findViewById(R.id.txtLeads);

        TextView btnCancle = dialog.findViewById(R.id.btnCancle);
        TextView btnOk = dialog.findViewById(R.id.btnOk);


        View viewContractor = dialog.findViewById(R.id.viewContractor);
        View viewCustomer = dialog.findViewById(R.id.viewCustomer);
        View viewMyProject = dialog.findViewById(R.id.viewMyProject);
        View viewEmployee = dialog.findViewById(R.id.viewEmployee);
        View viewLeads = dialog.findViewById(R.id.viewLeads);
        View viewMisc = dialog.findViewById(R.id.viewMiscContact);
        View viewMyGroup = dialog.findViewById(R.id.viewMyGroup);
        View viewUsers = dialog.findViewById(R.id.viewUsers);
        View viewVender = dialog.findViewById(R.id.viewVender);

        // Each flag shows its option and the view paired with it; an option whose flag is false
        // keeps the visibility the layout gives it.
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
                txtMyGroup.setText("My Team(s)");
            }
        }

        if (isViewUsers) {
            txtUsers.setVisibility(View.VISIBLE);
            viewUsers.setVisibility(View.VISIBLE);
            if (checkSelection()) {
                txtUsers.setText("Users");
            } else {
                txtUsers.setText("Users");
            }
        }

        // Handlers repeat the header label and lastrSelection that selectedButtons already set;
        // clickSelected is cleared so the next header tap opens this dialog again.
        txtMyGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedButtons(BUTTON_MY_GROUP);
                dialog.dismiss();
                txtSpinner.setText("My Teams");
                lastrSelection=10;
                clickSelected = false;
            }
        });
        txtContractor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedButtons(BUTTON_CONTRACTOR);
                dialog.dismiss();
                if (checkSelection()) {

                    txtSpinner.setText("Contractor");
                } else {

                    txtSpinner.setText("Contractor(s)");
                }

                lastrSelection=3;
                clickSelected = false;
            }
        });

        txtEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedButtons(BUTTON_EMPLOYEE);
                dialog.dismiss();
                if (checkSelection()) {

                    txtSpinner.setText("Employee");
                } else {

                    txtSpinner.setText("Employee(s)");
                }
                lastrSelection=2;
                clickSelected = false;
            }
        });
        txtUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedButtons(BUTTON_USERS);
                dialog.dismiss();
                if (checkSelection()) {

                    txtSpinner.setText("Users");
                } else {

                    txtSpinner.setText("Users");
                }
                lastrSelection=4;
                clickSelected = false;
            }
        });
        // My Project has a handler, but this method never changes its visibility, since no isView
        // flag covers it.
        txtmyProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedButtons(BUTTON_MYPROJECT);
                dialog.dismiss();
               txtSpinner.setText("My Project");
                lastrSelection=9;
                clickSelected = false;
            }
        });

        // The dialog is cancelable, so the back key closes it without switching tabs.
        dialog.show();

    }

    /**
     * Listener callback for group rows: collapses the group when it is expanded and expands it
     * otherwise.
     */
    @Override
    public void expandGroupEvent(int groupPosition, boolean isExpanded) {
        if (isExpanded) {
            listview_group.collapseGroup(groupPosition);
        } else {
            listview_group.expandGroup(groupPosition);
        }
    }

    /**
     * Part of TotalListener; this screen ignores totals.
     */
    @Override
    public void onTotalChanged(int total) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 73 from AddBtn with result 73 reloads: isUpdateData makes the callback
        // rerun buttonDefaultSelect, and the project contacts are fetched again as well.
        if (requestCode == 73 && resultCode == 73) {
            isUpdateData = true;
            getDirectoryList();
            getMyProjectCountect();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static list only if it belongs to this instance. A static View keeps its
        // activity reachable after destruction, while a newer instance that has already reassigned
        // the field keeps its own view.
        if (listview_group != null && listview_group.getContext() == this) {
            listview_group = null;
        }
    }
}
