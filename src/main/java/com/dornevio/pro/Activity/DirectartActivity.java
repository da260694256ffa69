/*
 * Shows a three-tab directory of employees, contractors and projects, each loaded page by page
 * from the server into a list with pull-to-refresh, a text search and a status filter in a
 * right-side drawer. Every tab keeps three page counters, one each for the plain list, the search
 * and the filter, and the scroll listener picks which one to advance from the search text and
 * isFilter. Plain-list pages build up in static ConstantData arrays, so a new instance of this
 * screen shows the cached rows instead of fetching again. Search and filter pages build up in
 * fields on this screen, and isApiCall stops a second page request from starting while one is in
 * flight. Read or write permission for each module is checked before a tab shows its list or opens
 * an editor.
 */
package com.dornevio.pro.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.dornevio.pro.Adepter.ContracterDirectoryAdapter;
import com.dornevio.pro.Adepter.EmployeeDirectoryAdapter;
import com.dornevio.pro.Adepter.ProjectDirectoryAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.DialogAdapter;
import com.dornevio.pro.Model.DirectaryResponce;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.Modules;
import com.dornevio.pro.Model.ProjectData;
import com.dornevio.pro.Model.ProjectResponce;
import com.dornevio.pro.NewActivity.NewContracterActivity;
import com.dornevio.pro.NewActivity.NewEmployeeActivity;
import com.dornevio.pro.NewActivity.NewProject;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one view set per tab (refresh layout, RecyclerView, adapter, layout manager), and
 * selectedTab decides which set the shared search box, drawer buttons, add button and scroll
 * callbacks act on. Adapters are created lazily on the first list shown and reused after that.
 */
public class DirectartActivity extends BaseActivity {
    TextView contractorsBtn, AddBtn, projectsBtn, txtDataNotFound, txtFilterStatus, employeesBtn, resetBtn, applyBtn;
    LinearLayout drowerview, layoutEmployee, layoutContracter, layoutProject, layoutMenu;
    ActionBarDrawerToggle mDrawerToggle;
    ImageView cancelBtn, filterBtn;
    DrawerLayout mDrawer;
    LinearLayoutManager mLayoutManagerEmployes, mLayoutManagerContracter, mLayoutManagerProject;
    RecyclerView employeeRecyleView, contracterRecyleViewt, peojectRecyleView;
    EmployeeDirectoryAdapter employeeDirectoryAdapteradapter;
    ContracterDirectoryAdapter contracterDirectoryAdapter;
    ProjectDirectoryAdapter projectDirectoryAdapter;
    CustomSwipeRefreshLayout refreshEmployee, refreshContracter, refreshProject;
    ProgressBar SearchProgerss;
    /**
     * Page counters start at 0 and go up by one after each non-empty page. They become -1 once a
     * page comes back empty, the server reports no success, or the request fails, and -1 stops
     * further paging in that mode until something resets the counter.
     */
    int EMPindex = 0, EMPsearchIndex = 0;
    /**
     * The filter counter is public, unlike the plain and search counters. It follows the same
     * 0-upward, -1-at-end rule and is reset to 0 by the apply button.
     */
    public int EMPfilterIndex = 0;
    int CONindex = 0, CONsearchIndex = 0;
    public int CONfilterIndex = 0;
    int PROindex = 0, PROsearchIndex = 0;
    public int PROfilterIndex = 0;
    /**
     * Scratch values shared by all three scroll listeners. They are overwritten on each downward
     * scroll and read only within that same callback.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    EditText editSearch;
    /**
     * When true and the search box is empty, scrolling to the end fetches the next filtered page
     * instead of the next plain page. Apply sets it and reset clears it.
     */
    public boolean isFilter = false;
    /**
     * Set just before any list request is queued and cleared in both callbacks. The scroll and
     * pull-to-refresh listeners check it so that two page requests never overlap.
     */
    boolean isApiCall;
    /**
     * Labels for the status spinner. Their positions 0, 1 and 2 are what the apply button maps to
     * the status values "all", "0" and "1".
     */
    ArrayList<String> filterStatus = new ArrayList<>();
    Spinner spinnerStatus;
    /**
     * selectedTab is compared against 1, 2 and 3 throughout, and those numbers match BUTTON_EMP,
     * BUTTON_CONT and BUTTON_PROJ. It starts on the employee tab.
     */
    int BUTTON_EMP = 1, BUTTON_CONT = 2, BUTTON_PROJ = 3, selectedTab = 1;
    /**
     * Rows gathered for the current search text. The debounced runnable replaces these with empty
     * lists before each new search, so results from an older query are not appended to.
     */
    ArrayList<Employee> SEARCH_EMPLOYEE, SEARCH_CONTRATER;
    ArrayList<ProjectData> SEARCH_PROJECT;
    Modules menuModule;
    /**
     * Rows gathered by filter paging. They stay null until the first filter response, after which
     * apply clears them instead of replacing them.
     */
    public ArrayList<Employee> FILTER_EMPLOYEE, FILTER_CONTRACTER;
    public ArrayList<ProjectData> FILTER_PROJECT;
    /**
     * Debounce for the search box. searchResult removes any pending run and posts a new one, so
     * only the last keystroke within a one-second gap starts a request.
     */
    Handler searchCall = new Handler();
    /**
     * Runs one second after typing stops. It zeroes all three search counters and swaps in empty
     * search lists, then searches only the visible tab with the trimmed box text, so paging starts
     * from page 0 for the new query.
     */
    Runnable serachApiCall = new Runnable() {
        @Override
        public void run() {
            PROsearchIndex = 0;
            CONsearchIndex = 0;
            EMPsearchIndex = 0;
            SEARCH_EMPLOYEE = new ArrayList<>();
            SEARCH_CONTRATER = new ArrayList<>();
            SEARCH_PROJECT = new ArrayList<>();
            if (selectedTab == 1) {
                getEmployeListSearch(editSearch.getText().toString().trim());
            } else if (selectedTab == 2) {
                getContracterListSearch(editSearch.getText().toString().trim());

            } else if (selectedTab == 3) {
                getProjectListSearch(editSearch.getText().toString().trim());
            }
        }
    };
    /**
     * Keeps the number from the last call attempt, so the permission result callback can place the
     * call after the user grants CALL_PHONE.
     */
    String phone = "";
    /**
     * Filter payload sent with every list, search and filter request. It starts empty, becomes a
     * single {"status": ""} object on reset, and is replaced by the list passed to any filter
     * method.
     */
    public ArrayList<JsonObject> filterData = new ArrayList<>();
    /**
     * Used only to re-serialise the shared login data after each response updates its date format.
     */
    Gson gson = new Gson();

