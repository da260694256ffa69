/*
 * Lets the user pick one safety topic from a searchable list shown on a dialog-styled screen. The
 * list comes from the shared static ConstantData.topicNameList when it is already filled.
 * Otherwise getListSearch fetches it, caches it there and calls setData again, which then takes
 * the cached branch. A pick goes through clickData, which stores the topic on the caller named by
 * the "screen" extra, sets result code 10 and closes.
 */
package com.dornevio.pro.DialogActivity;

import android.content.Context;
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

import com.dornevio.pro.Adepter.TopicNameDialogAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.TopicNameData;
import com.dornevio.pro.Model.TopicNameResponce;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.NewActivity.NewAddGroupSaftyMettingActivity;
import com.dornevio.pro.NewActivity.NewIndividualDorneVioActivity;
import com.dornevio.pro.NewActivity.NewScheduleFutureMeetingActivity;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicNameDialog extends BaseActivity {
    int searchIndex = 0;
    EditText editSearch;
    ImageView cancelBtn;
    TopicNameDialogAdapter customerAdapter;
    ArrayList<TopicNameData> topicNameList = new ArrayList<>();
    TextView textTitle, okbutton, cancelbutton, txtDataNotFound;
    User loginUserData;
    private APIService mAPIService;
    ListView listView;
    boolean isApiCall;
    /**
     * Value of the "screen" extra, which picks the activity whose selectedTopicName clickData
     * fills. It stays empty when the intent carries no extras.
     */
    String whichScreen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_dialog);
        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();

        Bundle bundel = getIntent().getExtras();
        // A missing extras bundle makes getString throw, and the catch keeps the empty default so
        // the screen still opens.
        try {
            whichScreen = bundel.getString("screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run first, because setData and employeeAdapter use listView and
        // txtDataNotFound, which are looked up there.
        initView();
        setData();
    }

    /**
     * Shows the cached list if present, else starts the fetch. The fetch's success callback calls
     * back in here once the cache is set, so the list is drawn on that second pass.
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

    /**
     * For "safety_meetting", or any screen value not matched below, no other activity is written
     * to and the caller sees only result code 10. For the three listed values, the topic is set on
     * the static finalContax of the matching class, so that field must hold an instance of that
     * class, since it is cast to it.
     */
    public void clickData(TopicNameData requestId) {
        if (!whichScreen.equalsIgnoreCase("safety_meetting")) {
            if (whichScreen.equalsIgnoreCase("group_safety_meetting_individual")) {
                ((NewIndividualDorneVioActivity) NewIndividualDorneVioActivity.finalContax).selectedTopicName = requestId;
            } else if (whichScreen.equalsIgnoreCase("group_safety_meetting")) {
                ((NewAddGroupSaftyMettingActivity) NewAddGroupSaftyMettingActivity.finalContax).selectedTopicName = requestId;
            } else if (whichScreen.equalsIgnoreCase("schedule_safety_meetting")) {
                ((NewScheduleFutureMeetingActivity) NewScheduleFutureMeetingActivity.finalContax).selectedTopicName = requestId;
            }
        }
        // The result code is set before finish so that the caller's result handler receives it.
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

        // A single pick finishes on a list click, so the OK button is hidden.
        okbutton.setVisibility(View.GONE);
        textTitle.setText("Select Topic");

        // Clearing the text fires onTextChanged, which hides this button and restores the full
        // list. editSearch is assigned below, which works because it is only read on a later
        // click.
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

            // The query is trimmed, so whitespace-only input counts as empty and shows the whole
            // list again.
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
     * The parameter shadows the field, so a filtered list is shown without replacing
     * topicNameList. A new adapter is built on each call, and null or empty input hides the list
     * and shows the not-found text.
     */
    public void employeeAdapter(ArrayList<TopicNameData> topicNameList) {
        if (topicNameList != null && !topicNameList.isEmpty()) {
            txtDataNotFound.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            customerAdapter = new TopicNameDialogAdapter(this, topicNameList);
            listView.setAdapter(customerAdapter);
        } else {
            txtDataNotFound.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Case-insensitive substring match on the title or the note, keeping the original order. For
     * example, "FIRE" becomes "fire" and matches a topic titled "Fire Drill". Both fields must be
     * non-null, since they are trimmed.
     */
    public void searchResult(String text) {
        text = text.toLowerCase();

        ArrayList<TopicNameData> searchData = new ArrayList<>();
        if (topicNameList != null) {
            for (int i = 0; i < topicNameList.size(); i++) {
                TopicNameData data = topicNameList.get(i);
                String name = data.getTitle().trim();
                String phone = data.getNote().trim();

                if (name.toLowerCase().indexOf(text) != -1 || phone.toLowerCase().indexOf(text) != -1) {
                    searchData.add(data);
                }
            }
        }
        employeeAdapter(searchData);
    }

    /**
     * Requests topics for the logged-in user's company and user id, passing the action name and a
     * fixed "1". The progress dialog stays up until one of the callbacks runs.
     */
    public void getListSearch() {
        startprogressdialog();
        mAPIService.get_safety_topics("get_safety_topics", ConstantData.loginUserData.getData().getUser().getCompany_id(),
                ConstantData.loginUserData.getData().getUser().getUser_id(), "1").enqueue(new Callback<TopicNameResponce>() {
            @Override
            public void onResponse(Call<TopicNameResponce> call, Response<TopicNameResponce> response) {
                isApiCall = false;
                stopprogressdialog();
                if (response.isSuccessful()) {
                    // Storing the data in the shared static field lets later openings of this
                    // dialog and of the multi-select dialog reuse it without another request.
                    ConstantData.topicNameList = response.body().getData();
                    if (ConstantData.topicNameList != null) {
                        setData();
                    } else {
                        // Success without data, or an HTTP error below, shows the not-found text
                        // and leaves the cache null.
                        employeeAdapter(null);
                    }
                } else {
                    employeeAdapter(null);
                }
            }

            @Override
            public void onFailure(Call<TopicNameResponce> call, Throwable t) {
                // On failure the cache stays null, so the next opening fetches again.
                stopprogressdialog();
                ConstantData.ErrorMessage(TopicNameDialog.this, t);
            }
        });
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }

    /**
     * Hides the keyboard only when some view has focus. Each step catches and logs its own
     * exception, so callers still go on to finish.
     */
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
