/*
 * Runs the screen that adds a new file or photo record, or shows an existing one and lets it be
 * edited, with attachments uploaded to an S3 bucket before the record is sent to the API. onCreate
 * reads the launch extras and initView wires the widgets. In edit mode initView fills the form
 * through updateView from ConstantData.filesAndPhotosData; for a new record it prefills date,
 * time, project and shared files. Save goes through uploadFIleToserver, which starts one
 * background upload per document and two per image, counts completions on the main thread and
 * sends the add request after the last one; with nothing to upload it sends the request at once.
 * Attachments picked on other screens come back through static ConstantData lists read in
 * onActivityResult. A successful save feeds the response back into updateView, which leaves the
 * screen read-only.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevio.pro.Adepter.FileUploadAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.AddtagView;
import com.dornevio.pro.DialogActivity.MultiPhotoSelectActivity_post;
import com.dornevio.pro.DialogActivity.ProrjectIncidentsDialog;
import com.dornevio.pro.DialogActivity.ZoomPhotoActivty;
import com.dornevio.pro.Model.AWS_FileData;
import com.dornevio.pro.Model.ContactResponce;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.EmployeeData;
import com.dornevio.pro.Model.FileAndPhotosUpdateResponce;
import com.dornevio.pro.Model.FileUpload;
import com.dornevio.pro.Model.FilesAndPhotosData;
import com.dornevio.pro.Model.GroupsData;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.ImageSliderNewFileAndPhotoAdapter;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.Modules;
import com.dornevio.pro.Model.ProjectData;
import com.dornevio.pro.Model.ProjectResponce;
import com.dornevio.pro.Model.TagCategoryData;
import com.dornevio.pro.Model.TagData;
import com.dornevio.pro.Model.TagResponce;
import com.dornevio.pro.Model.Types;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.dornevio.pro.Utility.ProgressDlg;
import com.safetymeetingpro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Form state lives in fields shared by the callbacks. imageSelectArrayList is every attachment on
 * the form. imageUploadList holds those whose upload finished and is what the save requests send.
 * isEdit, canSave and canDelete decide which controls are enabled and what the Save and Cancel
 * buttons do.
 */
public class NewFIleAndPhotoActivity extends BaseActivity {
    public static final int FILE_PICKER_REQUEST_CODE = 45;
    /**
     * Set to the running instance in onCreate so code without a Context of its own can reach the
     * activity.
     */
    public static Context finalContax;
    /**
     * Request code used by checkPermissionsAndOpenFilePicker; onRequestPermissionsResult handles
     * it by opening the file picker or showing the storage error toast.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 0;
    /**
     * True while the form is editable. It is set at once for a new record, and in edit mode by the
     * first Save tap, when the button still reads "Edit". The Cancel button only compares for
     * unsaved changes while it is true.
     */
    public boolean canSave = false;
    /**
     * Read by setEnable to show or hide the delete icon and to enable the project picker.
     * updateView clears it; the Edit tap sets it again only when the record's primary id is empty
     * or "0".
     */
    public boolean canDelete = true;
    public HashMap<String, GroupsData> groupHashMap = new HashMap<>();
    /**
     * Tag categories that tagCategorySelected turns into the text of the tags label.
     */
    public HashMap<String, TagCategoryData> tagCategoryHashMap = new HashMap<>();
    /**
     * Attachments whose upload finished, each with its bucket URL set; sent as JSON by
     * AddNewEmployee and editEmployee. uploadFIleToserver empties it at the start of each upload
     * run, and updateView seeds it with the record's existing file.
     */
    public ArrayList<ImageSelect> imageUploadList = new ArrayList<>();
    public Employee selectedCustomer;
    /**
     * Every attachment on the form, including entries marked deleted. The grid shows only
     * undeleted entries, and uploadSize counts only undeleted entries that are not yet uploaded.
     */
    public ArrayList<ImageSelect> imageSelectArrayList = new ArrayList<>();
    /**
     * The record being viewed or edited, taken from ConstantData.filesAndPhotosData in updateView;
     * it stays null for a new record until the first save returns.
     */
    FilesAndPhotosData employeeData;
    ImageView close;
    TextView addImageBtn;
    public ProjectData selectedProject;
    /**
     * Bundle.getString returns null for a missing key, so this and folder_id become null when the
     * bundle lacks them. AddNewEmployee treats null module_id as a static folder.
     */
    String module_id = "";
    String folder_id = "";
    boolean isEdit = false;
    /**
     * When true for a new record, initView adds the paths waiting in ConstantData.shareImageList
     * as attachments.
     */
    boolean OthereApp = false;
    /**
     * Passed to the zoom screen as its starting index.
     */
    int position = 0;
    boolean isDirectory = false;
    TextView cancel;
    /**
     * Set on touch of the date or time field, then cleared after ClickTime milliseconds (300) or
     * by any scroll of the form.
     */
    boolean onClick = false;
    long ClickTime = 300;

