/*
 * Shows a paged list of safety meetings and lets the user page through it three ways: the plain
 * list, a text search and a drawer of filters. Each way keeps its own page counter (index,
 * searchIndex, filterIndex) and its own list (ConstantData.saftyMeetingList, SEARCH_EMPLOYEE,
 * FILTER_EMPLOYEE). Every counter goes up by one after a non-empty page and becomes -1 once the
 * server has nothing more. The scroll listener chooses which way to extend: search text first,
 * then isFilter, then the plain list, and isApiCall keeps loads from overlapping. Filter pickers
 * and the create or edit screens are other activities; they pass their selections back through
 * static maps in ConstantData and report success with result code 10.
 */
package com.dornevio.pro.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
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
import com.dornevio.pro.Adepter.SaftyMeetingAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.DialogAdapter;
import com.dornevio.pro.DialogActivity.ProjectMultiSelectDialog;
import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.DialogActivity.TopicNameMultiSelectDialog;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.SaftyMeetingData;
import com.dornevio.pro.Model.SaftyMeetingResponce;
import com.dornevio.pro.Model.Settings;
import com.dornevio.pro.Model.TopicNameData;
import com.dornevio.pro.NewActivity.NewAddGroupSaftyMettingActivity;
import com.dornevio.pro.NewActivity.NewIndividualDorneVioActivity;
import com.dornevio.pro.NewActivity.NewScheduleFutureMeetingActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All three list flows share one SaftyMeetingAdapter and one RecyclerView, so whichever load
 * finishes last decides what the list shows.
 */
public class SaftymeetingActivity extends BaseActivity {

