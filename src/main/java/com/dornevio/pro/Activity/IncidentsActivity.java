/*
 * Shows a paged list of incident records fetched from the server. It works in three modes: plain
 * paging cached in ConstantData.incidentsArray, debounced text search collected in
 * SEARCH_EMPLOYEE, and drawer filters collected in FILTER_EMPLOYEE. Each mode keeps its own page
 * counter (index, searchIndex, filterIndex), where -1 means no more pages. The scroll listener
 * picks the mode from the search text first, then isFilter, and asks for the next page of 25 once
 * the last row is visible; isApiCall stops requests from overlapping. The project and employee
 * pickers exchange selections through static ConstantData maps and report back through
 * onActivityResult with result code 10.
 */
package com.dornevio.pro.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.dornevio.pro.Adepter.IncidentsAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.ProjectMultiSelectDialog;
import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.IncidentsData;
import com.dornevio.pro.Model.IncidentsResponce;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.NewActivity.NewincidentsActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields such as menuModule, mAPIService, title, homeBtn, isBaseOpen, dateFormatter,
 * serverDateFormate and the progress helpers are not declared here, so they come from BaseActivity
 * or one of its ancestors.
 */
public class IncidentsActivity extends BaseActivity {

    TextView AddBtn;
    ImageView filterBtn;
    TextView applyBtn, resetBtn;
    ProgressBar SearchProgerss;
    TextView txtFilterProject, txtFilterEmployee, txtFilterStartDate, txtFilterEndDate;
    EditText editSearch;
    ImageView cancelBtn;
    RecyclerView recyclerView;
    IncidentsAdapter adapter;
    TextView txtDataNotFound;
    CustomSwipeRefreshLayout refreshEmployee;

    LinearLayoutManager mLayoutManager;
    LinearLayout drowerview;
    DrawerLayout mDrawer;
    ActionBarDrawerToggle mDrawerToggle;
    ArrayList<String> contentList = new ArrayList<>();
    ArrayList<String> filterList = new ArrayList<>();
    /**
     * Filled on every downward scroll to test whether the last adapter row has come into view.
     */
    int totalItemCount, visibleItemCount, pastVisiblesItems;
    /**
     * Page numbers for plain paging and for search, both starting at 0; a value of -1 means the
     * server has no further pages, and later page requests then return early.
     */
    int index = 0, searchIndex = 0;

    String directary_id;
    /**
     * Set true while a page request is in flight; scroll and pull-to-refresh check it so that they
     * do not start a second request.
     */
    boolean isApiCall;
    /**
     * Replaced with an empty list each time a new search starts, so results from an earlier query
     * are not mixed with the new one.
     */
    ArrayList<IncidentsData> SEARCH_EMPLOYEE;
    /**
     * Cleared when filters are applied; the filter callback then appends each page to it.
     */
    public ArrayList<IncidentsData> FILTER_EMPLOYEE = new ArrayList<>();

    private DatePickerDialog startDatePickerDialog, EndDatePickerDialog;
    /**
     * Page counter for filter mode, with -1 meaning exhausted; the apply button resets it to 0.
     */
    public int filterIndex = 0;
    public ProjectAndType selectedProject;
    public boolean isFilter = false;
    HashMap<String, Employee> employeeHashMap = new HashMap<>();
    /**
     * Holds the selected projects or project types; the picker fills it through
     * ConstantData.seletedProjectMap, and applying filters reads it.
     */
    public HashMap<String, ProjectAndType> projectHashMap = new HashMap<>();
    /**
     * Used as a debounce timer: searchResult re-posts serachApiCall so that only the last
     * keystroke inside the delay triggers a request.
     */
    Handler searchCall = new Handler();
    /**
     * Restarts the search from page 0 with a fresh result list, using the trimmed text that is in
     * the box when the delay ends.
     */
    Runnable serachApiCall = new Runnable() {
        public void run() {
            searchIndex = 0;
            SEARCH_EMPLOYEE = new ArrayList<>();
            getEmployeListSearch(editSearch.getText().toString().trim());
        }
    };

