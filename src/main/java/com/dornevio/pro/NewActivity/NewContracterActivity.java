/*
 * Runs the screen for creating a contractor record or viewing and editing an existing one, with
 * company, names, phones, email, title, status, a profile picture, and lists of insurance and
 * license entries. onCreate reads the stored login data and the intent extras, then findViews
 * wires the views. In edit mode findViews either fetches the record (getDetails) or takes it from
 * ConstantData.employeeData (updateView), which locks the form until Save is tapped once. A valid
 * Save first sends any picked picture to S3 through imageUpload, as a full image then a thumbnail,
 * and afterwards calls AddNewEmployee or editEmployee. A successful save hands the returned record
 * back through ConstantData.employeeData to updateView and sets isApiCall, so going back returns
 * result code 10.
 */
package com.dornevio.pro.NewActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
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

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.github.reinaldoarrosi.maskededittext.MaskedEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevio.pro.Activity.SaftymeetingActivity;
import com.dornevio.pro.Adepter.InsuranceAdapter;
import com.dornevio.pro.Adepter.PolicyAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.AddInsurance;
import com.dornevio.pro.DialogActivity.AddPolicy;
import com.dornevio.pro.DialogActivity.DialogAdapter;
import com.dornevio.pro.Model.ContactData;
import com.dornevio.pro.Model.ContactResponce;
import com.dornevio.pro.Model.EmployeResponce;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.Insurance;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.ResponseData;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.dornevio.pro.Utility.ProgressDlg;
import com.safetymeetingpro.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewContracterActivity extends BaseActivity {

    private TextView cancel, textTitle, SaveBtn;
    private EditText editFname, editLname,editCompanyName;
    private ImageView profilePic;
    private MaskedEditText editPhone;
    private MaskedEditText EditCell;
    private EditText editTitle;
    private ProgressBar progressBar;
    private Spinner spinnerStatus;
    private TextView txtStatus;
    /**
     * The record shown in edit mode. getDetails sets it, or updateView takes it from
     * ConstantData.employeeData; it stays null in create mode until a save succeeds.
     */
    Employee employeeData;

    /**
     * Replaced by the contacts list from getDetails and from getContact.
     */
    ArrayList<ContactData> contactDatas = new ArrayList<>();
    /**
     * Insurance entries, sent on save as a JSON array; AddInsurance results under request code 5
     * add or replace rows.
     */
    ArrayList<Insurance> insuranceArray = new ArrayList<>();
    /**
     * License entries, held in the same Insurance type; AddPolicy results under request code 6 add
     * or replace rows, and they are sent as the second JSON array on save.
     */
    ArrayList<Insurance> policyArray = new ArrayList<>();
    /**
     * True for an existing record. updateView also sets it after a create succeeds, so the next
     * Save goes to editEmployee instead of AddNewEmployee.
     */
    boolean isEdit = false;

    /**
     * Read from the launching intent's extras in onCreate; 0 when absent.
     */
    int position = 0;
    boolean isDirectory = false;

    /**
     * Value sent as "image" on save. updateView loads it from the record, and each successful S3
     * upload overwrites it; after the full-then-thumb pair it holds the thumbnail URL.
     */
    String imageUrl = "";
    /**
     * The index order matters: position 0 ("Active ") is saved as is_deleted "0", and position 1
     * ("Archived") as "1".
     */
    ArrayList<String> statusArray = new ArrayList<>();

    /**
     * False while the form is read-only. In edit mode the first Save tap sets it and unlocks the
     * fields instead of saving; it is also passed to the entry dialogs as "ispreview".
     */
    public boolean canSave = false;

    /**
     * Object name shared by the full and thumb uploads of one save; their S3 keys differ only in
     * the folder segment. A new name is taken at each valid Save.
     */
    String filePath = "";

    /**
     * Tracks which of the two chained uploads just finished: false after the full image, true
     * after the thumbnail.
     */
    boolean isthumb = false;
    /**
     * Set after a successful create or update so onBackPressed reports result code 10.
     */
    boolean isApiCall = false;


     private Uri fileUri; // uri of the captured image
     /**
      * These flags are static, so they live in the class rather than in one activity instance.
      * get_all_permission, the ask methods and the permission callback set them, and the profile
      * picture tap reads them in order.
      */
     static boolean isCameraPermission;
     static boolean isGalleryPermission1;
     static boolean isGalleryPermission2;

    /**
     * Picture picked or captured but not yet uploaded. While it is non-null, Save uploads before
     * saving; the thumbnail step clears it.
     */
    Bitmap profileimagebitmap = null;
    private RelativeLayout topLayout;

    private ListView insuranceList, policyList;
    private ImageView addInsurance, addPolicy;

    InsuranceAdapter insuranceAdapter;
    PolicyAdapter policyAdapter;


    LinearLayout headerLicense, headerInsurance;


    /**
     * Row index that an AddInsurance result replaces when it comes back without result code 5.
     */
    int insurancePosition = 0;

    private EditText editEmail;

    ProgressBar progressBarImage;
    private TextView editLastEdited;



    public static final int FILE_PICKER_REQUEST_CODE = 45;


    /**
     * Type codes for getOutputMediaFile; any other value yields null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;







    /**
     * Creates the Contracter/Images folder under external storage if needed and names the file
     * from the current second. For example, MEDIA_TYPE_IMAGE at 14:03:09 gives
     * IMG_<yyyyMMdd>_140309.png, so two calls within the same second get the same name.
     */
    private static File getOutputMediaFile(int type) {
        File mediaFile = null;
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Contracter/Images");

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir, "/IMG_" + timeStamp + ".png");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir,  "/VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }
    public Uri getOutputMediaFileUri(int type){
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Starts a chooser for any image picker; the picked Uri comes back in onActivityResult under
     * request code 2.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 2);
    }
    /**
     * Reads the MediaStore ORIENTATION column for the picked image. It returns -1 unless the query
     * yields exactly one row; otherwise it returns the stored degrees, such as 90, which case 2 of
     * onActivityResult applies as a rotation.
     */
    public int getOrientation(Uri photoUri) {
        Cursor cursor = getContentResolver().query(photoUri,
                new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }
        cursor.moveToFirst();
        int orientation =cursor.getInt(0);
        cursor.close();
        cursor = null;
        return orientation;
    }


    /**
     * Shown only in read-only mode; opens SaftymeetingActivity filtered to this contractor.
     */
    TextView dornevioBtn;
    /**
     * imageUpload declares its own local s3 client, so that method does not use this field.
     */
    AmazonS3  s3;

    /**
     * The order of steps matters: login data and settings are loaded before findViews, which uses
     * the date and phone formats and the isEdit extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_contracter_activity);
        context = NewContracterActivity.this;


        // Rebuilds ConstantData.loginUserData from the stored preference JSON; on a parse error
        // the earlier value is kept.
        Gson gson = new Gson();
        try {
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback date pattern, used when the settings below cannot be read.
        serverDateFormate = "MM/dd/yyyy";
        try {
            serverDateFormate = ConstantData.loginUserData.getData().getSettings().getDATE_FORMAT();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Not wrapped in a try, so ConstantData.loginUserData must hold data by this point.
        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();

        try {
            // Replaced by the contractors module near the end of onCreate; that module supplies
            // the S3 key segment, the event names and the write check.
            menuModule = getModule(ConstantData.employees);
        } catch (Exception e){e.printStackTrace();}



        // Each extra is read in its own try, so a missing bundle or key leaves the defaults false,
        // false and 0.
        Bundle bundle = getIntent().getExtras();
        try {
            isEdit = bundle.getBoolean("isEdit");
        }catch (Exception e){e.printStackTrace();}
        try {
            isDirectory = bundle.getBoolean("isDirectory");
        }catch (Exception e){e.printStackTrace();}

        try {
            position = bundle.getInt("position");
        }catch (Exception e){e.printStackTrace();}


        // Converted by ConstantData.getDateFormate before findViews formats the created-on date.
        serverDateFormate = ConstantData.getDateFormate(serverDateFormate);
        findViews();


        // Runtime permissions exist from API 23; older versions grant them at install, so all
        // three flags are set true there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            get_all_permission();
        }
        else{
            isCameraPermission= true;
            isGalleryPermission1= true;
            isGalleryPermission2= true;
        }


        menuModule = getModule(ConstantData.contractors);
        // Save is shown only when the contractors module's can_write is "1"; otherwise the screen
        // is view-only.
        if (menuModule.getCan_write().equalsIgnoreCase("1")) {
            SaveBtn.setVisibility(View.VISIBLE);
        } else {
            SaveBtn.setVisibility(View.GONE);
        }


    }


    /**
     * Binds the views, applies the phone mask, and sets up either edit mode or create mode before
     * attaching the listeners.
     */
    private void findViews() {
        statusArray.add("Active ");
        statusArray.add("Archived");

        // progressBarImage and progressBar are bound to the same R.id.progressBar view.
        progressBarImage =  findViewById(R.id.progressBar);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        cancel = (TextView) findViewById(R.id.cancel);
        textTitle = (TextView) findViewById(R.id.textTitle);
        SaveBtn = (TextView) findViewById(R.id.SaveBtn);
        editFname = (EditText) findViewById(R.id.editFname);
        editLname = (EditText) findViewById(R.id.editLname);
        editCompanyName =  findViewById(R.id.editCompanyName);
        profilePic = (ImageView) findViewById(R.id.profilePic);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        editPhone = (MaskedEditText) findViewById(R.id.editPhone);
        EditCell = (MaskedEditText) findViewById(R.id.EditCell);
        editTitle = (EditText) findViewById(R.id.editTitle);
        spinnerStatus = (Spinner) findViewById(R.id.spinnerStatus);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        dornevioBtn = findViewById(R.id.dornevioBtn);
        editEmail=findViewById(R.id.editEmail);



       addInsurance = findViewById(R.id.addInsurance);
       insuranceList = findViewById(R.id.insuranceList);
       addPolicy = findViewById(R.id.addPolicy);
       policyList = findViewById(R.id.policyList);

       editLastEdited = findViewById(R.id.editLastEdited);


        headerLicense = findViewById(R.id.headerLicense);
        headerInsurance = findViewById(R.id.headerInsurance);


        String phoneFormat="";
        try {
            // The settings phone format is lowercased so that the replace below catches both X and
            // x.
            phoneFormat = ConstantData.loginUserData.getData().getSettings().getPhone_format().toLowerCase();
        }catch (Exception e){e.printStackTrace();}

        if (phoneFormat.equalsIgnoreCase("")){
            phoneFormat="";
        }

        String phoneFormat1="";

        try {
            // Turns each x placeholder into 9 for the mask. For example, "(XXX) XXX-XXXX" becomes
            // "(xxx) xxx-xxxx" and then "(999) 999-9999".
            phoneFormat1 = phoneFormat.replace("x","9");
        }catch (Exception e){e.printStackTrace();}




        editPhone.setMask(phoneFormat1);
        EditCell.setMask(phoneFormat1);


        // Edit mode starts read-only with Edit/Back labels. A directory_id extra fetches the
        // record from the server; without one, updateView uses ConstantData.employeeData and
        // closes the screen if that is null.
        if (isEdit) {
            SaveBtn.setText("Edit");
            cancel.setText("Back");
            Bundle bundle = getIntent().getExtras();

            String directory_id= null;
            try {
                directory_id = bundle.getString("directory_id",null);
            }catch (Exception e){e.printStackTrace();}

            if (directory_id!=null){
                getDetails(directory_id);
            }else {
                updateView();
            }

        } else {
            // Create mode is editable from the start, and the footer is stamped with the current
            // user, date and 12-hour time.
            canSave = true;

            String formattedDate = new SimpleDateFormat(serverDateFormate).format(Calendar.getInstance().getTime());
            String currTime=new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());

            try {
                editLastEdited.setText("Created by "+loginUserData.getFirst_name()+" "+ loginUserData.getLast_name()+" on "+formattedDate+" at "+currTime);
            }catch (Exception e){e.printStackTrace();}

            showArrow();
        }


        // Cancel goes through onBackPressed, so the result code and keyboard hiding apply there as
        // well.
        cancel.setOnClickListener(v -> onBackPressed());

        DialogAdapter dialogAdapter = new DialogAdapter(NewContracterActivity.this, statusArray);
        spinnerStatus.setAdapter(dialogAdapter);

        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The "" + makes the spinner item a String for the label.
                txtStatus.setText("" + statusArray.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Touching the status label opens the spinner. Android skips a touch listener on a
        // disabled view, so this does nothing while updateView has txtStatus disabled; returning
        // false lets normal touch handling continue.
        txtStatus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                spinnerStatus.performClick();
                return false;
            }
        });




        // Asks for one missing permission per tap, in the order camera, storage write, then the
        // third flag. The picture dialog opens only when all three flags are true;
        // onRequestPermissionsResult continues the chain after each answer.
        profilePic.setOnClickListener(view -> {

            if (!isCameraPermission) {
                askToCameraPermission();
            } else if (!isGalleryPermission1) {
                askToWritePermission();
            } else if (!isGalleryPermission2) {
                askToRealFilePermission();
            } else {
                ProfileimagesetDialog();
            }
        });



        // In read-only edit mode the first tap only unlocks the form. Later taps validate and
        // save.
        SaveBtn.setOnClickListener(v -> {

            if (isEdit && !canSave) {
                canSave = true;



                        // The adapters stay null until insuranceList and policyList have run,
                        // which is why these refreshes sit in tries.
                        try {
                            insuranceAdapter.notifyDataSetChanged();
                        }catch (Exception e){e.printStackTrace();}

                        try {
                            policyAdapter.notifyDataSetChanged();
                        }catch (Exception e){e.printStackTrace();}


                        cancel.setText("Cancel");
                        SaveBtn.setText("Save");



                setEnable();

            } else {
                // Checks run in order and only the first failure is toasted: company, first name,
                // last name, email format when an email is given, then at least one of phone or
                // cell.
                if (editCompanyName.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(NewContracterActivity.this, "Please enter company name.", Toast.LENGTH_SHORT).show();
                }
                else if (editFname.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(NewContracterActivity.this, "Please enter first name.", Toast.LENGTH_SHORT).show();
                } else if (editLname.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(NewContracterActivity.this, "Please enter last name.", Toast.LENGTH_SHORT).show();
                }
                else if (!editEmail.getText().toString().trim().equalsIgnoreCase("") && !ConstantData.isEmailValid(editEmail.getText().toString())) {
                    Toast.makeText(NewContracterActivity.this, "Invalid email address", Toast.LENGTH_SHORT).show();
                } else if (editPhone.getText().toString().trim().equalsIgnoreCase("") && EditCell.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(NewContracterActivity.this, "Enter Call Or Phone number", Toast.LENGTH_SHORT).show();
                } else {


                    // A fresh object name for this save's uploads.
                    filePath = ConstantData.getFileName(false, "");



                    if (isEdit) {
                        // With a pending picture, the progress dialog is shown and
                        // imageUpload("full") is posted 300 ms later on the main thread; the
                        // chained uploads then call editEmployee or AddNewEmployee themselves.
                        if (profileimagebitmap != null) {
                            ProgressDlg.showProcess(NewContracterActivity.this, "Uploading...");

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imageUpload("full");
                                }

                            }, 300);
                        } else {
                            startprogressdialog();
                            editEmployee();
                        }
                    } else {


                        if (profileimagebitmap != null) {
                            ProgressDlg.showProcess(NewContracterActivity.this, "Uploading...");
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imageUpload("full");
                                }

                            }, 300);
                        } else {
                            startprogressdialog();
                            AddNewEmployee();
                        }

                    }
                }
            }
        });


        // isBaseOpen, from BaseActivity, blocks a second launch while set. The result returns
        // under request code 5.
        addInsurance.setOnClickListener(v -> {

            if (!isBaseOpen) {
                isBaseOpen = true;
                Intent intent = new Intent(NewContracterActivity.this, AddInsurance.class);
                intent.putExtra("ispreview", true);
                startActivityForResult(intent, 5);
            }

        });


        addPolicy.setOnClickListener(v -> {

            if (!isBaseOpen) {
                isBaseOpen = true;
                Intent intent = new Intent(NewContracterActivity.this, AddPolicy.class);
                intent.putExtra("ispreview", true);
                startActivityForResult(intent, 6);
            }
        });


        // Reads employeeData, which is set whenever this button is visible, since only updateView
        // shows it after confirming the record exists.
        dornevioBtn.setOnClickListener(v -> {
            Intent intent1 = new Intent(NewContracterActivity.this, SaftymeetingActivity.class);
            intent1.putExtra("directary_id", employeeData.getUser_id());
            intent1.putExtra("isFilter", true);
            startActivity(intent1);
        });

        // Gives filePath a value before any Save.
        filePath = ConstantData.getFileName(false, "");
    }


    /**
     * Builds the create request from the form and both entry lists and sends op save_contractor
     * through update_contracter. On success the returned record goes to AddResponseOnLocalData,
     * which turns the screen into read-only edit mode.
     */
    public void AddNewEmployee() {

        startprogressdialog();

        String first_name;
        String last_name;
        String company_id;
        String title;
        String cell;
        String phone;
        String email;
        String is_deleted="";
        String company_name=editCompanyName.getText().toString().trim();
        String dir_color="";


        first_name = editFname.getText().toString().trim();
        last_name = editLname.getText().toString().trim();
        company_id = loginUserData.getCompany_id().trim();
        title = editTitle.getText().toString().trim();
        cell = EditCell.getText().toString().trim();
        phone = editPhone.getText().toString();
        email = editEmail.getText().toString().trim();


        // Spinner position 0 (Active) saves as "0", and any other position (Archived) as "1".
        if (spinnerStatus.getSelectedItemPosition() == 0) {
            is_deleted = "0";
        } else {
            is_deleted = "1";
        }


        ArrayList<JsonObject> arrayList = new ArrayList<>();

        JsonObject paramObject = null;

        // Each entry becomes a JSON object {id, type, name, expire_date} with id as a string.
        // Entries added from the dialog carry the id it returned, 0 when it sent none.
        for (int i = 0; i < insuranceArray.size(); i++) {

            Insurance data = insuranceArray.get(i);
            paramObject = new JsonObject();
            paramObject.addProperty("id", "" + data.getId());
            paramObject.addProperty("type", data.getType());
            paramObject.addProperty("name", data.getName());
            paramObject.addProperty("expire_date", data.getExpire_date());

            arrayList.add(paramObject);
        }


        ArrayList<JsonObject> arrayList1 = new ArrayList<>();

        JsonObject paramObject1 = null;

        for (int i = 0; i < policyArray.size(); i++) {

            Insurance data = policyArray.get(i);
            paramObject1 = new JsonObject();
            paramObject1.addProperty("id", "" + data.getId());
            paramObject1.addProperty("type", data.getType());
            paramObject1.addProperty("name", data.getName());
            paramObject1.addProperty("expire_date", data.getExpire_date());

            arrayList1.add(paramObject1);
        }


        HashMap<String, String> params = new HashMap<>();
        params.put("op", "save_contractor");
        params.put("first_name", first_name);
        params.put("company_name", company_name);
        params.put("last_name", last_name);
        // user_id here is the logged-in user, and company_id is that user's company.
        params.put("user_id", loginUserData.getUser_id().trim());
        params.put("company_id", company_id);
        params.put("title", title);
        params.put("cell", cell);
        params.put("phone", phone);
        params.put("email", email);
        // Empty when no picture was uploaded and none was loaded; otherwise the last URL
        // imageUpload produced.
        params.put("image", imageUrl);
        params.put("dir_color", dir_color);
        params.put("curr_time", ConstantData.GetCurruntTDateAndTime());
        params.put("is_deleted", is_deleted);
        Call<EmployeResponce> call = mAPIService.update_contracter(params, arrayList, arrayList1);
        call.enqueue(new Callback<EmployeResponce>() {
            @Override
            public void onResponse(Call<EmployeResponce> call, Response<EmployeResponce> response) {

                stopprogressdialog();


                // A non-2xx response only closes the progress dialog, with no message.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {

                        isApiCall = true;
                        try {
                            // Event tracking sits in a try so its failure cannot block the screen
                            // update below.
                            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_add);
                        } catch (Exception e){e.printStackTrace();}

                        AddResponseOnLocalData(response.body().getData(),false);

                    } else {
                        ConstantData.alertMessage(NewContracterActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewContracterActivity.this, t);
            }
        });
    }


    /**
     * Result code 10 tells the caller that a save succeeded; otherwise no result is set. The
     * keyboard is hidden before finishing.
     */
    @Override
    public void onBackPressed() {
        if(isApiCall){

            try {
                setResult(10);
            }catch (Exception e){e.printStackTrace();}

        }


        hideSoftKeyboard();
        finish();
    }

    /**
     * Hands the saved record to updateView through ConstantData.employeeData, which updateView
     * reads and then clears; the isEdit argument is not read.
     */
    public void AddResponseOnLocalData(Employee data, boolean isEdit) {
        ConstantData.employeeData=data;
        SaveBtn.setText("Edit");
        cancel.setText("Back");
        updateView();
    }


    /**
     * Builds the update request with op update_contractor and sends it through update_contracter,
     * the same call the create uses. Unlike the create, it takes company_id, assigned_projects and
     * dir_color from the loaded record instead of the form or the logged-in user.
     */
    public void editEmployee() {

        startprogressdialog();

        String first_name;
        String last_name;
        String company_id;
        String title;
        String cell;
        String phone;
        int status;
        String email;
        String contractor_id="";
        String is_deleted="";


        first_name = editFname.getText().toString().trim();
        last_name = editLname.getText().toString().trim();
        company_id = employeeData.getCompany_id().trim();
        title = editTitle.getText().toString().trim();
        cell = EditCell.getText().toString().trim();
        phone = editPhone.getText().toString();
        status = spinnerStatus.getSelectedItemPosition();
        email = editEmail.getText().toString().trim();


        // contractor_id stays "" when the record has no user id.
        try {
            contractor_id = employeeData.getUser_id().trim();
        } catch (Exception e){e.printStackTrace();}

        if (spinnerStatus.getSelectedItemPosition() == 0) {
            is_deleted = "0";
        } else {
            is_deleted = "1";
        }


        HashMap<String, String> params = new HashMap<>();
        params.put("op", "update_contractor");
        params.put("first_name", first_name);
        params.put("last_name", last_name);
        params.put("contractor_id", contractor_id);
        params.put("company_id", company_id);
        params.put("title", title);
        params.put("cell", cell);
        params.put("assigned_projects", employeeData.getAssigned_projects());
        params.put("phone", phone);
        params.put("email", email);
        params.put("dir_color", employeeData.getDir_color());
        params.put("image", imageUrl);
        // status is the spinner position, 0 or 1, sent next to the matching is_deleted flag.
        params.put("status", status + "");
        params.put("type", "4");
        params.put("company_name", editCompanyName.getText().toString().trim());
        params.put("is_deleted", is_deleted);



        ArrayList<JsonObject> arrayList = new ArrayList<>();

        JsonObject paramObject = null;

        for (int i = 0; i < insuranceArray.size(); i++) {

            Insurance data = insuranceArray.get(i);
            paramObject = new JsonObject();
            paramObject.addProperty("id", "" + data.getId());
            paramObject.addProperty("type", data.getType());
            paramObject.addProperty("name", data.getName());
            paramObject.addProperty("expire_date", data.getExpire_date());

            arrayList.add(paramObject);
        }


        ArrayList<JsonObject> arrayList1 = new ArrayList<>();

        JsonObject paramObject1 = null;

        for (int i = 0; i < policyArray.size(); i++) {

            Insurance data = policyArray.get(i);
            paramObject1 = new JsonObject();
            paramObject1.addProperty("id", "" + data.getId());
            paramObject1.addProperty("type", data.getType());
            paramObject1.addProperty("name", data.getName());
            paramObject1.addProperty("expire_date", data.getExpire_date());

            arrayList1.add(paramObject1);
        }


        Call<EmployeResponce> call = mAPIService.update_contracter(params, arrayList, arrayList1);
        call.enqueue(new Callback<EmployeResponce>() {
            @Override
            public void onResponse(Call<EmployeResponce> call, Response<EmployeResponce> response) {

                stopprogressdialog();

                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {



                        try {
                            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_Updated);
                            // Sets the shared dashBordUpdate flag after a successful update.
                            ConstantData.dashBordUpdate=true;
                        } catch (Exception e){e.printStackTrace();}

                        isApiCall=true;

                        AddResponseOnLocalData(response.body().getData(),true);


                    } else {
                        ConstantData.alertMessageDisplay(NewContracterActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewContracterActivity.this, t);
            }
        });
    }


    /**
     * Records grants that already exist without prompting. Camera and storage write stay false if
     * not granted and are asked for on the first picture tap, while the third flag is simply set
     * true.
     */
    public void get_all_permission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            isGalleryPermission1 = true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            isCameraPermission = true;
        }
        isGalleryPermission2 = true;

    }

    /**
     * Request code 1; the answer arrives in onRequestPermissionsResult case 1.
     */
    private void askToWritePermission() {
        String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, writePermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{writePermission}, 1);
        } else {
            isGalleryPermission1 = true;
        }
    }

    /**
     * Request code 3; the answer arrives in onRequestPermissionsResult case 3.
     */
    private void askToCameraPermission() {

        String cameraPermission = Manifest.permission.CAMERA;
        if (ContextCompat.checkSelfPermission(this, cameraPermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{cameraPermission}, 3);
        } else {
            isCameraPermission = true;
        }
    }

    /**
     * Sets its flag directly, without a system request.
     */
    private void askToRealFilePermission() {
        isGalleryPermission2 = true;
    }


    /**
     * Returns true below API 23, for a null context or array, and for an empty list. Otherwise it
     * returns false at the first permission not granted.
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
     * Uploads profileimagebitmap to S3 on a worker thread, because network calls are not allowed
     * on the main thread. "thumb" uploads a thumbnail; any other type uploads the full bitmap. On
     * the first completion isthumb is still false, so it is set and the "thumb" upload runs.
     * The next completion resets isthumb, clears the bitmap and saves the record. A failed upload
     * saves nothing and tells the user.
     */
    public void imageUpload(final String imageTyep){

        File file =null;

        Bitmap bitmapImage=null;
        // A thumb upload shrinks the pending bitmap with ConstantData.thumbFromBitMap first; both
        // kinds are written to a file by savePreviewBitmap, which the request sends.
        if (imageTyep.equalsIgnoreCase("thumb")){
            bitmapImage = ConstantData.thumbFromBitMap(profileimagebitmap );
             file = ConstantData.savePreviewBitmap(bitmapImage,context);
        }else {
             bitmapImage = profileimagebitmap;
             file = ConstantData.savePreviewBitmap(bitmapImage, context);
        }



        // The S3 key and secret come from the bucket info in the login data.
        BasicAWSCredentials credentials = new BasicAWSCredentials(ConstantData.loginUserData.getData().getAws_bucket_info().getKey(), ConstantData.loginUserData.getData().getAws_bucket_info().getSecret());


        AmazonS3Client s3 = new AmazonS3Client(credentials); // this upload's own client, set up before its thread runs
        s3.setRegion(Region.getRegion(Regions.DEFAULT_REGION));
        // The region stays at the SDK default, and BuildConfig.S3_ENDPOINT overrides the endpoint
        // only when it is non-empty.
        if (!BuildConfig.S3_ENDPOINT.isEmpty()) s3.setEndpoint(BuildConfig.S3_ENDPOINT);



        // Each uploaded object is marked with Content-Disposition "attachment".
        final ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentDisposition("attachment");
        // Final copy, so the worker thread can capture the file.
        final File finalFile = file;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {


                    // When no file was written, the upload is skipped but still counts as a
                    // success: the isthumb chain continues and imageUrl keeps its old value.
                    if (finalFile != null) {



                        PutObjectRequest por=null;
                        String suffix = "";
                        // The key is AWSBucketFolder + user id + "/" + module key + "/" + type +
                        // "/" + filePath, for example <folder><user>/<module>/full/<filePath>. One
                        // existence check decides whether a suffix is needed.
                        if(!s3.doesObjectExist(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder +loginUserData.getUser_id()+ "/" + menuModule.getModule_key() + "/"+imageTyep+"/"  +filePath)) {

                            try {
                                por = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/"+imageTyep+"/" + filePath, finalFile);
                            }catch (AmazonClientException e){
                                e.printStackTrace();
                            }

                        }else {

                            try {
                                // nextInt(21) gives 0 to 20 with a "1" appended, so the suffix
                                // runs from "-01" to "-201"; for example, 7 gives "-71". The
                                // suffixed key is not checked again.
                                suffix = "-"+ new Random().nextInt(21)+"1";
                                por = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/"+imageTyep+"/" + filePath+ suffix, finalFile);
                            }catch (AmazonClientException e){
                                e.printStackTrace();
                            }

                        }


                        // When the request constructor threw, por is null here and the resulting
                        // exception takes the failure path below.
                        por.setMetadata(metadata);
                        // Public-read ACL, so the URL saved in imageUrl can be loaded later by
                        // Picasso without credentials.
                        por.setCannedAcl(CannedAccessControlList.PublicRead);
                        s3.putObject(por);

                        // The URL repeats the upload key, suffix included. It is written on the
                        // worker thread and read on the UI thread after the post below.
                        imageUrl = ConstantData.s3BucketUrl() + BuildConfig.AWSBucketFolder +loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/"+imageTyep+"/" +filePath + suffix;
                    }


                } catch (Exception e) {
                    // On failure isthumb is reset and the bitmap is kept, so the next Save starts
                    // again with the full upload and no record request is sent.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isthumb = false;
                            ProgressDlg.closeprocess(NewContracterActivity.this);
                            Toast.makeText(NewContracterActivity.this, "Image upload failed. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Trace: Save runs "full" with isthumb false, so this post sets it true
                        // and starts "thumb". The thumb's completion finds it true, clears it and
                        // the bitmap, and then saves the record.
                        if(isthumb) {
                            isthumb = false;
                            profileimagebitmap=null;

                            ProgressDlg.closeprocess(NewContracterActivity.this);
                            // Swaps the "Uploading..." dialog for the normal progress dialog
                            // before the record request.
                            startprogressdialog();
                            if (isEdit) {
                                editEmployee();
                            } else {
                                AddNewEmployee();
                            }
                        }else {
                            isthumb = true;

                            imageUpload("thumb");

                        }

                    }
                });
            }
        }).start();

    }


    @Override
    public void hideSoftKeyboard() {
        InputMethodManager imm=null;
        try {
             imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }catch (Exception e){e.printStackTrace();}
        try {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Puts the screen into read-only edit mode. The record comes from ConstantData.employeeData if
     * set, otherwise from the existing field, and the screen finishes when neither exists.
     */
    public void updateView() {



        canSave = false;
        isEdit = true;

        if (ConstantData.employeeData!=null){
            employeeData=ConstantData.employeeData;

        }

        if (employeeData==null){
            finish();
            return;
        }
        editCompanyName.setText(employeeData.getCompany_name());
        editFname.setText(employeeData.getFirst_name());
        editLname.setText(employeeData.getLast_name());
        editPhone.setText(employeeData.getPhone());
        EditCell.setText(employeeData.getCell());
        editTitle.setText(employeeData.getTitle());
        editEmail.setText(employeeData.getEmail());


        // is_deleted "1" selects Archived (index 1); any other value selects Active.
        if(employeeData.getIs_deleted().equalsIgnoreCase("1")){
            spinnerStatus.setSelection(1);
        }else {
            spinnerStatus.setSelection(0);
        }

        imageUrl=employeeData.getImage();

        // A non-empty URL is loaded with Picasso, using the head drawable as placeholder and on
        // error. The small progress bar is hidden on either outcome.
        if (!imageUrl.equalsIgnoreCase("")){

            progressBarImage.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(imageUrl)
                    .error(R.drawable.head)
                    .placeholder(R.drawable.head)
                    .into(profilePic, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            progressBarImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progressBarImage.setVisibility(View.GONE);
                            profilePic.setBackgroundResource(R.drawable.head);
                        }
                    });
        }

        editFname.setEnabled(false);
        editLname.setEnabled(false);
        editPhone.setEnabled(false);
        EditCell.setEnabled(false);
        editTitle.setEnabled(false);
        editEmail.setEnabled(false);
        editCompanyName.setEnabled(false);


        txtStatus.setEnabled(false);
        profilePic.setEnabled(false);



            // Read-only mode shows the filtered-list button and hides the add buttons; setEnable
            // reverses this.
            dornevioBtn.setVisibility(View.VISIBLE);
            addInsurance.setVisibility(View.GONE);
            addPolicy.setVisibility(View.GONE);

        editLastEdited.setText("Created by "+employeeData.getAdded_by()+" "+employeeData.getDate_added()+" at "+employeeData.getTime_added());


        // Cleared so the next updateView or another screen reading ConstantData.employeeData does
        // not pick up this record again.
        ConstantData.employeeData = null;

        // Removing the arrow marks the status field as not editable.
        hideArrow();
    }

    /**
     * Unlocks every field that updateView disabled and shows the add buttons; it does not reload
     * data.
     */
    public void setEnable() {
        profilePic.setEnabled(true);
        editFname.setEnabled(true);
        txtStatus.setEnabled(true);
        editLname.setEnabled(true);
        editPhone.setEnabled(true);
        EditCell.setEnabled(true);
        editTitle.setEnabled(true);
        editEmail.setEnabled(true);
        editCompanyName.setEnabled(true);

            dornevioBtn.setVisibility(View.GONE);
            addInsurance.setVisibility(View.VISIBLE);
            addPolicy.setVisibility(View.VISIBLE);
        showArrow();
    }



    /**
     * Offers camera (request code 1 via takePicture) or gallery (request code 2 via openGallery);
     * each choice closes the dialog first.
     */
    private void ProfileimagesetDialog() {
        final Dialog dailog = new Dialog(NewContracterActivity.this);
        dailog.setCancelable(true);
        dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailog.setContentView(R.layout.changeprofilepic_dialog);

        Button buttoncamera = (Button) dailog.findViewById(R.id.buttoncamera);
        Button buttongallery = (Button) dailog.findViewById(R.id.buttongallery);
        Button buttoncancel = (Button) dailog.findViewById(R.id.buttoncancel);


        buttoncamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dailog.dismiss();
                takePicture();
            }
        });

        buttongallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dailog.dismiss();
                openGallery();

            }
        });

        buttoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailog.dismiss();

            }
        });

        // show() is wrapped in a try so a failure to show the dialog does not crash the screen.
        try {
            dailog.show();
        } catch (Exception e){e.printStackTrace();}

    }

    /**
     * Inserts an empty MediaStore image row and passes its Uri as EXTRA_OUTPUT, so the camera
     * writes the full-size photo there. Case 1 of onActivityResult reads that photo back through
     * fileUri.
     */
    private  void takePicture() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "captureImage");

         fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        startActivityForResult(intent, 1);
    }


    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. On any exception
     * it returns the Uri's own path instead.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path="";
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

           path = cursor.getString(column_index);
        }catch (Exception e){
            return contentUri.getPath();
        }
       return path;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // Camera result: decodes the file behind fileUri, and only a non-null bitmap replaces
            // the preview and the pending picture.
            case 1:
                if (resultCode != RESULT_OK) return;
                Bitmap photo = null;
                try {
                    photo = ConstantData.decodeFile(getRealPathFromURI(fileUri));
                    if (photo!=null) {
                        profilePic.setImageBitmap(photo);
                        profileimagebitmap = photo;
                     }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Gallery result: loads the picked bitmap, rotates it by the stored orientation, and
            // keeps it for upload.
            case 2:
                if (resultCode != RESULT_OK) return;

                Bitmap bitmap=null;

                try {
                    if (data!=null) {
                        try {
                                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                                profilePic.setImageBitmap(bitmap);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                       // Outside the data null check, so a null data makes this throw, which the
                       // outer catch handles.
                       int orientation = getOrientation(data.getData());

                    // For example, an orientation of 90 rotates the bitmap a quarter turn and
                    // swaps its width and height; 0 or -1 leaves it as loaded.
                    if (orientation > 0) {
                        Matrix matrix = new Matrix();
                        if (orientation != 0f) {
                            matrix.preRotate(orientation);
                        }
                     bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        profilePic.setImageBitmap(bitmap);
                    }



                    // If getBitmap failed and no rotation ran, this sets the pending picture to
                    // null, so Save goes ahead without an upload.
                    profileimagebitmap = bitmap;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                // Only result code 3 triggers a contacts reload.
                if (resultCode == 3) {
                    getContact();
                }
                break;

            case 5:

                // A cancelled dialog usually returns no data; returning here also skips the super
                // call at the end.
                if (data == null) {
                    return;
                }

                // Result code 5 means a new entry, appended and flagged new. Any other code with
                // data replaces the row at insurancePosition, set by editInsurance.
                if (resultCode == 5) {

                    int id = data.getIntExtra("id", 0);
                    String type = data.getStringExtra("type");
                    String name = data.getStringExtra("name");
                    String date = data.getStringExtra("date");


                    Insurance insurance = new Insurance();
                    insurance.setName(name);
                    insurance.setId(id);
                    insurance.setType(type);
                    insurance.setNew(true);
                    insurance.setExpire_date(date);
                    insuranceArray.add(insurance);
                } else {
                    int id = data.getIntExtra("id", 0);
                    String type = data.getStringExtra("type");
                    String name = data.getStringExtra("name");
                    String date = data.getStringExtra("date");

                    Insurance insurance = new Insurance();
                    insurance.setName(name);
                    insurance.setId(id);
                    insurance.setType(type);
                    insurance.setExpire_date(date);
                    insuranceArray.set(insurancePosition, insurance);
                }


                // Rebuilds the adapter and list height so the change shows.
                insuranceList();


                break;
            case 6:

                if (data == null) {
                    return;
                }

                // Same rule as case 5: result code 6 appends a new license, and any other code
                // replaces the row at policyPosition.
                if (resultCode == 6) {

                    int id = data.getIntExtra("id", 0);
                    String type = data.getStringExtra("type");
                    String name = data.getStringExtra("name");
                    String date = data.getStringExtra("date");


                    Insurance insurance = new Insurance();
                    insurance.setName(name);
                    insurance.setNew(true);
                    insurance.setId(id);
                    insurance.setType(type);
                    insurance.setExpire_date(date);
                    policyArray.add(insurance);
                } else {
                    int id = data.getIntExtra("id", 0);
                    String type = data.getStringExtra("type");
                    String name = data.getStringExtra("name");
                    String date = data.getStringExtra("date");

                    Insurance insurance = new Insurance();
                    insurance.setName(name);
                    insurance.setId(id);
                    insurance.setType(type);
                    insurance.setExpire_date(date);
                    policyArray.set(policyPosition, insurance);
                }


                policyList();

                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Refreshes the header visibility and the list heights after rows were removed from the lists;
     * it makes no server call.
     */
    public void localyDeletePolicyAndInnsurance(){



        if (policyArray.size()>0){
            headerLicense.setVisibility(View.VISIBLE);
        }else {
            headerLicense.setVisibility(View.GONE);
        }
        if (insuranceArray.size()>0){
            headerInsurance.setVisibility(View.VISIBLE);
        }else {
            headerInsurance.setVisibility(View.GONE);
        }


        setListViewHeightBasedOnChildren(policyList);
        setListViewHeightBasedOnChildren(insuranceList);

    }


    /**
     * Each call makes a new adapter over the same insuranceArray, so the header, adapter and
     * height all follow the list's current size.
     */
    public void insuranceList() {


        if (insuranceArray.size()>0){
            headerInsurance.setVisibility(View.VISIBLE);
        }else {
            headerInsurance.setVisibility(View.GONE);
        }

        insuranceAdapter = new InsuranceAdapter(NewContracterActivity.this, insuranceArray);
        insuranceList.setAdapter(insuranceAdapter);
        setListViewHeightBasedOnChildren(insuranceList);

    }


    /**
     * Same as insuranceList, for the license list and headerLicense.
     */
    public void policyList() {

        if (policyArray.size()>0){
            headerLicense.setVisibility(View.VISIBLE);
        }else {
            headerLicense.setVisibility(View.GONE);
        }

        policyAdapter = new PolicyAdapter(NewContracterActivity.this, policyArray);
        policyList.setAdapter(policyAdapter);
        setListViewHeightBasedOnChildren(policyList);

    }

    /**
     * Row index that an AddPolicy result replaces when it comes back without result code 6.
     */
    int policyPosition = 0;

    /**
     * Opens AddInsurance filled with the row's values and update=true, with ispreview carrying
     * canSave. It records the row index for the result in case 5.
     */
    public void editInsurance(Insurance data, int position) {
        if (!isBaseOpen) {
            isBaseOpen = true;

            insurancePosition = position;
            Intent intent = new Intent(NewContracterActivity.this, AddInsurance.class);
            intent.putExtra("id", data.getId());
            intent.putExtra("type", data.getType());
            intent.putExtra("name", data.getName());
            intent.putExtra("date", data.getExpire_date());
            intent.putExtra("update", true);
            intent.putExtra("ispreview", canSave);
            startActivityForResult(intent, 5);

        }

    }

    /**
     * Opens AddPolicy for the row, the license counterpart of editInsurance, with its result
     * handled in case 6.
     */
    public void editPolicy(Insurance data, int position) {
        if (!isBaseOpen) {
            isBaseOpen = true;
            policyPosition = position;
            Intent intent = new Intent(NewContracterActivity.this, AddPolicy.class);
            intent.putExtra("id", data.getId());
            intent.putExtra("type", data.getType());
            intent.putExtra("name", data.getName());
            intent.putExtra("date", data.getExpire_date());

            intent.putExtra("update", true);
            intent.putExtra("ispreview", canSave);

            startActivityForResult(intent, 6);
        }
    }


    /**
     * Replaces contactDatas with the contractor's extra contacts, queried by the contractor id,
     * the current user and the record's company.
     */
    public void getContact() {

        Call<ContactResponce> call = mAPIService.get_additional_contacts("get_additional_contacts", employeeData.getUser_id(), loginUserData.getUser_id(), employeeData.getCompany_id());
        call.enqueue(new Callback<ContactResponce>() {
            @Override
            public void onResponse(Call<ContactResponce> call, Response<ContactResponce> response) {

                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        contactDatas = response.body().getData();


                    } else {
                        ConstantData.alertMessage(NewContracterActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ContactResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewContracterActivity.this, t);
            }
        });

    }


    /**
     * Deletes the entry on the server first, and only on success removes the row at position and
     * rebuilds the list. position is used exactly as the caller passed it.
     */
    public void deleteInsurance(int id, int position) {
        startprogressdialog();

        String user_id = loginUserData.getUser_id();
        String company_id = loginUserData.getCompany_id();

        Call<ResponseData> call = mAPIService.delete_lince("delete_directory_insurance_license", String.valueOf(id), company_id, user_id);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {




                        insuranceArray.remove(position);

                        insuranceList();
                    } else {
                        ConstantData.alertMessage(NewContracterActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewContracterActivity.this, t);
            }
        });

    }

    /**
     * Uses the same server op as deleteInsurance, then removes the row from the license list
     * instead.
     */
    public void deletePolicy(int id, int position) {
        startprogressdialog();

        String user_id = loginUserData.getUser_id();
        String company_id = loginUserData.getCompany_id();


        Call<ResponseData> call = mAPIService.delete_lince("delete_directory_insurance_license", String.valueOf(id), company_id, user_id);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {


                        policyArray.remove(position);

                        policyList();
                    } else {
                        ConstantData.alertMessage(NewContracterActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewContracterActivity.this, t);
            }
        });

    }


    /**
     * Codes 1 and 3 answer the storage write and camera requests. A grant sets its flag and asks
     * for the next missing permission, opening the picture dialog once none is missing. A denial
     * still asks for the others but never opens the dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isCameraPermission = true;
                    if (!isGalleryPermission1)
                        askToWritePermission();
                    else if (!isGalleryPermission2)
                        askToRealFilePermission();
                    else
                        ProfileimagesetDialog();
                } else {

                    if (!isGalleryPermission1)
                        askToWritePermission();
                    else if (!isGalleryPermission2)
                        askToRealFilePermission();
                }
                break;
            // Code 2 sets the third flag on a grant and follows the same chaining pattern.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isGalleryPermission2 = true;
                    if (!isCameraPermission)
                        askToCameraPermission();
                    else if (!isGalleryPermission1)
                        askToWritePermission();
                    else
                        ProfileimagesetDialog();
                } else {
                    if (!isCameraPermission)
                        askToCameraPermission();
                    else if (!isGalleryPermission1)
                        askToWritePermission();
                }
                break;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isGalleryPermission1 = true;
                    if (!isGalleryPermission2)
                        askToRealFilePermission();
                    else if (!isCameraPermission)
                        askToCameraPermission();
                    else
                        ProfileimagesetDialog();
                } else {

                    if (!isGalleryPermission2)
                        askToRealFilePermission();
                    else if (!isCameraPermission)
                        askToCameraPermission();
                }
                break;

            // Codes 10 and 11 place a call to the phone or cell number. They do so only when
            // CALL_PHONE is granted, and return silently otherwise.
            case 10:
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL);

                    intent.setData(Uri.parse("tel:" + editPhone.getText().toString().trim()));

                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }
                break;
            case 11:
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL);

                    intent.setData(Uri.parse("tel:" + EditCell.getText().toString().trim()));

                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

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
     * Fetches the contractor by id. On success it replaces the record and all three lists,
     * rebuilds both list views, then passes the record to updateView through
     * ConstantData.employeeData.
     */
    public void getDetails(String contractor_id) {
        startprogressdialog();


        Call<EmployeResponce> call = mAPIService.get_Contracter_detail("get_contractor_details", contractor_id, loginUserData.getCompany_id(), loginUserData.getUser_id());

        call.enqueue(new Callback<EmployeResponce>() {
            @Override
            public void onResponse(Call<EmployeResponce> call, Response<EmployeResponce> response) {
                stopprogressdialog();


                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {


                        employeeData = response.body().getData();

                        contactDatas = employeeData.getContacts();

                        insuranceArray = employeeData.getInsurance();

                        policyArray = employeeData.getLicenses();

                        // The lists are rebuilt before updateView so the headers and heights match
                        // the fetched data.
                        insuranceList();
                        policyList();


                        ConstantData.employeeData=employeeData;
                        updateView();
                    } else {
                        ConstantData.alertMessage(NewContracterActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewContracterActivity.this, t);
            }
        });

    }

    /**
     * Removes the drop-down arrow from the status label while the form is read-only.
     */
    public void hideArrow(){

        txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    /**
     * Shows a down arrow at the end of the status label when the status can be changed.
     */
    public void showArrow(){

        txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
    }


}
