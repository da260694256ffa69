/*
 * Shows a paged, searchable list of forms and checklists loaded from the get_company_forms
 * endpoint. onCreate reads the intent extras, binds the views in setContent, wires the spinners
 * and search box in setAllListener, then either runs a server search with the passed word or loads
 * the first page when the module's can_read flag is "1". Both loaders ask for 25 rows at an
 * offset, append the rows to a list (ConstantData.formsArrayList when browsing, SEARCH_EMPLOYEE
 * when searching) and pass that list to employeeAdapter. A scroll listener asks for the next page
 * near the bottom, and typing schedules a delayed server search. Tapping an item copies it into
 * ConstantData.formsAndCheckListData and opens NewFormAndCheckList, whose result code decides
 * whether this screen redraws, reloads or closes.
 */
package com.dornevio.pro.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.dornevio.pro.Adepter.AllFormAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.DialogAdapter;
import com.dornevio.pro.Model.FormsAndCheckListData;
import com.dornevio.pro.Model.FormsAndCheckListFormData;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.formsAndCheckListFormResponse;
import com.dornevio.pro.NewActivity.NewFormAndCheckList;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps two separate paging states: index and startCount for the plain list, searchIndex and
 * startCountSearch for search results. A counter value of -1 marks that list as finished or
 * failed, and the scroll listener then stops asking for more.
 */
public class FormsAndCheckActivty extends BaseActivity {
    private APIService mAPIService;
    CustomSwipeRefreshLayout refreshEmployee;
    AllFormAdapter adapter;
    /**
     * Written by the scroll listener on each downward scroll and compared there to detect that the
     * last row is visible.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    EditText editSearch;
    ImageView cancelBtn;
    /**
     * Search results, reset to a new empty list each time the delayed search runnable fires, so a
     * new term never mixes with the rows of an old one.
     */
    ArrayList<FormsAndCheckListFormData> SEARCH_EMPLOYEE;
    ProgressBar SearchProgerss;
    RelativeLayout relativeFilter,relativeContent;

    /**
     * Replaced in onCreate with a one-element list holding a default group object whose group and
     * service are empty and whose status is "0".
     */
    public ArrayList<JsonObject> filterData = new ArrayList<>();
    /**
     * Labels shared by the content-type spinner and its TextView. They are filled in
     * setAllListener, so running that method twice would list every label twice.
     */
    ArrayList<String>contentList=new ArrayList<>();
    ArrayList<String>filterList=new ArrayList<>();
    Spinner spinnerContectType,spinnerTrade;
    TextView txtcontent,txtfilter,textTitle,cancel,editedt,txtNoData;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    /**
     * Set to true when either loader starts a request and cleared when it ends. The scroll
     * listener and pull-to-refresh check it so they do not start a second request while one is
     * running.
     */
    boolean isApiCall;
    ImageView filterBtn;
    /**
     * Both counters go up by one for each non-empty page and become -1 on an empty page, a non-"1"
     * success flag or a failed call.
     */
    int index=0,searchIndex=0;
    /**
     * The defaults below stay in place when the launching intent leaves out the matching extra.
     */
    String stringTitle="";
    int stringType=0;
    boolean isfavorite=false;
    boolean isSearch=false;
    String search_word="";

