/*
 * Runs a company-wide search and sends a tapped result to the screen for its record. onCreate
 * reads the "search" extra, puts it in the text box and searches at once; the keyboard's search
 * action searches again with the box's text. getDashBoardList sends the query with the logged-in
 * company and user ids and, on a "1" success with a non-empty list, shows the rows through a
 * GlobleSearchAdapter built with this activity; otherwise it shows the not-found text.
 * selectActivityItem and menuViewAll pick a screen from a result's table name. Forms and
 * checklists first fetch their detail through GetCheckListData, which leaves it in
 * ConstantData.formsAndCheckListData for the editor.
 */
package com.dornevio.pro.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.CheckListActivity;
import com.dornevio.pro.Activity.DirectartActivity;
import com.dornevio.pro.Activity.EmployeeWriteUpActivity;
import com.dornevio.pro.Activity.FileAndPhotoActivity;
import com.dornevio.pro.Activity.IncidentsActivity;
import com.dornevio.pro.Activity.SaftymeetingActivity;
import com.dornevio.pro.Adepter.GlobleSearchAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.GlobleSearchResponse;
import com.dornevio.pro.Model.SearchData;
import com.dornevio.pro.Model.formsAndCheckListDetailResponse;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GlobleSearchActivity extends BaseActivity {
    private EditText editSearch;
    private ImageView searchBtn, cancelBtn, homeBtn;
    GlobleSearchAdapter searchMainListAdapter;
    private RecyclerView recyclerview;
    /**
     * Last result list from a successful search; replaced by each new successful search.
     */
    public ArrayList<SearchData> searchData;
    private TextView txtDataNotFound;
    /**
     * Term passed in by the caller; stays null when the intent has no extras.
     */
    String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.globle_search_activity);

        // With no extras getExtras returns null, so getString throws, the catch swallows it and
        // search keeps its null value.
        Bundle bundle = getIntent().getExtras();
        try {
            search = bundle.getString("search");

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Views must be bound before editSearch and homeBtn are used below.
        findViews();

        editSearch.setText(search);
        getDashBoardList(search);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query and is consumed; other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getDashBoardList(editSearch.getText().toString());
                    return true;
                }

                return false;
            }
        });

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Opens the detail screen for one search result, chosen by its table name and passing its id;
     * editable screens start with request code 71.
     */
    public void selectActivityItem(String id, String tablename) {
        // An empty table name opens nothing, as does a name matching none of the branches; a null
        // name throws.
        if (!tablename.equalsIgnoreCase("") && !tablename.equalsIgnoreCase("")) {
            // Incidents are the only records opened with both isEdit and isView set.
            if (tablename.equalsIgnoreCase("incidents")) {
                Intent intent = new Intent(this, NewincidentsActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("isView", true);
                intent.putExtra("id", id);
                startActivityForResult(intent, 71);
            } else if (tablename.equalsIgnoreCase("employee_writeups")) {
                Intent intent = new Intent(GlobleSearchActivity.this, NewEmpWriteUpActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("isEdit", true);
                startActivityForResult(intent, 71);
            } else if (tablename.equalsIgnoreCase("forms_and_checklists")) {

                // Checklists cannot open straight away; their detail is loaded first and the
                // editor opens from the response.
                GetCheckListData(id);
            } else if (tablename.equalsIgnoreCase("safety_meetings") || tablename.equalsIgnoreCase("my_safety_meeting_widget")) {
                // Safety meetings and files open their general screens without the result's id.
                startActivity(new Intent(this, SaftymeetingActivity.class));
            } else if (tablename.equalsIgnoreCase("files")) {
                Intent intent = new Intent(this, FileAndPhotoActivity.class);
                startActivity(intent);
            } else if (tablename.equalsIgnoreCase("contractors")) {
                // Contractors and employees pass the id under "directory_id", not "id".
                Intent intent = new Intent(this, NewContracterActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("directory_id", id);
                startActivityForResult(intent, 71);
            } else if (tablename.equalsIgnoreCase("employees")) {
                Intent intent = new Intent(this, NewEmployeeActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("directory_id", id);
                startActivityForResult(intent, 71);
            } else if (tablename.equalsIgnoreCase("projects")) {
                Intent intent = new Intent(this, NewProject.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("id", id);
                startActivityForResult(intent, 71);
            }

        }
    }

    /**
     * Shows a progress dialog, asks for one checklist's detail by id with the user's company and
     * user ids, and opens the checklist editor on success.
     */
    public void GetCheckListData(final String checklistId) {
        startprogressdialog();
        final HashMap<String, String> sEmpHasMap = new HashMap<>();
        sEmpHasMap.put("op", "get_company_checklist_detail");
        sEmpHasMap.put("checklist_id", checklistId);
        sEmpHasMap.put("company_id", loginUserData.getCompany_id());
        sEmpHasMap.put("user_id", loginUserData.getUser_id());
        mAPIService.get_checklist_detail(sEmpHasMap).enqueue(new Callback<formsAndCheckListDetailResponse>() {
            @Override
            public void onResponse(Call<formsAndCheckListDetailResponse> call, Response<formsAndCheckListDetailResponse> response) {
                stopprogressdialog();
                // A non-2xx reply only closes the progress dialog and shows nothing.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {

                        try {

                            // The editor receives the checklist through this shared static field,
                            // not the intent, so it must be set before the activity starts.
                            ConstantData.formsAndCheckListData = response.body().getData();
                            Intent intent = new Intent(GlobleSearchActivity.this, NewFormAndCheckList.class);
                            intent.putExtra("isEdit", true);
                            intent.putExtra("isXmlChange", true);
                            startActivityForResult(intent, 71);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ConstantData.alertMessage(GlobleSearchActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<formsAndCheckListDetailResponse> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(GlobleSearchActivity.this, t);

            }
        });
    }

    /**
     * Opens the list screen for a whole category instead of one record; unknown or empty names
     * open nothing.
     */
    public void menuViewAll(String tablename) {
        if (!tablename.equalsIgnoreCase("") && !tablename.equalsIgnoreCase("")) {

            if (tablename.equalsIgnoreCase("incidents")) {
                startActivity(new Intent(GlobleSearchActivity.this, IncidentsActivity.class));
            } else if (tablename.equalsIgnoreCase("employee_writeups")) {
                startActivity(new Intent(GlobleSearchActivity.this, EmployeeWriteUpActivity.class));
            } else if (tablename.equalsIgnoreCase("forms_and_checklists")) {
                startActivity(new Intent(GlobleSearchActivity.this, CheckListActivity.class));
            } else if (tablename.equalsIgnoreCase("safety_meetings") || tablename.equalsIgnoreCase("my_safety_meeting_widget")) {
                startActivity(new Intent(GlobleSearchActivity.this, SaftymeetingActivity.class));
            } else if (tablename.equalsIgnoreCase("files")) {
                Intent intent = new Intent(GlobleSearchActivity.this, FileAndPhotoActivity.class);
                startActivity(intent);
            } else if (tablename.equalsIgnoreCase("contractors") || tablename.equalsIgnoreCase("employees") || tablename.equalsIgnoreCase("projects")) {
                Intent intent = new Intent(GlobleSearchActivity.this, DirectartActivity.class);
                intent.putExtra("type", tablename);
                startActivity(intent);
            }
        }
    }

    private void findViews() {
        searchBtn = (ImageView) findViewById(R.id.searchBtn);
        editSearch = (EditText) findViewById(R.id.editSearch);
        cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
        homeBtn = (ImageView) findViewById(R.id.homeBtn);
        txtDataNotFound = (TextView) findViewById(R.id.txtDataNotFound);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setNestedScrollingEnabled(false);
        // homeBtn's click runs the listener from onCreate, which finishes the activity, so cancel
        // clears the text, hides the keyboard and closes the screen.
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editSearch.setText("");
                searchBtn.performClick();
                hideSoftKeyboard();
                homeBtn.performClick();
            }
        });

    }

    /**
     * Shows a progress dialog, sends the query and swaps the list or the not-found text depending
     * on the reply.
     */
    public void getDashBoardList(final String search) {
        startprogressdialog();
        // loginData() runs before the request reads ConstantData.loginUserData for the company and
        // user ids.
        loginData();
        mAPIService.get_globle_search_data("do_global_search", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), search).enqueue(new Callback<GlobleSearchResponse>() {
            @Override
            public void onResponse(Call<GlobleSearchResponse> call, Response<GlobleSearchResponse> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        searchData = response.body().getData();

                        // An empty list counts as no results, so the not-found text shows instead
                        // of an empty list.
                        if (searchData.size() != 0) {
                            searchMainListAdapter = new GlobleSearchAdapter(GlobleSearchActivity.this, response.body().getData());
                            recyclerview.setAdapter(searchMainListAdapter);
                            txtDataNotFound.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);
                        } else {
                            txtDataNotFound.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }

                    } else {
                        // A reply whose success flag is not "1" is shown the same way as no
                        // results.
                        txtDataNotFound.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                    }
                } else {
                    // A non-2xx reply also shows the not-found text.
                    txtDataNotFound.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GlobleSearchResponse> call, Throwable t) {
                // A network failure shows an error dialog but leaves the list and not-found text
                // as they were.
                stopprogressdialog();
                ConstantData.ErrorMessage(GlobleSearchActivity.this, t);
            }
        });
    }


}
