/*
 * Shows a searchable list of tags for multiple selection and returns the chosen set through
 * ConstantData.seletedtagMap. onCreate reads an optional "whichScreen" extra, takes the current
 * global tag map as its working map and resets the global to an empty map. It then builds the
 * views and loads tags from the ConstantData.tagDataArrayList cache or through getTagList. Search
 * filters by tag name only. OK refuses to close while the working map is empty; otherwise, as in
 * clickData, it puts the map back into ConstantData with result code 10, while Cancel and Back
 * close without restoring it.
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

import com.dornevio.pro.Adepter.TagMultiSelectAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.CodeCostData;
import com.dornevio.pro.Model.ProjectData;
import com.dornevio.pro.Model.TagData;
import com.dornevio.pro.Model.TagResponce;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagMultiSelectDialog extends BaseActivity {

    TextView textTitle;
    EditText editSearch;
    TextView okbutton, cancelbutton;
    ImageView cancelBtn;
    ListView listView;
    User loginUserData;
    /**
     * Working selection keyed by string; after onCreate it is the very map object ConstantData
     * held, not a copy.
     */
    public HashMap<String, TagData> seletedMeterialHashMap = new HashMap<String, TagData>();
    private APIService mAPIService;
    TagMultiSelectAdapter customerAdapter;
    boolean isApiCall;
    int searchIndex = 0;
    TextView txtDataNotFound;
    /**
     * Stays "" when the intent has no extras, and becomes null when the extras lack the key.
     */
    String whichScreen = "";
    ArrayList<TagData> projectList = new ArrayList<>();
    ArrayList<CodeCostData> SEARCH_EMPLOYEE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_dialog);
        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();
        Bundle bundle = getIntent().getExtras();
        try {
            // getExtras() returns null when there are no extras; the exception is caught and
            // whichScreen keeps its default.
            whichScreen = bundle.getString("whichScreen");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Takes over the global map, then points the global at a new empty map; after Cancel or
        // Back it stays empty, so the earlier selection survives only if OK or clickData writes
        // this map back.
        seletedMeterialHashMap = ConstantData.seletedtagMap;
        ConstantData.seletedtagMap = new HashMap<>();

        // initView comes first because setData and employeeAdapter use the views it looks up.
        initView();
        setData();
    }


    public void setData() {
        // Only a null cache triggers getTagList; an empty cached list shows the not-found text.
        if (ConstantData.tagDataArrayList != null) {
            projectList = ConstantData.tagDataArrayList;
            employeeAdapter(projectList);

        } else {
            getTagList();
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Flag once the end of the list is visible
                if (visibleItemCount == (totalItemCount - firstVisibleItem)) {
                    // E.g. 30 tags, first visible 22, 8 on screen: 30 − 22 = 8, so the end is
                    // reached and the flag is set for good.
                    if (!isApiCall) {
                        isApiCall = true;
                    }

                }
            }
        });
    }


    public void clickData(ProjectData projectData) {
        // Publishes the map without the non-empty check that OK applies, so it can return an empty
        // selection.
        ConstantData.seletedtagMap = seletedMeterialHashMap;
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
        textTitle.setText("Select Tags");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Setting "" fires onTextChanged, which hides this icon and shows every tag again.
                editSearch.setText("");
            }
        });
        // Found after the clear icon's listener is set; that listener only uses it on a later
        // click.
        editSearch = (EditText) findViewById(R.id.editSearch);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection keeps the dialog open with a prompt, so OK never returns code
                // 10 with no tags chosen.
                if (seletedMeterialHashMap.size() > 0) {
                    ConstantData.seletedtagMap = seletedMeterialHashMap;
                    setResult(10);
                    hideSoftKeyboard();
                    finish();
                } else {
                    AlartMsg("Please select atleast one option");
                }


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
                // Whitespace-only input is treated as empty and restores the full tag list.
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearch.getText().toString().trim());

                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    employeeAdapter(projectList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }


    /**
     * A new adapter is created on every call; a null or empty list hides the ListView and shows
     * the not-found text.
     */
    public void employeeAdapter(ArrayList<TagData> projectlist) {
        if (projectlist != null && !projectlist.isEmpty()) {
            txtDataNotFound.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            customerAdapter = new TagMultiSelectAdapter(this, projectlist);
            listView.setAdapter(customerAdapter);

        } else {
            txtDataNotFound.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }


    public void searchResult(String Search) {
        Search = Search.toLowerCase();
        ArrayList<TagData> filteredList = new ArrayList<>();
        if (projectList != null) {
            for (int i = 0; projectList != null && i < projectList.size(); i++) {
                TagData model = projectList.get(i);
                // Only the tag name is searched, and it is not trimmed: the query "saf" matches
                // "Safety" and "Site Safety".
                String projectname = (model.getName());

                if (projectname.toLowerCase().indexOf(Search) != -1) {
                    filteredList.add(model);
                }

            }
        }

        // With no matches this shows the not-found text instead of an empty list.
        employeeAdapter(filteredList);
    }


    public void getTagList() {
        startprogressdialog();
        // Unlike the service requests, this passes the user id before the company id.
        mAPIService.get_tag_categories("get_tag_categories", ConstantData.loginUserData.getData().getUser().getUser_id(),
                        ConstantData.loginUserData.getData().getUser().getCompany_id()).
                enqueue(new Callback<TagResponce>() {
                    @Override
                    public void onResponse(Call<TagResponce> call, Response<TagResponce> response) {
                        stopprogressdialog();
                        if (response.isSuccessful()) {
                            // A success value other than "1" or a non-2xx status only closes the
                            // progress dialog, with no message, leaving the list as it was.
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                ConstantData.tagDataArrayList = response.body().getData();
                                // setData now reads ConstantData.tagDataArrayList, so a non-null
                                // list is shown without another request.
                                setData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TagResponce> call, Throwable t) {
                        stopprogressdialog();
                        // The error is reported with the application context rather than the
                        // activity, unlike the service dialogs.
                        ConstantData.ErrorMessage(getApplicationContext(), t);
                    }

                });

    }


    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        // Finishing without setResult or restoring the global map leaves
        // ConstantData.seletedtagMap as the empty map set in onCreate.
        finish();
    }


    @Override
    public void hideSoftKeyboard() {

        try {
            // Without a focused view there is no window token, so the keyboard is left alone.
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = null;
                try {
                    inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If the manager lookup failed it is null here; the resulting exception is
                    // caught and printed, so the closing steps after this call still run.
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