    @Override
    public void startprogressdialog() {
        try {
            progressbarfull.dismiss();
        } catch (Exception e) {
        }
        try {
            progressbarfull.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forms_fragment);
        mAPIService = ConstantData.getAPIService();
        ConstantData.getData(FormsAndCheckActivty.this);
        Gson gson = new Gson();
        try {
            // If parsing throws, loginUserData keeps its previous value, and the loaders later
            // read the company and user ids from it.
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This local list shadows the field of the same name. It is assigned to the field only
        // once the default group entry is added.
        ArrayList<JsonObject> filterData = new ArrayList<>();
        JsonObject group = new JsonObject();
        group.addProperty("group", "");
        group.addProperty("service", "");
        group.addProperty("status", "0");
        filterData.add(group);
        this.filterData = filterData;

        // When the intent has no extras, mbundle is null and each getter below throws a
        // NullPointerException. Each one is caught on its own, so the fields keep their defaults.
        Bundle mbundle= getIntent().getExtras();
        try {
            stringTitle = mbundle.getString("title");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            stringType = mbundle.getInt("type");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            isfavorite = mbundle.getBoolean("isFav");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            isSearch = mbundle.getBoolean("search");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            search_word = mbundle.getString("search_word");
        }catch (Exception e){
            e.printStackTrace();
        }

        // setContent must run first: setAllListener attaches listeners to views that setContent
        // looks up, and setContent shows stringTitle, which was read just above.
        setContent();
        setAllListener();
        menuModule=getModule(ConstantData.forms_checklist);
        // Starts the shared list empty, so the first page is appended to it and not to rows left
        // over from an earlier screen.
        ConstantData.formsArrayList = new ArrayList<>();

        // In search mode the word is put into the box and searched at once. setText also fires the
        // TextWatcher, which shows the clear button; the delayed search it schedules is cancelled.
        if(isSearch){
            editSearch.setText(search_word);
            searchCall.removeCallbacks(serachApiCall);
            getEmployeListSearch(search_word);
        }else{
            // can_read is compared case-insensitively with "1". Without read access the search box
            // is disabled and nothing is loaded.
            if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                getEmployeList();
                editSearch.setEnabled(true);
            } else {
                editSearch.setEnabled(false);
                AlartMsg(ConstantData.DontAccessMsg + "Forms & Checklist Module");
            }
        }


    }

