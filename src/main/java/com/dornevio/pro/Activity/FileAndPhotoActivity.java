/*
 * Shows the company's files and photos in a paged grid, loading 25 records per get_aws_files
 * request in one of three modes: the plain list, a filtered list built from the drawer's project,
 * tag, extension and date choices, or a text search. Each mode has its own page counter (index,
 * filterIndex, searchIndex). A counter goes up after a non-empty page and becomes -1 once a page
 * comes back empty or fails. The scroll listener decides which mode to extend, and the shared
 * isApiCall flag keeps scrolling and pull-to-refresh from sending a second request while one is
 * pending. Picker, editor and email screens are opened with startActivityForResult and pass data
 * back through static fields on ConstantData, which onActivityResult reads when result code 10
 * arrives.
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
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.dornevio.pro.Adepter.FilesAndPhotosAdapter;
import com.dornevio.pro.Adepter.StatusMultiSelectFileExtentionAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.EditImageActivity;
import com.dornevio.pro.DialogActivity.EmailPdfDirectory;
import com.dornevio.pro.DialogActivity.ProjectMultiSelectDialog;
import com.dornevio.pro.DialogActivity.TagMultiSelectDialog;
import com.dornevio.pro.Model.FileAndPhotosResponce;
import com.dornevio.pro.Model.FileExtentionResponce;
import com.dornevio.pro.Model.FilesAndPhotosData;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.TagData;
import com.dornevio.pro.NewActivity.NewFIleAndPhotoActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Public callbacks such as clickForEdit, clickForImageEdit and selectedCount are not called
 * anywhere in this class. The activity hands itself to FilesAndPhotosAdapter in employeeAdapter.
 */
public class FileAndPhotoActivity extends BaseActivity {

    private ImageView cancelBtn, filterBtn;
    ImageView emailBtn;
    private TextView txtFilterProject, resetBtn, applyBtn, txtFilterStartDate, addEmail, txtFilterEndDate, txtDataNotFound, btnCancelEmail;
    Spinner spinnerExtension;
    private GridView gridViewLst;
    private CustomSwipeRefreshLayout refreshEmployee;

    private TextView txtFilterTag, txtFilterExtension;
    /**
     * Static, so the value is shared by every instance and outlives this screen. The email toggle
     * flips it and then notifies the adapter, and a finished email send resets it to false.
     */
    public static boolean checkboxVisible = false;
    private ImageView searchicon;
    private RelativeLayout searchlay;
    private ProgressBar SearchProgerss;
    private DrawerLayout mDrawer;
    ActionBarDrawerToggle mDrawerToggle;
    private EditText editSearchlbl;
    private LinearLayout drowerview, mainview, viewProgress;
    CheckBox checkboxShowAllFile;
    private DatePickerDialog startDatePickerDialog, EndDatePickerDialog;
    FilesAndPhotosAdapter adapter;
    /**
     * Page numbers for the plain list and the search list. Each starts at 0 and goes up by one
     * after a non-empty page. It is set to -1 when a page is empty, when the server's success flag
     * is not "1", or when the request fails. After that, the matching loader returns without
     * calling the server.
     */
    int index = 0, searchIndex = 0;
    /**
     * filterIndex follows the same rule for filtered pages: 0 to start, +1 per non-empty page, -1
     * when finished. Apply resets it to 0.
     */
    public int filterIndex = 0, filterIndexFolder = 0;
    /**
     * True after Apply and false after Reset. Search text takes priority over it when the scroll
     * listener decides which list to extend.
     */
    public boolean isFilter = false;
    /**
     * Holds every filtered page in order. Apply clears it so a new filter starts from an empty
     * list.
     */
    public ArrayList<FilesAndPhotosData> FILTER_EMPLOYEE = new ArrayList<>();
    /**
     * Holds search pages. The debounced runnable replaces it with a fresh list before page 0 is
     * requested.
     */
    ArrayList<FilesAndPhotosData> SEARCH_EMPLOYEE = new ArrayList<>();
    /**
     * The activity's own list of the records currently shown. employeeAdapter rebuilds it on each
     * display, and the checkbox methods scan it for records whose isCheck is set.
     */
    public ArrayList<FilesAndPhotosData> filesAndPhotosData = new ArrayList<>();
    /**
     * Single-element list holding the JSON filter sent with every get_aws_files request, including
     * plain and search pages. A filter applied earlier therefore keeps narrowing those pages until
     * Reset installs an object whose fields are all empty.
     */
    public ArrayList<JsonObject> filterData = new ArrayList<>();

    /**
     * Distance from the end of the loaded items at which the next page is requested. Example: with
     * 25 items loaded, 10 visible and the first visible at position 10, the check is 25 - 10 = 15
     * <= 10 + 5, which is true, so a load starts.
     */
    private int mVisibleThreshold = 5;
    /**
     * Set true just before a page request is sent and false when the response arrives, so repeated
     * scroll events and pull-to-refresh do not send a second request.
     */
    boolean isApiCall;

