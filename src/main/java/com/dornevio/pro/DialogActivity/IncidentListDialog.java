/*
 * Shows a searchable list of incidents so the user can pick one. onCreate reads the login user and
 * the "whichScreen" extra, builds the views in initView, then calls setData. setData either shows
 * the shared ConstantData.incidentsAllArray cache or fetches it from the server and runs again
 * once the data arrives. Typing in the search box filters the list by project name, incident type
 * name or company incident id, and clearing it restores the full list. clickData receives the
 * chosen incident, passes it to the write-up screen through that screen's static instance, and
 * closes with result code 10.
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

import com.dornevio.pro.Adepter.IncidentDialogAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.IncidentsData;
import com.dornevio.pro.Model.IncidentsResponce;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.NewActivity.NewEmpWriteUpActivity;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncidentListDialog extends BaseActivity {
    TextView txtDataNotFound, cancelbutton, okbutton, textTitle;
    /**
     * Holds the full, unfiltered list behind the search. Once setData runs it is the same object
     * as ConstantData.incidentsAllArray, not a copy of it.
     */
    ArrayList<IncidentsData> DataList;
    int searchIndex = 0;
    String whichScreen = "";
    EditText editSearch;
    IncidentDialogAdapter customerAdapter;
    ListView listView;
    ImageView cancelBtn;
    /**
     * The scroll listener sets this to true when the last row becomes visible; nothing in this
     * class sets it back to false.
     */
    boolean isApiCall;

    User loginUserData;

    private APIService mAPIService;

    public IncidentListDialog() {
        DataList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_dialog);
        try {
            // The whole chain sits inside try, so if any link throws, loginUserData just stays
            // null.
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAPIService = ConstantData.getAPIService();

        Bundle extras = getIntent().getExtras();
        try {
            // If the intent has no extras this throws and whichScreen keeps ""; if the extras lack
            // the key, getString returns null instead.
            whichScreen = extras.getString("whichScreen");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initView must run before setData, because setData and employeeAdapter use listView and
        // txtDataNotFound, which initView looks up.
        initView();
        setData();
    }

    public void setData() {
        // A non-null cache is shown without a request, even when it is empty; only a null cache
        // leads to getIncidentList, whose success callback fills the cache and calls setData
        // again.
        if (ConstantData.incidentsAllArray != null) {
            DataList = ConstantData.incidentsAllArray;
            employeeAdapter(DataList);
        } else {
            getIncidentList();
        }

        // Runs on every setData call, so after a fetch this new listener replaces the earlier one.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Holds when every row from firstVisibleItem to the end is on screen. For example,
                // with 20 rows, first visible 12 and 8 visible, 8 == 20 - 12.
                if (visibleItemCount == totalItemCount - firstVisibleItem && !isApiCall) {
                    isApiCall = true;
                }
            }
        });
    }

    public void clickData(IncidentsData incidentsData) {
        // The incident is written straight into the selectedIncident field of the instance held in
        // NewEmpWriteUpActivity.finalContax, so that instance must be set whenever whichScreen is
        // "employeWritup".
        if (whichScreen.equalsIgnoreCase("employeWritup")) {
            ((NewEmpWriteUpActivity) NewEmpWriteUpActivity.finalContax).selectedIncident = incidentsData;
        }
        setResult(10);
        hideSoftKeyboard();
        finish();
    }

    public void initView() {
        okbutton = findViewById(R.id.SaveBtn);
        cancelbutton = findViewById(R.id.cancel);
        txtDataNotFound = findViewById(R.id.txtDataNotFound);
        textTitle = findViewById(R.id.textTitle);
        cancelBtn = findViewById(R.id.cancelBtn);
        listView = findViewById(R.id.contactList);
        okbutton.setVisibility(View.GONE);
        textTitle.setText("Select Incident");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideSoftKeyboard();
                // Clearing the text fires onTextChanged, which hides this button and shows the
                // full list again.
                editSearch.setText("");
            }
        });
        editSearch = findViewById(R.id.editSearch);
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
                // Text that is only whitespace counts as empty, so "  " shows the full list
                // instead of filtering it.
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearch.getText().toString().trim());
                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    employeeAdapter(DataList);
                }
            }
        });
    }

    /**
     * Builds a new adapter on each call rather than updating the current one; a null or empty list
     * hides the ListView and shows the no-data text.
     */
    public void employeeAdapter(ArrayList<IncidentsData> DataList) {
        if (DataList == null || DataList.isEmpty()) {
            txtDataNotFound.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            txtDataNotFound.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            customerAdapter = new IncidentDialogAdapter(this, DataList);
            listView.setAdapter(customerAdapter);
        }
    }

    public void searchResult(String str) {
        // Matching is a case-insensitive substring test, so "ros" matches the project name
        // "Rosewood Plaza"; the caller has already trimmed str.
        String trim = str.toLowerCase();
        ArrayList arrayList = new ArrayList();
        if (DataList != null) {
            for (int i = 0; i < DataList.size(); i++) {
                IncidentsData contact = DataList.get(i);
                String trim2 = contact.getProject_name().trim();
                String trim4 = contact.getIncident_type_name().trim();
                String trim5 = contact.getCompany_incident_id().trim();

                if (trim2.toLowerCase().indexOf(trim) != -1 || trim5.toLowerCase().indexOf(trim) != -1 || trim4.toLowerCase().indexOf(trim) != -1) {
                    arrayList.add(contact);
                }
            }
        }
        // The matches go into a new list, so DataList itself is never narrowed and clearing the
        // search can restore it.
        employeeAdapter(arrayList);
    }

    public void getIncidentList() {
        startprogressdialog();
        // Reads company and user ids through ConstantData.loginUserData directly, so that chain
        // must be populated before this request.
        mAPIService.get_incidents_all("get_incidents", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id()).enqueue(new Callback<IncidentsResponce>() {
            @Override
            public void onResponse(Call<IncidentsResponce> call, Response<IncidentsResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    // When success is not "1", only the progress dialog closes; neither the list
                    // nor the no-data view is updated.
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        // Saving to the shared cache lets later openings of this dialog skip the
                        // request.
                        ConstantData.incidentsAllArray = response.body().getData();
                        setData();
                    }
                }
            }

            @Override
            public void onFailure(Call<IncidentsResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(IncidentListDialog.this, t);
            }
        });
    }

    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }

    public void hideSoftKeyboard() {
        try {
            // With no focused view there is no window token, so nothing is done; each step is
            // wrapped so that a failure only prints a stack trace.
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
