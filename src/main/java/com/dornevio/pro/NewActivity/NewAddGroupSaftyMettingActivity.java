/*
 * Creates, shows and edits a group safety meeting. The form holds the date, time, leader, project,
 * topic, attendees with their signatures, and attachments, and it is saved and reloaded through
 * the app's APIService. onCreate reads the launch extras and calls initView. For a new meeting
 * initView fills an empty form; for an existing one it calls updateView, which shows the meeting
 * read-only until the save button, labelled Edit, unlocks it. Saving first uploads any pending
 * attachments to S3 on background threads and counts the completions on the UI thread; only after
 * the last one does it send add_safety_meeting or update_safety_meeting. Other screens pass data
 * back through static ConstantData fields and request codes in onActivityResult, and the static
 * canSave flag decides everywhere whether the form is editable.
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevio.pro.Activity.AppName;
import com.dornevio.pro.Activity.GroupSignatureActivity;
import com.dornevio.pro.Activity.PDFViewActivty;
import com.dornevio.pro.Adepter.ImageSliderSafetyMeettingAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.EmailPdfDirectory;
import com.dornevio.pro.DialogActivity.EmplyeeAddDialog;
import com.dornevio.pro.DialogActivity.MultiPhotoSelectActivity_post;
import com.dornevio.pro.DialogActivity.ProrjectIncidentsDialog;
import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.DialogActivity.TopicNameDialog;
import com.dornevio.pro.Model.AWS_FileData;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.LoginUserData;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewAddGroupSaftyMettingActivity extends BaseActivity {

    /**
     * Static reference to the latest instance. The bitmap preview and resize helpers use it as
     * their Context, including from upload threads.
     */
    public static Context finalContax;
    /**
     * Static, so every instance shares it. It is true while the form is editable: a new meeting,
     * or an existing one after Edit is pressed. updateView sets it back to false. The cancel
     * button, the attendee label rule and the signature screen's isView extra all branch on it.
     */
    public static boolean canSave = false;
    /**
     * Attendees keyed by user id, so adding the same user twice leaves one entry. The directory
     * screen (result 400) and the signature screen (result 401) replace the whole map.
     */
    public HashMap<String, Employee> SelectedAttendies = new HashMap<>();
    public ProjectAndType selectedProject;
    public TopicNameData selectedTopicName;
    public Employee selectedMeetingLeader;
    /**
     * Every attachment on the form, including entries flagged deleted. imageAdapter hides deleted
     * entries and uploadSize skips them. Entries rebuilt from the server are flagged uploaded, so
     * they never count as pending.
     */
    public ArrayList<ImageSelect> imageSelectArrayList = new ArrayList<>();
    /**
     * Attachments whose upload finished during the current save. Upload threads add to it while
     * holding the activity's lock. It is sent as JSON with the save request and replaced with an
     * empty list after a successful save.
     */
    public ArrayList<ImageSelect> imageUploadList = new ArrayList<>();
    TextView txtMeetingLeader, txtTopicName, txtViewTopic, addSignecher;
    RecyclerView recycleListView;
    TextView txtAttendees, cancel, lableAttendance, emailpdfbtn, viewPdfBtn, editScheduledBy;
    ImageSliderSafetyMeettingAdapter horizontalListAdapter;
    EditText editdesc;
    TextView addImageBtn, addMarkMeeting;
    TextView editUsedDate, editTopicText, editTime, saveBtn, editLastEdited, editCompletedEdited, textTitle, noAccessMsg;
    TextView txtProject;
    NestedScrollView scrollview;
    SaftyMeetingData employeeData;
    LinearLayout pdfLaout, layoutFile, layoutTopicTaxEditMode;
    ArrayList<Employee> selectedEmp = new ArrayList<>();
    TextView txtGeneratedBy;
    private SimpleDateFormat dateFormatter;
    ArrayList<String> statusArray = new ArrayList<>();
    boolean isEdit = false;
    int position = 0;
    /**
     * Set by a touch on the date or time field and cleared by any scroll. A picker therefore opens
     * only when no scroll happened within ClickTime milliseconds of the touch.
     */
    boolean onClick = false;
    /**
     * Delay in milliseconds between a touch on the date or time field and the picker opening.
     */
    long ClickTime = 300;
    /**
     * After employeeSelected this holds only the last attendee key in the map's iteration order,
     * not a list. The attendee picker receives it with spaces removed.
     */
    String peopleInvolvedId = "";
    String peopleinvolvedName = "";
    /**
     * Directory types of the server's attendees, joined with ", " in list order by attendees().
     * Passed to the attendee picker with spaces removed.
     */
    String dir_peopleInvolve = "";
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA};

    /**
     * Set once any add or update succeeds, so that onBackPressed returns result code 10 to the
     * screen that opened this one.
     */
    boolean isApiCall = false;
    String imageUrl = "";
    /**
     * fileUploade counts upload threads that have finished, whether they succeeded or failed.
     * totalUploadSize is the expected count from uploadSize: one per file and two per image.
     */
    int fileUploade = 0, totalUploadSize = 0;
    /**
     * True only from the start of uploadFIleToserver until the final upload callback. This makes
     * the save request run once, after the last completion.
     */
    boolean uploadeAndSave = false;
    /**
     * Set by any upload thread that throws. It is read once, after all uploads have been counted.
     */
    boolean uploadFailed = false;
    ArrayList<ProjectData> allProjects = new ArrayList<>();

    /**
     * Non-image attachments put aside while the photo screen edits the images. When that screen
     * returns with code 700, the returned images are appended after these.
     */
    ArrayList<ImageSelect> fileType = new ArrayList<>();
    AmazonS3 s3;
    private APIService mAPIService;
    private DatePickerDialog startDatePickerDialog;
    /**
     * Title and body shown by ShowTopic. They come from the loaded meeting, the launch topic or
     * getTopicDetails.
     */
    String topicName = "", topicDesc = "";
    boolean isProjectApiCall;
    String id;
    User loginUserData;
    Modules menuModule;

    /**
     * Returns false at the first permission that is not granted, otherwise true. Below Android M,
     * or when the context or the array is null, nothing is checked and the result is true.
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
        setContentView(R.layout.new_safty_meeting_activity);
        ConstantData.getData(this);
        Gson gson = new Gson();
        try {
            // Parses the stored login JSON into ConstantData.loginUserData. If parsing fails, the
            // error is only logged and the next line reads whatever ConstantData already held.
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginUserData = ConstantData.loginUserData.getData().getUser();

        mAPIService = ConstantData.getAPIService();
        finalContax = this;
        menuModule = getModule(ConstantData.safety_meetings);

        Bundle extras = getIntent().getExtras();
        // Each extra is read in its own try block, so a missing Bundle leaves the defaults (isEdit
        // false, position 0, id null) without skipping the other reads.
        try {
            isEdit = extras.getBoolean("isEdit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            position = extras.getInt("position");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            id = extras.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SelectedAttendies = new HashMap<>();
        initView();
        // The save button has two roles. In view mode (isEdit true, canSave false) the first press
        // only unlocks the form: labels become Save/Cancel and setEnable runs. Later presses
        // validate and save.
        saveBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isEdit && !canSave) {
                            canSave = true;
                            cancel.setText("Cancel");
                            saveBtn.setText("Save");
                            try {
                                horizontalListAdapter.notifyDataSetChanged();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            setEnable();
                        } else if (editUsedDate.getText().toString().trim().equalsIgnoreCase("")) {
                            Toast.makeText(NewAddGroupSaftyMettingActivity.this, "Please select Meeting Date", Toast.LENGTH_SHORT).show();
                        } else if (editTime.getText().toString().trim().equalsIgnoreCase("")) {
                            Toast.makeText(NewAddGroupSaftyMettingActivity.this, "Please select Meeting Time", Toast.LENGTH_SHORT).show();
                        } else if (selectedMeetingLeader == null) {
                            Toast.makeText(NewAddGroupSaftyMettingActivity.this, "Please select Meeting Leader", Toast.LENGTH_SHORT).show();
                        } else if (selectedTopicName == null) {
                            Toast.makeText(NewAddGroupSaftyMettingActivity.this, "Please select Topic Name.", Toast.LENGTH_SHORT).show();
                        }else {
                            // Disabling the button stops a second tap from sending a duplicate
                            // request. Every API callback re-enables it, and so does a failed
                            // upload.
                            saveBtn.setClickable(false);
                            saveBtn.setEnabled(false);
                            if (isEdit) {
                                // With attachments pending, the save is deferred. After 300 ms
                                // uploadFIleToserver starts the uploads, and the last upload
                                // callback calls editEmployee(true) or AddNewEmployee. With
                                // nothing pending, the request goes out at once.
                                if (uploadSize() != 0) {
                                    ProgressDlg.showProcess(NewAddGroupSaftyMettingActivity.this, "Uploading...");
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            uploadFIleToserver();
                                        }
                                    }, 300);
                                } else {
                                    startprogressdialog();
                                    editEmployee(true);
                                }

                            } else {
                                if (uploadSize() != 0) {
                                    ProgressDlg.showProcess(NewAddGroupSaftyMettingActivity.this, "Uploading...");
                                    new Handler().postDelayed(new Runnable() {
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
                    }
                }
        );
        // Cancel goes straight back unless the form is editable. When it is editable, Cancel
        // decides whether to ask about unsaved changes.
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (canSave) {
                            String projectId = "";
                            if (selectedProject != null) {
                                if (selectedProject.isType()) {
                                    projectId = selectedProject.getTyep().getKey();
                                } else {
                                    projectId = selectedProject.getProject().getId();
                                }
                            }
                            String leaderId = "";
                            if (selectedMeetingLeader != null) {
                                leaderId = selectedMeetingLeader.getUser_id();
                            }
                            String topicId = "";
                            if (selectedTopicName != null) {
                                topicId = selectedTopicName.getTopic_id();
                            }
                            String peopleInvolvedId = "";
                            if (SelectedAttendies.size() != 0) {
                                peopleInvolvedId = "";
                                for (String key : SelectedAttendies.keySet()) {
                                    Employee employee = SelectedAttendies.get(key);
                                    if (peopleInvolvedId.equalsIgnoreCase("")) {
                                        peopleInvolvedId = employee.getUser_id();
                                    } else {
                                        peopleInvolvedId = peopleInvolvedId + "," + employee.getUser_id();
                                    }
                                }
                            }

                            // Deep-copies the loaded meeting with a Gson round trip, then
                            // overwrites the copy with the current form values. For a new meeting
                            // employeeData is null, Gson returns null, the first setter throws,
                            // and the catch simply goes back.
                            SaftyMeetingData saftyMeetingData = gson.fromJson(gson.toJson(employeeData), SaftyMeetingData.class);
                            try {
                                saftyMeetingData.setMeeting_date(editUsedDate.getText().toString().trim());
                                saftyMeetingData.setMeeting_time(editTime.getText().toString().trim());
                                saftyMeetingData.setNotes(editdesc.getText().toString().trim());

                                // An empty id leaves the copied value in place, so a picker that
                                // was never used does not count as a change.
                                if (!projectId.equalsIgnoreCase("")) {
                                    saftyMeetingData.setProject_id(projectId);
                                }
                                if (!topicId.equalsIgnoreCase("")) {
                                    saftyMeetingData.setTopic_id(topicId);
                                }
                                if (!leaderId.equalsIgnoreCase("")) {
                                    saftyMeetingData.setLeader_id(leaderId);
                                }


                                // Example: notes loaded as "x", field still "x", no new
                                // attachments. The JSON strings match and uploadSize is 0, so the
                                // screen closes without asking. Adding one photo makes uploadSize
                                // 2, so the dialog appears.
                                if (gson.toJson(employeeData).equalsIgnoreCase(gson.toJson(saftyMeetingData))) {
                                    if (uploadSize() != 0) {
                                        changesDialog();
                                    } else {
                                        onBackPressed();
                                    }
                                } else {
                                    changesDialog();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                onBackPressed();
                            }

                        } else {
                            onBackPressed();
                        }
                    }
                }
        );
    }

    /**
     * Yes triggers the save button's own click handler, so validation and the upload path apply
     * exactly as on a manual save. No discards the edits and leaves through onBackPressed.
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
        // Both steps are wrapped in try blocks. When no view has focus, getCurrentFocus returns
        // null and the resulting exception is only logged.
        InputMethodManager imm = null;
        try {
            imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the screen in view mode for an existing meeting and reloads it. The data comes from
     * ConstantData.saftyMeetingData when set, and that field is cleared after use. Otherwise a
     * stub holding only the intent's id is built, so getDetails can fetch the rest. With neither
     * data nor an id, the activity finishes.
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
        // Values are concatenated with "" and " at ", so a null field appears as the text "null"
        // in the header lines.
        String addByName = employeeData.getAdded_by() + "";
        String scheduleby = employeeData.getScheduled_by() + "";
        String compltedBy = employeeData.getCompleted_by() + "";
        String genrateDate = employeeData.getDate_added() + " at " + employeeData.getTime_added();
        String genrateCompDate = employeeData.getDate_completed() + " at " + employeeData.getTime_completed();
        txtGeneratedBy.setText("Created by " + addByName + " on " + genrateDate);

        String CompltedBy = employeeData.getModified_by() + "";
        String CompltedDate = employeeData.getDate_modified() + " at " + employeeData.getTime_modified();

        editLastEdited.setText("Last edited " + CompltedBy + " on " + CompltedDate);
        lableAttendance.setText("Meeting Leader: " + addByName);
        // The Scheduled line is shown only when scheduled_by is non-empty. Its text is set in both
        // branches.
        if (employeeData.getScheduled_by().equalsIgnoreCase("")) {
            editScheduledBy.setVisibility(View.GONE);
            editScheduledBy.setText("Scheduled: " + scheduleby + " on " + genrateDate);
        } else {
            editScheduledBy.setVisibility(View.VISIBLE);
            editScheduledBy.setText("Scheduled: " + scheduleby + " on " + genrateDate);
        }
        // Leader, project and topic are rebuilt as objects holding only ids. The save requests and
        // the cancel comparison read only those ids.
        try {
            visibleCompleteMark(true);
            editdesc.setText(employeeData.getNotes());
            txtMeetingLeader.setText(employeeData.getLeader_name());
            Employee employee = new Employee();
            employee.setUser_id(employeeData.getLeader_id());
            selectedMeetingLeader = employee;
            editUsedDate.setText(employeeData.getMeeting_date());
            editTime.setText(employeeData.getMeeting_time());

            txtProject.setText(employeeData.getProject_name());
            ProjectAndType project = null;
            try {
                project = new ProjectAndType();
                ProjectData data = new ProjectData();
                data.setId(employeeData.getProject_id());
                project.setProject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedProject = project;

            txtTopicName.setText(employeeData.getTitle());
            editTopicText.setText(employeeData.getTopic_description());
            TopicNameData topicNameData = new TopicNameData();
            topicNameData.setTopic_id(employeeData.getTopic_id());
            selectedTopicName = topicNameData;
            // Replaces the topic text with the server's full topic when the reply arrives.
            getTopicDetails(topicNameData.getTopic_id());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A status of "", "0" or "1" counts as not complete, and any other value as completed.
        // updateViewL, setEnable, getDetails and the mark button use the same rule.
        if (employeeData.getMeeting_status().equalsIgnoreCase("") || employeeData.getMeeting_status().equalsIgnoreCase("0") || employeeData.getMeeting_status().equalsIgnoreCase("1")) {
            addMarkMeeting.setText("Mark Meeting as Complete");
            if (canSave) {
                layoutTopicTaxEditMode.setVisibility(View.VISIBLE);
            } else {
                layoutTopicTaxEditMode.setVisibility(View.GONE);
            }
            editCompletedEdited.setVisibility(View.GONE);
        } else {
            layoutTopicTaxEditMode.setVisibility(View.GONE);
            addMarkMeeting.setText("Mark Meeting as Incomplete");
            editCompletedEdited.setVisibility(View.VISIBLE);
            editCompletedEdited.setText("Completed by " + compltedBy + " on " + genrateCompDate);
        }
        // Locks every picker and text field. setEnable reopens them when Edit is pressed.
        txtMeetingLeader.setEnabled(false);
        txtProject.setEnabled(false);
        editUsedDate.setEnabled(false);
        editdesc.setEnabled(false);
        txtTopicName.setEnabled(false);
        txtAttendees.setEnabled(false);
        txtAttendees.setSingleLine(false);
        editTime.setEnabled(false);
        lableAttendance.setEnabled(false);
        editTopicText.setEnabled(false);
        txtViewTopic.setVisibility(View.VISIBLE);
        layoutTopicTaxEditMode.setVisibility(View.GONE);
        attendees();
        // getDetails(false) refreshes through updateViewL rather than this method, so the fetch
        // does not call back into updateView and loop.
        getDetails(false);
        addImageBtn.setEnabled(false);
        addImageBtn.setVisibility(View.GONE);
        addSignecher.setVisibility(View.VISIBLE);
        addSignecher.setText("View Signatures");
        topicName = employeeData.getTitle();
        topicDesc = employeeData.getTopic_description();

        hideArrow();
        // The save button (labelled Edit here) is visible only when can_write is "1". When it is
        // "0", a no-access message replaces it: the long form if has_company_access is "0", the
        // short form otherwise.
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
     * With isVisible true, shows the mark-complete button only to the main admin or to the
     * meeting's leader; for anyone else its visibility is left as it was. With isVisible false it
     * is hidden.
     */
    private void visibleCompleteMark(boolean isVisible) {

        if (employeeData != null && isVisible) {
            if (loginUserData.getIs_main_admin_user().equalsIgnoreCase("1") || employeeData.getLeader_id().equalsIgnoreCase(loginUserData.getUser_id())) {
                addMarkMeeting.setVisibility(View.VISIBLE);
            }
        } else {
            addMarkMeeting.setVisibility(View.GONE);

        }
    }

    /**
     * Lighter refresh run after getDetails(false). It rewrites the same labels and id-only
     * selections as updateView, but leaves isEdit, canSave, field locks, permissions and buttons
     * alone and starts no request.
     */
    public void updateViewL() {

        pdfLaout.setVisibility(View.VISIBLE);
        String addByName = employeeData.getAdded_by() + "";
        String scheduleby = employeeData.getScheduled_by() + "";
        String compltedBy = employeeData.getCompleted_by() + "";
        String genrateDate = employeeData.getDate_added() + " at " + employeeData.getTime_added();
        String genrateCompDate = employeeData.getDate_completed() + " at " + employeeData.getTime_completed();
        txtGeneratedBy.setText("Created by " + addByName + " on " + genrateDate);

        String CompltedBy = employeeData.getModified_by() + "";
        String CompltedDate = employeeData.getDate_modified() + " at " + employeeData.getTime_modified();

        editLastEdited.setText("Last edited " + CompltedBy + " on " + CompltedDate);

        try {
            visibleCompleteMark(true);
            editdesc.setText(employeeData.getNotes());
            txtMeetingLeader.setText(employeeData.getLeader_name());
            Employee employee = new Employee();
            employee.setUser_id(employeeData.getLeader_id());
            selectedMeetingLeader = employee;
            editUsedDate.setText(employeeData.getMeeting_date());
            editTime.setText(employeeData.getMeeting_time());
            txtProject.setText(employeeData.getProject_name());
            ProjectAndType project = null;
            try {
                project = new ProjectAndType();
                ProjectData data = new ProjectData();
                data.setId(employeeData.getProject_id());
                project.setProject(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedProject = project;

            txtTopicName.setText(employeeData.getTitle());
            editTopicText.setText(employeeData.getTopic_description());
            TopicNameData topicNameData = new TopicNameData();
            topicNameData.setTopic_id(employeeData.getTopic_id());
            selectedTopicName = topicNameData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (employeeData.getMeeting_status().equalsIgnoreCase("") || employeeData.getMeeting_status().equalsIgnoreCase("0") || employeeData.getMeeting_status().equalsIgnoreCase("1")) {
            addMarkMeeting.setText("Mark Meeting as Complete");
            if (canSave) {
                layoutTopicTaxEditMode.setVisibility(View.VISIBLE);
            } else {
                layoutTopicTaxEditMode.setVisibility(View.GONE);
            }
            editCompletedEdited.setVisibility(View.GONE);
        } else {
            addMarkMeeting.setText("Mark Meeting as Incomplete");
            layoutTopicTaxEditMode.setVisibility(View.GONE);
            editCompletedEdited.setVisibility(View.VISIBLE);
            editCompletedEdited.setText("Completed by " + compltedBy + " on " + genrateCompDate);
        }
        addSignecher.setText("View Signatures");
        topicName = employeeData.getTitle();
        topicDesc = employeeData.getTopic_description();
        attendees();
        hideArrow();

    }

    /**
     * Shows a topic's title and body in a full-width, cancelable dialog that also closes from its
     * close icon.
     */
    public void ShowTopic(String title, String msg) {
        final Dialog dialog = new Dialog(NewAddGroupSaftyMettingActivity.this, R.style.AppDialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.gropu_topic_view);
        LinearLayout viewLaout = (LinearLayout) dialog.findViewById(R.id.viewLaout);
        TextView txttitle = (TextView) dialog.findViewById(R.id.txttitle);
        TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }

                }
        );
        txtMsg.setText(msg);
        txttitle.setText(title);
        dialog.show();
    }

    /**
     * Runs after every successful detail fetch. It writes the server values into the form and
     * keeps the add-attachment button hidden, whatever mode setEnable left it in.
     */
    public void fillUpDetail() {

        try {
            editdesc.setText(employeeData.getNotes());
            txtMeetingLeader.setText(employeeData.getLeader_name());
            Employee employee = new Employee();
            employee.setUser_id(employeeData.getLeader_id());
            selectedMeetingLeader = employee;
            editUsedDate.setText(employeeData.getMeeting_date());
            editTime.setText(employeeData.getMeeting_time());

            txtProject.setText(employeeData.getProject_name());
            try {
                ProjectAndType project = new ProjectAndType();
                ProjectData data = new ProjectData();
                data.setId(employeeData.getProject_id());
                project.setProject(data);
                selectedProject = project;
            } catch (Exception e) {
                e.printStackTrace();
            }

            txtTopicName.setText(employeeData.getTitle());
            editTopicText.setText(employeeData.getTopic_description());
            TopicNameData topicNameData = new TopicNameData();
            topicNameData.setTopic_id(employeeData.getTopic_id());
            selectedTopicName = topicNameData;

            addImageBtn.setEnabled(false);
            addImageBtn.setVisibility(View.GONE);
            addSignecher.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the server's attendees into SelectedAttendies by user id, then refreshes the labels.
     * Entries already in the map but not in the server list stay. A null list leaves the map,
     * dir_peopleInvolve and the labels unchanged.
     */
    public void attendees() {
        if (employeeData.getAttendees_details() != null) {
            dir_peopleInvolve = "";
            for (int i = 0; i < employeeData.getAttendees_details().size(); i++) {
                Employee employee = new Employee();
                employee.setFirst_name(employeeData.getAttendees_details().get(i).getFirst_name());
                employee.setLast_name(employeeData.getAttendees_details().get(i).getLast_name());
                employee.setUser_id(employeeData.getAttendees_details().get(i).getUser_id());
                employee.setSignature(employeeData.getAttendees_details().get(i).getSignature());
                employee.setDisplay_name(employeeData.getAttendees_details().get(i).getFirst_name() + " " + employeeData.getAttendees_details().get(i).getLast_name());
                SelectedAttendies.put(employee.getUser_id(), employee);
                // Example: two attendees with directory types "a" and "b" give "a, b".
                if (dir_peopleInvolve.equalsIgnoreCase("")) {
                    dir_peopleInvolve = employeeData.getAttendees_details().get(i).getDir_type();
                } else {
                    dir_peopleInvolve = dir_peopleInvolve + ", " + employeeData.getAttendees_details().get(i).getDir_type();
                }

            }
            employeeSelected();
        }
    }

    /**
     * Sends a new meeting status. The mark button passes "2" to mark complete or "1" to mark
     * incomplete. The date field is converted from serverDateFormate before sending.
     */
    public void setMarUnmark(String type) {
        startprogressdialog();
        HashMap<String, String> query = new HashMap<>();
        query.put("op", "update_safety_meeting_status");
        try {
            query.put("user_id", ConstantData.loginUserData.getData().getUser().getUser_id());
            query.put("company_id", ConstantData.loginUserData.getData().getUser().getCompany_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        query.put("meeting_id", employeeData.getMeeting_id());
        query.put("group_safety", "1");
        query.put("meeting_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, editUsedDate.getText().toString().trim()));
        query.put("meeting_status", type + "");
        query.put("signature", "");

        mAPIService.mark_unmark(query).enqueue(new Callback<SaftyMeetingUpdateResponce>() {

            @Override
            public void onResponse(Call<SaftyMeetingUpdateResponce> call, Response<SaftyMeetingUpdateResponce> response) {
                stopprogressdialog();
                // On success, getDetails(true) reloads the meeting and routes through updateView,
                // so the screen returns to view mode with Edit/Back labels. Any other reply only
                // closes the progress dialog.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        getDetails(true);
                        saveBtn.setText("Edit");
                        cancel.setText("Back");
                        AppName.showToast(NewAddGroupSaftyMettingActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SaftyMeetingUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewAddGroupSaftyMettingActivity.this, t);
            }
        });
    }

    /**
     * Unlocks the form for editing an existing meeting: hides the PDF actions and the mark button,
     * and shows the picker arrows. The save button calls it after setting canSave, so
     * employeeSelected already applies the edit-mode label rule.
     */
    public void setEnable() {
        employeeSelected();
        txtViewTopic.setVisibility(View.VISIBLE);
        pdfLaout.setVisibility(View.GONE);
        visibleCompleteMark(false);
        txtProject.setEnabled(true);
        editUsedDate.setEnabled(true);
        editdesc.setEnabled(true);
        txtMeetingLeader.setEnabled(true);
        txtTopicName.setEnabled(true);
        txtAttendees.setEnabled(true);
        txtAttendees.setSingleLine(true);
        txtAttendees.setLines(1);
        editTime.setEnabled(true);
        lableAttendance.setEnabled(true);
        editTopicText.setEnabled(true);
        addImageBtn.setEnabled(true);
        addImageBtn.setVisibility(View.VISIBLE);
        addSignecher.setVisibility(View.VISIBLE);
        addSignecher.setText("Add Signatures");
        if (employeeData.getMeeting_status().equalsIgnoreCase("") || employeeData.getMeeting_status().equalsIgnoreCase("0") || employeeData.getMeeting_status().equalsIgnoreCase("1")) {
            addMarkMeeting.setText("Mark Meeting as Complete");
            if (canSave) {
                layoutTopicTaxEditMode.setVisibility(View.VISIBLE);
            } else {
                layoutTopicTaxEditMode.setVisibility(View.GONE);
            }
            editCompletedEdited.setVisibility(View.GONE);
        } else {
            addMarkMeeting.setText("Mark Meeting as Incomplete");
            layoutTopicTaxEditMode.setVisibility(View.GONE);
            editCompletedEdited.setText("Completed by " + employeeData.getCompleted_by() + " on " + employeeData.getDate_completed() + " at " + employeeData.getTime_completed());

            editCompletedEdited.setVisibility(View.VISIBLE);

        }
        lableAttendance.setText("Meeting Leader: " + employeeData.getAdded_by() + " (change)");
        showArrow();

    }

    /**
     * Builds a fresh adapter from the non-deleted attachments and hides the strip when there are
     * none. Example: three entries with one deleted gives the adapter two. A new adapter is made
     * on each call, so horizontalListAdapter always refers to the latest one.
     */
    public void imageAdapter() {
        ArrayList<ImageSelect> sliderArrayList = new ArrayList<>();
        for (int i = 0; i < imageSelectArrayList.size(); i++) {
            if (!imageSelectArrayList.get(i).isDeleted()) {
                sliderArrayList.add(imageSelectArrayList.get(i));
            }
        }
        if (sliderArrayList.size() > 0) {
            recycleListView.setVisibility(View.VISIBLE);
        } else {
            recycleListView.setVisibility(View.GONE);
        }
        horizontalListAdapter = new ImageSliderSafetyMeettingAdapter(NewAddGroupSaftyMettingActivity.this, sliderArrayList);
        recycleListView.setHasFixedSize(true);
        recycleListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        recycleListView.setAdapter(horizontalListAdapter);
        recycleListView.setNestedScrollingEnabled(false);

    }

    public void initView() {
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        // A touch that becomes a scroll clears onClick, so the delayed date or time picker does
        // not open.
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onClick = false;
            }
        });
        statusArray.add("Active");
        statusArray.add("Archived");

        txtMeetingLeader = findViewById(R.id.txtMeetingLeader);
        txtTopicName = findViewById(R.id.txtTopicName);
        addSignecher = findViewById(R.id.addSignecher);

        txtViewTopic = findViewById(R.id.txtViewTopic);
        txtAttendees = findViewById(R.id.txtAttendees);
        lableAttendance = findViewById(R.id.lableAttendance);
        editScheduledBy = findViewById(R.id.editScheduledBy);

        editUsedDate = findViewById(R.id.editUsedDate);
        editTopicText = findViewById(R.id.editTopicText);
        editTime = findViewById(R.id.editTime);


        txtProject = findViewById(R.id.txtProject);
        txtGeneratedBy = findViewById(R.id.txtGeneratedBy);
        editdesc = findViewById(R.id.editdesc);
        editLastEdited = findViewById(R.id.editLastEdited);
        editCompletedEdited = findViewById(R.id.editCompletedEdited);
        saveBtn = findViewById(R.id.SaveBtn);
        layoutTopicTaxEditMode = findViewById(R.id.layoutTopicTaxEditMode);
        recycleListView = findViewById(R.id.listview);
        recycleListView.setHasFixedSize(true);
        recycleListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        recycleListView.setNestedScrollingEnabled(false);

        pdfLaout = findViewById(R.id.pdfLaout);
        layoutFile = findViewById(R.id.layoutFile);
        viewPdfBtn = findViewById(R.id.viewPdfBtn);
        emailpdfbtn = findViewById(R.id.emailpdfbtn);
        noAccessMsg = findViewById(R.id.noAccessMsg);
        // Opens the signature screen with the current attendees, request code 401. isView carries
        // canSave. The isBaseOpen check makes a second tap do nothing while it is set.
        addSignecher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isBaseOpen) {
                    isBaseOpen = true;
                    Intent intent = new Intent(NewAddGroupSaftyMettingActivity.this, GroupSignatureActivity.class);
                    intent.putExtra("isView", canSave);
                    intent.putExtra("module_key", menuModule.getModule_key());
                    intent.putExtra("data", SelectedAttendies);
                    startActivityForResult(intent, 401);
                }

            }
        });
        viewPdfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAddGroupSaftyMettingActivity.this, PDFViewActivty.class);
                intent.putExtra("screen", "safety_meeting");
                intent.putExtra("id", employeeData.getMeeting_id());
                intent.putExtra("title", menuModule.getModule_name());
                startActivity(intent);
            }
        });
        emailpdfbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAddGroupSaftyMettingActivity.this, EmailPdfDirectory.class);
                intent.putExtra("screen", "safety_meeting");
                intent.putExtra("id", employeeData.getMeeting_id());
                intent.putExtra("subject", employeeData.getEmail_subject());
                startActivity(intent);
            }
        });
        txtViewTopic.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowTopic(topicName, topicDesc);
                    }
                }
        );
        addImageBtn = findViewById(R.id.addImageBtn);
        addImageBtn.setText("Add Attachments");
        addImageBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Attachments need the listed permissions. When one is missing, request
                        // code 71 is used, and onRequestPermissionsResult opens the chooser once
                        // the permissions are granted.
                        if (hasPermissions(NewAddGroupSaftyMettingActivity.this, PERMISSIONS)) {
                            createdialogboxbottom();
                        } else {
                            ActivityCompat.requestPermissions(NewAddGroupSaftyMettingActivity.this, PERMISSIONS, 71);
                        }
                    }
                }
        );
        addMarkMeeting = findViewById(R.id.addMarkMeeting);
        cancel = findViewById(R.id.cancel);
        textTitle = findViewById(R.id.textTitle);
        dateFormatter = new SimpleDateFormat(serverDateFormate, Locale.US);

        editTime.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN schedules the picker. Returning false lets the field
                        // handle the touch as usual.
                        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                            onClick = true;
                            new Handler().postDelayed(new Runnable() {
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
                }
        );

        // Existing meetings go to read-only mode through updateView. A new meeting starts editable
        // and is filled with defaults.
        if (isEdit) {
            saveBtn.setText("Edit");
            cancel.setText("Back");
            updateView();
        } else if (!isEdit) {
            // For a new meeting, write access comes from the group-meeting module rather than
            // menuModule.
            menuModuleGroupMeeting = getModule(ConstantData.safety_meetings_group);
            if (menuModuleGroupMeeting.getCan_write().equalsIgnoreCase("1")) {
                saveBtn.setVisibility(View.VISIBLE);
            } else {
                saveBtn.setVisibility(View.GONE);
            }

            canSave = true;
            pdfLaout.setVisibility(View.GONE);
            addImageBtn.setEnabled(true);
            addImageBtn.setVisibility(View.VISIBLE);
            addSignecher.setVisibility(View.VISIBLE);

            // The logged-in user becomes both the first attendee and the leader.
            Employee employee = new Employee();
            employee.setFirst_name(loginUserData.getFirst_name());
            employee.setLast_name(loginUserData.getLast_name());
            employee.setUser_id(loginUserData.getUser_id());
            employee.setDisplay_name(loginUserData.getFirst_name() + " " + loginUserData.getLast_name());
            SelectedAttendies.put(loginUserData.getUser_id(), employee);
            employeeSelected();

            selectedMeetingLeader = employee;

            txtMeetingLeader.setText(selectedMeetingLeader.getFirst_name() + " " + selectedMeetingLeader.getLast_name());
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            c.set(mYear, mMonth, mDay);
            editUsedDate.setText(dateFormatter.format(c.getTime()));
            final Calendar c1 = Calendar.getInstance();

            int hour = c1.get(Calendar.HOUR_OF_DAY);
            int minute = c1.get(Calendar.MINUTE);
            String format = "AM";
            // Converts the 24-hour clock to 12-hour text. Examples: 0:07 gives "12:07 AM", 12:30
            // gives "12:30 PM", 15:05 gives "3:05 PM". Minutes below 10 get a leading zero; hours
            // do not.
            if (hour > 12) {
                format = "PM";
                hour -= 12;
            } else if (hour == 0) {
                hour += 12;
            } else if (hour == 12) {
                format = "PM";
            } else {
                format = "AM";
            }
            String minuteStr = "";
            if (minute < 10) {
                minuteStr = "0" + minute;
            } else {
                minuteStr = "" + minute;
            }
            editTime.setText(hour + ":" + minuteStr + " " + format);
            SimpleDateFormat s = new SimpleDateFormat(serverDateFormate);
            String currentDate = s.format(Calendar.getInstance().getTime());

            // "hh:mm a" pads the hour ("03:05 PM"), unlike the unpadded text in the time field.
            SimpleDateFormat s1 = new SimpleDateFormat("hh:mm a");
            String currentTime1 = s1.format(Calendar.getInstance().getTime());

            txtGeneratedBy.setText("Created by " + loginUserData.getFirst_name() + " " + loginUserData.getLast_name() + " on " + currentDate + " at " + currentTime1);
            lableAttendance.setText("Meeting Leader: " + loginUserData.getFirst_name() + " " + loginUserData.getLast_name() + " (change)");
            showArrow();
            // The launch intent may carry a topic as the serializable extra "data". It fills the
            // topic title, the text and ShowTopic's content.
            if (getIntent().hasExtra("data")) {
                selectedTopicName = (TopicNameData) getIntent().getSerializableExtra("data");
                if (selectedTopicName != null) {
                    editTopicText.setText(selectedTopicName.getNote());
                    topicName = selectedTopicName.getTitle();
                    topicDesc = selectedTopicName.getNote();
                    txtTopicName.setText(selectedTopicName.getTitle() + "");
                    txtViewTopic.setVisibility(View.VISIBLE);
                    layoutTopicTaxEditMode.setVisibility(View.VISIBLE);
                }
            }
        }
        // The leader cannot be changed from this label. It only explains that; "Add Users" opens
        // the upgrade page in a browser and "Cancel" closes the dialog.
        lableAttendance.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NewAddGroupSaftyMettingActivity.this);
                        builder.setMessage("The Leader cannot be changed. If someone else is conducting the meeting, the meeting must be created using their account. To go back, click Cancel. To add more users to your account, click Add Users.");
                        builder.setPositiveButton("Add Users", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-vendor.example/upgrade-app/"));
                                startActivity(intent);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        builder.show();
                    }
                }
        );

        addMarkMeeting.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is chosen from the current status. The label set here is
                        // overwritten when getDetails reloads the meeting after success.
                        if (employeeData.getMeeting_status().equalsIgnoreCase("") || employeeData.getMeeting_status().equalsIgnoreCase("0") || employeeData.getMeeting_status().equalsIgnoreCase("1")) {
                            addMarkMeeting.setText("Mark Meeting as Complete");
                            setMarUnmark("2");
                        } else {
                            addMarkMeeting.setText("Mark Meeting as Incomplete");
                            setMarUnmark("1");
                        }
                    }
                }
        );
        txtProject.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isBaseOpen) {
                            isBaseOpen = true;
                            Intent intent = new Intent(NewAddGroupSaftyMettingActivity.this, ProrjectIncidentsDialog.class);
                            intent.putExtra("whichScreen", "safety_meetting");
                            // For a new meeting employeeData is null, so the exception is caught
                            // and the project picker opens without the current project.
                            try {
                                intent.putExtra("projectId", employeeData.getProject_id());
                                intent.putExtra("projectName", employeeData.getProject_name());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startActivityForResult(intent, 100);
                        }
                    }
                }
        );
        txtTopicName.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isBaseOpen) {
                            isBaseOpen = true;
                            Intent intent = new Intent(NewAddGroupSaftyMettingActivity.this, TopicNameDialog.class);
                            intent.putExtra("screen", "group_safety_meetting");
                            startActivityForResult(intent, 300);
                        }
                    }
                }
        );
        txtAttendees.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isBaseOpen) {
                            isBaseOpen = true;
                            // The picker receives the same map object through
                            // ConstantData.seletedHashMap, not a copy. isEdit is sent as true when
                            // the form is editable or the meeting is new, and is left out in view
                            // mode.
                            ConstantData.seletedHashMap = SelectedAttendies;
                            Intent intent = new Intent(NewAddGroupSaftyMettingActivity.this, SelectDirectory.class);
                            if (canSave) {
                                intent.putExtra("isEdit", canSave);
                            } else {
                                if (!isEdit) {
                                    intent.putExtra("isEdit", true);
                                }
                            }

                            try {
                                intent.putExtra("commaId", peopleInvolvedId.replace(" ", ""));
                                intent.putExtra("dir_commaId", dir_peopleInvolve.replace(" ", ""));
                                intent.putExtra("nameList", peopleinvolvedName.replace(" ", ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            intent.putExtra("additionalContect", true);
                            intent.putExtra("selectedSpiner", "safety_meetting");
                            startActivityForResult(intent, 400);
                        }
                    }
                }
        );
        txtMeetingLeader.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The leader picker opens only for new meetings. Existing meetings keep
                        // their leader.
                        if (!isEdit) {
                            if (!isBaseOpen) {
                                isBaseOpen = true;
                                Intent intent = new Intent(NewAddGroupSaftyMettingActivity.this, EmplyeeAddDialog.class);
                                try {
                                    intent.putExtra("prepareId", employeeData.getLeader_id());
                                    intent.putExtra("addedBy", employeeData.getLeader_name());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                intent.putExtra("screen", "safety_meetting");
                                startActivityForResult(intent, 200);
                            }
                        }
                    }
                }
        );
        // The project list is fetched only while ConstantData.projectAllList is null. After the
        // first successful fetch, later screens reuse the cached list.
        if (ConstantData.projectAllList == null) {
            getAllProjectList();
        }
        editUsedDate.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Unlike the time field, every touch event here sets onClick and schedules
                        // a check. The first check to run clears the flag, so a down/up pair opens
                        // one picker.
                        onClick = true;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (onClick) {
                                    onClick = false;
                                    startDatePickerDialog.show();

                                }
                            }
                        }, ClickTime);
                        return false;
                    }
                }
        );
        // A topic passed through ConstantData.topicNameData replaces any topic from the intent and
        // is consumed here.
        if (ConstantData.topicNameData != null) {
            selectedTopicName = ConstantData.topicNameData;
            ConstantData.topicNameData = null;
            txtTopicName.setText(selectedTopicName.getTitle() + "");
            editTopicText.setText(selectedTopicName.getNote());
        }
        // Runs last so the date picker starts at the date already written into the field.
        setStartDateTimeField();
    }

    /**
     * The date picker is built once. It starts at the field's date parsed with serverDateFormate,
     * or today when the field is empty. The picked date is written back in serverDateFormate.
     */
    private void setStartDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        if (!checkIsEmpty(editUsedDate)) {
            long millis = ConstantData.getDateToMillis(serverDateFormate, getText(editUsedDate));
            newCalendar.setTimeInMillis(millis);
        }
        startDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                editUsedDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


    }

    /**
     * Fetches the full meeting. On success it replaces employeeData, rebuilds attendees and
     * attachments, updates the status views, then calls updateView (isUpdateView true, after a
     * status change) or updateViewL (false, from updateView itself).
     */
    public void getDetails(final boolean isUpdateView) {
        startprogressdialog();
        try {
            mAPIService.get_safety_meeting_detail("get_safety_meeting_detail", employeeData.getMeeting_id(), menuModule.getModule_id(), loginUserData.getCompany_id(), loginUserData.getUser_id()).enqueue(new Callback<SaftyMeetingUpdateResponce>() {
                @Override
                public void onResponse(Call<SaftyMeetingUpdateResponce> call, Response<SaftyMeetingUpdateResponce> response) {
                    stopprogressdialog();
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            employeeData = response.body().getData();
                            // These strings are cleared so attendees() rebuilds them from the new
                            // reply.
                            peopleInvolvedId = "";
                            peopleinvolvedName = "";
                            dir_peopleInvolve = "";
                            attendees();
                            // Server files are rebuilt as uploaded and not new, so uploadSize
                            // counts none of them. The file extension decides whether each one is
                            // shown as an image or a file.
                            imageSelectArrayList = new ArrayList<>();
                            for (int i = 0; i < employeeData.getAws_files().size(); i++) {
                                AWS_FileData data = employeeData.getAws_files().get(i);
                                String extntion = ConstantData.getExtension(data.getFile_path());
                                boolean isFiles = !ConstantData.isImage(extntion);
                                ImageSelect imageSelect = new ImageSelect();
                                imageSelect.setDeleted(false);
                                imageSelect.setFiles(isFiles);
                                imageSelect.setUrl(data.getFile_path());
                                imageSelect.setNew(false);
                                imageSelect.setUploaded(true);
                                imageSelect.setImageName(data.getFile_name());
                                imageSelect.setPath(data.getFile_path());
                                imageSelect.setImageData(data);
                                imageSelectArrayList.add(imageSelect);
                            }
                            if (employeeData.getMeeting_status().equalsIgnoreCase("") || employeeData.getMeeting_status().equalsIgnoreCase("0") || employeeData.getMeeting_status().equalsIgnoreCase("1")) {
                                addMarkMeeting.setText("Mark Meeting as Complete");
                                if (canSave) {
                                    layoutTopicTaxEditMode.setVisibility(View.VISIBLE);
                                } else {
                                    layoutTopicTaxEditMode.setVisibility(View.GONE);
                                }
                                editCompletedEdited.setVisibility(View.GONE);
                            } else {
                                addMarkMeeting.setText("Mark Meeting as Incomplete");
                                layoutTopicTaxEditMode.setVisibility(View.GONE);
                                editCompletedEdited.setText("Completed by " + employeeData.getCompleted_by() + " on " + employeeData.getDate_completed() + " at " + employeeData.getTime_completed());
                                editCompletedEdited.setVisibility(View.VISIBLE);

                            }
                            if (isUpdateView) {
                                updateView();
                            } else {
                                updateViewL();
                            }
                            // Runs after either refresh path, so the form fields and the
                            // attachment strip always reflect the new reply.
                            fillUpDetail();
                            imageAdapter();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SaftyMeetingUpdateResponce> call, Throwable t) {
                    stopprogressdialog();
                    ConstantData.ErrorMessage(NewAddGroupSaftyMettingActivity.this, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The time picker starts at the current time, not at the time in the field. The chosen time is
     * formatted with the same 12-hour rule as in initView.
     */
    public void setEditIncidentTime() {
        int hour;
        int minute;
        final Calendar mcurrentTime = Calendar.getInstance();
        hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(NewAddGroupSaftyMettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String format = "AM";
                int hour = selectedHour;
                int minute = selectedMinute;
                if (hour > 12) {
                    format = "PM";
                    hour -= 12;
                } else if (hour == 0) {
                    hour += 12;
                } else if (hour == 12) {
                    format = "PM";
                } else {
                    format = "AM";
                }
                String minuteStr = "";
                if (minute < 10) {
                    minuteStr = "0" + minute;
                } else {
                    minuteStr = "" + minute;
                }

                editTime.setText(hour + ":" + minuteStr + " " + format);
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Rebuilds selectedEmp and the attendee and signature labels from SelectedAttendies.
     */
    public void employeeSelected() {
        selectedEmp.clear();
        String attendies = "";
        if (SelectedAttendies.size() != 0) {
            int signc = 0;
            for (String key : SelectedAttendies.keySet()) {
                Employee employee = SelectedAttendies.get(key);
                peopleInvolvedId = key;
                selectedEmp.add(employee);
                // Counts attendees with a non-empty signature.
                if (!employee.getSignature().isEmpty()) {
                    signc++;
                }
            }
            peopleinvolvedName = "";

            // Sorts by first name, ignoring case, then moves the logged-in user to the front.
            // Example: Ann, Bob (me), Cy becomes Bob, Ann, Cy.
            Collections.sort(selectedEmp, new Comparator<Employee>() {
                @Override
                public int compare(Employee o1, Employee o2) {
                    return o1.getFirst_name().toLowerCase().compareTo(o2.getFirst_name().toLowerCase());
                }
            });

            for (int i = 0; i < selectedEmp.size(); i++) {
                if (selectedEmp.get(i).getUser_id().equalsIgnoreCase(loginUserData.getUser_id())) {
                    Employee repData = selectedEmp.remove(i);
                    selectedEmp.add(0, repData);
                }
            }

            for (int i = 0; i < selectedEmp.size(); i++) {
                Employee employee = selectedEmp.get(i);
                if (attendies.equalsIgnoreCase("")) {
                    attendies = employee.getFirst_name() + " " + employee.getLast_name();
                } else {
                    attendies = attendies + ", " + employee.getFirst_name() + " " + employee.getLast_name();
                }

            }
            // The counter appears only when some but not all attendees have signed, e.g. "2 of 5".
            // In other cases the label keeps the text set elsewhere.
            if (signc != 0 && signc != SelectedAttendies.size()) {
                addSignecher.setText("View Signatures (" + signc + " of " + SelectedAttendies.size() + ")");
            }

            // While editable, more than two attendees collapse to "N Selected". In view mode every
            // name is listed.
            if (canSave) {
                if (SelectedAttendies.size() <= 2) {
                    txtAttendees.setText(attendies);
                } else {
                    txtAttendees.setText(SelectedAttendies.size() + " Selected");
                }
            } else {
                txtAttendees.setText(attendies);
            }

        } else {
            txtAttendees.setText("Select Attendees");
            addSignecher.setText("Add Signatures");
        }
    }

    /**
     * Sends add_safety_meeting for a new meeting from the current form. Attachments uploaded
     * earlier in this save go as JSON built from imageUploadList.
     */
    public void AddNewEmployee(String attachment) {

        String notes = editdesc.getText().toString().trim();
        String meetingdate = editUsedDate.getText().toString().trim();
        String meetingTime = editTime.getText().toString().trim();
        String compnayId = loginUserData.getCompany_id();
        String projectId = "";
        if (selectedProject != null) {
            if (selectedProject.isType()) {
                projectId = selectedProject.getTyep().getKey();
            } else {
                projectId = selectedProject.getProject().getId();
            }
        }
        String leaderId = "";
        if (selectedMeetingLeader != null) {
            leaderId = selectedMeetingLeader.getUser_id();
        }
        String topicId = "";
        if (selectedTopicName != null) {
            topicId = selectedTopicName.getTopic_id();
        }
        String peopleInvolvedId = "";
        ArrayList<JsonObject> signature = new ArrayList<>();
        if (SelectedAttendies.size() != 0) {
            peopleInvolvedId = "";
            // Each attendee is sent as "userId|contactId", joined with commas in HashMap iteration
            // order, e.g. "u1|c1,u2|c2". Each one also adds an attendee_id/signature object to the
            // signature list.
            for (String key : SelectedAttendies.keySet()) {
                Employee employee = SelectedAttendies.get(key);
                if (peopleInvolvedId.equalsIgnoreCase("")) {
                    peopleInvolvedId = employee.getUser_id() + "|" + employee.getContact_id();
                } else {
                    peopleInvolvedId = peopleInvolvedId + "," + employee.getUser_id() + "|" + employee.getContact_id();
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("attendee_id", employee.getUser_id());
                jsonObject.addProperty("signature", employee.getSignature());
                signature.add(jsonObject);
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("op", "add_safety_meeting");
        map.put("user_id", loginUserData.getUser_id());
        map.put("company_id", compnayId);
        map.put("project_id", projectId);
        map.put("meeting_time", meetingTime);
        map.put("leader_id", leaderId);
        map.put("attendees", peopleInvolvedId);
        map.put("topic_id", topicId);
        map.put("notes", notes);
        map.put("group_safety", "1");
        // The displayed date is converted from serverDateFormate to the request format before
        // sending.
        meetingdate = ConstantData.convvertDateTommddyyyy(serverDateFormate, meetingdate);
        map.put("meeting_date", meetingdate);
        ArrayList<JsonObject> imageJsonObject = ConstantData.getImageJsonObject(imageUploadList);
        mAPIService.add_safety_meeting_group(map, imageJsonObject, signature).enqueue(new Callback<SaftyMeetingUpdateResponce>() {
            @Override
            public void onResponse(Call<SaftyMeetingUpdateResponce> call, Response<SaftyMeetingUpdateResponce> response) {
                stopprogressdialog();
                saveBtn.setClickable(true);
                saveBtn.setEnabled(true);
                if (response.isSuccessful()) {
                    // On success the returned meeting becomes the screen's data through
                    // AddResponseOnLocalData. A reply without success "1" shows its message. An
                    // HTTP error only re-enables the save button.
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        try {
                            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_add);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imageUploadList = new ArrayList<>();
                        AddResponseOnLocalData(response.body().getData(), false);
                    } else {
                        ConstantData.alertMessage(NewAddGroupSaftyMettingActivity.this, response.body().getMessage());
                    }

                }
            }

            @Override
            public void onFailure(Call<SaftyMeetingUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                saveBtn.setClickable(true);
                saveBtn.setEnabled(true);
                ConstantData.ErrorMessage(NewAddGroupSaftyMettingActivity.this, t);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Result code 10 tells the screen that opened this one that a save succeeded.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 71 is the attachment permission request. The permissions returned in the result are
        // checked again before the chooser opens.
        if (requestCode == 71) {
            if (!hasPermissions(this, permissions)) {
                ConstantData.alertPermission(NewAddGroupSaftyMettingActivity.this);
            } else {
                createdialogboxbottom();
            }
        }
    }

    /**
     * Passes the saved meeting to updateView through ConstantData.saftyMeetingData, which
     * updateView consumes. The screen ends in view mode with Edit/Back labels.
     */
    public void AddResponseOnLocalData(SaftyMeetingData employeeData, boolean isUpdate) {
        isApiCall = true;
        ConstantData.saftyMeetingData = employeeData;
        this.employeeData = employeeData;
        saveBtn.setText("Edit");
        cancel.setText("Back");
        updateView();

    }

    /**
     * Sends update_safety_meeting. isUpdate true is a full save from the save button: it shows the
     * server message and reloads in view mode. False follows the signature screen: the whole form
     * goes out with the new signatures, and only a toast is shown.
     */
    public void editEmployee(boolean isUpdate) {
        String notes = editdesc.getText().toString().trim();
        String meetingdate = editUsedDate.getText().toString().trim();
        String meetingTime = editTime.getText().toString().trim();
        String projectId = "";
        if (selectedProject != null) {
            if (selectedProject.isType()) {
                projectId = selectedProject.getTyep().getKey();
            } else {
                projectId = selectedProject.getProject().getId();
            }
        }
        String leaderId = "";
        if (selectedMeetingLeader != null) {
            leaderId = selectedMeetingLeader.getUser_id();
        }
        String topicId = "";
        if (selectedTopicName != null) {
            topicId = selectedTopicName.getTopic_id();
        }
        String peopleInvolvedId = "";
        ArrayList<JsonObject> signature = new ArrayList<>();
        if (SelectedAttendies.size() != 0) {
            peopleInvolvedId = "";
            for (String key : SelectedAttendies.keySet()) {
                Employee employee = SelectedAttendies.get(key);
                // Null map values are skipped, so they add neither an attendee entry nor a
                // signature.
                if (employee != null) {
                    if (peopleInvolvedId.equalsIgnoreCase("")) {
                        peopleInvolvedId = employee.getUser_id() + "|" + employee.getContact_id();
                    } else {
                        peopleInvolvedId = peopleInvolvedId + "," + employee.getUser_id() + "|" + employee.getContact_id();
                    }
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("attendee_id", employee.getUser_id());
                    jsonObject.addProperty("signature", employee.getSignature());
                    signature.add(jsonObject);
                }
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("op", "update_safety_meeting");
        map.put("curr_time", ConstantData.GetCurruntTDateAndTime());
        try {
            map.put("meeting_id", employeeData.getMeeting_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("project_id", projectId);
        meetingdate = ConstantData.convvertDateTommddyyyy(serverDateFormate, meetingdate);
        map.put("meeting_date", meetingdate);
        map.put("meeting_time", meetingTime);
        map.put("leader_id", leaderId);
        map.put("attendees", peopleInvolvedId);
        map.put("topic_id", topicId);
        map.put("notes", notes);
        map.put("group_safety", "1");
        map.put("user_id", loginUserData.getUser_id());
        map.put("company_id", loginUserData.getCompany_id());
        ArrayList<JsonObject> imageJsonObject = ConstantData.getImageJsonObject(imageUploadList);

        map.put("curr_time", ConstantData.GetCurruntTDateAndTime());
        mAPIService.add_safety_meeting_group(map, imageJsonObject, signature).enqueue(new Callback<SaftyMeetingUpdateResponce>() {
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
                            ConstantData.dashBordUpdate = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isUpdate) {
                            Toast.makeText(NewAddGroupSaftyMettingActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            AddResponseOnLocalData(response.body().getData(), true);
                        } else {
                            Toast.makeText(NewAddGroupSaftyMettingActivity.this, "Signature Updated Sucessfully", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        ConstantData.alertMessageDisplay(NewAddGroupSaftyMettingActivity.this, response.body().getMessage());
                    }

                }
            }

            @Override
            public void onFailure(Call<SaftyMeetingUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                saveBtn.setClickable(true);
                saveBtn.setEnabled(true);
                ConstantData.ErrorMessage(NewAddGroupSaftyMettingActivity.this, t);
            }
        });
    }

    /**
     * Uploads one version of an attachment to S3 on a new thread. "thumb" and "large" are built
     * from the decoded bitmap through ConstantData helpers; "file" uploads the file as it is. The
     * object key is AWSBucketFolder + user id + "/" + module key + "/" + type + "/" + path.
     */
    public void imageUpload(ImageSelect imageSelect, final int position, final String type, final String path) {
        final File imgToUpload;
        if (type.equalsIgnoreCase("thumb")) {
            imgToUpload = ConstantData.savePreviewBitmap(ConstantData.saveThumbBitmap(BitmapFactory.decodeFile(imageSelect.getPath()), imageSelect.getPath(), NewAddGroupSaftyMettingActivity.this), finalContax);
        } else if (type.equalsIgnoreCase("file")) {
            imgToUpload = new File(imageSelect.getPath());
        } else {
            imgToUpload = ConstantData.savePreviewBitmap(ConstantData.saveLargeBitmap(BitmapFactory.decodeFile(imageSelect.getPath()), imageSelect.getPath(), NewAddGroupSaftyMettingActivity.this), finalContax);
        }

        // Bucket credentials and the bucket name come from the login data.
        BasicAWSCredentials credentials = new BasicAWSCredentials(ConstantData.loginUserData.getData().getAws_bucket_info().getKey(), ConstantData.loginUserData.getData().getAws_bucket_info().getSecret());
        AmazonS3Client s3 = new AmazonS3Client(credentials); // this upload's own client, set up before its thread runs
        s3.setRegion(Region.getRegion(Regions.DEFAULT_REGION));
        // The default endpoint is replaced only when BuildConfig.S3_ENDPOINT is non-empty.
        if (!BuildConfig.S3_ENDPOINT.isEmpty()) s3.setEndpoint(BuildConfig.S3_ENDPOINT);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imgToUpload != null) {
                        PutObjectRequest putObjectRequest = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + type + "/" + path, imgToUpload);
                        // Public read lets the stored URL be opened directly.
                        putObjectRequest.setCannedAcl(CannedAccessControlList.PublicRead);
                        s3.putObject(putObjectRequest);
                        String imageUrl = ConstantData.s3BucketUrl() + BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + type + "/" + path;
                        // Only "thumb" and "file" uploads are recorded. "large" goes under the
                        // same name in its own folder, so each image appears once in
                        // imageUploadList, carrying its thumb URL.
                        if (type.equalsIgnoreCase("thumb")) {
                            imageSelect.setUrl(imageUrl);
                            imageSelect.setUploaded(true);
                            // Several upload threads may add to the same ArrayList at once, so
                            // additions happen under the activity's lock.
                            synchronized (NewAddGroupSaftyMettingActivity.this) {
                                imageUploadList.add(imageSelect);
                            }
                        } else if (type.equalsIgnoreCase("file")) {
                            imageSelect.setUrl(imageUrl);
                            imageSelect.setUploaded(true);
                            synchronized (NewAddGroupSaftyMettingActivity.this) {
                                imageUploadList.add(imageSelect);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    uploadFailed = true;
                }
                // Each thread reports once on the UI thread, after success or failure, so the
                // counter needs no lock. Example: two images and one file give 5 expected; the
                // save proceeds on the fifth report.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fileUploade++;
                        if (totalUploadSize == fileUploade && uploadeAndSave) {
                            uploadeAndSave = false;
                            ProgressDlg.closeprocess(NewAddGroupSaftyMettingActivity.this);
                            if (uploadFailed) {
                                // Entries already recorded are marked not uploaded again, so the
                                // next save counts and sends them. The form stays editable.
                                for (ImageSelect uploaded : imageUploadList) {
                                    uploaded.setUploaded(false);
                                }
                                saveBtn.setClickable(true);
                                saveBtn.setEnabled(true);
                                Toast.makeText(NewAddGroupSaftyMettingActivity.this, "Some attachments could not be uploaded. Please try again.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            startprogressdialog();
                            if (isEdit) {
                                editEmployee(true);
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
     * Counts uploads still needed by non-deleted, not-yet-uploaded attachments: one per file and
     * two per image (thumb and large). Example: two new photos and one PDF give 5. The result is
     * also stored in totalUploadSize for the completion check.
     */
    public int uploadSize() {
        totalUploadSize = 0;
        ArrayList<ImageSelect> selectArrayList = new ArrayList<>();
        for (int j = 0; j < imageSelectArrayList.size(); j++) {
            if (!imageSelectArrayList.get(j).isDeleted()) {
                selectArrayList.add(imageSelectArrayList.get(j));
                if (!imageSelectArrayList.get(j).isUploaded()) {
                    if (imageSelectArrayList.get(j).isFiles()) {
                        totalUploadSize = totalUploadSize + 1;
                    } else {
                        totalUploadSize = totalUploadSize + 2;
                    }
                }
            }
        }
        return totalUploadSize;
    }

    public void uploadFIleToserver() {
        // Counters and lists are reset before any thread starts, so a retry starts from zero and
        // the last callback sees uploadeAndSave set.
        imageUploadList = new ArrayList<>();
        fileUploade = 0;
        uploadFailed = false;
        uploadSize();
        uploadeAndSave = true;
        ArrayList<ImageSelect> selectArrayList = new ArrayList<>();
        for (int j = 0; j < imageSelectArrayList.size(); j++) {
            if (!imageSelectArrayList.get(j).isDeleted()) {
                selectArrayList.add(imageSelectArrayList.get(j));
                if (!imageSelectArrayList.get(j).isUploaded()) {
                    if (imageSelectArrayList.get(j).isFiles()) {
                        // File names come from getFileName applied to the path's base name. Images
                        // use their stored name for both versions.
                        String path = new File(imageSelectArrayList.get(j).getPath()).getName();
                        String name = ConstantData.getFileName(true, path);
                        imageUpload(imageSelectArrayList.get(j), j, "file", name);
                    } else {
                        String name = imageSelectArrayList.get(j).getImageName();
                        imageUpload(imageSelectArrayList.get(j), j, "thumb", name);
                        imageUpload(imageSelectArrayList.get(j), j, "large", name);
                    }
                }
            }
        }
    }

    /**
     * Asks the server to delete a file by id. A reply only closes the progress dialog; the local
     * attachment list is left unchanged.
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
                ConstantData.ErrorMessage(NewAddGroupSaftyMettingActivity.this, t);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads selectedProject, which must be non-null here. The label shows the type's name or
        // the project's name.
        if (requestCode == 100) {
            if (resultCode == 10) {
                if (selectedProject.isType()) {
                    txtProject.setText(selectedProject.getTyep().getName() + "");
                } else {
                    txtProject.setText(selectedProject.getProject().getProject_name() + "");
                }
            }
        } else if (requestCode == 90 || requestCode == 210) {
            if (resultCode == 102) {
                imageSelectArrayList = ConstantData.imageSelectArrayListZoom;
                ConstantData.imageSelectArrayListZoom = null;
                imageAdapter();
            }
        } else if (requestCode == 200) {
            if (resultCode == 10) {
                txtMeetingLeader.setText(selectedMeetingLeader.getFirst_name() + " " + selectedMeetingLeader.getLast_name());
            }
        } else if (requestCode == 300) {
            if (resultCode == 10) {
                getTopicDetails(selectedTopicName.getTopic_id());
                txtTopicName.setText(selectedTopicName.getTitle() + "");
                topicName = selectedTopicName.getTitle();
            }
        } else if (requestCode == 400) {
            if (resultCode == 10) {
                // Takes the attendee map back from the hand-off field, then gives the field a new
                // empty map.
                SelectedAttendies = ConstantData.seletedHashMap;
                ConstantData.seletedHashMap = new HashMap<>();
                employeeSelected();
            }
        } else if (requestCode == 401) {
            if (resultCode == 10) {
                if (data != null) {
                    if (data.hasExtra("data")) {
                        // The signature screen returns the attendee map, with signatures, in the
                        // extra "data". An existing meeting saves it immediately through
                        // editEmployee(false); a new meeting keeps it until the next save.
                        SelectedAttendies = (HashMap<String, Employee>) data.getSerializableExtra("data");
                        if (SelectedAttendies != null) {
                            if (isEdit) {
                                editEmployee(false);
                            }
                        }
                    }
                }

            }
            ConstantData.seletedHashMap = new HashMap<>();
        }
        // picked photos are appended to the kept non-image attachments
        if (requestCode == 90 || requestCode == 210 || requestCode == 700) {
            // The photo screen returned. fileType, the non-image attachments put aside before
            // opening it, becomes the list itself, and the returned images are appended to it.
            if (resultCode == 700) {
                if (ConstantData.imageSelectsArrayList != null) {
                    imageSelectArrayList = fileType;
                    imageSelectArrayList.addAll(ConstantData.imageSelectsArrayList);
                    ConstantData.imageSelectsArrayList = null;
                    imageAdapter();
                }


            }
        }


        // Every request code, handled or not, also reaches the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the full topic and replaces selectedTopicName with it. Its note fills the topic text
     * and ShowTopic's body.
     */
    public void getTopicDetails(String topic_key) {
        startprogressdialog();
        mAPIService.get_safety_topic_detail("get_safety_topic_detail", ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id(), topic_key).enqueue(new Callback<TopicDetails>() {
            @Override
            public void onResponse(Call<TopicDetails> call, Response<TopicDetails> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        selectedTopicName = response.body().getData();
                        editTopicText.setText(selectedTopicName.getNote());
                        topicDesc = response.body().getData().getNote();
                        txtViewTopic.setVisibility(View.VISIBLE);
                        layoutTopicTaxEditMode.setVisibility(View.VISIBLE);
                        topicName = selectedTopicName.getTitle();
                    }
                }
            }

            @Override
            public void onFailure(Call<TopicDetails> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewAddGroupSaftyMettingActivity.this, t);
            }
        });
    }

    public void getAllProjectList() {    //get all project list
        // isProjectApiCall is true while the request is in flight. A success also caches the list
        // in ConstantData.projectAllList.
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
                ConstantData.ErrorMessage(NewAddGroupSaftyMettingActivity.this, t);
            }
        });
    }

    /**
     * Attachment chooser: the gallery button opens the file picker, the camera button opens the
     * photo screen, and the third button only closes the dialog.
     */
    private void createdialogboxbottom() {
        final Dialog dialog = new Dialog(NewAddGroupSaftyMettingActivity.this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.add_picture_dialog);
        Button buttonfromgllery = dialog.findViewById(R.id.buttonfromgllery);
        Button buttonwithcamera = dialog.findViewById(R.id.buttonwithcamera);
        Button buttonattchment = dialog.findViewById(R.id.buttoncancel);
        buttonfromgllery.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        openFilePicker();
                    }
                }
        );
        buttonwithcamera.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Splits the current attachments by extension. Images go to the photo
                        // screen through ConstantData.imageSelectsArrayList; everything else is
                        // kept in fileType until the 700 result comes back.
                        fileType = new ArrayList<>();
                        ArrayList<ImageSelect> sliderArrayList = new ArrayList<>();
                        for (int i = 0; i < imageSelectArrayList.size(); i++) {
                            String extntion = ConstantData.getExtension(imageSelectArrayList.get(i).getPath());
                            boolean isFiles = !ConstantData.isImage(extntion);
                            if (!isFiles) {
                                sliderArrayList.add(imageSelectArrayList.get(i));
                            } else {
                                fileType.add(imageSelectArrayList.get(i));
                            }
                        }
                        ConstantData.imageSelectsArrayList = sliderArrayList;
                        Intent intent = new Intent(NewAddGroupSaftyMettingActivity.this, MultiPhotoSelectActivity_post.class);
                        startActivityForResult(intent, 700);
                    }
                }
        );
        buttonattchment.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multi-select file picker rooted at /mnt with no extension filter.
     */
    public void openFilePicker() {
        final DialogProperties properties = new DialogProperties();
        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle("Select a File");
        dialog.setPositiveBtnName("Select");
        dialog.setNegativeBtnName("Cancel");
        properties.selection_mode = DialogConfigs.MULTI_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = null;
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                for (String path : files) {
                    new File(path);
                    String extntion = ConstantData.getExtension(path);
                    boolean isFiles = !ConstantData.isImage(extntion);
                    // Images are resized through ConstantData.resizeBitmap, and the resized copy's
                    // path replaces the original.
                    if (!isFiles) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        BitmapFactory.decodeFile(path, options);
                        String filePath = ConstantData.resizeBitmap(path, finalContax).getAbsolutePath();
                        path = filePath;
                    }

                    ImageSelect imageSelect = new ImageSelect();
                    imageSelect.setDeleted(false);
                    imageSelect.setUrl("");
                    imageSelect.setFiles(isFiles);
                    imageSelect.setNew(true);
                    // The position is one past the current count, e.g. three entries give 4.
                    imageSelect.setPosition(imageSelectArrayList.size() + 1);
                    imageSelect.setGallary(true);
                    imageSelect.setPath(path);
                    // The name is the text after the last slash, passed through getFileName with
                    // the isFiles flag.
                    int sizeValue = path.lastIndexOf("/");
                    String fileName = path.substring(sizeValue + 1);
                    fileName = ConstantData.getFileName(isFiles, fileName);
                    imageSelect.setImageName(fileName);
                    Log.d("filename", "filename" + fileName);
                    imageSelectArrayList.add(imageSelect);
                }
                // New entries are neither uploaded nor deleted, so the next save uploads them.
                imageAdapter();
            }
        });

        dialog.show();
    }

    /**
     * Removes the drop-down arrows in view mode. showArrow restores them when the form becomes
     * editable.
     */
    public void hideArrow() {
        txtTopicName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtProject.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtAttendees.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void showArrow() {
        txtTopicName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtProject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtAttendees.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
    }

}