    /**
     * Returns false as soon as one listed permission is not granted, otherwise true. Below API 23,
     * with a null context or a null list, or when the check throws, it returns true without
     * checking. An empty list also gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    EditText editFilename;
    /**
     * Must all be granted before the attach chooser opens (request 71) or the camera screen starts
     * (request 72).
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    NestedScrollView scrollview;
    User loginUserData;
    private APIService mAPIService;
    TextView editTime;
    CardView imageViewLayout;
    ImageView profilePic;
    RecyclerView recycleListView;
    TextView textTitle;
    TextView editDate;
    EditText editdesc;
    TextView saveBtn;
    TextView txtProject;
    TextView txtTags;
    FileUploadAdapter fileadapter;
    ListView list_item;
    AmazonS3 s3;
    String imageUrl = "";
    /**
     * Upload bookkeeping. totalUploadSize is the number of S3 puts expected, taken from
     * uploadSize, and fileUploade counts finished ones on the main thread. When the two match
     * while uploadeAndSave is set, the save request goes out, unless uploadError was set by any
     * put.
     */
    int fileUploade = 0;
    int totalUploadSize = 0;
    boolean uploadeAndSave = false;
    boolean uploadError = false;
    TextView imageName;
    LinearLayout layoutFileName;
    ProgressBar progressBarImage;
    /**
     * URLs recorded after each successful put. imageUpload does nothing when the URL it would
     * produce is already a key here. A failed run clears the map so the next Save uploads every
     * variant again.
     */
    HashMap<String, String> imageCheck = new HashMap<>();
    boolean take_photo;
    /**
     * Files-module settings: can_write controls Save and the no-access message, and module_key is
     * part of every S3 object key.
     */
    Modules menuModule;
    private DatePickerDialog startDatePickerDialog;
    /**
     * Formats the default and picked dates with serverDateFormate in the US locale; the save
     * requests convert the shown text back with the same pattern before sending it.
     */
    private SimpleDateFormat dateFormatter;
    TextView txtRedText;
    ArrayList<FileUpload> uploadFilesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_file_photo_activity);
        // Reloads the stored login data and parses it. If parsing fails, the earlier
        // ConstantData.loginUserData stays in place, and the next lines read the user from it.
        ConstantData.getData(NewFIleAndPhotoActivity.this);
        Gson gson = new Gson();
        try {
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        menuModule = getModule(ConstantData.files);

        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();
        finalContax = this;
        Bundle b = getIntent().getExtras();
        // Each extra is read in its own try, so one bad read only leaves that field at its
        // default. With no extras at all, b is null, every read throws and is logged, and
        // module_id and folder_id keep "".
        try {
            isEdit = b.getBoolean("isEdit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            OthereApp = b.getBoolean("OthereApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isDirectory = b.getBoolean("isDirectory");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            module_id = b.getString("module_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            folder_id = b.getString("folder_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            position = b.getInt("position");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            take_photo = b.getBoolean("take_photo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the camera screen straight away; its result arrives in onActivityResult later,
        // after initView below has run.
        if (take_photo) {
            takePhoto();
        }
        // Clearing the tag cache makes the first getTagSeleted call in edit mode fetch the tags
        // again.
        ConstantData.tagDataArrayList = null;
        initView();
        // In edit mode Save works in two steps: a tap while canSave is false only unlocks the form
        // and relabels the buttons, and later taps validate and save. For a new record canSave is
        // already true, so the first tap saves.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit && !canSave) {
                    canSave = true;
                    cancel.setText("Cancel");
                    saveBtn.setText("Save");
                    // The delete icon and project picker are unlocked only for a record whose
                    // primary id is empty or "0"; the grid is redrawn so it can show the changed
                    // state.
                    if (employeeData.getPrimary_id().equalsIgnoreCase("") || employeeData.getPrimary_id().equalsIgnoreCase("0")) {
                        canDelete = true;
                        try {
                            horizontalListAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    setEnable();
                } else {
                    // Date and time must be non-blank. A new record also needs at least one entry
                    // in imageSelectArrayList, and entries marked deleted count toward that.
                    if (editDate.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(NewFIleAndPhotoActivity.this, "Please enter Date.", Toast.LENGTH_SHORT).show();
                    } else if (editTime.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(NewFIleAndPhotoActivity.this, "Please enter Time.", Toast.LENGTH_SHORT).show();
                    } else if (imageSelectArrayList.size() == 0 && !isEdit) {
                        Toast.makeText(NewFIleAndPhotoActivity.this, "Attachment Must be Added First", Toast.LENGTH_SHORT).show();
                    } else if (isEdit) {
                        if (imageSelectArrayList.size() != 0) {
                            // The upload starts 300 ms after the progress dialog is shown. If
                            // there turns out to be nothing to upload, uploadFIleToserver closes
                            // this dialog itself and shows the regular one.
                            ProgressDlg.showProcess(NewFIleAndPhotoActivity.this, "Uploading...");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadFIleToserver();
                                }
                            }, 300);
                        } else {
                            // An edit with an empty attachment list saves only the form fields;
                            // editEmployee still sends imageUploadList, which updateView filled
                            // with the existing file.
                            startprogressdialog();
                            editEmployee("");
                        }
                    } else {
                        if (imageSelectArrayList.size() != 0) {
                            ProgressDlg.showProcess(NewFIleAndPhotoActivity.this, "Uploading...");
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
            }
        });
        // While editing, the stored record is compared with a copy carrying the current notes,
        // file name and project. Any difference, or attachments still waiting to upload, asks
        // before leaving; otherwise the screen closes.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canSave) {
                    String projectSelect = "";
                    try {
                        if (selectedProject != null) {
                            projectSelect = selectedProject.getId();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // An empty selection falls back to the record's own project id, and "0" or
                        // empty means no project, so the copy keeps its stored value.
                        if (projectSelect.equalsIgnoreCase("")) {
                            projectSelect = employeeData.getProject_id();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (projectSelect.equalsIgnoreCase("0") || projectSelect.equalsIgnoreCase("")) {
                            projectSelect = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        projectSelect = "";
                    }

                    // A Gson round trip produces a separate object, so setting the edited fields
                    // on the copy leaves employeeData as loaded.
                    String copy = gson.toJson(employeeData);
                    FilesAndPhotosData filesAndPhotosData = gson.fromJson(copy, FilesAndPhotosData.class);
                    try {
                        filesAndPhotosData.setNotes(editdesc.getText().toString().trim());
                        filesAndPhotosData.setFile_name(editFilename.getText().toString().trim());
                        if (!projectSelect.equalsIgnoreCase("")) {
                            filesAndPhotosData.setProject_id(projectSelect);
                        }
                        String data1 = gson.toJson(employeeData);
                        String data2 = gson.toJson(filesAndPhotosData);
                        // Both sides are serialised by the same Gson, so equal JSON means notes,
                        // file name and project match the stored values. Date, time and tags are
                        // not part of this comparison.
                        if (data1.equalsIgnoreCase(data2)) {
                            // Equal fields but a non-zero upload count means attachments were
                            // added and not yet uploaded, which still counts as a change.
                            if (uploadSize() != 0) {
                                changesDialog();
                            } else {
                                onBackPressed();
                            }
                        } else {
                            changesDialog();
                        }
                    } catch (Exception e) {
                        // For a new record employeeData is null: toJson gives "null", fromJson
                        // gives null back, setNotes throws, and this catch leaves without asking.
                        e.printStackTrace();
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }
            }
        });
        // Runs after initView, so this visibility wins over what initView set. Without write
        // access Save stays hidden in both modes.
        if (menuModule.getCan_write().equalsIgnoreCase("1")) {
            saveBtn.setVisibility(View.VISIBLE);
        } else {
            saveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Yes replays the Save tap, so the answer goes through the same validation, upload and request
     * path. No leaves without saving.
     */
    public void changesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewFIleAndPhotoActivity.this);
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
     * The camera screen gets a fresh empty ConstantData.imageSelectsArrayList, and its result
     * comes back under request 700. Without the permissions it asks first, and request 72 calls
     * takePhoto again once all are granted.
     */
    public void takePhoto() {
        if (hasPermissions(this, PERMISSIONS)) {
            ConstantData.imageSelectsArrayList = new ArrayList<>();
            Intent intent = new Intent(this, MultiPhotoSelectActivity_post.class);
            intent.putExtra("take_photo", true);
            startActivityForResult(intent, 700);
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 72);
        }
    }

    /**
     * Switches the screen to a read-only view of one record: it reads and clears
     * ConstantData.filesAndPhotosData, fills the fields, shows the file as a preview or a type
     * icon, and rebuilds both attachment lists. It is called by initView in edit mode and by
     * AddResponseOnLocalData after each successful save.
     */
    public void updateView() {
        isEdit = true;
        canSave = false;
        canDelete = false;
        // A null handoff keeps the record already held, so a redraw without a new record still has
        // data to show.
        if (ConstantData.filesAndPhotosData != null) {
            employeeData = ConstantData.filesAndPhotosData;
        }
        addImageBtn.setEnabled(false);
        addImageBtn.setVisibility(View.GONE);
        ConstantData.filesAndPhotosData = null;
        if (employeeData == null) {
            finish();
        }
        try {
            horizontalListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            editFilename.setText(employeeData.getFile_name());
            editdesc.setText(employeeData.getNotes());
            editDate.setText(employeeData.getDate_added());
            editTime.setText(employeeData.getTime_added());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Turns the record's stored tag ids into names, fetching the tag list first when it is not
        // cached.
        getTagSeleted();
        // The entry shown on screen. It is marked uploaded and not new, so uploadSize skips it and
        // the preview loads its remote URL.
        final ImageSelect addedImages = new ImageSelect();
        AWS_FileData aws_fileData = new AWS_FileData();
        try {
            imageSelectArrayList = new ArrayList<>();
            // The extension decides the kind: a path whose extension isImage rejects is treated as
            // a document and shown by icon rather than loaded as a picture.
            boolean isFile = ConstantData.isImage(ConstantData.getExtension(employeeData.getFile_path()));
            isFile = !isFile;
            addedImages.setDeleted(false);
            addedImages.setFiles(isFile);
            addedImages.setUrl(employeeData.getFile_path());
            addedImages.setNew(false);
            addedImages.setUploaded(true);
            addedImages.setImageName(employeeData.getFile_name());
            addedImages.setPath(employeeData.getFile_path());
            aws_fileData.setImage_id(employeeData.getImage_id());
            aws_fileData.setTitle(employeeData.getTitle());
            addedImages.setImageData(aws_fileData);
            imageSelectArrayList.add(addedImages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!addedImages.isFiles()) {
            if (!addedImages.isNew() && !addedImages.getUrl().equalsIgnoreCase("")) {
                progressBarImage.setVisibility(View.VISIBLE);
                // Stored paths point at thumbnails, and swapping thumb/ for large/ loads the
                // full-size copy; for example a URL ending thumb/x.jpg loads large/x.jpg. The
                // spinner hides on success and on error alike.
                Picasso.with(this).load(addedImages.getUrl().replace("thumb/", "large/")).into(profilePic, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBarImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progressBarImage.setVisibility(View.GONE);
                    }
                });
            } else {
                if (!addedImages.isDefault()) {
                    progressBarImage.setVisibility(View.VISIBLE);
                    // Reached only when the URL is empty; the path is then loaded as a local file.
                    Picasso.with(this).load("file:///" + addedImages.getPath().replace("thumb/", "large/")).into(profilePic, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBarImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progressBarImage.setVisibility(View.GONE);
                        }
                    });
                }
            }

        } else {
            // Documents get a drawable picked from their path's file type instead of a picture,
            // fitted inside the view.
            int fileSourceID = ConstantData.fileTypeImage(addedImages.getPath());
            profilePic.setImageResource(fileSourceID);
            profilePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // A second entry for the same file, marked new and uploaded, becomes the only element of
        // imageUploadList. An edit saved without new uploads therefore sends the existing file
        // again.
        ImageSelect addedImages1 = new ImageSelect();
        AWS_FileData aws_fileData1 = new AWS_FileData();
        boolean isFile = false;
        try {
            String type = ConstantData.getExtension(employeeData.getFile_path());
            isFile = ConstantData.isImage(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isFile = !isFile;
        addedImages1.setDeleted(false);
        addedImages1.setFiles(isFile);
        addedImages1.setUrl(employeeData.getFile_path());
        addedImages1.setNew(true);
        addedImages1.setUploaded(true);
        addedImages1.setPath(employeeData.getFile_path());
        // The name is the last path segment, for example a/b/c.pdf gives c.pdf.
        addedImages1.setImageName(employeeData.getFile_path().substring(employeeData.getFile_path().lastIndexOf("/") + 1));
        aws_fileData1.setImage_id(employeeData.getImage_id());
        aws_fileData1.setTitle(employeeData.getTitle());
        addedImages1.setImageData(aws_fileData1);
        addedImages1.setNew(true);
        imageUploadList = new ArrayList<>();
        imageUploadList.add(addedImages1);
        // isBaseOpen is set before opening so a second quick tap does nothing. The zoom screen
        // gets the list through ConstantData.imageSelectArrayListZoom, plus the editable state in
        // canSave, and answers under request 90.
        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    ConstantData.imageSelectArrayListZoom = imageSelectArrayList;
                    Intent i = new Intent(NewFIleAndPhotoActivity.this, ZoomPhotoActivty.class);
                    i.putExtra("position", position);
                    i.putExtra("isEdit", canSave);
                    startActivityForResult(i, 90);
                }
            }
        });
        imageName.setText(ConstantData.getfileName(addedImages.getImageName()));
        // Ok calls deleteContact, which deletes the record on the server by employeeData's image
        // id and closes the screen on success. The entry is also removed from the local list and
        // the grid redrawn at once.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NewFIleAndPhotoActivity.this);
                builder.setTitle("Delete?");
                builder.setMessage("Are you sure you want to delete? ");
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (addedImages.getImageData() != null) {
                            deleteContact(addedImages.getImageData().getImage_id());
                        }
                        imageSelectArrayList.remove(addedImages);
                        imageAdapter();
                    }
                });
                builder.show();
            }
        });
        imageAdapter();
        // Every field starts locked; setEnable unlocks the editable ones after the Edit tap.
        txtProject.setEnabled(false);
        editdesc.setEnabled(false);
        editDate.setEnabled(false);
        editTime.setEnabled(false);
        editFilename.setEnabled(false);
        txtTags.setEnabled(false);
        try {
            txtProject.setText(employeeData.getProject_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Looks up the record's project in the cached list to show its current name, then hides
        // the drop-down arrow because the project cannot be changed yet.
        selectProject();
        hideArrow();
    }

    /**
     * Matches the record's project id against the cached project list; when several entries match,
     * the last one wins. With no cache it fetches the list, and getAllProjectList calls back here.
     * If nothing matches and no project was chosen before, the label keeps the name updateView
     * set.
     */
    public void selectProject() {
        if (ConstantData.projectAllList != null) {
            for (int i = 0; i < ConstantData.projectAllList.size(); i++) {
                ProjectData projectData = ConstantData.projectAllList.get(i);
                if (employeeData.getProject_id().equalsIgnoreCase(projectData.getId())) {
                    selectedProject = projectData;
                }
            }
            if (selectedProject != null) {
                txtProject.setText(selectedProject.getProject_name());
            }
        } else {
            getAllProjectList();
        }
    }

    /**
     * Same lookup for an explicit id, used for a new record launched with only a project id. Any
     * exception, for example a null id, is logged and the label is left unchanged.
     */
    public void selectProjectName(String id) {
        try {
            if (ConstantData.projectAllList != null) {
                for (int i = 0; i < ConstantData.projectAllList.size(); i++) {
                    ProjectData projectData = ConstantData.projectAllList.get(i);
                    if (id.equalsIgnoreCase(projectData.getId())) {
                        selectedProject = projectData;
                    }
                }
                if (selectedProject != null) {
                    txtProject.setText(selectedProject.getProject_name());
                }
            } else {
                getAllProjectListName(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlocks the form for editing. Date and time stay disabled and the add button stays hidden,
     * so notes, file name and tags are editable, plus project and delete when canDelete is set.
     */
    public void setEnable() {
        if (canDelete) {
            close.setVisibility(View.VISIBLE);
            txtProject.setEnabled(true);
        } else {
            close.setVisibility(View.GONE);
            txtProject.setEnabled(false);
        }
        addImageBtn.setEnabled(true);
        addImageBtn.setVisibility(View.GONE);
        editdesc.setEnabled(true);
        editDate.setEnabled(false);
        editTime.setEnabled(false);
        txtTags.setEnabled(true);
        editFilename.setEnabled(true);
        showArrow();
    }

    public void initView() {
        scrollview = findViewById(R.id.scrollview);
        // A scroll clears onClick, so a touch that turns into a scroll is not taken as a tap on
        // the date or time field.
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onClick = false;
            }
        });
        recycleListView = findViewById(R.id.listview);
        recycleListView.setHasFixedSize(true);
        // Temporary layout: imageAdapter replaces it with a four-column grid every time it runs.
        LinearLayoutManager horizontal_layout = new LinearLayoutManager(NewFIleAndPhotoActivity.this, RecyclerView.HORIZONTAL, false);
        recycleListView.setLayoutManager(horizontal_layout);
        recycleListView.setNestedScrollingEnabled(false);
        layoutFileName = findViewById(R.id.layoutFileName);
        txtProject = findViewById(R.id.txtProject);
        editDate = findViewById(R.id.editDate);
        editTime = findViewById(R.id.editTime);
        editdesc = findViewById(R.id.editdesc);
        editFilename = findViewById(R.id.editFilename);
        saveBtn = findViewById(R.id.SaveBtn);
        addImageBtn = findViewById(R.id.addImageBtn);
        cancel = findViewById(R.id.cancel);
        textTitle = findViewById(R.id.textTitle);
        txtTags = findViewById(R.id.txtTags);
        list_item = findViewById(R.id.list_item);
        imageViewLayout = findViewById(R.id.imageViewLayout);
        profilePic = findViewById(R.id.profilePic);
        close = findViewById(R.id.close);
        progressBarImage = findViewById(R.id.progressBar);
        imageName = findViewById(R.id.imageName);
        dateFormatter = new SimpleDateFormat(serverDateFormate, Locale.US);
        // Opens the gallery/camera chooser. Without the permissions it asks first, and request 71
        // opens the chooser once all are granted.
        addImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasPermissions(NewFIleAndPhotoActivity.this, PERMISSIONS)) {
                    createdialogboxbottom();
                } else {
                    ActivityCompat.requestPermissions(NewFIleAndPhotoActivity.this, PERMISSIONS, 71);
                }
            }
        });
        noAccessMsg = findViewById(R.id.noAccessMsg);
        txtRedText = findViewById(R.id.txtRedText);
        // Edit mode shows the single-file preview card instead of the grid and starts with the
        // buttons reading Edit and Back.
        if (isEdit) {
            txtRedText.setVisibility(View.GONE);
            saveBtn.setText("Edit");
            cancel.setText("Back");
            try {
                // Without write access Save is hidden and a no-access note is shown: the long
                // message when the module also lacks company access ("0"), otherwise the short
                // one.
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
            imageViewLayout.setVisibility(View.VISIBLE);
            recycleListView.setVisibility(View.GONE);
            // updateView runs before the listeners below are attached; it needs the views found
            // above and the menuModule set in onCreate.
            updateView();
            layoutFileName.setVisibility(View.VISIBLE);
        } else {
            // A new record is editable from the start: the grid and add button are shown and
            // canSave is already true.
            layoutFileName.setVisibility(View.GONE);
            txtRedText.setVisibility(View.VISIBLE);
            canSave = true;
            recycleListView.setVisibility(View.VISIBLE);
            imageViewLayout.setVisibility(View.GONE);
            addImageBtn.setEnabled(true);
            addImageBtn.setVisibility(View.VISIBLE);
            Bundle b = getIntent().getExtras();
            if (b != null) {
                String projectName = "";
                try {
                    projectName = b.getString("project_name");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String id = "";
                try {
                    id = b.getString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-empty project_name extra is used as is, together with the id extra. With
                // an empty name, only the id is used and the name is looked up in the project
                // list, which is fetched when not cached.
                try {
                    if (projectName.equalsIgnoreCase("")) {
                        if (id != null) {
                            selectProjectName(id);
                        }
                    } else {
                        ProjectData projectData = new ProjectData();
                        projectData.setId(id);
                        projectData.setProject_name(projectName);
                        selectedProject = projectData;
                        txtProject.setText(projectData.getProject_name());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Calendar newCalendar = Calendar.getInstance();
            newCalendar.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            // Date defaults to today, formatted with dateFormatter.
            editDate.setText(dateFormatter.format(newCalendar.getTime()));
            Calendar newCalendar1 = Calendar.getInstance();
            int hours = newCalendar1.get(Calendar.HOUR_OF_DAY);
            int minutes = newCalendar1.get(Calendar.MINUTE);

            // Converts the 24-hour clock to 12-hour text: hour 0 becomes 12 AM, 12 becomes 12 PM,
            // and 13 to 23 become 1 to 11 PM. Minutes below 10 get a leading zero, so 14:05
            // becomes "2:05 PM".
            String timeSet = "AM";
            if (hours > 12) {
                hours -= 12;
                timeSet = "PM";
            } else if (hours == 0) {
                hours += 12;
            } else if (hours == 12)
                timeSet = "PM";
            else
                timeSet = "AM";

            String min = "";
            if (minutes < 10)
                min = "0" + minutes;
            else
                min = String.valueOf(minutes);

            // Append in a StringBuilder
            String aTime = new StringBuilder().append(hours).append(':')
                    .append(min).append(" ").append(timeSet).toString();
            editTime.setText(aTime);
            // The logged-in user becomes selectedCustomer for a new record.
            Employee selectEmployee = new Employee();
            selectEmployee.setFirst_name(loginUserData.getFirst_name());
            selectEmployee.setLast_name(loginUserData.getLast_name());
            selectEmployee.setCompany_id(loginUserData.getCompany_id());
            selectEmployee.setUser_id(loginUserData.getUser_id());
            selectedCustomer = selectEmployee;
            // Files shared from another app are added only once: GetFileFromOtherApp clears the
            // shared list afterwards.
            if (OthereApp && ConstantData.shareImageList != null) {
                GetFileFromOtherApp(ConstantData.shareImageList);
            }
            // A new record's project can be chosen, so the drop-down arrow is shown.
            showArrow();
        }
        // AddtagView gets the current label text and the edit flag; its result under request 100
        // with result 10 replaces the label with the returned tags.
        txtTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    Intent i = new Intent(NewFIleAndPhotoActivity.this, AddtagView.class);
                    i.putExtra("tags", txtTags.getText().toString());
                    i.putExtra("isEdit", isEdit);
                    startActivityForResult(i, 100);
                }
            }
        });
        editTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                // Only ACTION_DOWN opens the ClickTime window here. Returning false lets the view
                // still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onClick = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (onClick) {
                                onClick = false;
                            }
                        }
                    }, ClickTime);
                }
                return false;
            }
        });
        // Builds fileTypeList from the login data before the project picker is wired.
        projectSpiner();
        // ProrjectIncidentsDialog answers under request 200; on result 10, onActivityResult labels
        // the field with selectedProject's name. For a new record employeeData is null, so the
        // project extras throw and are skipped, and the dialog opens without them.
        txtProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    Intent intent = new Intent(NewFIleAndPhotoActivity.this, ProrjectIncidentsDialog.class);
                    intent.putExtra("whichScreen", "file_photos");
                    try {
                        intent.putExtra("projectId", employeeData.getProject_id());
                        intent.putExtra("projectName", employeeData.getProject_name());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivityForResult(intent, 200);
                }
            }
        });
        // Unlike the time field, any touch action here opens the ClickTime window, not just
        // ACTION_DOWN.
        editDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                onClick = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onClick) {
                            onClick = false;
                        }
                    }
                }, ClickTime);
                return false;
            }
        });
        setStartDateTimeField();
    }

    /**
     * Prepares startDatePickerDialog starting on today's date. Its callback writes the picked date
     * into editDate with dateFormatter. The picker's month is zero-based, as Calendar.set expects.
     */
    private void setStartDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        startDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                editDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar
                .get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Sends an add_files request built from the form fields, with imageUploadList as JSON
     * attachments. On success it merges the returned tags into the tag cache, shows the server
     * message and hands the new record to AddResponseOnLocalData, which switches the screen to
     * view mode.
     */
    public void AddNewEmployee(String imageNames) {
        startprogressdialog();
        String desc = editdesc.getText().toString().trim();
        String file_name = editFilename.getText().toString().trim();
        String company_id = loginUserData.getCompany_id();
        String prejectSElectId = "";
        if (selectedProject != null) {
            prejectSElectId = selectedProject.getId();
        }
        try {
            // A project id of "0" or empty is sent as an empty string, meaning no project; an
            // exception here, such as from a null id, also falls back to empty.
            if (prejectSElectId.equalsIgnoreCase("0") || prejectSElectId.equalsIgnoreCase("")) {
                prejectSElectId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            prejectSElectId = "";
        }
        HashMap<String, String> add_employee_params = new HashMap<>();
        add_employee_params.put("op", "add_files");
        add_employee_params.put("notes", desc);
        add_employee_params.put("project_id", prejectSElectId);
        add_employee_params.put("file_name", file_name);
        add_employee_params.put("company_id", company_id);
        add_employee_params.put("user_id", loginUserData.getUser_id());
        // The displayed date is converted from serverDateFormate by the shared helper; the time
        // goes as the displayed 12-hour text, for example "2:05 PM".
        add_employee_params.put("date_added", ConstantData.convvertDateTommddyyyy(serverDateFormate, editDate.getText().toString()));
        add_employee_params.put("time_added", editTime.getText().toString());
        add_employee_params.put("file_tags", txtTags.getText().toString());
        add_employee_params.put("curr_time", ConstantData.GetCurruntTDateAndTime());
        // Extras absent from a non-null launch bundle arrive as null and are left out. A null
        // module_id marks the upload as a static folder ("1"); otherwise the module id is sent
        // with "0".
        if (folder_id != null) {
            add_employee_params.put("folder_id", folder_id);
        }
        if (module_id != null) {
            add_employee_params.put("upload_file_module_id", module_id);
            add_employee_params.put("static_folder", "0");
        } else {
            add_employee_params.put("static_folder", "1");
        }
        ArrayList<JsonObject> imageList = ConstantData.getImageJsonObject(imageUploadList);
        mAPIService.add_file(add_employee_params, imageList).enqueue(new retrofit2.Callback<FileAndPhotosUpdateResponce>() {
            @Override
            public void onResponse(Call<FileAndPhotosUpdateResponce> call, Response<FileAndPhotosUpdateResponce> response) {
                stopprogressdialog();
                // A response that is not successful at the HTTP level only closes the progress
                // dialog, with no message shown.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        try {
                            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_add);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Tags the server created for this record are appended to the cache, which
                        // is created when empty, so later tag lookups can name them.
                        if (ConstantData.tagDataArrayList != null) {
                            ConstantData.tagDataArrayList.addAll(response.body().getTags());
                        } else {
                            ConstantData.tagDataArrayList = new ArrayList<>();
                            ConstantData.tagDataArrayList.addAll(response.body().getTags());
                        }
                        try {
                            Toast.makeText(NewFIleAndPhotoActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AddResponseOnLocalData(response.body().getData(), false);
                    } else {
                        ConstantData.alertMessage(NewFIleAndPhotoActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<FileAndPhotosUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewFIleAndPhotoActivity.this, t);
            }
        });
    }

    /**
     * Opens a 12-hour time picker at the current time and writes the pick with the same conversion
     * initView uses; for example 0:07 becomes "12:07 AM".
     */
    public void setEditIncidentTime() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(NewFIleAndPhotoActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String timeSet = "AM";
                if (selectedHour > 12) {
                    selectedHour -= 12;
                    timeSet = "PM";
                } else if (selectedHour == 0) {
                    selectedHour += 12;
                } else if (selectedHour == 12) {
                    timeSet = "PM";
                } else {
                    timeSet = "AM";
                }
                String min = "";
                if (selectedMinute < 10)
                    min = "0" + selectedMinute;
                else
                    min = String.valueOf(selectedMinute);
                // Append in a StringBuilder
                String aTime = new StringBuilder().append(selectedHour).append(':')
                        .append(min).append(" ").append(timeSet).toString();
                editTime.setText(aTime);
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    @Override
    public void onBackPressed() {
        // Once any save has succeeded, leaving returns result 10, the same code deleteContact
        // sets.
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
     * Set by AddResponseOnLocalData after a successful add or update.
     */
    boolean isApiCall = false;

    /**
     * Hands the saved record to updateView through ConstantData.filesAndPhotosData, which
     * updateView reads and clears. The button labels switch to Edit and Back, and isApiCall makes
     * a later back press return result 10.
     */
    public void AddResponseOnLocalData(FilesAndPhotosData incident, boolean isEdit) {
        isApiCall = true;
        ConstantData.filesAndPhotosData = incident;
        saveBtn.setText("Edit");
        cancel.setText("Back");
        updateView();
    }

    boolean istagApiCall = false;

    /**
     * Fetches the company's tag list for the logged-in user. On success it caches the list and
     * calls getTagSeleted again, which now finds the cache set and labels the record's tags.
     */
    public void getTagList() {
        istagApiCall = true;
        mAPIService.get_tag_categories("get_tag_categories",
                ConstantData.loginUserData.getData().getUser().getUser_id(),
                ConstantData.loginUserData.getData().getUser().getCompany_id()).enqueue(new retrofit2.Callback<TagResponce>() {
            @Override
            public void onResponse(Call<TagResponce> call, Response<TagResponce> response) {
                istagApiCall = false;
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        ConstantData.tagDataArrayList = response.body().getData();
                        getTagSeleted();
                    }
                }
            }

            @Override
            public void onFailure(Call<TagResponce> call, Throwable t) {
                ConstantData.ErrorMessage(NewFIleAndPhotoActivity.this, t);
            }
        });
    }


    /**
     * Sends update_file for employeeData's image id with the form fields; static_folder is always
     * "0". The attachments come from imageUploadList, which holds either the files just uploaded
     * or the existing file seeded by updateView.
     */
    public void editEmployee(String imageNames) {
        startprogressdialog();
        String file_name = editFilename.getText().toString().trim();
        String desc = editdesc.getText().toString().trim();
        String company_id = loginUserData.getCompany_id();
        String prejectSElectId = "";
        if (selectedProject != null) {
            prejectSElectId = selectedProject.getId();
        }
        // An empty selection keeps the record's own project id; "0" or empty is then sent as no
        // project.
        if (prejectSElectId.equalsIgnoreCase("")) {
            prejectSElectId = employeeData.getProject_id();
        }
        try {
            if (prejectSElectId.equalsIgnoreCase("0") || prejectSElectId.equalsIgnoreCase("")) {
                prejectSElectId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            prejectSElectId = "";
        }

        HashMap<String, String> add_employee_params = new HashMap<>();
        add_employee_params.put("op", "update_file");
        add_employee_params.put("notes", desc);
        add_employee_params.put("file_name", file_name);
        add_employee_params.put("project_id", prejectSElectId);
        add_employee_params.put("company_id", company_id);
        add_employee_params.put("user_id", loginUserData.getUser_id());
        add_employee_params.put("file_id", employeeData.getImage_id());
        add_employee_params.put("date_added", ConstantData.convvertDateTommddyyyy(serverDateFormate, editDate.getText().toString()));
        add_employee_params.put("time_added", editTime.getText().toString());
        add_employee_params.put("file_tags", txtTags.getText().toString());
        add_employee_params.put("curr_time", ConstantData.GetCurruntTDateAndTime());
        add_employee_params.put("static_folder", "0");
        if (imageNames.equalsIgnoreCase("")) {
            imageNames = employeeData.getFile_path();
        }
        ArrayList<JsonObject> imageList = ConstantData.getImageJsonObject(imageUploadList);
        mAPIService.add_file(add_employee_params, imageList).enqueue(new retrofit2.Callback<FileAndPhotosUpdateResponce>() {
            @Override
            public void onResponse(Call<FileAndPhotosUpdateResponce> call, Response<FileAndPhotosUpdateResponce> response) {
                stopprogressdialog();
                // Save is re-enabled on any response, successful or not.
                saveBtn.setClickable(true);
                saveBtn.setEnabled(true);
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        try {
                            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_Updated);
                            // Signals elsewhere in the app that dashboard data changed.
                            ConstantData.dashBordUpdate = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (ConstantData.tagDataArrayList != null) {
                            ConstantData.tagDataArrayList.addAll(response.body().getTags());
                        } else {
                            ConstantData.tagDataArrayList = new ArrayList<>();
                            ConstantData.tagDataArrayList.addAll(response.body().getTags());
                        }
                        try {
                            Toast.makeText(NewFIleAndPhotoActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AddResponseOnLocalData(response.body().getData(), false);
                    } else {
                        ConstantData.alertMessageDisplay(NewFIleAndPhotoActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<FileAndPhotosUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewFIleAndPhotoActivity.this, t);
            }
        });
    }

    /**
     * Refreshes loginUserData from the stored prefs, then rebuilds fileTypeList. A "Select File
     * Type" placeholder comes first, followed by every login type whose type is file_types, in
     * login order.
     */
    public void projectSpiner() {
        ConstantData.getData(NewFIleAndPhotoActivity.this);
        Gson gson = new Gson();
        try {
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<Types> types = ConstantData.loginUserData.getData().getTypes();
        fileTypeList = new ArrayList<>();
        Types type = new Types();
        type.setName("Select File Type");
        fileTypeList.add(type);
        for (int i = 0; i < types.size(); i++) {
            Types type1 = types.get(i);
            String name = type1.getType();
            if (name.equalsIgnoreCase("file_types")) {
                fileTypeList.add(type1);
            }
        }
    }

    /**
     * Asks only for read storage, under request 0; onRequestPermissionsResult opens the picker
     * once it is granted.
     */
    private void checkPermissionsAndOpenFilePicker() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSIONS_REQUEST_CODE);
        } else {
            openFilePicker();
        }
    }

    private void showError() {
        Toast.makeText(this, "Allow external storage reading", Toast.LENGTH_SHORT).show();
    }

    ArrayList<Types> fileTypeList = new ArrayList<>();

    /**
     * Request 0 checks only the first grant result. Requests 71 and 72 recheck every requested
     * permission, and any one missing shows the permission alert instead of opening the chooser or
     * camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                } else {
                    showError();
                }
                break;
            case 71:
                if (!hasPermissions(this, permissions)) {
                    ConstantData.alertPermission(this);
                } else {
                    createdialogboxbottom();
                }
                break;
            case 72:
                if (!hasPermissions(this, permissions)) {
                    ConstantData.alertPermission(this);
                } else {
                    takePhoto();
                }
                break;


        }
    }

    /**
     * Creates the list adapter on first use and refreshes it on later calls, then calls
     * setListViewHeightBasedOnChildren on list_item.
     */
    public void fileUploadeAdapter(ArrayList<FileUpload> yourUploadFilesList) {
        if (fileadapter == null) {
            fileadapter = new FileUploadAdapter(NewFIleAndPhotoActivity.this, yourUploadFilesList);
            list_item.setAdapter(fileadapter);
        } else {
            fileadapter.refresAdapter(yourUploadFilesList);
        }
        setListViewHeightBasedOnChildren(list_item);
    }

    /**
     * file_tags holds comma-separated tag ids. Each id is matched against the cached tags and the
     * matching names are joined with commas, so "3,7" with tags 3=A and 7=B gives "A,B". Ids with
     * no match are dropped, and a tag listed twice in the cache gives its name twice. With no
     * cache it fetches the tags first.
     */
    public void getTagSeleted() {
        try {
            String tag = employeeData.getFile_tags();
            String[] split = tag.split(",");
            if (ConstantData.tagDataArrayList != null) {
                String tagsName = "";
                for (int i = 0; i < split.length; i++) {
                    String tags = split[i].toLowerCase();
                    for (int j = 0; j < ConstantData.tagDataArrayList.size(); j++) {
                        TagData tagData = ConstantData.tagDataArrayList.get(j);
                        if (tags.equalsIgnoreCase(tagData.getTag_id())) {
                            if (tagsName.equalsIgnoreCase("")) {
                                tagsName = tagData.getName();
                            } else {
                                tagsName = tagsName + "," + tagData.getName();
                            }
                        }
                    }
                }
                txtTags.setText(tagsName);
            } else {
                getTagList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One or two categories are listed by name, separated by ", "; three or more show a count such
     * as "3 Selected", and none shows the placeholder. HashMap iteration order decides the order
     * of two names.
     */
    public void tagCategorySelected() {
        if (tagCategoryHashMap.size() != 0) {
            if (tagCategoryHashMap.size() <= 2) {
                String tag = "";
                for (String key : tagCategoryHashMap.keySet()) {
                    TagCategoryData tagCategoryData = tagCategoryHashMap.get(key);
                    if (tag.equalsIgnoreCase("")) {
                        tag = tagCategoryData.getName();
                    } else {
                        tag = tag + ", " + tagCategoryData.getName();
                    }
                }
                txtTags.setText(tag);
            } else {
                txtTags.setText(tagCategoryHashMap.size() + " Selected");
            }
        } else {
            txtTags.setText("No Tag Category Selected");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tag screen result: on result 10 the returned text replaces the label.
        if (requestCode == 100) {
            if (resultCode == 10) {
                String tags = data.getStringExtra("tags");
                txtTags.setText(tags);
            }
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Project screen result: on result 10 the label shows selectedProject's name.
        if (requestCode == 200) {
            if (resultCode == 10) {
                txtProject.setText("" + selectedProject.getProject_name());
            }
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Requests other than 90 and 700 go straight to the superclass. Requests 90 and 700 both
        // fall through to the result-code checks below, so a result of 700 or 900 is handled after
        // either one.
        if (requestCode != 90) {
            if (requestCode != 700) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
        } else if (resultCode == 102) {
            imageSelectArrayList = ConstantData.imageSelectArrayListZoom;
            ConstantData.imageSelectArrayListZoom = null;
            imageAdapter();
            try {
                if (imageSelectArrayList.get(imageSelectArrayList.size() - 1).isFiles()) {
                    int fileSourceID = ConstantData.fileTypeImage(imageSelectArrayList.get(imageSelectArrayList.size() - 1).getPath());
                    profilePic.setImageResource(fileSourceID);
                    profilePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    if (!imageSelectArrayList.get(imageSelectArrayList.size() - 1).isNew() && !imageSelectArrayList.get(imageSelectArrayList.size() - 1).getUrl().equalsIgnoreCase("")) {
                        Picasso.with(this).load(imageSelectArrayList.get(imageSelectArrayList.size() - 1).getUrl().replace("thumb/", "large/")).into(profilePic, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    } else {
                        if (!imageSelectArrayList.get(imageSelectArrayList.size() - 1).isDefault()) {
                            Picasso.with(this).load("file:///" + imageSelectArrayList.get(imageSelectArrayList.size() - 1).getPath()).into(profilePic, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Result 700 brings picked images back through ConstantData.imageSelectsArrayList. In edit
        // mode only the last picked item is kept as the single attachment; a new record gets the
        // non-image files set aside in fileType plus everything returned.
        if (resultCode == 700) {
            if (ConstantData.imageSelectsArrayList != null) {
                imageSelectArrayList = new ArrayList<>();
                imageSelectArrayList = fileType;
                try {
                    if (isEdit) {
                        imageSelectArrayList = new ArrayList<>();
                        imageSelectArrayList.add(ConstantData.imageSelectsArrayList.get(ConstantData.imageSelectsArrayList.size() - 1));
                    } else {
                        imageSelectArrayList.addAll(ConstantData.imageSelectsArrayList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ConstantData.imageSelectsArrayList = null;
                imageAdapter();
            }
        } else if (resultCode == 900) {
            setResult(10);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    boolean isProjectApiCall = false;

    /**
     * Fetches the company's projects with the default filter and caches them in
     * ConstantData.projectAllList and allProjects, then reruns selectProject. A failed or
     * unsuccessful call leaves the cache unset, so the next selectProject fetches again.
     */
    public void getAllProjectList() {
        isProjectApiCall = true;
        mAPIService.get_Allprojects("get_projects",
                ConstantData.loginUserData.getData().getUser().getCompany_id(),
                ConstantData.loginUserData.getData().getUser().getUser_id(),
                "1", ConstantData.getDefaultProjectFilter()).enqueue(new retrofit2.Callback<ProjectResponce>() {
            @Override
            public void onResponse(Call<ProjectResponce> call, Response<ProjectResponce> response) {
                isProjectApiCall = false;
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        ConstantData.projectAllList = response.body().getData();
                        allProjects = ConstantData.projectAllList;
                        selectProject();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProjectResponce> call, Throwable t) {
                ConstantData.ErrorMessage(NewFIleAndPhotoActivity.this, t);
            }
        });
    }

    /**
     * Same fetch, ending in selectProjectName so an id-only project extra still gets its name
     * shown.
     */
    public void getAllProjectListName(String id) {
        try {
            isProjectApiCall = true;
            mAPIService.get_Allprojects("get_projects",
                    ConstantData.loginUserData.getData().getUser().getCompany_id(),
                    ConstantData.loginUserData.getData().getUser().getUser_id(),
                    "1", ConstantData.getDefaultProjectFilter()).enqueue(new retrofit2.Callback<ProjectResponce>() {
                @Override
                public void onResponse(Call<ProjectResponce> call, Response<ProjectResponce> response) {
                    isProjectApiCall = false;
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            ConstantData.projectAllList = response.body().getData();
                            allProjects = ConstantData.projectAllList;
                            selectProjectName(id);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProjectResponce> call, Throwable t) {
                    ConstantData.ErrorMessage(NewFIleAndPhotoActivity.this, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList<ProjectData> newProject = new ArrayList<>();
    ArrayList<ProjectData> allProjects = new ArrayList<>();
    ArrayList<Employee> allEmployee = new ArrayList<>();

    /**
     * Loads directory entries of type "2" with an empty group and service filter and status "0",
     * storing them in ConstantData.employeesAllList and allEmployee.
     */
    public void getEmployeeList() {
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add("2");
        ArrayList<JsonObject> showMatchList = new ArrayList<>();
        JsonObject groupFilterObject = new JsonObject();
        groupFilterObject.addProperty("group", "");
        groupFilterObject.addProperty("service", "");
        groupFilterObject.addProperty("status", "0");
        showMatchList.add(groupFilterObject);
        mAPIService.getAlldirectories("get_directories",
                typeList, showMatchList,
                ConstantData.loginUserData.getData().getUser().getCompany_id(),
                ConstantData.loginUserData.getData().getUser().getUser_id()).enqueue(new retrofit2.Callback<EmployeeData>() {
            @Override
            public void onResponse(Call<EmployeeData> call, Response<EmployeeData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        ConstantData.employeesAllList = response.body().getData();
                        allEmployee = response.body().getData();
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeeData> call, Throwable t) {
                ConstantData.ErrorMessage(NewFIleAndPhotoActivity.this, t);
            }
        });
    }

    /**
     * Uploads one variant of an attachment to S3 under the bucket folder, user id, module key,
     * then the variant folder (thumb, large or file) and the name. Images are decoded and
     * re-encoded through the thumb or large resize helper into a preview file first; documents go
     * up as they are. The put runs on its own thread, and the main thread then counts the
     * completion and sends the save after the last one.
     */
    public void imageUpload(final ImageSelect imageSelect, final int arrayPosition, final String imageTyep, final String resiseImagePath) {
        String filePth = "";
        try {
            // The URL this variant would get, used only to skip a variant already recorded in
            // imageCheck; if building it throws, it stays empty.
            filePth = ConstantData.s3BucketUrl() +
                    BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + imageTyep +
                    "/" + resiseImagePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!imageCheck.containsKey(filePth)) {
            File file;
            if (imageTyep.equalsIgnoreCase("thumb")) {
                Bitmap bitmap = null;
                bitmap = BitmapFactory.decodeFile(imageSelect.getPath());
                bitmap = ConstantData.saveThumbBitmap(bitmap, imageSelect.getPath(), NewFIleAndPhotoActivity.this);
                file = ConstantData.savePreviewBitmap(bitmap, NewFIleAndPhotoActivity.this);
            } else if (imageTyep.equalsIgnoreCase("file")) {
                file = new File(imageSelect.getPath());
            } else {
                Bitmap bitmap = null;
                bitmap = BitmapFactory.decodeFile(imageSelect.getPath());
                bitmap = ConstantData.saveLargeBitmap(bitmap, imageSelect.getPath(), NewFIleAndPhotoActivity.this);
                file = ConstantData.savePreviewBitmap(bitmap, NewFIleAndPhotoActivity.this);
            }
            // Credentials come from the bucket info in the login data.
            String keyID = ConstantData.loginUserData.getData().getAws_bucket_info().getKey();
            String accessKey = ConstantData.loginUserData.getData().getAws_bucket_info().getSecret();
            BasicAWSCredentials credentials = new BasicAWSCredentials(keyID, accessKey);
            AmazonS3 s3 = new AmazonS3Client(credentials); // this upload's own client, set up before its thread runs
            s3.setRegion(Region.getRegion(Regions.DEFAULT_REGION));
            // An empty S3_ENDPOINT keeps the SDK's default endpoint for the region.
            if (!BuildConfig.S3_ENDPOINT.isEmpty()) s3.setEndpoint(BuildConfig.S3_ENDPOINT);
            ObjectMetadata objectMetadata = new ObjectMetadata();
            // Content-Disposition attachment tells browsers to download the object rather than
            // display it inline.
            objectMetadata.setContentDisposition("attachment");
            // Copied into a local that is effectively final so the anonymous Runnable can capture
            // it.
            File finalFile = file;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String imageUrl; // this upload's own url: the uploads run on several threads at once
                    boolean failed = false;
                    try {
                        if (finalFile != null) {
                            PutObjectRequest objectRequest = null;
                            String resiseImagePath1 = "";
                            // The existence check and the put use the same key, so an unused name
                            // is uploaded as given.
                            if (!s3.doesObjectExist(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + imageTyep + "/" + resiseImagePath)) {
                                try {
                                    objectRequest = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + imageTyep + "/" + resiseImagePath, finalFile);
                                } catch (AmazonClientException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Name already taken in the bucket: add a free numeric suffix before the extension
                                String ext = resiseImagePath.substring(resiseImagePath.lastIndexOf("."));
                                // The suffix counts up from 1 until a free key is found, so
                                // photo.jpg becomes photo_1.jpg, then photo_2.jpg, and so on. A
                                // name without a dot makes lastIndexOf return -1 and substring
                                // throw, and the catch below marks this upload as failed.
                                int suffix = 0;
                                do {
                                    suffix++;
                                    resiseImagePath1 = resiseImagePath.substring(0, resiseImagePath.lastIndexOf(".")) + "_" + suffix + ext;
                                } while (s3.doesObjectExist(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + imageTyep + "/" + resiseImagePath1));
                                try {
                                    objectRequest = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + imageTyep + "/" + resiseImagePath1, finalFile);
                                } catch (AmazonClientException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Public-read lets the stored URL be loaded directly, for example by
                            // Picasso in updateView.
                            objectRequest.setCannedAcl(CannedAccessControlList.PublicRead);
                            objectRequest.setMetadata(objectMetadata);
                            s3.putObject(objectRequest);
                            // The URL is built from whichever key was actually written, suffixed
                            // or not.
                            if (resiseImagePath1.equalsIgnoreCase("")) {
                                imageUrl = ConstantData.s3BucketUrl() +
                                        BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + imageTyep + "/" + resiseImagePath;
                            } else {
                                imageUrl = ConstantData.s3BucketUrl() +
                                        BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + imageTyep + "/" + resiseImagePath1;
                            }
                            // Locks on the activity because several upload threads add to
                            // imageCheck and imageUploadList at the same time.
                            synchronized (NewFIleAndPhotoActivity.this) {
                            if (!imageCheck.containsKey(imageUrl)) {
                                imageCheck.put(imageUrl, imageUrl);
                                // Only thumb and file variants go into imageUploadList, so an
                                // image contributes one entry holding its thumb URL; the large
                                // copy is uploaded but not listed.
                                if (imageTyep.equalsIgnoreCase("thumb")) {
                                    imageSelect.setUrl(imageUrl);
                                    imageSelect.setUploaded(true);
                                    imageUploadList.add(imageSelect);
                                } else if (imageTyep.equalsIgnoreCase("file")) {
                                    imageSelect.setUrl(imageUrl);
                                    imageSelect.setUploaded(true);
                                    imageUploadList.add(imageSelect);
                                }
                            }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                    }
                    final boolean uploadFailed = failed;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fileUploade++; // counted on the main thread: the uploads finish on several threads
                            if (uploadFailed) uploadError = true;
                            // For example, one new image and one new document give totalUploadSize
                            // 3, and the save fires on the third completion.
                            if (totalUploadSize == fileUploade) {
                                if (uploadeAndSave) {
                                    uploadeAndSave = false;
                                    ProgressDlg.closeprocess(NewFIleAndPhotoActivity.this);
                                    // Any failed put cancels the save. Entries in imageUploadList
                                    // are marked not uploaded and imageCheck is cleared, so the
                                    // next Save uploads every variant again.
                                    if (uploadError) {
                                        for (ImageSelect uploaded : imageUploadList) uploaded.setUploaded(false);
                                        imageCheck.clear();
                                        Toast.makeText(NewFIleAndPhotoActivity.this, "Upload failed. Please try again.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    startprogressdialog();
                                    if (isEdit) {
                                        deleteContact("");
                                        AddNewEmployee(ConstantData.arraylistToArray(imageUploadList));
                                    } else {
                                        AddNewEmployee(ConstantData.arraylistToArray(imageUploadList));
                                    }
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Recomputes totalUploadSize and returns it: each undeleted entry not yet uploaded adds 1 if
     * it is a document and 2 if it is an image. For example, two new photos and one new document
     * give 5. The Cancel button also uses it to detect pending attachments.
     */
    public int uploadSize() {
        totalUploadSize = 0;
        ArrayList<ImageSelect> imageUploadSelectArrayList = new ArrayList<>();
        for (int i = 0; i < imageSelectArrayList.size(); i++) {
            if (!imageSelectArrayList.get(i).isDeleted()) {
                imageUploadSelectArrayList.add(imageSelectArrayList.get(i));
                if (!imageSelectArrayList.get(i).isUploaded()) {
                    // Files need one upload, images two (thumb and large)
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
     * Starting point of a save that has attachments. With nothing left to upload it sends the
     * request at once; otherwise it resets the run's bookkeeping and starts one imageUpload per
     * variant, leaving the request to the completion handler.
     */
    public void uploadFIleToserver() {
        if (uploadSize() == 0) {
            // Closes the "Uploading..." dialog opened by the Save tap before the regular progress
            // dialog replaces it.
            ProgressDlg.closeprocess(NewFIleAndPhotoActivity.this);
            startprogressdialog();
            if (isEdit) {
                editEmployee(ConstantData.arraylistToArray(imageUploadList));
            } else {
                AddNewEmployee(ConstantData.arraylistToArray(imageUploadList));
            }
        } else {
            // The list and counters are reset before any thread starts, so this run's uploads are
            // counted from zero.
            imageUploadList = new ArrayList<>();
            fileUploade = 0;
            uploadError = false;
            uploadSize();
            // The completion handler sends the save only while this flag is set and clears it when
            // it fires, so one run leads to one request.
            uploadeAndSave = true;
            ArrayList<ImageSelect> imageUploadSelectArrayList = new ArrayList<>();
            for (int i = 0; i < imageSelectArrayList.size(); i++) {
                if (!imageSelectArrayList.get(i).isDeleted()) {
                    imageUploadSelectArrayList.add(imageSelectArrayList.get(i));
                    if (!imageSelectArrayList.get(i).isUploaded()) {
                        if (imageSelectArrayList.get(i).isFiles()) {
                            File file = new File(imageSelectArrayList.get(i).getPath());
                            // Documents go up under a name from getFileName, built from the file's
                            // own name.
                            String resiseImagePath = ConstantData.getFileName(true, file.getName());
                            imageUpload(imageSelectArrayList.get(i), i, "file", resiseImagePath);
                        } else {
                            // Both image variants share the entry's name under different folders;
                            // this is why swapping thumb/ for large/ in a URL finds the full-size
                            // copy.
                            String resiseImagePath = imageSelectArrayList.get(i).getImageName();
                            imageUpload(imageSelectArrayList.get(i), i, "thumb", resiseImagePath);
                            imageUpload(imageSelectArrayList.get(i), i, "large", resiseImagePath);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes the record by employeeData's image id. On success the screen closes with result 10;
     * a server refusal shows its message and the screen stays open.
     */
    public void deleteContact(String imageNames) {
        startprogressdialog();
        mAPIService.delete_image_photo("delete_file", employeeData.getImage_id(), ConstantData.loginUserData.getData().getUser().getCompany_id(),
                ConstantData.loginUserData.getData().getUser().getUser_id()).enqueue(new retrofit2.Callback<ContactResponce>() {
            @Override
            public void onResponse(Call<ContactResponce> call, Response<ContactResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        setResult(10); // the grid reloads on 10, as after a save
                        finish();
                    } else {
                        ConstantData.alertMessage(NewFIleAndPhotoActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ContactResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewFIleAndPhotoActivity.this, t);
            }
        });
    }

    TextView noAccessMsg;
    /**
     * Null until the first imageAdapter call and replaced by each later one; the
     * notifyDataSetChanged calls on it are wrapped in try blocks.
     */
    ImageSliderNewFileAndPhotoAdapter horizontalListAdapter;

    /**
     * Adds a local path as a new attachment with no URL, named after the last path segment, then
     * redraws the grid.
     */
    public void addNewImage(String path) {
        ImageSelect imageSelect = new ImageSelect();
        imageSelect.setDeleted(false);
        imageSelect.setUrl("");
        imageSelect.setNew(true);
        imageSelect.setPath(path);
        imageSelect.setImageName(path.substring(path.lastIndexOf("/") + 1));
        imageSelectArrayList.add(imageSelect);
        imageAdapter();
    }

    /**
     * Rebuilds the grid from scratch with a new adapter over only the undeleted entries, four
     * columns wide. For a new record the grid hides when empty; in edit mode its visibility is
     * left as initView set it.
     */
    public void imageAdapter() {
        try {
            ArrayList<ImageSelect> updateImageArrayList = new ArrayList<>();
            for (int i = 0; i < imageSelectArrayList.size(); i++) {
                if (!imageSelectArrayList.get(i).isDeleted()) {
                    updateImageArrayList.add(imageSelectArrayList.get(i));
                }
            }
            if (!isEdit) {
                if (updateImageArrayList.size() > 0) {
                    recycleListView.setVisibility(View.VISIBLE);
                } else {
                    recycleListView.setVisibility(View.GONE);
                }
            }
            GridLayoutManager horizontal_layout = new GridLayoutManager(NewFIleAndPhotoActivity.this, 4, RecyclerView.VERTICAL, false);
            recycleListView.setLayoutManager(horizontal_layout);
            recycleListView.setNestedScrollingEnabled(true);
            horizontalListAdapter = new ImageSliderNewFileAndPhotoAdapter(this, updateImageArrayList);
            recycleListView.setHasFixedSize(true);
            recycleListView.setAdapter(horizontalListAdapter);
            recycleListView.setNestedScrollingEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bottom chooser with gallery, camera and cancel buttons on a transparent, untitled dialog. A
     * failure to show it is logged and ignored.
     */
    private void createdialogboxbottom() {
        final Dialog dialog = new Dialog(NewFIleAndPhotoActivity.this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_picture_dialog);

        Button buttonfromgllery = (Button) dialog.findViewById(R.id.buttonfromgllery);
        Button buttonwithcamera = (Button) dialog.findViewById(R.id.buttonwithcamera);
        Button buttoncancel = (Button) dialog.findViewById(R.id.buttoncancel);

        buttonfromgllery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openFilePicker();
            }
        });

        // Splits the current attachments: non-image files are kept aside in fileType, and images
        // go to the camera screen through ConstantData.imageSelectsArrayList. On result 700 the
        // two groups are joined again.
        buttonwithcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                fileType = new ArrayList<>();
                ArrayList<ImageSelect> images = new ArrayList<>();
                for (int i = 0; i < imageSelectArrayList.size(); i++) {
                    boolean isimage = ConstantData.isImage(ConstantData.getExtension(imageSelectArrayList.get(i).getPath()));
                    if (!isimage) {
                        fileType.add(imageSelectArrayList.get(i));
                    } else {
                        images.add(imageSelectArrayList.get(i));
                    }
                }
                ConstantData.imageSelectsArrayList = images;
                Intent intent = new Intent(NewFIleAndPhotoActivity.this, MultiPhotoSelectActivity_post.class);
                startActivityForResult(intent, 700);
            }
        });

        buttoncancel.setOnClickListener(new View.OnClickListener() {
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
     * Non-image attachments held aside while the camera screen is open; onActivityResult puts them
     * back in front of the returned images.
     */
    ArrayList<ImageSelect> fileType = new ArrayList<>();

    /**
     * Opens a file picker rooted at /mnt with no extension filter; the chosen paths become new
     * attachments in onSelectedFilePaths.
     */
    public void openFilePicker() {
        DialogProperties properties = new DialogProperties();
        FilePickerDialog dialog = new FilePickerDialog(NewFIleAndPhotoActivity.this, properties);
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
                // Images are resized into a new file whose path replaces the chosen one, and other
                // files keep their path. Each entry is new, marked as from the gallery, and named
                // by getFileName.
                for (String selectedPath : files) {
                    File file = new File(selectedPath);
                    boolean isFile = false;
                    String type = ConstantData.getExtension(selectedPath);
                    isFile = !ConstantData.isImage(type);
                    if (!isFile) {
                        Bitmap bitmap = null;
                        bitmap = BitmapFactory.decodeFile(selectedPath, new BitmapFactory.Options());
                        file = ConstantData.resizeBitmap(selectedPath, NewFIleAndPhotoActivity.this);
                        selectedPath = file.getAbsolutePath();
                    }
                    ImageSelect imageSelect = new ImageSelect();
                    imageSelect.setDeleted(false);
                    imageSelect.setUrl("");
                    imageSelect.setFiles(isFile);
                    imageSelect.setNew(true);
                    // Position is one past the current size, and the size grows with each add;
                    // starting from 3 entries, two picks get positions 4 and 5.
                    imageSelect.setPosition(imageSelectArrayList.size() + 1);
                    imageSelect.setGallary(true);
                    imageSelect.setPath(selectedPath);
                    String imageName = ConstantData.getFileName(isFile, selectedPath.substring(selectedPath.lastIndexOf("/") + 1));
                    imageSelect.setImageName(imageName);
                    Log.d("filename", "filename" + imageName);
                    imageSelectArrayList.add(imageSelect);
                }
                imageAdapter();
            }
        });
        dialog.show();
    }

    /**
     * Same conversion as the picker callback, for paths shared from another app. The shared list
     * is cleared afterwards, so initView does not add it again.
     */
    public void GetFileFromOtherApp(ArrayList<String> files) {
        for (String selectedPath : files) {
            File file = new File(selectedPath);
            boolean isFile = false;
            String type = ConstantData.getExtension(selectedPath);
            isFile = !ConstantData.isImage(type);
            if (!isFile) {
                Bitmap bitmap = null;
                bitmap = BitmapFactory.decodeFile(selectedPath, new BitmapFactory.Options());
                file = ConstantData.resizeBitmap(selectedPath, NewFIleAndPhotoActivity.this);
                selectedPath = file.getAbsolutePath();
            }
            ImageSelect imageSelect = new ImageSelect();
            imageSelect.setDeleted(false);
            imageSelect.setUrl("");
            imageSelect.setFiles(isFile);
            imageSelect.setNew(true);
            imageSelect.setPosition(imageSelectArrayList.size() + 1);
            imageSelect.setGallary(true);
            imageSelect.setPath(selectedPath);
            imageSelect.setImageName(ConstantData.getFileName(isFile, selectedPath.substring(selectedPath.lastIndexOf("/") + 1)));
            imageSelectArrayList.add(imageSelect);
        }
        imageAdapter();
        try {
            ConstantData.shareImageList = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the drop-down arrow from the project label while the project cannot be changed.
     */
    public void hideArrow() {
        txtProject.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Shows the drop-down arrow on the project label when the project can be chosen.
     */
    public void showArrow() {
        txtProject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
    }
}
