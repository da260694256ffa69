/*
 * Shows a searchable list of topic service entries with OK and Cancel, working like ServicesDialog
 * but with its own cache, request action and title. onCreate copies the global selection map,
 * builds the views, then setData shows ConstantData.serviceTopicDatas or fetches it when that
 * cache is null. After a successful fetch, the callback stores the list and calls setData again;
 * setData now finds the list cached and displays it. Search filters by name or note. OK writes the
 * working map back with result code 10, while Cancel and Back just close.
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

import com.dornevio.pro.Adepter.ServiceTopicAdapterDialog;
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

public class ServicesTopicDialog extends BaseActivity {

    TextView textTitle;
    EditText editSearch;
    TextView okbutton,cancelbutton;
    ImageView  cancelBtn;
    ListView listView;
    User loginUserData;

    private APIService mAPIService;
    ServiceTopicAdapterDialog customerAdapter;
    /**
     * Becomes true when the end of the list is visible and is never cleared in this class.
     */
    boolean isApiCall;
    int searchIndex=0;
    TextView txtDataNotFound;
    /**
     * Unfiltered source for searches and for restoring the list when the search box is emptied.
     */
    ArrayList<ServiceData> serviceList = new ArrayList<ServiceData>();
    ServiceTopicAdapterDialog serviceAdapter;
    /**
     * Public working selection; OK assigns this same object to ConstantData.serviceDataHashMap.
     */
    public HashMap<String,ServiceData> serviceHashMap = new HashMap<String, ServiceData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_dialog);
        // Assumes a login response is already stored in ConstantData; a null anywhere in the chain
        // throws here.
        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();
        // A copy of the global map ServicesDialog also uses; ticks reach it only through OK.
        serviceHashMap = new HashMap<>(ConstantData.serviceDataHashMap);
        // Views must exist before setData, which attaches a scroll listener and may show the list
        // at once.
        initView();
        setData();

    }

    public void setData()
    {
        // Only a null cache causes a request; an empty cached list is shown as the not-found
        // state.
        if (ConstantData.serviceTopicDatas!=null){
            serviceList = ConstantData.serviceTopicDatas;
            employeeAdapter(serviceList);
        }else{
            getService();
        }
        // Each call of setData sets a listener, and ListView keeps only the latest one, so calling
        // setData again after the fetch replaces rather than stacks it.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Flag once the end of the list is visible
                if (visibleItemCount == (totalItemCount - firstVisibleItem)) {
                    if(!isApiCall)
                    {
                        // For example, 15 rows, first visible 10, 5 on screen: 15 − 10 = 5 marks
                        // the end as reached.
                        isApiCall = true;
                    }

                }
            }
        });
    }
    public void getService()
    {
        startprogressdialog();
        // Same endpoint method as the service list, told apart only by the "get_topic_services"
        // action; the response is handled on the main thread.
        mAPIService.get_services("get_topic_services",ConstantData.loginUserData.getData().getUser().getCompany_id(),ConstantData.loginUserData.getData().getUser().getUser_id(),"0").enqueue(new Callback<ServiceResponce>() {
                    @Override
                    public void onResponse(Call<ServiceResponce> call, Response<ServiceResponce> response) {
                        // Dismissed before any branch so an alert never appears over a spinner.
                        stopprogressdialog();
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                serviceList = response.body().getData();
                                // Stored before the re-run of setData, whose cached branch depends
                                // on this field being set.
                                ConstantData.serviceTopicDatas = serviceList;
                                if (serviceList != null) {
                                    // Re-entering setData shows the list through employeeAdapter
                                    // without a second request, because the cache is now non-null.
                                    setData();
                                } else {
                                    // A null data list goes straight to the not-found view;
                                    // routing it through setData would find a null cache and
                                    // request again.
                                    employeeAdapter(null);
                                }
                            } else {
                                // Server answered but without success "1": its message is shown
                                // and the previous list stays.
                                ConstantData.alertMessage(ServicesTopicDialog.this, response.body().getMessage());
                            }
                        } else {
                            // Non-2xx status: the HTTP status message is shown.
                            ConstantData.alertMessage(ServicesTopicDialog.this, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceResponce> call, Throwable t) {
                        stopprogressdialog();
                        ConstantData.ErrorMessage(ServicesTopicDialog.this, t);
                    }
                });
    }

    /**
     * Returns code 10 like OK, but leaves ConstantData.serviceDataHashMap as it was.
     */
    public void clickData(Employee employee) {
        setResult(10);
        hideSoftKeyboard();
        finish();
    }





    public void initView() {
        okbutton = (TextView) findViewById(R.id.SaveBtn);
        cancelbutton = (TextView) findViewById(R.id.cancel);
        textTitle = (TextView) findViewById(R.id.textTitle);
        txtDataNotFound = (TextView) findViewById(R.id.txtDataNotFound);
        cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
        listView = (ListView) findViewById(R.id.contactList);
        okbutton.setVisibility(View.VISIBLE);
        textTitle.setText("Topic Categories");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Emptying the box runs onTextChanged, which hides this icon and shows the full
                // list again.
                editSearch.setText("");
            }
        });
        // Assigned after the clear icon's listener, which only dereferences it on a later click.
        editSearch = (EditText) findViewById(R.id.editSearch);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global now refers to this activity's map object itself.
                ConstantData.serviceDataHashMap = serviceHashMap;
                // Code 10 signals confirmation; closing by Cancel or Back leaves Android's default
                // cancelled result.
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
                // Trimmed text decides the branch, so "  " restores the whole list.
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
     * A new adapter is made for each list shown; null or empty swaps the ListView for the
     * not-found text.
     */
    public void employeeAdapter(ArrayList<ServiceData> serviceList) {
        if (serviceList != null && !serviceList.isEmpty()) {
            txtDataNotFound.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            customerAdapter= new ServiceTopicAdapterDialog(ServicesTopicDialog.this, serviceList);
            listView.setAdapter(customerAdapter);

        } else {
            txtDataNotFound.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }






    public void searchResult(String Search) {
        // Query and fields are both lower-cased: "SAFE" matches a name "Unsafe Acts" or a note
        // "safety brief".
        Search = Search.toLowerCase();
        ArrayList<ServiceData> filteredList = new ArrayList<ServiceData>();

        if(serviceList!=null ){
            for (int i = 0; serviceList != null && i < serviceList.size(); i++) {
                ServiceData model = serviceList.get(i);
                String name = (model.getName().trim());
                String details = (model.getNote().trim());

                // A row is kept when either trimmed field contains the query anywhere.
                if (name.toLowerCase().indexOf(Search) != -1 || details.toLowerCase().indexOf(Search) != -1) {
                    filteredList.add(model);
                }

            }
        }
        // No matches leaves an empty list, which employeeAdapter turns into the not-found message.
        employeeAdapter(filteredList);
    }



    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        // Finishing without setResult drops this session's changes to serviceHashMap.
        finish();
    }





    @Override
    public void hideSoftKeyboard() {

        try {
            // Nothing to hide when no view has focus, since the call needs that view's window
            // token.
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = null;
                try {
                    inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A null manager from a failed lookup makes this throw; the catch prints it,
                    // so callers such as finish paths still run.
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
