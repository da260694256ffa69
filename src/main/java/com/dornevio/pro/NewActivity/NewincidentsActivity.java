/*
 * Runs a single screen for creating, viewing and editing one incident record, backed by a Retrofit
 * API, with attachments uploaded to Amazon S3. onCreate reads the launch extras and calls
 * initView, which wires every widget, fills the incident-type spinner from the cached login data
 * and, in edit mode, shows a read-only view and then loads the record through getDetails. Saving
 * runs in two stages: pending attachments go up on worker threads, each completion is counted on
 * the UI thread, and after the last one editEmployee or AddNewEmployee posts the form fields.
 * Child screens exchange data through static slots on ConstantData and report back through
 * onActivityResult request codes. The people maps, the attachment lists, employeeData and the
 * canSave flag are shared by all of these paths.
 */
package com.dornevio.pro.NewActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevio.pro.Activity.PDFViewActivty;
import com.dornevio.pro.Adepter.ImageSliderIncidentAdapter;
import com.dornevio.pro.Adepter.OshaEventAdapter;
import com.dornevio.pro.Adepter.StatusDialogFirstPositionDisebleAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.AddOshaEvent;
import com.dornevio.pro.DialogActivity.EmailPdfDirectory;
import com.dornevio.pro.DialogActivity.MultiPhotoSelectActivity_post;
import com.dornevio.pro.DialogActivity.ProrjectIncidentsDialog;
import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.Model.AWS_FileData;
import com.dornevio.pro.Model.ContactResponce;
import com.dornevio.pro.Model.Contacts;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.EmployeeData;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.IncidentsData;
import com.dornevio.pro.Model.IncidentsUpdateResponce;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.Modules;
import com.dornevio.pro.Model.OshaEventData;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.ResponseData;
import com.dornevio.pro.Model.Types;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.dornevio.pro.Utility.ProgressDlg;
import com.safetymeetingpro.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its state moves through three modes. A new incident has employeeData null and isEdit false. A
 * saved incident in view mode has isEdit true and canSave false, with its fields disabled. In edit
 * mode isEdit and canSave are both true.
 */
public class NewincidentsActivity extends BaseActivity {

    NestedScrollView scrollviewDescribtion, scrollview;
    TextView  lableOSHA, editIncidentDate, editIncidentTime,
            editNotifiedDate, editNotifiedTime, txtPeopleInvolved, txtPeopleNotify, txtDisciplineType, buttonOSHA_yes, buttonOSHA_No,
            buttonInjury_yes, buttonInjury_No, txtWitness, txtProject, addOshaEventBtn, txtGeneratedBy, editLastEdited, noAccessMsg, viewPdfBtn, emailpdfbtn;
    Spinner spinnerIncidentType;
    EditText editIncidentDescription, editnote, editIncident, editStepCorrect, editDescribeOSHA, editInjuryDesc;
    ListView ContactList;
    OshaEventAdapter adapter;
    /**
     * Set from the current clock in onCreate. The time pickers below read their own local copies
     * of the clock, not these fields.
     */
    public int hour, minute;
    Modules menuModule;
    public int selectedSpiner = 0;
    /**
     * Read when building project_id for saves and when the project picker returns result 10. If it
     * is null, a new incident is sent with an empty project_id, and an edit falls back to
     * employeeData's project id.
     */
    public ProjectAndType selectedProject;
    /**
     * Each map is keyed by user id. SelectDirectory receives the map itself through
     * ConstantData.seletedHashMap and hands back a map, which replaces this one in
     * onActivityResult. The saves join the values' user ids into comma lists.
     */
    public HashMap<String, Employee> peopleInvolvedHashMap = new HashMap<>(),
            peopleNotifiedHashMap = new HashMap<>(),
            witnessHashMap = new HashMap<>();
    public int oshaEventPosition = 0;
    public static final int FILE_PICKER_REQUEST_CODE = 45;
    /**
     * In edit mode false means read-only. The first press of the save button sets it to true. The
     * cancel button uses it to decide whether to look for unsaved changes before leaving.
     */
    public boolean canSave = false;
    TextView saveBtn, addImageBtn, cancel, textTitle;
    /**
     * Holds every attachment shown in the strip: server files (uploaded true, new false) and
     * locally picked ones. Items flagged deleted stay in the list but are skipped by the adapter
     * and the upload count.
     */
    public ArrayList<ImageSelect> imageSelectArrayList = new ArrayList<>();
    /**
     * Filled by the upload threads with the beans whose thumb or file upload succeeded. Its JSON
     * form is sent with the save, and it is replaced by a new list after a successful save, so
     * attachments are not sent twice.
     */
    public ArrayList<ImageSelect> imageUploadList = new ArrayList<>();
    ImageSliderIncidentAdapter horizontalListAdapter;
    RecyclerView recycleListView;
    /**
     * When true, a successful getDetails calls updateView once and then clears the flag.
     */
    boolean isView = false;
    ArrayList<String> statusArray = new ArrayList<>();
    /**
     * Comma-separated selections built for display and passed to SelectDirectory. The id strings
     * are joined with ", ", and the dir_ strings hold each contact's directory type in the same
     * order as selectedValue appended them.
     */
    String peopleInvolvedId = "", PeopleNotifyId = "", commawitnessId = "", dir_peopleInvolve = "", dir_peopleNotify = "", dir_peoplewitness = "";
    String peopleinvolvedName, peoplenotifyName, witnessName;
    ArrayList<OshaEventData> oshaEventList = new ArrayList<>();
    boolean isEdit = false;
    LinearLayout pdfLaout, oshaLayout, injuryLaout;
    /**
     * Index in ConstantData.incidentsArray that is replaced with the server's copy after a
     * successful edit.
     */
    int position = 0;
    boolean isDirectory = false;
    String module_id = "";
    String id;
    private APIService mAPIService;

    User loginUserData;
    boolean onClick = false;
    /**
     * Delay in milliseconds between a touch-down on a date, time or type field and opening its
     * picker. A scroll inside that window clears onClick, so a scroll gesture that starts on a
     * field does not open the picker.
     */
    long ClickTime = 300;
    /**
     * The server's copy of the incident. It is null for an incident that has not been saved yet,
     * and several branches test that to tell a new incident from a saved one.
     */
    IncidentsData employeeData;
    /**
     * Each list starts with a placeholder entry at index 0, so spinner position 0 means nothing
     * has been chosen. Real types begin at index 1.
     */
    ArrayList<Types> incidentTypeList = new ArrayList<>(),
            classificationList = new ArrayList<>(),
            injuryTypeList = new ArrayList<>();
    private DatePickerDialog startDatePickerDialog, startNotifyDatePickerDialog;
    private SimpleDateFormat dateFormatter;

