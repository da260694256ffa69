/*
 * Runs the create, view and edit screen for a single-person safety meeting. The form is filled
 * either from the signed-in user or from a record fetched with get_safety_meeting_detail, and the
 * user can pick a project, leader, topic, date, time, attachments and a signature before it is
 * posted through APIService. The static canSave flag switches between two modes. A loaded record
 * is read-only: updateView starts getDetails, which feeds updateViewL and fillUpDetail. Pressing
 * Edit calls setEnable and makes the form editable. Saving first uploads new attachments to S3 on
 * worker threads and counts their completions on the main thread against uploadSize; only then
 * does it call AddNewEmployee or editEmployee. Picker screens report back through onActivityResult
 * and shared ConstantData fields. Marking a meeting complete needs the agreement box and a
 * signature, and the mark action runs again by itself once either is supplied.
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
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevio.pro.Activity.PDFViewActivty;
import com.dornevio.pro.Adepter.ImageSliderIndividualSafetyMeettingAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.EmailPdfDirectory;
import com.dornevio.pro.DialogActivity.EmplyeeAddDialog;
import com.dornevio.pro.DialogActivity.MultiPhotoSelectActivity_post;
import com.dornevio.pro.DialogActivity.ProrjectIncidentsDialog;
import com.dornevio.pro.DialogActivity.SampleSignature;
import com.dornevio.pro.DialogActivity.TopicNameDialog;
import com.dornevio.pro.Model.AWS_FileData;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.EmployeeData;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.Modules;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.ProjectData;
import com.dornevio.pro.Model.ProjectResponce;
import com.dornevio.pro.Model.ResponseData;
import com.dornevio.pro.Model.SaftyMeetingData;
import com.dornevio.pro.Model.SaftyMeetingUpdateResponce;
import com.dornevio.pro.Model.TopicDetails;
import com.dornevio.pro.Model.TopicNameData;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.dornevio.pro.Utility.ProgressDlg;
import com.safetymeetingpro.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every successful save or status change ends in AddResponseOnLocalData, which puts the screen
 * back into read-only mode with the server's copy of the record. One instance can therefore create
 * a meeting, then show it, then edit the same meeting.
 */
public class NewIndividualDorneVioActivity extends BaseActivity {
    TextView textTitle, saveBtn, cancel, txtGeneratedBy, addMarkMeeting, txtMeetingLeader, txtProject, editUsedDate, txtTopicName, editTopicText, editTime;
    CheckBox checkBoxAgree;
    private SignaturePad signaturePad;
    private TextView signaturePadDescription, addsignature;
    TextView hintText, viewPdfBtn, emailpdfbtn;
    /**
     * The current leader choice. After a record loads it is a stub Employee holding only the
     * leader id, and the id is all that AddNewEmployee, editEmployee and the cancel check read
     * from it.
     */
    public Employee selectedMeetingLeader;
    /**
     * The current project choice. Requests read it either as a type key (isType) or as a project
     * id. Case 100 in onActivityResult reads it directly when the project screen returns result
     * code 10.
     */
    public ProjectAndType selectedProject;
    /**
     * The current topic choice. Both the save and the mark-complete validation require it. It is
     * replaced by the full detail object once getTopicDetails succeeds.
     */
    public TopicNameData selectedTopicName;
    /**
     * Attendees keyed by user id, so adding the same person twice keeps one entry. A new meeting
     * starts with the signed-in user here.
     */
    public HashMap<String, Employee> SelectedAttendies = new HashMap<>();
    Modules menuModule;
    LinearLayout pdfLaout,layoutFile , layoutTopicTaxEditMode;
    /**
     * Every attachment shown or queued, including items flagged deleted, which imageAdapter and
     * uploadSize skip. isUploaded separates files already on the server from files still waiting
     * for S3.
     */
    public ArrayList<ImageSelect> imageSelectArrayList = new ArrayList<>();
    /**
     * Attachments that finished uploading during the current save pass. Their JSON form goes out
     * with the add or update request. The list is emptied at the start of each upload pass and
     * after a successful plain save or update.
     */
    public ArrayList<ImageSelect> imageUploadList = new ArrayList<>();
    RelativeLayout signatureViewLaout;
    private APIService mAPIService;
    private SimpleDateFormat dateFormatter;
    ImageSliderIndividualSafetyMeettingAdapter horizontalListAdapter;
    TextView addImageBtn;
    RecyclerView recycleListView;
    SaftyMeetingData employeeData;
    TextView editdesc;
    TextView editLastEdited,txtViewTopic;
    User loginUserData;
    ArrayList<String> statusArray = new ArrayList<>();
    /**
     * isEdit means a server record exists, so saving sends an update instead of an add. updateView
     * sets it after the first save. isUpdate is only read from the intent.
     */
    boolean isEdit = false, isUpdate = false;
    String id;
    int position = 0;
    /**
     * A delayed-tap guard. A touch arms onClick, and a timer of ClickTime milliseconds (300) opens
     * the picker only if onClick is still armed. Any scroll disarms it, so dragging over the date
     * or time field does not open a dialog.
     */
    boolean onClick = false;
    long ClickTime = 300;
    private DatePickerDialog startDatePickerDialog;
    NestedScrollView scrollview;
    TextView noAccessMsg;
    AmazonS3 s3;
    /**
     * getDetails resets these before attendees() runs again. dir_peopleInvolve collects each
     * attendee's dir type joined by ", ", so types X and Y give "X, Y".
     */
    String peopleInvolvedId = "", peopleinvolvedName = "", dir_peopleInvolve = "";
    /**
     * hasPermissions checks these before the attachment chooser (request 71) and before the
     * signature screen (request 72).
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Set once any save or status change succeeds. After that, onBackPressed hands result code 10
     * to the launching screen.
     */
    boolean isApiCall = false;
    String imageUrl = "";
    /**
     * fileUploade counts finished upload threads, whether they succeeded or failed.
     * totalUploadSize is the count uploadSize expects. The follow-up save starts when the two are
     * equal.
     */
    int fileUploade = 0, totalUploadSize = 0;
    /**
     * Arms the save that follows an upload pass. It is cleared when the last upload is counted, so
     * the save runs once per pass.
     */
    boolean uploadeAndSave = false;
    /**
     * Any upload thread that throws sets this. uploadFIleToserver clears it at the start of each
     * pass.
     */
    boolean uploadFailed = false;
    boolean isProjectApiCall;
    ArrayList<ProjectData> allProjects = new ArrayList<>();
    /**
     * The most recently created instance of this screen. imageUpload and openFilePicker use it as
     * the Context for preview and resize files.
     */
    public static Context finalContax;

