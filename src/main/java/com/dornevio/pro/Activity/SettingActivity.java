/*
 * Lets the signed-in user view and edit their own directory details, notification and sort
 * preferences, company profile, safety-meeting options, topic language, services and dashboard
 * module order, then saves them all in one request. onCreate binds views, reads module
 * permissions, and fires three requests whose callbacks fill employeeData, menuArray and
 * settingData and refresh the form. The Save button switches the read-only form into edit mode,
 * and on a second press validates the email, uploads a new profile image to S3 in two passes if
 * one was picked, and then calls editEmployee.
 */
package com.dornevio.pro.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.github.reinaldoarrosi.maskededittext.MaskedEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevio.pro.Adepter.UserSettingMenuReOrderAdepter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.DialogAdapter;
import com.dornevio.pro.DialogActivity.ServicesDialog;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.EmployeeDetails;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.Modules;
import com.dornevio.pro.Model.ResponseData;
import com.dornevio.pro.Model.ServiceData;
import com.dornevio.pro.Model.SettingData;
import com.dornevio.pro.Model.SettingResponce;
import com.dornevio.pro.Model.UserMenuSortResponce;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.dornevio.pro.Utility.ProgressDlg;
import com.safetymeetingpro.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {
    /**
     * Type codes for getOutputMediaFile: 1 gives an image file name, 2 a video file name, and any
     * other value gives null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Static permission flags that gate the camera and gallery buttons. They are set by
     * get_all_permission, the ask* helpers and onRequestPermissionsResult, and are shared by every
     * instance of this screen.
     */
    static boolean isGalleryPermission1 = false;
    static boolean isGalleryPermission2 = false;
    static boolean isCameraPermission = false;
    /**
     * Public and static so other classes can read it; this class sets it true when edit mode
     * starts and false when updateView refreshes the form.
     */
    public static boolean isMovePosition = false;
    /**
     * Holds the most recently created instance as a static Context; onCreate assigns it.
     */
    public static Context finalContax;
    /**
     * Directory record filled by getDetails. editEmployee reads the company id, groups, status,
     * role, type and other unchanged values from it, so it has to be loaded before a save.
     */
    Employee employeeData;
    /**
     * App settings filled by getCompanySetting. editEmployee copies its phone, date, image and
     * safety-tip settings into the save request unchanged.
     */
    SettingData settingData;
    UserSettingMenuReOrderAdepter menuItemRecycle;
    /**
     * While false, the next Save press only switches the form into edit mode. While true, the next
     * press validates and saves.
     */
    boolean canSave = false;
    /**
     * Non-null means a new profile picture was picked and must be uploaded before editEmployee
     * runs; imageUpload clears it after the thumb pass.
     */
    Bitmap profileimagebitmap = null;
    /**
     * Spinner labels. Position 1 is sent as language "1" and position 2 as "2", while position 0
     * sends no language key.
     */
    ArrayList<String> LanguageArray = new ArrayList<>();
    /**
     * Permission record for individual safety meetings; its can_read value decides whether
     * layoutTypeOfSM is shown.
     */
    Modules menuModuleSMType;
    /**
     * Number that last asked for the CALL_PHONE permission, redialed by the request-code-10 branch
     * of onRequestPermissionsResult.
     */
    String phone = "";
    /**
     * Dashboard modules from getMenu. The drag handler reorders this same list in place, and
     * editEmployee sends it in its current order.
     */
    ArrayList<Modules> menuArray;
    /**
     * File name used as the last S3 key segment for both the full and thumb uploads; it is
     * computed once in onCreate.
     */
    String filePath = "";
    /**
     * Tab ids compared against selectedTab in buttonSelection.
     */
    int BUTTON_Details = 1, BUTTON_Prefrence = 2;
    int selectedTab = 1;
    /**
     * Becomes true after a successful save, so onBackPressed reports result code 10 to the caller.
     */
    boolean isApiCall = false;
    /**
     * Selected services keyed by service id, so a duplicate id replaces the earlier entry. It is
     * filled from the settings response and replaced by the service picker's result.
     */
    public HashMap<String, ServiceData> serviceHashMap = new HashMap<>();
    // LinearLayout
    private LinearLayout layoutCompanySetting, layoutDetail, layoutTypeOfSM;
    private TextView detailsBtn, prefrenceBtn;
    String imageUrl = "";
    /**
     * Created in SortmenuOrder and attached to the list only while editing, so rows can be dragged
     * only in edit mode.
     */
    ItemTouchHelper touchHelper;
    private TextView cancel;
    private TextView SaveBtn;
    TextView btnlogout, btnChangePass;
    private Spinner spinnerLanguage;
    /**
     * Chooses the two-step edit/save flow in the Save handler. It is reset to true in findViews,
     * updateView and after a successful save.
     */
    boolean isEdit = true;
    /**
     * False during the full-size upload pass and true during the thumb pass; imageUpload flips it
     * to chain the second pass and then the save.
     */
    boolean isthumb = false;
    // Details Activity
    private TextView editFname;
    private TextView editLname;
    private TextView editUserName;
    private EditText editEmail;
    private MaskedEditText editPhone, EditCell;
    ImageView imgCell, imgEmail, imgFaxCompany, imgPhone, imgPhoneCompany;
    private EditText editTitle;
    private TextView txtLanguage;
    private ImageView imgProfilePic;
    private EditText editEmailSignature;
    private RadioGroup rgSortMethod;
    private RadioButton rbLastName;
    private RadioButton rbFirstName;
    private RadioButton rbLastFirstName;
    private RadioButton rbCompanyName;
    private RadioGroup rgTopic;
    private RadioButton rbOnTopic;
    private RadioButton rbOffTopic;
    private CheckBox checkGroup;
    private CheckBox checkindividual;
    private CheckBox checkFuture;
    private EditText txtCompanyName;
    private EditText txtWebsite;
    private EditText txtStreet;
    private EditText txtCity;
    private EditText txtState;
    private EditText txtZip;
    private MaskedEditText editCompanyPhone, EditCompanyFax;
    private EditText txtLicence;
    private EditText txtTaxEIN;
    private EditText txtSlogan;
    private EditText editDescription;
    private TextView txtSafetyTopic;
    private TextView textTitle, txtLocation;
    private RecyclerView menuListView;

    CheckBox checkEmail, checkSMS, checkPush;
    private Uri fileUri; // uri of the captured image

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        // Views must be bound before the module checks below touch layoutTypeOfSM.
        findViews();
        // Reloads the stored login data and parses its JSON into ConstantData.loginUserData. A
        // parse failure is only logged, so the earlier value stays in place.
        ConstantData.getData(this);
        Gson gson = new Gson();
        try {
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = getIntent().getExtras();
        try {
            // Caches the user record. The detail, settings, menu and upload paths read its user
            // and company ids later.
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAPIService = ConstantData.getAPIService();
        finalContax = this;
        try {
            // Each module lookup is wrapped on its own, so a missing module only logs and does not
            // stop the rest of setup.
            menuModule = getModule(ConstantData.my_detail_tab);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            menuModuleSetting = getModule(ConstantData.company_setting_tab);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            menuModuleSMType = getModule(ConstantData.safety_meetings_individual);
            // The individual safety-meeting options appear only when can_read is "1"; any other
            // value hides them.
            if (menuModuleSMType.getCan_read().equalsIgnoreCase("1")) {
                layoutTypeOfSM.setVisibility(View.VISIBLE);
            } else {
                layoutTypeOfSM.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isMovePosition = false;
        // Running findViews again rebuilds the progress dialog, reapplies the phone masks, resets
        // the Edit/Back labels and reattaches the listeners to the same views.
        findViews();
        // Before API 23 permissions are granted at install time, so every flag is set to true
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            get_all_permission();
        } else {
            isCameraPermission = true;
            isGalleryPermission1 = true;
            isGalleryPermission2 = true;
        }
        SaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With isEdit true, the first press (canSave false) enables the fields and
                // dragging. The next press (canSave true) validates and saves.
                if (isEdit) {

                    if (!canSave) {
                        try {
                            canSave = true;
                            cancel.setText("Cancel");
                            SaveBtn.setText("Save");
                            setEnable();
                            isMovePosition = true;
                            try {
                                // Setting the adapter again rebinds every row after isMovePosition
                                // changes. Attaching touchHelper turns on long-press dragging.
                                menuListView.setAdapter(menuItemRecycle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                touchHelper.attachToRecyclerView(menuListView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty email is reported first. A non-empty one must then pass
                        // ConstantData.isEmailValid before anything is sent.
                        if (editEmail.getText().toString().trim().equalsIgnoreCase("")) {
                            Toast.makeText(SettingActivity.this, "Please enter email.", Toast.LENGTH_SHORT).show();
                        } else if (!editEmail.getText().toString().trim().equalsIgnoreCase("") && !ConstantData.isEmailValid(editEmail.getText().toString())) {
                            Toast.makeText(SettingActivity.this, "Invalid email address", Toast.LENGTH_SHORT).show();
                        } else {
                            // With no new picture the save goes straight to editEmployee.
                            // Otherwise the full-size upload runs first and chains into the thumb
                            // upload, which then calls editEmployee.
                            if (profileimagebitmap == null) {
                                startprogressdialog();
                                editEmployee();
                            } else {
                                startprogressdialog();
                                imageUpload("full", filePath);
                            }
                        }
                    }
                } else {
                    // Same validation as the edit path, but the first upload pass uses the thumb
                    // type. imageUpload still toggles isthumb and runs a second pass before it
                    // saves.
                    if (editEmail.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(SettingActivity.this, "Please enter email.", Toast.LENGTH_SHORT).show();

                    } else if (!editEmail.getText().toString().trim().equalsIgnoreCase("") && !ConstantData.isEmailValid(editEmail.getText().toString())) {
                        Toast.makeText(SettingActivity.this, "Invalid email address", Toast.LENGTH_SHORT).show();

                    } else {
                        if (profileimagebitmap == null) {
                            startprogressdialog();
                            editEmployee();
                        } else {
                            startprogressdialog();
                            imageUpload("thumb", filePath);

                        }
                    }
                }
            }
        });
        detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The My Details tab opens only when its module has read access "1"; otherwise the
                // denial message names the tab.
                if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                    detailsBtn.requestFocus();
                    selectedTab = BUTTON_Details;
                    buttonSelection();
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "My Details ");
                }
            }
        });
        prefrenceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Company Settings tab is gated the same way by its own module's read access.
                if (menuModuleSetting.getCan_read().equalsIgnoreCase("1")) {
                    detailsBtn.requestFocus();
                    selectedTab = BUTTON_Prefrence;
                    buttonSelection();
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "Company Settings");
                }
            }
        });

        // Each contact icon passes the trimmed field text to ActionCall or ActionEmail. Empty text
        // does nothing.
        imgCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionCall(EditCell.getText().toString().trim());
            }
        });

        imgPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionCall(editPhone.getText().toString().trim());

            }
        });

        imgEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionEmail(editEmail.getText().toString().trim());
            }
        });

        imgFaxCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionCall(EditCompanyFax.getText().toString().trim());
            }
        });

        imgPhoneCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionCall(editCompanyPhone.getText().toString().trim());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving goes through onBackPressed, which reports a completed save and hides the
                // keyboard.
                onBackPressed();
            }
        });


        // One file name is generated per screen, and every image upload from this screen reuses
        // it.
        filePath = ConstantData.getFileName(false, "");
        // The three requests run at the same time and each one opens and closes the shared
        // progress dialog, so their responses can arrive in any order.
        getDetails();
        getMenu();
        buttonSelection();

        getCompanySetting();

        // A user without read access to My Details is moved to Company Settings by a simulated
        // tap, which still checks that tab's own read access.
        if (menuModule.getCan_read().equalsIgnoreCase("0")) {
            prefrenceBtn.performClick();
        }
    }

    /**
     * Dials the number directly. The number is stored in phone before the permission check, so
     * that when permission is missing, the request-code-10 branch of onRequestPermissionsResult
     * can place the call once it is granted. An empty number does nothing.
     */
    public void ActionCall(String number) {
        if (!number.equalsIgnoreCase("")) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                this.phone = number;
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Requests the permission and returns; the call is then placed from
                    // onRequestPermissionsResult rather than here.
                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CALL_PHONE}, 10);
                    return;
                }
                startActivity(intent);

            } catch (Exception e) {
                Log.e("Calling a Phone Number", "Call failed", e);
            }
        }
    }

    /**
     * Opens a chooser of apps that can send email to the given address, with fixed subject and
     * body text. An empty address does nothing, and if no app can handle it a toast is shown.
     */
    public void ActionEmail(String email) {


        if (!email.equalsIgnoreCase("")) {
            Intent email1 = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email messages.
            email1.setType("message/rfc822");
            email1.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            email1.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
            email1.putExtra(Intent.EXTRA_TEXT, "body of email");
            try {
                startActivity(Intent.createChooser(email1, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(SettingActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Builds one update_directory_menu request from the form fields plus values carried over
     * unchanged from employeeData, settingData and loginUserData, and sends it with the ordered
     * dashboard modules. On success it returns the form to read-only mode and reloads details and
     * settings.
     */
    public void editEmployee() {
        startprogressdialog();
        String fName = editFname.getText().toString().trim();
        String lName = editLname.getText().toString().trim();
        String company_Id = employeeData.getCompany_id().trim();
        String employeeTitle = editTitle.getText().toString().trim();
        String empCell = EditCell.getText().toString().trim();
        String empPhone = editPhone.getText().toString();
        String email = editEmail.getText().toString().trim();
        String emailSign = editEmailSignature.getText().toString();
        String selectedGroup = "";
        // Joins the group ids with commas: ["3","7"] becomes "3,7", and an empty list gives "".
        for (int i = 0; i < employeeData.getGroup_ids().size(); i++) {
            if (selectedGroup.equalsIgnoreCase("")) {
                selectedGroup = employeeData.getGroup_ids().get(i);
            } else {
                selectedGroup = selectedGroup + "," + employeeData.getGroup_ids().get(i);
            }
        }

        String status = "1";
        // A status name of "Active" sends "0" and any other name sends "1"; the comparison ignores
        // case.
        if (employeeData.getStatus_name().equalsIgnoreCase("Active")) {
            status = "0";
        } else {
            status = "1";
        }
        String status_id = "";
        // directory_id comes from the record's user id. If that lookup throws, an empty string is
        // sent.
        try {
            status_id = employeeData.getUser_id().trim();
        } catch (Exception e) {
            e.printStackTrace();

        }
        String user_id = "";
        try {
            user_id = loginUserData.getUser_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sortOrder = "";
        // Maps the checked sort radio button to the server's key. If none is checked, an empty
        // sort_order is sent.
        if (rbLastName.isChecked()) {
            sortOrder = "last_name";
        } else if (rbFirstName.isChecked()) {
            sortOrder = "first_name";
        } else if (rbLastFirstName.isChecked()) {
            sortOrder = "last_first";
        } else if (rbCompanyName.isChecked()) {
            sortOrder = "company_name";
        }
        // Each notification flag is "1" when its box is checked and "0" otherwise.
        String email_notifi = "0", sms_notifi = "0", push_notifi = "0";

        if (checkEmail.isChecked()) {
            email_notifi = "1";
        }
        if (checkSMS.isChecked()) {
            sms_notifi = "1";
        }
        if (checkPush.isChecked()) {
            push_notifi = "1";
        }

        // dashboard order of the checked modules
        ArrayList<JsonObject> arrList = null;
        // Only modules whose module_checked is not "0" are sent, numbered from 1 in the current
        // list order with no gaps. For A (checked), B ("0"), C (checked), A gets 1 and C gets 2.
        // If menuArray is still null, the exception leaves arrList empty.
        try {
            arrList = new ArrayList<>();
            for (int i = 0; i < menuArray.size(); i++) {
                if (!menuArray.get(i).getModule_checked().equalsIgnoreCase("0")) {
                    JsonObject object = new JsonObject();
                    object.addProperty("widget_id", menuArray.get(i).getWidget_id());
                    object.addProperty("sort_order", "" + (arrList.size() + 1));
                    arrList.add(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("op", "update_settings");
        data.put("first_name", fName);
        data.put("last_name", lName);
        data.put("directory_id", status_id);
        data.put("user_id", user_id);
        data.put("company_id", company_Id);
        data.put("title", employeeTitle);
        data.put("cell", empCell);
        data.put("phone", empPhone);
        data.put("email", email);
        data.put("status", status);
        data.put("groups", selectedGroup);
        data.put("type", employeeData.getOrig_type());
        data.put("image", imageUrl);
        data.put("username", loginUserData.getUsername());
        data.put("pass", loginUserData.getPassword());
        data.put("role", employeeData.getRole_id());
        data.put("dir_color", employeeData.getDir_color());
        data.put("app_access", employeeData.getApp_access());
        // These four settings are copied from settingData as loaded. This screen has no controls
        // for them, so they are sent back unchanged.
        data.put("daily_safety_tip", settingData.getDaily_safety_tip_setting());
        data.put("phone_format", settingData.getPhone_format());
        data.put("date_format", settingData.getDate_format());
        data.put("image_resolution", settingData.getImage_resolution());
        data.put("email_signature", emailSign);
        data.put("assigned_projects", employeeData.getAssigned_projects());
        data.put("user_settings", "1");
        data.put("sort_order", sortOrder);
        data.put("notify_email", email_notifi);
        data.put("notify_sms", sms_notifi);
        data.put("notify_push", push_notifi);

        // Company profile fields are sent trimmed, under the server's field names.
        data.put("company_name_profile", txtCompanyName.getText().toString().trim());
        data.put("street", txtStreet.getText().toString().trim());
        data.put("city", txtCity.getText().toString().trim());
        data.put("state", txtState.getText().toString().trim());
        data.put("zip_code", txtZip.getText().toString().trim());
        data.put("tb_cmp_phone", editCompanyPhone.getText().toString().trim());
        data.put("tb_cmp_fax", EditCompanyFax.getText().toString().trim());
        data.put("website", txtWebsite.getText().toString().trim());
        data.put("description", editDescription.getText().toString().trim());
        data.put("slogan", txtSlogan.getText().toString().trim());
        data.put("license", txtLicence.getText().toString().trim());
        data.put("tax_ein", txtTaxEIN.getText().toString().trim());


        // Offtopic
        if (rbOffTopic.isChecked()) {
            data.put("all_topics", "0");//1 On
        } else {
            data.put("all_topics", "1");//1 On
        }

        // All three meeting flags default to "0", and each checked box then overwrites its flag
        // with "1".
        data.put("individual_safety_meeting", "0");//1 On
        data.put("group_safety_meeting", "0");//1 On
        data.put("scheduled_safety_meeting", "0");//1 On

        if (checkindividual.isChecked()) {
            data.put("individual_safety_meeting", "1");
        }
        if (checkGroup.isChecked()) {
            data.put("group_safety_meeting", "1");
        }
        if (checkFuture.isChecked()) {
            data.put("scheduled_safety_meeting", "1");
        }

        // imageUrl may have been replaced by imageUpload just before this call, so the newest
        // uploaded URL is what gets sent.
        data.put("image", imageUrl);
        String servicesId = "";
        // Service ids are joined with commas in HashMap iteration order, so the order is not
        // fixed. An empty map sends "".
        if (serviceHashMap.size() != 0) {
            for (String key : serviceHashMap.keySet()) {
                ServiceData data1 = serviceHashMap.get(key);
                if (servicesId.equalsIgnoreCase("")) {
                    servicesId = data1.getService_id();
                } else {
                    servicesId = servicesId + "," + data1.getService_id();
                }
            }
        }
        data.put("services", servicesId);

        // Position 0 (both languages) adds no safety_topic_language key; only positions 1 and 2
        // send a value.
        if (spinnerLanguage.getSelectedItemPosition() == 1) {
            data.put("safety_topic_language", "1");//1=English
        } else if (spinnerLanguage.getSelectedItemPosition() == 2) {
            data.put("safety_topic_language", "2"); // 2=Spanish
        }


        mAPIService.update_directory_menu(data, arrList).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                stopprogressdialog();
                // An unsuccessful HTTP status only closes the progress dialog; no message is
                // shown.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        // Clears the cached dashboard data and resets the labels. The getDetails
                        // callback then runs updateView, which sets canSave back to false, so the
                        // next press enters edit mode again.
                        ConstantData.dashBordData = null;
                        isEdit = true;
                        canSave = true;
                        isApiCall = true;
                        SaveBtn.setText("Edit");
                        cancel.setText("Back");
                        getDetails();

                        getCompanySetting();


                    } else {
                        ConstantData.alertMessageDisplay(SettingActivity.this, response.body().getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(SettingActivity.this, t);

            }
        });
    }

    /**
     * Enables every field this screen lets the user change, styles the change-password button as
     * active and shows the picker arrows. First name, last name and username stay read-only
     * because they are not touched here.
     */
    public void setEnable() {
        editEmailSignature.setEnabled(true);

        rgSortMethod.setEnabled(true);
        rbLastName.setEnabled(true);
        rbLastFirstName.setEnabled(true);
        rbFirstName.setEnabled(true);
        rbCompanyName.setEnabled(true);
        EditCell.setEnabled(true);
        editPhone.setEnabled(true);

        imgCell.setEnabled(true);
        imgEmail.setEnabled(true);
        imgPhone.setEnabled(true);
        imgPhoneCompany.setEnabled(true);
        imgFaxCompany.setEnabled(true);


        editEmail.setEnabled(true);
        editTitle.setEnabled(true);
        imgProfilePic.setEnabled(true);
        txtCompanyName.setEnabled(true);
        txtWebsite.setEnabled(true);
        txtStreet.setEnabled(true);
        txtCity.setEnabled(true);
        txtState.setEnabled(true);
        txtZip.setEnabled(true);
        editCompanyPhone.setEnabled(true);
        EditCompanyFax.setEnabled(true);
        txtLicence.setEnabled(true);
        txtTaxEIN.setEnabled(true);
        txtSlogan.setEnabled(true);
        editDescription.setEnabled(true);
        txtLanguage.setEnabled(true);
        btnChangePass.setEnabled(true);
        btnChangePass.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        btnChangePass.setTextColor(getResources().getColor(R.color.white));
        txtSafetyTopic.setEnabled(true);

        checkGroup.setEnabled(true);
        checkindividual.setEnabled(true);
        checkFuture.setEnabled(true);

        rbOnTopic.setEnabled(true);
        rbOffTopic.setEnabled(true);
        checkEmail.setEnabled(true);
        checkPush.setEnabled(true);
        checkSMS.setEnabled(true);
        showArrow();

    }

    @Override
    public void hideSoftKeyboard() {
        InputMethodManager imm = null;
        try {
            imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the company tab from settingData. It runs after each successful settings load,
     * including the reload after a save.
     */
    public void UpdateViewSetting() {
        txtCompanyName.setText(settingData.getCompany_profile().getCompany_name());
        txtWebsite.setText(settingData.getCompany_profile().getWebsite());
        txtStreet.setText(settingData.getCompany_profile().getStreet());
        txtCity.setText(settingData.getCompany_profile().getCity());
        txtState.setText(settingData.getCompany_profile().getState());
        txtZip.setText(settingData.getCompany_profile().getZip_code());
        editCompanyPhone.setText(settingData.getCompany_profile().getPhone());
        EditCompanyFax.setText(settingData.getCompany_profile().getFax());
        txtLicence.setText(settingData.getCompany_profile().getLicense());
        txtTaxEIN.setText(settingData.getCompany_profile().getTax_ein());
        txtSlogan.setText(settingData.getCompany_profile().getSlogan());
        editDescription.setText(settingData.getCompany_profile().getDescription());

        if (settingData.getAll_topics().equalsIgnoreCase("1")) {
            // performClick is used instead of setChecked so the radio group updates and the on/off
            // listener recolors both labels.
            rbOnTopic.performClick();
        } else {
            rbOffTopic.performClick();
        }


        // Language code "1" selects spinner position 1 and "2" selects position 2. Any other value
        // selects position 0, whose label covers both languages.
        if (settingData.getSafety_topic_language().equalsIgnoreCase("1")) {// 1=En,2=Span
            spinnerLanguage.setSelection(1);
        } else if (settingData.getSafety_topic_language().equalsIgnoreCase("2")) {
            spinnerLanguage.setSelection(2);
        } else {
            spinnerLanguage.setSelection(0);
        }
        // Only a "1" changes a box; any other value leaves the box's current state as it is.
        if (settingData.getGroup_safety_meeting().equalsIgnoreCase("1")) {
            checkGroup.setChecked(true);
        }
        if (settingData.getIndividual_safety_meeting().equalsIgnoreCase("1")) {
            checkindividual.setChecked(true);
        }
        if (settingData.getScheduled_safety_meeting().equalsIgnoreCase("1")) {
            checkFuture.setChecked(true);
        }
        // Rebuilds the service map from the settings list keyed by service id, then refreshes the
        // summary label.
        serviceHashMap.clear();
        for (int i = 0; i < settingData.getServices().size(); i++) {
            serviceHashMap.put(settingData.getServices().get(i).getService_id(), settingData.getServices().get(i));
        }
        serviceSelected();
        try {
            // The company profile image fills imgProfilePic, and imageUrl keeps that URL so a save
            // without a new picture sends it back. An empty URL skips loading.
            imageUrl = settingData.getCompany_profile().getImage();
            if (!imageUrl.equalsIgnoreCase("")) {
                Picasso.with(this)
                        .load(imageUrl)
                        .placeholder(R.drawable.head)
                        .into(imgProfilePic,
                                new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }


                                    @Override
                                    public void onError() {
                                    }
                                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs when the directory details arrive. It leaves edit mode, detaches dragging by attaching
     * the helper to null, fills the detail fields and then disables them.
     */
    public void updateView() {
        isEdit = true;
        canSave = false;
        try {
            isMovePosition = false;
            menuListView.setAdapter(menuItemRecycle);
            touchHelper.attachToRecyclerView(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            editFname.setText(employeeData.getFirst_name());
            editLname.setText(employeeData.getLast_name());
            editTitle.setText(employeeData.getTitle());

            EditCell.setText(employeeData.getCell());
            editPhone.setText(employeeData.getPhone());
            editEmail.setText(employeeData.getEmail());
            editUserName.setText(employeeData.getUsername());
            editEmailSignature.setText(employeeData.getEmail_signature());

            // Each notification box follows its field exactly: "1" checks it and anything else
            // unchecks it.
            if (employeeData.getNotify_email().equalsIgnoreCase("1")) {
                checkEmail.setChecked(true);
            } else {
                checkEmail.setChecked(false);
            }
            if (employeeData.getNotify_push().equalsIgnoreCase("1")) {
                checkPush.setChecked(true);
            } else {
                checkPush.setChecked(false);
            }

            if (employeeData.getNotify_sms().equalsIgnoreCase("1")) {
                checkSMS.setChecked(true);
            } else {
                checkSMS.setChecked(false);
            }

            // Sort keys are matched case-sensitively. An unknown key leaves the radio group as it
            // was.
            if (employeeData.getSort_order().equals("last_name")) {
                rbLastName.setChecked(true);
            } else if (employeeData.getSort_order().equals("first_name")) {
                rbFirstName.setChecked(true);
            } else if (employeeData.getSort_order().equals("last_first")) {
                rbLastFirstName.setChecked(true);
            } else if (employeeData.getSort_order().equals("company_name")) {
                rbCompanyName.setChecked(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        setDiceble();
    }

    /**
     * Reverse of setEnable. It disables the same fields, greys the change-password button and
     * hides the picker arrows.
     */
    public void setDiceble() {
        EditCell.setEnabled(false);
        imgProfilePic.setEnabled(false);
        editPhone.setEnabled(false);
        editEmail.setEnabled(false);
        editTitle.setEnabled(false);
        editEmailSignature.setEnabled(false);

        rgSortMethod.setEnabled(false);
        rbLastName.setEnabled(false);
        rbLastFirstName.setEnabled(false);
        rbFirstName.setEnabled(false);
        rbCompanyName.setEnabled(false);
        txtCompanyName.setEnabled(false);
        txtWebsite.setEnabled(false);
        txtStreet.setEnabled(false);
        txtCity.setEnabled(false);
        txtState.setEnabled(false);
        txtZip.setEnabled(false);
        editCompanyPhone.setEnabled(false);
        EditCompanyFax.setEnabled(false);
        txtLicence.setEnabled(false);
        txtTaxEIN.setEnabled(false);
        txtSlogan.setEnabled(false);
        editDescription.setEnabled(false);
        btnChangePass.setBackgroundColor(getResources().getColor(R.color.line_gray));
        btnChangePass.setTextColor(getResources().getColor(R.color.colorAccent));
        btnChangePass.setEnabled(false);
        txtLanguage.setEnabled(false);
        txtSafetyTopic.setEnabled(false);

        checkGroup.setEnabled(false);
        checkindividual.setEnabled(false);
        checkFuture.setEnabled(false);

        rbOnTopic.setEnabled(false);
        rbOffTopic.setEnabled(false);
        checkEmail.setEnabled(false);
        checkPush.setEnabled(false);
        checkSMS.setEnabled(false);
        hideArrow();
    }

    /**
     * Builds the list adapter over menuArray itself, so drags reorder the list that editEmployee
     * later sends. The touch helper is created here but only attached when edit mode starts.
     */
    public void SortmenuOrder() {


        menuItemRecycle = new UserSettingMenuReOrderAdepter(this, this.menuArray);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setAutoMeasureEnabled(true);
        menuListView.setLayoutManager(mLayoutManager);
        // Turning off nested scrolling lets the list scroll together with its parent instead of on
        // its own.
        menuListView.setNestedScrollingEnabled(false);
        menuListView.setAdapter(menuItemRecycle);
        menuListView.setFocusable(false);

        ItemTouchHelper.Callback callback =
                new ItemTouchHelper.Callback() {
                    @Override
                    public boolean isLongPressDragEnabled() {
                        return true;
                    }

                    @Override
                    public boolean isItemViewSwipeEnabled() {
                        return false;
                    }

                    @Override
                    public int getMovementFlags(RecyclerView recyclerView,
                                                RecyclerView.ViewHolder viewHolder) {
                        // Only vertical dragging is allowed, and swiping is turned off by
                        // isItemViewSwipeEnabled.
                        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView,
                                          RecyclerView.ViewHolder source,
                                          RecyclerView.ViewHolder target) {
                        int fromPosition = source.getAdapterPosition();
                        int toPosition = target.getAdapterPosition();

                        // The row is moved by removing it and inserting it again. Moving from 1 to
                        // 3 in [a,b,c,d] gives [a,c,d,b], and the adapter is told about the same
                        // two positions.
                        Modules temp = menuArray.remove(fromPosition);
                        menuArray.add(toPosition, temp);
                        menuItemRecycle.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());

                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                    }
                };

        touchHelper = new ItemTouchHelper(callback);

    }

    /**
     * No leaves without saving. Yes simulates a Save press, which saves only when canSave is true;
     * otherwise it switches into edit mode.
     */
    public void changesDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to Save your Changes?");

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SaveBtn.performClick();
            }
        });
        builder.show();

    }


    @Override
    public void onBackPressed() {
        // Result code 10 tells the calling screen that a save succeeded during this visit.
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

    private void findViews() {
        // Builds the non-cancelable, transparent, undimmed, title-less dialog stored in
        // progressbarfull, and tints its progress bar.
        progressbarfull = new Dialog(this);
        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull.setContentView(R.layout.full_process_dialog);
        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressbarfull.setCancelable(false);
        try {
            ProgressBar progressBar = progressbarfull.findViewById(R.id.progressBar);
            try {
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#2a3142"), PorterDuff.Mode.MULTIPLY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list order matters: the index equals the spinner position, and positions 1 and 2
        // equal the language codes sent and read.
        LanguageArray = new ArrayList<>();
        LanguageArray.add("English + Spanish Topics");
        LanguageArray.add("English Topics");
        LanguageArray.add("Spanish Topics");
        cancel = findViewById(R.id.cancel);
        textTitle = findViewById(R.id.textTitle);
        SaveBtn = findViewById(R.id.SaveBtn);
        detailsBtn = findViewById(R.id.detailsBtn);
        prefrenceBtn = findViewById(R.id.prefrenceBtn);
        layoutDetail = findViewById(R.id.layoutDetail);
        layoutTypeOfSM = findViewById(R.id.layoutTypeOfSM);
        editFname = findViewById(R.id.editFname);
        editLname = findViewById(R.id.editLname);
        editUserName = findViewById(R.id.editUserName);
        editPhone = findViewById(R.id.editPhone);
        EditCell = findViewById(R.id.EditCell);
        editEmail = findViewById(R.id.editEmail);

        imgCell = findViewById(R.id.imgCell);
        imgPhone = findViewById(R.id.imgPhone);
        imgEmail = findViewById(R.id.imgEmail);
        imgPhoneCompany = findViewById(R.id.imgPhoneCompany);
        imgFaxCompany = findViewById(R.id.imgFaxCompany);

        editTitle = findViewById(R.id.editTitle);
        txtLocation = findViewById(R.id.txtLocation);

        editEmailSignature = findViewById(R.id.editEmailSignature);
        rgSortMethod = findViewById(R.id.rgSortMethod);
        rbLastName = findViewById(R.id.rbLastName);
        rbFirstName = findViewById(R.id.rbFirstName);
        rbLastFirstName = findViewById(R.id.rbLastFirstName);
        rbCompanyName = findViewById(R.id.rbCompanyName);
        menuListView = findViewById(R.id.menuListView);
        layoutCompanySetting = findViewById(R.id.layoutCompanySetting);
        txtCompanyName = findViewById(R.id.txtCompanyName);
        txtWebsite = findViewById(R.id.txtWebsite);
        imgProfilePic = findViewById(R.id.imgProfilePic);
        txtStreet = findViewById(R.id.txtStreet);
        txtCity = findViewById(R.id.txtCity);
        txtState = findViewById(R.id.txtState);
        txtZip = findViewById(R.id.txtZip);
        editCompanyPhone = findViewById(R.id.editCompanyPhone);
        EditCompanyFax = findViewById(R.id.EditCompanyFax);
        txtLicence = findViewById(R.id.txtLicence);
        txtTaxEIN = findViewById(R.id.txtTaxEIN);
        txtSlogan = findViewById(R.id.txtSlogan);
        editDescription = findViewById(R.id.editDescription);
        spinnerLanguage = findViewById(R.id.spinnerLanguage);
        txtLanguage = findViewById(R.id.txtLanguage);
        btnlogout = findViewById(R.id.btnLogout);
        btnChangePass = findViewById(R.id.btnChangePass);
        txtSafetyTopic = findViewById(R.id.txtSafetyTopic);
        rgTopic = findViewById(R.id.rgTopic);
        rbOnTopic = findViewById(R.id.rbOnTopic);
        rbOffTopic = findViewById(R.id.rbOffTopic);
        checkGroup = findViewById(R.id.checkGroup);
        checkindividual = findViewById(R.id.checkindividual);
        checkEmail = findViewById(R.id.checkEmail);
        checkPush = findViewById(R.id.checkPush);
        checkSMS = findViewById(R.id.checkSMS);
        checkFuture = findViewById(R.id.checkFuture);

        DialogAdapter sadapter = new DialogAdapter(SettingActivity.this, LanguageArray);
        spinnerLanguage.setAdapter(sadapter);

        // The phone format comes from the login settings in lower case. A missing value leaves it
        // empty.
        String phoneFormat = "";
        try {
            phoneFormat = ConstantData.loginUserData.getData().getSettings().getPhone_format().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (phoneFormat.equalsIgnoreCase("")) {
            phoneFormat = "";
        }
        String mask = "";
        try {
            // Every x in the format becomes 9, so "(xxx) xxx-xxxx" becomes "(999) 999-9999". The
            // mask is applied to all four phone and fax fields.
            mask = phoneFormat.replace("x", "9");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no format, the four fields get no mask and simply use a phone keypad.
        if (!phoneFormat.equalsIgnoreCase("")) {

            editPhone.setMask(mask);
            EditCell.setMask(mask);
            editCompanyPhone.setMask(mask);
            EditCompanyFax.setMask(mask);


        } else {
            editPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            EditCell.setInputType(InputType.TYPE_CLASS_PHONE);
            editCompanyPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            EditCompanyFax.setInputType(InputType.TYPE_CLASS_PHONE);

        }

        // The screen always opens read-only, with Edit and Back labels and every field disabled.
        if (isEdit) {
            SaveBtn.setText("Edit");
            cancel.setText("Back");
            isEdit = true;
            canSave = false;
            setDiceble();

        }
        imgProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileimagesetDialog();
            }
        });


        // The text label opens the hidden spinner, and the spinner's selection writes its label
        // back into that text.
        txtLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                spinnerLanguage.performClick();
            }
        });
        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                txtLanguage.setText("" + LanguageArray.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog();

            }
        });

        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ChnagePasswordActicvity.class);
                startActivity(i);
            }
        });

        txtSafetyTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current selection is shared with the picker through ConstantData, and the
                // picker's result comes back as request code 200.
                ConstantData.serviceDataHashMap = serviceHashMap;
                Intent i = new Intent(SettingActivity.this, ServicesDialog.class);
                startActivityForResult(i, 200);

            }
        });
        // Only one listener is needed. Checking the other button in the group calls this one with
        // false, which swaps both colors.
        rbOnTopic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rbOnTopic.setTextColor(getResources().getColor(R.color.white));
                    rbOffTopic.setTextColor(getResources().getColor(R.color.colorAccent));

                } else {
                    rbOnTopic.setTextColor(getResources().getColor(R.color.colorAccent));
                    rbOffTopic.setTextColor(getResources().getColor(R.color.white));

                }
            }
        });


    }

    /**
     * Asks for confirmation. No just closes the dialog, and Yes runs Logout.
     */
    public void logoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("LogOut");
        builder.setMessage("Are you sure you want to logout? ");
        builder.setNegativeButton("No", null);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Logout();
            }
        });
        builder.show();
    }

    /**
     * Clears every preference but keeps appCount, minus one. A stored 3 becomes 2, and a missing
     * value (default 1) becomes 0. The static login data is then dropped, the login screen opens,
     * and finishAffinity closes this task's activities.
     */
    public void Logout() {
        int count = pref.getInt("appCount", 1);
        count = count - 1;
        pref.clear();
        pref.putInt("appCount", count);
        ConstantData.loginUserData = null;
        ConstantData.loginData = null;
        ConstantData.clearUserData(this);
        ConstantData.clearDate();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finishAffinity();

        finish();
    }

    /**
     * More than one service shows "N Selected". Exactly one shows its name, because the loop runs
     * once. An empty map shows the no-service text.
     */
    public void serviceSelected() {
        if (serviceHashMap.size() != 0) {
            if (serviceHashMap.size() > 1) {
                txtSafetyTopic.setText("" + serviceHashMap.size() + " Selected");
            } else {
                String names = "";
                for (String key : serviceHashMap.keySet()) {
                    ServiceData data = serviceHashMap.get(key);
                    if (names.equalsIgnoreCase("")) {
                        names = data.getName();
                    } else {
                        names = names + ", " + data.getName();
                    }
                }
                txtSafetyTopic.setText("" + names);
            }
        } else {
            txtSafetyTopic.setText("" + "No service Selected");
        }
    }

    /**
     * Writes the picked bitmap, shrunk by ConstantData.thumbFromBitMap for the thumb type, to a
     * file and uploads it to S3 on a background thread. Success chains the next step on the UI
     * thread: after the first pass it uploads the thumb, and after the thumb pass it saves.
     */
    public void imageUpload(String type, String Path) {

        final File file;
        if (type.equalsIgnoreCase("thumb")) {
            Bitmap bitmap = ConstantData.thumbFromBitMap(profileimagebitmap);
            file = ConstantData.savePreviewBitmap(bitmap, this);
        } else {
            file = ConstantData.savePreviewBitmap(profileimagebitmap, this);
        }
        // The client is built on the calling thread from the bucket key and secret in the login
        // data. An endpoint from BuildConfig, if non-empty, overrides the default region endpoint.
        BasicAWSCredentials awsCredentials = new BasicAWSCredentials(ConstantData.loginUserData.getData().getAws_bucket_info().getKey(), ConstantData.loginUserData.getData().getAws_bucket_info().getSecret());
        AmazonS3Client s3 = new AmazonS3Client(awsCredentials); // this upload's own client, set up before its thread runs
        s3.setRegion(Region.getRegion(Regions.DEFAULT_REGION));
        if (!BuildConfig.S3_ENDPOINT.isEmpty()) s3.setEndpoint(BuildConfig.S3_ENDPOINT);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If no file could be written, nothing is uploaded but the chain still
                    // continues to the next step.
                    if (file != null) {
                        // The object key is the folder, user id, module key, type and file name,
                        // so the full and thumb copies share a name under different type folders.
                        // They are stored with public-read access.
                        PutObjectRequest por = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModuleSetting.getModule_key() + "/" + type + "/" + Path, file);
                        por.setCannedAcl(CannedAccessControlList.PublicRead);
                        s3.putObject(por);
                        // Each pass overwrites imageUrl, so after the full pass and then the thumb
                        // pass the saved URL is the one ending in thumb and the file name.
                        imageUrl = ConstantData.s3BucketUrl() + BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModuleSetting.getModule_key() + "/" + type + "/" + Path;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed upload resets isthumb, closes both progress dialogs and shows a
                    // toast; editEmployee is not called, so nothing is saved.
                    SettingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isthumb = false;
                            ProgressDlg.closeprocess(SettingActivity.this);
                            stopprogressdialog();
                            Toast.makeText(SettingActivity.this, "Image upload failed. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                SettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On the thumb pass the chain ends: the bitmap is cleared so the next save
                        // skips uploading, and editEmployee sends the new URL.
                        if (isthumb) {
                            isthumb = false;
                            profileimagebitmap = null;
                            ProgressDlg.closeprocess(SettingActivity.this);
                            startprogressdialog();
                            editEmployee();
                        } else {
                            isthumb = true;
                            imageUpload("thumb", filePath);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the user's directory record. On success it stores the record and refreshes the detail
     * tab through updateView; a success flag other than "1" shows the server message, and an
     * unsuccessful HTTP status only closes the dialog.
     */
    public void getDetails() {
        startprogressdialog();
        mAPIService.get_directory_detail("get_directory_detail", ConstantData.loginUserData.getData().getUser().getUser_id(), loginUserData.getUser_id(), loginUserData.getCompany_id()).enqueue(new Callback<EmployeeDetails>() {
            @Override
            public void onResponse(Call<EmployeeDetails> call, Response<EmployeeDetails> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        employeeData = response.body().getData();
                        updateView();
                    } else {
                        ConstantData.alertMessage(SettingActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<EmployeeDetails> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(SettingActivity.this, t);
            }
        });
    }

    /**
     * Loads app and company settings into settingData and fills the company tab through
     * UpdateViewSetting. Errors are handled the same way as in getDetails.
     */
    public void getCompanySetting() {
        startprogressdialog();
        mAPIService.get_company_setting("get_app_settings", ConstantData.loginUserData.getData().getUser().getUser_id(), loginUserData.getUser_id(), loginUserData.getCompany_id()).enqueue(new Callback<SettingResponce>() {
            @Override
            public void onResponse(Call<SettingResponce> call, Response<SettingResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        settingData = response.body().getData();

                        UpdateViewSetting();
                    } else {
                        ConstantData.alertMessage(SettingActivity.this, response.body().getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<SettingResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(SettingActivity.this, t);
            }
        });
    }

    /**
     * Loads the dashboard module order into menuArray and builds the reorderable list through
     * SortmenuOrder. Errors are handled the same way as in getDetails.
     */
    public void getMenu() {
        startprogressdialog();
        mAPIService.get_menu("get_dashboard_module_orders", loginUserData.getUser_id(), loginUserData.getCompany_id()).enqueue(new Callback<UserMenuSortResponce>() {
            @Override
            public void onResponse(Call<UserMenuSortResponce> call, Response<UserMenuSortResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        menuArray = response.body().getData();
                        SortmenuOrder();
                    } else {
                        ConstantData.alertMessage(SettingActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserMenuSortResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(SettingActivity.this, t);
            }
        });
    }

    public void buttonSelection() {
        // Both tabs are first reset to the unselected style and hidden, and then only the selected
        // tab is shown and highlighted. A missing resource is only logged.
        try {
            layoutDetail.setVisibility(View.GONE);
            detailsBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            detailsBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            layoutCompanySetting.setVisibility(View.GONE);
            prefrenceBtn.setBackground(getResources().getDrawable(R.drawable.directory_button_right));
            prefrenceBtn.setTextColor(getResources().getColor(R.color.labelcolor));
            if (BUTTON_Details == selectedTab) {
                layoutDetail.setVisibility(View.VISIBLE);
                detailsBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                detailsBtn.setTextColor(getResources().getColor(R.color.white));

            } else if (BUTTON_Prefrence == selectedTab) {
                layoutCompanySetting.setVisibility(View.VISIBLE);
                prefrenceBtn.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                prefrenceBtn.setTextColor(getResources().getColor(R.color.white));

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the storage and camera permissions already granted without asking for anything.
     * Ungranted ones are requested later from the profile picture dialog. isGalleryPermission2 is
     * set to true with no check.
     */
    public void get_all_permission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            isGalleryPermission1 = true;
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            isCameraPermission = true;
        }

        isGalleryPermission2 = true;
    }

    /**
     * Asks for storage write access with request code 1, or marks it granted when it already is.
     */
    private void askToWritePermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            isGalleryPermission1 = true;
        }
    }

    /**
     * Asks for camera access with request code 3, or marks it granted when it already is.
     */
    private void askToCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 3);
        } else {
            isCameraPermission = true;
        }
    }

    /**
     * Sets its flag directly; it shows no runtime request.
     */
    private void askToRealFilePermission() {
        isGalleryPermission2 = true;
    }

    /**
     * The camera option needs all three flags and the gallery option needs the two gallery flags.
     * Each tap asks for the first missing permission, onRequestPermissionsResult may ask for the
     * next one, and the user taps again once all are granted.
     */
    private void ProfileimagesetDialog() {
        final Dialog noteDialog = new Dialog(SettingActivity.this);
        noteDialog.setCancelable(true);
        noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noteDialog.setContentView(R.layout.changeprofilepic_dialog);

        Button btn_camera = (Button) noteDialog.findViewById(R.id.buttoncamera);
        Button btn_gallery = (Button) noteDialog.findViewById(R.id.buttongallery);
        Button btn_cancel = (Button) noteDialog.findViewById(R.id.buttoncancel);
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteDialog.dismiss();
                if (!isCameraPermission) {
                    askToCameraPermission();
                } else if (!isGalleryPermission1) {
                    askToWritePermission();
                } else if (!isGalleryPermission2) {
                    askToRealFilePermission();
                } else {
                    takePicture();
                }
            }
        });
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteDialog.dismiss();
                if (!isGalleryPermission1) {
                    askToWritePermission();
                } else if (!isGalleryPermission2) {
                    askToRealFilePermission();
                } else {
                    openGallery();
                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteDialog.dismiss();
            }
        });
        try {
            noteDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts an empty MediaStore image entry to get a content URI, which the camera app writes
     * into. fileUri keeps that URI for request code 1 in onActivityResult.
     */
    private void takePicture() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "captureImage");
        fileUri = SettingActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Looks up the file path in the media DATA column. If the query or the lookup fails, the URI's
     * own path is returned instead.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = null;
        String[] proj = {MediaStore.MediaColumns.DATA};
        try {
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } catch (Exception e) {
            path = contentUri.getPath();
        }
        return path;
    }

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Builds a timestamped file name in the yyyyMMdd_HHmmss format inside an app folder on
     * external storage, creating the folder if it is missing. Any type other than image or video
     * returns null.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Safety Pro/Images");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir, "/" + "IMG_" + timeStamp + ".png");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }

    private void openGallery() {

        // Opens an image picker through a chooser; the result returns with request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 2);
    }

    /**
     * Reads the orientation column for the picked image. Anything other than exactly one row
     * returns -1, and otherwise it returns the stored degrees.
     */
    public int getOrientation(Uri selectedImageUri) {
        Cursor cursor = getContentResolver().query(selectedImageUri, new String[]{MediaStore.Images.Media.ORIENTATION}, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }
        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        cursor = null;
        return orientation;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Camera result: the photo is decoded from the file behind fileUri. A null decode
            // leaves the earlier picture and any earlier pending bitmap in place.
            case 1:
                if (resultCode != RESULT_OK) {
                    return;
                }
                Bitmap mBitmap;
                try {
                    String path = getRealPathFromURI(fileUri);
                    mBitmap = ConstantData.decodeFile(path);

                    if (mBitmap != null) {
                        imgProfilePic.setImageBitmap(mBitmap);
                        profileimagebitmap = mBitmap;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Gallery result: loads the picked bitmap, then rotates it by the stored orientation
            // when that is above 0. The -1 and 0 values keep the bitmap as it is.
            case 2:
                if (resultCode != RESULT_OK) {
                    return;
                }
                Bitmap bitmap = null;
                try {
                    if (data != null) {

                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(this.getApplicationContext().getContentResolver(), data.getData());
                            imgProfilePic.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    int degree = 0;
                    try {
                        degree = getOrientation(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bitmap rotatedBitmap;
                    if (degree > 0) {
                        Matrix matrix = new Matrix();
                        if (degree != 0f) {
                            matrix.preRotate(degree);
                        }
                        rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        imgProfilePic.setImageBitmap(rotatedBitmap);

                    } else {
                        rotatedBitmap = bitmap;
                    }

                    // On the one device model named here, the original bitmap is always rotated 90
                    // degrees, which replaces any rotation done above. An orientation of 90 on
                    // that model still gives a single 90-degree turn.
                    if (Build.MODEL.equalsIgnoreCase("SM-N960")) {
                        Matrix m = new Matrix();
                        m.postRotate(90);
                        rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        imgProfilePic.setImageBitmap(rotatedBitmap);
                    }
                    // Storing the bitmap marks a new picture as pending, so the next save uploads
                    // it first.
                    profileimagebitmap = rotatedBitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            // Service picker result: code 10 replaces the local map with the shared one, and the
            // label is then refreshed.
            case 200:
                if (resultCode == 10) {
                    serviceHashMap = ConstantData.serviceDataHashMap;
                    serviceSelected();
                }
                break;
            default:
                break;
        }
        // Cancelled camera and gallery results return early and skip this call; all other results
        // reach it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Places a call to the cell field's number after the permission answer. If permission
            // is still missing, it returns without a message.
            case 11:
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + EditCell.getText().toString().trim()));
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);

                } catch (Exception e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }
                break;
            // Places the call that ActionCall deferred. If permission was denied, it returns
            // quietly.
            case 10:
                try {
                    // dial the number that asked for the permission in ActionCall
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);

                } catch (Exception e) {
                    Log.e("Calling a Phone Number", "Call failed", e);
                }

                break;
            // Storage answer: the flag is set only on a grant, and either way the next missing
            // permission is requested, the real-file one first and then the camera.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isGalleryPermission1 = true;
                    if (!isGalleryPermission2) {
                        askToRealFilePermission();
                        break;
                    } else if (!isCameraPermission) {
                        askToCameraPermission();
                    }
                } else {
                    if (!isGalleryPermission2) {
                        askToRealFilePermission();
                        break;
                    } else if (!isCameraPermission) {
                        askToCameraPermission();
                    }
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isGalleryPermission2 = true;
                    if (!isCameraPermission) {
                        askToCameraPermission();
                        break;
                    } else if (!isGalleryPermission1) {
                        askToWritePermission();
                    }

                } else {
                    if (!isCameraPermission) {
                        askToCameraPermission();
                        break;
                    } else if (!isGalleryPermission1) {
                        askToWritePermission();
                    }
                }
                break;
            // Camera answer: the flag is set only on a grant, and then storage write and the
            // real-file permission are asked for in that order if still missing.
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isCameraPermission = true;
                    if (!isGalleryPermission1) {
                        askToWritePermission();
                        break;
                    } else if (!isGalleryPermission2) {
                        askToRealFilePermission();
                    }
                } else {
                    if (!isGalleryPermission1) {
                        askToWritePermission();
                        break;
                    } else if (!isGalleryPermission2) {
                        askToRealFilePermission();
                    }
                }
                break;
        }
    }

    /**
     * Removes the dropdown arrows so the language and service labels look read-only.
     */
    public void hideArrow() {
        txtLanguage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtSafetyTopic.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Adds a right-side down arrow to the language and service labels to show they open pickers in
     * edit mode.
     */
    public void showArrow() {
        txtSafetyTopic.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtLanguage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
    }
}
