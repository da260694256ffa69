/*
 * Shows the company's completed forms and checklists as a paged list with three modes: plain
 * browsing, a debounced text search, and a side-drawer filter by project, date range and status.
 * Each mode keeps its own page cursor (index, searchIndex, filterIndex). The cursor counts the
 * pages fetched and drops to -1 once a page comes back empty or the request fails. The scroll
 * listener uses the search text and isFilter to pick which loader fetches the next page; all three
 * call get_company_checklists with the current filterData and pass their accumulated list to
 * employeeAdapter. Browse results live in the static ConstantData.formsAndCheckListArrayList, so a
 * reopened screen reuses them, while refreshView clears that cache and reloads from page zero.
 */
package com.dornevio.pro.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.dornevio.pro.Adepter.FormAndCheckListAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.DialogAdapter;
import com.dornevio.pro.DialogActivity.ProjectMultiSelectDialog;
import com.dornevio.pro.Model.EmployeeData;
import com.dornevio.pro.Model.FormsAndCheckListData;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.ProjectResponce;
import com.dornevio.pro.Model.formsAndCheckListResponse;
import com.dornevio.pro.NewActivity.NewFormAndCheckList;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * menuModule, mAPIService, homeBtn, title, isBaseOpen, the progress-dialog helpers, dateFormatter
 * and serverDateFormate are not declared here, so they come from BaseActivity or one of its
 * ancestors.
 */
public class CheckListActivity extends BaseActivity {
    FormAndCheckListAdapter adapter;
    LinearLayoutManager mLayoutManager;
    private CustomSwipeRefreshLayout refreshEmployee;
    private RecyclerView recyclerView;
    /**
     * Page cursor for filtered results. It is 0 before the first page, goes up by one for each
     * non-empty page, and becomes -1 after an empty page, a non-"1" success flag or a failure,
     * which stops further filtered scroll loads.
     */
    public int filterIndex = 0;
    /**
     * Set to true when a list request starts and back to false when it completes; the scroll
     * listener and pull-to-refresh do nothing while it is true, so the same page is not requested
     * twice.
     */
    boolean isApiCall;
    /**
     * Page cursor for the unfiltered browse list, with the same 0 / +1 / -1 rules as filterIndex
     * but a page size of 20.
     */
    int index = 0;
    /**
     * Page cursor for search results, reset to 0 by serachApiCall each time a new query fires.
     */
    int searchIndex = 0;
    private TextView AddBtn;
    private TextView txtDataNotFound;
    private LinearLayout mainview;
    private RelativeLayout searchlay;
    DrawerLayout mDrawer;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Recomputed on every downward scroll to decide whether the last row has come into view.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private ImageView searchicon;
    private EditText editSearchlbl;
    private LinearLayout viewProgress;
    private ProgressBar SearchProgerss;
    private ImageView cancelBtn, filterBtn;
    /**
     * Set to true by Apply and back to false by Reset; it decides whether a scroll with no search
     * text loads filtered or browse pages.
     */
    public boolean isFilter = false;
    /**
     * Accumulates every filtered page; Apply clears it before the first page, so a new filter
     * never mixes with old results.
     */
    public ArrayList<FormsAndCheckListData> FILTER_EMPLOYEE = new ArrayList();
    /**
     * The current project selection. It is handed to the picker through
     * ConstantData.seletedProjectMap and read back in onActivityResult; Apply turns it into a
     * comma-joined id string.
     */
    public HashMap<String, ProjectAndType> projectHashMap = new HashMap();
    private DatePickerDialog EndDatePickerDialog;
    private DatePickerDialog startDatePickerDialog;
    TextView txtFilterStatus;
    ArrayList<String> filterStatus = new ArrayList<>();
    Spinner spinnerStatus;
    /**
     * The single-object filter list last applied or reset. All three loaders send it, so the
     * filtered scroll pages and any search both use the same criteria.
     */
    public ArrayList<JsonObject> filterData = new ArrayList();
    /**
     * Main-thread handler that delays the search request so rapid typing produces one call.
     */
    Handler searchCall = new Handler();
    /**
     * Null until the first search; each new query replaces it with an empty list, and later pages
     * append to it.
     */
    ArrayList<FormsAndCheckListData> SEARCH_EMPLOYEE;

