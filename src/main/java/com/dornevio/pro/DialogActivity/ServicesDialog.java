/*
 * Shows a searchable list of service entries as a dialog-style activity and lets the user confirm
 * or drop changes to a shared selection map. onCreate copies the global selection, builds the
 * views, then setData fills the list. It uses the cached ConstantData.serviceDatas, or fetches the
 * list through getService when that cache is null. Typing filters the loaded list by name or note,
 * and every list shown goes through employeeAdapter. OK writes the working map back to
 * ConstantData with result code 10; Cancel and Back close without touching it.
 */
package com.dornevio.pro.DialogActivity;

import android.app.Activity;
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

import com.dornevio.pro.Adepter.ServiceAdapterDialog;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.ServiceData;
import com.dornevio.pro.Model.ServiceResponce;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicesDialog extends BaseActivity {

    TextView textTitle;
    EditText editSearch;
    TextView okbutton,cancelbutton;
    ImageView  cancelBtn;
    ListView listView;
    User loginUserData;

    private APIService mAPIService;
    ServiceAdapterDialog customerAdapter;
    /**
     * Set to true once the end of the list scrolls into view; nothing in this class sets it back
     * to false.
     */
    boolean isApiCall;
    int searchIndex=0;
    TextView txtDataNotFound;
    /**
     * Full, unfiltered list behind the search; it starts empty and is replaced by the cached or
     * fetched list, so clearing the search box can always redisplay it.
     */
    ArrayList<ServiceData> serviceList = new ArrayList<ServiceData>();
    ArrayList<Employee> SEARCH_EMPLOYEE;
    ServiceAdapterDialog serviceAdapter;
    /**
     * Public, so it is reachable outside the class; the OK handler hands this very object to
     * ConstantData rather than a copy of it.
     */
    public HashMap<String,ServiceData> serviceHashMap = new HashMap<String, ServiceData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_dialog);
        // Requires the login response to be held in ConstantData already; any null in this chain
        // throws before the layout is wired.
        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();
        // A copy of the map in ConstantData, which gets the ticks only through OK, not after Cancel.
        serviceHashMap = new HashMap<>(ConstantData.serviceDataHashMap);
        // initView must run before setData, because setData and employeeAdapter use listView and
        // txtDataNotFound, which initView looks up.
        initView();
        setData();

    }
    public void setData()
    {
        // A non-null cache, even an empty one, is shown as is with no request; only null triggers
        // a fetch.
        if (ConstantData.serviceDatas!=null){
            serviceList = ConstantData.serviceDatas;
            employeeAdapter(serviceList);
        }else{
            getService();
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Flag once the end of the list is visible
                if (visibleItemCount == (totalItemCount - firstVisibleItem)) {
                    // With 20 rows, the first visible at 12 and 8 on screen, 20 − 12 = 8, so the
                    // flag is set; an empty list (0, 0, 0) also satisfies the test.
                    if(!isApiCall)
                    {
                        isApiCall = true;
                    }

                }
            }
        });
    }
    public void getService()
    {
        startprogressdialog();
        // Passes the action name, company id, user id and a fixed "0"; the call is asynchronous
        // and Retrofit delivers the callbacks on the main thread, so views can be updated
        // directly.
        mAPIService.get_services("get_services",ConstantData.loginUserData.getData().getUser().getCompany_id(),ConstantData.loginUserData.getData().getUser().getUser_id(),"0").enqueue(new Callback<ServiceResponce>() {
                    @Override
                    public void onResponse(Call<ServiceResponce> call, Response<ServiceResponce> response) {
                        // Stopped first in every outcome so the progress dialog never outlives the
                        // request.
                        stopprogressdialog();
                        if (response.isSuccessful()) {
                            // Success is the string "1", compared ignoring case; any other value
                            // shows the server's own message and leaves the list unchanged.
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                serviceList = response.body().getData();
                                // Caching here makes later openings of this dialog take setData's
                                // cached branch without a request.
                                ConstantData.serviceDatas = serviceList;
                                employeeAdapter(serviceList);

                            } else {
                                ConstantData.alertMessage(ServicesDialog.this, response.body().getMessage());
                            }
                        } else {
                            // Non-2xx HTTP status: only the status message is shown.
                            ConstantData.alertMessage(ServicesDialog.this, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceResponce> call, Throwable t) {
                        stopprogressdialog();
                        ConstantData.ErrorMessage(ServicesDialog.this, t);
                    }
                });
    }

    /**
     * Closes with the same code 10 as OK, but without writing serviceHashMap back to ConstantData.
     */
    public void clickData(Employee employee) {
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
        okbutton.setVisibility(View.VISIBLE);
        textTitle.setText("Assigned Categories");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Clearing the text fires onTextChanged with empty input, which hides this icon
                // and restores the full list.
                editSearch.setText("");
            }
        });
        // Looked up after the clear icon's listener is attached; this works because that listener
        // only reads editSearch when clicked, after initView has finished.
        editSearch = (EditText) findViewById(R.id.editSearch);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantData.serviceDataHashMap = serviceHashMap;
                // Callers tell OK apart by code 10; Cancel and Back never call setResult, so they
                // return Android's default cancelled result.
                setResult(10);
                hideSoftKeyboard();
                finish();


            }
        });
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whitespace-only input counts as empty, so the full list is shown instead of a
                // search for spaces.
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearch.getText().toString().trim());

                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    employeeAdapter(serviceList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * Builds a fresh adapter on each call rather than updating the old one; a null or empty list
     * hides the ListView and shows the not-found text.
     */
    public void employeeAdapter(ArrayList<ServiceData> serviceList) {
        if (serviceList != null && !serviceList.isEmpty()) {
            txtDataNotFound.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            customerAdapter= new ServiceAdapterDialog(ServicesDialog.this, serviceList);
            listView.setAdapter(customerAdapter);

        } else {
            txtDataNotFound.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }






    public void searchResult(String Search) {
        // Lower-casing both sides makes the match case-insensitive: "fire" finds a name "Fire
        // Drill" or a note containing "FIRE".
        Search = Search.toLowerCase();
        ArrayList<ServiceData> filteredList = new ArrayList<ServiceData>();

        if(serviceList!=null ){
            for (int i = 0; serviceList != null && i < serviceList.size(); i++) {
                ServiceData model = serviceList.get(i);
                String name = (model.getName().trim());
                String details = (model.getNote().trim());

                // indexOf != -1 is a plain substring test, so a match may start anywhere in the
                // trimmed name or note.
                if (name.toLowerCase().indexOf(Search) != -1 || details.toLowerCase().indexOf(Search) != -1) {
                    filteredList.add(model);
                }

            }
        }
        // An empty result still goes through employeeAdapter, which then shows the not-found text.
        employeeAdapter(filteredList);
    }



    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        // Closes without setResult or writing the map, so ticks made in this session are dropped.
        finish();
    }


    @Override
    public void hideSoftKeyboard() {

        try {
            // With no focused view there is no window token to pass, so nothing is done.
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = null;
                try {
                    inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If getSystemService threw, inputMethodManager is still null; the resulting
                    // exception is caught and printed here, so closing the keyboard never aborts
                    // the caller.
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