    /**
     * Below Android M, or when context or permissions is null, this returns true without checking
     * anything. Otherwise it returns true only if every listed permission is granted, and it stops
     * at the first denial.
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
        setContentView(R.layout.individual_safety_metting_activity);
        // Runs before the login user and the API service are read from ConstantData below.
        ConstantData.getData(this);
        Gson gson = new Gson();
        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();
        finalContax = this;
        // The safety-meetings module rights. Its can_write and has_company_access values decide in
        // updateView whether Save shows and which no-access message appears.
        menuModule = getModule(ConstantData.safety_meetings);
        Bundle bundle = getIntent().getExtras();
        // Each extra is read inside its own try. If the extras bundle is null, the exception is
        // caught and isEdit, isUpdate, position and id keep their defaults of false, false, 0 and
        // null.
        try {
            isEdit = bundle.getBoolean("isEdit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isUpdate = bundle.getBoolean("isUpdate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            position = bundle.getInt("position");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            id = bundle.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView assigns saveBtn and cancel, so it must run before their listeners are attached
        // below. In edit mode it also calls updateView, which starts the detail request.
        initView();

        // One button serves as both Edit and Save. In view mode (isEdit set and canSave false) the
        // first press only unlocks the form. Otherwise the press validates and saves.
        saveBtn.setOnClickListener(view -> {
            if (isEdit && !canSave) {
                canSave = true;
                cancel.setText("Cancel");
                saveBtn.setText("Save");
                try {
                    horizontalListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setEnable();
            } else {
                // Validation checks date, then time, then leader, then topic. Each failure clears
                // saveFromMarkAs, so a later plain save does not also mark the meeting complete.
                if (editUsedDate.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(this, "Please select Meeting Date", Toast.LENGTH_SHORT).show();
                    saveFromMarkAs = false;
                    return;
                } else if (editTime.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(this, "Please select Meeting Time", Toast.LENGTH_SHORT).show();
                    saveFromMarkAs = false;
                    return;
                } else if (selectedMeetingLeader == null) {
                    Toast.makeText(this, "Please select Meeting Leader", Toast.LENGTH_SHORT).show();
                    saveFromMarkAs = false;
                    return;
                } else if (selectedTopicName == null) {
                    Toast.makeText(this, "Please select Topic Name.", Toast.LENGTH_SHORT).show();
                    saveFromMarkAs = false;
                    return;
                }
                // The button stays disabled until the request finishes. The success and failure
                // callbacks of AddNewEmployee and editEmployee re-enable it, and so does a failed
                // upload pass.
                saveBtn.setClickable(false);
                saveBtn.setEnabled(false);
                if (isEdit) {
                    // With attachments pending, the record request waits. uploadFIleToserver runs
                    // 300 ms later on the main thread, and the upload that finishes last calls
                    // editEmployee or AddNewEmployee itself.
                    if (uploadSize() != 0) {
                        ProgressDlg.showProcess(this, "Uploading...");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadFIleToserver();
                            }
                        }, 300);
                    } else {
                        startprogressdialog();
                        editEmployee("");
                    }
                } else {
                    // Same flow as the edit branch, except that it ends in AddNewEmployee.
                    if (uploadSize() != 0) {
                        ProgressDlg.showProcess(this, "Uploading...");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadFIleToserver();
                            }
                        }, 300);
                    } else {
                        startprogressdialog();
                        AddNewEmployee("");
                    }


                }
            }

        });
        // In edit mode the button checks whether leaving would drop changes and asks first if it
        // would. In view mode it leaves directly.
        cancel.setOnClickListener(view -> {

            if (canSave) {
                // Ids are resolved the same way AddNewEmployee and editEmployee resolve them, with
                // an empty string when nothing is chosen.
                String project_id = null, leader_id = null, topic_id = null;
                if (selectedProject != null) {
                    if (selectedProject.isType()) {
                        project_id = selectedProject.getTyep().getKey();
                    } else {
                        project_id = selectedProject.getProject().getId();
                    }
                } else {
                    project_id = "";
                }
                if (selectedMeetingLeader != null) {
                    leader_id = selectedMeetingLeader.getUser_id();
                } else {
                    leader_id = "";
                }
                if (selectedTopicName != null) {
                    topic_id = selectedTopicName.getTopic_id();
                } else {
                    topic_id = "";
                }
                if (SelectedAttendies.size() != 0) {
                    String ids = "";
                    Iterator<String> itrID = SelectedAttendies.keySet().iterator();
                    while (itrID.hasNext()) {
                        String keyID = itrID.next();
                        Employee selectedEmployee = SelectedAttendies.get(keyID);
                        if (ids.equalsIgnoreCase("")) {
                            ids = selectedEmployee.getUser_id();
                        } else {
                            ids = ids + "," + selectedEmployee.getUser_id();
                        }
                    }
                }
                // A Gson round-trip makes a separate copy of the loaded record. The form values
                // can then be written into the copy without touching employeeData.
                String sf = gson.toJson(employeeData);
                SaftyMeetingData saftyMeetingData = gson.fromJson(sf, SaftyMeetingData.class);
                try {

                    saftyMeetingData.setMeeting_date(editUsedDate.getText().toString().trim());
                    saftyMeetingData.setMeeting_time(editTime.getText().toString().trim());
                    saftyMeetingData.setNotes(editdesc.getText().toString().trim());
                    // Empty ids are not applied, so a choice that is absent compares as unchanged.
                    if (!project_id.equalsIgnoreCase("")) {
                        saftyMeetingData.setProject_id(project_id);
                    }
                    if (!topic_id.equalsIgnoreCase("")) {
                        saftyMeetingData.setTopic_id(topic_id);
                    }
                    if (!leader_id.equalsIgnoreCase("")) {
                        saftyMeetingData.setLeader_id(leader_id);
                    }

                    // Edits are detected by comparing the JSON of the loaded record with the JSON
                    // of the edited copy. If the JSON matches but uploadSize is above zero, the
                    // dialog still appears, because newly added files are not part of the compared
                    // record.
                    String oldGSon = gson.toJson(employeeData);
                    String newGson = gson.toJson(saftyMeetingData);
                    if (oldGSon.equalsIgnoreCase(newGson)) {
                        if (uploadSize() != 0) {
                            changesDialog();
                        } else {
                            onBackPressed();
                        }
                    } else {
                        changesDialog();
                    }
                } catch (Exception e) {
                    // Any exception while building the comparison falls back to leaving the screen
                    // without a prompt.
                    e.printStackTrace();
                    onBackPressed();
                }
            } else {
                onBackPressed();
            }
        });

    }

    /**
     * Yes re-enters the save button handler, which still validates and then uploads and saves. No
     * leaves without saving.
     */
    public void changesDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("Do you want to Save your Changes?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveBtn.performClick();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void hideSoftKeyboard() {
        InputMethodManager imm = null;
        try {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // getCurrentFocus() returns null when no view has focus. The resulting exception is
            // caught, so the call does nothing in that case.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to read-only mode for an existing record and starts the server load. employeeData
     * comes from ConstantData.saftyMeetingData when a caller or AddResponseOnLocalData has left a
     * record there. Otherwise a stub holding only the intent id is made, and with no id (null or
     * empty) the screen closes.
     */
    public void updateView() {
        isEdit = true;
        canSave = false;
        try {
            horizontalListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ConstantData.saftyMeetingData != null) {
            employeeData = ConstantData.saftyMeetingData;
        }
        // Cleared right after reading, so a handed-over record is used once and a later instance
        // of this screen does not pick it up.
        ConstantData.saftyMeetingData = null;
        if (employeeData == null) {
            try {
                if (id != null) {
                    if (!id.equalsIgnoreCase("")) {
                        employeeData = new SaftyMeetingData();
                        employeeData.setMeeting_id(id);
                    } else {
                        finish();
                        return;
                    }
                } else {
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pdfLaout.setVisibility(View.VISIBLE);
        txtGeneratedBy .setText("Created by " + employeeData.getAdded_by() + " on " + employeeData.getDate_added() + " at " + employeeData.getTime_added());
        editLastEdited .setText("Last edited " + employeeData.getModified_by() + " on " + employeeData.getDate_modified() + " at " + employeeData.getTime_modified());
        try {
            addMarkMeeting.setVisibility(View.GONE);
            editdesc.setText(employeeData.getNotes());
            txtMeetingLeader .setText(employeeData.getLeader_name());
            // Leader, project and topic become stubs holding only the ids from the record. That is
            // enough for a save to resend the same ids until the detail response replaces them.
            Employee employee = new Employee();
            employee.setUser_id(employeeData.getLeader_id());
            selectedMeetingLeader = employee;
            editUsedDate .setText(employeeData.getMeeting_date());
            editTime .setText(employeeData.getMeeting_time());
            txtProject.setText(employeeData.getProject_name());
            ProjectAndType projectAndType = null;
            try {
                projectAndType = new ProjectAndType();
                ProjectData projectData = new ProjectData();
                projectData.setId(employeeData.getProject_id());
                projectAndType.setProject(projectData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedProject = projectAndType;
            txtTopicName .setText(employeeData.getTitle());
            editTopicText .setText(employeeData.getTopic_description());
            TopicNameData topicNameData = new TopicNameData();
            topicNameData.setTopic_id(employeeData.getTopic_id());
            selectedTopicName = topicNameData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every input is locked here. The signature pad is disabled in both modes, because
        // signatures arrive only as URLs from the signature screen.
        txtMeetingLeader.setEnabled(false);
        txtProject.setEnabled(false);
        editUsedDate.setEnabled(false);
        editdesc.setEnabled(false);
        txtTopicName.setEnabled(false);
        editTime.setEnabled(false);
        editTopicText .setEnabled(false);
        signatureViewLaout.setEnabled(false);
        checkBoxAgree.setEnabled(false);
        txtViewTopic.setVisibility(View.VISIBLE);
        layoutTopicTaxEditMode.setVisibility(View.GONE);
        signaturePad.setEnabled(false);
        signaturePadDescription.setEnabled(false);
        addsignature.setVisibility(View.GONE);
        // attendees() fills from the record at hand. getDetails then fetches the full record and
        // repeats the fill through its own attendees(), updateViewL and fillUpDetail calls.
        attendees();
        getDetails();
        addImageBtn.setEnabled(false);
        addImageBtn.setVisibility(View.GONE);
        // The popup opened by txtViewTopic reads these two values.
        topicName = employeeData.getTitle();
        topicDesc = employeeData.getTopic_description();

        hideArrow();
        // can_write "1" shows the button, labelled Edit at this point. "0" hides it and shows the
        // long message when has_company_access is "0", otherwise the short one. Any other
        // can_write value hides the button without a message.
        if (menuModule.getCan_write().equalsIgnoreCase("1")) {
            saveBtn.setVisibility(View.VISIBLE);
        } else {
            saveBtn.setVisibility(View.GONE);
        }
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
    }

    /**
     * Refreshes the read-only fields from the full record that getDetails returned. It also sets
     * the agreement text and the status-dependent labels, which updateView does not set.
     */
    public void updateViewL() {
        pdfLaout.setVisibility(View.VISIBLE);
        txtGeneratedBy.setText("Created by " + employeeData.getAdded_by() + " on " + employeeData.getDate_added() + " at " + employeeData.getTime_added());
        editLastEdited.setText("Last edited " + employeeData.getModified_by() + " on " + employeeData.getDate_modified() + " at " + employeeData.getTime_modified());
        try {
            addMarkMeeting.setVisibility(View.GONE);
            editdesc.setText(employeeData.getNotes());
            txtMeetingLeader.setText(employeeData.getLeader_name());
            checkBoxAgree.setText("I, " + employeeData.getLeader_name() + " have read the details of this safety topic in full and understand it completely and how safety is required at all times. If I had any questions, I discussed them with my superiors prior to concluding this training.");
            Employee employee = new Employee();
            employee.setUser_id(employeeData.getLeader_id());
            selectedMeetingLeader = employee;
            editUsedDate.setText(employeeData.getMeeting_date());
            editTime.setText(employeeData.getMeeting_time());
            txtProject.setText(employeeData.getProject_name());
            ProjectAndType projectAndType = null;
            try {
                projectAndType = new ProjectAndType();
                ProjectData projectData = new ProjectData();
                projectData.setId(employeeData.getProject_id());
                projectAndType.setProject(projectData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedProject = projectAndType;
            txtTopicName.setText(employeeData.getTitle());
            editTopicText.setText(employeeData.getTopic_description());
            TopicNameData topicNameData = new TopicNameData();
            topicNameData.setTopic_id(employeeData.getTopic_id());
            selectedTopicName = topicNameData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status "", "0" or "1" counts as not complete, matching setMarUnmark, which sends "2" to
        // complete and "1" to reopen. For an incomplete meeting the agreement box follows the
        // stored terms flag. Any other status shows the box ticked and offers to reopen.
        if (employeeData.getMeeting_status().equalsIgnoreCase("") || employeeData.getMeeting_status().equalsIgnoreCase("0") || employeeData.getMeeting_status().equalsIgnoreCase("1")) {
            addMarkMeeting.setText("Mark Meeting as Complete");
            if (employeeData.getTerms().equalsIgnoreCase("1")) {
                checkBoxAgree.setChecked(true);
            } else {
                checkBoxAgree.setChecked(false);
            }
            // The topic text block shows only while an incomplete meeting is being edited.
            if (canSave) {
                layoutTopicTaxEditMode.setVisibility(View.VISIBLE);
            } else {
                layoutTopicTaxEditMode.setVisibility(View.GONE);
            }
        } else {
            addMarkMeeting.setText("Mark Meeting as Incomplete");
            checkBoxAgree.setChecked(true);
            layoutTopicTaxEditMode.setVisibility(View.GONE);
        }

        attendees();
    }

    /**
     * A non-empty URL shows the signature preview with an Update button. An empty string shows the
     * add prompt. null changes nothing.
     */
    public void singnatureView(String signaatureImage) {
        if (signaatureImage != null) {
            try {
                if (!signaatureImage.equalsIgnoreCase("")) {
                    signatureViewLaout.setVisibility(View.VISIBLE);
                    // Every "thumb/" in the URL becomes "large/", so ".../thumb/a.png" loads
                    // ".../large/a.png" into the pad.
                    getBitmapFromURL(signaatureImage.replace("thumb/", "large/"));
                    addsignature.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    addsignature.setEnabled(true);
                    addsignature.setText("Update Signature");
                    hintText.setVisibility(View.GONE);
                } else {
                    signatureViewLaout.setVisibility(View.GONE);
                    addsignature.setText("Add Signature");
                    hintText.setVisibility(View.VISIBLE);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads on a plain thread because Android forbids network calls on the main thread. The
     * decoded bitmap is handed back through runOnUiThread. Any failure leaves bmp null and the pad
     * unchanged.
     */
    public void getBitmapFromURL(final String src) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                try {
                    URL url = new URL(src);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bmp = BitmapFactory.decodeStream(input);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap finalBmp = bmp;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalBmp != null) {
                            signaturePad.setSignatureBitmap(finalBmp);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Shows a read-only popup with the topic title and note. The popup can be cancelled and closes
     * from its close icon.
     */
    public void ShowTopic(String topic, String desc) {
        final Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.gropu_topic_view);
        LinearLayout viewLaout = (LinearLayout) dialog.findViewById(R.id.viewLaout);
        TextView txttitle = (TextView) dialog.findViewById(R.id.txttitle);
        TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtMsg.setText(desc);
        txttitle.setText(topic);
        dialog.show();
    }

    /**
     * A second pass after updateViewL that also restores the signature. imageUrl and singnatureUrl
     * take the stored URL, and the save and mark requests send it back unchanged unless a new
     * signature replaces it.
     */
    public void fillUpDetail() {
        try {
            editdesc.setText(employeeData.getNotes());
            txtMeetingLeader.setText(employeeData.getLeader_name());
            checkBoxAgree.setText("I, " + employeeData.getLeader_name() + " have read the details of this safety topic in full and understand it completely and how safety is required at all times. If I had any questions, I discussed them with my superiors prior to concluding this training.");
            Employee employee = new Employee();
            employee.setUser_id(employeeData.getLeader_id());
            selectedMeetingLeader = employee;
            imageUrl = employeeData.getSignature();
            singnatureUrl = employeeData.getSignature();
            // An empty URL means no signature: the preview hides, the button reads Add Signature
            // and the hint shows.
            if (!imageUrl.equalsIgnoreCase("")) {
                signatureViewLaout.setVisibility(View.VISIBLE);
                getBitmapFromURL(employeeData.getSignature().replace("thumb/", "large/"));
                addsignature.setText("Update Signature");
                hintText.setVisibility(View.GONE);
            } else {
                signatureViewLaout.setVisibility(View.GONE);
                addsignature.setText("Add Signature");
                hintText.setVisibility(View.VISIBLE);
            }
            editUsedDate.setText(employeeData.getMeeting_date());
            editTime.setText(employeeData.getMeeting_time());
            txtProject.setText(employeeData.getProject_name());
            try {
                ProjectAndType projectAndType = new ProjectAndType();
                ProjectData projectData = new ProjectData();
                projectData.setId(employeeData.getProject_id());
                projectAndType.setProject(projectData);
                selectedProject = projectAndType;
            } catch (Exception e) {
                e.printStackTrace();
            }

            txtTopicName.setText(employeeData.getTitle());
            editTopicText.setText(employeeData.getTopic_description());
            TopicNameData topicNameData = new TopicNameData();
            topicNameData.setTopic_id(employeeData.getTopic_id());
            selectedTopicName = topicNameData;
            // Refreshes the topic note from the server. The response also updates topicName and
            // topicDesc for the popup.
            getTopicDetails(selectedTopicName.getTopic_id());
            addImageBtn.setEnabled(false);
            addImageBtn.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The global employee list is used only as a readiness check. If it is null, getEmployeeList
     * loads it and calls back here. Each attendee in the record becomes a name-and-id Employee
     * keyed by user id, so repeated calls overwrite entries instead of duplicating them.
     * dir_peopleInvolve keeps appending unless it was reset first.
     */
    public void attendees() {
        if (ConstantData.employeesAllList != null) {
            if (employeeData.getAttendees_details() != null) {
                for (int i = 0; i < employeeData.getAttendees_details().size(); i++) {
                    Employee employee = new Employee();
                    employee.setFirst_name(employeeData.getAttendees_details().get(i).getFirst_name());
                    employee.setLast_name(employeeData.getAttendees_details().get(i).getLast_name());
                    employee.setUser_id(employeeData.getAttendees_details().get(i).getUser_id());
                    SelectedAttendies.put(employee.getUser_id(), employee);
                    if (dir_peopleInvolve.equalsIgnoreCase("")) {
                        dir_peopleInvolve = employeeData.getAttendees_details().get(i).getDir_type();
                    } else {
                        dir_peopleInvolve = dir_peopleInvolve + ", " + employeeData.getAttendees_details().get(i).getDir_type();
                    }
                }
            }
        } else {
            getEmployeeList();
        }
    }

    /**
     * Fetches directory type "2" with empty group and service filters and status "0". On success
     * "1" it caches the result in ConstantData.employeesAllList and runs attendees() again. Any
     * other outcome leaves the cache null, so the next attendees() call requests the list again.
     */
    public void getEmployeeList() {
        ArrayList<String> type = new ArrayList<>();
        type.add("2");
        ArrayList<JsonObject> jsonObjects = new ArrayList<>();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("group", "");
        jsonObject.addProperty("service", "");
        jsonObject.addProperty("status", "0");
        jsonObjects.add(jsonObject);
        // Company and user ids come from the cached login response, the same as in every other
        // request on this screen.
        mAPIService.getAlldirectories("get_directories", type, jsonObjects, ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id()).enqueue(new Callback<EmployeeData>() {
            @Override
            public void onResponse(Call<EmployeeData> call, Response<EmployeeData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        ConstantData.employeesAllList = response.body().getData();
                        attendees();

                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeeData> call, Throwable t) {
                ConstantData.ErrorMessage(NewIndividualDorneVioActivity.this, t);
            }
        });
    }

    /**
     * Posts the new status together with the current agreement flag, meeting date and signature
     * URL. On success "1" the same record goes through AddResponseOnLocalData, which reloads it
     * from the server so the new status shows.
     */
    public void setMarUnmark(String mark_status) {
        startprogressdialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("op", "update_safety_meeting_status");
        try {
            map.put("user_id", ConstantData.loginUserData.getData().getUser().getUser_id());
            map.put("company_id", ConstantData.loginUserData.getData().getUser().getCompany_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("terms", checkBoxAgree.isChecked() ? "1" : "0");
        map.put("meeting_id", employeeData.getMeeting_id());
        map.put("group_safety", "0");
        // The displayed date is in serverDateFormate and passes through
        // ConstantData.convvertDateTommddyyyy before sending, as in both save requests.
        String reportDetails = ConstantData.convvertDateTommddyyyy(serverDateFormate, editUsedDate.getText().toString().trim());
        map.put("meeting_date", reportDetails);
        map.put("meeting_status", mark_status);
        map.put("signature", singnatureUrl);
        mAPIService.mark_unmark(map).enqueue(new Callback<SaftyMeetingUpdateResponce>() {
            @Override
            public void onResponse(Call<SaftyMeetingUpdateResponce> call, Response<SaftyMeetingUpdateResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        AddResponseOnLocalData(employeeData, false);
                    }
                }
            }

            @Override
            public void onFailure(Call<SaftyMeetingUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewIndividualDorneVioActivity.this, t);
            }
        });
    }

    /**
     * Unlocks the form after the first Edit press. Unlike updateView it enables the inputs and Add
     * Attachments, shows the picker arrows and the mark button, and hides the PDF row.
     */
    public void setEnable() {

        txtViewTopic.setVisibility(View.VISIBLE);
        layoutTopicTaxEditMode.setVisibility(View.VISIBLE);
        pdfLaout.setVisibility(View.GONE);
        addMarkMeeting.setVisibility(View.VISIBLE);
        txtProject.setEnabled(true);
        editUsedDate.setEnabled(true);
        editdesc.setEnabled(true);
        checkBoxAgree.setEnabled(true);
        txtMeetingLeader.setEnabled(true);
        txtTopicName.setEnabled(true);
        signatureViewLaout.setEnabled(true);
        // The signature pad stays disabled in edit mode as well, so only the signature screen can
        // change the signature.
        signaturePad.setEnabled(false);
        signaturePadDescription.setEnabled(true);
        editTime.setEnabled(true);
        editTopicText.setEnabled(true);
        addImageBtn.setEnabled(true);
        addImageBtn.setVisibility(View.VISIBLE);
        addsignature.setVisibility(View.VISIBLE);
        // Same status rule as updateViewL. canSave is true here, so an incomplete meeting shows
        // the topic block and a complete one hides it.
        if (employeeData.getMeeting_status().equalsIgnoreCase("") || employeeData.getMeeting_status().equalsIgnoreCase("0") || employeeData.getMeeting_status().equalsIgnoreCase("1")) {
            addMarkMeeting.setText("Mark Meeting as Complete");
            if (employeeData.getTerms().equalsIgnoreCase("1")) {
                checkBoxAgree.setChecked(true);
            } else {
                checkBoxAgree.setChecked(false);
            }
            if (canSave) {
                layoutTopicTaxEditMode.setVisibility(View.VISIBLE);

            } else {
                layoutTopicTaxEditMode.setVisibility(View.GONE);
            }
        } else {
            addMarkMeeting.setText("Mark Meeting as Incomplete");
            checkBoxAgree.setChecked(true);
            layoutTopicTaxEditMode.setVisibility(View.GONE);
        }

        showArrow();
    }

    /**
     * Builds a new adapter from a filtered list of the non-deleted items. The filtered list holds
     * the same ImageSelect objects, not copies, and the list view hides when nothing is left.
     */
    public void imageAdapter() {
        ArrayList<ImageSelect> imgArr = new ArrayList<>();
        for (int i = 0; i < imageSelectArrayList.size(); i++) {
            if (!imageSelectArrayList.get(i).isDeleted()) {
                imgArr.add(imageSelectArrayList.get(i));
            }
        }

        if (imgArr.size() > 0) {
            recycleListView.setVisibility(View.VISIBLE);
        } else {
            recycleListView.setVisibility(View.GONE);
        }
        // horizontalListAdapter is reassigned on every call, so notifyDataSetChanged elsewhere
        // always reaches the current adapter.
        horizontalListAdapter = new ImageSliderIndividualSafetyMeettingAdapter(this, imgArr);
        recycleListView.setHasFixedSize(true);
        recycleListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recycleListView.setAdapter(horizontalListAdapter);
        recycleListView.setNestedScrollingEnabled(false);
    }

    /**
     * Binds views and listeners, then branches. Edit mode hands off to updateView. Add mode fills
     * in the leader, the first attendee, today's date and the current time from the signed-in
     * user. The date picker is created last, from whatever date the field holds at that point.
     */
    public void initView() {
        scrollview = findViewById(R.id.scrollview);
        // Any scroll cancels a pending tap on the date or time field.
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView scrollView, int x, int y, int oldx, int oldy) {
                onClick = false;
            }
        });

        statusArray.add("Active");
        statusArray.add("Archived");

        txtMeetingLeader = (TextView) findViewById(R.id.txtMeetingLeader);
        txtTopicName = (TextView) findViewById(R.id.txtTopicName);

        txtViewTopic = (TextView) findViewById(R.id.txtViewTopic);
        editUsedDate = (TextView) findViewById(R.id.editUsedDate);
        editTopicText = (TextView) findViewById(R.id.editTopicText);

        hintText = (TextView) findViewById(R.id.hintText);
        editTime = (TextView) findViewById(R.id.editTime);
        txtProject = (TextView) findViewById(R.id.txtProject);

        txtGeneratedBy = (TextView) findViewById(R.id.txtGeneratedBy);
        checkBoxAgree = (CheckBox) findViewById(R.id.checkBoxAgree);
        editdesc = (EditText) findViewById(R.id.editdesc);
        editLastEdited = (TextView) findViewById(R.id.editLastEdited);
        saveBtn = (TextView) findViewById(R.id.SaveBtn);
        layoutTopicTaxEditMode = (LinearLayout) findViewById(R.id.layoutTopicTaxEditMode);
        recycleListView = (RecyclerView) findViewById(R.id.listview);
        recycleListView.setHasFixedSize(true);
        recycleListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recycleListView.setNestedScrollingEnabled(false);
        signatureViewLaout = (RelativeLayout) findViewById(R.id.signatureViewLaout);
        addsignature = (TextView) findViewById(R.id.addsignature);
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        signaturePadDescription = (TextView) findViewById(R.id.signature_pad_description);
        pdfLaout = (LinearLayout) findViewById(R.id.pdfLaout);
        layoutFile = (LinearLayout) findViewById(R.id.layoutFile);
        viewPdfBtn = (TextView) findViewById(R.id.viewPdfBtn);
        emailpdfbtn = (TextView) findViewById(R.id.emailpdfbtn);
        editdesc.setMovementMethod(new ScrollingMovementMethod());
        // Both PDF actions send the loaded meeting id. pdfLaout is visible only in read-only mode
        // after a record exists.
        viewPdfBtn.setOnClickListener(v -> {
            Intent pdfIntent = new Intent(this, PDFViewActivty.class);
            pdfIntent.putExtra("screen", "safety_meeting_individual");
            pdfIntent.putExtra("id", employeeData.getMeeting_id());
            pdfIntent.putExtra("title", menuModule.getModule_name());
            startActivity(pdfIntent);
        });

        emailpdfbtn.setOnClickListener(v -> {
            Intent pdfIntent = new Intent(this, EmailPdfDirectory.class);
            pdfIntent.putExtra("screen", "safety_meeting");
            pdfIntent.putExtra("id", employeeData.getMeeting_id());
            pdfIntent.putExtra("subject", employeeData.getEmail_subject());
            startActivity(pdfIntent);
        });

        txtViewTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowTopic(topicName, topicDesc);
            }
        });
        addImageBtn = findViewById(R.id.addImageBtn);
        addImageBtn.setText("Add Attachments");
        // The attachment button asks for the listed permissions with request 71 first.
        // onRequestPermissionsResult opens the same chooser once they are granted.
        addImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasPermissions(NewIndividualDorneVioActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(NewIndividualDorneVioActivity.this, PERMISSIONS, 71
                    );
                } else {
                    createdialogboxbottom();
                }
            }
        });
        addMarkMeeting = (TextView) findViewById(R.id.addMarkMeeting);
        cancel = (TextView) findViewById(R.id.cancel);
        textTitle = (TextView) findViewById(R.id.textTitle);

        dateFormatter = new SimpleDateFormat(serverDateFormate, Locale.US);

        // The time field arms only on ACTION_DOWN. Returning false lets the event continue to the
        // view's own handling.
        editTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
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
                        break;
                }
                return false;
            }
        });
        noAccessMsg = findViewById(R.id.noAccessMsg);
        // In edit mode the button reads Edit and updateView starts the load. canSave stays false
        // until Edit is pressed.
        if (isEdit) {
            saveBtn.setText("Edit");
            cancel.setText("Back");
            updateView();

        } else {
            // A new meeting is gated by the can_write value of the individual-meetings module, not
            // by menuModule.
            menuModuleIndivisual = getModule(ConstantData.safety_meetings_individual);
            if (menuModuleIndivisual.getCan_write().equalsIgnoreCase("1")) {
                saveBtn.setVisibility(View.VISIBLE);
            } else {
                saveBtn.setVisibility(View.GONE);
            }
            // canSave is true from the start in add mode, so the first Save press validates and
            // saves instead of unlocking.
            canSave = true;
            pdfLaout.setVisibility(View.GONE);
            addImageBtn.setEnabled(true);
            addImageBtn.setVisibility(View.VISIBLE);
            Employee employee = new Employee();
            employee.setFirst_name(loginUserData.getFirst_name());
            employee.setLast_name(loginUserData.getLast_name());
            employee.setUser_id(loginUserData.getUser_id());
            // The signed-in user is both the first attendee and the default leader.
            SelectedAttendies.put(loginUserData.getUser_id(), employee);
            selectedMeetingLeader = employee;
            txtMeetingLeader.setText(selectedMeetingLeader.getFirst_name() + " " + selectedMeetingLeader.getLast_name());
            Calendar newCalendar = Calendar.getInstance();
            // Setting year, month and day to their current values leaves the calendar at now, so
            // the field shows today in serverDateFormate.
            newCalendar.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

            String startDate = dateFormatter.format(newCalendar.getTime().getTime());
            editUsedDate.setText(startDate);
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minutes = c.get(Calendar.MINUTE);
            String AM_PM = "AM";
            String mm_precede = "";
            // Converts the 24-hour clock to 12-hour form. Hour 0 becomes 12 AM, 12 stays 12 PM,
            // and 13 to 23 drop by 12 and become PM. Minutes under ten get a leading zero, so
            // 13:05 shows as "1:05 PM" and 0:30 as "12:30 AM".
            if (hour > 12) {
                AM_PM = "PM";
                hour = hour - 12;
            } else if (hour == 0) {
                hour = hour + 12;
            } else if (hour == 12) {
                AM_PM = "PM";
            }

            if (minutes < 10)
                mm_precede = "0";
            String cTime = hour + ":" + mm_precede + minutes + " " + AM_PM;
            editTime.setText(cTime);
            addsignature.setVisibility(View.VISIBLE);

            addImageBtn.setVisibility(View.VISIBLE);
            // The creation line uses fresh formatters with the default locale and an "hh:mm a"
            // pattern. Its hours are zero-padded, unlike the time field above.
            String startDate1 = new SimpleDateFormat(serverDateFormate).format(Calendar.getInstance().getTime());
            String startTime = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());
            showArrow();
            txtGeneratedBy .setText("Created by " + loginUserData.getFirst_name() + " " + loginUserData.getLast_name() + " on " + startDate1 + " at " + startTime);
        }
        // The agreement text starts with the signed-in user's name. Choosing a leader (request
        // 200) rewrites it with that leader's name, and a loaded record uses the stored leader
        // name.
        checkBoxAgree .setText("I, " + loginUserData.getFirst_name() + " " + loginUserData.getLast_name() + " have read the details of this safety topic in full and understand it completely and how safety is required at all times. If I had any questions, I discussed them with my superiors prior to concluding this training.");
        // Ticking the box on a saved, incomplete meeting that has no signature goes straight into
        // the mark-complete flow, which opens the signature screen.
        checkBoxAgree.setOnClickListener(v -> {
            if (checkBoxAgree.isChecked() && employeeData != null && (employeeData.getMeeting_status().equalsIgnoreCase("") || employeeData.getMeeting_status().equalsIgnoreCase("0") || employeeData.getMeeting_status().equalsIgnoreCase("1")) && singnatureUrl.equalsIgnoreCase("")) {
                addMarkMeeting.performClick();
            }
        });
        // With no record yet, the mark action validates like Save, then saves with saveFromMarkAs
        // set. AddNewEmployee sees that flag and clicks this button again, now with a record, so
        // the status call follows the add.
        addMarkMeeting.setOnClickListener(v -> {
            if (employeeData == null) {
                //Add

                if (editUsedDate.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(this, "Please select Meeting Date", Toast.LENGTH_SHORT).show();
                    return;
                } else if (editTime.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(this, "Please select Meeting Time", Toast.LENGTH_SHORT).show();
                    return;
                } else if (selectedMeetingLeader == null) {
                    Toast.makeText(this, "Please select Meeting Leader", Toast.LENGTH_SHORT).show();
                    return;
                } else if (selectedTopicName == null) {
                    Toast.makeText(this, "Please select Topic Name.", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!checkBoxAgree.isChecked()) {
                    Toast.makeText(this, "Please read and agree to the statement above.", Toast.LENGTH_SHORT).show();
                    return;
                } else if (singnatureUrl.equalsIgnoreCase("")) {
                    // ismeetingCompleted makes the signature result (request 800 or 210) click
                    // this button again once a URL comes back.
                    ismeetingCompleted = true;
                    addsignature.performClick();
                    Toast.makeText(this, "Please Upload Signature", Toast.LENGTH_SHORT).show();
                    return;
                }
                saveFromMarkAs = true;
                saveBtn.performClick();
                return;

            } else if (employeeData.getMeeting_status().equalsIgnoreCase("") || employeeData.getMeeting_status().equalsIgnoreCase("0") || employeeData.getMeeting_status().equalsIgnoreCase("1")) {
                if (!checkBoxAgree.isChecked()) {
                    Toast.makeText(this, "Please read and agree to the statement above.", Toast.LENGTH_SHORT).show();
                    return;
                } else if (singnatureUrl.equalsIgnoreCase("")) {
                    ismeetingCompleted = true;
                    addsignature.performClick();
                    Toast.makeText(this, "Please Upload Signature", Toast.LENGTH_SHORT).show();
                    return;
                }
                addMarkMeeting.setText("Mark Meeting as Complete");
                setMarUnmark("2");
            } else {
                addMarkMeeting.setText("Mark Meeting as Incomplete");
                setMarUnmark("1");
            }

        });
        txtProject.setOnClickListener(view -> {

            // isBaseOpen blocks a second tap from opening another picker on top of this one.
            if (!isBaseOpen) {
                isBaseOpen = true;
                Intent intent = new Intent(NewIndividualDorneVioActivity.this, ProrjectIncidentsDialog.class);
                intent.putExtra("whichScreen", "safety_meetting_individual");
                try {
                    intent.putExtra("projectId", employeeData.getProject_id());
                    intent.putExtra("projectName", employeeData.getProject_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The result for request 100 only relabels txtProject from selectedProject.
                startActivityForResult(intent, 100);
            }
        });
        // The topic picker returns on request 300, and onActivityResult then fetches that topic's
        // details.
        txtTopicName.setOnClickListener(view -> {

            if (!isBaseOpen) {
                isBaseOpen = true;
                Intent intent = new Intent(NewIndividualDorneVioActivity.this, TopicNameDialog.class);
                intent.putExtra("screen", "group_safety_meetting_individual");
                startActivityForResult(intent, 300);
            }
        });

        // When a record exists, the current leader id and name are passed along. With no record
        // employeeData is null, and the catch skips those two extras.
        txtMeetingLeader.setOnClickListener(view -> {
            if (!isBaseOpen) {
                isBaseOpen = true;
                Intent intent = new Intent(NewIndividualDorneVioActivity.this, EmplyeeAddDialog.class);
                try {
                    intent.putExtra("prepareId", employeeData.getLeader_id());
                    intent.putExtra("addedBy", employeeData.getLeader_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("screen", "safety_meetting_indivisual");
                startActivityForResult(intent, 200);
            }
        });
        // The project list is fetched only while the shared cache is null.
        if (ConstantData.projectAllList == null) {
            getAllProjectList();
        }
        // Unlike the time field, this listener arms on every touch event, so one tap can schedule
        // several checks. The first check to run clears onClick, so the picker opens once.
        editUsedDate.setOnTouchListener((view, event) -> {

            onClick = true;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (onClick) {
                        onClick = false;
                        startDatePickerDialog.show();
                    }
                }
            }, ClickTime);
            return false;
        });
        // Same permission gate as the attachment button, using request 72. Once granted, the
        // signature screen opens on request 800.
        addsignature.setOnClickListener(v -> {
            if (!hasPermissions(NewIndividualDorneVioActivity.this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(NewIndividualDorneVioActivity.this, PERMISSIONS, 72
                );
            } else {
                Intent intent = new Intent(NewIndividualDorneVioActivity.this, SampleSignature.class);
                startActivityForResult(intent, 800);

            }

        });

        // A topic left in ConstantData.topicNameData is taken once and cleared, and fills the
        // topic name and note.
        if (ConstantData.topicNameData != null) {
            selectedTopicName = ConstantData.topicNameData;
            ConstantData.topicNameData = null;
            txtTopicName.setText("" + selectedTopicName.getTitle());
            editTopicText.setText(selectedTopicName.getNote());
        }
        // Must run after the date field is filled above, because the picker's starting date is
        // read from that field.
        setStartDateTimeField();
    }

    /**
     * Builds the date picker once. It starts from the date already in editUsedDate when the field
     * is non-empty, converted through ConstantData.getDateToMillis, and from today otherwise. A
     * picked day is written back in serverDateFormate.
     */
    private void setStartDateTimeField() {

        final Calendar newCalendar = Calendar.getInstance();
        if (!checkIsEmpty(editUsedDate)) {

            long time = ConstantData.getDateToMillis(serverDateFormate, getText(editUsedDate));
            newCalendar.setTimeInMillis(time);
        }

        startDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                editUsedDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Loads the full record for employeeData's meeting id under menuModule's module id. On success
     * it replaces employeeData and redraws the read-only screen, attendees and attachments. The
     * outer try catches exceptions thrown while building the request.
     */
    public void getDetails() {
        startprogressdialog();
        try {
            mAPIService.get_safety_meeting_detail("get_safety_meeting_detail", employeeData.getMeeting_id(), menuModule.getModule_id(), loginUserData.getCompany_id(), loginUserData.getUser_id()).enqueue(new Callback<SaftyMeetingUpdateResponce>() {
                @Override
                public void onResponse(Call<SaftyMeetingUpdateResponce> call, Response<SaftyMeetingUpdateResponce> response) {
                    stopprogressdialog();
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            // The stub or earlier record is replaced wholesale. The people fields
                            // are cleared first because attendees() appends to dir_peopleInvolve.
                            employeeData = response.body().getData();
                            peopleInvolvedId = "";
                            peopleinvolvedName = "";
                            dir_peopleInvolve = "";

                            attendees();

                            // Attachments are rebuilt from aws_files, each flagged uploaded and
                            // not new, so uploadSize ignores them and only files added afterwards
                            // go to S3. The file extension decides whether an entry is an image or
                            // a plain file.
                            imageSelectArrayList = new ArrayList<>();

                            for (int i = 0; i < employeeData.getAws_files().size(); i++) {
                                AWS_FileData awsFileData = employeeData.getAws_files().get(i);
                                boolean isFiles = true;
                                String ext = ConstantData.getExtension(awsFileData.getFile_path());
                                if (ConstantData.isImage(ext)) {
                                    isFiles = false;
                                } else {
                                    isFiles = true;
                                }
                                ImageSelect imageSelect = new ImageSelect();
                                imageSelect.setDeleted(false);
                                imageSelect.setFiles(isFiles);
                                imageSelect.setUrl(awsFileData.getFile_path());
                                imageSelect.setNew(false);
                                imageSelect.setUploaded(true);
                                imageSelect.setImageName(awsFileData.getFile_name());
                                imageSelect.setPath(awsFileData.getFile_path());
                                imageSelect.setImageData(awsFileData);
                                imageSelectArrayList.add(imageSelect);

                            }

                            // updateViewL and fillUpDetail fill the fields from the fresh record,
                            // then imageAdapter shows the rebuilt attachment list.
                            updateViewL();
                            fillUpDetail();
                            imageAdapter();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SaftyMeetingUpdateResponce> call, Throwable t) {
                    stopprogressdialog();
                    ConstantData.ErrorMessage(NewIndividualDorneVioActivity.this, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a 12-hour time picker starting at the current clock time, not at the field's value.
     * The choice is written in the same h:mm AM/PM form that initView uses.
     */
    public void setEditIncidentTime() {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                String AM_PM = "AM";
                String mm_precede = "";
                if (hour > 12) {
                    AM_PM = "PM";
                    hour = hour - 12;
                } else if (hour == 0) {
                    hour = hour + 12;
                } else if (hour == 12) {
                    AM_PM = "PM";
                }

                if (minute < 10)
                    mm_precede = "0";
                String cTime = hour + ":" + mm_precede + minute + " " + AM_PM;
                editTime.setText(cTime);
            }
        }, mHour, mMinute, false);

        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Set by the mark action before it triggers Save, and read by AddNewEmployee to continue into
     * marking. Validation failures in Save clear it.
     */
    boolean saveFromMarkAs = false;

    /**
     * Creates the meeting from the form. Uploaded attachments travel as JSON built from
     * imageUploadList by ConstantData.getImageJsonObject.
     */
    public void AddNewEmployee(String img) {

        String attendee_ids = "";
        String notes = editdesc.getText().toString().trim();
        String report_date = editUsedDate.getText().toString().trim();
        String meeting_time = editTime.getText().toString().trim();
        String company_id = loginUserData.getCompany_id();
        String project_id = null, leader_id = null, topic_id = null;
        // project_id is a type key when the chosen entry is a type and a project id otherwise.
        // Nothing chosen sends an empty string.
        if (selectedProject != null) {
            if (selectedProject.isType()) {
                project_id = selectedProject.getTyep().getKey();
            } else {
                project_id = selectedProject.getProject().getId();
            }
        } else {
            project_id = "";
        }
        if (selectedMeetingLeader != null) {
            leader_id = selectedMeetingLeader.getUser_id();
        } else {
            leader_id = "";
        }
        if (selectedTopicName != null) {
            topic_id = selectedTopicName.getTopic_id();
        } else {
            topic_id = "";
        }
        if (SelectedAttendies.size() != 0) {


            Iterator<String> itrID = SelectedAttendies.keySet().iterator();
            while (itrID.hasNext()) {
                String keyID = itrID.next();
                Employee selectedEmployee = SelectedAttendies.get(keyID);
                if (attendee_ids.equalsIgnoreCase("")) {
                    // Each attendee becomes "userId|contactId", comma-joined in HashMap iteration
                    // order; ids u1/c1 and u2/c2 give "u1|c1,u2|c2".
                    attendee_ids = selectedEmployee.getUser_id() + "|" + selectedEmployee.getContact_id();
                } else {
                    attendee_ids = attendee_ids + "," + selectedEmployee.getUser_id() + "|" + selectedEmployee.getContact_id();
                }
            }
        }
        String terms = "";
        if (checkBoxAgree.isChecked()) {
            terms = "1";
        } else {
            terms = "0";
        }
        // The request fields. group_safety "0" is sent by all three requests on this screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("op", "add_safety_meeting_individual");
        map.put("user_id", loginUserData.getUser_id());
        map.put("company_id", company_id);
        map.put("project_id", project_id);
        map.put("terms", terms);
        map.put("meeting_time", meeting_time);
        map.put("leader_id", leader_id);
        map.put("topic_id", topic_id);
        map.put("notes", notes);
        map.put("group_safety", "0");
        map.put("signature", singnatureUrl);
        String reportDetails = ConstantData.convvertDateTommddyyyy(serverDateFormate, report_date);
        map.put("meeting_date", reportDetails);


        ArrayList<JsonObject> object = ConstantData.getImageJsonObject(imageUploadList);

        mAPIService.add_safety_meeting(map, object).enqueue(new Callback<SaftyMeetingUpdateResponce>() {
            @Override
            public void onResponse(Call<SaftyMeetingUpdateResponce> call, Response<SaftyMeetingUpdateResponce> response) {
                stopprogressdialog();
                // Save is re-enabled before the body is checked, so a server rejection also lets
                // the user try again.
                saveBtn.setClickable(true);
                saveBtn.setEnabled(true);
                if (response.isSuccessful()) {
                    try {
                        activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_add);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {

                        Toast.makeText(NewIndividualDorneVioActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        employeeData = response.body().getData();
                        // A save started by the mark action continues into it. addMarkMeeting now
                        // finds employeeData set and sends status "2" if agreement and signature
                        // are present.
                        if (saveFromMarkAs) {
                            saveFromMarkAs = false;
                            addMarkMeeting.performClick();
                        } else {
                            // For a plain save, the uploaded list is cleared and the screen
                            // returns to read-only mode with the new record.
                            imageUploadList = new ArrayList<>();
                            AddResponseOnLocalData(employeeData, false);
                        }
                    } else {
                        ConstantData.alertMessage(NewIndividualDorneVioActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SaftyMeetingUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                saveBtn.setClickable(true);
                saveBtn.setEnabled(true);
                ConstantData.ErrorMessage(NewIndividualDorneVioActivity.this, t);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Result code 10 is set only after a save or status change has set isApiCall. A plain back
        // press sets no result here.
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
     * Both request codes check again the permissions that were asked for. If any is still denied,
     * a permission alert shows instead of the chooser or the signature screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {

        super.onRequestPermissionsResult(requestCode, permissions, results);
        switch (requestCode) {
            case 71: {
                if (!hasPermissions(NewIndividualDorneVioActivity.this, permissions)) {
                    ConstantData.alertPermission(this);
                } else {
                    createdialogboxbottom();
                }
            }
            break;

            case 72: {
                if (!hasPermissions(NewIndividualDorneVioActivity.this, permissions)) {
                    ConstantData.alertPermission(this);
                } else {
                    Intent intent = new Intent(NewIndividualDorneVioActivity.this, SampleSignature.class);
                    startActivityForResult(intent, 800);

                }
            }
            break;
        }

    }

    /**
     * Static, so every instance of this screen shares it. true means the form is editable and
     * false means read-only. Add mode sets it true, updateView sets it false and the Edit press
     * sets it true again.
     */
    public static boolean canSave;

    /**
     * The common end of every successful save or status change. It records that data changed and
     * parks the record in ConstantData.saftyMeetingData for updateView to consume. It then
     * switches to read-only mode, which also starts a fresh detail load.
     */
    public void AddResponseOnLocalData(SaftyMeetingData employeeData2, boolean isEditLocal) {
        isApiCall = true;
        SaftyMeetingData employeeData1 = employeeData2;
        ConstantData.saftyMeetingData = employeeData1;
        employeeData = employeeData1;
        saveBtn.setText("Edit");
        cancel.setText("Back");
        updateView();
    }

    /**
     * Set when the mark action had to ask for a signature. The signature result clears it after
     * using it.
     */
    boolean ismeetingCompleted = false;

    /**
     * Updates the loaded meeting. It calls the same endpoint as AddNewEmployee but with op
     * update_safety_meeting, the meeting id and a curr_time stamp from
     * ConstantData.GetCurruntTDateAndTime.
     */
    public void editEmployee(String img) {
        String notes = editdesc.getText().toString().trim();
        String report_date = editUsedDate.getText().toString().trim();
        String meeting_time = editTime.getText().toString().trim();
        String company_id = loginUserData.getCompany_id();
        String project_id = null, leader_id = null, topic_id = null;
        if (selectedProject != null) {
            if (selectedProject.isType()) {
                project_id = selectedProject.getTyep().getKey();
            } else {
                project_id = selectedProject.getProject().getId();
            }
        } else {
            project_id = "";
        }
        if (selectedMeetingLeader != null) {
            leader_id = selectedMeetingLeader.getUser_id();
        } else {
            leader_id = "";
        }
        if (selectedTopicName != null) {
            topic_id = selectedTopicName.getTopic_id();
        } else {
            topic_id = "";
        }
        String attendee_ids = "";
        if (SelectedAttendies.size() != 0) {


            Iterator<String> itrID = SelectedAttendies.keySet().iterator();
            while (itrID.hasNext()) {
                String keyID = itrID.next();
                Employee selectedEmployee = SelectedAttendies.get(keyID);
                if (attendee_ids.equalsIgnoreCase("")) {
                    attendee_ids = selectedEmployee.getUser_id() + "|" + selectedEmployee.getContact_id();
                } else {
                    attendee_ids = attendee_ids + "," + selectedEmployee.getUser_id() + "|" + selectedEmployee.getContact_id();
                }
            }
        }
        String terms = "";
        if (checkBoxAgree.isChecked()) {
            terms = "1";
        } else {
            terms = "0";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("op", "update_safety_meeting");
        map.put("curr_time", ConstantData.GetCurruntTDateAndTime());
        map.put("meeting_id", employeeData.getMeeting_id());
        map.put("project_id", project_id);
        String reportDetails = ConstantData.convvertDateTommddyyyy(serverDateFormate, report_date);
        map.put("meeting_date", reportDetails);
        map.put("meeting_time", meeting_time);
        map.put("leader_id", leader_id);
        map.put("topic_id", topic_id);
        map.put("notes", notes);
        map.put("terms", terms);
        map.put("group_safety", "0");
        map.put("user_id", loginUserData.getUser_id());
        map.put("company_id", loginUserData.getCompany_id());
        map.put("signature", singnatureUrl);
        ArrayList<JsonObject> object = ConstantData.getImageJsonObject(imageUploadList);
        map.put("curr_time", ConstantData.GetCurruntTDateAndTime());
        mAPIService.add_safety_meeting(map, object).enqueue(new Callback<SaftyMeetingUpdateResponce>() {
            @Override
            public void onResponse(Call<SaftyMeetingUpdateResponce> call, Response<SaftyMeetingUpdateResponce> response) {
                stopprogressdialog();
                saveBtn.setClickable(true);
                saveBtn.setEnabled(true);
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        imageUploadList = new ArrayList<>();

                        try {
                            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_Updated);
                            // After a successful update this raises ConstantData.dashBordUpdate;
                            // the add path does not set it.
                            ConstantData.dashBordUpdate = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Hands the server's updated record back, which switches the screen to
                        // read-only mode and reloads it.
                        AddResponseOnLocalData(response.body().getData(), true);
                    } else {
                        // A rejected update shows the server message and leaves the form editable.
                        ConstantData.alertMessageDisplay(NewIndividualDorneVioActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SaftyMeetingUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                saveBtn.setClickable(true);
                saveBtn.setEnabled(true);
                ConstantData.ErrorMessage(NewIndividualDorneVioActivity.this, t);

            }
        });
    }

    /**
     * Uploads one variant of one attachment on its own thread. A type of "thumb" or any other
     * value except "file" re-encodes the image through ConstantData.saveThumbBitmap or
     * saveLargeBitmap and writes a preview file. "file" sends the original. path is the object
     * name under the user id, module key and type folder.
     */
    public void imageUpload(final ImageSelect selectedImage, final int position, String type, String path) {
        File sdImageMainDirectory = null;
        if (type.equalsIgnoreCase("thumb")) {
            Bitmap myBitmap = BitmapFactory.decodeFile(selectedImage.getPath());
            String filePath = selectedImage.getPath();
            myBitmap = ConstantData.saveThumbBitmap(myBitmap, filePath, this);
            sdImageMainDirectory = ConstantData.savePreviewBitmap(myBitmap, finalContax);
        } else if (type.equalsIgnoreCase("file")) {
            sdImageMainDirectory = new File(selectedImage.getPath());
        } else {
            Bitmap myBitmap = BitmapFactory.decodeFile(selectedImage.getPath());
            String filePath = selectedImage.getPath();
            myBitmap = ConstantData.saveLargeBitmap(myBitmap, filePath, this);
            sdImageMainDirectory = ConstantData.savePreviewBitmap(myBitmap, finalContax);
        }

        // The key, secret and bucket name come from aws_bucket_info in the cached login response.
        AWSCredentials awsCredentials = new BasicAWSCredentials(ConstantData.loginUserData.getData().getAws_bucket_info().getKey(), ConstantData.loginUserData.getData().getAws_bucket_info().getSecret());

        AmazonS3Client s3 = new AmazonS3Client(awsCredentials); // this upload's own client, set up before its thread runs
        s3.setRegion(Region.getRegion(Regions.DEFAULT_REGION));
        // An empty BuildConfig.S3_ENDPOINT keeps the SDK's regional endpoint; a non-empty one
        // overrides it.
        if (!BuildConfig.S3_ENDPOINT.isEmpty()) s3.setEndpoint(BuildConfig.S3_ENDPOINT);
        File finalSdImageMainDirectory = sdImageMainDirectory;
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // A null prepared file skips the upload, but it is still counted as finished
                    // below.
                    if (finalSdImageMainDirectory != null) {
                        PutObjectRequest por = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + type + "/" + path, finalSdImageMainDirectory);
                        // The object is made public-read, and the stored URL is the bucket URL
                        // plus the same key, so the URL can be fetched without signing.
                        por.setCannedAcl(CannedAccessControlList.PublicRead);
                        s3.putObject(por);
                        String imageUrl = ConstantData.s3BucketUrl() + BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + type + "/" + path;
                        // Only the thumb and file variants are recorded in imageUploadList, so
                        // each image adds one entry that points at its thumb URL. The large copy
                        // sits beside it under large/.
                        if (type.equalsIgnoreCase("thumb")) {
                            selectedImage.setUrl(imageUrl);
                            selectedImage.setUploaded(true);
                            // Several upload threads append at the same time, so each append locks
                            // on the activity.
                            synchronized (NewIndividualDorneVioActivity.this) {
                                imageUploadList.add(selectedImage);
                            }
                        } else {
                            if (type.equalsIgnoreCase("file")) {
                                selectedImage.setUrl(imageUrl);
                                selectedImage.setUploaded(true);
                                synchronized (NewIndividualDorneVioActivity.this) {
                                    imageUploadList.add(selectedImage);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure does not stop the pass; the thread still reports completion below,
                    // so the count can reach the total.
                    uploadFailed = true;
                }
                // Completions are counted on the main thread, one increment per upload whatever
                // its outcome, so the counter needs no lock.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fileUploade++;
                        // The pass closes when the count reaches totalUploadSize. Clearing
                        // uploadeAndSave first means the closing work runs once.
                        if (totalUploadSize == fileUploade && uploadeAndSave) {
                            uploadeAndSave = false;
                            ProgressDlg.closeprocess(NewIndividualDorneVioActivity.this);
                            if (uploadFailed) {
                                // Items that did upload are marked not uploaded again, so
                                // uploadSize counts them and the next Save re-sends the whole
                                // pass. Save is re-enabled.
                                for (ImageSelect uploaded : imageUploadList) {
                                    uploaded.setUploaded(false);
                                }
                                saveBtn.setClickable(true);
                                saveBtn.setEnabled(true);
                                Toast.makeText(NewIndividualDorneVioActivity.this, "Attachment upload failed. Please try again.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // With every upload done, the record request runs with the recorded
                            // attachments, as an update or an add depending on isEdit.
                            startprogressdialog();
                            if (isEdit) {
                                editEmployee(ConstantData.arraylistToArray(imageUploadList));
                            } else {
                                AddNewEmployee(ConstantData.arraylistToArray(imageUploadList));
                            }
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Counts pending uploads among the non-deleted, not-yet-uploaded items: 1 for a plain file and
     * 2 for an image (thumb and large). For example, two new photos, one new PDF and one
     * already-uploaded photo give 2+2+1 = 5. The result is also stored in totalUploadSize, which
     * imageUpload compares against.
     */
    public int uploadSize() {
        totalUploadSize = 0;
        ArrayList<ImageSelect> imgArr = new ArrayList<>();
        for (int i = 0; i < imageSelectArrayList.size(); i++) {
            if (!imageSelectArrayList.get(i).isDeleted()) {
                imgArr.add(imageSelectArrayList.get(i));
                if (!imageSelectArrayList.get(i).isUploaded()) {
                    if (imageSelectArrayList.get(i).isFiles()) {
                        totalUploadSize = totalUploadSize + 1;
                    } else {
                        totalUploadSize = totalUploadSize + 2;
                    }
                }
            }
        }
        return totalUploadSize;
    }

    /**
     * Starts one upload pass. All state is reset before any thread starts. This method runs on the
     * main thread, and each completion is counted through runOnUiThread, so no completion can be
     * counted before every upload has been launched and totalUploadSize is set.
     */
    public void uploadFIleToserver() {
        imageUploadList = new ArrayList<>();
        fileUploade = 0;
        uploadFailed = false;
        uploadSize();
        uploadeAndSave = true;
        ArrayList<ImageSelect> imgArr = new ArrayList<>();
        for (int i = 0; i < imageSelectArrayList.size(); i++) {
            if (!imageSelectArrayList.get(i).isDeleted()) {
                imgArr.add(imageSelectArrayList.get(i));
                if (!imageSelectArrayList.get(i).isUploaded()) {
                    if (imageSelectArrayList.get(i).isFiles()) {
                        String path = new File(imageSelectArrayList.get(i).getPath()).getName();
                        String fileName = ConstantData.getFileName(true, path);
                        // A plain file gets a fresh name from ConstantData.getFileName. An image
                        // reuses the name it got when picked, once under thumb/ and once under
                        // large/.
                        imageUpload(imageSelectArrayList.get(i), i, "file", fileName);
                    } else {
                        String fileName = imageSelectArrayList.get(i).getImageName();
                        imageUpload(imageSelectArrayList.get(i), i, "thumb", fileName);
                        imageUpload(imageSelectArrayList.get(i), i, "large", fileName);
                    }
                }
            }
        }


    }

    /**
     * Asks the server to delete the file with this id. Nothing in the local attachment list
     * changes here.
     */
    public void deleteImage(String id) {
        startprogressdialog();
        mAPIService.delete_file("delete_file", id, ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id()).enqueue(new Callback<ResponseData>() {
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
                ConstantData.ErrorMessage(NewIndividualDorneVioActivity.this, t);
            }
        });
    }

    /**
     * Each picker returns on its own request code. Most picker results count only with result code
     * 10. The picked value either arrives in a field the picker set or is handed over through
     * ConstantData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 90: {
                if (resultCode == 102) {
                    // Request 90 with result 102 takes back the list edited in the zoom screen
                    // from ConstantData.imageSelectArrayListZoom.
                    imageSelectArrayList = ConstantData.imageSelectArrayListZoom;
                    ConstantData.imageSelectArrayListZoom = null;
                    imageAdapter();
                }
            }
            // falls through to the photo selection result handling
            case 700: {
                if (resultCode == 700) {
                    if (ConstantData.imageSelectsArrayList != null) {
                        imageSelectArrayList = new ArrayList<>();
                        // The photo picker saw only images. The non-image attachments saved in
                        // fileType before it launched therefore go first, and the returned photos
                        // are appended after them.
                        imageSelectArrayList = fileType;
                        imageSelectArrayList.addAll(ConstantData.imageSelectsArrayList);
                        ConstantData.imageSelectsArrayList = null;
                        imageAdapter();
                    }
                }
            }
            break;
            case 100: {
                if (resultCode == 10) {


                    if (selectedProject.isType()) {
                        txtProject.setText("" + selectedProject.getTyep().getName());
                    } else {
                        txtProject.setText("" + selectedProject.getProject().getProject_name());
                    }

                }
            }
            break;
            case 200: {
                if (resultCode == 10) {
                    txtMeetingLeader.setText(selectedMeetingLeader.getFirst_name() + " " + selectedMeetingLeader.getLast_name());
                    checkBoxAgree.setText("I, " + selectedMeetingLeader.getFirst_name() + " " + selectedMeetingLeader.getLast_name() + " have read the details of this safety topic in full and understand it completely and how safety is required at all times. If I had any questions, I discussed them with my superiors prior to concluding this training.");
                }
            }
            break;
            // Request 210 is handled exactly like the signature result on request 800.
            case 210: {
                if (resultCode == 10) {
                    if (ConstantData.SingnatureUrl != null) {
                        singnatureUrl = ConstantData.SingnatureUrl;
                        singnatureView(singnatureUrl);
                        // A signature requested by the mark action resumes that action here. The
                        // flag is cleared afterwards in every case, so a cancelled signature
                        // screen does not mark the meeting later.
                        if (ismeetingCompleted) {
                            addMarkMeeting.setText("Mark Meeting as Complete");
                            addMarkMeeting.performClick();
                        }
                        // Emptied so that another result does not take the same URL again.
                        ConstantData.SingnatureUrl = "";
                    }
                }
                ismeetingCompleted = false;
            }
            break;
            case 300: {
                if (resultCode == 10) {
                    // The topic details are fetched before the title is shown; the response later
                    // replaces selectedTopicName and its note.
                    getTopicDetails(selectedTopicName.getTopic_id());
                    txtTopicName.setText("" + selectedTopicName.getTitle());
                    topicName = selectedTopicName.getTitle();
                }
            }
            break;
            case 400: {
                if (resultCode == 10) {
                    // The picked attendees arrive in ConstantData.seletedHashMap, which is then
                    // replaced with an empty map for the next pick.
                    SelectedAttendies = ConstantData.seletedHashMap;
                    ConstantData.seletedHashMap = new HashMap<>();
                }
            }
            break;
            case 800: {
                if (resultCode == 10) {
                    if (ConstantData.SingnatureUrl != null) {
                        singnatureUrl = ConstantData.SingnatureUrl;
                        singnatureView(singnatureUrl);
                        if (ismeetingCompleted) {
                            addMarkMeeting.setText("Mark Meeting as Complete");
                            addMarkMeeting.performClick();
                        }
                        ConstantData.SingnatureUrl = "";
                    }
                }
                ismeetingCompleted = false;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces selectedTopicName with the server's full topic and shows its note. topicName and
     * topicDesc are updated for the popup, and the topic block is shown in both modes.
     */
    public void getTopicDetails(final String topic_id) {
        startprogressdialog();
        mAPIService.get_safety_topic_detail("get_safety_topic_detail", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), topic_id).enqueue(new Callback<TopicDetails>() {
            @Override
            public void onResponse(Call<TopicDetails> call, Response<TopicDetails> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        selectedTopicName = response.body().getData();
                        editTopicText.setText(selectedTopicName.getNote());
                        txtViewTopic.setVisibility(View.VISIBLE);

                        layoutTopicTaxEditMode.setVisibility(View.VISIBLE);
                        topicDesc = response.body().getData().getNote();
                        topicName = selectedTopicName.getTitle();
                    }
                }
            }

            @Override
            public void onFailure(Call<TopicDetails> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewIndividualDorneVioActivity.this, t);
            }
        });
    }

    String topicName = "", topicDesc = "";

    /**
     * Fills the shared project cache and this screen's copy. isProjectApiCall marks a request in
     * flight, and only the response path clears it.
     */
    public void getAllProjectList() {
        isProjectApiCall = true;
        mAPIService.get_Allprojects("get_projects", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), "1", ConstantData.getDefaultProjectFilter()).enqueue(new Callback<ProjectResponce>() {
            @Override
            public void onResponse(Call<ProjectResponce> call, Response<ProjectResponce> response) {
                isProjectApiCall = false;
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        ConstantData.projectAllList = response.body().getData();
                        allProjects = ConstantData.projectAllList;
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectResponce> call, Throwable t) {
                ConstantData.ErrorMessage(NewIndividualDorneVioActivity.this, t);
            }
        });
    }

    /**
     * An empty string means no signature yet. The save and mark requests send this value, and the
     * mark-complete checks require it to be non-empty.
     */
    String singnatureUrl = "";

    /**
     * Holds the non-image attachments while the photo picker is open, so they can be put back in
     * front of the returned photos.
     */
    ArrayList<ImageSelect> fileType = new ArrayList<>();

    /**
     * Bottom chooser for attachments. The buttoncancel button only closes it.
     */
    private void createdialogboxbottom() {

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_picture_dialog);


        // The buttonfromgllery button opens the file picker, and the buttonwithcamera button opens
        // the multi-photo screen.
        Button button2 = (Button) dialog.findViewById(R.id.buttonfromgllery);
        Button button3 = (Button) dialog.findViewById(R.id.buttonwithcamera);
        Button button4 = (Button) dialog.findViewById(R.id.buttoncancel);

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openFilePicker();

            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Splits the current attachments by extension. Images go to the picker through
                // ConstantData.imageSelectsArrayList, and non-images wait in fileType until
                // request 700 returns.
                fileType = new ArrayList<>();
                ArrayList<ImageSelect> photos = new ArrayList<>();
                for (int i = 0; i < imageSelectArrayList.size(); i++) {
                    String ext = ConstantData.getExtension(imageSelectArrayList.get(i).getPath());
                    if (!ConstantData.isImage(ext)) {
                        fileType.add(imageSelectArrayList.get(i));
                    } else {
                        photos.add(imageSelectArrayList.get(i));
                    }
                }
                ConstantData.imageSelectsArrayList = photos;

                Intent browseTaadaImage = new Intent(NewIndividualDorneVioActivity.this, MultiPhotoSelectActivity_post.class);
                startActivityForResult(browseTaadaImage, 700);
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Multi-select file picker. Each chosen file is added to imageSelectArrayList as a new,
     * non-deleted entry, and the attachment list is redrawn.
     */
    public void openFilePicker() {
        DialogProperties properties = new DialogProperties();
        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle("Select a File");
        dialog.setPositiveBtnName("Select");
        dialog.setNegativeBtnName("Cancel");
        properties.selection_mode = DialogConfigs.MULTI_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File(DialogConfigs.DEFAULT_DIR);
        properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
        properties.offset = new File(DialogConfigs.DEFAULT_DIR);
        properties.extensions = null;
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                for (String imgPath : files) {
                    File file = new File(imgPath);
                    boolean isFiles = true;
                    String ext = ConstantData.getExtension(imgPath);
                    // Images are replaced by a resized copy from ConstantData.resizeBitmap, so the
                    // later upload and the stored path use that copy.
                    if (ConstantData.isImage(ext)) {
                        isFiles = false;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        BitmapFactory.decodeFile(imgPath, options);
                        File myBitmap = ConstantData.resizeBitmap(imgPath, finalContax);
                        imgPath = myBitmap.getAbsolutePath();
                    }
                    ImageSelect imageSelect = new ImageSelect();
                    imageSelect.setDeleted(false);
                    imageSelect.setUrl("");
                    imageSelect.setFiles(isFiles);
                    imageSelect.setNew(true);
                    // A 1-based position placed after the items already present.
                    imageSelect.setPosition(imageSelectArrayList.size() + 1);
                    imageSelect.setGallary(true);
                    imageSelect.setPath(imgPath);
                    // The name is the part after the last slash, so "/sdcard/Download/report.pdf"
                    // gives "report.pdf". ConstantData.getFileName then builds the stored name
                    // from it.
                    String fileName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
                    String newFileName = ConstantData.getFileName(isFiles, fileName);
                    imageSelect.setImageName(newFileName);
                    Log.d("filename", "filename" + newFileName);
                    imageSelectArrayList.add(imageSelect);
                }
                imageAdapter();
            }
        });
        dialog.show();
    }

    /**
     * Removes the end arrows from the three picker fields while the screen is read-only.
     */
    public void hideArrow() {
        txtMeetingLeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtProject.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtTopicName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);


    }

    /**
     * Puts the down arrow back on the same three picker fields while they can be edited.
     */
    public void showArrow() {
        txtMeetingLeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtProject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtTopicName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
    }
}
