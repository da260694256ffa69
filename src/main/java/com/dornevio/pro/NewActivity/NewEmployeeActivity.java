/*
 * Shows one employee record and lets the user create it or, after an Edit tap, change it, sending
 * the form to the server through the shared APIService while listing the employee's certificates
 * below it. Launch extras pick the mode: in edit mode the record comes from a detail request by
 * directory_id or from the ConstantData.employeeData hand-off slot, and updateView renders it
 * read-only. Saving first uploads any newly picked profile picture to S3, full size and then
 * thumbnail, and only then calls AddNewEmployee or editEmployee. The returned record goes back
 * through AddResponseOnLocalData into updateView, while flags such as canSave, isEdit, isthumb and
 * profileimagebitmap carry state between listeners, upload threads and network callbacks.
 */
package com.dornevio.pro.NewActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.github.reinaldoarrosi.maskededittext.MaskedEditText;
import com.google.gson.Gson;
import com.dornevio.pro.Activity.EmployeeWriteUpActivity;
import com.dornevio.pro.Activity.IncidentsActivity;
import com.dornevio.pro.Activity.SaftymeetingActivity;
import com.dornevio.pro.Adepter.EmployeeCertificateAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.AddCertificate;
import com.dornevio.pro.DialogActivity.DialogAdapter;
import com.dornevio.pro.Model.EmployeResponce;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.EmployeeCertificateData;
import com.dornevio.pro.Model.EmployeeCertificateResponse;
import com.dornevio.pro.Model.GroupsData;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.Modules;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.dornevio.pro.Utility.ProgressDlg;
import com.safetymeetingpro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Relies on members inherited from BaseActivity or its supertypes: context, activity, isBaseOpen,
 * getModule, startprogressdialog, stopprogressdialog and setListViewHeightBasedOnChildren. The
 * order of steps in onCreate matters because initView reads isEdit, menuModule and loginUserData,
 * so those are set before it runs.
 */
public class NewEmployeeActivity extends BaseActivity {
    /**
     * Type codes for getOutputMediaFile: 1 yields an IMG_ name ending in .png, 2 a VID_ name
     * ending in .mp4, and any other value yields null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int FILE_PICKER_REQUEST_CODE = 45;

    /**
     * Built in initView from the company date pattern; it stays null if
     * ConstantData.getDateFormate or the SimpleDateFormat constructor throws.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * MediaStore content URI created in takePicture before the camera is launched; the camera app
     * writes the full-size photo there and onActivityResult case 1 reads it back, so it must hold
     * the same value until that result arrives.
     */
    private Uri fileUri;
    /**
     * Retrofit service obtained once in onCreate; every server call on this screen, from the
     * detail fetch to the certificate calls and both save methods, goes through it.
     */
    private APIService mAPIService;

    TextView noAccessMsg, editLastEdited, saveBtn, cancel, textTitle, txtStatus, SafetyMeetingsBtn, writeUpBtn, incidentsBtn;
    EditText editFname, editLname, editTitle, editEmail;
    private EditText editEmergencyContact, editRelationship;
    private Spinner spinnerStatus;
    ImageView profilePic, addCertificate;
    ProgressBar progressBarImage;
    LinearLayout certificateLayout, layoutHeader;
    RelativeLayout layoutReaining;
    ListView certificateList;
    EmployeeCertificateAdapter contactAdapter;
    MaskedEditText EditCell, editPhone;
    private MaskedEditText EditEmergencyPhone;
    //AWS
    AmazonS3 s3;
    //Model
    User loginUserData;
    /**
     * Permission entry for the employees module: can_write decides whether Save is shown,
     * has_company_access picks the long or short no-access message, getModule_key is one segment
     * of each S3 object key, and getModule_name labels the tracking event after a save.
     */
    Modules menuModule;

    /**
     * Record currently shown. It stays null on a new form until the create call succeeds, and the
     * add-certificate listener uses that null to decide whether the employee must be saved first.
     */
    Employee employeeData;
    /**
     * Replaced wholesale by each successful getContact response and then handed to a freshly built
     * adapter.
     */
    ArrayList<EmployeeCertificateData> employeeCertificateDataArrayList = new ArrayList<>();

    //Other
    public boolean canSave = false;
    /**
     * The cancel handler walks this map and joins the group_id of every entry into a
     * comma-separated string.
     */
    public HashMap<String, GroupsData> groupHashMap = new HashMap<>();
    /**
     * Collects ImageSelect entries whose thumb or file upload succeeded in the four-argument
     * imageUpload; every 2xx save response resets it to a new empty list.
     */
    public ArrayList<ImageSelect> imageUploadList = new ArrayList<>();
    ArrayList<GroupsData> titleList = new ArrayList<>();
    ArrayList<String> statusArray = new ArrayList<>();
    /**
     * Date pattern for display; it starts as "MM/dd/yyyy", is replaced by the company setting when
     * present, and is then mapped through ConstantData.getDateFormate in initView.
     */
    String serverDateFormate = "";
    /**
     * Comes from the launch extras and is forced to true by updateView, so once a new employee has
     * been created, later saves go through editEmployee instead of AddNewEmployee.
     */
    boolean isEdit = false;
    int position = 0;
    boolean isDirectory = false;

    /**
     * Profile picture URL sent as the image field on save. updateView loads it from the record,
     * and the two-pass upload overwrites it twice, first with the full key and then with the thumb
     * key, so the thumbnail URL is the one that gets saved.
     */
    String imageUrl = "";
    /**
     * False while the full-size picture uploads and true while the thumbnail uploads; the upload's
     * UI-thread callback reads it to decide whether to start the thumbnail pass or go on to the
     * save call.
     */
    boolean isthumb = false;
    /**
     * One name reused for both upload passes, so the full and thumb objects differ only in the
     * imageType folder of their keys.
     */
    String filePath = "";
    /**
     * Set after any successful create or update, so that onBackPressed reports result code 10 to
     * the launching screen.
     */
    boolean isApiCall = false;
    /**
     * Picture picked or captured but not yet uploaded. While it is non-null, Save uploads it
     * before saving and cancel treats the form as changed; it is cleared after the thumbnail
     * upload succeeds.
     */
    Bitmap profileimagebitmap = null;
    /**
     * Progress counters for the four-argument imageUpload: fileUploade grows by one for each
     * finished upload, successful or not, and the save runs once it equals totalUploadSize while
     * uploadeAndSave is set.
     */
    int fileUploade = 0, totalUploadSize = 0;
    boolean uploadeAndSave = false;
    String photoUrl = "";
    /**
     * Set when add-certificate is tapped before the employee exists; updateView clears it and
     * opens AddCertificate once the record has been created.
     */
    boolean isClickCertifications = false;
    //Permission
    static boolean isCameraPermission, isGalleryPermission1, isGalleryPermission2;
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    ArrayList<ImageSelect> fileType = new ArrayList<>();

