/*
 * Shows a selectable list of projects for the calling screen, with type entries placed ahead of
 * the projects, and writes the chosen set back to ConstantData.seletedProjectMap. setData picks
 * type entries from the stored login data according to the whichScreen extra and shows them at
 * once. getAllProjectList then appends every server project to the same projectList and redraws
 * it. While the search box has text, each keystroke filters projectList locally and re-arms a
 * one-second timer. When the timer fires, a server search runs, and its projects plus the local
 * type matches replace the list. OK commits the working map and returns result code 10. Cancel and
 * back close the screen without touching ConstantData.
 */
package com.dornevio.pro.DialogActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevio.pro.Adepter.ProjectMultiSelectAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.ProjectData;
import com.dornevio.pro.Model.ProjectResponce;
import com.dornevio.pro.Model.Types;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectMultiSelectDialog extends BaseActivity {
    TextView cancelbutton, okbutton;
    ProjectMultiSelectAdapter customerAdapter;
    User loginUserData;
    private AppCompatImageView AddBtn;
    /**
     * Starts out as an empty map, but onCreate replaces it with a copy of
     * ConstantData.seletedProjectMap. Entries the adapter adds go into the copy until OK.
     */
    public HashMap<String, ProjectAndType> seletedMeterialHashMap = new HashMap<>();
    ProgressBar SearchProgerss;
    /**
     * Set to true when a server search is sent and cleared when the current search's response or
     * failure arrives.
     */
    boolean isApiCall;
    /**
     * Counts successful non-empty search responses. It becomes -1 when the server returns no rows
     * or a non-"1" success flag, and the debounced runnable resets it to 0 before each search.
     */
    int searchIndex = 0;
    private APIService mAPIService;
    TextView textTitle;
    ImageView cancelBtn;
    String whichScreen = "";
    ArrayList<ProjectAndType> projectList = new ArrayList<>();
    /**
     * True while the search box holds text. A search response is drawn only while this is true, so
     * results that arrive after the box is cleared do not replace the full list.
     */
    boolean isApiCallStop = false;
    /**
     * A new list is created for every debounced search, and its identity also tells a response
     * whether it belongs to the latest search.
     */
    ArrayList<ProjectAndType> SEARCH_PROJECT = new ArrayList<>();
    ArrayList<ProjectData> SEARCH_RESULT = new ArrayList<>();
    /**
     * Local matches from projectList, rebuilt on every non-empty keystroke and read when the
     * server search returns.
     */
    ArrayList<ProjectAndType> searchPro = new ArrayList<>();
    EditText editSearch;
    ListView listView;
    /**
     * Created along with the activity on the main thread, so the debounced search runs on the UI
     * thread and may touch views directly.
     */
    Handler searchCall = new Handler();
    TextView txtDataNotFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_dialog);
        // If no login data is stored yet, the exception is only logged and loginUserData stays
        // null; setData parses the login again from preferences.
        try {
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAPIService = ConstantData.getAPIService();
        Bundle extras = getIntent().getExtras();
        // With no extras the exception is caught and whichScreen keeps its empty default, which
        // matches no screen name in setData.
        try {
            whichScreen = extras.getString("whichScreen");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A copy, so a selection change reaches ConstantData only through OK, not after Cancel.
        seletedMeterialHashMap = new HashMap<>(ConstantData.seletedProjectMap);
        // initView must run first, because setData and employeeAdapter use listView and
        // txtDataNotFound.
        initView();
        setData();
    }

    public void setData() {
        // Reloads the stored preferences so LOGIN_PREF_DATA holds the saved login JSON, which is
        // then parsed again.
        ConstantData.getData(this);
        Gson gson = new Gson();
        try {
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<Types> filterType = ConstantData.loginUserData.getData().getTypes();
        // Keeps only the type entries whose type string matches the screen. For example,
        // whichScreen "expense" keeps only "expense_location" types, and "incident" and "forms"
        // both keep "project_location". Types are added before any project, so they always come
        // first in the list.
        for (int i = 0; i < filterType.size(); i++) {
            Types typeObject = filterType.get(i);

            if (whichScreen.equalsIgnoreCase("timeCard") || whichScreen.equalsIgnoreCase("crewtimeCard") || whichScreen.equalsIgnoreCase("filter_timecard")) {
                if (typeObject.getType().equalsIgnoreCase("timecard_project")) {
                    ProjectAndType item = new ProjectAndType();
                    item.setTyep(typeObject);
                    item.setType(true);
                    projectList.add(item);
                }
            } else if (whichScreen.equalsIgnoreCase("expense")) {
                if (typeObject.getType().equalsIgnoreCase("expense_location")) {
                    ProjectAndType item = new ProjectAndType();
                    item.setTyep(typeObject);
                    item.setType(true);
                    projectList.add(item);
                }
            } else if (whichScreen.equalsIgnoreCase("safety_meetting")) {
                if (typeObject.getType().equalsIgnoreCase("safety_meeting_project")) {
                    ProjectAndType item = new ProjectAndType();
                    item.setTyep(typeObject);
                    item.setType(true);
                    projectList.add(item);
                }
            } else if (whichScreen.equalsIgnoreCase("inspection") || whichScreen.equalsIgnoreCase("estimate") || whichScreen.equalsIgnoreCase("invoice") || whichScreen.equalsIgnoreCase("punchlist") || whichScreen.equalsIgnoreCase("dailyLogs") || whichScreen.equalsIgnoreCase("file_photos") || whichScreen.equalsIgnoreCase("project")) {
                // these screens list projects only, no type entries
            } else if (whichScreen.equalsIgnoreCase("incident")) {
                if (typeObject.getType().equalsIgnoreCase("project_location")) {
                    ProjectAndType item = new ProjectAndType();
                    item.setTyep(typeObject);
                    item.setType(true);
                    projectList.add(item);
                }
            } else if (whichScreen.equalsIgnoreCase("forms")) {
                if (typeObject.getType().equalsIgnoreCase("project_location")) {
                    ProjectAndType item = new ProjectAndType();
                    item.setTyep(typeObject);
                    item.setType(true);
                    projectList.add(item);
                }
            }

        }

        // Shows the type entries right away while the project request is still pending. With no
        // types, the list view keeps its layout state until the response arrives.
        if (!projectList.isEmpty()) {
            employeeAdapter(projectList);
        }
        // Appends projects to this same projectList, after the type entries.
        getAllProjectList();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount == (totalItemCount - firstVisibleItem)) {
                    if (!isApiCall) {
                        isApiCall = true;
                    }
                }
            }
        });
    }

    /**
     * Commits the working selection the same way as OK, but sets result 10 with no data Intent and
     * leaves the original extras out.
     */
    public void clickData(ProjectData employeeData) {
        ConstantData.seletedProjectMap = seletedMeterialHashMap;
        setResult(10);
        hideSoftKeyboard();
        finish();
    }


    public void initView() {
        SearchProgerss = (ProgressBar) findViewById(R.id.SearchProgerss);
        okbutton = (TextView) findViewById(R.id.SaveBtn);
        cancelbutton = (TextView) findViewById(R.id.cancel);
        txtDataNotFound = (TextView) findViewById(R.id.txtDataNotFound);
        textTitle = (TextView) findViewById(R.id.textTitle);
        cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
        listView = (ListView) findViewById(R.id.contactList);
        // The OK button is needed here because this is a multi-select list, so it is forced
        // visible on the shared layout.
        okbutton.setVisibility(View.VISIBLE);
        textTitle.setText("Select Project(s)");
        // Clearing the text fires onTextChanged with an empty box, which restores the full
        // projectList.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                editSearch.setText("");
            }
        });
        editSearch = (EditText) findViewById(R.id.editSearch);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until this assignment, adapter changes stay in the copy, so any path that skips
                // it discards them.
                ConstantData.seletedProjectMap = seletedMeterialHashMap;
                // The result Intent carries this dialog's own launch extras, such as whichScreen,
                // back to the caller.
                setResult(10, new Intent().putExtras(getIntent()));
                hideSoftKeyboard();
                finish();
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the box is emptied, isApiCallStop is cleared and the full list is shown
                // again. A search timer that is still pending still fires, but its response is not
                // drawn.
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                } else {
                    isApiCallStop = false;
                    cancelBtn.setVisibility(View.INVISIBLE);
                    employeeAdapter(projectList);
                }
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    // The local type matches built in searchResult are shown with the debounced
                    // server search's projects when it returns.
                    searchResult(editSearch.getText().toString().trim());
                    isApiCallStop = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Builds a new adapter on every call instead of updating the old one. A null or empty list
     * hides the list view and shows the not-found text.
     */
    public void employeeAdapter(ArrayList<ProjectAndType> project) {
        if (project == null || project.isEmpty()) {
            txtDataNotFound.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            txtDataNotFound.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            customerAdapter = new ProjectMultiSelectAdapter(ProjectMultiSelectDialog.this, project);
            listView.setAdapter(customerAdapter);
        }
    }

    /**
     * Matching ignores case and looks for the text anywhere in a field. Type entries match by name
     * only, because their projectId stays empty. Projects match by name or id. For example, "Ab1"
     * becomes "ab1" and matches a project whose id is "AB12".
     */
    public void searchResult(String typedString) {
        typedString = typedString.toLowerCase();
        searchPro = new ArrayList<>();
        if (projectList != null) {
            for (int i = 0; i < projectList.size(); i++) {
                ProjectAndType item = projectList.get(i);
                String project_name = "";
                String projectId = "";
                if (item.isType()) {
                    project_name = item.getTyep().getName().trim();
                } else {
                    project_name = item.getProject().getProject_name().trim();
                    projectId = item.getProject().getProject_id().trim();
                }
                if (project_name.toLowerCase().indexOf(typedString) != -1 || projectId.toLowerCase().indexOf(typedString) != -1) {
                    searchPro.add(item);
                }
            }
        }
        // debounce: run the server search one second after the last keystroke
        searchCall.removeCallbacks(serachApiCall);
        searchCall.postDelayed(serachApiCall, 1000);
    }

    /**
     * Each fire starts a fresh search: the counter returns to 0 and a new result list becomes the
     * current SEARCH_PROJECT.
     */
    Runnable serachApiCall = new Runnable() {
        @Override
        public void run() {
            // Resetting to 0 here keeps a -1 left by an earlier empty search from blocking this
            // one.
            searchIndex = 0;
            SEARCH_PROJECT = new ArrayList<>();
            getEmployeListSearch(editSearch.getText().toString().trim());
        }
    };

    public void getEmployeListSearch(String typedString) {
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
        ArrayList<JsonObject> projectfilterList = new ArrayList<>();

        HashMap<String, String> jsonElementHashMap = new HashMap<>();
        jsonElementHashMap.put("op", "get_projects");
        jsonElementHashMap.put("global_call", "1");
        jsonElementHashMap.put("search", typedString);
        // Both ids are read without a null guard, so login data must already be loaded when this
        // runs.
        jsonElementHashMap.put("company_id", ConstantData.loginUserData.getData().getUser().getCompany_id());
        jsonElementHashMap.put("user_id", ConstantData.loginUserData.getData().getUser().getUser_id());

        projectfilterList = ConstantData.getDefaultProjectFilter();
        // Captures the list this request will fill. It is compared later to spot superseded
        // responses.
        final ArrayList<ProjectAndType> resultList = SEARCH_PROJECT;
        mAPIService.get_project_filter(jsonElementHashMap, projectfilterList).enqueue(new Callback<ProjectResponce>() {
            @Override
            public void onResponse(Call<ProjectResponce> call, Response<ProjectResponce> response) {
                // A newer search has replaced SEARCH_PROJECT, so this response is dropped without
                // touching the UI. For example, the response for "ab" arriving after the search
                // for "abc" has started is ignored.
                if (resultList != SEARCH_PROJECT) {
                    return;
                }
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            searchIndex++;
                        } else {
                            searchIndex = -1;
                        }
                        if (SEARCH_PROJECT == null) {
                            SEARCH_PROJECT = new ArrayList<>();
                            SEARCH_RESULT = response.body().getData();
                        } else {
                            SEARCH_RESULT = response.body().getData();
                        }
                        for (int j = 0; j < SEARCH_RESULT.size(); j++) {
                            // Adds each result to the shared form list only if contains finds no
                            // equal entry, so repeated searches do not add duplicates.
                            if (ConstantData.projectAllList_form != null) {
                                if (!ConstantData.projectAllList_form.contains(SEARCH_RESULT.get(j))) {
                                    ConstantData.projectAllList_form.add(SEARCH_RESULT.get(j));
                                }
                            }
                            // The "main_activity" screen lists only projects marked as assigned
                            // with "1". Every other screen takes all returned projects.
                            if (whichScreen.equalsIgnoreCase("main_activity")) {
                                ProjectData projectData = SEARCH_RESULT.get(j);
                                if (projectData.getIs_assigned_project().equalsIgnoreCase("1")) {
                                    ProjectAndType projectAndType = new ProjectAndType();
                                    projectAndType.setProject(projectData);
                                    projectAndType.setType(false);
                                    SEARCH_PROJECT.add(projectAndType);
                                }
                            } else {
                                ProjectData projectData3 = SEARCH_RESULT.get(j);
                                ProjectAndType projectAndType = new ProjectAndType();
                                projectAndType.setProject(projectData3);
                                projectAndType.setType(false);
                                SEARCH_PROJECT.add(projectAndType);
                            }
                        }
                        // The local type matches follow the server's projects.
                        for (ProjectAndType item : searchPro) if (item.isType()) SEARCH_PROJECT.add(item);
                        // Draws the results only while the box still has text.
                        if (isApiCallStop) {
                            employeeAdapter(SEARCH_PROJECT);
                        }
                    } else {
                        searchIndex = -1;
                    }
                }
                return;
            }

            @Override
            public void onFailure(Call<ProjectResponce> call, Throwable t) {
                // The progress dialog is stopped and the error shown for any failed request. The
                // search spinner and flag are reset only for the current search.
                stopprogressdialog();
                if (resultList == SEARCH_PROJECT) {
                    SearchProgerss.setVisibility(View.INVISIBLE);
                    isApiCall = false;
                }
                ConstantData.ErrorMessage(ProjectMultiSelectDialog.this, t);
            }
        });
    }

    /**
     * Shows a blocking progress dialog until the response or failure arrives. A success flag of
     * "1" replaces ConstantData.projectAllList, and each project is appended to projectList after
     * the type entries.
     */
    public void getAllProjectList() {
        startprogressdialog();
        mAPIService.get_Allprojects("get_projects", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), "1", ConstantData.getDefaultProjectFilter()).enqueue(new Callback<ProjectResponce>() {
            @Override
            public void onResponse(Call<ProjectResponce> call, Response<ProjectResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful() && response.body().getSuccess().equalsIgnoreCase("1")) {
                    ConstantData.projectAllList = response.body().getData();
                    for (int j = 0; j < ConstantData.projectAllList.size(); j++) {
                        if (ConstantData.projectAllList_form != null) {
                            if (!ConstantData.projectAllList_form.contains(ConstantData.projectAllList.get(j))) {
                                ConstantData.projectAllList_form.add(ConstantData.projectAllList.get(j));
                            }
                        }
                        ProjectData projectData = ConstantData.projectAllList.get(j);
                        // The "schedule" screen keeps only projects whose view_in_schedule is "1".
                        if (whichScreen.equalsIgnoreCase("schedule")) {
                            if (projectData.getView_in_schedule().equalsIgnoreCase("1")) {
                                ProjectAndType projectAndType = new ProjectAndType();
                                projectAndType.setProject(projectData);
                                projectAndType.setType(false);
                                projectList.add(projectAndType);
                            }
                        } else {
                            ProjectAndType projectAndType = new ProjectAndType();
                            projectAndType.setProject(projectData);
                            projectAndType.setType(false);
                            projectList.add(projectAndType);
                        }
                    }
                    employeeAdapter(projectList);
                }
            }

            @Override
            public void onFailure(Call<ProjectResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(ProjectMultiSelectDialog.this, t);
            }
        });
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending debounced search so it does not run after the views are gone.
        searchCall.removeCallbacks(serachApiCall);
        super.onDestroy();
    }

    @Override
    public void hideSoftKeyboard() {
        try {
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
}