    private LinearLayout drowerview;

    private TextView txtFilterProject, txtFilterStartDate, txtFilterEndDate, resetBtn, applyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checklist_activity);
        findViews();
        // Reading is allowed only when the module's can_read flag equals "1"; otherwise the search
        // box is disabled and no list is loaded.
        if (menuModule.getCan_read().equalsIgnoreCase("1")) {
            // Reuses the process-wide cached list when one exists, so returning to this screen
            // shows the earlier pages without fetching them again.
            if (ConstantData.formsAndCheckListArrayList != null) {
                if (ConstantData.formsAndCheckListArrayList.size() == 0) {
                    getEmployeList();
                } else {
                    // Derives the next browse page from the number of cached records, so scrolling
                    // continues after what is already loaded instead of refetching page 0.
                    index = findIndexOfRecord(ConstantData.formsAndCheckListArrayList.size());
                    employeeAdapter(ConstantData.formsAndCheckListArrayList);
                }
            } else {
                getEmployeList();
            }
            editSearchlbl.setEnabled(true);
        } else {
            editSearchlbl.setEnabled(false);
            AlartMsg(ConstantData.DontAccessMsg+"Forms & Checklist Module");
        }

        // The directory and project lookup lists are fetched only when their shared caches are
        // null or empty, so each is loaded once and reused by later screens.
        if (ConstantData.directoryAllList_forms == null || ConstantData.directoryAllList_forms.size() == 0) {
            getDirectoryList();
        }
        if (ConstantData.projectAllList_form == null || ConstantData.projectAllList_form.size() == 0) {
            getAllProjectList();
        }

    }



    private void findViews() {
        try {
            // A failure here is only logged; menuModule keeps whatever value it had.
            menuModule = getModule(ConstantData.forms_checklist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtFilterStatus = (TextView)findViewById(R.id.txtFilterStatus);
        spinnerStatus = (Spinner) findViewById(R.id.spinnerStatus);
        homeBtn = (TextView) findViewById(R.id.homeBtn);
        title = (TextView) findViewById(androidx.media.R.id.title);
        AddBtn = (TextView) findViewById(R.id.AddBtn);
        mDrawer = findViewById(R.id.drawer_layout);
        refreshEmployee = (CustomSwipeRefreshLayout) findViewById(R.id.refreshEmployee);
        txtDataNotFound = (TextView) findViewById(R.id.txtDataNotFound);
        recyclerView = (RecyclerView) findViewById(R.id.employeeList);
        mainview = (LinearLayout) findViewById(R.id.mainview);
        searchlay = (RelativeLayout) findViewById(R.id.searchlay);
        searchicon = (ImageView) findViewById(R.id.searchicon);
        editSearchlbl = (EditText) findViewById(R.id.editSearchlbl);
        viewProgress = (LinearLayout) findViewById(R.id.viewProgress);
        SearchProgerss = (ProgressBar) findViewById(R.id.SearchProgerss);
        cancelBtn = (ImageView) findViewById(R.id.canceltext);
        filterBtn = (ImageView) findViewById(R.id.filterBtn);
        drowerview = (LinearLayout) findViewById(R.id.drowerview);
        txtFilterStartDate = (TextView) findViewById(R.id.txtFilterStartDate);
        txtFilterEndDate = (TextView) findViewById(R.id.txtFilterEndDate);
        txtFilterProject = (TextView) findViewById(R.id.txtFilterProject);
        applyBtn = (TextView) findViewById(R.id.applyBtn);
        resetBtn = (TextView) findViewById(R.id.resetBtn);


        title.setText("Completed Forms & Checklists");

        refreshEmployee.setRefreshMode(2);
        refreshEmployee.enableTopProgressBar(false);
        refreshEmployee.setKeepTopRefreshingHead(false);
        // Pull-to-refresh reloads from page zero through refreshView, but it is ignored while
        // another list request is in flight.
        refreshEmployee.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                if (!CheckListActivity.this.isApiCall) {
                    CheckListActivity.this.refreshView();
                }
            }
        });
        this.homeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckListActivity.this.finish();
            }
        });

        mDrawer.setDrawerListener(mDrawerToggle);

        // The filter icon toggles the right-hand drawer that holds the project, date and status
        // filters.
        this.filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if (mDrawer.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawer.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawer.openDrawer(Gravity.RIGHT);
                }
            }
        });


        ArrayFill();

        // The status text acts as the visible face of a hidden spinner: tapping it opens the
        // spinner, and a selection copies the chosen label back into the text.
        txtFilterStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerStatus.performClick();
            }
        });

        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtFilterStatus.setText(filterStatus.get(position)+"");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        this.txtFilterProject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // isBaseOpen stops a double tap from starting the picker twice. The current
                // selection is placed in the static map before the launch so the picker can show
                // it as already checked.
                if (!CheckListActivity.this.isBaseOpen) {
                    CheckListActivity.this.isBaseOpen = true;
                    ConstantData.seletedProjectMap = CheckListActivity.this.projectHashMap;
                    Intent intent = new Intent(CheckListActivity.this, ProjectMultiSelectDialog.class);
                    intent.putExtra("whichScreen", "forms");
                    // Request code 50 is matched in onActivityResult, where result code 10 brings
                    // back the new selection.
                    CheckListActivity.this.startActivityForResult(intent, 50);
                }
            }
        });


        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty value, which hides the
                // cancel icon and restores the browse list.
                CheckListActivity.this.editSearchlbl.setText("");
                CheckListActivity.this.hideSoftKeyboard();
            }
        });
        this.editSearchlbl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(context, "TO", Toast.LENGTH_SHORT).show();
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           // Reset blanks every filter field and replaces filterData with one object holding empty
           // directory, project, dates and status, so later searches and browse pages go out with
           // blank criteria.
           try {
               txtFilterStartDate.setText("");
               txtFilterEndDate.setText("");
               txtFilterProject.setText("");
               spinnerStatus.setSelection(0);
               projectHashMap.clear();
               ArrayList<JsonObject> value = new ArrayList<JsonObject>();
               JsonObject jsonObject = new JsonObject();
               jsonObject.addProperty("directory", "");
               jsonObject.addProperty("project", "");
               jsonObject.addProperty("start_date", "");
               jsonObject.addProperty("end_date", "");
               jsonObject.addProperty("status", "");
               value.add(jsonObject);
               filterData = value;
               isFilter = false;
               // Shows the cached browse list again without a new request. With isFilter false,
               // later scrolls page through the browse list.
               employeeAdapter(ConstantData.formsAndCheckListArrayList);
               mDrawer.closeDrawers();
               // Recreating both pickers drops the min and max dates that earlier picks placed on
               // each other.
               setStartDateTimeField();
               setEndDateTimeField();
           }catch (Exception e){
               e.printStackTrace();
           }

            }
        });

        AddBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Creating a record needs can_write equal to "1"; otherwise only the access
                // message is shown.
                if (menuModule.getCan_write().equalsIgnoreCase("1")) {
                    buttons_Dialog(CheckListActivity.this);
                } else {
                    AlartMsg(ConstantData.DontAccessMsg+"Forms & Checklist Module");
                }
            }
        });


        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Both dates are parsed with serverDateFormate so they can be compared as
                    // milliseconds.
                    long dateFrom = ConstantData.getDateToMillis(serverDateFormate,txtFilterStartDate.getText().toString().trim());
                    long dateTo = ConstantData.getDateToMillis(serverDateFormate,txtFilterEndDate.getText().toString().trim());
                    // The order check runs only when both values are non-zero, so leaving either
                    // date empty skips it. If the end date is earlier than the start, a toast is
                    // shown and Apply stops before any state changes.
                    if (dateFrom != 0 && dateTo != 0) {
                        if (dateTo < dateFrom) {
                            Toast.makeText(CheckListActivity.this, "To date should be greater than From date", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_filter_Applied);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Filter state is reset before the request so the first filtered page starts at
                // index 0 with an empty accumulator.
                isFilter = true;
                filterIndex = 0;
                FILTER_EMPLOYEE.clear();
                String projectId = "";
                // Joins the selected ids with commas, using the type key for type entries and the
                // project id for project entries. For example, a project with id 12 and a type
                // with key 5 give "12,5" or "5,12", because HashMap iteration order is not fixed.
                for (String key : projectHashMap.keySet()) {
                    ProjectAndType type = projectHashMap.get(key);
                    if (type.isType()) {
                        if (projectId.equalsIgnoreCase("")) {
                            projectId = type.getTyep().getKey();
                        } else {
                            projectId = projectId + "," + type.getTyep().getKey();
                        }
                    } else {
                        if (projectId.equalsIgnoreCase("")) {
                            projectId = type.getProject().getId();
                        } else {
                            projectId = projectId + "," + type.getProject().getId();
                        }
                    }
                }

                ArrayList<JsonObject> value = new ArrayList();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("project", projectId);


                    // The displayed dates are converted from serverDateFormate by
                    // ConstantData.convvertDateTommddyyyy before they are sent.
                    jsonObject.addProperty("start_date", ConstantData.convvertDateTommddyyyy(serverDateFormate,txtFilterStartDate.getText().toString().trim()));
                    jsonObject.addProperty("end_date", ConstantData.convvertDateTommddyyyy(serverDateFormate,txtFilterEndDate.getText().toString().trim()));

                // Status is sent as the spinner position: "0" for Active and "1" for Archived,
                // following the order in ArrayFill.
                jsonObject.addProperty("status", String.valueOf(spinnerStatus.getSelectedItemPosition()));
                value.add(jsonObject);


                // getEmployeListfilter stores this list in filterData, so later filtered pages
                // reuse the same criteria.
                getEmployeListfilter(value);
                mDrawer.closeDrawers();

                try {
                    activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_filter_Clicked);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });



        txtFilterStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pickers are created by setStartDateTimeField and setEndDateTimeField below,
                // before any click can arrive.
                startDatePickerDialog.show();
            }
        });

        txtFilterEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EndDatePickerDialog.show();
            }
        });
        setStartDateTimeField();
        setEndDateTimeField();

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // Loads the next page only on downward scrolls. The mode is chosen in a fixed order: a
        // non-empty search box wins, then an applied filter, then the plain browse list. Each
        // branch also needs no request in flight and a cursor that is not -1.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (!editSearchlbl.getText().toString().trim().equalsIgnoreCase("")) {
                        if (!isApiCall) {
                            if (searchIndex != -1) {
                                // Fires when the last adapter row is visible. For example, with 20
                                // rows loaded, 8 on screen and the first visible at position 12, 8
                                // + 12 = 20 ≥ 20, so the next page is requested.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    getEmployeListSearch(editSearchlbl.getText().toString());
                                }
                            }
                        }
                    } else if (isFilter) {
                        if (!isApiCall) {
                            if (filterIndex != -1) {
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    getEmployeListfilter(filterData);
                                }
                            }
                        }
                    } else {
                        if (!isApiCall) {
                            if (index != -1) {
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    getEmployeList();
                                }
                            }
                        }
                    }
                }
            }
        });
        editSearchlbl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text starts a debounced search; empty text returns to the cached
                // browse list and discards the search pages on screen.
                if (!editSearchlbl.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearchlbl.getText().toString().trim());
                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    searchCall.removeCallbacks(serachApiCall);
                    employeeAdapter(ConstantData.formsAndCheckListArrayList);

                }
            }
        });
        editSearchlbl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed, and it just hides the keyboard
                // because typing already triggers the search; other actions return false and keep
                // their default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                hideSoftKeyboard();
                return true;
            }
        });


        setupDrawerToggle();
    }

    /**
     * The order of these labels must match the status positions that Apply sends.
     */
    public void ArrayFill() {
        filterStatus = new ArrayList<>();
        filterStatus.add("Active");
        filterStatus.add("Archived");
        DialogAdapter dialogAdapter = new DialogAdapter(this, filterStatus);
        spinnerStatus.setAdapter(dialogAdapter);
        spinnerStatus.setSelection(0);
    }

    /**
     * Loads one filtered page of 25 records. The payload is stored in filterData first so
     * scroll-triggered calls can request the following pages with the same criteria.
     */
    public void getEmployeListfilter(ArrayList<JsonObject> filter_arraySend) {
        startprogressdialog();
        this.filterData = filter_arraySend;
        isApiCall = true;
        startprogressdialog();
        // The current search text is sent as well, so a filter and a typed search narrow the
        // results together.
        mAPIService.get_company_checklists("get_company_checklists", ConstantData.loginUserData.getData().getUser().getCompany_id(),
                ConstantData.loginUserData.getData().getUser().getUser_id(), filterIndex, 25, editSearchlbl.getText().toString(),filterData)
                .enqueue(new Callback<formsAndCheckListResponse>() {
                    @Override
                    public void onResponse(Call<formsAndCheckListResponse> call, Response<formsAndCheckListResponse> response) {
                        stopprogressdialog();
                        isApiCall = false;
                        stopprogressdialog();
                        refreshEmployee.refreshComplete();
                        if (response.isSuccessful()) {
                            // The server reports success with the string "1"; any other value ends
                            // filtered paging.
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                if (response.body().getData().size() > 0) {
                                    filterIndex = filterIndex + 1;
                                } else {
                                    // An empty first page replaces the accumulator with an empty
                                    // list, so employeeAdapter shows the "not found" text.
                                    if (filterIndex == 0) {
                                        FILTER_EMPLOYEE = new ArrayList<>();
                                    }
                                    filterIndex = -1;
                                }
                                if (FILTER_EMPLOYEE == null) {
                                    FILTER_EMPLOYEE = new ArrayList<>();
                                    FILTER_EMPLOYEE = response.body().getData();
                                } else {
                                    FILTER_EMPLOYEE.addAll(response.body().getData());
                                }
                                // Each response carries the company date format, which is copied
                                // into the global time format and the login settings and then
                                // saved as JSON. It is wrapped in try so a missing format does not
                                // stop the list from showing.
                                try {
                                    ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                                    ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                                    ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Passes the whole accumulated filtered list, not only the new
                                // page.
                                employeeAdapter(FILTER_EMPLOYEE);
                            } else {
                                filterIndex = -1;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<formsAndCheckListResponse> call, Throwable t) {
                        refreshEmployee.refreshComplete();
                        stopprogressdialog();
                        isApiCall = false;
                        // A failure ends filtered paging until Apply or a refresh resets filterIndex to 0.
                        filterIndex = -1;
                        ConstantData.ErrorMessage(getApplicationContext(), t);
                    }
                });
    }

    /**
     * Loads one search page of 25 records for key and records a search tracking event on each
     * call, including scroll-triggered pages.
     */
    public void getEmployeListSearch(String key) {
        try {
            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_search_Applied);
        }catch (Exception e){
            e.printStackTrace();
        }
        isApiCall = true;
        final ArrayList<FormsAndCheckListData> requestList = SEARCH_EMPLOYEE;
        SearchProgerss.setVisibility(View.VISIBLE);
        // filterData is sent with the search, so an applied or reset filter also applies to search
        // results.
        mAPIService.get_company_checklists("get_company_checklists", ConstantData.loginUserData.getData().getUser().getCompany_id(),
                ConstantData.loginUserData.getData().getUser().getUser_id(), searchIndex, 25, key.trim(),filterData)
                .enqueue(new Callback<formsAndCheckListResponse>() {
                    @Override
                    public void onResponse(Call<formsAndCheckListResponse> call, Response<formsAndCheckListResponse> response) {
                        if (requestList != SEARCH_EMPLOYEE) {
                            return;
                        }
                        isApiCall = false;
                        SearchProgerss.setVisibility(View.INVISIBLE);
                        refreshEmployee.refreshComplete();
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                if (response.body().getData().size() > 0) {
                                    searchIndex = searchIndex + 1;
                                } else {
                                    searchIndex = -1;
                                }
                                // SEARCH_EMPLOYEE is normally a fresh list created by
                                // serachApiCall, so each new query starts empty and later pages
                                // append to it.
                                if (SEARCH_EMPLOYEE == null) {
                                    SEARCH_EMPLOYEE = new ArrayList<>();
                                    SEARCH_EMPLOYEE = response.body().getData();
                                } else {
                                    SEARCH_EMPLOYEE.addAll(response.body().getData());
                                }
                                try {
                                    ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                                    ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                                    ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                employeeAdapter(SEARCH_EMPLOYEE);
                            } else {
                                searchIndex = -1;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<formsAndCheckListResponse> call, Throwable t) {
                        refreshEmployee.refreshComplete();
                        SearchProgerss.setVisibility(View.INVISIBLE);
                        isApiCall = false;
                        searchIndex = -1;
                        ConstantData.ErrorMessage(getApplicationContext(), t);
                    }
                });
    }

    /**
     * Loads one browse page of 20 records and appends it to the static cache, which other visits
     * to this screen reuse.
     */
    public void getEmployeList() {
        isApiCall = true;
        startprogressdialog();
        mAPIService.get_company_checklists("get_company_checklists", ConstantData.loginUserData.getData().getUser().getCompany_id(),
                ConstantData.loginUserData.getData().getUser().getUser_id(), index, 20, editSearchlbl.getText().toString(),filterData)
                .enqueue(new Callback<formsAndCheckListResponse>() {
                    @Override
                    public void onResponse(Call<formsAndCheckListResponse> call, Response<formsAndCheckListResponse> response) {
                        stopprogressdialog();
                        isApiCall = false;
                        refreshEmployee.refreshComplete();
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                if (response.body().getData().size() > 0) {
                                    index = index + 1;
                                } else {
                                    index = -1;
                                }
                                // After refreshView sets the cache to null, the first page becomes
                                // the cache itself; later pages are appended to it.
                                if (ConstantData.formsAndCheckListArrayList == null) {
                                    ConstantData.formsAndCheckListArrayList = new ArrayList<>();
                                    ConstantData.formsAndCheckListArrayList = response.body().getData();
                                } else {
                                    ConstantData.formsAndCheckListArrayList.addAll(response.body().getData());
                                }
                                try {
                                    ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                                    ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                                    ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                employeeAdapter(ConstantData.formsAndCheckListArrayList);
                            } else {
                                // A non-"1" success flag ends browse paging, but the list already
                                // shown is kept.
                                index = -1;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<formsAndCheckListResponse> call, Throwable t) {
                        refreshEmployee.refreshComplete();
                        stopprogressdialog();
                        isApiCall = false;
                        index = -1;
                        ConstantData.ErrorMessage(getApplicationContext(), t);
                    }
                });
    }

    /**
     * Opens a record in NewFormAndCheckList in edit mode. The record itself is passed through the
     * static ConstantData.formsAndCheckListData, and the intent carries only flags and the
     * position. Request code 71 means a result of 10 refreshes the list.
     */
    public void clickForEdit(FormsAndCheckListData formsAndCheckListData, int position) {
        if (!this.isBaseOpen) {
            try {
                activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_view);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                this.isBaseOpen = true;
                ConstantData.formsAndCheckListData = formsAndCheckListData;
                Intent intent = new Intent(this, NewFormAndCheckList.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("position", position);
                intent.putExtra("isXmlChange", true);
                startActivityForResult(intent,71);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Shows data in the list, or the "not found" text when it is empty. A null list triggers a
     * browse fetch instead. The progress dialog is closed in every case.
     */
    public void employeeAdapter(ArrayList<FormsAndCheckListData> data) {
        if (data != null) {
            int size = data.size();
            if (data.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                txtDataNotFound.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                txtDataNotFound.setVisibility(View.GONE);
            }
            if (this.adapter == null) {
                // The first call builds the adapter and gives it this activity.
                FormAndCheckListAdapter dataAdapterd = new FormAndCheckListAdapter(getApplicationContext(), data, this);
                this.adapter = dataAdapterd;
                recyclerView.setAdapter(dataAdapterd);
            } else {
                // Later calls pass the list to the existing adapter's loadMore and notify an
                // insertion at position data.size().
                this.adapter.loadMore(data);
                this.adapter.notifyItemInserted(data.size());
            }
        } else {
            getEmployeList();
        }
        try {
            stopprogressdialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void setupDrawerToggle() {
        // The toggle is created here and synced with the drawer state; both labels use the same
        // app_name string.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, com.downloader.R.string.app_name, com.downloader.R.string.app_name);
        mDrawer.setDrawerListener(mDrawerToggle);
        //This is necessary to change the icon of the Drawer Toggle upon state change.
        mDrawerToggle.syncState();
    }

    /**
     * Debounces typing: each call cancels the pending search and schedules a new one 1000 ms
     * later. For example, typing four letters within one second sends one request, one second
     * after the last letter.
     */
    public void searchResult(String key) {
        searchCall.removeCallbacks(serachApiCall);
        searchCall.postDelayed(serachApiCall, 1000);
    }

    /**
     * Runs when the debounce expires. It starts the query at page 0 with an empty accumulator and
     * reads the search box text at that moment, so the newest text is used.
     */
    Runnable serachApiCall = new Runnable() {
        @Override
        public void run() {
            searchIndex = 0;
            SEARCH_EMPLOYEE = new ArrayList<>();
            getEmployeListSearch(CheckListActivity.this.editSearchlbl.getText().toString().trim());
        }
    };

    @Override
    protected void onDestroy() {
        searchCall.removeCallbacks(serachApiCall);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50) {
            if (resultCode == 10) {
                this.projectHashMap = ConstantData.seletedProjectMap;
                ConstantData.seletedProjectMap = new HashMap();
                projectSelected();
            }
        } else if (requestCode == 71) {
            if (resultCode == 10) {
                refreshView();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fills the project label from the selection: a single entry shows its type or project name,
     * two or more show a count such as "3 Selected", and an empty selection clears the label.
     */
    public void projectSelected() {
        if (this.projectHashMap.size() != 0) {
            if (this.projectHashMap.size() <= 1) {
                String projectName = "";
                // This branch runs only when there is one entry, so the comma join never takes
                // effect here.
                for (String key : this.projectHashMap.keySet()) {
                    ProjectAndType type = this.projectHashMap.get(key);
                    if (type.isType()) {
                        if (projectName.equalsIgnoreCase("")) {
                            projectName = type.getTyep().getName();
                        } else {
                            projectName = projectName + ", " + type.getTyep().getName();
                        }
                    } else if (projectName.equalsIgnoreCase("")) {
                        projectName = type.getProject().getProject_name();
                    } else {
                        projectName = projectName + ", " + type.getProject().getProject_name();
                    }
                }
                this.txtFilterProject.setText(projectName);
                return;
            }
            this.txtFilterProject.setText(this.projectHashMap.size() + " Selected");
            return;
        }
        this.txtFilterProject.setText("");
    }


    /**
     * Both pickers open on today's date. Choosing a start date becomes the end picker's minimum
     * date, and choosing an end date becomes the start picker's maximum date, so the pickers
     * cannot produce an inverted range.
     */
    private void setStartDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        startDatePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            txtFilterStartDate.setText(dateFormatter.format(newDate.getTime()));
            EndDatePickerDialog.getDatePicker().setMinDate(newDate.getTimeInMillis());
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void setEndDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        EndDatePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            txtFilterEndDate.setText(dateFormatter.format(newDate.getTime()));
            startDatePickerDialog.getDatePicker().setMaxDate(newDate.getTimeInMillis());
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Reloads the current mode from page 0: a non-empty search reruns the query, an applied
     * filter reloads the filtered pages, and otherwise the shared cache is nulled and the browse
     * cursor reset so getEmployeList rebuilds the list.
     */
    public void refreshView() {
        if (!editSearchlbl.getText().toString().trim().equalsIgnoreCase("")) {
            serachApiCall.run();
            return;
        }
        if (isFilter) {
            filterIndex = 0;
            FILTER_EMPLOYEE.clear();
            getEmployeListfilter(filterData);
            return;
        }
        ConstantData.formsAndCheckListArrayList = null;
        index = 0;
        getEmployeList();
    }



    /**
     * Shows a full-width dialog with three ways to start a new form: favorites, company templates,
     * or the whole library. Each one opens FormsAndCheckActivty with request code 71, so a result
     * of 10 refreshes this list.
     */
    public void buttons_Dialog(final Context con) {
        try {
            int width;
            final Dialog dialog = new Dialog(con);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_filter_view_only);

            final WindowManager windowManager = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);

            // The dialog width is taken from the default display so it spans the screen; the
            // height is not used.
            if (Build.VERSION.SDK_INT > 8) {
                width = windowManager.getDefaultDisplay().getWidth();
                windowManager.getDefaultDisplay().getHeight();
            } else {
                Point point = new Point();
                windowManager.getDefaultDisplay().getSize(point);
                width = point.x;
                int height = point.y;
            }

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = width;
            dialog.getWindow().setAttributes(layoutParams);

            TextView favoriteButton = (TextView) dialog.findViewById(R.id.favoriteButton);
            TextView templatesButton = (TextView) dialog.findViewById(R.id.templatesButton);
            TextView allFormsButton = (TextView) dialog.findViewById(R.id.allFormsButton);
            ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);

            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            favoriteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dialog is dismissed first, and isBaseOpen then blocks a second launch if
                    // one is already open.
                    if (!CheckListActivity.this.isBaseOpen) {
                        CheckListActivity.this.isBaseOpen = true;
                        Intent intent = new Intent(CheckListActivity.this, FormsAndCheckActivty.class);
                        // type 0 with isFav set opens the favorites list; the templates button
                        // sends type 0 without isFav, and the library button sends type 1.
                        intent.putExtra("type", 0);
                        intent.putExtra("isFav", true);
                        intent.putExtra("title", "My Favorites");
                        CheckListActivity.this.startActivityForResult(intent, 71);
                    }
                }
            });

            templatesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    if (!CheckListActivity.this.isBaseOpen) {
                        CheckListActivity.this.isBaseOpen = true;
                        Intent intent = new Intent(CheckListActivity.this, FormsAndCheckActivty.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("title", "Company Forms");
                        CheckListActivity.this.startActivityForResult(intent, 71);
                    }
                }
            });

            allFormsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    if (!CheckListActivity.this.isBaseOpen) {
                        CheckListActivity.this.isBaseOpen = true;
                        Intent intent = new Intent(CheckListActivity.this, FormsAndCheckActivty.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("title", "All Forms & Checklists Library");
                        CheckListActivity.this.startActivityForResult(intent, 71);
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the directory list for the listed type ids with a status filter of "0" and stores it
     * in ConstantData.directoryAllList_forms for other screens to use. On failure the cache stays
     * empty, so the next onCreate tries again.
     */
    public void getDirectoryList(){
        startprogressdialog();
        ArrayList<String> typeIds = new ArrayList<String>();
        typeIds.add("2");
        typeIds.add("3");
        typeIds.add("4");
        typeIds.add("22");
        typeIds.add("23");
        typeIds.add("204");


        ArrayList<JsonObject> filter = new ArrayList<JsonObject>();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("group", "");
        jsonObject.addProperty("service", "");
        jsonObject.addProperty("status", "0");
        filter.add(jsonObject);

        mAPIService.get_directories("get_directories_forms",typeIds,filter, loginUserData.getCompany_id(),
                loginUserData.getUser_id(),"0","0").enqueue(new Callback<EmployeeData>() {
            @Override
            public void onResponse(Call<EmployeeData> call, Response<EmployeeData> response) {
                stopprogressdialog();
                if(response.isSuccessful()){
                    if (response.body()!=null) {
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            ConstantData.directoryAllList_forms=response.body().getData();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeeData> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(CheckListActivity.this,t);
            }
        });
    }
    /**
     * Fetches the project list with the default project filter and stores it in
     * ConstantData.projectAllList_form. As with the directory list, an unsuccessful call leaves
     * the cache empty so a later visit fetches it again.
     */
    public void getAllProjectList() {
        startprogressdialog();
        mAPIService.get_Allprojects("get_projects", loginUserData.getCompany_id(), loginUserData.getUser_id()
                , "1", "300", ConstantData.getDefaultProjectFilter()).
                enqueue(new Callback<ProjectResponce>() {
                    @Override
                    public void onResponse(Call<ProjectResponce> call, Response<ProjectResponce> response) {
                        stopprogressdialog();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                    ConstantData.projectAllList_form = response.body().getData();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProjectResponce> call, Throwable t) {
                        stopprogressdialog();
                        ConstantData.ErrorMessage(CheckListActivity.this, t);
                    }
                });
    }
}