    /**
     * Builds a timestamped path in a fixed folder under external storage, creating the folder
     * first if needed. Example: type 1 at a moment formatted as yyyyMMdd_HHmmss gives IMG_
     * followed by that stamp and .png. Only the File object is returned; no file is written to
     * disk here.
     */
    private static File getOutputMediaFile(int type) {
        File rootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Safety Pro/Images");

        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(rootFile, "/" + "IMG_" + timeStamp + ".png");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(rootFile, "/" + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Sets up, in this order, the stored data, the parsed login, the date pattern, the module
     * permissions and the launch extras, all of which initView reads. It then wires the Save and
     * cancel buttons and picks the upload file name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_employee_activity);
        ConstantData.getData(NewEmployeeActivity.this);
        context = NewEmployeeActivity.this;

        Gson gson = new Gson();
        try {
            // A parse failure is only logged, and whatever ConstantData.loginUserData already held
            // stays in place.
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback pattern kept when the settings chain below throws, for example when the login
        // carries no settings.
        serverDateFormate = "MM/dd/yyyy";
        try {
            serverDateFormate = ConstantData.loginUserData.getData().getSettings().getDATE_FORMAT();
        } catch (Exception e) {
            e.printStackTrace();
        }

        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();

        try {
            menuModule = getModule(ConstantData.employees);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = getIntent().getExtras();
        // Each extra is read in its own try, so a missing extras Bundle, which makes the call
        // throw, leaves that field at its default of false or 0.
        try {
            isEdit = bundle.getBoolean("isEdit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isDirectory = bundle.getBoolean("isDirectory");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            position = bundle.getInt("position");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must follow the extras reads, since initView branches on isEdit to fetch or render the
        // record.
        initView();

        menuModule = getModule(ConstantData.employees);
        // Save stays visible only when can_write equals "1", ignoring case; any other value hides
        // it.
        if (menuModule.getCan_write().equalsIgnoreCase("1")) {
            saveBtn.setVisibility(View.VISIBLE);
        } else {
            saveBtn.setVisibility(View.GONE);
        }
        // From API 23 onward permissions are granted at run time, so the current grants are
        // checked; on older versions they are granted at install and all three flags are simply
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            get_all_permission();
        } else {
            isCameraPermission = true;
            isGalleryPermission1 = true;
            isGalleryPermission2 = true;
        }

        // Save does double duty. In edit mode the first tap (canSave still false) only unlocks the
        // form, relabels both buttons and refreshes the certificate rows. Later taps validate the
        // first and last name, then either upload a pending picture, which chains into the save,
        // or save directly.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit && !canSave) {
                    canSave = true;
                    cancel.setText("Cancel");
                    saveBtn.setText("Save");
                    try {
                        // contactAdapter is null until the first certificate list arrives, and the
                        // resulting exception is only logged.
                        contactAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setEnable();
                    return;
                }

                // Only the first and last name are required; both are checked after trimming, so
                // whitespace alone counts as empty.
                if (editFname.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(NewEmployeeActivity.this, "Please enter first name.", Toast.LENGTH_SHORT).show();
                } else if (editLname.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(NewEmployeeActivity.this, "Please enter last name.", Toast.LENGTH_SHORT).show();
                } else {
                    if(isEdit){
                        // A pending picture is uploaded first with the "Uploading..." dialog
                        // shown; the imageUpload callbacks close it and then call editEmployee or
                        // AddNewEmployee, so no save call is made on this path.
                        if (profileimagebitmap!=null){
                            ProgressDlg.showProcess(NewEmployeeActivity.this,"Uploading...");
                            Handler handler  = new Handler();
                            // The Handler is bound to the main looper, so after 300 ms imageUpload
                            // runs on the UI thread; it prepares the file there and does the
                            // network put on its own thread.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imageUpload("full",filePath);
                                }
                            },300);
                        }else {
                            startprogressdialog();
                            editEmployee();
                        }
                    }else {
                        // Same chain as in edit mode; imageUpload checks isEdit after the
                        // thumbnail pass and ends in AddNewEmployee here.
                        if (profileimagebitmap!=null){
                            ProgressDlg.showProcess(NewEmployeeActivity.this,"Uploading...");
                            Handler handler  = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imageUpload("full",filePath);
                                }
                            },300);
                        }else {
                            startprogressdialog();
                            AddNewEmployee();
                        }
                    }
                }


            }
        });


        // Back leaves at once when the form is locked. While editing, it compares the form with
        // the loaded record and asks whether to save only if something differs or a new picture is
        // pending; otherwise it leaves.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSave) {
                    String group_ids = "";
                    Iterator itr = groupHashMap.keySet().iterator();
                    while (itr.hasNext()) {
                        Object key = itr.next();
                        GroupsData myclass = groupHashMap.get(key);
                        if (group_ids.equalsIgnoreCase("")) {
                            group_ids = myclass.getGroup_id();
                        } else {
                            group_ids = group_ids + "," + myclass.getGroup_id();
                        }
                    }

                    Gson gson = new Gson();
                    // Serializing and parsing back gives an independent Employee, so the setters
                    // below leave employeeData untouched and the two JSON strings can be compared.
                    Employee employeeData2 = gson.fromJson( gson.toJson(employeeData), Employee.class);

                    try {
                        employeeData2.setFirst_name(editFname.getText().toString().trim());
                        employeeData2.setLast_name(editLname.getText().toString().trim());
                        employeeData2.setCell(EditCell.getText().toString().trim());
                        employeeData2.setPhone(editPhone.getText().toString().trim());
                        employeeData2.setEmail(editEmail.getText().toString().trim());
                        employeeData2.setTitle( editTitle.getText().toString().trim());

                        // Fields not copied onto employeeData2 are checked one by one. Status
                        // example: saved is_deleted "1" with spinner position 1 gives true !=
                        // true, which is false, so the status counts as unchanged.
                        boolean otherChanged = !sameText(editEmergencyContact.getText().toString().trim(), employeeData.getEmergency_name())
                                || !sameText(editRelationship.getText().toString().trim(), employeeData.getEmergency_relationship())
                                || !sameText(EditEmergencyPhone.getText().toString().trim(), employeeData.getEmergency_phone())
                                || (spinnerStatus.getSelectedItemPosition() == 1) != "1".equalsIgnoreCase(employeeData.getIs_deleted());

                        // Both sides come from the same Gson instance, so equal strings mean the
                        // six copied text fields match what was loaded; even then a pending
                        // picture still brings up the prompt.
                        if(!otherChanged && gson.toJson(employeeData).equalsIgnoreCase(gson.toJson(employeeData2))){
                            if (profileimagebitmap!=null){
                                changesDialog();
                            }else {
                                onBackPressed();
                            }
                        }else {
                            changesDialog();

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else onBackPressed();

            }
        });

        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(year, month, day);
        Date currentDate = cal.getTime();
        dateFormater.format(currentDate);

        filePath = ConstantData.getFileName(false, "");
    }

    /**
     * Compares an already trimmed form value with a saved value, treating null as empty and
     * trimming the saved side. Example: form "" against saved null compares "" with "" and returns
     * true.
     */
    private boolean sameText(String current, String saved) {
        return current.equals(saved == null ? "" : saved.trim());
    }

    /**
     * Prompt used by cancel when there are unsaved edits: No leaves without saving, and Yes runs
     * the Save button's handler.
     */
    public void changesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewEmployeeActivity.this);
        builder.setMessage("Do you want to Save your Changes?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onBackPressed();

            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // canSave is already true here, so the click skips the unlock branch and goes
                // straight to validation and the save chain; if validation fails, its toast
                // appears and the screen stays open.
                saveBtn.performClick();

            }
        });

        builder.show();
    }

    /**
     * getCurrentFocus returns null when no view has focus; the resulting exception is caught, so
     * the call then does nothing.
     */
    @Override
    public void hideSoftKeyboard() {
        InputMethodManager inputManager = null;
        try {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only reads the current grants and never prompts. The three flags are static, so every
     * instance of this screen shares them and nothing here sets them back to false;
     * isGalleryPermission2 needs no system grant and is set outright.
     */
    public void get_all_permission() {
        if (ContextCompat.checkSelfPermission(NewEmployeeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            isGalleryPermission1 = true;
        }

        if (ContextCompat.checkSelfPermission(NewEmployeeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            isCameraPermission = true;
        }

        isGalleryPermission2 = true;
    }

    /**
     * Prompts with request code 1, which case 1 of onRequestPermissionsResult handles; when the
     * permission is already granted it only records the flag.
     */
    private void askToWritePermission() {
        //ask for permission
        if (ContextCompat.checkSelfPermission(NewEmployeeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(NewEmployeeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            isGalleryPermission1 = true;
        }
    }

    /**
     * Prompts with request code 3, which case 3 of onRequestPermissionsResult handles; when the
     * permission is already granted it only records the flag.
     */
    private void askToCameraPermission() {
        //ask for permission
        if (ContextCompat.checkSelfPermission(NewEmployeeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(NewEmployeeActivity.this, new String[]{Manifest.permission.CAMERA}, 3);
        } else {
            isCameraPermission = true;
        }
    }

    /**
     * No system prompt belongs to this step; it only sets the flag so the permission chain can
     * move on.
     */
    private void askToRealFilePermission() {
        isGalleryPermission2 = true;
    }

    /**
     * Puts the screen into its locked view of a saved record: it takes the record from the
     * ConstantData hand-off slot, fills and disables every field, shows the related-record
     * buttons, loads the picture and requests the certificate list. It is called after a detail
     * fetch, after a create or update response, or at start in edit mode when no directory_id was
     * passed.
     */
    public void updateView() {

        isEdit = true;
        canSave = false;

        if (ConstantData.employeeData != null) {
            employeeData = ConstantData.employeeData;
        }

        // The hand-off slot is cleared right after use, so a later call with nothing new keeps the
        // current record.
        ConstantData.employeeData = null;

        if (employeeData == null) {
            finish();
        }

        try {
            contactAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            editFname.setText(employeeData.getFirst_name());
            editLname.setText(employeeData.getLast_name());
            editTitle.setText(employeeData.getTitle());
            EditCell.setText(employeeData.getCell());
            editPhone.setText(employeeData.getPhone());
            editEmail.setText(employeeData.getEmail());
            editEmergencyContact.setText(employeeData.getEmergency_name());
            EditEmergencyPhone.setText(employeeData.getEmergency_phone());
            editRelationship.setText(employeeData.getEmergency_relationship());

            // Joins the record's added_by, date_added and time_added as "Created by <added_by>
            // <date_added> at <time_added>".
            String getTime = "Created by " + employeeData.getAdded_by() + " " + employeeData.getDate_added() + " at " + employeeData.getTime_added();

            editLastEdited.setText(getTime);
            certificateLayout.setVisibility(View.VISIBLE);
            // Adding certificates stays off until setEnable unlocks the form.
            addCertificate.setEnabled(false);

            // Index 1 is Archived and index 0 is Active, matching the "1" and "0" is_deleted
            // values that the save methods send.
            if (employeeData.getIs_deleted().equalsIgnoreCase("1"))
                spinnerStatus.setSelection(1);
            else  spinnerStatus.setSelection(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        editLname.setEnabled(false);
        editFname.setEnabled(false);
        EditCell.setEnabled(false);
        spinnerStatus.setEnabled(false);
        editEmergencyContact.setEnabled(false);
        editRelationship.setEnabled(false);
        EditEmergencyPhone.setEnabled(false);
        editPhone.setEnabled(false);
        editEmail.setEnabled(false);
        profilePic.setEnabled(false);
        txtStatus.setEnabled(false);
        editTitle.setEnabled(false);

        // The three related-record buttons pass the employee's user id, so they are shown only for
        // a saved record.
        SafetyMeetingsBtn.setVisibility(View.VISIBLE);
        layoutReaining.setVisibility(View.GONE);
        writeUpBtn.setVisibility(View.VISIBLE);
        incidentsBtn.setVisibility(View.VISIBLE);

        try {
            imageUrl = employeeData.getImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty URL skips loading and keeps whatever the view already shows; the spinner is
        // hidden on both success and error.
        if (!imageUrl.equalsIgnoreCase("")) {
            progressBarImage.setVisibility(View.VISIBLE);
            Picasso.with(NewEmployeeActivity.this).load(imageUrl).placeholder(R.drawable.head).into(profilePic, new Callback() {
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

        getContact();

        // Completes a certificate request made before the record existed. AddCertificate is
        // launched with request code 3, and the Save click that follows, with isEdit now true and
        // canSave false, unlocks the form for editing.
        if (isClickCertifications) {
            isClickCertifications = false;
            Intent intent = new Intent(NewEmployeeActivity.this,AddCertificate.class);
            intent.putExtra("directory_id", employeeData.getUser_id());
            startActivityForResult(intent, 3);
            saveBtn.performClick();
        }
        // The missing arrow signals that the status cannot be changed in the locked state.
        hideArrow();
    }

    /**
     * Requests the certificates for employeeData's user id within the logged-in company. On
     * success "1" the list and adapter are replaced; any other success value shows the server
     * message, and a non-2xx reply only closes the progress dialog. Exceptions thrown while
     * building the call, such as from a null employeeData, are logged.
     */
    public void getContact() {
        try {
            Call<EmployeeCertificateResponse> call = mAPIService.get_employee_certificates("get_employee_certificates", employeeData.getUser_id(), loginUserData.getUser_id(), loginUserData.getCompany_id());
            call.enqueue(new retrofit2.Callback<EmployeeCertificateResponse>() {
                @Override
                public void onResponse(Call<EmployeeCertificateResponse> call, Response<EmployeeCertificateResponse> response) {
                    stopprogressdialog();
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess().equalsIgnoreCase("1")) {
                            employeeCertificateDataArrayList = response.body().getData();
                            setContactAdapter();
                        } else {
                            ConstantData.alertMessage(NewEmployeeActivity.this, response.body().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<EmployeeCertificateResponse> call, Throwable t) {
                    stopprogressdialog();
                    ConstantData.ErrorMessage(NewEmployeeActivity.this, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContactAdapter() {
        // The column header shows only when at least one certificate exists.
        if (employeeCertificateDataArrayList.size() == 0) layoutHeader.setVisibility(View.GONE);
        else layoutHeader.setVisibility(View.VISIBLE);
        // A new adapter is built for each response rather than updating the old one, and the
        // list's height is then recomputed from its rows.
        contactAdapter = new EmployeeCertificateAdapter(NewEmployeeActivity.this, employeeCertificateDataArrayList);
        certificateList.setAdapter(contactAdapter);
        setListViewHeightBasedOnChildren(certificateList);
    }

    /**
     * Deletes one certificate by its document id and, on success, reloads the list through
     * getContact so the rows match the server.
     */
    public void deleteContact(String document_id) {
        startprogressdialog();
        Call<EmployeeCertificateResponse> call = mAPIService.delete_certificate_contact("delete_employee_certificate", document_id, ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id());
        call.enqueue(new retrofit2.Callback<EmployeeCertificateResponse>() {
            @Override
            public void onResponse(Call<EmployeeCertificateResponse> call, Response<EmployeeCertificateResponse> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        getContact();
                    } else {
                        ConstantData.alertMessage(NewEmployeeActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeeCertificateResponse> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewEmployeeActivity.this, t);
            }
        });
    }

    /**
     * Opens one certificate for viewing or editing. The record is passed through the static
     * ConstantData.employeeCertificateData, and the preview extra carries canSave. While
     * isBaseOpen is set no second launch happens, and a result code of 3 triggers a reload in
     * onActivityResult.
     */
    public void editContact(EmployeeCertificateData customerContactData) {
        if (employeeData != null && !isBaseOpen) {
            isBaseOpen = true;
            ConstantData.employeeCertificateData = customerContactData;
            Intent intent = new Intent(NewEmployeeActivity.this, AddCertificate.class);
            intent.putExtra("directory_id", customerContactData.getCertificate_id());
            intent.putExtra("update", true);
            intent.putExtra("preview", canSave);
            startActivityForResult(intent, 3);
        }

    }

    /**
     * Reverses the locking done in updateView: every field and the add-certificate button become
     * editable, the related-record buttons are hidden, layoutReaining is shown and the status
     * arrow returns.
     */
    public void setEnable() {
        editFname.setEnabled(true);
        editLname.setEnabled(true);
        addCertificate.setEnabled(true);
        EditCell.setEnabled(true);
        editPhone.setEnabled(true);
        spinnerStatus.setEnabled(true);
        editEmergencyContact.setEnabled(true);
        editRelationship.setEnabled(true);
        EditEmergencyPhone.setEnabled(true);
        editEmail.setEnabled(true);
        profilePic.setEnabled(true);
        txtStatus.setEnabled(true);
        editTitle.setEnabled(true);
        SafetyMeetingsBtn.setVisibility(View.GONE);
        writeUpBtn.setVisibility(View.GONE);
        incidentsBtn.setVisibility(View.GONE);
        layoutReaining.setVisibility(View.VISIBLE);
        showArrow();
    }

    /**
     * Binds the views, applies the phone mask and date format, attaches listeners and then
     * branches on isEdit. Edit mode relabels Save as Edit and loads the record; create mode
     * prepares an empty form with a creation line for the current user and time.
     */
    public void initView() {
        // Positions 0 and 1 map to is_deleted "0" and "1" in both save methods and in updateView.
        statusArray.add("Active ");
        statusArray.add("Archived");
        noAccessMsg = findViewById(R.id.noAccessMsg);
        editLastEdited = findViewById(R.id.editLastEdited);
        editFname = findViewById(R.id.editFname);
        editLname = findViewById(R.id.editLname);
        EditCell = findViewById(R.id.EditCell);
        editPhone = findViewById(R.id.editPhone);
        editEmail = findViewById(R.id.editEmail);
        editTitle = findViewById(R.id.editTitle);
        progressBarImage = findViewById(R.id.progressBar);
        profilePic = findViewById(R.id.profilePic);
        saveBtn = findViewById(R.id.SaveBtn);
        cancel = findViewById(R.id.cancel);
        textTitle = findViewById(R.id.textTitle);
        txtStatus = findViewById(R.id.txtStatus);
        certificateList = findViewById(R.id.certificateList);
        addCertificate = findViewById(R.id.addCertificate);
        certificateLayout = findViewById(R.id.certificateLayout);
        layoutReaining = findViewById(R.id.layoutReaining);
        layoutHeader = findViewById(R.id.layoutHeader);
        SafetyMeetingsBtn = findViewById(R.id.SafetyMeetingsBtn);
        writeUpBtn = findViewById(R.id.writeUpBtn);
        incidentsBtn = findViewById(R.id.incidentsBtn);

        spinnerStatus = findViewById(R.id.spinnerStatus);
        editEmergencyContact = findViewById(R.id.editEmergencyContact);
        editRelationship = findViewById(R.id.editRelationship);
        EditEmergencyPhone = findViewById(R.id.EditEmergencyPhone);
        // The company phone format is lower-cased and each x placeholder becomes 9 before the
        // format is applied to all three phone fields. Example: "(XXX) XXX-XXXX" becomes "(999)
        // 999-9999". Without settings the format stays empty.
        String phone_format = "";
        try {
            phone_format = ConstantData.loginUserData.getData().getSettings().getPhone_format().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            phone_format = phone_format.replace("x", "9");
        } catch (Exception e) {
            e.printStackTrace();
        }

        editPhone.setMask(phone_format);
        EditCell.setMask(phone_format);
        EditEmergencyPhone.setMask(phone_format);

        try {
            // If getDateFormate throws, dateFormatter stays null while serverDateFormate keeps its
            // previous value.
            serverDateFormate = ConstantData.getDateFormate(serverDateFormate);
            dateFormatter = new SimpleDateFormat(serverDateFormate, Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no saved record yet, the tap marks a pending request and clicks Save, so the
        // employee is created and updateView then opens AddCertificate. If validation fails, the
        // flag stays set and the next successful save opens it.
        addCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (employeeData != null) {
                    if (!isBaseOpen) {
                        isBaseOpen = true;
                        Intent intent = new Intent(NewEmployeeActivity.this, AddCertificate.class);
                        intent.putExtra("directory_id", employeeData.getUser_id());
                        startActivityForResult(intent, 3);
                    }
                } else {
                    isClickCertifications = true;
                    saveBtn.performClick();
                }
            }
        });

        // Each of the three buttons opens a list filtered to this employee by passing its user id
        // as directary_id together with isFilter set to true.
        SafetyMeetingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewEmployeeActivity.this, SaftymeetingActivity.class);
                intent.putExtra("directary_id", employeeData.getUser_id());
                intent.putExtra("isFilter", true);
                startActivity(intent);
            }
        });

        writeUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewEmployeeActivity.this, EmployeeWriteUpActivity.class);
                intent.putExtra("directary_id", employeeData.getUser_id());
                intent.putExtra("isFilter", true);
                startActivity(intent);
            }
        });

        incidentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewEmployeeActivity.this, IncidentsActivity.class);
                intent.putExtra("directary_id", employeeData.getUser_id());
                intent.putExtra("isFilter", true);
                startActivity(intent);
            }
        });

        // txtStatus mirrors the spinner selection and is the view the user taps; its click handler
        // opens the spinner.
        DialogAdapter statusAdapter = new DialogAdapter(NewEmployeeActivity.this, statusArray);
        spinnerStatus.setAdapter(statusAdapter);
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txtStatus.setText("" + statusArray.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Edit mode: without write permission Save is hidden and a message appears, the long one
        // when has_company_access is "0" and the short one otherwise. A directory_id extra
        // triggers a server fetch; without it, the record must already sit in
        // ConstantData.employeeData or updateView ends the screen.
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

            Bundle bundle = getIntent().getExtras();
            String directory_id = null;
            try {
                directory_id = bundle.getString("directory_id", null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (directory_id != null) {
                get_directory_detail(directory_id);
            } else {
                updateView();
            }

        } else {
            // Create mode: the related-record buttons stay hidden, the certificate section is
            // shown, and the creation line uses the logged-in user's name with today's date in the
            // company pattern and the time as hh:mm a, both formatted in the default locale.
            SafetyMeetingsBtn.setVisibility(View.GONE);
            writeUpBtn.setVisibility(View.GONE);
            incidentsBtn.setVisibility(View.GONE);
            certificateLayout.setVisibility(View.VISIBLE);
            String currentDateTimeString11 ="";
            SimpleDateFormat dfDate11  = new SimpleDateFormat(serverDateFormate);
            currentDateTimeString11 = dfDate11.format(Calendar.getInstance().getTime());
            String time="";
            SimpleDateFormat timedate = new SimpleDateFormat("hh:mm a");
            time = timedate.format(Calendar.getInstance().getTime());
            String getTime = "Created by " + loginUserData.getFirst_name() + " " + loginUserData.getLast_name() + " on " + currentDateTimeString11+ " at " + time;
            editLastEdited.setText(getTime);
            showArrow();
        }

        txtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerStatus.performClick();
            }
        });

        // Asks for any missing permission one at a time, camera first, then write, then the file
        // flag; the picture dialog opens only when all three flags are true. The answer to each
        // prompt continues the chain in onRequestPermissionsResult.
        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCameraPermission) {
                    askToCameraPermission();
                } else if (!isGalleryPermission1) {
                    askToWritePermission();
                } else if (!isGalleryPermission2) {
                    askToRealFilePermission();
                } else {
                    ProfileimagesetDialog();
                }
            }
        });

    }

    /**
     * Fetches the employee record and hands it to updateView through ConstantData.employeeData; a
     * failure reply shows the server message and leaves the form unfilled.
     */
    public void get_directory_detail(String directory_id) {
        startprogressdialog();
        Call<EmployeResponce> call = mAPIService.get_customer_detail("get_employee_details", directory_id, loginUserData.getCompany_id(), loginUserData.getUser_id());
        call.enqueue(new retrofit2.Callback<EmployeResponce>() {
            @Override
            public void onResponse(Call<EmployeResponce> call, Response<EmployeResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        ConstantData.employeeData = response.body().getData();
                        updateView();
                    } else {
                        ConstantData.alertMessage(NewEmployeeActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewEmployeeActivity.this, t);
            }
        });
    }

    /**
     * Uploads the pending profile picture in two passes: "full" stores profileimagebitmap and
     * "thumb" a thumbnail made from it. Each pass writes a preview file, builds an S3 client from
     * the login's bucket credentials and puts the file, publicly readable, on a background thread.
     * Example key for type full and name N: AWSBucketFolder + user id + "/" + module key +
     * "/full/" + N. After the thumbnail pass the save runs; a failure resets isthumb, closes the
     * dialog and shows a toast without saving.
     */
    public void imageUpload(String imageType, String path) {
        File file = null;
        if (imageType.equalsIgnoreCase("thumb"))
            file = ConstantData.savePreviewBitmap(ConstantData.thumbFromBitMap(profileimagebitmap),context);
        else file = ConstantData.savePreviewBitmap(profileimagebitmap,context);

        BasicAWSCredentials credentials = new BasicAWSCredentials(ConstantData.loginUserData.getData().getAws_bucket_info().getKey(), ConstantData.loginUserData.getData().getAws_bucket_info().getSecret());
        AmazonS3Client s3 = new AmazonS3Client(credentials); // this upload's own client, set up before its thread runs
        s3.setRegion(Region.getRegion(Regions.DEFAULT_REGION));
        // An empty S3_ENDPOINT keeps the client's default endpoint for the region.
        if (!BuildConfig.S3_ENDPOINT.isEmpty()) s3.setEndpoint(BuildConfig.S3_ENDPOINT);

        File finalFile = file;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If no preview file was produced, nothing is put and imageUrl is left as it
                    // was, yet the chain still advances to the next pass.
                    if (finalFile != null) {
                        PutObjectRequest por = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder+loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + imageType + "/" + path, finalFile);
                        por.setCannedAcl(CannedAccessControlList.PublicRead);
                        s3.putObject(por);
                        // Written on the upload thread and read later, after the runOnUiThread
                        // hand-over below, by the save methods on the UI thread.
                        imageUrl = ConstantData.s3BucketUrl() + BuildConfig.AWSBucketFolder+loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + imageType + "/" + path;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isthumb = false;
                            ProgressDlg.closeprocess(NewEmployeeActivity.this);
                            Toast.makeText(NewEmployeeActivity.this, "Image upload failed. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Returning here skips the chaining below, so a failed pass never reaches a
                    // save.
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After the second pass the picture is no longer pending, the upload
                        // dialog gives way to the normal progress dialog and the record is saved;
                        // after the first pass the flag is set and the thumbnail pass starts with
                        // the same file name.
                        if (isthumb) {
                            isthumb = false;
                            profileimagebitmap = null;
                            ProgressDlg.closeprocess(NewEmployeeActivity.this);
                            startprogressdialog();
                            if (isEdit) editEmployee();
                            else AddNewEmployee();
                        }else {
                            isthumb = true;
                            imageUpload("thumb", filePath);

                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the create request. Status is "0" for Active and "1" for Archived, type is fixed at
     * "2", the creator is the logged-in user, and image is imageUrl, which is empty when no
     * picture was uploaded. On success the returned record becomes the shown one through
     * AddResponseOnLocalData.
     */
    public void AddNewEmployee() {
        startprogressdialog();
        String status = (int) spinnerStatus.getSelectedItemPosition() == 0 ? "0" : "1";
        String fname = editFname.getText().toString().trim();
        String lname = editLname.getText().toString().trim();
        String created_by = loginUserData.getUser_id().trim();
        String company_id = loginUserData.getCompany_id().trim();
        String title = editTitle.getText().toString().trim();
        String EditCell2 = EditCell.getText().toString().trim();
        String phone = editPhone.getText().toString();
        String email = editEmail.getText().toString().trim();
        HashMap<String, String> data = new HashMap<>();
        data.put("op", "save_employee");
        data.put("first_name", fname);
        data.put("last_name", lname);
        data.put("user_id", created_by);
        data.put("company_id", company_id);
        data.put("title", title);
        data.put("cell", EditCell2);
        data.put("phone", phone);
        data.put("email", email);
        data.put("type", "2");
        data.put("image", imageUrl);
        data.put("is_deleted",status);
        data.put("emergency_name",editEmergencyContact.getText().toString().trim());
        data.put("emergency_phone",EditEmergencyPhone.getText().toString().trim());
        data.put("emergency_relationship", editRelationship.getText().toString().trim());

        Call<EmployeResponce> call = mAPIService.add_directory(data);
        call.enqueue(new retrofit2.Callback<EmployeResponce>() {
            @Override
            public void onResponse(Call<EmployeResponce> call, Response<EmployeResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    try {
                        // Event tracking sits in its own try, so a tracking error cannot stop the
                        // response handling below.
                        NewEmployeeActivity.this.activity.cleverTapeventTracking(menuModule.getModule_name(),ConstantData.event_add);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    imageUploadList = new ArrayList<>();
                    // A 2xx reply with a success value other than "1" leaves the form as it is and
                    // shows the server message.
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        isApiCall = true;
                        AddResponseOnLocalData(response.body().getData(), false);
                    } else {
                        ConstantData.alertMessage(NewEmployeeActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewEmployeeActivity.this, t);
            }
        });
    }

    /**
     * Result code 10 tells the launching screen that a save happened during this visit; the
     * keyboard is hidden before the screen finishes.
     */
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
     * Routes a saved record through the same hand-off slot that updateView reads, then relabels
     * the buttons and locks the form; updateView also sets isEdit, so the next save is an update.
     */
    public void AddResponseOnLocalData(Employee responseData, boolean isEdit) {
        ConstantData.employeeData = responseData;
        saveBtn.setText("Edit");
        cancel.setText("Back");
        updateView();
    }

    /**
     * Sends the update request: employee_id is the shown record's user id and user_id is the
     * logged-in user. Fields the form does not edit, namely assigned projects, type from
     * orig_type, username, password, role, app access and weather zip, are copied from the loaded
     * record so the update sends them back unchanged, and curr_time comes from ConstantData.
     */
    public void editEmployee() {
        startprogressdialog();
        String status = (int) spinnerStatus.getSelectedItemPosition() == 0 ? "0" : "1";
        String fname = editFname.getText().toString().trim();
        String lname = editLname.getText().toString().trim();
        // company_id comes from the record itself, not from the logged-in user as in
        // AddNewEmployee.
        String company_id = employeeData.getCompany_id().trim();
        String title = editTitle.getText().toString().trim();
        String EditCell2 = EditCell.getText().toString().trim();
        String phone = editPhone.getText().toString();
        String email = editEmail.getText().toString().trim();
        String user_id = "";

        // user_id stays an empty string if reading it throws.
        try {
            user_id = employeeData.getUser_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String login_id = "";
        try {
            login_id = loginUserData.getUser_id();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("op", "update_employee");
        data.put("first_name", fname);
        data.put("last_name", lname);
        data.put("employee_id", user_id);
        data.put("user_id", login_id);
        data.put("company_id", company_id);
        data.put("title", title);
        data.put("cell", EditCell2);
        data.put("phone", phone);
        data.put("assigned_projects", employeeData.getAssigned_projects());
        data.put("email", email);
        data.put("type", employeeData.getOrig_type());
        data.put("image", imageUrl);
        data.put("username", employeeData.getUsername());
        data.put("password", employeeData.getPassword());
        data.put("role_id", employeeData.getRole_id());
        data.put("app_access", employeeData.getApp_access());
        data.put("weather_zip", employeeData.getWeather_zip());
        data.put("curr_time", ConstantData. GetCurruntTDateAndTime());
        data.put("is_deleted",status);
        data.put("emergency_name",editEmergencyContact.getText().toString().trim());
        data.put("emergency_phone",EditEmergencyPhone.getText().toString().trim());
        data.put("emergency_relationship", editRelationship.getText().toString().trim());

        Call<EmployeResponce> call = mAPIService.update_directory(data);
        call.enqueue(new retrofit2.Callback<EmployeResponce>() {
            @Override
            public void onResponse(Call<EmployeResponce> call, Response<EmployeResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    imageUploadList = new ArrayList<>();
                    // On success ConstantData.dashBordUpdate is set and the returned record
                    // replaces the shown one.
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        try {
                            NewEmployeeActivity.this.activity.cleverTapeventTracking(menuModule.getModule_name(),ConstantData.event_Updated);
                            ConstantData.dashBordUpdate = true;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        isApiCall = true;
                        AddResponseOnLocalData(response.body().getData(), true);

                    } else {
                        ConstantData.alertMessageDisplay(NewEmployeeActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewEmployeeActivity.this, t);
            }
        });
    }

    /**
     * Title-less dialog with a transparent window offering camera, gallery or cancel; each button
     * dismisses the dialog before acting, and a failing show is only logged.
     */
    private void ProfileimagesetDialog() {
        final Dialog dialog = new Dialog(NewEmployeeActivity.this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.changeprofilepic_dialog);
        Button camera = (Button) dialog.findViewById(R.id.buttoncamera);
        Button gallery = (Button) dialog.findViewById(R.id.buttongallery);
        Button cancel = (Button) dialog.findViewById(R.id.buttoncancel);
        camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                takePicture();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                openGallery();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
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
     * Inserts an empty MediaStore image entry to obtain a content URI, then asks the camera to
     * write the full-size photo there, with request code 1.
     */
    private void takePicture() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "captureImage");
        fileUri = NewEmployeeActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(cameraIntent, 1);
    }

    /**
     * Resolves a content URI to a file path through the DATA column, using the Activity-managed
     * managedQuery. Any failure, including a missing column or an empty cursor, falls back to the
     * URI's own path component.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String result = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } catch (Exception e) {
            result = contentUri.getPath();
        }
        return result;

    }

    /**
     * Wraps the path from getOutputMediaFile in a file URI.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Lets the user pick any image through a chooser; the result returns to onActivityResult with
     * request code 2.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 2);
    }

    /**
     * Reads the MediaStore orientation, in degrees, of the picked image. It returns -1 unless the
     * query yields exactly one row, and the cursor is closed on both paths.
     */
    public int getOrientation(Uri selectedImage) {
        int orientation = -1;
        Cursor cr = getContentResolver().query(selectedImage, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        if (cr.getCount() != 1) {
            cr.close();
            return orientation;
        }
        cr.moveToFirst();
        orientation = cr.getInt(0);
        cr.close();
        return orientation;
    }

    /**
     * Request 1 is the camera, 2 the gallery and 3 the certificate screen; the first two store a
     * new pending picture, the third may reload certificates, and the super call runs for every
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        // The photo is decoded from the real path of the URI created in
                        // takePicture; a null result leaves the previous picture in place.
                        Bitmap bt2 = ConstantData.decodeFile(getRealPathFromURI(fileUri));
                        if (bt2 != null){
                            profilePic.setImageBitmap(bt2);
                            profileimagebitmap= bt2;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                // If data is null, data.getData() on the orientation line throws, the outer catch
                // logs it and profileimagebitmap keeps its earlier value.
                Bitmap thumbnail = null;
                try {
                    if (data != null) {
                        try {
                            thumbnail = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                            profilePic.setImageBitmap(thumbnail);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // the device-specific rotation below starts again from the unrotated bitmap
                    Bitmap original = thumbnail;
                    // Only a positive orientation rotates. Example: 90 rebuilds the bitmap turned
                    // 90 degrees with filtering, while 0 or -1 keeps it as loaded.
                    int  rotate = getOrientation(data.getData());
                    if (rotate > 0) {
                        Matrix matrix = new Matrix();
                        if (rotate != 0f) {
                            matrix.preRotate(rotate);
                        }
                        thumbnail = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
                        profilePic.setImageBitmap(thumbnail);
                    }

                    // On this one device model a fixed 90-degree rotation is applied whatever the
                    // stored orientation says.
                    if (android.os.Build.MODEL.equalsIgnoreCase("SM-N960")){
                        Matrix matrix = new Matrix();
                        matrix.postRotate(90);
                        thumbnail = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
                        profilePic.setImageBitmap(thumbnail);
                    }



                    // Whatever was last shown becomes the pending picture that Save uploads.
                    profileimagebitmap= thumbnail;


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // Only result code 3 from AddCertificate reloads the list; any other code leaves
                // it as it is.
                if (3 == resultCode) {
                    getContact();
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Continues the permission chain started by the picture tap. Each case records its grant, asks
     * for the next missing permission and opens the picture dialog once all flags are true; a
     * denial still asks for the next missing one but never opens the dialog. Example: with camera
     * and write missing, a tap asks for camera (3), granting asks for write (1), and granting that
     * opens the dialog. Codes 10 and 11 place a call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // A denied write request leaves isGalleryPermission1 false, so the next
                    // picture tap asks again.
                    if (!isGalleryPermission2) {
                        askToRealFilePermission();
                    } else if (!isCameraPermission) {
                        askToCameraPermission();
                    }
                } else {
                    isGalleryPermission1 = true;
                    if (!isGalleryPermission2) {
                        askToRealFilePermission();
                    } else if (!isCameraPermission) {
                        askToCameraPermission();
                    } else {
                        ProfileimagesetDialog();
                    }
                }

                break;
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (!(grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (!isCameraPermission) {
                        askToCameraPermission();
                    } else if (!isGalleryPermission1) {
                        askToWritePermission();
                    }
                } else {
                    isGalleryPermission2 = true;
                    if (!isCameraPermission) {
                        askToCameraPermission();
                    } else if (!isGalleryPermission1) {
                        askToWritePermission();
                    } else {
                        ProfileimagesetDialog();
                    }
                }

                break;
            case 3:
                // If request is cancelled, the result arrays are empty.
                if (!(grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (!isGalleryPermission1) {
                        askToWritePermission();
                    } else if (!isGalleryPermission2) {
                        askToRealFilePermission();
                    }
                } else {
                    isCameraPermission = true;
                    if (!isGalleryPermission1) {
                        askToWritePermission();
                    } else if (!isGalleryPermission2) {
                        askToRealFilePermission();
                    } else {
                        ProfileimagesetDialog();
                    }
                }

                break;
            // Calls the number in the phone field only if CALL_PHONE is granted; otherwise it
            // returns without calling, and a failure to start the call is logged.
            case 10:
                try {
                    String url = editPhone.getText().toString().trim() ;

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + url));

                    if (ActivityCompat.checkSelfPermission(NewEmployeeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);


                } catch (Exception e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }

                break;
            // Same as case 10, but with the number in the cell field.
            case 11:

                try {
                    String url = EditCell.getText().toString().trim() ;

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + url));

                    if (ActivityCompat.checkSelfPermission(NewEmployeeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);


                } catch (Exception e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }
                break;
        }
    }

    /**
     * Uploads one ImageSelect as a thumbnail, a raw file or, for any other type, a large rescale,
     * with the same key scheme as the profile upload. Thumb and file uploads set the entry's URL
     * and uploaded flag and add it to imageUploadList; other types only update photoUrl. Example:
     * with totalUploadSize 3, the third finished thread closes the dialog and saves if
     * uploadeAndSave is set.
     */
    public void imageUpload(ImageSelect imageSelect, int position, String imageType, String path) {
        File file = null;
        if (imageType.equalsIgnoreCase("thumb")) {
            Bitmap bitmap = BitmapFactory.decodeFile(imageSelect.getPath());
            Bitmap bitmap_thumb = ConstantData.saveThumbBitmap(bitmap, imageSelect.getPath(), this);
            file = ConstantData.savePreviewBitmap(bitmap_thumb,context);
        } else if (imageType.equalsIgnoreCase("file")) {
            file = new File(imageSelect.getPath());
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(imageSelect.getPath());
            Bitmap bitmap_large = ConstantData.saveLargeBitmap(bitmap, imageSelect.getPath(), this);
            file = ConstantData.savePreviewBitmap(bitmap_large,context);
        }


        BasicAWSCredentials credentials = new BasicAWSCredentials(ConstantData.loginUserData.getData().getAws_bucket_info().getKey(), ConstantData.loginUserData.getData().getAws_bucket_info().getSecret());
        AmazonS3Client s3 = new AmazonS3Client(credentials); // this upload's own client, set up before its thread runs
        s3.setRegion(Region.getRegion(Regions.DEFAULT_REGION));
        if (!BuildConfig.S3_ENDPOINT.isEmpty()) s3.setEndpoint(BuildConfig.S3_ENDPOINT);

        File finalFile = file;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (finalFile != null) {
                        PutObjectRequest por = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder+loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + imageType + "/" + path, finalFile);
                        por.setCannedAcl(CannedAccessControlList.PublicRead);
                        s3.putObject(por);
                        photoUrl = ConstantData.s3BucketUrl() + BuildConfig.AWSBucketFolder+loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + imageType + "/" + path;
                        if ((imageType.equalsIgnoreCase("thumb"))) {
                            imageSelect.setUrl(photoUrl);
                            imageSelect.setUploaded(true);
                            imageUploadList.add(imageSelect);
                        }else if((imageType.equalsIgnoreCase("file"))){
                            imageSelect.setUrl(photoUrl);
                            imageSelect.setUploaded(true);
                            imageUploadList.add(imageSelect);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Counted after the try, so failed uploads also advance toward totalUploadSize and
                // the save is still reached.
                fileUploade++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the completion that makes the counts equal triggers the save, and
                        // clearing uploadeAndSave keeps it from running twice.
                        if (totalUploadSize == fileUploade) {
                            if (uploadeAndSave) {
                                uploadeAndSave = false;
                                try {
                                    ProgressDlg.closeprocess(NewEmployeeActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (isEdit) {
                                    editEmployee();
                                } else {
                                    AddNewEmployee();
                                }
                            }
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Returns true below API 23 or when context or permissions is null; otherwise it returns false
     * at the first permission not granted, and true for an empty list.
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



    /**
     * Clears all four compound drawables of txtStatus, removing the dropdown arrow in the locked
     * state.
     */
    public void hideArrow(){
        txtStatus.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    }


    /**
     * Places down_arrow on the right side of txtStatus to show that the status can be changed.
     */
    public void showArrow(){
        txtStatus.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.down_arrow,0);
    }

}
