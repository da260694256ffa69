/*
 * Shows the company's employee write-ups as a scrolling list in three modes: the plain list, a
 * text search, and a filter set in a side drawer (employees, date range, discipline type,
 * occurrence). All three modes use the same get_employee_writeups request, and each keeps its own
 * page counter, index, searchIndex or filterIndex. A counter moves up by one after each non-empty
 * page and becomes -1 on an empty page, a server failure flag or a failed call, which ends loading
 * for that mode. The scroll listener chooses which mode loads next. The plain list is kept in
 * ConstantData.writesUpArray, so a later screen can show it again without a request.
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
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import com.dornevio.pro.Adepter.StatusDialogAdapter;
import com.dornevio.pro.Adepter.WritesUpsAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.Types;
import com.dornevio.pro.Model.WriteUpsResponce;
import com.dornevio.pro.Model.WritesUpsData;
import com.dornevio.pro.NewActivity.NewEmpWriteUpActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * menuModule, mAPIService, isBaseOpen, activity, dateFormatter, serverDateFormate and the progress
 * dialog calls are not declared here; they are used as members inherited from BaseActivity.
 */
public class EmployeeWriteUpActivity extends BaseActivity {
    TextView AddBtn;
    EditText editSearch;
    TextView txtDataNotFound;
    ImageView filterBtn, cancelBtn;
    ProgressBar SearchProgerss;
    private Spinner spinnerType, spinnerDisciplineType;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    WritesUpsAdapter adapter;
    DrawerLayout mDrawer;
    LinearLayout drowerview;
    TextView resetBtn, applyBtn, txtFilterEmployee;
    private TextView txtFilterStartDate, txtFilterEndDate;
    CustomSwipeRefreshLayout refreshEmployee;
    private TextView txtFilterType, txtDisciplineType;
    String directary_id;
    private DatePickerDialog startDatePickerDialog, EndDatePickerDialog;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Page numbers sent as the page argument of each request: 0 asks for the first page, each
     * non-empty reply adds one, and -1 makes the matching loader return at once.
     */
    int index = 0, searchIndex = 0;
    public int filterIndex = 0;
    /**
     * Chooses the scroll mode when the search box is empty: true loads further pages with
     * getEmployeListfilter and the saved filterData, false loads the plain list.
     */
    public boolean isFilter = false;
    /**
     * Employees picked in the directory picker. The filter label and the comma-separated user_id
     * list sent on Apply are both built from this map.
     */
    HashMap<String, Employee> employeeHashMap = new HashMap<>();


    /**
     * Written by the scroll listener on each downward scroll and used only in its test for
     * reaching the end of the list.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Set while a list request is running, so the scroll listener and pull-to-refresh do not send
     * a second request.
     */
    boolean isApiCall;

    /**
     * Pages of search and filter results joined together. Each is shown instead of the shared
     * plain list while its mode is active.
     */
    ArrayList<WritesUpsData> SEARCH_EMPLOYEE;
    public ArrayList<WritesUpsData> FILTER_EMPLOYEE;

