/*
 * A screen that shows a searchable list of projects, plus some category rows taken from the saved
 * login data, and returns the row the user picks to the screen that opened it. onCreate reads the
 * launch extras and then calls initView and setData. setData builds the category rows and calls
 * getAllProjectList, which loads projects from the server and shows the combined employeeList.
 * Typing filters the category rows locally and schedules a delayed server search, whose rows
 * replace the list only while the box is not empty. clickData writes the choice into a field of
 * the calling screen, found through that screen's static finalContax, then closes with result code
 * 10.
 */
package com.dornevio.pro.DialogActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevio.pro.Activity.IncidentsActivity;
import com.dornevio.pro.Adepter.ProjectIncidentDialogAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.Modules;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.ProjectData;
import com.dornevio.pro.Model.ProjectResponce;
import com.dornevio.pro.Model.Types;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.NewActivity.NewAddGroupSaftyMettingActivity;
import com.dornevio.pro.NewActivity.NewFIleAndPhotoActivity;
import com.dornevio.pro.NewActivity.NewFormAndCheckList;
import com.dornevio.pro.NewActivity.NewIndividualDorneVioActivity;
import com.dornevio.pro.NewActivity.NewincidentsActivity;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BaseActivity, which supplies startprogressdialog, stopprogressdialog, AlartMsg,
 * hideSoftKeyboard and getModule as they are used below.
 */
public class ProrjectIncidentsDialog extends BaseActivity {

    ProgressBar SearchProgerss;
    /**
     * Set to true when a search request starts or when the list is scrolled to its end. Reset to
     * false when a current search response arrives.
     */
    boolean isApiCall;
    /**
     * Rows built from the current server search. A new list is made for each search, and
     * getEmployeListSearch also uses its identity to drop responses from older searches.
     */
    ArrayList<ProjectAndType> SEARCH_PROJECT = new ArrayList<>();
    ArrayList<ProjectData> SEARCH_RESULT = new ArrayList<>();
    /**
     * Search paging marker. It is set to 0 when a search starts and increases after each non-empty
     * response. The value -1 means no more data, and getEmployeListSearch then returns without a
     * request.
     */
    int searchIndex = 0;
    ImageView cancelBtn;
    EditText editSearch;
    ListView listView;
    TextView txtDataNotFound, textTitle;
    User loginUserData;
    /**
     * Decides which category rows setData adds and which calling screen clickData writes to.
     * Screens that match no branch get projects only and no field written.
     */
    String whichScreen = "";
    String projectId = "";
    String projectName = "";
    /**
     * Set by getAllProjectList when projectId is found among the loaded projects or category rows.
     * If it stays false, the "(Archived)" placeholder row is added.
     */
    boolean flag = false;
    /**
     * When this is "1", projects whose status key is "completed" are left out of both the full
     * list and the search results.
     */
    String CompletedProjectVisible = "";
    /**
     * Static, so the value from the last launch is shared with getDefaultProjectFilter and any
     * other code that reads it.
     */
    public static String customerid = "";
    /**
     * True while the search box holds non-blank text. A server search response replaces the shown
     * list only while this is true.
     */
    boolean isApiCallStop = false;
    /**
     * Category rows whose name matches the current query. searchResult refills it on every
     * keystroke, and the search response appends it after the server rows.
     */
    ArrayList<ProjectAndType> searchData = new ArrayList<>();
    Handler searchCall = new Handler();
    /**
     * The full unfiltered list, in this order: the optional "Show All" row, category rows, server
     * projects, then the optional placeholder row.
     */
    ArrayList<ProjectAndType> employeeList = new ArrayList<>();
    /**
     * Runs after the debounce delay. It reads the search text at run time, not at the time it was
     * posted. Making a fresh SEARCH_PROJECT here makes any older request still in flight fail the
     * identity check in getEmployeListSearch.
     */
    Runnable serachApiCall = new Runnable() {
        @Override
        public void run() {
            searchIndex = 0;
            SEARCH_PROJECT = new ArrayList<>();
            getEmployeListSearch(editSearch.getText().toString().trim());
        }
    };
    private APIService mAPIService;
    TextView okbutton;
    ProjectIncidentDialogAdapter customerAdapter;
    private AppCompatImageView AddBtn;
    Modules project;
    TextView cancelbutton;