    /**
     * Builds the views, then fills the employee tab, which is the default. If the intent asks for
     * the contractor or project tab, that tab's button is clicked in code, so the switch goes
     * through the same permission and cache path as a user tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directart_activity);
        context = DirectartActivity.this;
        findview();
        // menuModule is reassigned on every tab switch and add action, so analytics calls that
        // read its module name report the module last checked.
        menuModule = getModule(ConstantData.employees);
        // The module's read flag must be the string "1". Anything else shows the no-access alert
        // and leaves the employee list empty.
        if (menuModule.getCan_read().equalsIgnoreCase("1")) {
            // A null or empty static cache means nothing has been fetched yet in this process, so
            // page 0 is requested. Otherwise the cached rows are shown at once.
            if (ConstantData.EmployeeArray != null) {
                if (ConstantData.EmployeeArray.size() == 0) {
                    getEmployeList();
                } else {
                    // When cached rows are reused, the next page number is derived from how many
                    // rows the cache already holds, so later scroll paging continues after them
                    // instead of starting again at page 0.
                    EMPindex = findIndexOfRecord(ConstantData.EmployeeArray.size());
                    employeeAdapter(ConstantData.EmployeeArray);
                }
            } else {
                getEmployeList();
            }
        } else {
            AlartMsg(ConstantData.DontAccessMsg + "Employee Module");
        }
        // The extra is compared with the literal first, so a missing "type" extra yields false
        // instead of throwing, and the employee tab stays selected.
        if ("contractors".equals(getIntent().getStringExtra("type"))) contractorsBtn.performClick();
        else if ("projects".equals(getIntent().getStringExtra("type"))) projectsBtn.performClick();
    }

    /**
     * Binds every view and wires all listeners. It must run before any load method, because the
     * request callbacks touch the refresh layouts and the adapters touch the RecyclerViews. It
     * ends by marking the employee tab as selected.
     */
    public void findview() {
        mDrawer = findViewById(R.id.drawer_layout);
        drowerview = findViewById(R.id.drowerview);
        filterBtn = findViewById(R.id.filterBtn);
        layoutMenu = findViewById(R.id.layoutMenu);
        employeesBtn = findViewById(R.id.employeesBtn);
        spinnerStatus = findViewById(R.id.spinnerStatus);
        contractorsBtn = findViewById(R.id.contractorsBtn);
        projectsBtn = findViewById(R.id.projectsBtn);
        txtFilterStatus = findViewById(R.id.txtFilterStatus);
        // Toggles the filter drawer, which opens from the right edge. Reset and apply both close
        // it again.
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawer.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawer.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawer.openDrawer(Gravity.RIGHT);
                }
            }
        });
        mDrawer.setDrawerListener(mDrawerToggle);
        title = findViewById(R.id.title);
        homeBtn = findViewById(R.id.homeBtn);
        AddBtn = findViewById(R.id.AddBtn);
        // The home button simply finishes this screen. The static list caches survive, so coming
        // back shows the same rows.
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("Directory");
        layoutEmployee = findViewById(R.id.layoutEmployee);
        layoutContracter = findViewById(R.id.layoutContracter);
        layoutProject = findViewById(R.id.layoutProject);
        editSearch = findViewById(R.id.editSearchlbl);
        txtDataNotFound = findViewById(R.id.txtDataNotFound);
        resetBtn = findViewById(R.id.resetBtn);
        applyBtn = findViewById(R.id.applyBtn);
        SearchProgerss = findViewById(R.id.SearchProgerss);
        cancelBtn = findViewById(R.id.canceltext);
        employeeRecyleView = findViewById(R.id.employeeRecyleView);
        contracterRecyleViewt = findViewById(R.id.contracterRecyleViewt);
        peojectRecyleView = findViewById(R.id.peojectRecyleView);
        filterBtn = findViewById(R.id.filterBtn);
        refreshEmployee = findViewById(R.id.refreshEmployee);
        // All three refresh layouts get identical settings. Each one's refresh only reloads the
        // current tab through refreshView, whichever layout the user pulled.
        refreshEmployee.setRefreshMode(2);
        refreshEmployee.enableTopProgressBar(false);
        refreshEmployee.setKeepTopRefreshingHead(false);
        refreshEmployee.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skipped while a request is running, so a pull during a page load does not clear
                // the cache and counters under the in-flight callback.
                if (!isApiCall)
                    refreshView();
            }
        });
        refreshContracter = findViewById(R.id.refreshContracter);
        refreshContracter.setRefreshMode(2);
        refreshContracter.enableTopProgressBar(false);
        refreshContracter.setKeepTopRefreshingHead(false);
        refreshContracter.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isApiCall)
                    refreshView();
            }
        });
        refreshProject = findViewById(R.id.refreshProject);
        refreshProject.setRefreshMode(2);
        refreshProject.enableTopProgressBar(false);
        refreshProject.setKeepTopRefreshingHead(false);
        refreshProject.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isApiCall)
                    refreshView();
            }
        });
        // Fills the spinner with its labels before the item listener below is attached.
        ArrayFill();
        // The text label stands in for the spinner. Tapping it opens the spinner, and the
        // selection listener copies the chosen label back into it.
        txtFilterStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerStatus.performClick();
            }
        });
        // Only mirrors the chosen label into txtFilterStatus. Nothing is fetched until the apply
        // button is pressed.
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtFilterStatus.setText("" + filterStatus.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Opens the create screen for the current tab, but only if that module's write flag is
        // "1". Every create and edit screen uses request code 71, which onActivityResult watches
        // to reload the list.
        AddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab == 1) {
                    menuModule = getModule(ConstantData.employees);
                    if (menuModule.getCan_write().equalsIgnoreCase("1")) {
                        Intent intent = new Intent(DirectartActivity.this, NewEmployeeActivity.class);
                        // A result code of 10 from this screen triggers refreshView in
                        // onActivityResult.
                        startActivityForResult(intent, 71);
                    } else {
                        AlartMsg(ConstantData.DontAccessMsg + "Employee Module");
                    }
                } else if (selectedTab == 2) {
                    menuModule = getModule(ConstantData.contractors);
                    if (menuModule.getCan_write().equalsIgnoreCase("1")) {
                        Intent intent = new Intent(DirectartActivity.this, NewContracterActivity.class);
                        startActivityForResult(intent, 71);
                    } else {
                        AlartMsg(ConstantData.DontAccessMsg + "Contractor Module");
                    }
                } else if (selectedTab == 3) {
                    menuModule = getModule(ConstantData.projects);
                    if (menuModule.getCan_write().equalsIgnoreCase("1")) {
                        Intent intent = new Intent(DirectartActivity.this, NewProject.class);
                        startActivityForResult(intent, 71);
                    } else {
                        AlartMsg(ConstantData.DontAccessMsg + "Project Module");
                    }
                }
            }
        });
        // Drops the filter and reloads the current tab's plain list from page 0. The payload
        // becomes one object with an empty status, and the spinner goes back to position 1.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 1 is "Active", the same default that ArrayFill and every tab switch
                // set.
                spinnerStatus.setSelection(1);
                // Later plain-list and search requests send this {"status": ""} payload instead of
                // the last applied filter.
                filterData = new ArrayList<>();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("status", "");
                filterData.add(jsonObject);
                // Clearing isFilter sends the scroll listener back to plain paging.
                isFilter = false;
                if (selectedTab == 1) {
                    EMPindex = 0;
                    // The current tab's static cache is nulled so that its first response becomes
                    // a fresh cache, not an append. The other tabs' caches are left as they are.
                    ConstantData.EmployeeArray = null;
                    getEmployeList();
                } else if (selectedTab == 2) {
                    CONindex = 0;
                    ConstantData.ContracterArray = null;
                    getContracterList();
                } else if (selectedTab == 3) {
                    PROindex = 0;
                    ConstantData.ProjectArray = null;
                    getProjectList();
                }
                // Closes every open drawer, which here is the filter drawer.
                mDrawer.closeDrawers();
            }
        });
        // Applies the spinner's status to the current tab. It restarts all three filter counters
        // at 0, empties the filter lists, builds a one-element payload and fetches the first
        // filtered page.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics call is wrapped so that any exception it throws does not stop the
                // filter from being applied.
                try {
                    activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_filter_Applied);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isFilter = true;
                PROfilterIndex = 0;
                CONfilterIndex = 0;
                EMPfilterIndex = 0;
                // The lists are cleared in place when they exist. A null list is filled by the
                // first filter response instead.
                if (FILTER_EMPLOYEE != null)
                    FILTER_EMPLOYEE.clear();
                if (FILTER_CONTRACTER != null)
                    FILTER_CONTRACTER.clear();
                if (FILTER_PROJECT != null)
                    FILTER_PROJECT.clear();
                // Spinner position to API status value
                String status = "";
                // Example: choosing "Archived" (position 2) sends status "1", choosing "Active"
                // (position 1) sends "0", and choosing "All" (position 0) sends "all". Any other
                // position leaves status as the empty string.
                int arroryIndex = spinnerStatus.getSelectedItemPosition();
                if (arroryIndex == 0)
                    status = "all";
                else if (arroryIndex == 1)
                    status = "0";
                else if (arroryIndex == 2)
                    status = "1";
                // A new list is built here, and the filter method stores it in filterData, so
                // later scroll pages resend the same status.
                ArrayList<JsonObject> filterJsonObject = new ArrayList<>();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("status", status);
                filterJsonObject.add(jsonObject);
                // Only the visible tab is fetched. Switching tabs afterwards shows that tab's
                // cached plain list, while isFilter stays true for scrolling.
                if (selectedTab == 1) {
                    getEmployeListfilter(filterJsonObject);
                } else if (selectedTab == 2) {
                    getContracterListfilter(filterJsonObject);
                } else if (selectedTab == 3) {
                    getProjectrListfilter(filterJsonObject);
                }

                // The drawer is closed right after queueing the request, without waiting for the
                // response.
                mDrawer.closeDrawers();
            }
        });
        // Switches to the employee tab when the module is readable. It sets the spinner to Active,
        // updates the search hint, highlights the button, hides every list, shows the employee
        // container and then shows cached rows or fetches page 0.
        employeesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuModule = getModule(ConstantData.employees);
                // When read access is missing, the search box is disabled and the tab is not
                // switched, so selectedTab keeps its previous value.
                if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                    // Only the spinner selection is reset here. filterData and isFilter keep
                    // whatever apply or reset last set.
                    spinnerStatus.setSelection(1);
                    editSearch.setHint("Search for Employees...");
                    // Only these three counters and the employee filter list are reset on a tab
                    // switch. The counters of the tab being shown keep their values.
                    PROindex = 0;
                    CONsearchIndex = 0;
                    EMPfilterIndex = 0;
                    if (FILTER_EMPLOYEE != null)
                        FILTER_EMPLOYEE.clear();
                    selectedTab = 1;
                    buttonSelection();
                    hideRewcycleview();
                    layoutEmployee.setVisibility(View.VISIBLE);
                    // Same cache rule as onCreate: a null or empty static list means fetch page 0,
                    // otherwise display the cached rows and resume paging after them.
                    if (ConstantData.EmployeeArray != null) {
                        if (ConstantData.EmployeeArray.size() == 0) {
                            getEmployeList();
                        } else {
                            EMPindex = findIndexOfRecord(ConstantData.EmployeeArray.size());
                            employeeAdapter(ConstantData.EmployeeArray);
                        }
                    } else {
                        getEmployeList();
                    }
                    // Re-enables the search box in case a denied tab switch disabled it earlier.
                    editSearch.setEnabled(true);
                } else {
                    // Disabling the search box stops a user without read access from starting a
                    // search for this module.
                    editSearch.setEnabled(false);
                    AlartMsg(ConstantData.DontAccessMsg + "Employee Module");
                }
            }
        });
        // Contractor version of the tab switch. It follows the same steps, using the contractor
        // module's read flag and the static contractor cache.
        contractorsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuModule = getModule(ConstantData.contractors);
                if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                    spinnerStatus.setSelection(1);
                    editSearch.setHint("Search for Contractors...");
                    PROindex = 0;
                    CONsearchIndex = 0;
                    EMPfilterIndex = 0;
                    selectedTab = 2;
                    buttonSelection();
                    hideRewcycleview();
                    layoutContracter.setVisibility(View.VISIBLE);
                    // A cached contractor list is shown directly, and CONindex is recalculated
                    // from its size so the next scroll page follows it.
                    if (ConstantData.ContracterArray != null) {
                        if (ConstantData.ContracterArray.size() == 0) {
                            getContracterList();
                        } else {
                            CONindex = findIndexOfRecord(ConstantData.ContracterArray.size());
                            contracterAdapter(ConstantData.ContracterArray);
                        }
                    } else {
                        getContracterList();
                    }
                    editSearch.setEnabled(true);
                } else {
                    editSearch.setEnabled(false);
                    AlartMsg(ConstantData.DontAccessMsg + "Contractor Module");
                }
            }
        });
        // Project version of the tab switch, using the project module and the static project
        // cache. It shows the project container and list.
        projectsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuModule = getModule(ConstantData.projects);
                if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                    spinnerStatus.setSelection(1);
                    editSearch.setHint("Search for Projects...");
                    PROindex = 0;
                    CONsearchIndex = 0;
                    EMPfilterIndex = 0;
                    selectedTab = 3;
                    buttonSelection();
                    hideRewcycleview();
                    layoutProject.setVisibility(View.VISIBLE);
                    if (ConstantData.ProjectArray != null) {
                        if (ConstantData.ProjectArray.size() == 0) {
                            getProjectList();
                        } else {
                            PROindex = findIndexOfRecord(ConstantData.ProjectArray.size());
                            projectAdapter(ConstantData.ProjectArray);
                        }
                    } else {
                        getProjectList();
                    }
                    editSearch.setEnabled(true);
                } else {
                    editSearch.setEnabled(false);
                    AlartMsg(ConstantData.DontAccessMsg + "Project Module");
                }
            }
        });
        // Drives search from typing. Non-blank text starts or restarts the one-second debounce.
        // Blank text cancels any pending search and puts back the current tab's cached plain list.
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so text made only of spaces counts as empty and restores
                // the plain list instead of searching.
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    // The text passed in is not used by searchResult. The debounced runnable reads
                    // the box again when it runs, so it always searches the latest text.
                    searchResult(editSearch.getText().toString().trim());
                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    // Removing the pending runnable stops a search queued just before the box was
                    // cleared from overwriting the restored list one second later.
                    searchCall.removeCallbacks(serachApiCall);
                    // Before restoring the cached list, the module's read access is checked again.
                    // The search box can still hold text typed while another, readable tab was
                    // selected.
                    if (selectedTab == 1) {
                        menuModule = getModule(ConstantData.employees);
                        if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                            // Passing a null cache here makes employeeAdapter fetch page 0 instead
                            // of showing an empty list.
                            employeeAdapter(ConstantData.EmployeeArray);
                        } else {
                            AlartMsg(ConstantData.DontAccessMsg + "Employee Module");
                        }
                    } else if (selectedTab == 2) {
                        menuModule = getModule(ConstantData.contractors);
                        if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                            contracterAdapter(ConstantData.ContracterArray);
                        } else {
                            AlartMsg(ConstantData.DontAccessMsg + "Contractor Module");
                        }
                    } else if (selectedTab == 3) {
                        menuModule = getModule(ConstantData.projects);
                        if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                            projectAdapter(ConstantData.ProjectArray);
                        } else {
                            AlartMsg(ConstantData.DontAccessMsg + "Project Module");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text fires onTextChanged with an empty box, which cancels the search and
        // restores the plain list. The keyboard is then hidden.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
                hideSoftKeyboard();
            }
        });
        // Each tab gets its own vertical layout manager, because the scroll listeners read child
        // count, item count and first visible position from the manager of their own list.
        mLayoutManagerEmployes = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLayoutManagerContracter = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLayoutManagerProject = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        employeeRecyleView.setLayoutManager(mLayoutManagerEmployes);
        contracterRecyleViewt.setLayoutManager(mLayoutManagerContracter);
        peojectRecyleView.setLayoutManager(mLayoutManagerProject);

        // Each divider is oriented from its own layout manager, which gives horizontal lines
        // between vertical rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(employeeRecyleView.getContext(), mLayoutManagerEmployes.getOrientation());
        DividerItemDecoration dividerItemDecoration1 = new DividerItemDecoration(contracterRecyleViewt.getContext(), mLayoutManagerContracter.getOrientation());
        DividerItemDecoration dividerItemDecoration2 = new DividerItemDecoration(peojectRecyleView.getContext(), mLayoutManagerProject.getOrientation());

        employeeRecyleView.addItemDecoration(dividerItemDecoration);
        contracterRecyleViewt.addItemDecoration(dividerItemDecoration1);
        peojectRecyleView.addItemDecoration(dividerItemDecoration2);
        // Endless scrolling for employees. On a downward scroll that reaches the last row, it
        // requests the next page for whichever mode is active: search when the box has text, then
        // filter when isFilter is set, otherwise the plain list.
        employeeRecyleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are considered, so scrolling back up never starts a page
                // request.
                if (dy > 0) {
                    // Example: 25 rows loaded, 8 on screen, first visible at 17. Then 8 + 17 = 25,
                    // which is at least 25, so the next page is requested.
                    visibleItemCount = mLayoutManagerEmployes.getChildCount();
                    totalItemCount = mLayoutManagerEmployes.getItemCount();
                    pastVisiblesItems = mLayoutManagerEmployes.findFirstVisibleItemPosition();
                    // Search takes priority over the filter. While the box has text, scrolling
                    // always pages the search results, even if a filter is set.
                    if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                        // This passes the untrimmed text, but the search method trims it before
                        // sending. A counter of -1 means the search results are exhausted.
                        if (!isApiCall && EMPsearchIndex != -1 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getEmployeListSearch(editSearch.getText().toString());
                        }
                    } else if (isFilter) {
                        if (!isApiCall && EMPfilterIndex != -1 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getEmployeListfilter(filterData);
                        }
                    } else {
                        if (!isApiCall && EMPindex != -1 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getEmployeList();
                        }
                    }
                }
            }
        });
        // Contractor version of the scroll paging, with the same mode priority and end-of-list
        // test, using the contractor counters and layout manager.
        contracterRecyleViewt.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = mLayoutManagerContracter.getChildCount();
                    totalItemCount = mLayoutManagerContracter.getItemCount();
                    pastVisiblesItems = mLayoutManagerContracter.findFirstVisibleItemPosition();
                    if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                        if (!isApiCall && CONsearchIndex != -1 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getContracterListSearch(editSearch.getText().toString());
                        }
                    } else if (isFilter) {
                        if (!isApiCall && CONfilterIndex != -1 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getContracterListfilter(filterData);
                        }
                    } else {
                        if (!isApiCall && CONindex != -1 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getContracterList();
                        }
                    }
                }
            }
        });
        // Project version of the scroll paging, using the project counters and the project layout
        // manager.
        peojectRecyleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = mLayoutManagerProject.getChildCount();
                    totalItemCount = mLayoutManagerProject.getItemCount();
                    pastVisiblesItems = mLayoutManagerProject.findFirstVisibleItemPosition();
                    if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                        if (!isApiCall && PROsearchIndex != -1 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getProjectListSearch(editSearch.getText().toString());
                        }
                    } else if (isFilter) {
                        if (!isApiCall && PROfilterIndex != -1 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getProjectrListfilter(filterData);
                        }
                    } else {
                        if (!isApiCall && PROindex != -1 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getProjectList();
                        }
                    }
                }
            }
        });
        // The keyboard's search action only hides the keyboard and consumes the event. The search
        // itself is already running from the text watcher.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
        // Marks the employee tab as selected so the button highlight matches the list that
        // onCreate loads right after this.
        selectedTab = 1;
        buttonSelection();
    }

    /**
     * Puts the three status labels in the spinner through DialogAdapter and selects "Active". The
     * order matters, because the apply button turns positions 0, 1 and 2 into status values.
     */
    public void ArrayFill() {
        filterStatus = new ArrayList<>();
        filterStatus.add("All");
        filterStatus.add("Active");
        filterStatus.add("Archived");
        DialogAdapter adapter = new DialogAdapter(this, filterStatus);
        spinnerStatus.setAdapter(adapter);
        // Position 1 ("Active") is the default. Reset and every tab switch set the spinner back to
        // it.
        spinnerStatus.setSelection(1);
    }

    /**
     * Restyles the three tab buttons so only the one matching selectedTab is highlighted. All
     * three first get the outline drawable and label colour, then the selected one gets the accent
     * background and white text.
     */
    public void buttonSelection() {
        try {
            // Every button is reset first, so the previous highlight is removed no matter which
            // tab was selected before.
            employeesBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            employeesBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            contractorsBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            contractorsBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            projectsBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            projectsBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            // A selectedTab outside 1 to 3 leaves all three buttons unhighlighted.
            if (BUTTON_EMP == selectedTab) {
                employeesBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                employeesBtn.setTextColor(getResources().getColor(R.color.white));
            } else if (BUTTON_CONT == selectedTab) {
                contractorsBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                contractorsBtn.setTextColor(getResources().getColor(R.color.white));
            } else if (BUTTON_PROJ == selectedTab) {
                projectsBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                projectsBtn.setTextColor(getResources().getColor(R.color.white));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every list and its container. Callers then show only the one for the chosen tab, which
     * keeps just one tab visible.
     */
    public void hideRewcycleview() {
        employeeRecyleView.setVisibility(View.GONE);
        contracterRecyleViewt.setVisibility(View.GONE);
        peojectRecyleView.setVisibility(View.GONE);
        layoutEmployee.setVisibility(View.GONE);
        layoutContracter.setVisibility(View.GONE);
        layoutProject.setVisibility(View.GONE);
    }

    /**
     * Restarts the one-second debounce. Each call drops the pending search and posts a new one, so
     * typing five letters quickly sends one request.
     */
    public void searchResult(String str) {
        searchCall.removeCallbacks(serachApiCall);
        searchCall.postDelayed(serachApiCall, 1000L);
    }

    /**
     * Called by the employee and contractor adapters when a row is tapped. It puts the row in
     * ConstantData.employeeData, passes its user id as "directory_id" and opens the matching
     * editor in edit mode. Tab 1 opens the employee editor and any other tab the contractor
     * editor.
     */
    public void clickForEdit(Employee data, int pos) {
        try {
            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selectedTab == 1) {
            // isBaseOpen is set before launching and stops a fast double tap from opening two
            // editors.
            if (!isBaseOpen) {
                isBaseOpen = true;
                // The tapped row is shared through the static field instead of the intent. The
                // user id sent alongside it is the only row data in the extras.
                ConstantData.employeeData = data;
                try {
                    Intent intent = new Intent(this, NewEmployeeActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("directory_id", data.getUser_id());
                    startActivityForResult(intent, 71);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!isBaseOpen) {
                isBaseOpen = true;
                ConstantData.employeeData = data;
                try {
                    Intent intent = new Intent(this, NewContracterActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("directory_id", data.getUser_id());
                    startActivityForResult(intent, 71);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called by the project adapter when a row is tapped. It opens NewProject in edit mode with
     * the project id as "id", behind the same isBaseOpen guard and with request code 71 so a
     * reload can follow.
     */
    public void clickForEditProject(ProjectData data, int pos) {
        if (!isBaseOpen) {
            isBaseOpen = true;
            try {
                Intent intent = new Intent(this, NewProject.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("id", data.getId());
                startActivityForResult(intent, 71);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Places a phone call for a directory row. An empty number shows a toast. Otherwise, without
     * CALL_PHONE permission it asks for it with request code 10, and with the permission it starts
     * the call at once.
     */
    public void getCall(String callno) {
        // Only the exact empty string is rejected here, so a number that is only whitespace still
        // reaches the dialer intent.
        if (callno.equalsIgnoreCase("")) {
            Toast.makeText(context, "Number does not exist.", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + callno));
                // The number is kept before the permission check, because after a grant
                // onRequestPermissionsResult has only this field to rebuild the call from.
                phone = callno;
                // requestPermissions is the platform's asynchronous request, so the call is placed
                // later from onRequestPermissionsResult, not here.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 10);
                } else {
                    startActivity(callIntent);
                }
            } catch (Exception e) {
                Log.e("Calling a Phone Number", "Call failed", e);
            }
        }
    }

    /**
     * Shows the given employee rows. The list or the "no data" text is made visible depending on
     * whether any rows exist. The first call creates and attaches the adapter, and later calls
     * hand the list to loadMore. A null list fetches page 0 instead. It always ends by stopping
     * the progress dialog.
     */
    public void employeeAdapter(ArrayList<Employee> list) {
        if (list != null) {
            // An empty list hides the RecyclerView and shows the shared "no data" text, for
            // example after a search that matched nothing.
            if (list.size() != 0) {
                employeeRecyleView.setVisibility(View.VISIBLE);
                txtDataNotFound.setVisibility(View.GONE);
            } else {
                employeeRecyleView.setVisibility(View.GONE);
                txtDataNotFound.setVisibility(View.VISIBLE);
            }
            // The adapter is bound once for this screen's lifetime. Plain, search and filter
            // results all go through loadMore on that same adapter.
            if (employeeDirectoryAdapteradapter == null) {
                employeeDirectoryAdapteradapter = new EmployeeDirectoryAdapter(this, list, this);
                employeeRecyleView.setAdapter(employeeDirectoryAdapteradapter);
            } else {
                // The full accumulated list is passed each time, not only the newest page.
                employeeDirectoryAdapteradapter.loadMore(list);
                employeeDirectoryAdapteradapter.notifyItemInserted(list.size());
            }
        } else {
            getEmployeList();
        }
        // The progress dialog is stopped inside a try so an exception from it does not interrupt
        // displaying the list.
        try {
            stopprogressdialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes a call that was waiting on CALL_PHONE permission. It rebuilds the call from the
     * saved number and places it only if the permission is now granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 10 is the one getCall uses. Other permission results are left to the base
        // class.
        if (requestCode == 10) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The saved number is trimmed here, while getCall used it as given.
                callIntent.setData(Uri.parse("tel:" + phone.trim()));
                // Returns without calling if the user denied the permission, so a denial never
                // throws from startActivity.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(callIntent);
            } catch (Exception e) {
                Log.e("Calling a Phone Number", "Call failed", e);
            }
        }
    }

    /**
     * Contractor version of employeeAdapter. It toggles the contractor list against the "no data"
     * text, creates the adapter once and then uses loadMore, and fetches page 0 when given null.
     */
    public void contracterAdapter(ArrayList<Employee> list) {
        if (list != null) {
            if (list.size() != 0) {
                contracterRecyleViewt.setVisibility(View.VISIBLE);
                txtDataNotFound.setVisibility(View.GONE);
            } else {
                contracterRecyleViewt.setVisibility(View.GONE);
                txtDataNotFound.setVisibility(View.VISIBLE);
            }
            if (contracterDirectoryAdapter == null) {
                contracterDirectoryAdapter = new ContracterDirectoryAdapter(this, list, this);
                contracterRecyleViewt.setAdapter(contracterDirectoryAdapter);
            } else {
                contracterDirectoryAdapter.loadMore(list);
                contracterDirectoryAdapter.notifyItemInserted(list.size());
            }
        } else {
            getContracterList();
        }
        try {
            stopprogressdialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Project version of employeeAdapter. It toggles the project list against the "no data" text,
     * creates the adapter once and then uses loadMore, and fetches page 0 when given null.
     */
    public void projectAdapter(ArrayList<ProjectData> list) {
        if (list != null) {
            if (list.size() != 0) {
                peojectRecyleView.setVisibility(View.VISIBLE);
                txtDataNotFound.setVisibility(View.GONE);
            } else {
                peojectRecyleView.setVisibility(View.GONE);
                txtDataNotFound.setVisibility(View.VISIBLE);
            }
            if (projectDirectoryAdapter == null) {
                projectDirectoryAdapter = new ProjectDirectoryAdapter(this, list, this);
                peojectRecyleView.setAdapter(projectDirectoryAdapter);
            } else {
                projectDirectoryAdapter.loadMore(list);
                projectDirectoryAdapter.notifyItemInserted(list.size());
            }
        } else {
            getProjectList();
        }
        try {
            stopprogressdialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 71 is used by every create and edit launch from this screen. A result code of
     * 10 from any of them reloads the current tab from page 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 71) {
            // Other result codes, including a cancelled editor, leave the list and its counters
            // unchanged.
            if (resultCode == 10) {
                refreshView();
            }
        }
        // The base class gets the result after the reload has been queued.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the next page of employees, 25 rows per request, with no search text and the current
     * filterData. On success a non-empty page moves EMPindex forward and is appended to the static
     * cache, and an empty page sets EMPindex to -1.
     */
    public void getEmployeList() {
        try {
            // A counter of -1 means the list is finished, so it returns at once and only dismisses
            // any progress dialog.
            if (EMPindex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is set before queueing so that scroll and pull-to-refresh events arriving
        // during the request are ignored.
        isApiCall = true;
        startprogressdialog();
        // The page counter is sent as the page argument. Example: after two non-empty pages
        // EMPindex is 2, so this requests the third page of 25.
        mAPIService.get_contact("get_employees", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), EMPindex, "", filterData, 25).enqueue(new Callback<DirectaryResponce>() {
            @Override
            public void onResponse(Call<DirectaryResponce> call, Response<DirectaryResponce> response) {
                // The dialog, busy flag and refresh spinner are reset before checking the result,
                // so an unsuccessful HTTP response still unlocks paging.
                stopprogressdialog();
                isApiCall = false;
                refreshEmployee.refreshComplete();
                // For an unsuccessful HTTP status none of the branches below run, so EMPindex
                // keeps its value and the same page can be requested again.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        // A non-empty page moves to the next one, and an empty page marks the end.
                        // Example: page 3 returns 0 rows, so EMPindex becomes -1 and scrolling
                        // stops fetching.
                        if (response.body().getData().size() > 0) {
                            EMPindex++;
                        } else {
                            EMPindex = -1;
                        }
                        // Each response carries the company date format. It is saved into the
                        // shared format, the login settings and the serialised login data, inside
                        // a try so that a failure there does not stop the rows from showing.
                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The first page becomes the cache itself. Later pages are appended to it,
                        // which is what lets a new screen reuse every loaded page.
                        if (ConstantData.EmployeeArray == null) {
                            ConstantData.EmployeeArray = new ArrayList<>();
                            ConstantData.EmployeeArray = response.body().getData();
                        } else {
                            ConstantData.EmployeeArray.addAll(response.body().getData());
                        }
                        employeeAdapter(ConstantData.EmployeeArray);
                    } else {
                        EMPindex = -1;
                    }
                }
            }

            // A network or parsing failure ends paging for this mode and shows the error through
            // ConstantData.ErrorMessage. Scrolling will not retry until something resets the
            // counter.
            @Override
            public void onFailure(Call<DirectaryResponce> call, Throwable t) {
                refreshEmployee.refreshComplete();
                stopprogressdialog();
                isApiCall = false;
                EMPindex = -1;
                ConstantData.ErrorMessage(DirectartActivity.this, t);
            }
        });
    }

    /**
     * Fetches the next page of employee search results for the given text, using EMPsearchIndex
     * and the current filterData. It shows the small inline spinner instead of the progress
     * dialog, appends rows to SEARCH_EMPLOYEE and shows them through employeeAdapter.
     */
    public void getEmployeListSearch(String searchData) {
        try {
            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_search_Applied);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The end check comes after the analytics event, so a scroll past the last search page
        // still records a search event before returning.
        try {
            if (EMPsearchIndex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isApiCall = true;
        // The inline progress bar is shown so the list stays usable while searching. The callbacks
        // hide it again without removing its space.
        SearchProgerss.setVisibility(View.VISIBLE);
        // The search text is trimmed before sending. Scroll paging passes the raw box text and
        // depends on this trim.
        mAPIService.get_contact("get_employees", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), EMPsearchIndex, searchData.trim(), filterData, 25).enqueue(new Callback<DirectaryResponce>() {
            @Override
            public void onResponse(Call<DirectaryResponce> call, Response<DirectaryResponce> response) {
                // The employee refresh spinner is also stopped here, in case a pull started while
                // searching.
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                refreshEmployee.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            EMPsearchIndex++;
                        } else {
                            EMPsearchIndex = -1;
                        }
                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // SEARCH_EMPLOYEE is replaced with an empty list by the debounced runnable
                        // before page 0, so this appends. The null branch only applies before the
                        // first search.
                        if (SEARCH_EMPLOYEE == null) {
                            SEARCH_EMPLOYEE = new ArrayList<>();
                            SEARCH_EMPLOYEE = response.body().getData();
                        } else {
                            SEARCH_EMPLOYEE.addAll(response.body().getData());
                        }
                        employeeAdapter(SEARCH_EMPLOYEE);
                    } else {
                        EMPsearchIndex = -1;
                    }
                }
            }

            // A failed search ends search paging until the next debounced search resets
            // EMPsearchIndex to 0.
            @Override
            public void onFailure(Call<DirectaryResponce> call, Throwable t) {
                refreshEmployee.refreshComplete();
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                EMPsearchIndex = -1;
                ConstantData.ErrorMessage(DirectartActivity.this, t);
            }
        });
    }

    /**
     * Fetches the next filtered employee page. It saves the given payload as filterData, and it
     * also sends the current search box text, so a filter applied during a search narrows those
     * results. Rows go to FILTER_EMPLOYEE.
     */
    public void getEmployeListfilter(ArrayList<JsonObject> filterData) {
        // The dialog is started before the end check, and that branch stops it again right away.
        startprogressdialog();
        try {
            if (EMPfilterIndex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Storing the payload makes it the one sent by later scroll pages and by plain-list and
        // search requests, until reset or another apply replaces it.
        this.filterData = filterData;
        isApiCall = true;
        // The box text is sent untrimmed here, unlike the search methods, which trim it.
        mAPIService.get_contact("get_employees", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), EMPfilterIndex, editSearch.getText().toString(), this.filterData, 25).enqueue(new Callback<DirectaryResponce>() {
            @Override
            public void onResponse(Call<DirectaryResponce> call, Response<DirectaryResponce> response) {
                isApiCall = false;
                stopprogressdialog();
                refreshEmployee.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            EMPfilterIndex++;
                        } else {
                            EMPfilterIndex = -1;
                        }
                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Apply clears this list in place and zeroes EMPfilterIndex, so page 0 of
                        // a new filter is appended to an empty list.
                        if (FILTER_EMPLOYEE == null) {
                            FILTER_EMPLOYEE = new ArrayList<>();
                            FILTER_EMPLOYEE = response.body().getData();
                        } else {
                            FILTER_EMPLOYEE.addAll(response.body().getData());
                        }
                        employeeAdapter(FILTER_EMPLOYEE);
                    } else {
                        EMPfilterIndex = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<DirectaryResponce> call, Throwable t) {
                refreshEmployee.refreshComplete();
                stopprogressdialog();
                isApiCall = false;
                EMPfilterIndex = -1;
                ConstantData.ErrorMessage(DirectartActivity.this, t);
            }
        });
    }


    /**
     * Contractor version of getEmployeList. It uses CONindex, the "get_contractors" action and the
     * static contractor cache, and stops the contractor refresh spinner.
     */
    public void getContracterList() {
        try {
            if (CONindex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isApiCall = true;
        startprogressdialog();
        // Same 25-row page size and payload as the employee call. Only the action name and the
        // counter differ.
        mAPIService.get_contact("get_contractors", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), CONindex, "", filterData, 25).enqueue(new Callback<DirectaryResponce>() {
            @Override
            public void onResponse(Call<DirectaryResponce> call, Response<DirectaryResponce> response) {
                stopprogressdialog();
                isApiCall = false;
                refreshContracter.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            CONindex++;
                        } else {
                            CONindex = -1;
                        }
                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The first page becomes the static contractor cache and later pages are
                        // appended, so a new screen can reuse them through the tab switch.
                        if (ConstantData.ContracterArray == null) {
                            ConstantData.ContracterArray = new ArrayList<Employee>();
                            ConstantData.ContracterArray = response.body().getData();
                        } else {
                            ConstantData.ContracterArray.addAll(response.body().getData());
                        }
                        contracterAdapter(ConstantData.ContracterArray);
                    } else {
                        CONindex = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<DirectaryResponce> call, Throwable t) {
                refreshContracter.refreshComplete();
                stopprogressdialog();
                isApiCall = false;
                CONindex = -1;
                ConstantData.ErrorMessage(DirectartActivity.this, t);
            }
        });
    }

    /**
     * Contractor search paging. It uses CONsearchIndex and SEARCH_CONTRATER, shows the inline
     * search progress bar and displays the rows through contracterAdapter.
     */
    public void getContracterListSearch(String searchData) {
        try {
            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_search_Applied);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (CONsearchIndex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isApiCall = true;
        SearchProgerss.setVisibility(View.VISIBLE);
        // The trimmed search text and the current filterData both go with the request, so an
        // applied status still limits search results.
        mAPIService.get_contact("get_contractors", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), CONsearchIndex, searchData.trim(), filterData, 25).enqueue(new Callback<DirectaryResponce>() {
            @Override
            public void onResponse(Call<DirectaryResponce> call, Response<DirectaryResponce> response) {
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                refreshContracter.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            CONsearchIndex++;
                        } else {
                            CONsearchIndex = -1;
                        }
                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The debounced runnable resets this list before each new query, so here
                        // it only grows through scroll paging of the same query.
                        if (SEARCH_CONTRATER == null) {
                            SEARCH_CONTRATER = new ArrayList<>();
                            SEARCH_CONTRATER = response.body().getData();
                        } else {
                            SEARCH_CONTRATER.addAll(response.body().getData());
                        }
                        contracterAdapter(SEARCH_CONTRATER);
                    } else {
                        CONsearchIndex = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<DirectaryResponce> call, Throwable t) {
                refreshContracter.refreshComplete();
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                CONsearchIndex = -1;
                ConstantData.ErrorMessage(DirectartActivity.this, t);
            }
        });

    }

    /**
     * Contractor filter paging. It stores the payload as filterData, sends the current box text
     * with it, and builds up FILTER_CONTRACTER for contracterAdapter.
     */
    public void getContracterListfilter(ArrayList<JsonObject> filterData) {
        startprogressdialog();
        try {
            if (CONfilterIndex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.filterData = filterData;
        isApiCall = true;
        // CONfilterIndex is the page number. Apply and tab switches zero it, and an empty page, a
        // server failure or a network failure set it to -1.
        mAPIService.get_contact("get_contractors", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), CONfilterIndex, editSearch.getText().toString(), this.filterData, 25).enqueue(new Callback<DirectaryResponce>() {
            @Override
            public void onResponse(Call<DirectaryResponce> call, Response<DirectaryResponce> response) {
                isApiCall = false;
                stopprogressdialog();
                refreshContracter.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            CONfilterIndex++;
                        } else {
                            CONfilterIndex = -1;
                        }
                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (FILTER_CONTRACTER == null) {
                            FILTER_CONTRACTER = new ArrayList<Employee>();
                            FILTER_CONTRACTER = response.body().getData();
                        } else {
                            FILTER_CONTRACTER.addAll(response.body().getData());
                        }
                        contracterAdapter(FILTER_CONTRACTER);
                    } else {
                        CONfilterIndex = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<DirectaryResponce> call, Throwable t) {
                refreshContracter.refreshComplete();
                stopprogressdialog();
                isApiCall = false;
                CONfilterIndex = -1;
                ConstantData.ErrorMessage(DirectartActivity.this, t);
            }
        });
    }

    /**
     * Project version of the plain list fetch. It calls get_Project with "get_projects" and
     * PROindex, builds up the static project cache and stops the project refresh spinner.
     */
    public void getProjectList() {
        try {
            if (PROindex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isApiCall = true;
        startprogressdialog();
        // Projects use a separate endpoint method and response type, but the same 25-row paging
        // and the same filter payload.
        mAPIService.get_Project("get_projects", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), PROindex, "", filterData, 25).enqueue(new Callback<ProjectResponce>() {
            @Override
            public void onResponse(Call<ProjectResponce> call, Response<ProjectResponce> response) {
                stopprogressdialog();
                isApiCall = false;
                refreshProject.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            PROindex++;
                        } else {
                            PROindex = -1;
                        }
                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The first page becomes the static project cache and later pages are
                        // appended to it.
                        if (ConstantData.ProjectArray == null) {
                            ConstantData.ProjectArray = new ArrayList<ProjectData>();
                            ConstantData.ProjectArray = response.body().getData();
                        } else {
                            ConstantData.ProjectArray.addAll(response.body().getData());
                        }
                        projectAdapter(ConstantData.ProjectArray);
                    } else {
                        PROindex = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectResponce> call, Throwable t) {
                refreshProject.refreshComplete();
                stopprogressdialog();
                isApiCall = false;
                PROindex = -1;
                ConstantData.ErrorMessage(DirectartActivity.this, t);
            }
        });
    }

    /**
     * Project search paging. It uses PROsearchIndex and SEARCH_PROJECT and shows the inline search
     * progress bar, following the same end rules as the other search methods.
     */
    public void getProjectListSearch(String searchData) {
        try {
            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_search_Applied);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (PROsearchIndex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isApiCall = true;
        SearchProgerss.setVisibility(View.VISIBLE);
        // The trimmed text and filterData are sent with the search page counter. A -1 counter has
        // already returned above.
        mAPIService.get_Project("get_projects", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), PROsearchIndex, searchData.trim(), filterData, 25).enqueue(new Callback<ProjectResponce>() {
            @Override
            public void onResponse(Call<ProjectResponce> call, Response<ProjectResponce> response) {
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                refreshProject.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            PROsearchIndex++;
                        } else {
                            PROsearchIndex = -1;
                        }
                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (SEARCH_PROJECT == null) {
                            SEARCH_PROJECT = new ArrayList<>();
                            SEARCH_PROJECT = response.body().getData();
                        } else {
                            SEARCH_PROJECT.addAll(response.body().getData());
                        }
                        projectAdapter(SEARCH_PROJECT);
                    } else {
                        PROsearchIndex = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectResponce> call, Throwable t) {
                refreshProject.refreshComplete();
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                PROsearchIndex = -1;
                ConstantData.ErrorMessage(DirectartActivity.this, t);
            }
        });
    }

    /**
     * Project filter paging. It stores the payload, sends the current box text, and builds up
     * FILTER_PROJECT for projectAdapter.
     */
    public void getProjectrListfilter(ArrayList<JsonObject> filterData) {
        startprogressdialog();
        try {
            if (PROfilterIndex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.filterData = filterData;
        isApiCall = true;
        // Same arguments as the project search except for the counter, which is PROfilterIndex
        // here.
        mAPIService.get_Project("get_projects", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), PROfilterIndex, editSearch.getText().toString(), this.filterData, 25).enqueue(new Callback<ProjectResponce>() {
            @Override
            public void onResponse(Call<ProjectResponce> call, Response<ProjectResponce> response) {
                isApiCall = false;
                stopprogressdialog();
                refreshProject.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            PROfilterIndex++;
                        } else {
                            PROfilterIndex = -1;
                        }
                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (FILTER_PROJECT == null) {
                            FILTER_PROJECT = new ArrayList<ProjectData>();
                            FILTER_PROJECT = response.body().getData();
                        } else {
                            FILTER_PROJECT.addAll(response.body().getData());
                        }
                        projectAdapter(FILTER_PROJECT);
                    } else {
                        PROfilterIndex = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectResponce> call, Throwable t) {
                refreshProject.refreshComplete();
                stopprogressdialog();
                isApiCall = false;
                PROfilterIndex = -1;
                ConstantData.ErrorMessage(DirectartActivity.this, t);
            }
        });
    }

    /**
     * Full reload after a pull or a result from an editor. It hides every list, drops all three
     * static caches and plain counters, then refetches page 0 of the current tab only, after
     * checking its read access.
     */
    public void refreshView() {
        hideRewcycleview();
        // All three caches are cleared, not just the current one, so the other tabs also fetch
        // from the server when next selected.
        ConstantData.EmployeeArray = null;
        ConstantData.ProjectArray = null;
        ConstantData.ContracterArray = null;
        // Only the plain counters are reset. Search and filter counters keep their values until a
        // new search, an apply or a tab switch resets them.
        PROindex = 0;
        CONindex = 0;
        EMPindex = 0;
        // A tab without read access gets the alert and nothing is fetched, so the hidden
        // containers stay hidden.
        if (selectedTab == 1) {
            menuModule = getModule(ConstantData.employees);
            if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                layoutEmployee.setVisibility(View.VISIBLE);
                getEmployeList();
            } else {
                AlartMsg(ConstantData.DontAccessMsg + "Employee Module");
            }
        } else if (selectedTab == 2) {
            menuModule = getModule(ConstantData.contractors);
            if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                layoutContracter.setVisibility(View.VISIBLE);
                getContracterList();
            } else {
                AlartMsg(ConstantData.DontAccessMsg + "Contractor Module");
            }
        } else if (selectedTab == 3) {
            menuModule = getModule(ConstantData.projects);
            if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                layoutProject.setVisibility(View.VISIBLE);
                getProjectList();
            } else {
                AlartMsg(ConstantData.DontAccessMsg + "Project Module");
            }
        }
    }
}
