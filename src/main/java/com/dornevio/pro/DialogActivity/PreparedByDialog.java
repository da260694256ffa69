/*
 * Shows a searchable list of employees so the user can pick one, for example a "prepared by"
 * person. onCreate reads the screen mode, the preselected user id and that user's name from the
 * extras, then clears the shared ConstantData.employeesAllList cache so that a directory fetch
 * always follows. setData drops archived entries from the fetched list and re-adds the preselected
 * person as an "(Archived)" entry when the list no longer contains them. The search box filters by
 * first name, last name or company. clickData hands the choice to the OSHA event screen in that
 * mode and closes with result code 10.
 */
package com.dornevio.pro.DialogActivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dornevio.pro.Adepter.EmployeeNotesDialogAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.EmployeeData;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreparedByDialog extends BaseActivity {
    TextView txtDataNotFound, cancelbutton, okbutton, textTitle;
    /**
     * After setData this is the same object as ConstantData.employeesAllList, so the placeholder
     * added in setData also lands in the shared cache.
     */
    ArrayList<Employee> employeeList;
    int searchIndex = 0;
    String whichScreen = "";
    EditText editSearch;
    EmployeeNotesDialogAdapter customerAdapter;
    ListView listView;
    ImageView cancelBtn;
    boolean isApiCall;
    User loginUserData;
    ArrayList<Employee> SEARCH_EMPLOYEE;

    /**
     * Identify the person already chosen by the caller, so that person stays selectable even when
     * the directory no longer lists them.
     */
    String userId = "", addedName = "";


    /**
     * Set as soon as any entry has the preselected user id; it is never cleared, so a later
     * setData pass keeps the earlier result.
     */
    boolean flag = false;

    private APIService mAPIService;

    public PreparedByDialog() {
        employeeList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_dialog);
        try {
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAPIService = ConstantData.getAPIService();

        Bundle extras = getIntent().getExtras();
        try {
            // This screen reads its mode from the "screen" extra. If that value is missing,
            // whichScreen falls back to "", so the default title is shown.
            whichScreen = extras.getString("screen", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A missing key gives null; equalsIgnoreCase(null) then returns false for every entry,
            // so flag stays false.
            userId = extras.getString("prepareId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            addedName = extras.getString("addedBy");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing the cache makes setData take the fetch branch on every opening, so the
        // filtering below always works on freshly downloaded data.
        ConstantData.employeesAllList = null;
        initView();
        setData();
    }

    public void setData() {
        if (ConstantData.employeesAllList != null) {
            for (int i = 0; i < ConstantData.employeesAllList.size(); i++) {
                // This is a case-sensitive substring test on the last name. For example, [Lee,
                // Smith Archived, Ray Archived, Kim] loses index 1, "Ray Archived" moves into
                // index 1 and is removed next, leaving [Lee, Kim].
                if ((ConstantData.employeesAllList.get(i).getLast_name().contains("Archived"))) {
                    ConstantData.employeesAllList.remove(i);
                    // stay on this index, the next entry has shifted into it
                    i--;
                }
            }


            for (int i = 0; i < ConstantData.employeesAllList.size(); i++) {
                // Ids that differ only in letter case still count as present.
                if (ConstantData.employeesAllList.get(i).getUser_id().equalsIgnoreCase(userId)) {
                    flag = true;
                }
            }

            employeeList = ConstantData.employeesAllList;
            try {
                if (!flag) {
                    if (addedName != null) {
                        // Splits on single spaces: "Ana Ruiz" gives first name "Ana" and last name
                        // "Ruiz (Archived)". A one-word name throws on parts[1], the catch absorbs
                        // it, and no placeholder is added; a third word is dropped.
                        String[] parts = addedName.split(" ");
                        Employee employee = new Employee();
                        employee.setFirst_name(parts[0]);
                        employee.setLast_name(parts[1] + " (Archived)");
                        employee.setUser_id(userId);
                        // Appended at the end of the list, so the placeholder shows as the last
                        // row.
                        employeeList.add(employee);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            employeeAdapter(employeeList);
        } else {
            getDirectoryList();
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Holds when the remaining rows all fit on screen, for example total 30, first
                // visible 25 and 5 visible.
                if (visibleItemCount == totalItemCount - firstVisibleItem && !isApiCall) {
                    isApiCall = true;
                }
            }
        });
    }

    public void getDirectoryList() {
        startprogressdialog();
        // The request asks only for directory type "2", with empty group and service filters and
        // status "0".
        ArrayList<String> types = new ArrayList<>();
        types.add("2");
        ArrayList<JsonObject> post_data = new ArrayList<>();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("group", "");
        jsonObject.addProperty("service", "");
        jsonObject.addProperty("status", "0");
        post_data.add(jsonObject);

        Call<EmployeeData> call = mAPIService.getAlldirectories("get_directories",
                types, post_data, ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id());

        call.enqueue(new Callback<EmployeeData>() {
            @Override
            public void onResponse(Call<EmployeeData> call, Response<EmployeeData> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    // A null data list counts as failure here; the return skips the no-data call
                    // below, so the list that setData displayed stays on screen.
                    if (response.body().getSuccess().equalsIgnoreCase("1") && response.body().getData() != null) {
                        ConstantData.employeesAllList = response.body().getData();
                        setData();
                        return;
                    }
                }
                // Reached on an HTTP error or an unsuccessful body, so the dialog shows the
                // no-data message.
                employeeAdapter(null);
            }

            @Override
            public void onFailure(Call<EmployeeData> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(PreparedByDialog.this, t);
            }
        });
    }

    public void clickData(Employee employee) {
        // In "osha_event" mode the employee is written into the instance held in
        // AddOshaEvent.finalContex, which must be set; other modes only set result code 10 and
        // close.
        if (whichScreen.equalsIgnoreCase("osha_event")) {
            ((AddOshaEvent) AddOshaEvent.finalContex).selectedEmployee = employee;
        }
        setResult(10);
        hideSoftKeyboard();
        finish();
    }

    public void initView() {
        okbutton = (TextView) findViewById(R.id.SaveBtn);
        cancelbutton = (TextView) findViewById(R.id.cancel);
        txtDataNotFound = (TextView) findViewById(R.id.txtDataNotFound);
        textTitle = (TextView) findViewById(R.id.textTitle);
        cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
        listView = (ListView) findViewById(R.id.contactList);
        okbutton.setVisibility(View.GONE);
        // crew_sheet, subContracte and osha_event share the "Select Employee" title; workOrder
        // gets its own title.
        if (whichScreen.equalsIgnoreCase("crew_sheet") || whichScreen.equalsIgnoreCase("subContracte")) {
            textTitle.setText("Select Employee");
        } else if (whichScreen.equalsIgnoreCase("workOrder")) {
            textTitle.setText("Select Issued By Person");
        } else if (whichScreen.equalsIgnoreCase("osha_event")) {
            textTitle.setText("Select Employee");
        } else {
            textTitle.setText("Select Prepared By");
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideSoftKeyboard();
                editSearch.setText("");
            }
        });
        // Looked up after the clear listener is attached, which works because that listener reads
        // editSearch only when clicked.
        editSearch = (EditText) findViewById(R.id.editSearch);
        okbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

            }
        });
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Text that is only whitespace counts as empty and restores the full list.
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearch.getText().toString().trim());
                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    // The full list includes any archived placeholder that setData added.
                    employeeAdapter(employeeList);
                }
            }
        });
    }


    public void employeeAdapter(ArrayList<Employee> employeeList) {
        if (employeeList == null || employeeList.isEmpty()) {
            txtDataNotFound.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            txtDataNotFound.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A new adapter is built on each call; a null or empty list shows the no-data text
            // instead.
            customerAdapter = new EmployeeNotesDialogAdapter(this, employeeList);
            listView.setAdapter(customerAdapter);
        }
    }

    public void searchResult(String str) {
        // The caller passes non-empty trimmed text, and matching is a case-insensitive substring
        // test.
        String trim = str.toLowerCase();
        ArrayList arrayList = new ArrayList();
        if (employeeList != null) {
            for (int i = 0; i < employeeList.size(); i++) {
                Employee contact = employeeList.get(i);
                String trim2 = contact.getFirst_name().trim();
                String trim3 = contact.getLast_name().trim();
                String trim4 = "";
                try {
                    // If the company lookup fails, trim4 stays "", which never contains the
                    // non-empty search text, so company cannot cause a match.
                    trim4 = contact.getCompany().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For example, searching "ru" matches the placeholder's last name "Ruiz
                // (Archived)", so archived picks can be found too.
                if (trim2.toLowerCase().indexOf(trim) != -1 || trim3.toLowerCase().indexOf(trim) != -1 || trim4.toLowerCase().indexOf(trim) != -1) {
                    arrayList.add(contact);
                }
            }
        }
        employeeAdapter(arrayList);
    }

    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }

    public void hideSoftKeyboard() {
        try {
            // With no focused view there is no window token, so nothing happens; a failure in any
            // step only prints a stack trace.
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = null;
                try {
                    inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                } catch (Exception serviceError) {
                    serviceError.printStackTrace();
                }

                try {
                    inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception hideError) {
                    hideError.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