    /**
     * Builds a one-element filter list whose single object has "status" set to "0", "customer" set
     * to the static customerid, and every other key empty.
     */
    public static ArrayList<JsonObject> getDefaultProjectFilter() {
        ArrayList<JsonObject> filter = new ArrayList<>();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("project_status", "");
        jsonObject.addProperty("project_type", "");
        jsonObject.addProperty("start_date", "");
        jsonObject.addProperty("end_date", "");
        jsonObject.addProperty("status", "0");
        jsonObject.addProperty("customer", customerid);
        jsonObject.addProperty("employee", "");
        jsonObject.addProperty("contractor", "");
        filter.add(jsonObject);
        return filter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Below API 26 the screen is locked to portrait. From API 26 on, the orientation is left
        // as it is.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.customer_dialog);
        try {
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAPIService = ConstantData.getAPIService();
        Bundle bundle = getIntent().getExtras();
        // Each extra is read in its own try block, so a failure on one does not skip the ones
        // after it. Bundle.getString returns null for a missing key.
        if (bundle != null) {
            try {
                whichScreen = bundle.getString("whichScreen");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                projectId = bundle.getString("projectId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                projectName = bundle.getString("projectName");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                customerid = bundle.getString("customerid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CompletedProjectVisible = bundle.getString("CompletedProjectVisible");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Later code calls equalsIgnoreCase on CompletedProjectVisible, so a missing extra is
            // turned into "".
            if (CompletedProjectVisible == null) {
                CompletedProjectVisible = "";
            }
        }

        // initView must run first, because setData sets a scroll listener on listView and
        // employeeAdapter uses the views that initView finds.
        initView();
        setData();

    }

    public void setData() {
        // Reloads the saved login data and parses it again into the shared
        // ConstantData.loginUserData. If parsing throws, the previous value and the user read in
        // onCreate are kept.
        ConstantData.getData(this);
        Gson gson = new Gson();
        try {
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the main screen, a row with id "0" named "Show All Projects & Data" goes first, so it
        // stays at the top when projects are added later.
        if (whichScreen.equalsIgnoreCase("main_activity")) {
            ProjectData userData = new ProjectData();
            userData.setId("0");
            userData.setProject_name("Show All Projects & Data");
            ProjectAndType projectAndType = new ProjectAndType();
            projectAndType.setProject(userData);
            projectAndType.setType(false);
            employeeList.add(projectAndType);
        }
        ArrayList<Types> typesArrayList = null;
        try {
            typesArrayList = ConstantData.loginUserData.getData().getTypes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each group of screens takes only the category rows whose type matches. For example,
        // "expense" keeps "expense_location" rows, and the incident and safety screens keep
        // "project_location" rows. The projects-only group, and screens matching no branch such as
        // "forms_element", add none.
        if (typesArrayList != null) {
            for (int i = 0; i < typesArrayList.size(); i++) {
                Types types = typesArrayList.get(i);
                if (whichScreen.equalsIgnoreCase("timeCard") || whichScreen.equalsIgnoreCase("crew_sheet") || whichScreen.equalsIgnoreCase("crew_sheet1") || whichScreen.equalsIgnoreCase("crewtimeCard")) {
                    if (types.getType().equalsIgnoreCase("timecard_project")) {
                        ProjectAndType projectAndType = new ProjectAndType();
                        projectAndType.setTyep(types);
                        projectAndType.setType(true);
                        employeeList.add(projectAndType);
                    }
                } else if (whichScreen.equalsIgnoreCase("expense") || whichScreen.equalsIgnoreCase("filter_expense_location")) {
                    if (types.getType().equalsIgnoreCase("expense_location")) {
                        ProjectAndType projectAndType = new ProjectAndType();
                        projectAndType.setTyep(types);
                        projectAndType.setType(true);
                        employeeList.add(projectAndType);
                    }
                } else if (whichScreen.equalsIgnoreCase("incident_filter") || whichScreen.equalsIgnoreCase("safety_meetting") || whichScreen.equalsIgnoreCase("safety_meetting_individual") || whichScreen.equalsIgnoreCase("incident")) {
                    if (types.getType().equalsIgnoreCase("project_location")) {
                        ProjectAndType projectAndType = new ProjectAndType();
                        projectAndType.setTyep(types);
                        projectAndType.setType(true);
                        employeeList.add(projectAndType);
                    }

                } else if (whichScreen.equalsIgnoreCase("inspection") || whichScreen.equalsIgnoreCase("estimate") || whichScreen.equalsIgnoreCase("invoice") || whichScreen.equalsIgnoreCase("WorkOrder") || whichScreen.equalsIgnoreCase("punchlist") || whichScreen.equalsIgnoreCase("dailyLogs") || whichScreen.equalsIgnoreCase("submittals")
                        || whichScreen.equalsIgnoreCase("main_activity") || whichScreen.equalsIgnoreCase("filter_project") || whichScreen.equalsIgnoreCase("file_photos") || whichScreen.equalsIgnoreCase("shareFile")) {
                    // these screens list projects only, no types
                } else if (whichScreen.equalsIgnoreCase("vehicle_log") || whichScreen.equalsIgnoreCase("filter_project_location")) {
                    if (types.getType().equalsIgnoreCase("project_location")) {
                        ProjectAndType projectAndType = new ProjectAndType();
                        projectAndType.setTyep(types);
                        projectAndType.setType(true);
                        employeeList.add(projectAndType);
                    }
                } else if (whichScreen.equalsIgnoreCase("forms")) {
                    if (types.getType().equalsIgnoreCase("project_location")) {
                        ProjectAndType projectAndType = new ProjectAndType();
                        projectAndType.setTyep(types);
                        projectAndType.setType(true);
                        employeeList.add(projectAndType);
                    }

                } else if (whichScreen.equalsIgnoreCase("filter_checklist_project")) {
                    if (types.getType().equalsIgnoreCase("checklist_project")) {
                        ProjectAndType projectAndType = new ProjectAndType();
                        projectAndType.setTyep(types);
                        projectAndType.setType(true);
                        employeeList.add(projectAndType);
                    }

                }
            }
        }
        // Called after the category rows are added, so the server projects are placed after them
        // in employeeList.
        getAllProjectList();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. For example, first visible row 5, 10 rows
                // visible and 15 in total gives 10 == 15 - 5. isApiCall is set once and stays set
                // until a search response clears it.
                if (visibleItemCount == totalItemCount - firstVisibleItem) {
                    if (isApiCall) {
                        return;
                    }
                    isApiCall = true;

                }
            }
        });
    }

    /**
     * Fetches every project with the shared default filter, shows the progress dialog until the
     * reply arrives, and fills employeeList. An HTTP failure or an empty body only closes the
     * dialog.
     */
    public void getAllProjectList() {
        startprogressdialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "get_projects");
        params.put("global_call", "1");
        params.put("company_id", ConstantData.loginUserData.getData().getUser().getCompany_id());
        params.put("user_id", ConstantData.loginUserData.getData().getUser().getUser_id());
        ArrayList<JsonObject> jsonElements = ConstantData.getDefaultProjectFilter();
        params.put("curr_time", ConstantData.GetCurruntTDateAndTime());
        // The filter comes from ConstantData.getDefaultProjectFilter, not from the static method
        // in this class.
        mAPIService.get_project_filter(params, jsonElements).enqueue(new Callback<ProjectResponce>() {
            @Override
            public void onResponse(@NonNull Call<ProjectResponce> call, @NonNull Response<ProjectResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        // Replaces the shared project cache. Each project is also added to
                        // projectAllList_form when that list exists and does not already contain
                        // it.
                        ConstantData.projectAllList = response.body().getData();
                        for (int i = 0; i < ConstantData.projectAllList.size(); i++) {
                            if (ConstantData.projectAllList_form != null) {
                                if (!ConstantData.projectAllList_form.contains(ConstantData.projectAllList.get(i))) {
                                    ConstantData.projectAllList_form.add(ConstantData.projectAllList.get(i));
                                }
                            }
                            // This check is case-sensitive. Names containing "Archived" stay in
                            // projectAllList_form but are never added as rows here.
                            if (ConstantData.projectAllList.get(i).getProject_name().contains("Archived")) {
                                continue;
                            }
                            // On the main screen, only projects with is_assigned_project "1" are
                            // listed. Other screens list every project that passes the
                            // completed-status rule.
                            if (whichScreen.equalsIgnoreCase("main_activity")) {
                                ProjectData callData = ConstantData.projectAllList.get(i);
                                if (callData.getIs_assigned_project().equalsIgnoreCase("1")) {
                                    ProjectAndType projectAndType = new ProjectAndType();
                                    projectAndType.setProject(callData);
                                    projectAndType.setType(false);
                                    if (CompletedProjectVisible.equalsIgnoreCase("1")) {
                                        if (!callData.getProject_status_key().equalsIgnoreCase("completed")) {
                                            employeeList.add(projectAndType);
                                        }
                                    } else {
                                        employeeList.add(projectAndType);
                                    }
                                }
                            } else {
                                ProjectData callData = ConstantData.projectAllList.get(i);
                                ProjectAndType projectAndType = new ProjectAndType();
                                projectAndType.setProject(callData);
                                projectAndType.setType(false);
                                if (CompletedProjectVisible.equalsIgnoreCase("1")) {
                                    if (!callData.getProject_status_key().equalsIgnoreCase("completed")) {
                                        employeeList.add(projectAndType);
                                    }
                                } else {
                                    employeeList.add(projectAndType);
                                }
                            }

                        }
                        // Removes names containing "Archived" from the cached list. k is
                        // decremented after each removal so the element that moves into slot k is
                        // still checked. The same pass sets flag when the preselected projectId is
                        // still present. employeeList was filled earlier and already skipped those names.
                        for (int k = 0; k < ConstantData.projectAllList.size(); k++) {
                            if (ConstantData.projectAllList.get(k).getProject_name().contains("Archived")) {
                                ConstantData.projectAllList.remove(k);
                                k--;
                                continue;
                            }
                            if (ConstantData.projectAllList.get(k).getId().equalsIgnoreCase(projectId)) {
                                flag = true;
                            }
                        }
                        // Category rows also count as the current selection when their key matches
                        // projectId. The isType check comes first, so getTyep is never called on
                        // project rows.
                        for (ProjectAndType row : employeeList) if (row.isType() && row.getTyep().getKey().equalsIgnoreCase(projectId)) flag = true;
                        // If the preselected project (or location) was not listed, a placeholder row
                        // named "<projectName> (Archived)" is added so the current selection can still
                        // be seen and chosen. It is skipped when there is no projectName.
                        if (!flag) {
                            if (projectName != null && !projectName.equalsIgnoreCase("")) {
                                ProjectData userData = new ProjectData();
                                userData.setProject_name(projectName + " (Archived)");
                                userData.setId(projectId);
                                ProjectAndType projectAndType = new ProjectAndType();
                                projectAndType.setProject(userData);
                                projectAndType.setType(false);
                                employeeList.add(projectAndType);
                            }
                        }
                        // Only a success value of "1" reaches this point. Any other value shows
                        // the server's message and leaves the list unset.
                        employeeAdapter(employeeList);
                    } else {
                        AlartMsg(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProjectResponce> call, @NonNull Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(ProrjectIncidentsDialog.this, t);

            }
        });
    }

    /**
     * Sends the chosen row to the screen named by whichScreen by setting selectedProject on its
     * static finalContax instance. It then closes with result code 10, even for screens where
     * nothing was written. onActivityResult also calls it for a newly added project.
     */
    public void clickData(ProjectAndType projectAndType) {
        if (whichScreen.equalsIgnoreCase("safety_meetting")) {
            ((NewAddGroupSaftyMettingActivity) NewAddGroupSaftyMettingActivity.finalContax).selectedProject = projectAndType;
        } else if (whichScreen.equalsIgnoreCase("incident_filter")) {
            ((IncidentsActivity) IncidentsActivity.finalContax).selectedProject = projectAndType;
        } else if (whichScreen.equalsIgnoreCase("incident")) {
            ((NewincidentsActivity) NewincidentsActivity.finalContax).selectedProject = projectAndType;
        } else if (whichScreen.equalsIgnoreCase("forms")) {
            ((NewFormAndCheckList) NewFormAndCheckList.finalContax).selectedProject = projectAndType;
        } else if (whichScreen.equalsIgnoreCase("file_photos")) {
            ((NewFIleAndPhotoActivity) NewFIleAndPhotoActivity.finalContax).selectedProject = projectAndType.getProject();
        } else if (whichScreen.equalsIgnoreCase("safety_meetting_individual")) {
            ((NewIndividualDorneVioActivity) NewIndividualDorneVioActivity.finalContax).selectedProject = projectAndType;
        } else if (whichScreen.equalsIgnoreCase("forms_element")) {
            // For form questions, the extra "forQuestion" names the question to fill. The chosen
            // row's display name is sent through setData, and the row is put in a map under its
            // category key or its project id.
            NewFormAndCheckList context = (NewFormAndCheckList) NewFormAndCheckList.finalContax;
            LinkedHashMap<String, ProjectAndType> temp = new LinkedHashMap<>();
            String forQuestion = getIntent().getStringExtra("forQuestion");
            try {

                String key = "";
                if (projectAndType != null && forQuestion != null) {
                    if (projectAndType.isType()) {
                        key = projectAndType.getTyep().getKey();
                        context.setData(forQuestion, projectAndType.getTyep().getName());
                    } else {
                        context.setData(forQuestion, projectAndType.getProject().getProject_name());
                        key = projectAndType.getProject().getId();
                    }


                }
                // The map holds at most one entry. If the row or forQuestion is null, the key
                // stays empty and an empty map is still passed to both setters.
                if (!key.isEmpty()) {
                    temp.put(key, projectAndType);
                }

                context.setMultipleProject(forQuestion, temp);
                context.setDataProjectHash(forQuestion, temp);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Result code 10 is the same code onActivityResult expects back from the add-project
        // screen.
        setResult(10);
        hideSoftKeyboard();
        finish();
    }

    public void initView() {
        SearchProgerss = findViewById(R.id.SearchProgerss);
        okbutton = findViewById(R.id.SaveBtn);
        cancelbutton = findViewById(R.id.cancel);
        txtDataNotFound = findViewById(R.id.txtDataNotFound);
        textTitle = findViewById(R.id.textTitle);
        AddBtn = findViewById(R.id.AddBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        listView = findViewById(R.id.contactList);
        // The OK button is hidden, so a choice is made only by selecting a row or adding a
        // project.
        okbutton.setVisibility(View.GONE);
        AddBtn.setVisibility(View.VISIBLE);
        textTitle.setText("Select Project");
        // Clearing the text fires onTextChanged with empty input, which hides this button and
        // shows the full list again. editSearch is assigned further down, which still works
        // because the listener reads the field only when clicked.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                editSearch.setText("");
            }
        });
        // The add button stays visible only when the projects module has write permission "1".
        project = getModule(ConstantData.projects);
        if (project.getCan_write().equalsIgnoreCase("1")) {
            AddBtn.setVisibility(View.VISIBLE);
        } else
            AddBtn.setVisibility(View.GONE);
        editSearch = findViewById(R.id.editSearch);


        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });

        AddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ProrjectIncidentsDialog.this, AddProject.class);
                // Request code 123 is matched in onActivityResult, where a new project returned
                // with result 10 is selected at once.
                startActivityForResult(intent, 123);
            }
        });

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-blank text filters the category rows at once and schedules the server
                // search. Blank text restores employeeList. A search already scheduled still runs,
                // but its rows are not shown because isApiCallStop is then false.
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearch.getText().toString().trim());
                    isApiCallStop = true;
                } else {
                    isApiCallStop = false;
                    cancelBtn.setVisibility(View.INVISIBLE);
                    employeeAdapter(employeeList);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Shows the "not found" text for a null or empty list. Otherwise a new adapter is built over
     * the given list each time. The parameter hides the field of the same name, so the list passed
     * in is the one shown.
     */
    public void employeeAdapter(ArrayList<ProjectAndType> employeeList) {
        if (employeeList == null || employeeList.isEmpty()) {
            txtDataNotFound.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            txtDataNotFound.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            customerAdapter = new ProjectIncidentDialogAdapter(this, employeeList);
            listView.setAdapter(customerAdapter);
        }

    }

    /**
     * The query and each name are lowercased, so matching ignores case. For example, "Yard"
     * matches "Main Yard", since "main yard".indexOf("yard") is 5. Only category rows are checked
     * here, and project rows are matched by the server search.
     */
    public void searchResult(String value) {
        value = value.toLowerCase();
        searchData.clear();
        if (employeeList != null) {
            for (int i = 0; i < employeeList.size(); i++) {
                if (employeeList.get(i).isType()) {
                    ProjectAndType projectAndType = employeeList.get(i);
                    String tempname = "";
                    if (projectAndType.isType()) {
                        tempname = projectAndType.getTyep().getName();
                    } else {
                        tempname = projectAndType.getProject().getProject_name();
                    }
                    String name = tempname.toLowerCase();
                    int index = name.indexOf(value);
                    if (index != -1) {
                        searchData.add(projectAndType);
                    }
                }

            }
        }

        // debounce the server search while the user is typing
        searchCall.removeCallbacks(serachApiCall);
        searchCall.postDelayed(serachApiCall, 1500);

    }

    /**
     * Sends the query to the server with the default filter and shows the inline spinner instead
     * of the progress dialog. Its rows are collected into the SEARCH_PROJECT that existed when the
     * request was made.
     */
    public void getEmployeListSearch(String value) {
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
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "get_projects");
        params.put("global_call", "1");
        params.put("search", value);
        params.put("company_id", ConstantData.loginUserData.getData().getUser().getCompany_id());
        params.put("user_id", ConstantData.loginUserData.getData().getUser().getUser_id());
        ArrayList<JsonObject> jsonElements = ConstantData.getDefaultProjectFilter();
        final ArrayList<ProjectAndType> requestList = SEARCH_PROJECT;
        mAPIService.get_project_filter(params, jsonElements).enqueue(new Callback<ProjectResponce>() {
            @Override
            public void onResponse(@NonNull Call<ProjectResponce> call, @NonNull Response<ProjectResponce> response) {
                // A newer search has replaced SEARCH_PROJECT, so this late response is ignored and
                // does not touch the spinner or the list.
                if (requestList != SEARCH_PROJECT) {
                    return;
                }
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        // A non-empty result moves the marker forward. An empty result, or a
                        // success value other than "1", sets it to -1 so no further request is
                        // sent until the next new search resets it.
                        if (response.body().getData().size() > 0)
                            searchIndex++;
                        else
                            searchIndex = -1;
                        if (SEARCH_PROJECT == null) {
                            SEARCH_PROJECT = new ArrayList<>();
                            SEARCH_RESULT = response.body().getData();
                        } else {
                            SEARCH_RESULT = response.body().getData();
                        }
                        // Builds rows with the same assigned-project and completed-status rules as
                        // getAllProjectList. Names containing "Archived" are not skipped here.
                        for (int i = 0; i < SEARCH_RESULT.size(); i++) {
                            if (ConstantData.projectAllList_form != null) {
                                if (!ConstantData.projectAllList_form.contains(SEARCH_RESULT.get(i))) {
                                    ConstantData.projectAllList_form.add(SEARCH_RESULT.get(i));
                                }
                            }
                            if (whichScreen.equalsIgnoreCase("main_activity")) {
                                ProjectData callData = SEARCH_RESULT.get(i);
                                if (callData.getIs_assigned_project().equalsIgnoreCase("1")) {
                                    ProjectAndType projectAndType = new ProjectAndType();
                                    projectAndType.setProject(callData);
                                    projectAndType.setType(false);
                                    if (CompletedProjectVisible.equalsIgnoreCase("1")) {
                                        if (!callData.getProject_status_key().equalsIgnoreCase("completed")) {
                                            SEARCH_PROJECT.add(projectAndType);
                                        }
                                    } else {
                                        SEARCH_PROJECT.add(projectAndType);
                                    }
                                }
                            } else {
                                ProjectData callData = SEARCH_RESULT.get(i);
                                ProjectAndType projectAndType = new ProjectAndType();
                                projectAndType.setProject(callData);
                                projectAndType.setType(false);
                                if (CompletedProjectVisible.equalsIgnoreCase("1")) {
                                    if (!callData.getProject_status_key().equalsIgnoreCase("completed")) {
                                        SEARCH_PROJECT.add(projectAndType);
                                    }
                                } else {
                                    SEARCH_PROJECT.add(projectAndType);
                                }
                            }

                        }
                        // The local category matches are added after the server rows, so both
                        // kinds appear in the search results.
                        if (searchData != null && searchData.size() > 0) {
                            SEARCH_PROJECT.addAll(searchData);
                        }
                        if (isApiCallStop) {
                            employeeAdapter(SEARCH_PROJECT);
                        }
                    } else {
                        searchIndex = -1;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProjectResponce> call, @NonNull Throwable t) {
                // Hides both the progress dialog and the inline spinner and reports the error.
                // isApiCall is left as it was.
                stopprogressdialog();
                SearchProgerss.setVisibility(View.INVISIBLE);
                ConstantData.ErrorMessage(ProrjectIncidentsDialog.this, t);

            }
        });
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a request-123 reply with result code 10 and a ProjectData extra "data" is handled.
        // The new project is wrapped as a project row and passed to clickData, which selects it
        // and closes this screen.
        if (requestCode == 123) {
            if (resultCode == 10) {
                if (data != null) {

                    if (data.hasExtra("data")) {
                        ProjectData projectData = (ProjectData) data
                                .getSerializableExtra("data");
                        if (projectData != null) {
                            ProjectAndType projectAndType = new ProjectAndType();
                            projectAndType.setProject(projectData);
                            projectAndType.setType(false);
                            clickData(projectAndType);

                        }
                    }
                }

            }
        }
    }
}