    /**
     * Position 0 of each list is a placeholder added by setDataSpiner, so a spinner position can
     * be used directly as an index into these lists.
     */
    ArrayList<Types> writeupOccurrenceList = new ArrayList<>();
    ArrayList<Types> writeupDisciplineList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_writeup);

        // getExtras returns null when the caller sent no extras. The getBoolean or getString call
        // then throws, the catch ignores it, isFilter stays false and directary_id stays null.
        Bundle bundle = getIntent().getExtras();

        try {
            isFilter = bundle.getBoolean("isFilter");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            directary_id = bundle.getString("directary_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // findview must run before the permission check, because it is where menuModule is loaded
        // through getModule.
        findview();
        if (menuModule.getCan_read().equalsIgnoreCase("1")) {
            // When the caller asks for a filter, the first request carries only the employee id.
            // Scrolling then keeps paging with that same payload, because getEmployeListfilter
            // saves it in filterData.
            if (isFilter) {
                ArrayList<JsonObject> filterData = new ArrayList<>();
                JsonObject mJosnObj = new JsonObject();
                mJosnObj.addProperty("employee", directary_id);
                filterData.add(mJosnObj);
                getEmployeListfilter(filterData);
            } else {
                // When the shared list already holds rows, they are shown without a request. index
                // is set from the cached size through findIndexOfRecord, so scrolling continues
                // paging from there.
                if (ConstantData.writesUpArray != null) {
                    if (ConstantData.writesUpArray.size() == 0) {
                        getEmployeList();
                    } else {
                        index = findIndexOfRecord(ConstantData.writesUpArray.size());
                        employeeAdapter(ConstantData.writesUpArray);
                    }
                } else {
                    getEmployeList();
                }
            }


            editSearch.setEnabled(true);

        } else {
            editSearch.setEnabled(false);
            AlartMsg(ConstantData.DontAccessMsg + "Employee Write Up Module");
        }
    }

    public void findview() {
        menuModule = getModule(ConstantData.employee_writeups);
        mDrawer = findViewById(R.id.drawer_layout);
        drowerview = findViewById(R.id.drowerview);
        filterBtn = findViewById(R.id.filterBtn);
        // Toggles the filter drawer on the right edge. Reset and Apply both close it again with
        // closeDrawers.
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

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText("Employee Write-Up's");
        editSearch = (EditText) findViewById(R.id.editSearchlbl);
        txtDataNotFound = (TextView) findViewById(R.id.txtDataNotFound);

        resetBtn = (TextView) findViewById(R.id.resetBtn);
        applyBtn = (TextView) findViewById(R.id.applyBtn);
        txtFilterEmployee = (TextView) findViewById(R.id.txtFilterEmployee);

        SearchProgerss = findViewById(R.id.SearchProgerss);
        cancelBtn = findViewById(R.id.canceltext);
        recyclerView = findViewById(R.id.employeeList);
        filterBtn = findViewById(R.id.filterBtn);
        txtFilterStartDate = findViewById(R.id.txtFilterStartDate);
        txtFilterEndDate = findViewById(R.id.txtFilterEndDate);
        spinnerDisciplineType = findViewById(R.id.spinnerDisciplineType);
        txtDisciplineType = findViewById(R.id.txtDisciplineType);

        spinnerType = findViewById(R.id.spinnerType);
        txtFilterType = findViewById(R.id.txtFilterType);

        refreshEmployee = (CustomSwipeRefreshLayout) findViewById(R.id.refreshEmployee);
        refreshEmployee.setRefreshMode(2);
        refreshEmployee.enableTopProgressBar(false);
        refreshEmployee.setKeepTopRefreshingHead(false);
        refreshEmployee.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is ignored while a request is running, so it cannot reset index
                // to 0 in the middle of loading a page.
                if (!isApiCall) {
                    refreshView();
                }

            }
        });
        // Both date dialogs are created by setStartDateTimeField and setEndDateTimeField at the
        // end of findview. Reset builds them again, which also removes the min and max date limits
        // the pickers set on each other.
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
        AddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuModule.getCan_write().equalsIgnoreCase("1")) {
                    // isBaseOpen stops a double tap from opening two add screens. It is set before
                    // the launch and is not cleared in this class. Request code 71 sends the
                    // result to onActivityResult, which reloads the list.
                    if (!isBaseOpen) {
                        isBaseOpen = true;
                        Intent jj = new Intent(EmployeeWriteUpActivity.this, NewEmpWriteUpActivity.class);
                        startActivityForResult(jj, 71);
                    }
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "Employee Write Up Module");
                }
            }
        });
        txtFilterEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    // The picker is given this activity's own map object, so it starts from the
                    // current selection. onActivityResult takes the map back from
                    // ConstantData.seletedHashMap.
                    ConstantData.seletedHashMap = employeeHashMap;
                    Intent jj = new Intent(EmployeeWriteUpActivity.this, SelectDirectory.class);
                    jj.putExtra("selectedSpiner", "employee");
                    jj.putExtra("isEdit", true);
                    startActivityForResult(jj, 100);
                }
            }
        });
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears every filter input and the employee label, then shows the shared plain
                // list again with no request.
                txtFilterStartDate.setText("");
                txtFilterEndDate.setText("");
                spinnerType.setSelection(0);
                spinnerDisciplineType.setSelection(0);
                employeeHashMap.clear();
                employeeSelected();

                // filterData is replaced with a payload whose employee value is empty, and not
                // emptied. Plain-list and search requests send filterData as well, so this clears
                // the old criteria for them too.
                ArrayList<JsonObject> filterData = new ArrayList<>();
                JsonObject mJosnObj = new JsonObject();
                mJosnObj.addProperty("employee", "");
                filterData.add(mJosnObj);
                EmployeeWriteUpActivity.this.filterData = filterData;
                isFilter = false;
                employeeAdapter(ConstantData.writesUpArray);

                setStartDateTimeField();
                setEndDateTimeField();

                mDrawer.closeDrawers();
            }
        });
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The To-before-From check runs only when both parsed values are non-zero, so
                    // a filter with one date or none is still accepted. A parse exception is
                    // caught, and Apply goes on without the check.
                    long fromtime = ConstantData.getDateToMillis(serverDateFormate, txtFilterStartDate.getText().toString().trim());
                    long totime = ConstantData.getDateToMillis(serverDateFormate, txtFilterEndDate.getText().toString().trim());
                    if (fromtime != 0 && totime != 0) {
                        if (totime < fromtime) {
                            Toast.makeText(EmployeeWriteUpActivity.this, "To date should be greater than From date", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Position 0 is the placeholder, which sends an empty string meaning no discipline
                // or occurrence filter. Discipline uses the item key and occurrence uses the type
                // id, so custom discipline items set both fields.
                int in1 = spinnerDisciplineType.getSelectedItemPosition();
                String discipline_type = "";
                if (in1 != 0) {
                    discipline_type = writeupDisciplineList.get(in1).getKey();
                }
                int in = spinnerType.getSelectedItemPosition();
                String occurrence_type = "";
                if (in != 0) {
                    occurrence_type = writeupOccurrenceList.get(in).getType_id();
                }


                try {
                    activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_filter_Applied);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Starts the filter over from page 0 with an empty result list. Without this, an
                // old filterIndex of -1 would make getEmployeListfilter return at once, and new
                // pages would be added after the old results.
                isFilter = true;
                filterIndex = 0;
                if (FILTER_EMPLOYEE != null) {
                    FILTER_EMPLOYEE.clear();
                }

                // Joins the selected user ids with commas and no spaces. For example, users 12 and
                // 40 give "12,40". The order follows HashMap key iteration, not the order in which
                // employees were picked.
                String employee = "";
                if (employeeHashMap.size() != 0) {
                    for (String key : employeeHashMap.keySet()) {
                        Employee employee1 = employeeHashMap.get(key);

                        if (employee.equalsIgnoreCase("")) {
                            employee = employee1.getUser_id();
                        } else {
                            employee = employee + "," + employee1.getUser_id();
                        }
                    }

                }
                // The filter is sent as a one-element array of a JSON object. Dates are converted
                // from the displayed format with convvertDateTommddyyyy before sending.
                ArrayList<JsonObject> filterData = new ArrayList<>();
                JsonObject mJosnObj = new JsonObject();
                mJosnObj.addProperty("employee", employee);
                mJosnObj.addProperty("start_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, txtFilterStartDate.getText().toString().trim()));
                mJosnObj.addProperty("end_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, txtFilterEndDate.getText().toString().trim()));
                mJosnObj.addProperty("discipline_type", discipline_type);
                mJosnObj.addProperty("occurrence_type", occurrence_type);
                filterData.add(mJosnObj);


                getEmployeListfilter(filterData);
                mDrawer.closeDrawers();
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Non-blank text starts the delayed search, and the clear button shows. Blank text
                // shows the shared plain list again, even while a filter is active.
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearch.getText().toString().trim());
                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    searchCall.removeCallbacks(serachApiCall);
                    employeeAdapter(ConstantData.writesUpArray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
                hideSoftKeyboard();
            }
        });
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. A page loads when the first visible position
                // plus the visible count reaches the total. For example, 5 rows visible from
                // position 20 out of 25 gives 25 ≥ 25, so the next page is requested.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Search text takes priority over the filter, and the filter takes priority
                    // over the plain list. Each mode stops loading once its own counter is -1.
                    if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                        if (!isApiCall && searchIndex != -1 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getEmployeListSearch(editSearch.getText().toString());
                        }
                    } else if (isFilter) {
                        if (!isApiCall && filterIndex != -1 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getEmployeListfilter(filterData);
                        }
                    } else {
                        if (!isApiCall && index != -1 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getEmployeList();
                        }
                    }
                }
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard Search key only hides the keyboard. The search itself is started by
                // the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    hideSoftKeyboard();

                    return true;
                }
                return false;
            }
        });

        // The spinner data must be loaded before the listeners below and before Apply, because
        // they look up the lists by spinner position.
        setDataSpiner();
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int in, long arg3) {

                // Mirrors the chosen occurrence name in the visible text field. The placeholder at
                // position 0 shows as blank.
                if (in != 0) {
                    txtFilterType.setText("" + writeupOccurrenceList.get(in).getName());
                } else {
                    txtFilterType.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinnerDisciplineType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int in, long arg3) {

                if (in != 0) {
                    txtDisciplineType.setText("" + writeupDisciplineList.get(in).getName());
                } else {
                    txtDisciplineType.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The text fields act as the visible controls. Tapping one opens the hidden spinner behind
        // it with performClick.
        txtDisciplineType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerDisciplineType.performClick();
            }
        });
        txtFilterType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerType.performClick();
            }
        });
        setStartDateTimeField();
        setEndDateTimeField();
    }

    /**
     * Builds the occurrence and discipline option lists from the types stored in the login data.
     * The saved preference JSON is parsed again first, so any change written by the list requests
     * is picked up.
     */
    public void setDataSpiner() {
        ConstantData.getData(this);

        Gson gson = new Gson();
        try {
            // A parse failure is only logged. The getTypes call below then reads whatever
            // ConstantData.loginUserData already holds.
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        writeupOccurrenceList = new ArrayList<>();
        writeupDisciplineList = new ArrayList<>();

        ArrayList<Types> typesArrayList = ConstantData.loginUserData.getData().getTypes();
        Types types = new Types();
        types.setName("Select Discipline Type");
        writeupDisciplineList.add(types);

        types = new Types();
        types.setName("Select Occurrence");
        writeupOccurrenceList.add(types);


        // Sorts each type into a list by its type string, compared without regard to case. Types
        // of any other kind are skipped.
        for (int i = 0; i < typesArrayList.size(); i++) {
            types = typesArrayList.get(i);
            if (types.getType().equalsIgnoreCase("writeup_occurrence")) {
                writeupOccurrenceList.add(types);
            } else if (types.getType().equalsIgnoreCase("writeup_discipline")) {
                writeupDisciplineList.add(types);
            }
        }

        StatusDialogAdapter customAdapter = new StatusDialogAdapter(this, writeupOccurrenceList);
        spinnerType.setAdapter(customAdapter);


        StatusDialogAdapter customDisciplineAdapter = new StatusDialogAdapter(this, writeupDisciplineList);
        spinnerDisciplineType.setAdapter(customDisciplineAdapter);


        // Custom discipline items are added to the same list object that was just given to the
        // discipline adapter. Each gets its item id as both key and type id, so Apply can read its
        // key.
        if (ConstantData.WriteUpDisciplineCustumDataArrayList != null) {
            for (int i = 0; i < ConstantData.WriteUpDisciplineCustumDataArrayList.size(); i++) {
                types = new Types();
                types.setKey(ConstantData.WriteUpDisciplineCustumDataArrayList.get(i).getItem_id());
                types.setName(ConstantData.WriteUpDisciplineCustumDataArrayList.get(i).getName());
                types.setType_id(ConstantData.WriteUpDisciplineCustumDataArrayList.get(i).getItem_id());
                types.setType_id(ConstantData.WriteUpDisciplineCustumDataArrayList.get(i).getItem_id());
                writeupDisciplineList.add(types);

            }
        }


    }

    /**
     * Builds the From date dialog starting on today. A chosen date becomes the lowest date the To
     * dialog allows, so the To date cannot be picked before the From date.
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

    private void setEndDateTimeField() {

        Calendar newCalendar = Calendar.getInstance();
        EndDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtFilterEndDate.setText(dateFormatter.format(newDate.getTime()));
                // A chosen To date becomes the highest date the From dialog allows, which keeps
                // the two pickers in order.
                startDatePickerDialog.getDatePicker().setMaxDate(newDate.getTimeInMillis());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The handler and runnable are fields, so searchResult can cancel a pending search with the
     * same runnable object.
     */
    Handler searchCall = new Handler();
    Runnable serachApiCall = new Runnable() {
        @Override
        public void run() {
            // Each new search starts at page 0 with a new result list. The text is read when the
            // runnable fires, so the latest text is used.
            searchIndex = 0;
            SEARCH_EMPLOYEE = new ArrayList<>();
            getEmployeListSearch(editSearch.getText().toString().trim());
        }
    };

    // Debounces typing: the search request runs one second after the last change.
    public void searchResult(String filter) {
        searchCall.removeCallbacks(serachApiCall);
        searchCall.postDelayed(serachApiCall, 1000);

    }

    /**
     * Opens the write-up in edit mode by its writeup_id. The same request code 71 as Add makes a
     * result code of 10 reload the list. isBaseOpen blocks a second launch while the editor is
     * opening.
     */
    public void clickForEdit(WritesUpsData writesUpsData, int pos) {
        if (!isBaseOpen) {
            try {
                activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                isBaseOpen = true;
                Intent jj = new Intent(EmployeeWriteUpActivity.this, NewEmpWriteUpActivity.class);
                jj.putExtra("isEdit", true);
                jj.putExtra("id", writesUpsData.getWriteup_id());
                startActivityForResult(jj, 71);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The last filter payload. It is sent with search, filter and getsearchResponse requests and is replaced only by
     * getEmployeListfilter and Reset.
     */
    public ArrayList<JsonObject> filterData = new ArrayList<>();
    Gson gson = new Gson();

    /**
     * Shows the given list, and shows the not-found text instead of the list when it is empty. The
     * adapter is created on the first call, and later calls pass the whole list to its loadMore. A
     * null list starts a plain-list request instead.
     */
    public void employeeAdapter(ArrayList<WritesUpsData> writesUpsDataArrayList) {

        if (writesUpsDataArrayList != null) {
            if (writesUpsDataArrayList.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                txtDataNotFound.setVisibility(View.GONE);

            } else {
                recyclerView.setVisibility(View.GONE);
                txtDataNotFound.setVisibility(View.VISIBLE);
            }

            if (adapter == null) {
                adapter = new WritesUpsAdapter(this, writesUpsDataArrayList, EmployeeWriteUpActivity.this);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.loadMore(writesUpsDataArrayList);
                adapter.notifyItemInserted(writesUpsDataArrayList.size());
            }
        } else {
            getEmployeList();
        }
        try {
            // The progress dialog is closed on every call, including when a null list has just
            // started a request.
            stopprogressdialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Code 71 (add or edit) with result 10 reloads the list from page 0. Code 100 (directory
        // picker) with result 10 takes the picked employees.
        switch (requestCode) {
            case 71:
                if (resultCode == 10) {
                    refreshView();
                }
                break;
            case 100:
                if (resultCode == 10) {
                    // The picked map is taken over, and the shared field gets a new map. The next
                    // picker launch then does not write into this activity's selection until it is
                    // handed over again.
                    employeeHashMap = ConstantData.seletedHashMap;
                    ConstantData.seletedHashMap = new HashMap<>();
                    employeeSelected();
                }
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the employee label: one or two selected names joined with ", ", three or more as a
     * count such as "3 Selected", and an empty string when nothing is selected.
     */
    public void employeeSelected() {
        if (employeeHashMap.size() != 0) {
            if (employeeHashMap.size() <= 2) {
                String employee = "";
                for (String key : employeeHashMap.keySet()) {
                    Employee employee1 = employeeHashMap.get(key);

                    if (employee.equalsIgnoreCase("")) {
                        employee = employee1.getDisplay_name();
                    } else {
                        employee = employee + ", " + employee1.getDisplay_name();
                    }
                }
                txtFilterEmployee.setText(employee);
            } else {
                txtFilterEmployee.setText(employeeHashMap.size() + " Selected");
            }
        } else {
            txtFilterEmployee.setText("");
        }
    }

    /**
     * Loads the next page of the plain list into ConstantData.writesUpArray and shows it. Nothing
     * is sent while index is -1. refreshView sets index back to 0.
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
        // The request sends an empty search string with an empty filter list. The fixed 25 is the
        // last argument.
        mAPIService.get_employee_writeups("get_employee_writeups", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), index, "", new ArrayList<JsonObject>(), 25).enqueue(new Callback<WriteUpsResponce>() {
            @Override
            public void onResponse(Call<WriteUpsResponce> call, Response<WriteUpsResponce> response) {
                stopprogressdialog();
                isApiCall = false;
                refreshEmployee.refreshComplete();
                // A reply that is not successful leaves index as it was, so the next scroll sends
                // the same page again. A success flag other than "1" ends paging.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            index++;
                        } else {
                            index = -1;
                        }
                        try {
                            // The company date format from the reply is stored in
                            // ConstantData.time_formate and the login settings. The login data is
                            // then written back to LOGIN_PREF_DATA as JSON. Any failure here is
                            // caught and does not affect the list update.
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The first page becomes the shared list, and later pages are added to its
                        // end. Because the list is shared, another screen can show it again.
                        if (ConstantData.writesUpArray == null) {
                            ConstantData.writesUpArray = new ArrayList<>();
                            ConstantData.writesUpArray = response.body().getData();

                        } else {
                            ConstantData.writesUpArray.addAll(response.body().getData());
                        }
                        employeeAdapter(ConstantData.writesUpArray);

                    } else {
                        index = -1;
                    }
                }

            }

            @Override
            public void onFailure(Call<WriteUpsResponce> call, Throwable t) {
                isApiCall = false;
                refreshEmployee.refreshComplete();
                stopprogressdialog();
                // A failed call sets index to -1, which stops all further plain-list loading until
                // refreshView sets it back to 0.
                index = -1;
                ConstantData.ErrorMessage(EmployeeWriteUpActivity.this, t);
            }
        });
    }


    /**
     * Loads the next page of search results for the given text. The saved filterData is sent too,
     * so an active filter also narrows the search. A search event is recorded first, even when
     * searchIndex is -1 and nothing is sent.
     */
    public void getEmployeListSearch(String text) {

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
        final ArrayList<WritesUpsData> requestList = SEARCH_EMPLOYEE;
        mAPIService.get_employee_writeups("get_employee_writeups", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), searchIndex, text.trim(), filterData, 25).enqueue(new Callback<WriteUpsResponce>() {
            @Override
            public void onResponse(Call<WriteUpsResponce> call, Response<WriteUpsResponce> response) {
                if (requestList != SEARCH_EMPLOYEE) {
                    return;
                }
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                refreshEmployee.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            searchIndex++;
                        } else {
                            searchIndex = -1;
                        }
                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The first page becomes SEARCH_EMPLOYEE, and later pages are added to its
                        // end. The delayed search runnable sets this list again for each new term.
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
            public void onFailure(Call<WriteUpsResponce> call, Throwable t) {
                if (requestList != SEARCH_EMPLOYEE) {
                    return;
                }
                isApiCall = false;
                refreshEmployee.refreshComplete();
                SearchProgerss.setVisibility(View.INVISIBLE);
                searchIndex = -1;
                ConstantData.ErrorMessage(EmployeeWriteUpActivity.this, t);
            }
        });

    }

    /**
     * Sends the given filter payload for page filterIndex, together with the current search text.
     * Apply resets filterIndex and FILTER_EMPLOYEE first, so a new filter starts clean.
     */
    public void getEmployeListfilter(final ArrayList<JsonObject> filterdata) {

        // The progress dialog opens before the -1 check, so the early return closes it again.
        startprogressdialog();

        try {
            if (filterIndex == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The payload is saved before the request, so the scroll listener can ask for the next
        // page with the same criteria.
        this.filterData = filterdata;
        isApiCall = true;
        mAPIService.get_employee_writeups("get_employee_writeups", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), filterIndex, editSearch.getText().toString(), this.filterData, 25).enqueue(new Callback<WriteUpsResponce>() {
            @Override
            public void onResponse(Call<WriteUpsResponce> call, Response<WriteUpsResponce> response) {
                isApiCall = false;
                stopprogressdialog();
                refreshEmployee.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            filterIndex++;
                        } else {
                            filterIndex = -1;
                        }
                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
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
            public void onFailure(Call<WriteUpsResponce> call, Throwable t) {
                isApiCall = false;
                refreshEmployee.refreshComplete();
                stopprogressdialog();
                filterIndex = -1;
                ConstantData.ErrorMessage(EmployeeWriteUpActivity.this, t);
            }
        });
    }

    /**
     * Pages the plain list the same way as getEmployeList, adding to ConstantData.writesUpArray.
     * It opens no progress dialog and does not end the pull-to-refresh animation.
     */
    public void getsearchResponse() {

        try {
            if (index == -1) {
                stopprogressdialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        isApiCall = true;
        mAPIService.get_employee_writeups("get_employee_writeups", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), index, "", filterData, 25).enqueue(new Callback<WriteUpsResponce>() {
            @Override
            public void onResponse(Call<WriteUpsResponce> call, Response<WriteUpsResponce> response) {
                isApiCall = false;
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            index++;
                        } else {
                            index = -1;
                        }
                        try {
                            ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                            ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                            ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (ConstantData.writesUpArray == null) {
                            ConstantData.writesUpArray = new ArrayList<>();
                            ConstantData.writesUpArray = response.body().getData();

                        } else {
                            ConstantData.writesUpArray.addAll(response.body().getData());
                        }
                        employeeAdapter(ConstantData.writesUpArray);

                    } else {
                        index = -1;
                    }
                }

            }

            @Override
            public void onFailure(Call<WriteUpsResponce> call, Throwable t) {
                isApiCall = false;
                stopprogressdialog();
                index = -1;
                ConstantData.ErrorMessage(EmployeeWriteUpActivity.this, t);
            }
        });
    }

    /**
     * Empties the shared list and sets index to 0, so getEmployeList loads from the first page
     * again. Without read permission it shows the no-access message and changes nothing.
     */
    public void refreshView() {
        if (menuModule.getCan_read().equalsIgnoreCase("1")) {
            ConstantData.writesUpArray = null;
            index = 0;
            getEmployeList();
        } else {
            AlartMsg(ConstantData.DontAccessMsg + "Employee Write Up Module");
        }
    }

}