    Gson gson = new Gson();
    /**
     * Holds the single criteria object that goes with every get_incidents call, including plain
     * paging and search, so active filters narrow those results too.
     */
    public ArrayList<JsonObject> filterData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incidents_activity);
        finalContax = IncidentsActivity.this;
        // If the intent carries no extras, the bundle is null; each catch absorbs the failure,
        // which leaves isFilter false and directary_id null.
        Bundle extras = getIntent().getExtras();
        try {
            isFilter = extras.getBoolean("isFilter");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            directary_id = extras.getString("directary_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the permission check, because findview is what loads menuModule.
        findview();
        // Read access is granted only when can_read is "1"; otherwise search is disabled and an
        // alert is shown.
        if (menuModule != null && menuModule.getCan_read().equalsIgnoreCase("1")) {
            // Opened in filter mode, the list is limited to the single directory id passed in the
            // intent, with no project or date criteria.
            if (isFilter) {
                ArrayList<JsonObject> filterData = new ArrayList<>();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("directory", directary_id);
                filterData.add(jsonObject);
                getEmployeListfilter(filterData);
            } else {
                // The fetched list is kept in ConstantData across activity instances. A non-empty
                // cache is shown directly, and findIndexOfRecord derives the next page number from
                // its size so that scrolling continues after the cached rows.
                if (ConstantData.incidentsArray != null) {
                    if (ConstantData.incidentsArray.size() == 0) {
                        getEmployeList();
                    } else {
                        index = findIndexOfRecord(ConstantData.incidentsArray.size());
                        employeeAdapter(ConstantData.incidentsArray);
                    }
                } else {
                    getEmployeList();
                }
            }
            editSearch.setEnabled(true);
        } else {
            editSearch.setEnabled(false);
            AlartMsg(ConstantData.DontAccessMsg + "Incident Module");
        }
    }

    /**
     * Builds the "from" date picker, opening on today. Picking a date writes it in dateFormatter
     * form and sets the end picker's minimum, so the "to" date cannot come before it;
     * EndDatePickerDialog must already exist by then, which the paired calls ensure.
     */
    private void setStartDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        startDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtFilterStartDate.setText(dateFormatter.format(newDate.getTime()));
                EndDatePickerDialog.getDatePicker().setMinDate(newDate.getTimeInMillis());
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Mirror of the start picker: a chosen end date becomes the start picker's maximum, so the two
     * pickers constrain each other.
     */
    private void setEndDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        EndDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtFilterEndDate.setText(dateFormatter.format(newDate.getTime()));
                startDatePickerDialog.getDatePicker().setMaxDate(newDate.getTimeInMillis());
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    public void findview() {
        // Loads the permission record for the incidents module; onCreate and every button handler
        // read it afterwards.
        menuModule = getModule(ConstantData.incidents);

        mDrawer = findViewById(R.id.drawer_layout);
        drowerview = findViewById(R.id.drowerview);
        title = findViewById(R.id.title);
        homeBtn = findViewById(R.id.homeBtn);
        filterBtn = findViewById(R.id.filterBtn);

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("Incidents");
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter panel is the drawer on the right edge, so the same button toggles it
                // open and closed.
                if (mDrawer.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawer.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawer.openDrawer(Gravity.RIGHT);
                }
            }
        });
        mDrawer.setDrawerListener(mDrawerToggle);

        txtFilterProject = findViewById(R.id.txtFilterProject);
        txtFilterEmployee = findViewById(R.id.txtFilterEmployee);
        txtFilterStartDate = findViewById(R.id.txtFilterStartDate);
        txtFilterEndDate = findViewById(R.id.txtFilterEndDate);
        AddBtn = findViewById(R.id.AddBtn);
        applyBtn = findViewById(R.id.applyBtn);
        resetBtn = findViewById(R.id.resetBtn);
        editSearch = findViewById(R.id.editSearchlbl);
        txtDataNotFound = findViewById(R.id.txtDataNotFound);
        SearchProgerss = findViewById(R.id.SearchProgerss);
        cancelBtn = findViewById(R.id.canceltext);
        recyclerView = findViewById(R.id.employeeList);
        filterBtn = findViewById(R.id.filterBtn);
        refreshEmployee = findViewById(R.id.refreshEmployee);
        refreshEmployee.setRefreshMode(2);
        refreshEmployee.enableTopProgressBar(false);
        refreshEmployee.setKeepTopRefreshingHead(false);
        refreshEmployee.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh during a running request is ignored so that two page-0 loads
                // do not interleave.
                if (!isApiCall) {
                    refreshView();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the TextWatcher, which puts the filter results, or else
                // the cached unfiltered list, back in the adapter.
                editSearch.setText("");
                hideSoftKeyboard();
            }
        });
        // Clears the employee selection, project text and dates, then stores blank criteria in
        // filterData, so later paging and search requests carry empty filters. The cached
        // unfiltered list is shown again, and both date pickers are rebuilt to drop the min/max
        // limits set by earlier picks.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                employeeHashMap.clear();
                projectHashMap.clear();
                txtFilterEndDate.setText("");
                txtFilterStartDate.setText("");
                txtFilterProject.setText("");
                employeeSelected();

                ArrayList<JsonObject> filterData = new ArrayList<>();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("directory", "");
                jsonObject.addProperty("project", "");
                jsonObject.addProperty("start_date", "");
                jsonObject.addProperty("end_date", "");
                filterData.add(jsonObject);

                IncidentsActivity.this.filterData = filterData;
                isFilter = false;
                employeeAdapter(ConstantData.incidentsArray);
                mDrawer.closeDrawers();

                setStartDateTimeField();
                setEndDateTimeField();
            }
        });

        AddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating a record needs can_write "1"; request code 71 makes a successful save
                // (result 10) reload the list.
                if (menuModule != null && menuModule.getCan_write().equalsIgnoreCase("1")) {
                    Intent intent = new Intent(IncidentsActivity.this, NewincidentsActivity.class);
                    startActivityForResult(intent, 71);
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "Incident Module");
                }
            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuModule != null && menuModule.getCan_read().equalsIgnoreCase("1")) {

                    try {
                        // Rejects a "to" date before the "from" date. For example, from 10 March
                        // and to 5 March gives endDate < startDate, so a toast is shown and
                        // nothing is sent. If either value is 0, the check is skipped, and a parse
                        // exception is only logged.
                        long startDate = ConstantData.getDateToMillis(serverDateFormate, txtFilterStartDate.getText().toString().trim());
                        long endDate = ConstantData.getDateToMillis(serverDateFormate, txtFilterEndDate.getText().toString().trim());
                        if (startDate != 0 && endDate != 0 && endDate < startDate) {
                            Toast.makeText(IncidentsActivity.this, "To date should be greater than From date", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A tracking failure is caught so that it never stops the filter from
                        // being applied.
                        activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_filter_Applied);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Switches to filter mode and restarts filter paging at page 0 with an empty
                    // result list before the criteria are built.
                    isFilter = true;
                    filterIndex = 0;
                    FILTER_EMPLOYEE.clear();
                    String selected_project = "", selected_employe = "";
                    // Joins the selected ids with commas, taking the type id for type entries and
                    // the project id for project entries. For example, a type "A" and a project
                    // "B" give "A,B", in HashMap iteration order.
                    for (String key : projectHashMap.keySet()) {
                        ProjectAndType temp = projectHashMap.get(key);
                        if (temp.isType()) {
                            if (selected_project.equalsIgnoreCase("")) {
                                selected_project = temp.getTyep().getType_id();
                            } else {
                                selected_project = selected_project + "," + temp.getTyep().getType_id();
                            }
                        } else {
                            if (selected_project.equalsIgnoreCase("")) {
                                selected_project = temp.getProject().getId();
                            } else {
                                selected_project = selected_project + "," + temp.getProject().getId();
                            }
                        }
                    }

                    // Builds a comma-separated list of the selected employees' user ids in the
                    // same way; with no selection it stays empty.
                    if (employeeHashMap.size() != 0) {
                        for (String key : employeeHashMap.keySet()) {
                            Employee temp = employeeHashMap.get(key);
                            if (selected_employe.equalsIgnoreCase("")) {
                                selected_employe = temp.getUser_id();
                            } else {
                                selected_employe = selected_employe + "," + temp.getUser_id();
                            }
                        }
                    }
                    ArrayList<JsonObject> filterData = new ArrayList<>();

                    JsonObject jsonObject = new JsonObject();
                    // The employee user ids go under the "directory" key, the same key the
                    // intent-driven directory filter uses in onCreate.
                    jsonObject.addProperty("directory", selected_employe);
                    jsonObject.addProperty("project", selected_project);
                    // Dates are converted from the serverDateFormate text in the fields into the
                    // form sent to the server.
                    jsonObject.addProperty("start_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, txtFilterStartDate.getText().toString().trim()));
                    jsonObject.addProperty("end_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, txtFilterEndDate.getText().toString().trim()));

                    filterData.add(jsonObject);
                    getEmployeListfilter(filterData);
                    editSearch.setEnabled(true);
                } else {
                    editSearch.setEnabled(false);
                    AlartMsg(ConstantData.DontAccessMsg + "Incident Module");
                }

                // Runs in both branches, so the drawer closes whether or not the user has read
                // access.
                mDrawer.closeDrawers();
            }
        });
        txtFilterProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isBaseOpen guards against a double tap launching the picker twice.
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    // Shares the current selection through a static map so the picker opens with
                    // it checked; onActivityResult takes the map back under request code 1001.
                    ConstantData.seletedProjectMap = projectHashMap;

                    Intent intent = new Intent(IncidentsActivity.this, ProjectMultiSelectDialog.class);
                    intent.putExtra("whichScreen", "incident");
                    startActivityForResult(intent, 1001);
                }
            }
        });
        txtFilterEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    // Same hand-off for employees, through ConstantData.seletedHashMap and request
                    // code 100.
                    ConstantData.seletedHashMap = employeeHashMap;
                    Intent intent = new Intent(IncidentsActivity.this, SelectDirectory.class);
                    intent.putExtra("selectedSpiner", "employee");
                    intent.putExtra("isEdit", true);
                    startActivityForResult(intent, 100);
                }
            }
        });

        txtFilterStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDatePickerDialog.show();
            }
        });

        txtFilterEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EndDatePickerDialog.show();
            }
        });

        setStartDateTimeField();
        setEndDateTimeField();

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger loading the next page.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Mode priority: any search text means search paging; otherwise an active
                    // filter means filter paging; otherwise plain paging is used.
                    if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                        // Loads more when the visible rows reach the end. For example, with 25
                        // rows loaded, first visible position 17 and 8 visible rows, 17 + 8 >= 25,
                        // so the next page is requested.
                        if ((!isApiCall) && (searchIndex != -1) && ((visibleItemCount + pastVisiblesItems) >= totalItemCount)) {
                            getEmployeListSearch(editSearch.getText().toString());
                        }
                    } else if (isFilter) {
                        if ((!isApiCall) && (filterIndex != -1) && ((visibleItemCount + pastVisiblesItems) >= totalItemCount)) {
                            getEmployeListfilter(filterData);
                        }
                    } else {
                        if ((!isApiCall) && (index != -1) && ((visibleItemCount + pastVisiblesItems) >= totalItemCount)) {
                            getEmployeList();
                        }
                    }
                }
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change reschedules the debounced search; an empty box hides the
                // clear button and restores the filter results or the cached list.
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearch.getText().toString().trim());
                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    searchCall.removeCallbacks(serachApiCall);
                    employeeAdapter(isFilter ? FILTER_EMPLOYEE : ConstantData.incidentsArray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key only hides the keyboard, because the search request is
                // already driven by the text watcher's debounce.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });

        setupDrawerToggle();
    }

    /**
     * Cancels any pending search and schedules a new one 1000 ms later, so typing several
     * characters quickly sends one request about a second after the last one.
     */
    public void searchResult(String text) {
        searchCall.removeCallbacks(serachApiCall);
        searchCall.postDelayed(serachApiCall, 1000);
    }

    /**
     * Reloads the current mode from page 0: a non-empty search reruns the query, an applied
     * filter reloads the filtered pages, and otherwise the shared cache is dropped so the
     * response callback finds a null cache and starts a new list.
     */
    public void refreshView() {
        if (menuModule != null && menuModule.getCan_read().equalsIgnoreCase("1")) {
            if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                serachApiCall.run();
                return;
            }
            if (isFilter) {
                filterIndex = 0;
                FILTER_EMPLOYEE.clear();
                getEmployeListfilter(filterData);
                return;
            }
            ConstantData.incidentsArray = null;
            index = 0;
            getEmployeList();
            editSearch.setEnabled(true);
        } else {
            editSearch.setEnabled(false);
            AlartMsg(ConstantData.DontAccessMsg + "Incident Module");
        }
    }

    /**
     * Requests page index with 25 rows, passing the current search text and filterData. Each
     * response advances the page or marks the end, then redraws the adapter with the full cache.
     */
    public void getEmployeList() {
        try {
            // -1 means the last page has already been reached, so no request is made.
            if (index == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isApiCall = true;
        startprogressdialog();
        Call<IncidentsResponce> call = mAPIService.get_incidents("get_incidents", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), index, 25, editSearch.getText().toString(),filterData);
        call.enqueue(new Callback<IncidentsResponce>() {
            @Override
            public void onResponse(Call<IncidentsResponce> call, Response<IncidentsResponce> response) {
                stopprogressdialog();
                isApiCall = false;
                refreshEmployee.refreshComplete();
                if (response.isSuccessful()) {
                    // A non-empty page moves to the next page number, and an empty page marks the
                    // end. A response whose success flag is not "1" also ends paging.
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            index += 1;
                        } else {
                            index = -1;
                        }
                        // The first page becomes the cache itself; later pages are appended to it.
                        if (ConstantData.incidentsArray == null) {
                            ConstantData.incidentsArray = new ArrayList<>();
                            ConstantData.incidentsArray = response.body().getData();
                        } else {
                            ConstantData.incidentsArray.addAll(response.body().getData());
                        }
                        try {
                            // Stores the company date format from the response in the global
                            // settings and in the serialized login data; errors are only logged so
                            // that the list still redraws.
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        employeeAdapter(ConstantData.incidentsArray);
                    } else {
                        index = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<IncidentsResponce> call, Throwable t) {
                refreshEmployee.refreshComplete();
                stopprogressdialog();
                // A network failure stops further paging until refreshView resets the index.
                index = -1;
                isApiCall = false;
                ConstantData.ErrorMessage(IncidentsActivity.this, t);
            }
        });
    }

    /**
     * Search paging on searchIndex: it shows the small search spinner instead of the progress
     * dialog and accumulates pages in SEARCH_EMPLOYEE, which serachApiCall resets.
     */
    public void getEmployeListSearch(String searchtext) {

        try {
            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_search_Applied);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (searchIndex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isApiCall = true;
        SearchProgerss.setVisibility(View.VISIBLE);
        final ArrayList<IncidentsData> requestList = SEARCH_EMPLOYEE;

        Call<IncidentsResponce> call = mAPIService.get_incidents("get_incidents", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), searchIndex, 25, searchtext.trim(),filterData);
        call.enqueue(new Callback<IncidentsResponce>() {
            @Override
            public void onResponse(Call<IncidentsResponce> call, Response<IncidentsResponce> response) {
                if (requestList != SEARCH_EMPLOYEE) {
                    return;
                }
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                refreshEmployee.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            searchIndex += 1;
                        } else {
                            // An empty page ends search paging; an empty first page shows the "not
                            // found" view through employeeAdapter.
                            searchIndex = -1;
                        }
                        // SEARCH_EMPLOYEE is null only before the first search, since
                        // serachApiCall sets it to an empty list; the first page is adopted as the
                        // list and later pages are appended.
                        if (SEARCH_EMPLOYEE == null) {
                            SEARCH_EMPLOYEE = new ArrayList<>();
                            SEARCH_EMPLOYEE = response.body().getData();
                        } else {
                            SEARCH_EMPLOYEE.addAll(response.body().getData());
                        }
                        employeeAdapter(SEARCH_EMPLOYEE);
                    } else {
                        searchIndex = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<IncidentsResponce> call, Throwable t) {
                if (requestList != SEARCH_EMPLOYEE) {
                    return;
                }
                refreshEmployee.refreshComplete();
                SearchProgerss.setVisibility(View.INVISIBLE);
                searchIndex = -1;
                isApiCall = false;
                ConstantData.ErrorMessage(IncidentsActivity.this, t);
            }
        });

    }

    /**
     * Filter paging on filterIndex. The criteria are kept in filterData so that scroll-triggered
     * pages reuse them without rebuilding them from the drawer.
     */
    public void getEmployeListfilter(ArrayList<JsonObject> filterdData) {
        try {
            if (filterIndex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored before the request so the call, and any later search or plain page, sends these
        // criteria.
        this.filterData = filterdData;
        isApiCall = true;
        startprogressdialog();
        Call<IncidentsResponce> call = mAPIService.get_incidents("get_incidents", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), filterIndex, 25, editSearch.getText().toString(), filterData);
        call.enqueue(new Callback<IncidentsResponce>() {
            @Override
            public void onResponse(Call<IncidentsResponce> call, Response<IncidentsResponce> response) {
                stopprogressdialog();
                isApiCall = false;
                refreshEmployee.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            filterIndex += 1;
                        } else {
                            // An empty page, a success flag other than "1", or a failure sets -1;
                            // after that only the apply button, which resets filterIndex, can load
                            // filter results again.
                            filterIndex = -1;
                        }
                        if (FILTER_EMPLOYEE == null) {
                            FILTER_EMPLOYEE = new ArrayList<>();
                            FILTER_EMPLOYEE = response.body().getData();
                        } else {
                            FILTER_EMPLOYEE.addAll(response.body().getData());
                        }

                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        employeeAdapter(FILTER_EMPLOYEE);
                    } else {
                        filterIndex = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<IncidentsResponce> call, Throwable t) {
                refreshEmployee.refreshComplete();
                stopprogressdialog();
                filterIndex = -1;
                isApiCall = false;
                ConstantData.ErrorMessage(IncidentsActivity.this, t);
            }
        });
    }

    /**
     * Shows the list or the "not found" text depending on size. The first call creates the
     * adapter; later calls hand the list to loadMore. A null list, such as an empty cache after
     * reset, triggers a plain fetch instead.
     */
    public void employeeAdapter(ArrayList<IncidentsData> data) {
        if (data != null) {
            if (data.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                txtDataNotFound.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                txtDataNotFound.setVisibility(View.VISIBLE);
            }
            if (adapter == null) {
                adapter = new IncidentsAdapter(this, data, IncidentsActivity.this);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.loadMore(data);
                adapter.notifyItemInserted(data.size());
            }
        } else {
            getEmployeList();
        }
        try {
            // Closes any progress dialog left open by the caller; a failure here is only logged.
            stopprogressdialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the editor for a tapped row, passing the record through ConstantData.incidentsData and
     * its position in the intent. Request code 71 means a save reloads the list, and isBaseOpen
     * blocks a second launch.
     */
    public void clickForEdit(IncidentsData data, int i) {
        if (!isBaseOpen) {
            try {
                activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                isBaseOpen = true;
                ConstantData.incidentsData = data;
                Intent intent = new Intent(this, NewincidentsActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("position", i);
                startActivityForResult(intent, 71);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void setupDrawerToggle() {
        // Both open and close descriptions use the app_name string; syncState aligns the toggle
        // with the drawer's current state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();
    }

    /**
     * Writes the project selection into the filter field. More than one entry shows a count such
     * as "3 Selected", a single entry shows its type or project name, and an empty map shows "No
     * Project Selected".
     */
    public void projectSelected() {
        String selectedData = "";
        if (projectHashMap.size() != 0) {
            if (projectHashMap.size() > 1) {
                String count = projectHashMap.size() + " Selected";
                txtFilterProject.setText(count);
            } else {
                for (String key : projectHashMap.keySet()) {
                    ProjectAndType temp = projectHashMap.get(key);
                    if (temp.isType()) {
                        if (selectedData.equalsIgnoreCase("")) {
                            selectedData = temp.getTyep().getName();
                        } else {
                            selectedData = selectedData + ", " + temp.getTyep().getName();
                        }
                    } else {
                        if (selectedData.equalsIgnoreCase("")) {
                            selectedData = temp.getProject().getProject_name();
                        } else {
                            selectedData = selectedData + ", " + temp.getProject().getProject_name();
                        }
                    }
                }
                txtFilterProject.setText(selectedData);
            }
        } else {
            txtFilterProject.setText("No Project Selected");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case (1001): {
                // Result code 10 is the pickers' success signal. The shared map is taken over and
                // replaced with a new one, so the activity alone holds the returned selection.
                if (resultCode == 10) {
                    projectHashMap = ConstantData.seletedProjectMap;
                    ConstantData.seletedProjectMap = new HashMap<>();
                    projectSelected();
                }
                break;
            }
            case (100): {
                if (resultCode == 10) {
                    employeeHashMap = ConstantData.seletedHashMap;
                    ConstantData.seletedHashMap = new HashMap<>();
                    employeeSelected();
                }
                break;
            }
            case (71): {
                if (resultCode == 10) {
                    // A record was saved in the editor, so the cache is discarded and reloaded
                    // from page 0.
                    refreshView();
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows up to two employee names joined by ", " (for example "Ann, Bo"), a count such as "3
     * Selected" for three or more, and an empty field when nothing is selected.
     */
    public void employeeSelected() {
        String selectedData = "";
        if (employeeHashMap.size() != 0) {
            if (employeeHashMap.size() > 2) {
                String count = employeeHashMap.size() + " Selected";
                txtFilterEmployee.setText(count);
            } else {
                for (String key : employeeHashMap.keySet()) {
                    Employee temp = employeeHashMap.get(key);
                    if (selectedData.equalsIgnoreCase("")) {
                        selectedData = temp.getDisplay_name();
                    } else {
                        selectedData = selectedData + ", " + temp.getDisplay_name();
                    }
                }
                txtFilterEmployee.setText(selectedData);
            }
        } else {
            txtFilterEmployee.setText("");
        }
    }

}