    /**
     * Projects or project types picked in ProjectMultiSelectDialog. The whole map is replaced, not
     * merged, by the one that dialog leaves in ConstantData.seletedProjectMap.
     */
    public HashMap<String, ProjectAndType> projectHashMap = new HashMap<>();
    /**
     * Tags picked in TagMultiSelectDialog, replaced in the same way from
     * ConstantData.seletedtagMap.
     */
    HashMap<String, TagData> tagHashMap = new HashMap<>();

    /**
     * Chosen extensions. Its values, not its keys, are joined into the extension filter on Apply,
     * and Reset empties it.
     */
    public HashMap<String, String> extentionTypeHashMap = new HashMap<>();
    /**
     * selectedTab is written just before each buttonSelection call, using BUTTON_EMAIL when the
     * email button is tapped.
     */
    int selectedTab = 0, BUTTON_EMAIL = 1, BUTTON_CANCEL = 2;

    /**
     * Rebuilt from the checked records each time the email button is tapped, then handed to the
     * email screen through ConstantData.imageSelectArraySendEmail.
     */
    public ArrayList<ImageSelect> imageSelectArrayList = new ArrayList<>();
    /**
     * Local copy of ConstantData.extentionList that backs the extension spinner's adapter.
     */
    ArrayList<String> extentionList = new ArrayList<>();
    /**
     * One Handler is kept so each keystroke can remove the previously posted search before posting
     * a new one.
     */
    Handler searchCall = new Handler();
    /**
     * The most recent search page request. Responses from any other search request are ignored.
     */
    Call<FileAndPhotosResponce> searchRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_and_photo_activity);
        finalContax = this;
        findViews();

        if (menuModule.getCan_read().equalsIgnoreCase("1")) {
            if (ConstantData.filesAndPhotosArrayList != null) {
                if (ConstantData.filesAndPhotosArrayList.size() == 0) {
                    getEmployeList();
                } else {
                    // The plain page counter is computed from the number of cached records, and
                    // those records are displayed without a request.
                    index = findIndexOfRecord(ConstantData.filesAndPhotosArrayList.size());
                    employeeAdapter(ConstantData.filesAndPhotosArrayList);
                }
            } else {
                getEmployeList();
            }
            editSearchlbl.setEnabled(true);

        } else {
            editSearchlbl.setEnabled(false);
            AlartMsg(ConstantData.DontAccessMsg + "File & Photo Module");
        }

        // Extension choices have a separate cache. A null or empty cache triggers a fetch;
        // otherwise the spinner is filled from the cache.
        if (ConstantData.extentionList != null) {
            if (ConstantData.extentionList.size() == 0) {
                getExtensionList();
            } else {
                setdataExtention();
            }
        } else {
            getExtensionList();
        }

    }

    /**
     * Binds every view and wires every listener. menuModule is set first, because onCreate checks
     * its read flag right after this method returns and several listeners check its flags later.
     */
    private void findViews() {
        menuModule = getModule(ConstantData.files);
        AddBtn = findViewById(R.id.AddBtn);
        title = findViewById(R.id.title);
        homeBtn = findViewById(R.id.homeBtn);
        mDrawer = findViewById(R.id.drawer_layout);
        refreshEmployee = findViewById(R.id.refreshEmployee);
        txtDataNotFound = findViewById(R.id.txtDataNotFound);
        checkboxShowAllFile = findViewById(R.id.checkboxShowAllFile);
        spinnerExtension = findViewById(R.id.spinnerExtension);
        gridViewLst = findViewById(R.id.gridViewLst);
        mainview = findViewById(R.id.mainview);
        searchlay = findViewById(R.id.searchlay);
        searchicon = findViewById(R.id.searchicon);
        editSearchlbl = findViewById(R.id.editSearchlbl);
        viewProgress = findViewById(R.id.viewProgress);
        SearchProgerss = findViewById(R.id.SearchProgerss);
        cancelBtn = findViewById(R.id.canceltext);
        emailBtn = findViewById(R.id.emailBtn);
        filterBtn = findViewById(R.id.filterBtn);
        drowerview = findViewById(R.id.drowerview);
        txtFilterProject = findViewById(R.id.txtFilterProject);
        txtFilterTag = findViewById(R.id.txtFilterTag);
        txtFilterExtension = findViewById(R.id.txtFilterExtension);
        txtFilterStartDate = findViewById(R.id.txtFilterStartDate);
        txtFilterEndDate = findViewById(R.id.txtFilterEndDate);
        btnCancelEmail = findViewById(R.id.btnCancelEmail);
        addEmail = findViewById(R.id.addEmail);
        applyBtn = findViewById(R.id.applyBtn);
        resetBtn = findViewById(R.id.resetBtn);

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText("Files & Photos");

        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the right-hand filter drawer, or closes it if it is already open.
                if (mDrawer.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawer.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawer.openDrawer(Gravity.RIGHT);
                }
            }
        });
        refreshEmployee.enableTopProgressBar(false);
        refreshEmployee.setKeepTopRefreshingHead(false);
        refreshEmployee.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while a page request is pending. Otherwise the cache is
                // dropped and page 0 is loaded again.
                if (!isApiCall) {
                    refreshView();
                }
            }
        });

        btnCancelEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the email button's click, which toggles selection mode based on whether
                // addEmail is visible, and then hides this cancel button in every case. The check
                // flags on the records are left as they are.
                selectedTab = 1;
                buttonSelection();
                emailBtn.performClick();
                btnCancelEmail.setVisibility(View.GONE);
            }
        });


        emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // addEmail's visibility holds the selection-mode state. checkboxVisible plus
                    // notifyDataSetChanged make the grid redraw with or without checkboxes. If the
                    // adapter has not been created yet, the exception from notifyDataSetChanged is
                    // caught by the surrounding try.
                    if (addEmail.getVisibility() == View.VISIBLE) {
                        addEmail.setVisibility(View.GONE);
                        btnCancelEmail.setVisibility(View.GONE);
                        checkboxVisible = false;
                        adapter.notifyDataSetChanged();
                    } else {
                        addEmail.setVisibility(View.VISIBLE);
                        btnCancelEmail.setVisibility(View.VISIBLE);
                        checkboxVisible = true;
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        addEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = BUTTON_EMAIL;
                buttonSelection();
                // Turns the checked records into email attachments and opens the email screen, or
                // shows a toast when nothing is checked.
                selectedFileList();
            }
        });

        txtFilterProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens while isBaseOpen is true. It is set before launching, so a second
                // tap before the picker appears does nothing. The current selection is placed in
                // ConstantData.seletedProjectMap, the same static map that onActivityResult reads
                // back for request 50.
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    ConstantData.seletedProjectMap = projectHashMap;
                    Intent i = new Intent(FileAndPhotoActivity.this, ProjectMultiSelectDialog.class);
                    i.putExtra("whichScreen", "forms");
                    startActivityForResult(i, 50);
                }
            }
        });

        txtFilterStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built by setStartDateTimeField, which findViews calls at its end,
                // before any tap can arrive.
                startDatePickerDialog.show();
            }
        });

        txtFilterEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EndDatePickerDialog.show();
            }
        });

        txtFilterTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the project picker. Request 900 sends the result to selectedTags
                // via ConstantData.seletedtagMap.
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    ConstantData.seletedtagMap = tagHashMap;
                    Intent i = new Intent(FileAndPhotoActivity.this, TagMultiSelectDialog.class);
                    i.putExtra("selectedSpiner", "all");
                    startActivityForResult(i, 900);
                }
            }
        });

        txtFilterExtension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label opens the spinner, so the label and the spinner work as one
                // control.
                spinnerExtension.performClick();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, which sees blank text and shows the
                // cached plain list again.
                editSearchlbl.setText("");
                hideSoftKeyboard();
            }
        });


        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every filter choice and its label, and installs a filter object whose
                // fields are all empty. Later plain and search requests then carry no restriction.
                // The grid goes back to the cached plain list without a new request.
                projectHashMap.clear();
                tagHashMap.clear();
                extentionTypeHashMap.clear();
                txtFilterProject.setText("");
                txtFilterTag.setText("");
                txtFilterExtension.setText("");
                txtFilterStartDate.setText("");
                txtFilterEndDate.setText("");

                ArrayList<JsonObject> objects = new ArrayList<>();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("project", "");
                jsonObject.addProperty("tags", "");
                jsonObject.addProperty("extension", "");
                jsonObject.addProperty("start_date", "");
                jsonObject.addProperty("end_date", "");

                objects.add(jsonObject);

                filterData = objects;
                isFilter = false;
                employeeAdapter(ConstantData.filesAndPhotosArrayList);

                // Rebuilding both dialogs removes the min and max date limits each one had set on
                // the other after a date was picked.
                setStartDateTimeField();
                setEndDateTimeField();
                mDrawer.closeDrawers();
            }
        });


        AddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs the write flag. Request 71 means a result code of 10 from the add
                // screen reloads the list from page 0.
                if (menuModule.getCan_write().equalsIgnoreCase("1")) {
                    Intent i = new Intent(FileAndPhotoActivity.this, NewFIleAndPhotoActivity.class);
                    startActivityForResult(i, 71);
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "File & Photo Module");
                }
            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_filter_Applied);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Resets the filter pager to page 0 with an empty result list, builds a
                // comma-separated id string for each kind of filter, and requests the first
                // filtered page.
                isFilter = true;
                filterIndex = 0;
                FILTER_EMPLOYEE.clear();
                String projcet = "";
                String tag = "";
                String extention = "";

                // Each entry is either a project type or a single project. Type entries contribute
                // getTyep().getType_id(), others contribute getProject().getId(). For example,
                // projects with ids 4 and 9 give "4,9". The order of the ids follows the HashMap's
                // iteration order.
                for (String key : projectHashMap.keySet()) {
                    ProjectAndType model = projectHashMap.get(key);
                    if (model.isType()) {
                        if (projcet.equalsIgnoreCase("")) {
                            projcet = model.getTyep().getType_id();

                        } else {
                            projcet = projcet + "," + model.getTyep().getType_id();
                        }
                    } else {
                        if (projcet.equalsIgnoreCase("")) {
                            projcet = model.getProject().getId();
                        } else {
                            projcet = projcet + "," + model.getProject().getId();
                        }
                    }

                }

                // Tag ids are joined the same way. An empty map leaves the string empty.
                if (tagHashMap.size() != 0) {
                    for (String key : tagHashMap.keySet()) {
                        TagData model = tagHashMap.get(key);

                        if (tag.equalsIgnoreCase("")) {
                            tag = model.getTag_id();
                        } else {
                            tag = tag + "," + model.getTag_id();
                        }
                    }
                }

                // The stored values are the extension strings, so two selections "pdf" and "jpg"
                // become "pdf,jpg" in map order.
                if (extentionTypeHashMap.size() != 0) {
                    for (String key : extentionTypeHashMap.keySet()) {
                        String model = extentionTypeHashMap.get(key);
                        if (extention.equalsIgnoreCase("")) {
                            extention = model;
                        } else {
                            extention = extention + "," + model;
                        }
                    }
                }

                ArrayList<JsonObject> objects = new ArrayList<>();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("project", projcet);
                jsonObject.addProperty("tags", tag);
                jsonObject.addProperty("extension", extention);

                // The dates shown in the labels are converted with serverDateFormate before being
                // sent.
                jsonObject.addProperty("start_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, txtFilterStartDate.getText().toString().trim()));
                jsonObject.addProperty("end_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, txtFilterEndDate.getText().toString().trim()));

                objects.add(jsonObject);

                // getEmployeListfilter also stores this list in filterData, so later scroll pages
                // reuse the same filter.
                getEmployeListfilter(objects);
                mDrawer.closeDrawers();
            }
        });


        editSearchlbl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-blank text shows the clear button and restarts the one-second search timer
                // through searchResult. Blank text hides the button and shows the cached plain
                // list.
                if (!editSearchlbl.getText().toString().trim().equalsIgnoreCase("")) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(editSearchlbl.getText().toString().trim());
                } else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    searchCall.removeCallbacks(serachApiCall);
                    employeeAdapter(ConstantData.filesAndPhotosArrayList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        gridViewLst.setOnScrollListener(new GridView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // Requests the next page when the end of the loaded items comes within
                // mVisibleThreshold of the visible window. Search text takes priority over an
                // applied filter, and an applied filter over the plain list. Each branch stops
                // once its counter is -1. isApiCall is set before the call, so the many onScroll
                // events during one fling send only one request. An empty grid (the call made when
                // the listener is set) asks for nothing: onCreate loads the first page.
                if (!isApiCall && totalItemCount != 0) {
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + mVisibleThreshold) {
                        if (!editSearchlbl.getText().toString().trim().equalsIgnoreCase("")) {
                            if (!isApiCall && searchIndex != -1) {
                                isApiCall = true;
                                // This sends the untrimmed box text, while the debounced runnable
                                // sends the trimmed text.
                                getEmployeListSearch(editSearchlbl.getText().toString());
                            }
                        } else if (isFilter) {
                            if (!isApiCall && filterIndex != -1) {
                                isApiCall = true;
                                getEmployeListfilter(filterData);
                            }
                        } else {
                            if (!isApiCall && index != -1) {
                                isApiCall = true;
                                getEmployeList();
                            }

                        }
                    }
                }
            }
        });


        editSearchlbl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key only hides the keyboard. Searching already runs from
                // the TextWatcher while typing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
        setupDrawerToggle();
        mDrawer.setDrawerListener(mDrawerToggle);

        // Both date dialogs must exist before the date labels can be tapped, because their click
        // handlers call show on them.
        setStartDateTimeField();
        setEndDateTimeField();
        // Starting colours for the two bar buttons. selectedCount later switches both to the
        // directory_button_right style once a record is checked.
        addEmail.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        addEmail.setTextColor(getResources().getColor(R.color.white));
        btnCancelEmail.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        btnCancelEmail.setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * Turns every checked record of the displayed list into an ImageSelect marked as already
     * uploaded, not new and not deleted, with id, name and path taken from the record. A record
     * whose extension passes ConstantData.isImage is flagged as an image, and every other record
     * as a file. A non-empty selection is passed to EmailPdfDirectory under request 10; an empty
     * one only shows a toast.
     */
    public void selectedFileList() {
        imageSelectArrayList = new ArrayList<>();
        for (int i = 0; i < filesAndPhotosData.size(); i++) {
            if (filesAndPhotosData.get(i).isCheck()) {
                boolean isFile = true;
                if (ConstantData.isImage(ConstantData.getExtension(filesAndPhotosData.get(i).getFile_path()))) {
                    isFile = false;
                } else {
                    isFile = true;
                }
                ImageSelect model = new ImageSelect();
                model.setDeleted(false);
                model.setId(filesAndPhotosData.get(i).getImage_id());
                model.setFiles(isFile);
                model.setUrl(filesAndPhotosData.get(i).getFile_path());
                model.setNew(false);
                model.setUploaded(true);
                model.setImageName(filesAndPhotosData.get(i).getFile_name());
                model.setPath(filesAndPhotosData.get(i).getFile_path());
                imageSelectArrayList.add(model);

            }
        }

        if (imageSelectArrayList != null) {
            if (imageSelectArrayList.size() > 0) {
                ConstantData.imageSelectArraySendEmail = imageSelectArrayList;
                Intent i = new Intent(getApplicationContext(), EmailPdfDirectory.class);
                i.putExtra("screen", "filephoto");
                i.putExtra("id", "");
                i.putExtra("subject", "Project Details");
                startActivityForResult(i, 10);
            } else {
                Toast.makeText(getApplicationContext(), "Select any one Image", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Writes the extension label. One or two choices are listed joined by ", ". Three or more
     * become a count such as "3 Selected". An empty map clears the label.
     */
    public void selectExtention() {
        if (extentionTypeHashMap.size() != 0) {
            if (extentionTypeHashMap.size() <= 2) {
                String values = "";
                for (String key : extentionTypeHashMap.keySet()) {
                    String model = extentionTypeHashMap.get(key);
                    if (values.equalsIgnoreCase("")) {
                        values = model;
                    } else {
                        values = values + ", " + model;
                    }
                }
                txtFilterExtension.setText(values);
            } else {
                String extentionCount = extentionTypeHashMap.size() + " Selected";
                txtFilterExtension.setText(extentionCount);
            }
        } else {
            txtFilterExtension.setText("");
        }
    }


    /**
     * Fetches the company's file extensions. loginData() runs first, before
     * ConstantData.loginUserData is read for the company and user ids. On a success flag of "1",
     * the list is cached in ConstantData.extentionList and loaded into the spinner. Failures are
     * passed to ConstantData.ErrorMessage.
     */
    public void getExtensionList() {
        loginData();
        try {
            mAPIService.get_Extention("get_company_files_extension_list", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id()).enqueue(new Callback<FileExtentionResponce>() {
                @Override
                public void onResponse(Call<FileExtentionResponce> call, Response<FileExtentionResponce> response) {
                    if (response.isSuccessful()) {
                        extentionList.clear();
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            ConstantData.extentionList = response.body().getData();
                            setdataExtention();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FileExtentionResponce> call, Throwable t) {
                    ConstantData.ErrorMessage(FileAndPhotoActivity.this, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the cached extensions into the local list and gives the spinner a new multi-select
     * adapter built on that list. Any exception, such as the one addAll throws on a null cache, is
     * caught and printed.
     */
    public void setdataExtention() {
        try {
            extentionList.clear();
            extentionList.addAll(ConstantData.extentionList);
            StatusMultiSelectFileExtentionAdapter extentionAdapter = new StatusMultiSelectFileExtentionAdapter(FileAndPhotoActivity.this, extentionList);
            spinnerExtension.setAdapter(extentionAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every child screen reports success with result code 10, and any other code leaves state
        // untouched. Request 71 (add or edit) reloads from page 0. Requests 50 and 900 take the
        // picked projects or tags from ConstantData. Request 10 (email sent) clears every check
        // flag and leaves selection mode.
        switch (requestCode) {
            case 71:
                if (resultCode == 10) {
                    refreshView();
                }
                break;

            case 50:
                if (resultCode == 10) {
                    // The activity keeps the dialog's map object itself, and ConstantData gets a
                    // new empty map. Later writes to the static field therefore do not replace
                    // this selection.
                    projectHashMap = ConstantData.seletedProjectMap;
                    ConstantData.seletedProjectMap = new HashMap<>();
                    projectSelected();
                }
                break;

            case 10:
                if (resultCode == 10) {
                    addEmail.setVisibility(View.GONE);
                    btnCancelEmail.setVisibility(View.GONE);
                    // Only the displayed records are unchecked. Records that appear in other lists
                    // as the same objects are unchecked along with them.
                    for (int i = 0; i < filesAndPhotosData.size(); i++) {
                        filesAndPhotosData.get(i).setCheck(false);
                    }
                    checkboxVisible = false;
                    adapter.notifyDataSetChanged();

                }
                break;

            case 900:
                if (resultCode == 10) {
                    tagHashMap = ConstantData.seletedtagMap;

                    ConstantData.seletedtagMap = new HashMap<>();
                    selectedTags();
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the tag label: up to two tag names joined by ", ", three or more as a count such as
     * "4 Selected", and an empty label when nothing is chosen.
     */
    public void selectedTags() {
        if (tagHashMap.size() != 0) {
            if (tagHashMap.size() <= 2) {
                String values = "";
                for (String key : tagHashMap.keySet()) {
                    TagData model = tagHashMap.get(key);
                    if (values.equalsIgnoreCase("")) {
                        values = model.getName();
                    } else {
                        values = values + ", " + model.getName();
                    }
                }
                txtFilterTag.setText(values);
            } else {
                String extentionCount = tagHashMap.size() + " Selected";
                txtFilterTag.setText(extentionCount);
            }
        } else {
            txtFilterTag.setText("");
        }
    }


    /**
     * Unlike tags, only a single choice is shown by name. Two or more show a count such as "2
     * Selected", and an empty map shows "No Project Selected". Each entry contributes its type's
     * name or its project's name, depending on isType.
     */
    public void projectSelected() {
        if (projectHashMap.size() != 0) {
            if (projectHashMap.size() <= 1) {
                String values = "";
                for (String key : projectHashMap.keySet()) {
                    ProjectAndType model = projectHashMap.get(key);
                    if (model.isType()) {
                        if (values.equalsIgnoreCase("")) {
                            values = model.getTyep().getName();
                        } else {
                            values = values + ", " + model.getTyep().getName();
                        }
                    } else {
                        if (values.equalsIgnoreCase("")) {
                            values = model.getProject().getProject_name();
                        } else {
                            values = values + ", " + model.getProject().getProject_name();
                        }
                    }
                }
                txtFilterProject.setText(values);
            } else {
                String extentionCount = projectHashMap.size() + " Selected";
                txtFilterProject.setText(extentionCount);
            }
        } else {
            txtFilterProject.setText("No Project Selected");
        }
    }

    /**
     * Creates the start-date picker, opening on today. Picking a date formats it into the start
     * label with dateFormatter and makes it the earliest date the end picker allows. The callback
     * uses EndDatePickerDialog, which findViews creates right after this one.
     */
    private void setStartDateTimeField() {
        final Calendar newCalendar = Calendar.getInstance();
        startDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtFilterStartDate.setText(dateFormatter.format(newDate.getTime()));
                EndDatePickerDialog.getDatePicker().setMinDate(newDate.getTimeInMillis());
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Mirror of the start picker: the chosen end date fills the end label and becomes the latest
     * date the start picker allows. Together the two limits keep the chosen start date no later
     * than the end date.
     */
    private void setEndDateTimeField() {
        final Calendar newCalendar = Calendar.getInstance();
        EndDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtFilterEndDate.setText(dateFormatter.format(newDate.getTime()));
                startDatePickerDialog.getDatePicker().setMaxDate(newDate.getTimeInMillis());
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Called on every non-blank text change. It scans the cached records for the lowercased text
     * in file path, type or file tags, then schedules the server search.
     */
    public void searchResult(String s) {
        String SearchPaternStrName = s.toLowerCase();

        ArrayList<FilesAndPhotosData> models = new ArrayList<>();
        if (ConstantData.filesAndPhotosArrayList != null) {
            for (int i = 0; i < ConstantData.filesAndPhotosArrayList.size(); i++) {
                FilesAndPhotosData savedFormsData = ConstantData.filesAndPhotosArrayList.get(i);
                String first_name_last_name = savedFormsData.getFile_path().trim();
                String project_tittle = savedFormsData.getType().trim();
                String forms_tittle = savedFormsData.getFile_tags().trim();

                int format = first_name_last_name.toLowerCase().indexOf(SearchPaternStrName);
                int projectno = project_tittle.toLowerCase().indexOf(SearchPaternStrName);
                int formsno = forms_tittle.toLowerCase().indexOf(SearchPaternStrName);

                if (format != -1 || projectno != -1 || formsno != -1) {
                    models.add(savedFormsData);
                }
            }
        }

        // debounce: run the server search one second after the last keystroke
        searchCall.removeCallbacks(serachApiCall);
        // Typing "abc" quickly posts and removes two runnables and leaves one, so a single server
        // search for "abc" runs one second after the last key.
        searchCall.postDelayed(serachApiCall, 1000);
    }


    /**
     * Starts a new search at page 0 with an empty accumulator, so results from earlier text are
     * dropped before the first page for the current text arrives.
     */
    Runnable serachApiCall = new Runnable() {
        @Override
        public void run() {
            searchIndex = 0;
            SEARCH_EMPLOYEE = new ArrayList<>();
            if (searchRequest != null) {
                searchRequest.cancel();
            }
            isApiCall = true;
            getEmployeListSearch(editSearchlbl.getText().toString().trim());
        }
    };


    /**
     * Builds the drawer toggle, using the app name for both accessibility strings, and syncs its
     * indicator with the drawer's current state.
     */
    void setupDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer,
                R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();
    }


    /**
     * Drops the shared cache and resets the plain pager to page 0 before loading, so the next
     * response starts a new cached list instead of appending. Without read access, it only shows
     * the alert.
     */
    public void refreshView() {
        if (menuModule.getCan_read().equalsIgnoreCase("1")) {
            ConstantData.filesAndPhotosArrayList = null;
            index = 0;
            ConstantData.filesAndPhotosArrayList = null;
            getEmployeList();
        } else {
            AlartMsg(ConstantData.DontAccessMsg + "File & Photo Module");
        }
    }


    /**
     * Shows the given list. The activity's own list is rebuilt from it for checkbox scans, and the
     * empty-state text replaces the grid when the list is empty. The adapter is created once and
     * later refreshed. The adapter receives lst itself, while filesAndPhotosData is a separate
     * list holding the same record objects, so a check flag set on a record is seen through both.
     * A null list requests the next plain page instead.
     */
    public void employeeAdapter(ArrayList<FilesAndPhotosData> lst) {
        filesAndPhotosData = new ArrayList<>();
        if (lst != null) {
            filesAndPhotosData.addAll(lst);
            if (lst.size() != 0) {
                gridViewLst.setVisibility(View.VISIBLE);
                txtDataNotFound.setVisibility(View.GONE);
            } else {
                gridViewLst.setVisibility(View.GONE);
                txtDataNotFound.setVisibility(View.VISIBLE);
            }

            if (adapter == null) {
                adapter = new FilesAndPhotosAdapter(this, lst, this);
                gridViewLst.setAdapter(adapter);
            } else {
                adapter.refresAdapter(lst);
            }
        } else {
            getEmployeList();
        }
    }

    /**
     * Shows addEmail when at least one displayed record is checked and hides it otherwise. The
     * loop stops at the first checked record. When something is checked, both bar buttons also
     * switch from the accent colours set at startup to the directory_button_right background and
     * label colour.
     */
    public void selectedCount() {
        boolean b = false;
        for (int i = 0; i < filesAndPhotosData.size(); i++) {
            if (filesAndPhotosData.get(i).isCheck()) {
                b = true;
                break;
            } else {
                b = false;
            }
        }

        if (b) {
            addEmail.setVisibility(View.VISIBLE);
            btnCancelEmail.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            btnCancelEmail.setTextColor(getResources().getColor(R.color.labelcolor));
            addEmail.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            addEmail.setTextColor(getResources().getColor(R.color.labelcolor));
        } else {
            addEmail.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the record for editing in NewFIleAndPhotoActivity. The record goes through
     * ConstantData.filesAndPhotosData and its grid position goes as an extra. Because it uses
     * request 71, a result code of 10 reloads the list. The tracking call is wrapped so an
     * exception there does not stop the screen from opening.
     */
    public void clickForEdit(FilesAndPhotosData model, int position) {
        if (!isBaseOpen) {
            try {
                activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ConstantData.filesAndPhotosData = model;
                Intent i = new Intent(FileAndPhotoActivity.this, NewFIleAndPhotoActivity.class);
                i.putExtra("isEdit", true);
                i.putExtra("position", position);
                isBaseOpen = true;
                startActivityForResult(i, 71);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the image editor on the record's file path, with the given ImageSelect placed in
     * ConstantData.imageSelectData and the record, which the editor's update_file sends, in
     * ConstantData.filesAndPhotosData. It shares request code 71, so a save that returns 10 also
     * reloads the list.
     */
    public void clickForImageEdit(FilesAndPhotosData data, ImageSelect model) {
        if (!isBaseOpen) {
            isBaseOpen = true;
            ConstantData.imageSelectData = model;
            ConstantData.filesAndPhotosData = data;
            Intent msg = new Intent(FileAndPhotoActivity.this, EditImageActivity.class);
            msg.putExtra("path", data.getFile_path());
            msg.putExtra("postion", 0);
            msg.putExtra("isEdit", true);
            msg.putExtra("isUpdateImage", true);
            startActivityForResult(msg, 71);
        }
    }

    /**
     * Requests page searchIndex of 25 records matching searchText, together with the current
     * filterData and the checkbox flag, and returns at once when searchIndex is -1. Unlike the
     * other loaders, it shows no progress dialog and leaves setting isApiCall to its callers. Each
     * non-empty page is appended to SEARCH_EMPLOYEE and the whole list is shown again. For
     * example, a first page of 25 followed by a page of 10 displays 35 records.
     */
    public void getEmployeListSearch(String searchText) {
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


        // The show-all checkbox is sent as the string "1" when ticked and "0" otherwise.
        String showAllFile = "0";
        if (checkboxShowAllFile.isChecked()) {
            showAllFile = "1";
        }

        searchRequest = mAPIService.get_aws_files("get_aws_files", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), searchText, filterData, searchIndex, 25, showAllFile);
        searchRequest.enqueue(new Callback<FileAndPhotosResponce>() {
            @Override
            public void onResponse(Call<FileAndPhotosResponce> call, Response<FileAndPhotosResponce> response) {
                if (call != searchRequest) return;
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                refreshEmployee.refreshComplete();
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            // An empty page marks the end of the results. A non-empty page moves
                            // the counter to the next page number.
                            if (response.body().getData().size() > 0) {
                                searchIndex++;
                            } else {
                                searchIndex = -1;
                            }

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

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<FileAndPhotosResponce> call, Throwable t) {
                if (call != searchRequest) return;
                refreshEmployee.refreshComplete();
                SearchProgerss.setVisibility(View.INVISIBLE);
                isApiCall = false;
                searchIndex = -1;
                ConstantData.ErrorMessage(FileAndPhotoActivity.this, t);
            }
        });
    }


    /**
     * Same paging as the search loader, but for filterIndex and with empty search text. It shows
     * the progress dialog and sets isApiCall itself. Each page is appended to FILTER_EMPLOYEE and
     * the whole list is shown again. Returns at once when filterIndex is -1.
     */
    public void getEmployeListfilter(ArrayList<JsonObject> object) {
        try {
            if (filterIndex == -1) {
                stopprogressdialog();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        startprogressdialog();
        // Storing the filter here means later plain and search requests send it too, until Reset
        // replaces it.
        filterData = object;
        isApiCall = true;
        String showAllFile = "0";
        if (checkboxShowAllFile.isChecked()) {
            showAllFile = "1";
        }

        mAPIService.get_aws_files("get_aws_files", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), "", filterData, filterIndex, 25, showAllFile).enqueue(new Callback<FileAndPhotosResponce>() {
            @Override
            public void onResponse(Call<FileAndPhotosResponce> call, Response<FileAndPhotosResponce> response) {
                stopprogressdialog();
                isApiCall = false;
                refreshEmployee.refreshComplete();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (response.body().getData().size() > 0) {
                            filterIndex++;
                        } else {
                            filterIndex = -1;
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
            public void onFailure(Call<FileAndPhotosResponce> call, Throwable t) {
                refreshEmployee.refreshComplete();
                stopprogressdialog();
                isApiCall = false;
                filterIndex = -1;
                ConstantData.ErrorMessage(FileAndPhotoActivity.this, t);
            }
        });
    }


    /**
     * Loads plain page index into the shared ConstantData.filesAndPhotosArrayList, which onCreate
     * shows again when the screen reopens. Returns at once when index is -1. Empty search text is
     * sent, but the current filterData still goes with the request.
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
        String showAllFile = "0";
        if (checkboxShowAllFile.isChecked()) {
            showAllFile = "1";
        }

        mAPIService.get_aws_files("get_aws_files", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), "", filterData, index, 25, showAllFile).enqueue(new Callback<FileAndPhotosResponce>() {
            @Override
            public void onResponse(Call<FileAndPhotosResponce> call, Response<FileAndPhotosResponce> response) {
                stopprogressdialog();
                isApiCall = false;
                refreshEmployee.refreshComplete();
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            if (response.body().getData().size() > 0) {
                                index++;
                            } else {
                                index = -1;
                            }

                            // Each successful response also carries the company date format. It is
                            // copied into ConstantData.time_formate and into the stored login data
                            // as JSON. This sits in its own try so a failure here does not stop
                            // the records from loading.
                            try {
                                ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                                ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                                ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A null cache, as after refreshView, is replaced by the response list
                            // itself. Otherwise the page is appended to the existing cache.
                            if (ConstantData.filesAndPhotosArrayList == null) {
                                ConstantData.filesAndPhotosArrayList = new ArrayList<>();
                                ConstantData.filesAndPhotosArrayList = response.body().getData();
                            } else {
                                ConstantData.filesAndPhotosArrayList.addAll(response.body().getData());
                            }

                            employeeAdapter(ConstantData.filesAndPhotosArrayList);
                        } else {
                            index = -1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<FileAndPhotosResponce> call, Throwable t) {
                refreshEmployee.refreshComplete();
                stopprogressdialog();
                isApiCall = false;
                index = -1;
                ConstantData.ErrorMessage(FileAndPhotoActivity.this, t);
            }
        });
    }


    public void buttonSelection() {

    }

}