    CustomSwipeRefreshLayout refreshEmployee;
    /**
     * Page numbers for the plain list and the search; each starts at 0, goes up by one per
     * non-empty page, and -1 means that flow has no more pages.
     */
    int index = 0, searchIndex = 0;
    /**
     * Set true just before a list, search or filter request and cleared in its onResponse; scroll
     * paging and pull-to-refresh only start a load while it is false.
     */
    boolean isApiCall;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    /**
     * These three scroll metrics are rewritten on every downward scroll and feed the end-of-list
     * check in the scroll listener.
     */
    int totalItemCount;
    int pastVisiblesItems;
    int visibleItemCount;
    SaftyMeetingAdapter adapter;
    TextView txtDataNotFound;
    LinearLayout viewProgress;
    ProgressBar SearchProgerss;
    ImageView cancelBtn,filterBtn;
    EditText editSearch;
    /**
     * Holds the accumulated search pages; serachApiCall replaces it with a new empty list each
     * time a new search starts.
     */
    ArrayList<SaftyMeetingData> SEARCH_EMPLOYEE;
    DrawerLayout mDrawer;
    LinearLayout drowerview;
    TextView addViewSafetyTopics;
    LinearLayout mainview;
    RelativeLayout searchlay;
    ImageView searchicon;
    TextView AddBtn;
    /**
     * Chooses the filter flow for scroll paging when the search box is empty; set from the intent
     * extra or by Apply, cleared by Reset.
     */
    public boolean isFilter = false;
    /**
     * Page number for the filter flow, with the same rules as index; Apply sets it back to 0.
     */
    public int filterIndex = 0;
    public ArrayList<SaftyMeetingData> FILTER_EMPLOYEE;
    /**
     * The one-element list holding the filter JsonObject, sent with every request: plain list,
     * search and filter pages, so an applied filter also narrows later plain and search loads.
     */
    public ArrayList<JsonObject> filterData = new ArrayList<>();
    TextView txtFilterEmployee,txtFilterLeader;
    Spinner spinnerType;
    TextView txtFilterProject,txtFilterType,txtFilterStartDate,txtFilterEndDate,txtFilterTopicName;
    private DatePickerDialog startDatePickerDialog,EndDatePickerDialog;
    TextView applyBtn;
    TextView resetBtn;
    TextView txtFilterStatus;
    Spinner spinnerStatus;
    /**
     * Label lists behind the status and type spinners; the spinner listeners and Apply read them
     * by position, so their order matters.
     */
    ArrayList<String> filterStatus = new ArrayList<>();
    ArrayList<String> filterType = new ArrayList<>();
    /**
     * Selections from the picker screens, keyed by whatever key those screens use; Apply joins the
     * ids of their values into comma-separated request fields.
     */
    public HashMap<String, ProjectAndType> projectHashMap = new HashMap<>();
    HashMap<String, Employee> employeeHashMap = new HashMap<>(),leaderHashMap = new HashMap<>();
    /**
     * Worked out from the company settings and the user's write permission; together they decide
     * whether Add opens a create screen directly or shows a chooser.
     */
    boolean isGroup = false;
    boolean isScheduled = false;
    boolean isIndivisual = false;
    public HashMap<String, TopicNameData> topicNameHashMap = new HashMap<>();
    Settings settingData;
    /**
     * Employee id taken from the intent; used as the only filter value when the screen is opened
     * with isFilter true.
     */
    String directary_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safety_meeting_activity);

        finalContax = this;
        // If there are no extras, data is null and both try blocks catch the exception, so
        // isFilter stays false and directary_id stays null.
        Bundle data = getIntent().getExtras();
        try {
            isFilter = data.getBoolean("isFilter");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            directary_id = data.getString("directary_id");
        }catch (Exception e){
            e.printStackTrace();
        }

        // findview has to run first because it assigns menuModule, which the permission check
        // below reads.
        findview();

        // Only a can_read value of "1" (compared without regard to case) loads any data; any other
        // value disables search and shows the no-access message.
        if (menuModule.getCan_read().equalsIgnoreCase("1")){
            // Opened filtered to one employee: builds a filter with only the employee field and
            // asks for the first filter page; getEmployeListfilter stores that list in the field
            // so later scroll pages reuse it.
            if (isFilter){
                startprogressdialog();
                ArrayList<JsonObject> filterData = new ArrayList<>();
                JsonObject filterObject = new JsonObject();
                filterObject.addProperty("employee",directary_id);
                filterData.add(filterObject);
                getEmployeListfilter(filterData);
            }else{
                // A non-empty shared cache is shown without a request; first index is recomputed
                // from the cache size by findIndexOfRecord so that paging does not restart at 0.
                if (ConstantData.saftyMeetingList != null){
                    if (ConstantData.saftyMeetingList.size() == 0){
                        getEmployeList();
                    }else {
                        index = findIndexOfRecord(ConstantData.saftyMeetingList.size());
                        employeeAdapter(ConstantData.saftyMeetingList);
                    }
                }else{
                    getEmployeList();
                }
            }
            editSearch.setEnabled(true);
        }else{
            editSearch.setEnabled(false);
            AlartMsg(ConstantData.DontAccessMsg + "Safety Meeting Module");
        }
        // Kept current here because the Add click reads settingData again.
        settingData = ConstantData.loginUserData.getData().getSettings();

    }

    @Override
    public void onBackPressed() {
        // Dropping the static cache makes the next visit fetch fresh data, and scheduled_meeting,
        // which every request sends, goes back to "0".
        ConstantData.saftyMeetingList = null;
        ConstantData.scheduled_meeting = "0";
        super.onBackPressed();
    }

    /**
     * Status defaults to position 1, "Active". Type positions 0, 1 and 2 become "", "1" and "0" in
     * the request when Apply is pressed.
     */
    public void ArrayFill() {
        filterStatus = new ArrayList<>();
        filterStatus.add("All");
        filterStatus.add("Active");
        filterStatus.add("Archived");
        DialogAdapter spinnerAdapter = new DialogAdapter(SaftymeetingActivity.this, filterStatus);
        spinnerStatus.setAdapter(spinnerAdapter);

        filterType = new ArrayList<>();
        filterType.add("All");
        filterType.add("Group");
        filterType.add("Individual");
        DialogAdapter spinnerAdapterr = new DialogAdapter(SaftymeetingActivity.this, filterType);
        spinnerType.setAdapter(spinnerAdapterr);
        spinnerStatus.setSelection(1);

    }

    public void findview() {

        // menuModule must be set before onCreate checks read permission, so it is looked up before
        // any view work.
        menuModule = getModule(ConstantData.safety_meetings);

        mDrawer = findViewById(R.id.drawer_layout);
        drowerview = findViewById(R.id.drowerview);
        title = findViewById(R.id.title);
        homeBtn = findViewById(R.id.homeBtn);
        addViewSafetyTopics = findViewById(R.id.addViewSafetyTopics);
        filterBtn = findViewById(R.id.filterBtn);
        mainview = findViewById(R.id.mainview);
        searchlay = findViewById(R.id.searchlay);
        searchicon = findViewById(R.id.searchicon);
        AddBtn = findViewById(R.id.AddBtn);
        editSearch = findViewById(R.id.editSearchlbl);
        txtDataNotFound = findViewById(R.id.txtDataNotFound);
        viewProgress = findViewById(R.id.viewProgress);
        SearchProgerss = findViewById(R.id.SearchProgerss);
        cancelBtn = findViewById(R.id.canceltext);
        txtFilterProject = findViewById(R.id.txtFilterProject);
        txtFilterEmployee = findViewById(R.id.txtFilterEmployee);
        txtFilterLeader = findViewById(R.id.txtFilterLeader);
        spinnerType = findViewById(R.id.spinnerType);
        txtFilterType = findViewById(R.id.txtFilterType);
        txtFilterStartDate = findViewById(R.id.txtFilterStartDate);
        txtFilterEndDate = findViewById(R.id.txtFilterEndDate);
        txtFilterTopicName = findViewById(R.id.txtFilterTopicName);
        spinnerStatus = findViewById(R.id.spinnerStatus);
        txtFilterStatus = findViewById(R.id.txtFilterStatus);
        applyBtn = findViewById(R.id.applyBtn);
        resetBtn = findViewById(R.id.resetBtn);


        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        title.setText("Safety Meetings");

        // The permission flags are worked out again from the current settings on every tap. When
        // exactly one flag is true, that create screen opens directly; any other mix goes to the
        // chooser dialog. For example, group and individual both allowed give a dialog with those
        // two buttons.
        AddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingData = ConstantData.loginUserData.getData().getSettings();
                if (settingData.getGroup_safety_meeting().equalsIgnoreCase("1")) {
                    menuModuleGroupMeeting = getModule(ConstantData.safety_meetings_group);
                    if (menuModuleGroupMeeting != null) {
                        if (menuModuleGroupMeeting.getCan_write().equalsIgnoreCase("1")) {
                            isGroup = true;
                        }
                    }
                }
                if (settingData.getIndividual_safety_meeting().equalsIgnoreCase("1")) {
                    menuModuleIndivisual = getModule(ConstantData.safety_meetings_individual);
                    if (menuModuleIndivisual != null) {
                        if (menuModuleIndivisual.getCan_write().equalsIgnoreCase("1")) {
                            isIndivisual = true;
                        }
                    }
                }
                if (settingData.getScheduled_safety_meeting().equalsIgnoreCase("1")) {
                    menuModuleScheduleMeeting = getModule(ConstantData.scheduled_future_meeting);
                    if (menuModuleScheduleMeeting != null) {
                        if (menuModuleScheduleMeeting.getCan_write().equalsIgnoreCase("1")) {
                            isScheduled = true;
                        }
                    }
                }
                if (isGroup && !isIndivisual && !isScheduled){
                    // isBaseOpen stops a second screen from opening on a fast double tap; request
                    // code 71 makes onActivityResult reload the list when the screen returns 10.
                    if (!isBaseOpen){
                        isBaseOpen = true;
                        Intent I = new Intent(getApplicationContext(),NewAddGroupSaftyMettingActivity.class);
                        startActivityForResult(I,71);
                    }
                }else if (!isGroup && isIndivisual && !isScheduled){
                    if (!isBaseOpen){
                        isBaseOpen = true;
                        Intent I = new Intent(getApplicationContext(),NewIndividualDorneVioActivity.class);
                        startActivityForResult(I,71);
                    }
                }else if (!isGroup && !isIndivisual && isScheduled){
                    if (!isBaseOpen){
                        isBaseOpen = true;
                        Intent I = new Intent(getApplicationContext(),NewScheduleFutureMeetingActivity.class);
                        startActivityForResult(I,71);
                    }
                }else{
                    buttons_Dialog(SaftymeetingActivity.this,isGroup,isIndivisual,isScheduled);
                }

            }
        });

        // Same permission check as in the Add click, run once at setup so that the button's
        // visibility is right from the start.
        settingData = ConstantData.loginUserData.getData().getSettings();
        if (settingData.getGroup_safety_meeting().equalsIgnoreCase("1")) {
            menuModuleGroupMeeting = getModule(ConstantData.safety_meetings_group);
            if (menuModuleGroupMeeting != null) {
                if (menuModuleGroupMeeting.getCan_write().equalsIgnoreCase("1")) {
                    isGroup = true;
                }
            }
        }
        if (settingData.getIndividual_safety_meeting().equalsIgnoreCase("1")) {
            menuModuleIndivisual = getModule(ConstantData.safety_meetings_individual);
            if (menuModuleIndivisual != null) {
                if (menuModuleIndivisual.getCan_write().equalsIgnoreCase("1")) {
                    isIndivisual = true;
                }
            }
        }
        if (settingData.getScheduled_safety_meeting().equalsIgnoreCase("1")) {
            menuModuleScheduleMeeting = getModule(ConstantData.scheduled_future_meeting);
            if (menuModuleScheduleMeeting != null) {
                if (menuModuleScheduleMeeting.getCan_write().equalsIgnoreCase("1")) {
                    isScheduled = true;
                }
            }
        }
        // Add is shown only when group or individual creation is allowed; permission for scheduled
        // meetings alone leaves it hidden.
        AddBtn.setVisibility(View.GONE);
        if (isGroup ||  isIndivisual){
            AddBtn.setVisibility(View.VISIBLE);
        }

        addViewSafetyTopics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I = new Intent(getApplicationContext(),ViewSafetyTopicActivity.class);
                startActivity(I);
            }
        });

        mDrawer.setDrawerListener(mDrawerToggle);
        recyclerView = findViewById(R.id.employeeList);
        refreshEmployee = findViewById(R.id.refreshEmployee);

        // Filter panel is the drawer on the right edge; the button opens it or closes it,
        // depending on its current state.
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawer.isDrawerOpen(Gravity.RIGHT)){
                    mDrawer.closeDrawer(Gravity.RIGHT);
                }else{
                    mDrawer.openDrawer(Gravity.RIGHT);
                }
            }
        });

        // Pull-to-refresh reloads the plain list from page 0 through refreshView, but only when no
        // other request is in flight.
        refreshEmployee.setRefreshMode(2);
        refreshEmployee.enableTopProgressBar(false);
        refreshEmployee.setKeepTopRefreshingHead(false);
        refreshEmployee.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isApiCall) {
                    refreshView();
                }
            }
        });

        // Clearing the text fires the TextWatcher, which puts the cached plain list back on
        // screen.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
                hideSoftKeyboard();

            }
        });

        // Gives the spinners their adapters and default selection; the item-selected listeners set
        // up below read the same label lists by position.
        ArrayFill();

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Loads the next page when scrolling down reaches the end. Example: 25 items, first
        // visible position 18 and 7 on screen gives 18 + 7 >= 25, so the next page is requested.
        // Non-empty search text extends the search; otherwise isFilter picks the filter flow or
        // the plain list. Each flow stops once its counter is -1.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                        if (!isApiCall) {
                            if (searchIndex != -1) {
                                if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                                    getEmployeListSearch(editSearch.getText().toString());
                                }
                            }
                        }
                    } else {
                        if (isFilter){
                            if (!isApiCall) {
                                if (filterIndex != -1) {
                                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                                        getEmployeListfilter(filterData);
                                    }
                                }
                            }
                        }else{
                            if (!isApiCall) {
                                if (index != -1) {
                                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                                        getEmployeList();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Typing starts a debounced search. An empty box shows the shared cache instead; if that
        // cache is null, employeeAdapter fetches the plain list.
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearch.getText().toString().trim());
                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    searchCall.removeCallbacks(serachApiCall);
                    employeeAdapter(ConstantData.saftyMeetingList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The pickers are built by setStartDateTimeField and setEndDateTimeField, which Reset also
        // calls, so these clicks always show the current instances.
        txtFilterStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDatePickerDialog.show();
            }
        });

        txtFilterEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EndDatePickerDialog.show();
            }
        });

        // Hands the current employee map to the picker through ConstantData.seletedHashMap, so
        // earlier choices appear preselected; the result comes back under request 100.
        txtFilterEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBaseOpen){
                    isBaseOpen = true;
                    ConstantData.seletedHashMap = employeeHashMap;
                    Intent i = new Intent(SaftymeetingActivity.this,SelectDirectory.class);
                    i.putExtra("selectedSpiner","safety_meetting");
                    i.putExtra("isEdit",true);
                    startActivityForResult(i,100);
                }
            }
        });

        // Leader selection uses the same static map, but with the "employee" selector and request
        // 200, so its result fills leaderHashMap instead.
        txtFilterLeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBaseOpen){
                    isBaseOpen = true;
                    ConstantData.seletedHashMap = leaderHashMap;
                    Intent i = new Intent(SaftymeetingActivity.this,SelectDirectory.class);
                    i.putExtra("selectedSpiner","employee");
                    i.putExtra("isEdit",true);
                    startActivityForResult(i,200);
                }
            }
        });


        // Current projects go out through ConstantData.seletedProjectMap; the picker's result
        // returns under request 50.
        txtFilterProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBaseOpen){
                    isBaseOpen = true;
                    ConstantData.seletedProjectMap = projectHashMap;
                    Intent i = new Intent(SaftymeetingActivity.this, ProjectMultiSelectDialog.class);
                    i.putExtra("whichScreen","incident");
                    startActivityForResult(i,50);
                }
            }
        });

        // No current topics are passed in; the picker returns its selection through
        // ConstantData.nameHashMap under request 300.
        txtFilterTopicName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBaseOpen){
                    isBaseOpen = true;
                    Intent i = new Intent(SaftymeetingActivity.this, TopicNameMultiSelectDialog.class);
                    i.putExtra("screen","safety_meetting");
                    startActivityForResult(i,300);
                }
            }
        });

        // The spinners act only as drop-down sources; tapping the visible label opens the matching
        // spinner.
        txtFilterStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerStatus.performClick();
            }
        });

        txtFilterType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerType.performClick();
            }
        });

        // Copies the chosen label into the text view; the position indexes filterStatus, so both
        // must stay in step with the spinner adapter.
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                txtFilterStatus.setText(""+ filterStatus.get(i));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                txtFilterType.setText(""+ filterType.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Apply first checks the date range. Both labels are parsed with serverDateFormate, and a
        // result of 0 counts as an unset date, so the order is only checked when both dates are
        // present. Example: an end date earlier than the start date shows a toast and returns
        // before closeDrawers, so the drawer stays open. A parse exception is only logged and
        // Apply goes on.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                    try{
                        long start_date = ConstantData.getDateToMillis(serverDateFormate,txtFilterStartDate.getText().toString().trim());
                        long end_date = ConstantData.getDateToMillis(serverDateFormate,txtFilterEndDate.getText().toString().trim());
                        if (start_date != 0 && end_date !=0){
                            if (end_date < start_date){
                                Toast.makeText(SaftymeetingActivity.this, "To date should be greater than From date", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_filter_Applied);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Starts the filter flow again: page 0 and an emptied FILTER_EMPLOYEE, so the
                    // new results do not join the old filter's rows.
                    isFilter =true;
                    filterIndex = 0;
                    if (FILTER_EMPLOYEE != null) {
                        FILTER_EMPLOYEE.clear();
                    }
                    // Joins the selected user ids with commas, e.g. two employees with ids a and b
                    // give "a,b"; HashMap order is unspecified, so the order of the ids can vary.
                    String employeeId = "";
                    if (employeeHashMap.size() != 0) {

                        for (String key : employeeHashMap.keySet()) {
                            Employee myLocation = employeeHashMap.get(key);

                            if (employeeId.equalsIgnoreCase("")) {
                                employeeId = myLocation.getUser_id();
                            } else {
                                employeeId = employeeId + "," + myLocation.getUser_id();

                            }
                        }
                    }
                    String leaderId = "";
                    if (leaderHashMap.size() != 0) {

                        for (String key : leaderHashMap.keySet()) {
                            Employee myLocation = leaderHashMap.get(key);

                            if (leaderId.equalsIgnoreCase("")) {
                                leaderId = myLocation.getUser_id();
                            } else {
                                leaderId = leaderId + "," + myLocation.getUser_id();

                            }
                        }
                    }
                    String projectId = "";

                    // A project entry is either a type or a project; isType picks the type id or
                    // the project id, and both go into the same "project" field.
                    for (String key : projectHashMap.keySet()) {
                        ProjectAndType myLocation = projectHashMap.get(key);

                        if (myLocation.isType()) {
                            if (projectId.equalsIgnoreCase("")) {
                                projectId = myLocation.getTyep().getType_id();
                            } else {
                                projectId = projectId + "," + myLocation.getTyep().getType_id();
                            }
                        }else{
                            if (projectId.equalsIgnoreCase("")) {
                                projectId = myLocation.getProject().getId();
                            } else {
                                projectId = projectId + "," + myLocation.getProject().getId();
                            }
                        }
                    }

                    String topicName = "";
                    if (topicNameHashMap.size() != 0) {

                        for (String key : topicNameHashMap.keySet()) {
                            TopicNameData myLocation = topicNameHashMap.get(key);

                            if (topicName.equalsIgnoreCase("")) {
                                topicName = myLocation.getTopic_id();
                            } else {
                                topicName = topicName + "," + myLocation.getTopic_id();

                            }
                        }
                    }
                    // Status position 0 (All) sends "all", 1 (Active) sends "0" and 2 (Archived) sends "1".
                    int statusIndex = spinnerStatus.getSelectedItemPosition();
                    String status = statusIndex == 0 ? "all" : statusIndex == 2 ? "1" : "0";
                    // Type position 1 (Group) sends "1", position 2 (Individual) sends "0", and
                    // position 0 (All) sends an empty string.
                    int type = spinnerType.getSelectedItemPosition();
                    String typeId = "";
                    if (type == 1){
                        typeId = "1";
                    }else if (type == 2){
                        typeId = "0";
                    }

                    // Built as a local list; getEmployeListfilter copies it into the filterData
                    // field, and later pages and other requests then reuse it.
                    ArrayList<JsonObject> filterData = new ArrayList<>();
                    JsonObject filterObject = new JsonObject();
                    filterObject.addProperty("topic",topicName);
                    filterObject.addProperty("employee",employeeId);
                    filterObject.addProperty("status",status);
                    filterObject.addProperty("leader",leaderId);
                    filterObject.addProperty("type",typeId);
                    filterObject.addProperty("project",projectId);
                    filterObject.addProperty("start_date",ConstantData.convvertDateTommddyyyy(serverDateFormate,txtFilterStartDate.getText().toString().trim()));
                    filterObject.addProperty("end_date",ConstantData.convvertDateTommddyyyy(serverDateFormate,txtFilterEndDate.getText().toString().trim()));
                    filterData.add(filterObject);
                    startprogressdialog();
                    getEmployeListfilter(filterData);

                } else {
                    // Without read permission, Apply changes nothing in the filters; it disables
                    // search and shows the no-access message.
                    editSearch.setEnabled(false);
                    AlartMsg(ConstantData.DontAccessMsg + "Safety Meeting Module");
                }
                // Runs on both the apply path and the no-permission path; only the date-range
                // return above skips it.
                mDrawer.closeDrawers();
            }
        });

        // Reset clears every selection and its label, puts the spinners back at All and Active,
        // and stores a filter object with every field empty in the filterData field, so later
        // plain and search requests carry no filter. It then shows the cached plain list. The date
        // pickers are rebuilt so that the min and max bounds set by earlier picks are gone.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantData.scheduled_meeting = "0";
                employeeHashMap.clear();
                leaderHashMap.clear();
                topicNameHashMap.clear();
                projectHashMap.clear();
                txtFilterStartDate.setText("");
                txtFilterEndDate.setText("");
                txtFilterProject.setText("");
                projectSelected();
                leaderSelected();
                employeeSelected();
                topicNameSelected();
                spinnerType.setSelection(0);
                spinnerStatus.setSelection(1);
                ArrayList<JsonObject> filterData = new ArrayList<>();
                JsonObject filterObject = new JsonObject();
                filterObject.addProperty("topic","");
                filterObject.addProperty("employee","");
                filterObject.addProperty("status","");
                filterObject.addProperty("leader","");
                filterObject.addProperty("type","");
                filterObject.addProperty("project","");
                filterObject.addProperty("start_date","");
                filterObject.addProperty("end_date","");
                filterData.add(filterObject);
                SaftymeetingActivity.this.filterData = filterData;
                isFilter = false;
                employeeAdapter(ConstantData.saftyMeetingList);
                setStartDateTimeField();
                setEndDateTimeField();
                mDrawer.closeDrawers();
            }
        });

        setupDrawerToggle();
        setStartDateTimeField();
        setEndDateTimeField();
    }


    /**
     * Label text: one selected entry shows its type name or project name, two or more show a count
     * such as "3 Selected", and none clears the label.
     */
    public void projectSelected() {
        if (projectHashMap.size() != 0) {
            if (projectHashMap.size() <= 1) {
                String countryValue = "";

                for (String key : projectHashMap.keySet()) {
                    ProjectAndType myLocation = projectHashMap.get(key);
                    if (myLocation.isType()){
                        if (countryValue.equalsIgnoreCase("")) {
                            countryValue = myLocation.getTyep().getName();
                        } else {
                            countryValue = countryValue + ", " + myLocation.getTyep().getName();

                        }
                    }else{
                        if (countryValue.equalsIgnoreCase("")) {
                            countryValue = myLocation.getProject().getProject_name();
                        } else {
                            countryValue = countryValue + ", " + myLocation.getProject().getProject_name();
                        }
                    }
                }

                txtFilterProject.setText(countryValue);

            } else {
                txtFilterProject.setText(projectHashMap.size() + " Selected");
            }
        } else {
            txtFilterProject.setText("");
        }
    }
    /**
     * Up to two topic titles are shown joined by ", "; three or more become a count such as "3
     * Selected"; none clears the label.
     */
    public void topicNameSelected() {
        if (topicNameHashMap.size() != 0) {
            if (topicNameHashMap.size() <= 2) {
                String countryValue = "";

                for (String key : topicNameHashMap.keySet()) {
                    TopicNameData myLocation = topicNameHashMap.get(key);

                    if (countryValue.equalsIgnoreCase("")) {
                        countryValue = myLocation.getTitle();
                    } else {
                        countryValue = countryValue + ", " + myLocation.getTitle();

                    }
                }
                txtFilterTopicName.setText(countryValue);
            } else {
                txtFilterTopicName.setText(topicNameHashMap.size() + " Selected");
            }
        } else {
            txtFilterTopicName.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 10 means the picker confirmed a selection; any other code leaves the current
        // selection unchanged. For projects, employees and leaders, the static map is taken over
        // and a new map is put in its place, so the next picker does not change this activity's
        // map.
        switch (requestCode) {
            case 50:
                if (resultCode == 10) {
                    projectHashMap = ConstantData.seletedProjectMap;
                    ConstantData.seletedProjectMap = new HashMap<>();
                    projectSelected();
                }
                break;
            case 100:
                if (resultCode == 10) {
                    employeeHashMap = ConstantData.seletedHashMap;
                    ConstantData.seletedHashMap = new HashMap<>();
                    employeeSelected();
                }
                break;
            case 200:
                if (resultCode == 10) {
                    leaderHashMap = ConstantData.seletedHashMap;
                    ConstantData.seletedHashMap = new HashMap<>();
                    leaderSelected();
                }
                break;
            case 300:
                if (resultCode == 10) {
                    // Takes the topic map from ConstantData.nameHashMap and refreshes the label
                    // from it.
                    topicNameHashMap = ConstantData.nameHashMap;
                    topicNameSelected();
                }
                break;
            case 71:
                // Create and edit screens opened with request 71 return 10 after a change, which
                // reloads the plain list from page 0.
                if (resultCode == 10) {
                    refreshView();
                }
                break;


        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The start picker opens on today's date. A pick writes the date with dateFormatter and sets
     * that day as the end picker's minimum, so no end date earlier than the start can be picked.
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
     * Mirror of the start picker: a picked end date becomes the start picker's maximum date.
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

    /**
     * The handler is made when the activity is constructed, so the search runnable runs on the
     * main thread, where it can touch the views.
     */
    Handler searchCall = new Handler();
    Runnable serachApiCall = new Runnable() {
        @Override
        public void run() {

            // Each new search starts at page 0 with an empty list, and it reads the query from the
            // text box when it runs, not when it was scheduled.
            searchIndex = 0;
            SEARCH_EMPLOYEE = new ArrayList<>();
            getEmployeListSearch(editSearch.getText().toString().trim());
        }
    };

    /**
     * Debounce: each keystroke cancels the pending search and schedules it again 1000 ms later, so
     * typing "abc" quickly sends one request for "abc" a second after the last key. The value
     * argument is not read; the runnable uses the box's text.
     */
    public void searchResult(String value) {

        searchCall.removeCallbacks(serachApiCall);
        searchCall.postDelayed(serachApiCall, 1000);

    }

    /**
     * Dropping the cache and resetting index means getEmployeList builds the list again from the
     * first page, and not by appending to the old rows.
     */
    public void refreshView() {

        if (menuModule.getCan_read().equalsIgnoreCase("1")) {
            ConstantData.saftyMeetingList = null;
            index = 0;
            getEmployeList();
            editSearch.setEnabled(true);
        } else {
            editSearch.setEnabled(false);
            AlartMsg(ConstantData.DontAccessMsg + "Safety Meeting Module");
        }
    }

    /**
     * A counter of -1 means the filter flow is used up, so only the progress dialog is closed.
     * Otherwise the given filters are stored in the field and page filterIndex is requested with
     * the current search text, scheduled_meeting and a page size of 25.
     */
    public void getEmployeListfilter(ArrayList<JsonObject> filterData) {

        try {
            if (filterIndex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.filterData = filterData;
        isApiCall = true;
        mAPIService.get_safety_meetings("get_safety_meetings", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), filterIndex, editSearch.getText().toString(),ConstantData.scheduled_meeting,this.filterData,25).enqueue(new Callback<SaftyMeetingResponce>() {
            @Override
            public void onResponse(Call<SaftyMeetingResponce> call, Response<SaftyMeetingResponce> response) {
                stopprogressdialog();
                isApiCall = false;
                refreshEmployee.refreshComplete();
                // A non-empty page moves filterIndex on by one, and an empty one sets -1. The
                // first page is kept as the response's own list and later pages are appended. A
                // success value other than "1" also sets -1. A response that is not successful
                // only clears the flags.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            filterIndex = filterIndex + 1;
                        } else {
                            filterIndex = -1;
                        }
                        if (FILTER_EMPLOYEE == null) {
                            FILTER_EMPLOYEE = new ArrayList<>();
                            FILTER_EMPLOYEE = response.body().getData();

                        } else {
                            FILTER_EMPLOYEE.addAll(response.body().getData());
                        }
                        employeeAdapter(FILTER_EMPLOYEE);

                    } else {
                        filterIndex = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<SaftyMeetingResponce> call, Throwable t) {
                refreshEmployee.refreshComplete();
                stopprogressdialog();
                // After a failure the filter flow stops paging until Apply resets filterIndex to
                // 0.
                filterIndex = -1;
                isApiCall = false;
                ConstantData.ErrorMessage(SaftymeetingActivity.this, t);
            }
        });

    }

    /**
     * Chooser for the meeting types the user can create. The dialog is stretched to the full
     * display width, only the allowed buttons are shown, and each button closes the dialog before
     * opening its screen under the isBaseOpen guard with request 71. Any exception while building
     * it is logged and no dialog appears.
     */
    public void buttons_Dialog(Context context,boolean isGroup,boolean isIndividual,boolean isScheduled) {

        try {
            final Dialog dialog = new Dialog(context);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.safty_meting_type_only);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            wm.getDefaultDisplay().getHeight();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = width;
            dialog.getWindow().setAttributes(lp);

            TextView btnGroupSM = dialog.findViewById(R.id.btnGroupSM);
            TextView btnIndivisualSM = dialog.findViewById(R.id.btnIndivisualSM);
            TextView btnScheduleSM = dialog.findViewById(R.id.btnScheduleSM);
            ImageView closeButton = dialog.findViewById(R.id.closeButton);

            btnGroupSM.setVisibility(View.GONE);
            btnIndivisualSM.setVisibility(View.GONE);
            btnScheduleSM.setVisibility(View.GONE);
            if (isGroup){
                btnGroupSM.setVisibility(View.VISIBLE);
            }
            if (isScheduled){
                btnScheduleSM.setVisibility(View.VISIBLE);
            }
            if (isIndividual){
                btnIndivisualSM.setVisibility(View.VISIBLE);
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnIndivisualSM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (!isBaseOpen){
                        isBaseOpen = true;
                        Intent I = new Intent(getApplicationContext(),NewIndividualDorneVioActivity.class);
                        startActivityForResult(I,71);
                    }
                }
            });
            btnGroupSM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (!isBaseOpen){
                        isBaseOpen = true;
                        Intent I = new Intent(getApplicationContext(),NewAddGroupSaftyMettingActivity.class);
                        startActivityForResult(I,71);
                    }
                }
            });
            btnScheduleSM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (!isBaseOpen){
                        isBaseOpen = true;
                        Intent I = new Intent(getApplicationContext(),NewScheduleFutureMeetingActivity.class);
                        startActivityForResult(I,71);
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the given meeting for editing. The meeting goes to the edit screen through
     * ConstantData.saftyMeetingData, not through the intent. A safety type equal to "Group"
     * (compared without regard to case) opens the group screen; any other type opens the
     * individual screen, and isUpdate passes on whether individual meetings may be written.
     * isBaseOpen blocks a second open while one is showing.
     */
    public void clickForEdit(SaftyMeetingData data,int index){
        if (!isBaseOpen) {
            try{
                activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_view);
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                ConstantData.saftyMeetingData = data;
                if (data.getSafety_type().equalsIgnoreCase("Group")) {
                    isBaseOpen = true;
                    Intent I = new Intent(this, NewAddGroupSaftyMettingActivity.class);
                    I.putExtra("isEdit", true);
                    I.putExtra("position", index);
                    startActivityForResult(I,71);
                }else {
                    isBaseOpen = true;
                    Intent I = new Intent(this, NewIndividualDorneVioActivity.class);
                    I.putExtra("isEdit", true);
                    I.putExtra("position", index);
                    I.putExtra("isUpdate",isIndivisual);
                    startActivityForResult(I,71);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the search event on every call, scroll pages included. Requests page searchIndex with
     * a page size of 20, together with the stored filterData, so an applied filter also narrows
     * the search. Paging rules match the filter flow.
     */
    public void getEmployeListSearch(String search) {
        try{
            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_search_Applied);
        }catch (Exception e){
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
        mAPIService.get_safety_meetings("get_safety_meetings", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), searchIndex, search.trim(),ConstantData.scheduled_meeting,filterData,20).enqueue(new Callback<SaftyMeetingResponce>() {
            @Override
            public void onResponse(Call<SaftyMeetingResponce> call, Response<SaftyMeetingResponce> response) {
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                refreshEmployee.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            // A non-empty page moves searchIndex on by one, and an empty page or a
                            // success value other than "1" sets -1. The first page is kept as the
                            // response's own list; later pages are appended to it.
                            searchIndex = searchIndex + 1;
                        } else {
                            searchIndex = -1;
                        }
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
            public void onFailure(Call<SaftyMeetingResponce> call, Throwable t) {
                refreshEmployee.refreshComplete();
                SearchProgerss.setVisibility(View.INVISIBLE);
                searchIndex = -1;
                isApiCall = false;
                ConstantData.ErrorMessage(SaftymeetingActivity.this, t);
            }
        });
    }


    /**
     * A null list starts a fetch of the plain list. An empty list hides the RecyclerView and shows
     * the no-data text. The adapter is made once, and every later call hands the whole list to
     * loadMore. The progress dialog is closed in every case.
     */
    public void employeeAdapter(ArrayList<SaftyMeetingData> loginUserData) {
        if (loginUserData != null) {
            if (loginUserData.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                txtDataNotFound.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                txtDataNotFound.setVisibility(View.VISIBLE);
            }
            if (adapter == null) {
                adapter = new SaftyMeetingAdapter(this, loginUserData, this);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.loadMore(loginUserData);
                adapter.notifyItemInserted(loginUserData.size());
            }
        }else{
            getEmployeList();
        }
        try {
            stopprogressdialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ActionBarDrawerToggle mDrawerToggle;

    /**
     * The toggle is bound to the drawer, and syncState matches its indicator to the drawer's
     * current state.
     */
    void setupDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, com.safetymeetingpro.R.string.app_name,
                com.safetymeetingpro.R.string.app_name);
        mDrawerToggle.syncState();
    }

    /**
     * Requests page index of the plain list with an empty search, scheduled_meeting, the stored
     * filterData and a page size of 25. Pages gather in the static ConstantData.saftyMeetingList,
     * so they outlive this activity until back press or refresh clears it.
     */
    public void getEmployeList() {
        try {
            if (index == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isApiCall = true;
        startprogressdialog();
        mAPIService.get_safety_meetings("get_safety_meetings", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), index, "",ConstantData.scheduled_meeting,filterData,25).enqueue(new Callback<SaftyMeetingResponce>() {
            @Override
            public void onResponse(Call<SaftyMeetingResponce> call, Response<SaftyMeetingResponce> response) {
                stopprogressdialog();
                isApiCall = false;
                refreshEmployee.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        // Same paging rules as the filter flow: a non-empty page moves index on by
                        // one, and an empty page, a success value other than "1" or a failure sets
                        // -1.
                        if (response.body().getData().size() > 0) {
                            index = index + 1;
                        } else {
                            index = -1;
                        }
                        if (ConstantData.saftyMeetingList == null) {
                            ConstantData.saftyMeetingList = new ArrayList<>();
                            ConstantData.saftyMeetingList = response.body().getData();

                        } else {
                            ConstantData.saftyMeetingList.addAll(response.body().getData());
                        }
                        employeeAdapter(ConstantData.saftyMeetingList);

                    } else {
                        index = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<SaftyMeetingResponce> call, Throwable t) {
                refreshEmployee.refreshComplete();
                stopprogressdialog();
                index = -1;
                isApiCall = false;
                ConstantData.ErrorMessage(SaftymeetingActivity.this, t);
            }
        });
    }

    /**
     * Up to two employee display names are shown joined by ", "; three or more become a count such
     * as "3 Selected"; none clears the label.
     */
    public void employeeSelected() {
        if (employeeHashMap.size() != 0) {
            if (employeeHashMap.size() <= 2) {
                String Name = "";
                for (String key : employeeHashMap.keySet()) {
                    Employee myLocation = employeeHashMap.get(key);

                    if (Name.equalsIgnoreCase("")) {
                        Name =  myLocation.getDisplay_name();
                    } else {
                        Name = Name + ", " + myLocation.getDisplay_name();

                    }
                }
                txtFilterEmployee.setText(Name);
            } else {
                txtFilterEmployee.setText(employeeHashMap.size() + " Selected");
            }
        } else {
            txtFilterEmployee.setText("");
        }
    }
    /**
     * Same label rule as employeeSelected, applied to the selected leaders.
     */
    public void leaderSelected() {
        if (leaderHashMap.size() != 0) {
            if (leaderHashMap.size() <= 2) {
                String Name = "";
                for (String key : leaderHashMap.keySet()) {
                    Employee myLocation = leaderHashMap.get(key);

                    if (Name.equalsIgnoreCase("")) {
                        Name =  myLocation.getDisplay_name();
                    } else {
                        Name = Name + ", " + myLocation.getDisplay_name();

                    }
                }
                txtFilterLeader.setText(Name);
            } else {
                txtFilterLeader.setText(leaderHashMap.size() + " Selected");
            }
        } else {
            txtFilterLeader.setText("");
        }
    }



}