    private void setAllListener() {
        // Both spinners get the same six labels. Picking one only copies its text into txtcontent
        // or txtfilter; nothing is filtered or reloaded.
        contentList.add("Automobile");
        contentList.add("Business Services");
        contentList.add("Computers");
        contentList.add("Education");
        contentList.add("Personal");
        contentList.add("Travel");


        filterList.add("Automobile");
        filterList.add("Business Services");
        filterList.add("Computers");
        filterList.add("Education");
        filterList.add("Personal");
        filterList.add("Travel");

        DialogAdapter ctAdapter = new DialogAdapter(FormsAndCheckActivty.this,contentList);
        spinnerContectType.setAdapter(ctAdapter);
        spinnerContectType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtcontent.setText(""+contentList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        DialogAdapter tAdapter = new DialogAdapter(FormsAndCheckActivty.this,filterList);
        spinnerTrade.setAdapter(tAdapter);
        spinnerTrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtfilter.setText(""+filterList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        editSearch.setHint("Search for Forms & Checklists");
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearch.getText().toString().trim());
                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    searchCall.removeCallbacks(serachApiCall);
                    employeeAdapter(ConstantData.formsArrayList);
                }
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed, after hiding the keyboard. Other actions
                // return false, so the system handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });


        // The wrapping layouts pass taps on to their spinners, so touching anywhere in the row
        // opens the dropdown.
        relativeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerContectType.performClick();

            }
        });

        relativeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerTrade.performClick();

            }
        });

    }

    @Override
    public void hideSoftKeyboard() {
        // If getSystemService throws, imm stays null, and the NullPointerException on the next
        // call is caught by the second try.
        InputMethodManager imm = null;
        try {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects items whose trimmed form_name or added_by contains the lowercased value, then
     * restarts a 1000 ms delay on serachApiCall. removeCallbacks cancels any pending run, so
     * typing "a", "ab", "abc" within a second starts one server search, for "abc".
     */
    public void searchResult(String value) {
        value = value.toLowerCase();
        ArrayList<FormsAndCheckListFormData> tempList = new ArrayList<>();
        if (ConstantData.formsArrayList != null) {
            for (int i = 0; i < ConstantData.formsArrayList.size(); i++) {
                FormsAndCheckListFormData item = ConstantData.formsArrayList.get(i);
                String form_name = item.getForm_name().trim();
                String added_by= item.getAdded_by().trim();
                if (form_name.toLowerCase().indexOf(value) != -1 ||added_by.toLowerCase().indexOf(value) != -1 ) {
                    tempList.add(item);
                }
            }
        }
        searchCall.removeCallbacks(serachApiCall);
        searchCall.postDelayed(serachApiCall, 1000);

    }


    /**
     * isBaseOpen keeps a double tap from opening two edit screens; it is set to true only after
     * the activity is started.
     */
    public void clickForEdit(FormsAndCheckListFormData item, int i) {
        if (!isBaseOpen) {
            try {
                activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse failure is caught and formjson stays null, so the next screen gets null
            // form_json. A JSON value that is not an array fails the cast and ends the same way.
            JsonParser parser = new JsonParser();
            JsonArray formjson = null;
            try {
                formjson = (JsonArray) parser.parse(item.getForm_json());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The next screen reads the form through the static
            // ConstantData.formsAndCheckListData, not through the intent. Only the list position
            // goes in as an extra.
            FormsAndCheckListData data = new FormsAndCheckListData();
            data.setForm_id(item.getForm_id());
            data.setForm_name(item.getForm_name());
            data.setForm_json(formjson);
            data.setNotes(item.getNotes());
            data.setCompany_id(item.getCompany_id());
            data.setAdded_by(item.getAdded_by());
            data.setStatus_name(item.getStatus_name());
            data.setDate_added(item.getDate_added());
            data.setChecklist_id(item.getChecklist_id());

            data.setProject_id(item.getProject_id());
            data.setProject_name(item.getProject_name());
            data.setIs_locked(item.getIs_locked());
            data.setSignature(item.getSignature());
            data.setEmployee(item.getEmployee());
            data.setIs_favorite(item.getIs_favorite());
            data.setStatus(item.getStatus());
            data.setLocked_date(item.getLocked_date());
            data.setLocked_username(item.getLocked_username());
            data.setTime_added(item.getTime_added());

            ConstantData.formsAndCheckListData = data;
            Intent mIntent = new Intent(FormsAndCheckActivty.this, NewFormAndCheckList.class);
            mIntent.putExtra("position", i);
            // Request code 71 is the only one onActivityResult acts on specially.
            startActivityForResult(mIntent, 71);
            isBaseOpen = true;
        }
    }





    /**
     * The first call creates the adapter around the given list. Later calls pass the list to
     * loadMore and signal an insert at position arrayList.size(). A null list starts a fresh load
     * of the browse list; an empty one shows txtNoData in place of the RecyclerView.
     */
    public void employeeAdapter(ArrayList<FormsAndCheckListFormData> arrayList) {
        if (arrayList != null) {
            if (adapter == null) {
                adapter = new AllFormAdapter(FormsAndCheckActivty.this, arrayList, this);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.loadMore(arrayList);
                adapter.notifyItemInserted(arrayList.size());
            }
            if (arrayList.isEmpty()) {
                txtNoData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                txtNoData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }else{
            getEmployeList();
        }

    }

    /**
     * Row offset of the next browse page. It grows by 25 on every successful response, even an
     * empty one: after three pages it is 75.
     */
    int startCount=0;
    /**
     * page is always "0"; paging uses start and length. is_favorite is sent only when the screen
     * was opened as favorites. The call is asynchronous, and Retrofit on Android runs the
     * callbacks on the main thread.
     */
    public void getEmployeList() {
        isApiCall = true;
        startprogressdialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("op","get_company_forms");
        map.put("company_id",ConstantData.loginUserData.getData().getUser().getCompany_id());
        map.put("user_id",ConstantData.loginUserData.getData().getUser().getUser_id());
        map.put("page","0");
        map.put("length","25");
        map.put("start",""+startCount);
        map.put("admin_template",""+stringType);
        map.put("status","0");
        map.put("curr_time",ConstantData.GetCurruntTDateAndTime());
        if(isfavorite){
            map.put("is_favorite","1");
        }
        mAPIService.get_company_forms(map).enqueue(new Callback<formsAndCheckListFormResponse>() {
            @Override
            public void onResponse(Call<formsAndCheckListFormResponse> call, Response<formsAndCheckListFormResponse> response) {
                stopprogressdialog();
                isApiCall = false;
                refreshEmployee.refreshComplete();
                if(response.isSuccessful()){
                    // Any success value other than "1" stops further paging. A non-2xx HTTP
                    // response leaves index unchanged.
                    if(response.body().getSuccess().equalsIgnoreCase("1")){
                        if (response.body().getData().size() > 0) {
                            index =index+1;
                        } else {
                            index = -1;
                        }
                        startCount=startCount+25;
                        // The list is null only after refreshView. The response list then becomes
                        // the shared list itself, replacing the empty list made on the line
                        // before.
                        if(ConstantData.formsArrayList==null){
                            ConstantData.formsArrayList=new ArrayList<>();
                            ConstantData.formsArrayList=response.body().getData();
                        }else {
                            ConstantData.formsArrayList.addAll(response.body().getData());
                        }

                        employeeAdapter(ConstantData.formsArrayList);
                    }else {
                        index = -1;
                    }
                }
            }

            @Override
            public void onFailure(Call<formsAndCheckListFormResponse> call, Throwable t) {
                // A failed call stops scroll paging until refreshView resets index, and
                // ConstantData.ErrorMessage reports the Throwable.
                refreshEmployee.refreshComplete();
                stopprogressdialog();
                isApiCall = false;
                index = -1;
                ConstantData.ErrorMessage(FormsAndCheckActivty.this,t);
            }
        });
    }

    //Search Employee Call
    Handler searchCall = new Handler();
    /**
     * Row offset of the next search page, reset to 0 by serachApiCall for each new term.
     */
    int startCountSearch=0;
    /**
     * Reads the box text when it runs, not the value passed to searchResult. It resets the search
     * counters and list first, so the response starts a fresh result set at offset 0.
     */
    Runnable serachApiCall = new Runnable() {
        public void run() {
            searchIndex = 0;
            startCountSearch=0;
            SEARCH_EMPLOYEE = new ArrayList<>();
            getEmployeListSearch(editSearch.getText().toString().trim());
        }
    };
    /**
     * Builds the same request as getEmployeList plus the search term, at the search offset. It is
     * called with reset counters from serachApiCall and onCreate, and without a reset from the
     * scroll listener to fetch the next page.
     */
    public void getEmployeListSearch(String ed) {
        try {
            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_search_Applied);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isApiCall = true;
        SearchProgerss.setVisibility(View.VISIBLE);
        startprogressdialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("op","get_company_forms");
        map.put("company_id",ConstantData.loginUserData.getData().getUser().getCompany_id());
        map.put("user_id",ConstantData.loginUserData.getData().getUser().getUser_id());
        map.put("page","0");
        map.put("length","25");
        map.put("start",""+startCountSearch);
        map.put("admin_template",""+stringType);
        map.put("status","0");
        map.put("search",ed);
        map.put("curr_time",ConstantData.GetCurruntTDateAndTime());
        if(isfavorite){
            map.put("is_favorite","1");
        }
        mAPIService.get_company_forms(map).enqueue(new Callback<formsAndCheckListFormResponse>() {
            @Override
            public void onResponse(Call<formsAndCheckListFormResponse> call, Response<formsAndCheckListFormResponse> response) {
                stopprogressdialog();
                isApiCall = false;
                SearchProgerss.setVisibility(View.INVISIBLE);
                refreshEmployee.refreshComplete();
                if(response.isSuccessful()){
                    if(response.body().getSuccess().equalsIgnoreCase("1")){
                        // An empty page sets searchIndex to -1, which stops the scroll listener
                        // from asking for more pages of this term.
                        if (response.body().getData().size() > 0) {
                            searchIndex =searchIndex+1;
                        } else {
                            searchIndex = -1;
                        }
                        startCountSearch=startCountSearch+25;
                        // Null only when onCreate starts a search before serachApiCall has ever
                        // run; the response list is then used directly.
                        if(SEARCH_EMPLOYEE==null){
                            SEARCH_EMPLOYEE=new ArrayList<>();
                            SEARCH_EMPLOYEE=response.body().getData();
                        }else {
                            SEARCH_EMPLOYEE.addAll(response.body().getData());
                        }

                        employeeAdapter(SEARCH_EMPLOYEE);
                    }else {
                        searchIndex = -1;
                    }
                }
            }
            @Override
            public void onFailure(Call<formsAndCheckListFormResponse> call, Throwable t) {
                stopprogressdialog();
                refreshEmployee.refreshComplete();
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                searchIndex = -1;
                ConstantData.ErrorMessage(FormsAndCheckActivty.this,t);
            }
        });
    }



    private void setContent(){
        editSearch = findViewById(R.id.editSearch);
        SearchProgerss = findViewById(R.id.SearchProgerss);
        cancelBtn = findViewById(R.id.cancelBtn);
        txtNoData = findViewById(R.id.txtNoData);
        editedt = findViewById(R.id.editedt);
        // editedt is always shown on this screen.
        editedt.setVisibility(View.VISIBLE);
        relativeContent=findViewById(R.id.relativeContent);
        recyclerView = findViewById(R.id.employeeList);
        relativeFilter = findViewById(R.id.relativeFilter);

        txtfilter = findViewById(R.id.txtfilter);
        txtcontent = findViewById(R.id.txtcontent);
        textTitle = findViewById(R.id.textTitle);
        filterBtn = findViewById(R.id.filterBtn);
        cancel = findViewById(R.id.cancel);

        spinnerContectType = findViewById(R.id.spinnerContectType);
        spinnerTrade = findViewById(R.id.spinnerTrade);


        // Goes through onBackPressed, so result code 10 is still passed back when a child screen
        // reported a change.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        textTitle.setText(stringTitle);

        // Clearing the text fires the TextWatcher, which hides the button and redraws the full
        // browse list.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
                hideSoftKeyboard();
            }
        });
        refreshEmployee = findViewById(R.id.refreshEmployee);
        refreshEmployee.setRefreshMode(2);
        refreshEmployee.enableTopProgressBar(false);
        refreshEmployee.setKeepTopRefreshingHead(false);
        refreshEmployee.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is running does nothing, so two loads never append into
                // the same list at once.
                if (!isApiCall) {
                    refreshView();
                }
            }
        });
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets the global filter flag; this screen does no filtering itself.
                ConstantData.IS_FILTER = true;
            }
        });

        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration itemDecor = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecor);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. The last row counts as reached when visible
                // plus first-visible is at least the total: 10 visible with row 15 first out of 25
                // gives 25 >= 25 and loads the next page.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // The blank-or-not state of the search box picks which list to page: browse
                    // rows or search rows.
                    if (editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                        if (!isApiCall && index != -1) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                getEmployeList();
                                Log.v("...", "Last Item Wow !");
                            }
                        }
                    } else {
                        if (!isApiCall && searchIndex != -1) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                getEmployeListSearch(editSearch.getText().toString());
                                Log.v("...", "Last Item Wow !");
                            }
                        }
                    }


                }
            }
        });
    }
    /**
     * Setting the shared list to null makes the next response replace it, not append. With index
     * and offset back at 0, the list reloads from its first page.
     */
    public void refreshView() {
        ConstantData.formsArrayList = null;
        index = 0;
        startCount=0;
        getEmployeList();
    }


    /**
     * Set when the edit screen returns result code 10, so this screen passes 10 on to its own
     * caller when closed.
     */
    boolean isUpdated=false;
    @Override
    public void onBackPressed() {
        if(isUpdated){
            setResult(10);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Without CALL_PHONE permission it requests it with code 10 and returns without dialing. A
     * missing dialer activity is only logged.
     */
    public void getCall(String number) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            if (ActivityCompat.checkSelfPermission(FormsAndCheckActivty.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FormsAndCheckActivty.this, new String[]{android.Manifest.permission.CALL_PHONE}, 10);
                return;
            }
            startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 71 is handled here. Result 71 redraws the list, 10 marks a change and
        // reloads from offset 0, 20 sends 10 up and closes, and 712 closes without a result.
        // Anything else, such as a plain back, redraws from ConstantData.formsArrayList.
        if (requestCode == 71 && resultCode == 71) {
            employeeAdapter(ConstantData.formsArrayList);
        } else if (requestCode == 71 && resultCode == 10) {
            isUpdated = true;
            refreshView();
        } else if (requestCode == 71 && resultCode == 20) {
            setResult(10);
            finish();
        } else if (requestCode == 71 && resultCode == 712) {
            finish();
        } else {
            employeeAdapter(ConstantData.formsArrayList);
        }
    }
}
