/*
 * Lets the user pick several safety topics from a searchable list and hands them back through
 * shared static state. The list loads as in the single-pick dialog: it is taken from
 * ConstantData.topicNameList if that is filled, otherwise it is fetched, cached there and redrawn
 * by a second setData call. Search filters a copy by title or note without replacing the full
 * list. OK publishes topicNameHashMap as ConstantData.nameHashMap, sets result code 10 and closes.
 * Back or cancel closes without publishing anything or setting a result code.
 */
package com.dornevio.pro.DialogActivity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornevio.pro.Adepter.DorneVioMultiSelectAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.TopicNameData;
import com.dornevio.pro.Model.TopicNameResponce;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicNameMultiSelectDialog extends BaseActivity {
    int searchIndex = 0;
    EditText editSearch;
    ImageView cancelBtn;
    DorneVioMultiSelectAdapter customerAdapter;
    ArrayList<TopicNameData> topicNameList = new ArrayList<>();
    ArrayList<Employee> SEARCH_EMPLOYEE;
    TextView textTitle, okbutton, cancelbutton, txtDataNotFound;
    User loginUserData;
    private APIService mAPIService;
    ListView listView;
    boolean isApiCall;
    String whichScreen = "";
    /**
     * Chosen topics keyed by string. The field is public so that code holding this activity can
     * fill it. This class only reads it when OK is pressed, so it holds whatever was put there
     * before then.
     */
    public HashMap<String, TopicNameData> topicNameHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_dialog);
        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();

        Bundle bundel = getIntent().getExtras();
        // Missing extras make getString throw, and the catch keeps whichScreen empty.
        try {
            whichScreen = bundel.getString("screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run first, because setData and employeeAdapter use the views it looks up.
        initView();
        setData();
    }

    /**
     * The cached list is shown directly, or else the fetch sets the cache and calls this method
     * again to draw it.
     */
    public void setData() {
        if (ConstantData.topicNameList != null) {
            topicNameList = ConstantData.topicNameList;
            employeeAdapter(topicNameList);
        } else {
            getListSearch();
        }
        // Set the scroll event listener
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if ((visibleItemCount == (totalItemCount - firstVisibleItem)) && !isApiCall) {
                    isApiCall = true;
                }
            }
        });
    }

    public void initView() {
        // Builds the inherited progressbarfull overlay: transparent, untitled, with no dimming and
        // not cancelable. This happens in initView, before setData can start a fetch.
        progressbarfull = new Dialog(this);
        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // features once content has been added.
        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull.setContentView(R.layout.full_process_dialog);
        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressbarfull.setCancelable(false);
        ProgressBar bar = progressbarfull.findViewById(R.id.progressBar);
        try {
            // Tinting the spinner is cosmetic, so a failure is only logged and the overlay is
            // still usable.
            bar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#00ADEF"), android.graphics.PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        okbutton = findViewById(R.id.SaveBtn);
        cancelbutton = findViewById(R.id.cancel);
        txtDataNotFound = findViewById(R.id.txtDataNotFound);
        textTitle = findViewById(R.id.textTitle);
        cancelBtn = findViewById(R.id.cancelBtn);
        listView = findViewById(R.id.contactList);

        // Multiple selection needs an explicit confirm, so OK is shown, unlike in the single-pick
        // dialog.
        okbutton.setVisibility(View.VISIBLE);
        textTitle.setText("Select Safety Topic(s)");

        // Clearing the text triggers onTextChanged, which hides this button and shows the full
        // list again. editSearch is only read on click, after it is assigned below.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideSoftKeyboard();
                editSearch.setText("");
            }
        });
        editSearch = findViewById(R.id.editSearch);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map itself, not a copy, becomes the shared value, so both names refer to the
                // same entries.
                ConstantData.nameHashMap = topicNameHashMap;
                setResult(10);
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

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The trimmed input decides the branch, so whitespace-only input restores the full
            // list.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearch.getText().toString().trim());
                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    employeeAdapter(topicNameList);
                }
            }
        });
    }

    /**
     * A new adapter is built on every call, including each keystroke. Null or empty input shows
     * the not-found text instead. The parameter shadows the field, so filtering never replaces
     * topicNameList.
     */
    public void employeeAdapter(ArrayList<TopicNameData> topicNameList) {
        if (topicNameList != null && !topicNameList.isEmpty()) {
            txtDataNotFound.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            customerAdapter = new DorneVioMultiSelectAdapter(this, topicNameList);
            listView.setAdapter(customerAdapter);
        } else {
            txtDataNotFound.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps topics whose lower-cased title or note contains the lower-cased query, in list order.
     * For example, "Ladder" matches a note reading "check ladder feet". Both fields must be
     * non-null, since they are trimmed.
     */
    public void searchResult(String text) {
        text = text.toLowerCase();
        ArrayList<TopicNameData> searchRecord = new ArrayList<>();
        if (topicNameList != null) {
            for (int i = 0; i < topicNameList.size(); i++) {
                TopicNameData data = topicNameList.get(i);
                String name = data.getTitle().trim();
                String phone = data.getNote().trim();

                if (name.toLowerCase().indexOf(text) != -1 || phone.toLowerCase().indexOf(text) != -1) {
                    searchRecord.add(data);
                }
            }
        }
        employeeAdapter(searchRecord);
    }

    /**
     * Requests topics for the logged-in user's company and user id, with the action name and a
     * fixed "1". Progress stays up until a callback runs.
     */
    public void getListSearch() {
        startprogressdialog();
        mAPIService.get_safety_topics("get_safety_topics", ConstantData.loginUserData.getData().getUser().getCompany_id(),
                ConstantData.loginUserData.getData().getUser().getUser_id(), "1").enqueue(new Callback<TopicNameResponce>() {
            @Override
            public void onResponse(Call<TopicNameResponce> call, Response<TopicNameResponce> response) {
                // Clearing the flag lets the scroll listener set it again on its next trigger.
                isApiCall = false;
                stopprogressdialog();
                if (response.isSuccessful() && response.body().getData() != null) {
                    // The shared cache is filled only on HTTP success with data. Any other response
                    // leaves it null, so the next dialog fetches again.
                    ConstantData.topicNameList = response.body().getData();
                    setData();
                } else {
                    // An HTTP error or missing data shows the not-found text, leaving nothing to
                    // select.
                    employeeAdapter(null);
                }
            }

            @Override
            public void onFailure(Call<TopicNameResponce> call, Throwable t) {
                // The progress overlay is non-cancelable, so it is stopped here before the error
                // message.
                stopprogressdialog();
                ConstantData.ErrorMessage(TopicNameMultiSelectDialog.this, t);
            }
        });
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }

    @Override
    public void hideSoftKeyboard() {
        try {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = null;
                try {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