    /**
     * The first three hold type ids, taken from the login types whose keys are inc_witness,
     * inc_notified and inc_involved, and selectedValue uses them to sort contacts into roles.
     * injuryType and oshaType hold "1", "0" or "" as set by the yes/no button helpers.
     */
    String witnessId = "", notifiedId = "", involvedId = "", injuryType = "", oshaType = "";
    AmazonS3 s3;
    private PowerManager pm;
    /**
     * Checked before the attachment dialog opens, and requested with request code 71 when any of
     * them is missing.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Returns false at the first permission that is not granted. Below API 23, or with a null
     * context or array, it returns true without checking, because runtime grants exist only from
     * API 23 on.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_incidente_activity);
        // Expects ConstantData.loginUserData to be loaded before this screen starts, because the
        // user is read from it here without a guard.
        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();
        // Static reference to this activity, kept after it closes until the next instance replaces
        // it.
        finalContax = this;
        try {
            menuModule = getModule(ConstantData.incidents);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);


        // Each extra is read in its own try, so a missing bundle only leaves that value at its
        // default: false, 0 or null for id.
        Bundle data = getIntent().getExtras();
        try {
            isEdit = data.getBoolean("isEdit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isDirectory = data.getBoolean("isDirectory");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isView = data.getBoolean("isView");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            position = data.getInt("position");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            id = data.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before the listeners below, because it assigns saveBtn and cancel. In edit mode
        // it also starts the first detail request.
        initView();
        menuModule = getModule(ConstantData.incidents);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In edit mode the first press only unlocks the form. It flips canSave, relabels
                // the buttons to Save and Cancel, and refreshes both adapters so their rows are
                // rebuilt under the new state. Each try covers an adapter that has not been
                // created yet.
                if (isEdit && !canSave) {
                    canSave = true;
                    cancel.setText("Cancel");
                    saveBtn.setText("Save");
                    try {
                        horizontalListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setEnable();
                } else {
                    // Validation stops at the first failure: incident date, then spinner position
                    // 0 (the placeholder), then an empty description.
                    if (editIncidentDate.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(NewincidentsActivity.this, "Please select Incident date.", Toast.LENGTH_SHORT).show();
                    } else if (spinnerIncidentType.getSelectedItemPosition() == 0) {
                        Toast.makeText(NewincidentsActivity.this, "Please select Incident Type", Toast.LENGTH_SHORT).show();
                    } else if (editIncidentDescription.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(NewincidentsActivity.this, "Please enter Incident Description", Toast.LENGTH_SHORT).show();
                    } else if (editIncidentDate.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(NewincidentsActivity.this, "Please select Incident date.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button stays disabled until a save callback, or a failed upload
                        // batch, enables it again. This blocks duplicate submissions.
                        saveBtn.setClickable(false);
                        saveBtn.setEnabled(false);
                        if (isEdit) {
                            // A non-zero job count means attachments are uploaded first. The
                            // upload dialog is shown, and uploadFIleToserver runs 300 ms later on
                            // the main thread. The save request is then sent from the last upload
                            // completion, not from here.
                            int totalSize = uploadSize();
                            if (totalSize != 0) {
                                ProgressDlg.showProcess(NewincidentsActivity.this, "Uploading...");
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadFIleToserver();
                                    }
                                }, 300);
                            } else {
                                // No pending attachments, so the update is sent at once.
                                // editEmployee builds its attachment JSON from imageUploadList,
                                // not from this argument.
                                startprogressdialog();
                                editEmployee("");
                            }

                        } else {
                            int totalSize = uploadSize();
                            if (totalSize != 0) {
                                ProgressDlg.showProcess(NewincidentsActivity.this, "Uploading...");
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadFIleToserver();
                                    }
                                }, 300);
                            } else {
                                startprogressdialog();
                                AddNewEmployee(false, "");
                            }
                        }
                    }


                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unlocked edit form checks for changes. In every other state Back just
                // leaves.
                if (canSave) {
                    String typeName = "";
                    int itemPosition = spinnerIncidentType.getSelectedItemPosition();
                    if (itemPosition != 0) {
                        Types bean = incidentTypeList.get(itemPosition);
                        typeName = bean.getType_id();
                    }

                    // Uses the newly picked project when there is one: a type's key or a project's
                    // id. Otherwise it keeps the stored project id, mirroring what editEmployee
                    // will send.
                    String pro = "";
                    if (selectedProject != null){
                        if (selectedProject.isType()){
                            pro = selectedProject.getTyep().getKey();
                        }else{
                            pro = selectedProject.getProject().getId();
                        }
                    }
                    if (pro.equalsIgnoreCase("")){
                        pro = employeeData.getProject_id();
                    }

                    String injury = injuryType;

                    String oshaClssification = oshaType;

                    // A Gson round trip gives a deep copy. The form values can then be written
                    // into it without touching employeeData, which stays the baseline for the
                    // comparison.
                    IncidentsData incidentsData = gson.fromJson(gson.toJson(employeeData), IncidentsData.class);

                    try {
                        incidentsData.setDescription(editIncidentDescription.getText().toString().trim());
                        incidentsData.setNotified_date(editNotifiedDate.getText().toString().trim());
                        incidentsData.setNotified_time(editNotifiedTime.getText().toString().trim());
                        incidentsData.setIncident_date(editIncidentDate.getText().toString().trim());
                        incidentsData.setIncident_time(editIncidentTime.getText().toString().trim());

                        incidentsData.setOsha_notes(editDescribeOSHA.getText().toString().trim());
                        incidentsData.setNotes(editnote.getText().toString().trim());
                        incidentsData.setCorrection_steps(editStepCorrect.getText().toString().trim());

                        incidentsData.setInjury_notes(editInjuryDesc.getText().toString().trim());


                        // Empty toggle, type or project values leave the copied fields unchanged.
                        // A blank choice therefore does not count as an edit.
                        if (!oshaClssification.equalsIgnoreCase("")) {
                            incidentsData.setOsha_violence(oshaClssification);
                        }
                        if (!typeName.equalsIgnoreCase("")) {
                            incidentsData.setType(typeName);
                        }
                        if (!injury.equalsIgnoreCase("")) {
                            incidentsData.setAny_injuries(injury);
                        }
                        if (!pro.equalsIgnoreCase("")) {
                            incidentsData.setProject_id(pro);
                        }

                        // The two JSON strings are compared. If they match, pending attachments
                        // alone still trigger the dialog. For example, if only one new photo was
                        // added, uploadSize returns 2 and changesDialog opens; with no attachments
                        // pending the screen closes.
                        String oldJson = gson.toJson(employeeData);
                        String newJson = gson.toJson(incidentsData);
                        if (oldJson.equalsIgnoreCase(newJson)) {
                            int totalSize = uploadSize();
                            if (totalSize != 0) {
                                changesDialog();
                            } else {
                                onBackPressed();
                            }
                        } else {
                            changesDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    onBackPressed();
                }
            }
        });
        // Visibility is driven by the module's can_write value. Only "1" shows the save button.
        if (menuModule.getCan_write().equalsIgnoreCase("1")) {
            saveBtn.setVisibility(View.VISIBLE);
        } else {
            saveBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Yes calls saveBtn.performClick(). Because canSave is already true, that goes straight to
     * validation and saving. No leaves through onBackPressed, so result 10 is still set if an
     * earlier save succeeded.
     */
    public void changesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to Save your Changes?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveBtn.performClick();
            }
        });
        builder.show();
    }

    @Override
    public void hideSoftKeyboard() {
        // Both steps are wrapped. getCurrentFocus() can be null when no view has focus, and the
        // resulting exception is caught, so nothing is hidden.
        InputMethodManager inputMethodManager = null;
        try {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reloads the login data from the stored preference JSON, then rebuilds the three type lists
     * from the types array. It is called once from initView and again after every successful
     * getDetails, so the spinner matches the loaded record.
     */
    public void projectSpiner() {
        ConstantData.getData(NewincidentsActivity.this);
        Gson gson = new Gson();
        try {
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<Types> types = ConstantData.loginUserData.getData().getTypes();

        incidentTypeList = new ArrayList<>();
        Types b = new Types();
        b.setName("Select Incident Type");
        incidentTypeList.add(b);

        classificationList = new ArrayList<>();
        b = new Types();
        b.setName("Select Classification");
        classificationList.add(b);

        injuryTypeList = new ArrayList<>();
        b = new Types();
        b.setName("Select Injury Type");
        injuryTypeList.add(b);

        Types bean;
        // The type field picks the list for incident types and OSHA classifications. The
        // injury-type check and the three key checks are separate ifs, so one entry can both join
        // a list and supply a role id.
        for (int i = 0; i < types.size(); i++) {
            Types t = types.get(i);
            if (t.getType().equalsIgnoreCase("incident_type")) {
                incidentTypeList.add(t);
            } else if (t.getType().equalsIgnoreCase("osha_classification")) {
                classificationList.add(t);
            }

            if (t.getType().equalsIgnoreCase("osha_injury_type")) {
                injuryTypeList.add(t);
            }
            if (t.getKey().equalsIgnoreCase("inc_witness")) {
                witnessId = t.getType_id();
            }
            if (t.getKey().equalsIgnoreCase("inc_notified")) {
                notifiedId = t.getType_id();
            }
            if (t.getKey().equalsIgnoreCase("inc_involved")) {
                involvedId = t.getType_id();
            }
        }

        StatusDialogFirstPositionDisebleAdapter adapter = new StatusDialogFirstPositionDisebleAdapter(NewincidentsActivity.this, incidentTypeList);
        spinnerIncidentType.setAdapter(adapter);
        // Picks the entry whose type id equals the stored type. The loop does not stop, so the
        // last match wins, and no match leaves index 0. For example, with [placeholder, id 5, id
        // 7] and a stored type of "7", selectedIndex is 2.
        if (isEdit) {
            int selectedIndex = 0;

            for (int i = 0; i < incidentTypeList.size(); i++) {
                bean = incidentTypeList.get(i);
                if (bean.getType_id().equalsIgnoreCase(employeeData.getType())) {
                    selectedIndex = i;
                }
            }
            spinnerIncidentType.setSelection(selectedIndex);

        }


    }

    /**
     * Switches to the read-only view mode and fills the form from employeeData. It is called at
     * startup for existing records and after every successful save.
     */
    public void updateView() {
        isEdit = true;
        canSave = false;
        try {
            horizontalListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        pdfLaout.setVisibility(View.VISIBLE);
        // Takes the record handed over through the static slot, then clears the slot so a later
        // call cannot pick up a stale record.
        if (ConstantData.incidentsData != null) {
            employeeData = ConstantData.incidentsData;
        }
        ConstantData.incidentsData = null;
        // With no record at all and a non-empty id, it builds a stub holding just the id so
        // getDetails can fetch the full record. An empty id closes the screen.
        if (employeeData == null) {
            if (!id.equalsIgnoreCase("")) {

                employeeData = new IncidentsData();
                employeeData.setIncident_id(id);

                getDetails();
            } else {
                finish();
            }

        }

        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        addImageBtn.setEnabled(false);
        addImageBtn.setVisibility(View.GONE);
        editIncidentDescription.setText(employeeData.getDescription());
        editIncidentDate.setText(employeeData.getIncident_date());
        editIncidentTime.setText(employeeData.getIncident_time());
        editNotifiedTime.setText(employeeData.getNotified_time());
        editNotifiedDate.setText(employeeData.getNotified_date());
        editnote.setText(employeeData.getNotes());
        editStepCorrect.setText(employeeData.getCorrection_steps());
        editDescribeOSHA.setText(employeeData.getOsha_notes());

        editIncident.setText(employeeData.getCompany_incident_id());
        editIncident.setTextColor(getResources().getColor(R.color.labelcolor));
        txtProject.setText(employeeData.getProject_name());
        editInjuryDesc.setText(employeeData.getInjury_notes());

        txtGeneratedBy.setText("Created by " + employeeData.getFullname() + " on " + employeeData.getDate_added() + " at " + employeeData.getTime_added());
        editLastEdited.setText("Last edited " + employeeData.getModified_by() + " on "+ employeeData.getDate_modified()+" at "+employeeData.getTime_modified());

        // The injury value has three states. "1" selects Yes (case 2), "0" selects No (case 1),
        // and anything else resets both buttons (case 0). buttonInjuryBg also stores the value in
        // injuryType, so a later save resends what was loaded.
        String any_injuries = employeeData.getAny_injuries();
        buttonInjury_No.setEnabled(false);
        buttonInjury_yes.setEnabled(false);
        buttonOSHA_No.setEnabled(false);
        buttonOSHA_yes.setEnabled(false);
        if (any_injuries.equalsIgnoreCase("1")) {
            injuryLaout.setVisibility(View.VISIBLE);
            buttonInjuryBg(2);
        } else if (any_injuries.equalsIgnoreCase("0")) {
            injuryLaout.setVisibility(View.GONE);
            buttonInjuryBg(1);
        } else {
            buttonInjuryBg(0);
            injuryLaout.setVisibility(View.GONE);
        }

        // The OSHA value follows the same three-state mapping through buttonOshaBg, which keeps
        // oshaType in step with the loaded record.
        String osha_violence = employeeData.getOsha_violence();
        if (osha_violence.equalsIgnoreCase("1")) {
            oshaLayout.setVisibility(View.VISIBLE);
            buttonOshaBg(2);
        } else if (osha_violence.equalsIgnoreCase("0")) {
            oshaLayout.setVisibility(View.GONE);
            buttonOshaBg(1);
        } else {
            buttonOshaBg(0);
            oshaLayout.setVisibility(View.GONE);
        }
        addOshaEventBtn.setText("Create OSHA 300 Log (Add Employee)");
        addOshaEventBtn.setVisibility(View.GONE);

        // Every input is disabled in view mode. setEnable turns them back on, except editIncident,
        // which always stays read-only because it shows the id assigned by the server.
        txtProject.setEnabled(false);
        txtDisciplineType.setEnabled(false);
        editIncidentDate.setEnabled(false);
        editIncidentTime.setEnabled(false);
        editIncidentDescription.setEnabled(false);
        txtPeopleInvolved.setEnabled(false);
        txtPeopleNotify.setEnabled(false);
        editNotifiedDate.setEnabled(false);
        editNotifiedTime.setEnabled(false);
        editnote.setEnabled(false);
        editIncident.setEnabled(false);
        editStepCorrect.setEnabled(false);
        editDescribeOSHA.setEnabled(false);
        txtWitness.setEnabled(false);
        editInjuryDesc.setEnabled(false);
        ContactList.setEnabled(false);
        buttonInjury_No.setEnabled(false);
        buttonInjury_yes.setEnabled(false);
        buttonOSHA_No.setEnabled(false);
        buttonOSHA_yes.setEnabled(false);
        hideArrow();
    }

    /**
     * Unlocks the form for editing. It hides the PDF actions and shows the attachment and OSHA
     * buttons. Before the first save the incident id box shows a "Save to View" hint, because the
     * id is assigned by the server.
     */
    public void setEnable() {
        if (employeeData == null) {
            editIncident.setEnabled(false);
            editIncident.setText("Save to View");
            editIncident.setTextColor(getResources().getColor(R.color.demo));
        } else {
            editIncident.setEnabled(false);
            editIncident.setText(employeeData.getCompany_incident_id());
            editIncident.setTextColor(getResources().getColor(R.color.labelcolor));
        }
        addImageBtn.setEnabled(true);
        addImageBtn.setVisibility(View.VISIBLE);
        pdfLaout.setVisibility(View.GONE);
        addOshaEventBtn.setText("Create OSHA 300 Log (Add Employee)");
        addOshaEventBtn.setVisibility(View.VISIBLE);

        txtDisciplineType.setEnabled(true);
        editIncidentDate.setEnabled(true);
        editIncidentTime.setEnabled(true);
        editIncidentDescription.setEnabled(true);
        txtProject.setEnabled(true);
        txtPeopleInvolved.setEnabled(true);
        txtPeopleNotify.setEnabled(true);
        editNotifiedDate.setEnabled(true);
        editNotifiedTime.setEnabled(true);
        editnote.setEnabled(true);
        editDescribeOSHA.setEnabled(true);
        txtWitness.setEnabled(true);
        editStepCorrect.setEnabled(true);
        editInjuryDesc.setEnabled(true);
        ContactList.setEnabled(true);
        buttonInjury_No.setEnabled(true);
        buttonInjury_yes.setEnabled(true);
        buttonOSHA_No.setEnabled(true);
        buttonOSHA_yes.setEnabled(true);
        showArrow();
    }

    /**
     * Case 1 is No and stores "0". Case 2 is Yes, stores "1" and shows the injury details. Any
     * other value resets to "" with neither side marked. The chosen side gets the _gray drawable
     * and the other side the plain one.
     */
    public void buttonInjuryBg(int position) {
        if (position == 1) {
            injuryType = "0";
            injuryLaout.setVisibility(View.GONE);
            buttonInjury_yes.setBackground(getResources().getDrawable(R.drawable.rounded_button_right));
            buttonInjury_No.setBackground(getResources().getDrawable(R.drawable.rounded_button_left_gray));

        } else if (position == 2) {
            injuryType = "1";
            injuryLaout.setVisibility(View.VISIBLE);
            buttonInjury_yes.setBackground(getResources().getDrawable(R.drawable.rounded_button_right_gray));
            buttonInjury_No.setBackground(getResources().getDrawable(R.drawable.rounded_button_left));
        } else {
            injuryLaout.setVisibility(View.GONE);
            injuryType = "";
            buttonInjury_yes.setBackground(getResources().getDrawable(R.drawable.rounded_button_right));
            buttonInjury_No.setBackground(getResources().getDrawable(R.drawable.rounded_button_left));
        }
    }

    /**
     * Same mapping as buttonInjuryBg, applied to oshaType and oshaLayout.
     */
    public void buttonOshaBg(int position) {
        if (position == 1) {
            oshaType = "0";
            oshaLayout.setVisibility(View.GONE);
            buttonOSHA_yes.setBackground(getResources().getDrawable(R.drawable.rounded_button_right));
            buttonOSHA_No.setBackground(getResources().getDrawable(R.drawable.rounded_button_left_gray));
        } else if (position == 2) {
            oshaType = "1";
            oshaLayout.setVisibility(View.VISIBLE);
            buttonOSHA_yes.setBackground(getResources().getDrawable(R.drawable.rounded_button_right_gray));
            buttonOSHA_No.setBackground(getResources().getDrawable(R.drawable.rounded_button_left));
        } else {
            oshaLayout.setVisibility(View.GONE);
            oshaType = "";
            buttonOSHA_yes.setBackground(getResources().getDrawable(R.drawable.rounded_button_right));
            buttonOSHA_No.setBackground(getResources().getDrawable(R.drawable.rounded_button_left));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 71 comes from the attachment button. The result is judged by checking the
        // permissions again with hasPermissions, not by reading grantResults.
        if (requestCode == 71) {
            if (!hasPermissions(this, permissions)) {
                ConstantData.alertPermission(NewincidentsActivity.this);
            } else {
                createdialogboxbottom();
            }
        }
    }

    public void initView() {
        statusArray.add("Open");
        statusArray.add("Closed");
        // Power manager kept in pm; nothing else in this class reads it.
        pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        txtProject = (TextView) findViewById(R.id.txtProject);

        editIncidentDate = (TextView) findViewById(R.id.editIncidentDate);
        editIncidentTime = (TextView) findViewById(R.id.editIncidentTime);
        txtDisciplineType = (TextView) findViewById(R.id.txtDisciplineType);
        txtPeopleInvolved = (TextView) findViewById(R.id.txtPeopleInvolved);
        txtGeneratedBy = (TextView) findViewById(R.id.txtGeneratedBy);
        txtPeopleNotify = (TextView) findViewById(R.id.txtPeopleNotify);
        editNotifiedDate = (TextView) findViewById(R.id.editNotifiedDate);
        editNotifiedTime = (TextView) findViewById(R.id.editNotifiedTime);
        scrollviewDescribtion = (NestedScrollView) findViewById(R.id.scrollviewDescribtion);
        lableOSHA = findViewById(R.id.lableOSHA);

        editIncidentDescription = findViewById(R.id.editIncidentDescription);
        editnote = findViewById(R.id.editnote);
        editIncident = findViewById(R.id.editIncident);
        ContactList = findViewById(R.id.ContactList);
        addOshaEventBtn = findViewById(R.id.addOshaEventBtn);
        noAccessMsg = (TextView) findViewById(R.id.noAccessMsg);

        editLastEdited = (TextView) findViewById(R.id.editLastEdited);
        injuryLaout = findViewById(R.id.injuryLaout);
        oshaLayout = findViewById(R.id.oshaLayout);

        editStepCorrect = findViewById(R.id.editStepCorrect);
        editDescribeOSHA = findViewById(R.id.editDescribeOSHA);
        txtWitness = (TextView) findViewById(R.id.txtWitness);
        editInjuryDesc = findViewById(R.id.editInjuryDesc);
        scrollview = findViewById(R.id.scrollview);
        spinnerIncidentType = findViewById(R.id.spinnerIncidentType);
        buttonInjury_No = (TextView) findViewById(R.id.buttonInjury_No);
        buttonInjury_yes = (TextView) findViewById(R.id.buttonInjury_yes);
        buttonOSHA_No = (TextView) findViewById(R.id.buttonOSHA_No);
        buttonOSHA_yes = (TextView) findViewById(R.id.buttonOSHA_yes);
        buttonInjury_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonInjuryBg(1);
            }
        });
        buttonInjury_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonInjuryBg(2);
            }
        });

        // Horizontal strip of attachment thumbnails. imageAdapter sets its adapter again on every
        // refresh.
        recycleListView = findViewById(R.id.listview);
        recycleListView.setHasFixedSize(true);
        recycleListView.setLayoutManager(new LinearLayoutManager(NewincidentsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recycleListView.setNestedScrollingEnabled(false);

        addImageBtn = findViewById(R.id.addImageBtn);
        addImageBtn.setText("Add Attachments");
        // Opens the gallery/camera choice directly when all permissions are held. Otherwise it
        // requests them, and onRequestPermissionsResult opens the choice once they are granted.
        addImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasPermission = hasPermissions(NewincidentsActivity.this, PERMISSIONS);
                if (hasPermission) {
                    createdialogboxbottom();
                } else {
                    ActivityCompat.requestPermissions(NewincidentsActivity.this, PERMISSIONS, 71);
                }
            }
        });
        // A tap on the scroll view around the description is forwarded to the description field.
        scrollviewDescribtion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editIncidentDescription.performClick();
            }
        });
        buttonOSHA_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonOshaBg(1);
            }
        });
        buttonOSHA_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonOshaBg(2);
            }
        });

        saveBtn = findViewById(R.id.SaveBtn);
        cancel = findViewById(R.id.cancel);
        textTitle = findViewById(R.id.textTitle);
        // serverDateFormate, from the base class, is the format shown in the date fields. The same
        // pattern is later used to parse those fields and convert them for the server.
        dateFormatter = new SimpleDateFormat(serverDateFormate, Locale.US);

        // Any scroll clears the shared onClick flag. A pending delayed touch on a picker field is
        // then dropped instead of opening a dialog.
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onClick = false;
            }
        });


        pdfLaout = findViewById(R.id.pdfLaout);
        viewPdfBtn = (TextView) findViewById(R.id.viewPdfBtn);
        emailpdfbtn = (TextView) findViewById(R.id.emailpdfbtn);
        // The PDF buttons sit in pdfLaout, which is shown only in view mode, after employeeData
        // has been set, so the incident id is available to both.
        viewPdfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewincidentsActivity.this, PDFViewActivty.class);
                intent.putExtra("screen", "incident");
                intent.putExtra("id", employeeData.getIncident_id());
                intent.putExtra("title", menuModule.getModule_name());
                startActivity(intent);
            }
        });
        emailpdfbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewincidentsActivity.this, EmailPdfDirectory.class);
                intent.putExtra("screen", "incident");
                intent.putExtra("id", employeeData.getIncident_id());
                intent.putExtra("subject", employeeData.getEmail_subject());
                startActivity(intent);
            }
        });


        // For an existing incident the buttons start as Edit and Back. If the module has can_write
        // "0", the save button is hidden and an access message is shown. The long message is used
        // when has_company_access is "0", the short one otherwise.
        if (isEdit) {
            saveBtn.setText("Edit");
            cancel.setText("Back");

            try {
                if (menuModule.getCan_write().equalsIgnoreCase("0")) {
                    if (menuModule.getHas_company_access().equalsIgnoreCase("0")) {
                        noAccessMsg.setText(ConstantData.loginUserData.getLong_message());
                    } else {
                        noAccessMsg.setText(ConstantData.loginUserData.getShort_message());
                    }
                    saveBtn.setVisibility(View.GONE);
                    noAccessMsg.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateView();
        } else {
            // A new incident starts with today's date and the current time already filled in.
            Calendar newCalendar = Calendar.getInstance();
            newCalendar.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            editIncidentDate.setText(dateFormatter.format(newCalendar.getTime()));

            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String timeSet = "";
            // Converts 24-hour time to a 12-hour label. For example, 13:05 becomes "1:05 PM", 0:07
            // becomes "12:07 AM" and 12:30 stays "12:30 PM". Minutes below 10 get a leading zero.
            if (hour > 12) {
                hour -= 12;
                timeSet = "PM";
            } else if (hour == 0) {
                hour += 12;
                timeSet = "AM";
            } else if (hour == 12)
                timeSet = "PM";
            else
                timeSet = "AM";


            String min = "";
            if (minute < 10)
                min = "0" + minute;
            else
                min = String.valueOf(minute);

            String aTime = hour + ":" + min + " " + timeSet;

            editIncidentTime.setText(aTime);
            addOshaEventBtn.setText("Create OSHA 300 Log (Add Employee)");
            addOshaEventBtn.setVisibility(View.VISIBLE);
            addImageBtn.setEnabled(true);
            addImageBtn.setVisibility(View.VISIBLE);
            // These use the default locale, unlike dateFormatter, and serve only for the "Created
            // by" label built for the current user below.
            String date = new SimpleDateFormat(serverDateFormate).format(Calendar.getInstance().getTime());
            String time = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());

            try {
                if (employeeData == null) {
                    editIncident.setEnabled(false);
                    editIncident.setText("Save to View");
                    editIncident.setTextColor(getResources().getColor(R.color.demo));
                } else {
                    editIncident.setEnabled(false);
                    editIncident.setText(employeeData.getCompany_incident_id());
                    editIncident.setTextColor(getResources().getColor(R.color.labelcolor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            showArrow();
            txtGeneratedBy.setText("Created by " + loginUserData.getFirst_name() + " " + loginUserData.getLast_name() + " on " + date + " at " + time);

        }

        // A saved incident opens AddOshaEvent with its id, under request 300. An unsaved one is
        // validated and saved first, with isOshaEvent true, so the response goes to
        // AddResponseOnLocalDataAddOSHa. A second press then opens AddOshaEvent.
        addOshaEventBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (employeeData != null) {
                    Intent i = new Intent(NewincidentsActivity.this, AddOshaEvent.class);
                    i.putExtra("incident_id", employeeData.getIncident_id());
                    startActivityForResult(i, 300);
                } else {
                    if (editIncidentDate.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(NewincidentsActivity.this, "Please select Incident date.", Toast.LENGTH_SHORT).show();
                    } else if (spinnerIncidentType.getSelectedItemPosition() == 0) {
                        Toast.makeText(NewincidentsActivity.this, "Please select Incident Type", Toast.LENGTH_SHORT).show();
                    } else if (editIncidentDescription.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(NewincidentsActivity.this, "Please enter Incident Description", Toast.LENGTH_SHORT).show();
                    } else if (editIncidentDate.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(NewincidentsActivity.this, "Please select Incident date.", Toast.LENGTH_SHORT).show();
                    } else {
                        startprogressdialog();
                        int totalSize = uploadSize();
                        if (totalSize != 0) {
                            // Tells the upload-completion callback to pass true to AddNewEmployee.
                            // Unlike the save button, this starts the uploads at once, without the
                            // 300 ms delay.
                            uploadForOsha = true;
                            uploadFIleToserver();

                        } else {
                            AddNewEmployee(true, ConstantData.arraylistToArray(imageUploadList));
                        }

                    }

                }
            }
        });

        // Each picker field follows the same pattern. ACTION_DOWN sets the shared onClick flag and
        // posts a check ClickTime ms later, which opens the picker only if no scroll cleared the
        // flag. Returning false lets the touch continue to the view.
        editIncidentTime.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onClick = true;
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (onClick) {
                                onClick = false;
                                setEditIncidentTime();
                            }

                        }
                    }, ClickTime);
                }
                return false;
            }
        });


        editIncidentDate.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onClick = true;
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (onClick) {
                                onClick = false;
                                // Built by setStartDateTimeField at the end of initView, before
                                // any touch can reach this handler.
                                startDatePickerDialog.show();
                            }

                        }
                    }, ClickTime);
                }
                return false;
            }
        });

        editNotifiedTime.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onClick = true;
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (onClick) {
                                onClick = false;
                                setNotifyTime();
                            }

                        }
                    }, ClickTime);
                }
                return false;
            }
        });

        editNotifiedDate.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onClick = true;
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (onClick) {
                                onClick = false;
                                startNotifyDatePickerDialog.show();
                            }

                        }
                    }, ClickTime);
                }
                return false;
            }
        });
        txtDisciplineType.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onClick = true;
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (onClick) {
                                onClick = false;
                                spinnerIncidentType.performClick();

                            }

                        }
                    }, ClickTime);
                }
                return false;
            }
        });
        // isBaseOpen, from the base class, stops a second launch while a child screen is opening.
        // The project picker reports back on request 200.
        txtProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    Intent in = new Intent(NewincidentsActivity.this, ProrjectIncidentsDialog.class);
                    in.putExtra("isSite", false);
                    // For a new incident employeeData is null. The exception is caught, and the
                    // picker opens with no project preselected.
                    try {
                        in.putExtra("projectId", employeeData.getProject_id());
                        in.putExtra("projectName", employeeData.getProject_name());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    in.putExtra("whichScreen", "incident");
                    startActivityForResult(in, 200);
                }
            }
        });
        txtPeopleInvolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    selectedSpiner = 1;
                    // SelectDirectory receives the current map itself through the static slot.
                    // onActivityResult reads the result from that slot under request 1000.
                    ConstantData.seletedHashMap = peopleInvolvedHashMap;
                    Intent in = new Intent(NewincidentsActivity.this, SelectDirectory.class);
                    in.putExtra("selectedSpiner", "PeopleInvolved");
                    // The isEdit extra is true while the form is unlocked or the incident is new.
                    // In read-only view mode it is left out.
                    if (canSave) {
                        in.putExtra("isEdit", canSave);
                    } else {
                        if (!isEdit) {
                            in.putExtra("isEdit", true);
                        }
                    }
                    // Spaces are stripped. For example, ids "4, 9" go as "4,9", and names "A B, C
                    // D" go as "AB,CD". The name string is null until a first selection, so that
                    // put throws and is caught after the two id extras were already added.
                    try {
                        in.putExtra("commaId", peopleInvolvedId.replace(" ", ""));
                        in.putExtra("dir_commaId", dir_peopleInvolve.replace(" ", ""));
                        in.putExtra("nameList", peopleinvolvedName.replace(" ", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivityForResult(in, 1000);
                }
            }
        });
        // Same hand-off as people involved, using the notified map, its strings and request 2000.
        txtPeopleNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    ConstantData.seletedHashMap = peopleNotifiedHashMap;
                    Intent in = new Intent(NewincidentsActivity.this, SelectDirectory.class);
                    in.putExtra("selectedSpiner", "PeopleNotify");
                    if (canSave) {
                        in.putExtra("isEdit", canSave);
                    } else {
                        if (!isEdit) {
                            in.putExtra("isEdit", true);
                        }
                    }
                    try {
                        in.putExtra("commaId", PeopleNotifyId.replace(" ", ""));
                        in.putExtra("dir_commaId", dir_peopleNotify.replace(" ", ""));
                        in.putExtra("nameList", peoplenotifyName.replace(" ", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivityForResult(in, 2000);
                }
            }
        });
        // Same hand-off again for witnesses, with request 3000.
        txtWitness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    ConstantData.seletedHashMap = witnessHashMap;
                    Intent in = new Intent(NewincidentsActivity.this, SelectDirectory.class);
                    in.putExtra("selectedSpiner", "Witness");
                    if (canSave) {
                        in.putExtra("isEdit", canSave);
                    } else {
                        if (!isEdit) {
                            in.putExtra("isEdit", true);
                        }
                    }
                    try {
                        in.putExtra("commaId", commawitnessId.replace(" ", ""));
                        in.putExtra("dir_commaId", dir_peoplewitness.replace(" ", ""));
                        in.putExtra("nameList", witnessName.replace(" ", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivityForResult(in, 3000);
                }

            }
        });

        // Mirrors the chosen type's name into txtDisciplineType, whose touch handler opens this
        // spinner. Position 0, the placeholder, clears the text.
        spinnerIncidentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    Types b = incidentTypeList.get(position);
                    txtDisciplineType.setText("" + b.getName());
                } else {
                    txtDisciplineType.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // The spinner needs the type lists before anything can select from them. The date pickers
        // are built after the date fields were filled, so they open on those dates. In edit mode
        // the record is then fetched from the server.
        projectSpiner();
        setStartDateTimeField();
        setNotifyStartDateTimeField();
        if (isEdit) {
            startprogressdialog();
            getDetails();
        }
    }

    /**
     * Built once. The picker starts on the date in the field when this runs, or on today if the
     * field is empty. Each pick writes the field back in dateFormatter's pattern.
     */
    private void setStartDateTimeField() {

        Calendar calendar = Calendar.getInstance();
        if (!checkIsEmpty(editIncidentDate)) {
            calendar.setTimeInMillis(ConstantData.getDateToMillis(serverDateFormate, getText(editIncidentDate)));
        }
        startDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                editIncidentDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The picker opens on the current clock time, not on the time shown in the field. The chosen
     * time is written back as a 12-hour label, using the same conversion as initView.
     */
    public void setEditIncidentTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String timeSet = "";
                if (selectedHour > 12) {
                    selectedHour -= 12;
                    timeSet = "PM";
                } else if (selectedHour == 0) {
                    selectedHour += 12;
                    timeSet = "AM";
                } else if (selectedHour == 12)
                    timeSet = "PM";
                else
                    timeSet = "AM";


                String min = "";
                if (selectedMinute < 10)
                    min = "0" + selectedMinute;
                else
                    min = String.valueOf(selectedMinute);

                String aTime = selectedHour + ":" + min + " " + timeSet;

                editIncidentTime.setText(aTime);
            }
        }, hour, minute, false);

        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    /**
     * Same as setStartDateTimeField, for the notified date field.
     */
    private void setNotifyStartDateTimeField() {

        Calendar calendar = Calendar.getInstance();
        if (!checkIsEmpty(editNotifiedDate)) {
            calendar.setTimeInMillis(ConstantData.getDateToMillis(serverDateFormate, getText(editNotifiedDate)));
        }
        startNotifyDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                editNotifiedDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Same as setEditIncidentTime, but writes into the notified time field.
     */
    public void setNotifyTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String timeSet = "";
                if (selectedHour > 12) {
                    selectedHour -= 12;
                    timeSet = "PM";
                } else if (selectedHour == 0) {
                    selectedHour += 12;
                    timeSet = "AM";
                } else if (selectedHour == 12)
                    timeSet = "PM";
                else
                    timeSet = "AM";


                String min = "";
                if (selectedMinute < 10)
                    min = "0" + selectedMinute;
                else
                    min = String.valueOf(selectedMinute);

                String aTime = selectedHour + ":" + min + " " + timeSet;

                editNotifiedTime.setText(aTime);
            }
        }, hour, minute, false);

        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }


    /**
     * Fetches the full record for employeeData's id and rebuilds all screen state from the
     * response. A response whose success is not "1" only dismisses the progress dialog.
     */
    public void getDetails() {
        try {
            Call<IncidentsUpdateResponce> call = mAPIService.get_incident_detail("get_incident_detail", employeeData.getIncident_id(), menuModule.getModule_id(), ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id());

            call.enqueue(new Callback<IncidentsUpdateResponce>() {
                @Override
                public void onResponse(Call<IncidentsUpdateResponce> call, Response<IncidentsUpdateResponce> response) {
                    stopprogressdialog();
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            // Everything that selectedValue appends to is cleared first. Without
                            // this, every refresh, such as after an OSHA event change, would add
                            // the same contacts and directory types again.
                            peopleInvolvedHashMap = new HashMap<>();
                            peopleNotifiedHashMap = new HashMap<>();
                            witnessHashMap = new HashMap<>();
                            involveContact.clear();
                            notifyContact.clear();
                            witnessContact.clear();
                            peopleInvolvedId = "";
                            PeopleNotifyId = "";
                            commawitnessId = "";
                            peopleinvolvedName = "";
                            peoplenotifyName = "";
                            witnessName = "";
                            dir_peopleInvolve = "";
                            dir_peopleNotify = "";
                            dir_peoplewitness = "";
                            employeeData = response.body().getData();
                            selectedValue();
                            oshaEventList = employeeData.getOsha_events();
                            oshaEventData();

                            imageSelectArrayList = new ArrayList<>();
                            // Every server file is marked uploaded and not new, so uploadSize
                            // ignores it. The extension decides whether the strip treats it as an
                            // image or a file.
                            for (int i = 0; i < employeeData.getAws_files().size(); i++) {
                                AWS_FileData data = employeeData.getAws_files().get(i);
                                boolean isFiles = true;
                                String path = data.getFile_path();
                                String extension = ConstantData.getExtension(path);
                                if (ConstantData.isImage(extension)) {
                                    isFiles = false;
                                } else {
                                    isFiles = true;
                                }
                                ImageSelect select = new ImageSelect();
                                select.setDeleted(false);
                                select.setFiles(isFiles);
                                select.setUrl(data.getFile_path());
                                select.setNew(false);
                                select.setUploaded(true);
                                select.setImageName(data.getFile_name());
                                select.setPath(path);
                                select.setImageData(data);
                                imageSelectArrayList.add(select);

                            }
                            imageAdapter();


                            if (isView) {
                                isView = false;
                                updateView();
                            }

                            // Runs last, after employeeData holds the server copy, so the spinner
                            // selects the stored incident type.
                            projectSpiner();
                        }
                    }
                }

                @Override
                public void onFailure(Call<IncidentsUpdateResponce> call, Throwable t) {
                    stopprogressdialog();
                    ConstantData.ErrorMessage(NewincidentsActivity.this, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Asks the server to delete one file by id. The local attachment list is left as it is.
     */
    public void deleteImage(String id) {
        startprogressdialog();
        Call<ResponseData> deleteCall = mAPIService.delete_file("delete_file", id, ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id());
        deleteCall.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        stopprogressdialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                stopprogressdialog();

                ConstantData.ErrorMessage(NewincidentsActivity.this, t);
            }
        });
    }

    /**
     * The OSHA label shows only when there are events. The list height is set after the new
     * adapter is attached.
     */
    public void oshaEventData() {
        if (oshaEventList.size() > 0) {
            lableOSHA.setVisibility(View.VISIBLE);
        } else {
            lableOSHA.setVisibility(View.GONE);
        }
        adapter = new OshaEventAdapter(this, oshaEventList);
        ContactList.setAdapter(adapter);
        setListViewHeightBasedOnChildren(ContactList);
    }

    /**
     * Works only for a saved incident. The event goes to AddOshaEvent through
     * ConstantData.oshaEventData. preview carries canSave, and result 20 or 30 on request 300
     * reloads the details.
     */
    public void editContact(OshaEventData data) {
        if (employeeData != null) {
            if (!isBaseOpen) {
                isBaseOpen = true;
                ConstantData.oshaEventData = data;
                Intent intent = new Intent(NewincidentsActivity.this, AddOshaEvent.class);
                intent.putExtra("update", true);
                intent.putExtra("preview", canSave);
                startActivityForResult(intent, 300);
            }
        }
    }

    /**
     * On success the details are fetched again, which rebuilds the OSHA list from the server
     * instead of removing the row locally.
     */
    public void deleteContact(String id, int position) {
        startprogressdialog();
        Call<ContactResponce> call = mAPIService.delete_osha_event("delete_osha_event", id, ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id());
        call.enqueue(new Callback<ContactResponce>() {
            @Override
            public void onResponse(Call<ContactResponce> call, Response<ContactResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        startprogressdialog();
                        getDetails();
                    } else {
                        ConstantData.alertMessage(NewincidentsActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ContactResponce> call, Throwable t) {
                stopprogressdialog();

                ConstantData.ErrorMessage(NewincidentsActivity.this, t);
            }
        });
    }

    /**
     * Sorts each contact into the notified, involved and witness maps by comparing its type id
     * with the role ids that projectSpiner found. Each map is keyed by directory id, and each
     * role's directory types are joined with ", ".
     */
    public void selectedValue() {
        for (int i = 0; i < employeeData.getContacts().size(); i++) {
            Contacts contracts = employeeData.getContacts().get(i);
            if (notifiedId.equalsIgnoreCase(contracts.getType_id())) {

                notifyContact.put(contracts.getDirectory_id(), contracts);
                if (dir_peopleNotify.equalsIgnoreCase("")) {
                    dir_peopleNotify = contracts.getDir_type();
                } else {
                    dir_peopleNotify = dir_peopleNotify + ", " + contracts.getDir_type();
                }
            }
            if (involvedId.equalsIgnoreCase(contracts.getType_id())) {
                involveContact.put(contracts.getDirectory_id(), contracts);
                if (dir_peopleInvolve.equalsIgnoreCase("")) {
                    dir_peopleInvolve = contracts.getDir_type();
                } else {
                    dir_peopleInvolve = dir_peopleInvolve + ", " + contracts.getDir_type();
                }
            }
            if (witnessId.equalsIgnoreCase(contracts.getType_id())) {
                witnessContact.put(contracts.getDirectory_id(), contracts);
                if (dir_peoplewitness.equalsIgnoreCase("")) {
                    dir_peoplewitness = contracts.getDir_type();
                } else {
                    dir_peoplewitness = dir_peoplewitness + ", " + contracts.getDir_type();
                }
            }
        }
        // Fills the directory cache first when it is empty. Once it is loaded, the maps are turned
        // into people selections right away.
        if (ConstantData.employeesAndContracterArray == null) {
            getAllEmployeeList();
        } else {
            setSelectionSpiner();
        }

    }

    HashMap<String, Contacts> involveContact = new HashMap<>(), notifyContact = new HashMap<>(), witnessContact = new HashMap<>();

    /**
     * Turns each role's contacts into Employee entries. The full name goes into the first name and
     * the directory id into the user id, and entries are added to the people maps under that id.
     * The display strings are then rebuilt.
     */
    public void setSelectionSpiner() {
        Set<String> notify = notifyContact.keySet();
        Iterator<String> notifyIterator = notify.iterator();
        String elementKey = "";
        while (notifyIterator.hasNext()) {
            Employee f = new Employee();
            elementKey = notifyIterator.next();
            Contacts contact = notifyContact.get(elementKey);
            f.setFirst_name(contact.getFullname());
            f.setCompany_id(contact.getCompany_id());
            f.setUser_id(contact.getDirectory_id());


            peopleNotifiedHashMap.put(f.getUser_id(), f);
        }

        Set<String> involve = involveContact.keySet();
        Iterator<String> involveIterator = involve.iterator();
        elementKey = "";
        while (involveIterator.hasNext()) {
            Employee f = new Employee();
            elementKey = involveIterator.next();
            Contacts contact = involveContact.get(elementKey);
            f.setFirst_name(contact.getFullname());
            f.setCompany_id(contact.getCompany_id());
            f.setUser_id(contact.getDirectory_id());
            peopleInvolvedHashMap.put(f.getUser_id(), f);
        }

        Set<String> witness = witnessContact.keySet();
        Iterator<String> witnessIterator = witness.iterator();
        elementKey = "";
        while (witnessIterator.hasNext()) {
            Employee f = new Employee();
            elementKey = witnessIterator.next();
            Contacts contact = witnessContact.get(elementKey);
            f.setFirst_name(contact.getFullname());
            f.setCompany_id(contact.getCompany_id());
            f.setUser_id(contact.getDirectory_id());
            witnessHashMap.put(f.getUser_id(), f);
        }
        peopleInvolveSelected();
        peopleNotifySelected();
        witnessSelected();

    }

    /**
     * Requests the directory list with status values "2" and "4" and one filter with empty group
     * and service and status "0". The result is stored in the static cache so later loads skip
     * this call. On failure setSelectionSpiner does not run, and the people fields stay empty.
     */
    public void getAllEmployeeList() {
        ArrayList<String> status = new ArrayList<>();
        status.add("2");
        status.add("4");

        ArrayList<JsonObject> query = new ArrayList<>();
        JsonObject o = new JsonObject();
        o.addProperty("group", "");
        o.addProperty("service", "");
        o.addProperty("status", "0");
        query.add(o);

        Call<EmployeeData> updateCall = mAPIService.getAlldirectories("get_directories", status, query, ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id());
        updateCall.enqueue(new Callback<EmployeeData>() {
            @Override
            public void onResponse(Call<EmployeeData> call, Response<EmployeeData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        ConstantData.employeesAndContracterArray = response.body().getData();
                        setSelectionSpiner();
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeeData> call, Throwable t) {
                ConstantData.ErrorMessage(NewincidentsActivity.this, t);
            }
        });
    }

    /**
     * Builds the add_incident request from the current form. The attachment entries come from
     * imageUploadList, filled by the upload threads.
     */
    public void AddNewEmployee(boolean isOshaEvent, String imageIds) {
        String description = editIncidentDescription.getText().toString().trim();
        String notifyDate = editNotifiedDate.getText().toString().trim();
        String notifyTime = editNotifiedTime.getText().toString().trim();
        String incidentDate = editIncidentDate.getText().toString().trim();
        String incidentTime = editIncidentTime.getText().toString().trim();
        int itemPosition = spinnerIncidentType.getSelectedItemPosition();
        String typeName = "";
        if (itemPosition != 0) {
            Types bean = incidentTypeList.get(itemPosition);
            typeName = bean.getType_id();
        }
        String company_id = loginUserData.getCompany_id();
        String user_id = loginUserData.getUser_id();
        String pro = "";
        if (selectedProject != null) {
            if (selectedProject.isType()) {
                pro = selectedProject.getTyep().getKey();
            } else {
                pro = selectedProject.getProject().getId();
            }
        }
        // Involved ids are joined with "," and notified ids and witnesses with ", ". For example,
        // user ids 4 and 9 give "4,9" here and "4, 9" below. The order follows HashMap iteration,
        // which is not defined.
        String involeTo = "";
        if (peopleInvolvedHashMap.size() != 0) {
            for (String key : peopleInvolvedHashMap.keySet()) {
                Employee b = peopleInvolvedHashMap.get(key);
                if (involeTo.equalsIgnoreCase("")) {
                    involeTo = b.getUser_id();
                } else {
                    involeTo = involeTo + "," + b.getUser_id();
                }
            }
        }
        String notifiedTo = "";
        if (peopleNotifiedHashMap.size() != 0) {
            for (String key : peopleNotifiedHashMap.keySet()) {
                Employee b = peopleNotifiedHashMap.get(key);
                if (notifiedTo.equalsIgnoreCase("")) {
                    notifiedTo = b.getUser_id();
                } else {
                    notifiedTo = notifiedTo + ", " + b.getUser_id();
                }
            }
        }
        String witness = "";
        if (witnessHashMap.size() != 0) {
            for (String key : witnessHashMap.keySet()) {
                Employee b = witnessHashMap.get(key);
                if (witness.equalsIgnoreCase("")) {
                    witness = b.getUser_id();
                } else {
                    witness = witness + ", " + b.getUser_id();
                }
            }
        }


        String injury = injuryType;


        // The free-text notes are sent untrimmed, while the description and the date and time
        // fields above are trimmed.
        String injuryNotes = editInjuryDesc.getText().toString();
        String correctionStep = editStepCorrect.getText().toString();
        String noteData = editnote.getText().toString();
        String oshaData = editDescribeOSHA.getText().toString();
        String oshaClssification = oshaType;

        HashMap<String, String> map = new HashMap<>();
        map.put("op", "add_incident");
        map.put("company_id", company_id);
        map.put("user_id", user_id);
        map.put("project_id", pro);
        map.put("incident_time", incidentTime);
        map.put("incident_type", typeName);
        map.put("description", description);
        // Both dates are converted from the on-screen serverDateFormate text by
        // ConstantData.convvertDateTommddyyyy before sending.
        map.put("notify_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, notifyDate));
        map.put("incident_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, incidentDate));
        map.put("notify_time", notifyTime);
        map.put("emp_involved", involeTo);
        map.put("emp_notified", notifiedTo);
        map.put("witness", witness);
        map.put("any_injuries", injury);
        map.put("injury_notes", injuryNotes);
        map.put("correction_steps", correctionStep);
        map.put("notes", noteData);
        map.put("osha_violence", oshaClssification);
        map.put("osha_notes", oshaData);
        ArrayList<JsonObject> MapData = null;
        MapData = ConstantData.getImageJsonObject(imageUploadList);
        Call<IncidentsUpdateResponce> call = mAPIService.add_incident(map, MapData);
        call.enqueue(new Callback<IncidentsUpdateResponce>() {
            @Override
            public void onResponse(Call<IncidentsUpdateResponce> call, Response<IncidentsUpdateResponce> response) {
                // The save button is enabled again on every outcome, success, error reply or
                // failure, because the click handler disabled it.
                stopprogressdialog();
                saveBtn.setClickable(true);
                saveBtn.setEnabled(true);
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        try {
                            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_add);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cleared after success so the next save does not send the same
                        // attachments again. The OSHA route stays on an editable form, and the
                        // normal route switches to view mode.
                        imageUploadList = new ArrayList<>();
                        if (isOshaEvent) {
                            AddResponseOnLocalDataAddOSHa(response.body().getData(), false);
                        } else {
                            AddResponseOnLocalData(response.body().getData(), false);
                        }

                    } else {
                        ConstantData.alertMessage(NewincidentsActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<IncidentsUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                saveBtn.setClickable(true);
                saveBtn.setEnabled(true);
                ConstantData.ErrorMessage(NewincidentsActivity.this, t);
            }
        });
    }

    public static Context finalContax;
    /**
     * Set after any successful save. onBackPressed then returns result code 10 to the launching
     * screen.
     */
    boolean isApiCall = false;

    @Override
    public void onBackPressed() {
        if (isApiCall) {
            try {
                setResult(10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        hideSoftKeyboard();
        finish();
    }

    /**
     * The record goes through ConstantData.incidentsData because updateView reads it from there
     * and clears it. isRefresh is true only after an edit, and then the caller's list entry at
     * position is replaced. The try covers a null list or an index that is out of range.
     */
    public void AddResponseOnLocalData(IncidentsData data, boolean isRefresh) {
        isApiCall = true;
        ConstantData.incidentsData = data;
        saveBtn.setText("Edit");
        cancel.setText("Back");
        updateView();
        if (isRefresh) {
            try {
                ConstantData.incidentsArray.set(position, data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Turns a just-created incident into an editable saved one: isEdit and canSave are true and
     * employeeData is set. It does not switch to view mode, and a second press of the OSHA button
     * now opens AddOshaEvent.
     */
    public void AddResponseOnLocalDataAddOSHa(IncidentsData data, boolean isRefresh) {
        isApiCall = true;
        ConstantData.incidentsData = data;
        isEdit = true;
        canSave = true;
        employeeData = ConstantData.incidentsData;

        ConstantData.incidentsData = null;
        editIncidentDescription.setText(employeeData.getDescription());
        editIncidentDate.setText(employeeData.getIncident_date());
        editIncidentTime.setText(employeeData.getIncident_time());
        editNotifiedTime.setText(employeeData.getNotified_time());
        editNotifiedDate.setText(employeeData.getNotified_date());
        editnote.setText(employeeData.getNotes());
        editStepCorrect.setText(employeeData.getCorrection_steps());
        editDescribeOSHA.setText(employeeData.getOsha_notes());

        editIncident.setText(employeeData.getCompany_incident_id());
        txtProject.setText(employeeData.getProject_name());
        editInjuryDesc.setText(employeeData.getInjury_notes());
        if (employeeData.getAny_injuries().equalsIgnoreCase("1")) {
            injuryLaout.setVisibility(View.VISIBLE);
        } else {
            injuryLaout.setVisibility(View.GONE);
        }
        if (employeeData.getOsha_violence().equalsIgnoreCase("1")) {
            oshaLayout.setVisibility(View.VISIBLE);
        } else {
            oshaLayout.setVisibility(View.GONE);
        }

        addOshaEventBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Same field collection as AddNewEmployee, but sends op update_incident with incident_id
     * through the same add_incident call. The project falls back to the stored one. On success it
     * sets the dashboard-update flag and refreshes the caller's list entry.
     */
    public void editEmployee(String imageIds) {


        String description = editIncidentDescription.getText().toString().trim();
        String notifyDate = editNotifiedDate.getText().toString().trim();
        String notifyTime = editNotifiedTime.getText().toString().trim();
        String incidentDate = editIncidentDate.getText().toString().trim();
        String incidentTime = editIncidentTime.getText().toString().trim();
        int itemPosition = spinnerIncidentType.getSelectedItemPosition();
        String typeName = "";
        if (itemPosition != 0) {
            Types bean = incidentTypeList.get(itemPosition);
            typeName = bean.getType_id();
        }
        String company_id = loginUserData.getCompany_id();
        String user_id = loginUserData.getUser_id();
        String pro = "";
        if (selectedProject != null) {
            if (selectedProject.isType()) {
                pro = selectedProject.getTyep().getKey();
            } else {
                pro = selectedProject.getProject().getId();
            }
        }
        if (pro.equalsIgnoreCase("")) {
            pro = employeeData.getProject_id();
        }

        String involeTo = "";
        if (peopleInvolvedHashMap.size() != 0) {
            for (String key : peopleInvolvedHashMap.keySet()) {
                Employee b = peopleInvolvedHashMap.get(key);
                if (involeTo.equalsIgnoreCase("")) {
                    involeTo = b.getUser_id();
                } else {
                    involeTo = involeTo + "," + b.getUser_id();
                }
            }
        }
        String notifiedTo = "";
        if (peopleNotifiedHashMap.size() != 0) {
            for (String key : peopleNotifiedHashMap.keySet()) {
                Employee b = peopleNotifiedHashMap.get(key);
                if (notifiedTo.equalsIgnoreCase("")) {
                    notifiedTo = b.getUser_id();
                } else {
                    notifiedTo = notifiedTo + ", " + b.getUser_id();
                }
            }
        }
        String witness = "";
        if (witnessHashMap.size() != 0) {
            for (String key : witnessHashMap.keySet()) {
                Employee b = witnessHashMap.get(key);
                if (witness.equalsIgnoreCase("")) {
                    witness = b.getUser_id();
                } else {
                    witness = witness + ", " + b.getUser_id();
                }
            }
        }


        String injury = injuryType;


        String injuryNotes = editInjuryDesc.getText().toString();
        String correctionStep = editStepCorrect.getText().toString();
        String noteData = editnote.getText().toString();
        String oshaData = editDescribeOSHA.getText().toString();
        String oshaClssification = oshaType;

        HashMap<String, String> map = new HashMap<>();
        map.put("op", "update_incident");
        map.put("company_id", company_id);
        map.put("user_id", user_id);
        map.put("project_id", pro);
        map.put("incident_time", incidentTime);
        map.put("incident_type", typeName);
        map.put("description", description);
        map.put("notify_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, notifyDate));
        map.put("incident_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, incidentDate));
        map.put("notify_time", notifyTime);
        map.put("emp_involved", involeTo);
        map.put("emp_notified", notifiedTo);
        map.put("witness", witness);
        map.put("any_injuries", injury);
        map.put("injury_notes", injuryNotes);
        map.put("correction_steps", correctionStep);
        map.put("notes", noteData);
        map.put("osha_violence", oshaClssification);
        map.put("osha_notes", oshaData);
        map.put("incident_id", employeeData.getIncident_id());
        ArrayList<JsonObject> MapData = null;
        MapData = ConstantData.getImageJsonObject(imageUploadList);
        Call<IncidentsUpdateResponce> call = mAPIService.add_incident(map, MapData);
        call.enqueue(new Callback<IncidentsUpdateResponce>() {
            @Override
            public void onResponse(Call<IncidentsUpdateResponce> call, Response<IncidentsUpdateResponce> response) {
                stopprogressdialog();
                saveBtn.setClickable(true);
                saveBtn.setEnabled(true);
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        try {
                            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_Updated);
                            ConstantData.dashBordUpdate = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imageUploadList = new ArrayList<>();
                        AddResponseOnLocalData(response.body().getData(), true);
                    } else {
                        ConstantData.alertMessageDisplay(NewincidentsActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<IncidentsUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                saveBtn.setClickable(true);
                saveBtn.setEnabled(true);
                ConstantData.ErrorMessage(NewincidentsActivity.this, t);
            }
        });

    }

    /**
     * Adds a locally picked file as a new, non-uploaded item, named after the part of the path
     * after the last slash. For example, "/x/y/photo.jpg" gives "photo.jpg".
     */
    public void addNewImage(String path) {
        ImageSelect select = new ImageSelect();
        select.setDeleted(false);
        select.setUrl("");
        select.setNew(true);
        select.setPath(path);
        String imageName = path.substring(path.lastIndexOf("/") + 1);
        select.setImageName(imageName);
        imageSelectArrayList.add(select);
        imageAdapter();
    }

    /**
     * Uploads one variant of an attachment. For key "thumb" or any other image key, a resized
     * bitmap is prepared on the calling thread; key "file" sends the original file. The S3 put
     * runs on a new thread, and its completion is counted on the UI thread.
     */
    public void imageUpload(final ImageSelect bean, final int position, final String key, final String imageName) {
        File file = null;

        if (key.equalsIgnoreCase("thumb")) {
            Bitmap bitmap = BitmapFactory.decodeFile(bean.getPath());
            bitmap = ConstantData.saveThumbBitmap(bitmap, bean.getPath(), NewincidentsActivity.this);
            file = ConstantData.savePreviewBitmap(bitmap, NewincidentsActivity.this);
        } else if (key.equalsIgnoreCase("file")) {
            file = new File(bean.getPath());
        } else {

            Bitmap bitmap = BitmapFactory.decodeFile(bean.getPath());
            bitmap = ConstantData.saveLargeBitmap(bitmap, bean.getPath(), NewincidentsActivity.this);
            file = ConstantData.savePreviewBitmap(bitmap, NewincidentsActivity.this);

        }

        BasicAWSCredentials credentials = new BasicAWSCredentials(ConstantData.loginUserData.getData().getAws_bucket_info().getKey()
                , ConstantData.loginUserData.getData().getAws_bucket_info().getSecret());
        AmazonS3Client s3 = new AmazonS3Client(credentials); // this upload's own client, set up before its thread runs
        s3.setRegion(Region.getRegion(Regions.DEFAULT_REGION));
        if (!BuildConfig.S3_ENDPOINT.isEmpty()) s3.setEndpoint(BuildConfig.S3_ENDPOINT);
        final File finalFile = file;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (finalFile != null) {
                        // The object key is AWSBucketFolder, then the user id, module key, variant
                        // key and file name. The thumb and large variants of one image therefore
                        // share a name under different folders, and the stored URL uses the same
                        // path.
                        PutObjectRequest por = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(),
                                BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + key + "/" + imageName, finalFile);
                        por.setCannedAcl(CannedAccessControlList.PublicRead);
                        s3.putObject(por);
                        final String imageUrl = ConstantData.s3BucketUrl() + BuildConfig.AWSBucketFolder
                                + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + key + "/" + imageName;
                        // Only the thumb and file variants add the bean to imageUploadList. The
                        // large copy is uploaded but not added, so each attachment appears once in
                        // the save request.
                        if (key.equalsIgnoreCase("thumb")) {

                            bean.setUrl(imageUrl);
                            bean.setUploaded(true);
                            // Several upload threads can finish at once, so additions to the
                            // shared list are serialized on the activity.
                            synchronized (NewincidentsActivity.this) {
                                imageUploadList.add(bean);
                            }
                        } else if (key.equalsIgnoreCase("file")) {
                            bean.setUrl(imageUrl);
                            bean.setUploaded(true);
                            synchronized (NewincidentsActivity.this) {
                                imageUploadList.add(bean);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failed variant marks the whole batch as failed. The flag is volatile so
                    // the UI thread sees a write made on the worker thread.
                    uploadFailed = true;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // counted on the UI thread so parallel uploads cannot lose an increment
                        fileUploade++;
                        // The batch ends when the count reaches the total from uploadSize. For
                        // example, one photo and one PDF give 3 jobs, and the save starts on the
                        // third completion.
                        if (totalUploadSize == fileUploade) {
                            if (uploadeAndSave) {
                                // Cleared before acting, so the save starts at most once per
                                // batch.
                                uploadeAndSave = false;
                                ProgressDlg.closeprocess(NewincidentsActivity.this);
                                // On failure no save is sent. Beans that did upload are flagged as
                                // not uploaded again, so a retry counts and sends them again. For
                                // example, a photo whose thumb succeeded but whose large copy
                                // failed is retried in full.
                                if (uploadFailed) {
                                    stopprogressdialog();
                                    for (ImageSelect uploaded : imageUploadList) {
                                        uploaded.setUploaded(false);
                                    }
                                    saveBtn.setClickable(true);
                                    saveBtn.setEnabled(true);
                                    Toast.makeText(NewincidentsActivity.this, "Attachment upload failed. Please try again.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                startprogressdialog();
                                // isEdit chooses the update or the add request. uploadForOsha
                                // decides whether an add goes down the OSHA route.
                                if (isEdit) {
                                    editEmployee(ConstantData.arraylistToArray(imageUploadList));
                                } else {

                                    AddNewEmployee(uploadForOsha, ConstantData.arraylistToArray(imageUploadList));
                                }
                            }

                        }

                    }
                });
            }
        });
        thread.start();
    }

    int totalUploadSize = 0;

    /**
     * Counts upload jobs, not files: among items that are not deleted and not yet uploaded, a file
     * counts 1 and an image counts 2 (thumb and large). For example, two new photos, one PDF and
     * one server photo give 5. The result is also stored in totalUploadSize.
     */
    public int uploadSize() {
        totalUploadSize = 0;
        ArrayList<ImageSelect> list = new ArrayList<>();
        for (int i = 0; i < imageSelectArrayList.size(); i++) {
            if (!imageSelectArrayList.get(i).isDeleted()) {
                list.add(imageSelectArrayList.get(i));
                if (!imageSelectArrayList.get(i).isUploaded()) {
                    if (imageSelectArrayList.get(i).isFiles()) {
                        totalUploadSize++;
                    } else {
                        // images are uploaded twice: thumb and large
                        totalUploadSize++;
                        totalUploadSize++;
                    }
                }
            }
        }
        return totalUploadSize;
    }

    /**
     * Only changed on the UI thread, inside the completion runnable.
     */
    int fileUploade = 0;
    volatile boolean uploadFailed = false;

    /**
     * Resets the batch state before any upload starts, because completions compare fileUploade
     * with totalUploadSize and check uploadeAndSave. Callers call this only after uploadSize
     * returned a non-zero count; with nothing pending, no completion would ever trigger the save.
     */
    public void uploadFIleToserver() {
        imageUploadList = new ArrayList<>();
        fileUploade = 0;
        uploadFailed = false;
        uploadSize();

        uploadeAndSave = true;
        ArrayList<ImageSelect> list = new ArrayList<>();
        for (int i = 0; i < imageSelectArrayList.size(); i++) {
            if (!imageSelectArrayList.get(i).isDeleted()) {
                list.add(imageSelectArrayList.get(i));
                if (!imageSelectArrayList.get(i).isUploaded()) {
                    if (imageSelectArrayList.get(i).isFiles()) {
                        File file = new File(imageSelectArrayList.get(i).getPath());
                        // Non-image files get a name from ConstantData.getFileName. Images reuse
                        // the name chosen when they were picked, for both their thumb and large
                        // uploads.
                        String imageNameFile = ConstantData.getFileName(true,file.getName());
                        imageUpload(imageSelectArrayList.get(i), i, "file", imageNameFile);
                    } else {
                        String imageNameFile = imageSelectArrayList.get(i).getImageName();
                        imageUpload(imageSelectArrayList.get(i), i, "thumb", imageNameFile);
                        imageUpload(imageSelectArrayList.get(i), i, "large", imageNameFile);
                    }

                }
            }
        }
    }

    /**
     * Shows the attachments not flagged deleted, in list order, and hides the strip when there are
     * none. A new adapter is built on every call.
     */
    public void imageAdapter() {
        ArrayList<ImageSelect> list = new ArrayList<>();
        for (int i = 0; i < imageSelectArrayList.size(); i++) {
            if (!imageSelectArrayList.get(i).isDeleted()) {
                list.add(imageSelectArrayList.get(i));
                if (!imageSelectArrayList.get(i).isUploaded()) {

                }
            }
        }
        if (list.size() > 0)
            recycleListView.setVisibility(View.VISIBLE);
        else
            recycleListView.setVisibility(View.GONE);
        horizontalListAdapter = new ImageSliderIncidentAdapter(NewincidentsActivity.this, list);
        recycleListView.setHasFixedSize(true);
        recycleListView.setLayoutManager(new LinearLayoutManager(NewincidentsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recycleListView.setAdapter(horizontalListAdapter);
        recycleListView.setNestedScrollingEnabled(false);
    }

    /**
     * uploadeAndSave is true while an upload batch should end in a save. uploadForOsha carries the
     * OSHA route into that save.
     */
    boolean uploadeAndSave = false, uploadForOsha = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10 means the project picker made a choice. selectedProject is read without a null
        // check, so it must already be set when this result arrives.
        if (requestCode == 200) { // project Spiner
            if (resultCode == 10) {
                if (selectedProject.isType()) {
                    txtProject.setText(selectedProject.getTyep().getName());
                } else {
                    txtProject.setText(selectedProject.getProject().getProject_name());
                }
            }
        } else if (requestCode == 300) {
            // Results 20 and 30 from the OSHA event screen both reload the record.
            if (resultCode == 20) {
                startprogressdialog();
                getDetails();
            } else if (resultCode == 30) {
                startprogressdialog();
                getDetails();
            }
        } else if (requestCode == 90 || requestCode == 700) {
            // Result 102 replaces the whole list with the one left in
            // ConstantData.imageSelectArrayListZoom, and the slot is then cleared.
            if (requestCode == 90 && resultCode == 102) {
                imageSelectArrayList = ConstantData.imageSelectArrayListZoom;
                ConstantData.imageSelectArrayListZoom = null;
                imageAdapter();
            }
            // The photo picker returns images only. The non-image items saved in fileType before
            // it opened are put first, so one PDF plus three returned photos gives the PDF
            // followed by the three photos. imageSelectArrayList becomes the fileType list object
            // itself.
            if (resultCode == 700) {
                if (ConstantData.imageSelectsArrayList != null) {
                    imageSelectArrayList = new ArrayList<>();
                    imageSelectArrayList = fileType;
                    imageSelectArrayList.addAll(ConstantData.imageSelectsArrayList);
                    ConstantData.imageSelectsArrayList = null;
                    imageAdapter();
                }
            }

        } else if (requestCode == 1000) { // people involve
            // The directory picker returns the edited map through the static slot. The slot is
            // given a new empty map so the next picker does not start with this selection.
            if (resultCode == 10) {
                peopleInvolvedHashMap = ConstantData.seletedHashMap;
                ConstantData.seletedHashMap = new HashMap<>();
                peopleInvolveSelected();
            }
        } else if (requestCode == 2000) {
            if (resultCode == 10) {
                peopleNotifiedHashMap = ConstantData.seletedHashMap;
                ConstantData.seletedHashMap = new HashMap<>();
                peopleNotifySelected();
            }
        } else if (requestCode == 3000) {
            if (resultCode == 10) {
                witnessHashMap = ConstantData.seletedHashMap;
                ConstantData.seletedHashMap = new HashMap<>();
                witnessSelected();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the display text and the id and name strings from the map. Up to two people are
     * listed by name, and more show a count, so three selections read "3 Selected". With an empty
     * map only the text is cleared.
     */
    public void peopleInvolveSelected() {
        // for display selected value only
        if (peopleInvolvedHashMap.size() != 0) {
            String textData = "";
            for (String key : peopleInvolvedHashMap.keySet()) {
                Employee b = peopleInvolvedHashMap.get(key);
                if (textData.equalsIgnoreCase("")) {
                    textData = b.getFirst_name() + " " + b.getLast_name();
                    peopleInvolvedId = key;
                } else {
                    textData = textData.trim() + ", " + b.getFirst_name() + " " + b.getLast_name();
                    peopleInvolvedId = peopleInvolvedId + ", " + key;
                }

            }
            peopleinvolvedName = textData.trim();
            if (peopleInvolvedHashMap.size() <= 2) {
                txtPeopleInvolved.setText(textData.trim());
            } else {
                txtPeopleInvolved.setText(peopleInvolvedHashMap.size() + " Selected");
            }
        } else {
            txtPeopleInvolved.setText("");
        }
    }

    /**
     * Same as peopleInvolveSelected, but a last name is added only when it is non-empty, and the
     * displayed text is not trimmed.
     */
    public void peopleNotifySelected() {
        // for display selected value only
        if (peopleNotifiedHashMap.size() != 0) {
            String textData = "";
            for (String key : peopleNotifiedHashMap.keySet()) {
                Employee b = peopleNotifiedHashMap.get(key);
                if (textData.equalsIgnoreCase("")) {
                    textData = b.getFirst_name();
                    if (!b.getLast_name().equalsIgnoreCase("")) {
                        textData = b.getFirst_name() + " " + b.getLast_name();
                    }
                    PeopleNotifyId = key;
                } else {
                    textData = textData + ", " + b.getFirst_name();
                    if (!b.getLast_name().equalsIgnoreCase("")) {
                        textData = textData + " " + b.getLast_name();
                    }
                    PeopleNotifyId = PeopleNotifyId + ", " + key;
                }
            }
            peoplenotifyName = textData.trim();
            if (peopleNotifiedHashMap.size() <= 2) {
                txtPeopleNotify.setText(textData);
            } else {
                txtPeopleNotify.setText(peopleNotifiedHashMap.size() + " Selected");
            }
        } else {
            txtPeopleNotify.setText("");
        }
    }

    /**
     * Same as peopleInvolveSelected, for witnesses.
     */
    public void witnessSelected() {
        // for display selected value only
        if (witnessHashMap.size() != 0) {
            String textData = "";
            for (String key : witnessHashMap.keySet()) {
                Employee b = witnessHashMap.get(key);
                if (textData.equalsIgnoreCase("")) {
                    textData = b.getFirst_name() + " " + b.getLast_name();
                    commawitnessId = key;
                } else {
                    textData = textData + ", " + b.getFirst_name() + " " + b.getLast_name();
                    commawitnessId = commawitnessId + ", " + key;
                }
            }
            witnessName = textData.trim();
            if (witnessHashMap.size() <= 2) {
                txtWitness.setText(textData);
            } else {
                txtWitness.setText(witnessHashMap.size() + " Selected");
            }
        } else {
            txtWitness.setText("");
        }
    }

    /**
     * Offers the two ways to add attachments. Gallery opens the file picker in this activity.
     * Camera splits the list into images and other files, passes the images through
     * ConstantData.imageSelectsArrayList and keeps the rest in fileType for onActivityResult code
     * 700.
     */
    private void createdialogboxbottom() {
        final Dialog dialog = new Dialog(NewincidentsActivity.this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_picture_dialog);

        Button frm_gallery_btn, with_camera_btn, cancel_btn;

        frm_gallery_btn = (Button) dialog.findViewById(R.id.buttonfromgllery);
        with_camera_btn = (Button) dialog.findViewById(R.id.buttonwithcamera);
        cancel_btn = (Button) dialog.findViewById(R.id.buttoncancel);
        frm_gallery_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openFilePicker();

            }
        });
        with_camera_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                fileType = new ArrayList<>();
                ArrayList<ImageSelect> imagesSelect = new ArrayList<>();
                for (int i = 0; i < imageSelectArrayList.size(); i++) {
                    String extension = "";
                    String path = imageSelectArrayList.get(i).getPath();
                    extension = ConstantData.getExtension(path);
                    if (ConstantData.isImage(extension)) {
                        imagesSelect.add(imageSelectArrayList.get(i));
                    } else {
                        fileType.add(imageSelectArrayList.get(i));
                    }
                }
                ConstantData.imageSelectsArrayList = imagesSelect;
                Intent in = new Intent(NewincidentsActivity.this, MultiPhotoSelectActivity_post.class);
                startActivityForResult(in, 700);

            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the non-image attachments set aside while the photo picker is open. They are placed
     * first when the picker returns.
     */
    ArrayList<ImageSelect> fileType = new ArrayList<>();

    /**
     * Opens a file browser rooted at /mnt. The listener below handles an array of selected paths.
     */
    public void openFilePicker() {
        DialogProperties properties = new DialogProperties();
        FilePickerDialog dialog = new FilePickerDialog(NewincidentsActivity.this, properties);
        dialog.setTitle("Select a File");
        dialog.setPositiveBtnName("Select");
        dialog.setNegativeBtnName("Cancel");
        properties.selection_mode = 1;
        properties.selection_type = 0;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = null;
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                // Images are resized first, and the resized copy's path replaces the picked one.
                // Each item gets a one-based position, the list size plus one, and a name from
                // ConstantData.getFileName.
                for (String path : files) {
                    new File(path);
                    String extension = ConstantData.getExtension(path);
                    boolean isFile = true;
                    if (ConstantData.isImage(extension)) {
                        isFile = false;
                    } else {
                        isFile = true;
                    }

                    Bitmap myBitmap = null;
                    if (!isFile) {
                        myBitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
                        path = ConstantData.resizeBitmap(path, NewincidentsActivity.this).getAbsolutePath();
                    }

                    ImageSelect select = new ImageSelect();
                    select.setDeleted(false);
                    select.setUrl("");
                    select.setFiles(isFile);
                    select.setNew(true);
                    select.setPosition(imageSelectArrayList.size() + 1);
                    select.setGallary(true);
                    select.setPath(path);
                    String imageName = path.substring(path.lastIndexOf("/") + 1);
                    imageName = ConstantData.getFileName(isFile,imageName);
                    select.setImageName(imageName);
                    Log.d("filename", "filename" + imageName);
                    imageSelectArrayList.add(select);
                }
                imageAdapter();

            }

        });
        dialog.show();
    }


    /**
     * Removes the drop-down arrows from the picker fields in read-only view mode. showArrow puts
     * them back when the form is editable.
     */
    public void hideArrow() {
        txtDisciplineType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtProject.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtWitness.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtPeopleInvolved.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtPeopleNotify.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void showArrow() {
        txtDisciplineType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtProject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtWitness.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtPeopleInvolved.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtPeopleNotify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
    }

}
