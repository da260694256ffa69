/*
 * Static toolkit shared across the app's screens: it holds process-wide mutable state (the
 * logged-in user, cached lists and the currently selected records), persists login and demo flags
 * in SharedPreferences, and offers image, file, date and navigation helpers. The image helpers
 * form a pipeline: getCorrectOrientationBitmap applies the EXIF rotation, getImageQuality
 * downsizes according to the user's image_resolution setting, and the result is written as a JPEG
 * under external storage or the external cache. Attachment lists are filtered to new items,
 * ordered by the timestamp embedded in each URL's file name, and turned into JSON or joined
 * strings. Several helpers read loginUserData, so the stored login must be loaded and parsed first
 * (getData followed by a Gson parse, as getDirectoryList does) before they give user-specific
 * results.
 */
package com.dornevio.pro.Utility;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevio.pro.Activity.AppName;
import com.dornevio.pro.Model.ContactData;
import com.dornevio.pro.Model.DashBordData;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.EmployeeCertificateData;
import com.dornevio.pro.Model.FilesAndPhotosData;
import com.dornevio.pro.Model.FormsAndCheckListData;
import com.dornevio.pro.Model.FormsAndCheckListFormData;
import com.dornevio.pro.Model.GroupDetails;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.IncidentsData;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.Modules;
import com.dornevio.pro.Model.OshaEventData;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.ProjectData;
import com.dornevio.pro.Model.SaftyMeetingData;
import com.dornevio.pro.Model.ServiceData;
import com.dornevio.pro.Model.TagData;
import com.dornevio.pro.Model.TopicNameData;
import com.dornevio.pro.Model.TypeData;
import com.dornevio.pro.Model.WritesUpsData;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Service.RetrofitClient;
import com.safetymeetingpro.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Every member is static, so the mutable fields act as state shared by all screens; any caller can
 * read or replace them, and nothing guards them against concurrent access.
 */
public class ConstantData {

    private static final String TAG = ConstantData.class.getSimpleName();
    public static final int PICK_FROM_CAMERA = 1;
    public static final int PICK_FROM_FILE = 2;
    public static final int CONTACTADDED = 3;
    public static final int ADDED_INSURANCE = 5;
    public static final int ADDED_INSURANCE_UPDATE = 7;
    public static final int ADDED_POLICY = 6;
    public static final int ADDED_POLICY_UPDATE = 8;
    /**
     * Folder name used under both the external storage root and the external cache for saved
     * images and PDFs; it contains a space, so every path built from it does too.
     */
    public static final String APPLICATION_MAIN_FOLDER_NAME = "Safety Pro";

    public static final String TOPIC_GLOBAL = "global";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    /**
     * These start as empty strings; deviceInfoQuery reads them on each call, so values assigned
     * later show up in the next query it builds.
     */
    public static String VERSION_NAME = "";
    public static String TIME_ZONE = "";
    public static String TIME_ZONE_ID = "";
    /**
     * Builds the query by plain concatenation without URL-encoding, so a time zone ID of the form
     * Area/City goes in with its slash as is; with the initial empty values the result is
     * version=&tz=&tzid=.
     */
    public static String deviceInfoQuery() {
        return "version=" + VERSION_NAME + "&tz=" + TIME_ZONE + "&tzid=" + TIME_ZONE_ID;
    }

    /**
     * Request parameter names; the ones ending in [] carry the brackets inside the key text
     * itself.
     */
    public static final String SEARCH = "search";
    public static final String PAGE = "page";
    public static final String LENGTH = "length";
    public static final String OP = "op";
    public static final String STATUS = "status";
    public static final String FILTER = "filter[]";
    public static final String MODULES = "modules[]";
    public static final String PROJECT_ID = "project_id";
    public static final String USER_ID = "user_id";
    public static final String EVENT_ID = "event_id";
    public static final String IMAGE_ID = "image_id";
    public static final String DIRECTORY = "directory[]";
    public static final String AWS_FILES_URL = "aws_files_url[]";
    public static final String DIRECTORY_ID = "directory_id";
    public static final String COMPANY_ID = "company_id";
    public static final String ALL_PROJECT_CHECK = "all_project_check";

    //Application Preferences
    public static final String SHARED_PREF = "ah_firebase";


    /**
     * Keyed selections shared between screens; they start empty, and clearDate replaces only
     * seletedHashMap, leaving the other four as they are.
     */
    public static HashMap<String, TopicNameData> nameHashMap = new HashMap<>();
    public static HashMap<String, TagData> seletedtagMap = new HashMap<>();
    public static HashMap<String, ProjectAndType> seletedProjectMap = new HashMap<>();
    public static HashMap<String, ServiceData> serviceDataHashMap = new HashMap<>();
    public static HashMap<String, Employee> seletedHashMap = new HashMap<>();

    /**
     * Cached lists with no initializer, so each is null until assigned; clearDate gives only some
     * of them new empty lists, and code reading one it skips, such as filesAndPhotosArrayList or
     * tagDataArrayList, must allow for null.
     */
    public static ArrayList<GroupDetails> myGroup;
    public static ArrayList<Employee> directoryAllListwithLeads;
    public static ArrayList<Employee> employeesAndContracterArray;
    public static ArrayList<Employee> myProjectAllList;
    public static ArrayList<ProjectData> projectAllList;
    public static ArrayList<Employee> employeesAllList;
    public static ArrayList<Employee> ContracterArray;
    public static ArrayList<Employee> EmployeeArray;
    public static ArrayList<ProjectData> ProjectArray;
    public static ArrayList<Employee> employeesList;
    public static ArrayList<FilesAndPhotosData> filesAndPhotosArrayList;
    public static ArrayList<SaftyMeetingData> saftyMeetingList;
    public static ArrayList<FormsAndCheckListData> formsAndCheckListArrayList;
    public static ArrayList<FormsAndCheckListFormData> formsArrayList;
    public static ArrayList<IncidentsData> incidentsArray;
    public static ArrayList<IncidentsData> incidentsAllArray;
    public static ArrayList<WritesUpsData> writesUpArray;
    public static ArrayList<TagData> tagDataArrayList;
    public static ArrayList<TypeData> WriteUpDisciplineCustumDataArrayList;
    public static ArrayList<ProjectData> projectAllList_form;
    public static ArrayList<Employee> directoryAllList_forms;
    public static ArrayList<ImageSelect> imageSelectsArrayList;
    public static ArrayList<ImageSelect> imageSelectArrayListZoom;
    public static ArrayList<ImageSelect> imageSelectArraySendEmail;
    public static ArrayList<ImageSelect> selectImageArrayList;
    public static ArrayList<ServiceData> serviceTopicDatas;
    public static ArrayList<ServiceData> serviceDatas;
    public static ArrayList<TopicNameData> safetyTopicDataArrayList;
    public static ArrayList<TopicNameData> topicNameList;
    public static ArrayList<String> extentionList;
    public static ArrayList<String> shareImageList;
    /**
     * Module and screen keys kept as plain strings; forms_checklist holds forms_and_checklists, so
     * its field name and value differ.
     */
    public static String directory = "directory";
    public static String contractors = "contractors";
    public static String projects = "projects";
    public static String my_detail_tab = "my_detail_tab";
    public static String company_setting_tab = "company_setting_tab";
    public static String notes = "notes";
    public static String files = "files";
    public static String safety_meetings = "safety_meetings";
    public static String safety_meetings_individual = "safety_meetings_individual";
    public static String scheduled_future_meeting = "scheduled_future_meeting";
    public static String safety_meetings_group = "safety_meetings_group";
    public static String incidents = "incidents";
    public static String employee_writeups = "employee_writeups";
    public static String schedule_next_safety_meeting = "schedule_next_safety_meeting";
    public static String employees = "employees";
    public static String suggest_a_feature = "suggest_a_feature";
    public static String forms_checklist = "forms_and_checklists";
    public static String support = "support";
    /**
     * Begins with a space so it can be appended directly to a name, giving text such as Incidents
     * Opened.
     */
    public static String event_Opened = " Opened";
    public static String event_dashboard_Opened = "Dashboard Opened";
    public static String event_filter_Clicked = "Filter Clicked";
    public static String event_filter_Applied = "Filter Applied";
    public static String event_search_Applied = "Search Applied";
    public static String event_Updated = "Updated";
    public static String event_add = "Added";
    public static String event_user_Login = "User Login";
    public static String event_user_LogOut = "User LogOut";
    public static String event_view = "View";
    public static String event_user_disable_demo_mode = "Removed Demo Data";
    public static String date = "date";
    public static String emailed_files = "Emailed Files";
    public static String added_cost_code = "Added Cost Code";
    public static String project_from_estimate = "Project from Estimate";
    public static String quick_add_customer = "Quick Add Customer";
    public static String checked_in = "Checked In";
    public static String checked_out = "Checked Out";
    public static String added_safety_topic = "Added Safety Topic";
    public static String customized_menu = "Customized Menu";
    /**
     * Ends with a space so a module name can follow directly.
     */
    public static String DontAccessMsg = "You Don't Have Access To ";
    public static String scheduled_meeting = "0";
    public static boolean isAPP_LAUNCH = true;
    public static boolean isInternalEdit = false;


    /**
     * Extensions checked by isImage; the comparison ignores case, so JPG or HEIC match as well.
     */
    private static String[] okFileExtensions = new String[]{"png", "gif", "jpg", "jpeg", "png", "tiff", "tif", "dib", "ico", "cur",
            "xbm", "svg", "jfif", "webp", "heic", "heif", "bmp"};


    /**
     * In-memory copy of the user_Pref preferences: getData fills it, setUserData and
     * setDashBordData write from it, and both writers do nothing while it is null.
     */
    public static CommonUserPrefrance LOGIN_PREF_DATA;
    /**
     * Parsed login payload read by getImageQuality, s3BucketUrl and the module lookups;
     * getDirectoryList replaces it with a fresh parse of LOGIN_PREF_DATA.data, and clearUserData
     * sets it to null.
     */
    public static LoginUserData loginUserData;
    public static JsonObject loginData;
    public static SaftyMeetingData saftyMeetingData;
    public static EmployeeCertificateData employeeCertificateData;
    public static FilesAndPhotosData filesAndPhotosData;
    public static FormsAndCheckListData formsAndCheckListData;
    public static ImageSelect imageSelectData;
    public static Employee employeeData;
    public static ContactData contactData;
    public static IncidentsData incidentsData;
    public static TopicNameData topicNameData;
    public static DashBordData dashBordData;
    public static OshaEventData oshaEventData;
    public static boolean IS_FILTER = false;
    public static boolean dashBordUpdate = false;

    public static String SingnatureUrl = "";
    public static String time_formate = "";

    public static String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    public static boolean EditImageTypeOld = false;

    /**
     * Thirty seconds in milliseconds: 30 * 1000 = 30000.
     */
    public static long CONNECTION_TIME_OUT = 30 * 1000;


    /**
     * Writes the bitmap as a quality-100 JPEG into Safety Pro/Images under the external storage
     * root and returns that file. The name is img plus the current epoch milliseconds; if such a
     * file exists it is deleted and a new stamp taken. On a write failure it returns null and
     * leaves the bitmap alone; on success the source bitmap is recycled, so callers must not draw
     * it afterwards.
     */
    public static File downloadImage(Bitmap srcBmp, Context context) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = null;

        try {
            String cacheDir = "";
            try {
                cacheDir = context.getExternalCacheDir().toString();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // A failure to create the folder is only logged; opening the output stream then throws
            // and the method returns null.
            myDir = new File(root + "/" + APPLICATION_MAIN_FOLDER_NAME + "/" + "Images");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String name = "img" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, name);
        try {

            if (file.exists()) {
                file.delete();
                name = "img" + System.currentTimeMillis() + ".jpg";
                file = new File(myDir, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            FileOutputStream out = new FileOutputStream(file);
            srcBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (srcBmp != null)
            try {
                srcBmp.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return file;
    }

    /**
     * Loads the photo at photoPath, turns it upright from its EXIF tag, shrinks it per the user's
     * image resolution setting, and saves it as a new quality-100 JPEG in the external cache's
     * Safety Pro/Images folder. The file at photoPath is left untouched; the working bitmap is
     * recycled after writing, and null is returned if writing fails.
     */
    public static File resizeBitmap(String photoPath, Context context) {
        // If the file cannot be decoded the bitmap is null, getImageQuality hands the null back,
        // and compress below throws inside the try, so the method returns null.
        Bitmap bitmap = getCorrectOrientationBitmap(photoPath);
        bitmap = getImageQuality(bitmap);

        String path = null;
        try {
            path = context.getExternalCacheDir().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }


        File myDir = new File(path + "/" + APPLICATION_MAIN_FOLDER_NAME + "/" + "Images");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String name = "img" + System.currentTimeMillis() + ".jpg";

        File file = new File(myDir, name);
        if (file.exists()) {
            file.delete();
            name = "img" + System.currentTimeMillis() + ".jpg";
            file = new File(myDir, name);
        }
        try {

            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap != null)
            try {
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return file;
    }

    /**
     * Retrofit's create builds a new service proxy on each call, backed by whatever client
     * RetrofitClient.getClient returns.
     */
    public static APIService getAPIService() {
        return RetrofitClient.getClient().create(APIService.class);
    }

    /**
     * Accepts a local part of letters, digits, underscores, dots and hyphens, an @, one or more
     * domain labels each followed by a dot, and a final label of at least two letters, ignoring
     * case. A host with no dot after the @ fails, as does a last label containing digits; a null
     * argument throws from matcher.
     */
    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(email).matches();
    }

    /**
     * Encodes the bitmap as PNG, which is lossless so the quality value 100 has no effect, and
     * returns Base64 text; flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
     * decodeBase64 uses the same flag to reverse it.
     */
    public static String encodeTobase64(Bitmap image) {
        Bitmap imagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, 0);
        return imageEncoded;
    }


    /**
     * Returns a one-element list holding a project filter in which every criterion is blank except
     * status, set to 0; a new list and object are built on each call, so callers may modify the
     * result.
     */
    public static ArrayList<JsonObject> getDefaultProjectFilter() {
        ArrayList<JsonObject> defaultFliterList = new ArrayList<>();
        JsonObject filterData = new JsonObject();
        filterData.addProperty("project_status", "");
        filterData.addProperty("project_type", "");
        filterData.addProperty("start_date", "");
        filterData.addProperty("end_date", "");
        filterData.addProperty("status", "0");
        filterData.addProperty("customer", "");
        filterData.addProperty("employee", "");
        filterData.addProperty("contractor", "");
        defaultFliterList.add(filterData);
        return defaultFliterList;


    }

    /**
     * Decodes with the default Base64 flags; BitmapFactory returns null when the bytes are not a
     * supported image, and malformed Base64 makes decode throw IllegalArgumentException.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /** Start of a stored object's address in the company's bucket: on AWS, or on the S3 endpoint setting when it is set. */
    public static String s3BucketUrl() {
        // Throws NullPointerException if loginUserData has not been loaded.
        String bucket = loginUserData.getData().getAws_bucket_info().getBucket_name();
        if (BuildConfig.S3_ENDPOINT.isEmpty()) return "https://" + bucket + ".s3.amazonaws.com/";
        // Trailing slashes are stripped first, so an endpoint given with or without a final slash
        // yields exactly one slash before the bucket name; this gives a path-style address,
        // whereas the AWS form puts the bucket into the host name.
        return BuildConfig.S3_ENDPOINT.replaceAll("/+$", "") + "/" + bucket + "/";
    }

    /**
     * Debug builds show the raw message; every other build shows the same fixed text, so message
     * never reaches release users.
     */
    public static void alertMessage(Context context, String message) {
        if (BuildConfig.isDebug) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Something went wrong Please try again", Toast.LENGTH_SHORT).show();
        }

    }

    public static void alertPermission(Context context) {
        Toast.makeText(context, "Access to your camera is needed to take photos of items", Toast.LENGTH_SHORT).show();

    }


    /**
     * Wraps alertMsg with the fixed title Alert.
     */
    public static void alertMessageDisplay(Context context, String message) {
        alertMsg(context, "Alert", message);
    }

    /**
     * Reads the flag that setDemoData stores under demo_ plus the given name in the demo_Pref
     * file; a name never set reads as false. Mode 0 is MODE_PRIVATE.
     */
    public static boolean getDemoData(Context c, String demoData) {
        SharedPreferences prefs = c.getSharedPreferences("demo_Pref", 0);
        boolean demoValue = prefs.getBoolean("demo_" + demoData, false);

        return demoValue;
    }

    /**
     * Only ever stores true; nothing here clears a flag. It does nothing while LOGIN_PREF_DATA is
     * null, although the flag lives in a separate file, and commit writes synchronously on the
     * calling thread.
     */
    public static void setDemoData(Context c, String demoData) {
        if (LOGIN_PREF_DATA == null)
            return;
        SharedPreferences prefs = c.getSharedPreferences("demo_Pref", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("demo_" + demoData, true);
        editor.commit();
    }

    /**
     * Persists LOGIN_PREF_DATA to user_Pref under the same keys getData reads back. With flag true
     * the email is kept, with false it is blanked; the password is written blank in both branches,
     * so this method never stores one.
     */
    public static void setUserData(boolean flag, Context c) {
        if (LOGIN_PREF_DATA == null)
            return;

        SharedPreferences prefs = c.getSharedPreferences("user_Pref", 0);
        SharedPreferences.Editor editor = prefs.edit();

        if (flag) {
            editor.putString("email", ConstantData.LOGIN_PREF_DATA.email);
            editor.putString("password", "");
        } else {
            editor.putString("email", "");
            editor.putString("password", "");
        }


        editor.putString("data", LOGIN_PREF_DATA.data);
        editor.putString("timeCardId", LOGIN_PREF_DATA.timeCardId);
        editor.putLong("startTime", LOGIN_PREF_DATA.startTime);
        editor.putLong("breackTime", LOGIN_PREF_DATA.breackTime);
        editor.putBoolean("isActive", LOGIN_PREF_DATA.isActive);
        editor.putBoolean("isbrack", LOGIN_PREF_DATA.isbrack);
        editor.putString("timeCardData", LOGIN_PREF_DATA.timeCardData);
        editor.putString("token_id", LOGIN_PREF_DATA.token_id);
        editor.commit();

    }

    /**
     * Copies two fields into the separate DashBord file; timeCardId is stored there under the key
     * time, not timeCardId.
     */
    public static void setDashBordData(Context c) {
        if (LOGIN_PREF_DATA == null)
            return;
        SharedPreferences prefs = c.getSharedPreferences("DashBord", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("data", LOGIN_PREF_DATA.data);
        editor.putString("time", LOGIN_PREF_DATA.timeCardId);
        editor.commit();
    }


    /**
     * Reloads LOGIN_PREF_DATA from user_Pref, creating the object on first use, with blank, zero
     * or false defaults for missing keys. It does not parse data into loginUserData;
     * getDirectoryList does that right after calling it.
     */
    public static void getData(Context c) {

        try {
            SharedPreferences prefs = c.getSharedPreferences("user_Pref", 0);
            if (LOGIN_PREF_DATA == null)
                LOGIN_PREF_DATA = new CommonUserPrefrance();

            LOGIN_PREF_DATA.email = prefs.getString("email", "");
            LOGIN_PREF_DATA.password = prefs.getString("password", "");
            LOGIN_PREF_DATA.data = prefs.getString("data", "");
            LOGIN_PREF_DATA.timeCardId = prefs.getString("timeCardId", "");
            LOGIN_PREF_DATA.startTime = prefs.getLong("startTime", 0);
            LOGIN_PREF_DATA.breackTime = prefs.getLong("breackTime", 0);
            LOGIN_PREF_DATA.isActive = prefs.getBoolean("isActive", false);
            LOGIN_PREF_DATA.isbrack = prefs.getBoolean("isbrack", false);
            LOGIN_PREF_DATA.timeCardData = prefs.getString("timeCardData", "");
            LOGIN_PREF_DATA.token_id = prefs.getString("token_id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the stored session: keeps the stored email when the in-memory one is non-empty,
     * blanks every other key including data and token_id, and sets loginUserData to null.
     * LOGIN_PREF_DATA itself keeps its old values in memory.
     */
    public static void clearUserData(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("user_Pref", 0);
        SharedPreferences.Editor editor = prefs.edit();

        boolean isCheck = false;
        try {
            // If LOGIN_PREF_DATA or its email is null, the exception is caught and isCheck stays
            // false, so the stored email is blanked too.
            isCheck = !LOGIN_PREF_DATA.email.equalsIgnoreCase("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isCheck) {
            editor.putString("email", ConstantData.LOGIN_PREF_DATA.email);
            editor.putString("password", ConstantData.LOGIN_PREF_DATA.password);
        } else {
            editor.putString("email", "");
            editor.putString("password", "");
        }
        loginUserData = null;
        // Runs after the branch above, so the stored password ends up blank whichever branch ran.
        editor.putString("password", "");
        editor.putString("timeCardId", "");
        editor.putLong("startTime", 0);
        editor.putLong("breackTime", 0);
        editor.putBoolean("isActive", false);
        editor.putBoolean("isbrack", false);
        editor.putString("timeCardData", "");
        editor.putString("data", "");
        editor.putString("token_id", "");
        editor.commit();

    }


    /**
     * Sorts a copy, so the caller's list keeps its order; a null list throws from the ArrayList
     * constructor.
     */
    public static ArrayList<ImageSelect> filter_by_sort_DateOrder(ArrayList<ImageSelect> innerclass) {
        ArrayList<ImageSelect> sortData = new ArrayList<>(innerclass);

        Collections.sort(sortData, sort_Dateorder_Comparator);
        return sortData;
    }

    /**
     * Builds one JSON object per item flagged new, in file-name timestamp order. Images get
     * is_image 1 with mode, file_url, camera_res and image_res; other files get is_image 0, an
     * empty mode and file_url. An exception ends the loop and the objects built so far are
     * returned, and a null or empty input gives an empty list.
     */
    public static ArrayList<JsonObject> getImageJsonObject(ArrayList<ImageSelect> arrayListImages) {
        ArrayList<JsonObject> innerClassArrayListParrm = new ArrayList<>();
        try {
            if (arrayListImages != null && arrayListImages.size() != 0) {
                ArrayList<ImageSelect> newImages = new ArrayList<>();
                ArrayList<ImageSelect> sortDataTime = filter_by_sort_DateOrder(arrayListImages);
                for (int i = 0; i < sortDataTime.size(); i++) {
                    ImageSelect innerClassImg = sortDataTime.get(i);
                    if (innerClassImg.isNew())
                        newImages.add(innerClassImg);
                }
                for (int i = 0; i < newImages.size(); i++) {
                    ImageSelect innerClass = newImages.get(i);
                    long imageSize = 0;
                    try {
                        imageSize = innerClass.getImageSize() / 1024;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JsonObject jsonObject = new JsonObject();
                    if (!innerClass.isFiles()) {
                        jsonObject.addProperty("is_image", "1");
                        jsonObject.addProperty("mode", innerClass.getMode());
                        jsonObject.addProperty("file_url", innerClass.getUrl());
                        // camera_res falls back to the original image resolution when the camera
                        // resolution is empty; a null camera resolution throws here and ends the
                        // loop through the outer catch.
                        if (innerClass.getCamera_resoultion().equals("")) {
                            jsonObject.addProperty("camera_res", innerClass.getOrignal_image_R());
                        } else {
                            jsonObject.addProperty("camera_res", innerClass.getCamera_resoultion());
                        }

                        jsonObject.addProperty("image_res", innerClass.getConvert_image_R());
                        innerClassArrayListParrm.add(jsonObject);

                    } else {

                        jsonObject.addProperty("is_image", "0");
                        jsonObject.addProperty("mode", "");
                        jsonObject.addProperty("file_url", innerClass.getUrl());
                        innerClassArrayListParrm.add(jsonObject);

                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return innerClassArrayListParrm;
    }

    /**
     * Swaps the listed caches for new empty lists and drops dashBordData, so screens loading
     * afterwards find no old entries in them; lists and selections not named here keep their
     * contents.
     */
    public static void clearDate() {
        imageSelectsArrayList = new ArrayList<>();
        imageSelectArrayListZoom = new ArrayList<>();
        selectImageArrayList = new ArrayList<>();
        myGroup = new ArrayList<>();
        directoryAllListwithLeads = new ArrayList<>();
        myProjectAllList = new ArrayList<>();
        saftyMeetingList = new ArrayList<>();
        projectAllList = new ArrayList<>();
        incidentsArray = new ArrayList<>();
        writesUpArray = new ArrayList<>();
        imageSelectArraySendEmail = new ArrayList<>();
        seletedHashMap = new HashMap<>();
        incidentsAllArray = new ArrayList<>();
        employeesAllList = new ArrayList<>();
        WriteUpDisciplineCustumDataArrayList = new ArrayList<>();
        EmployeeArray = new ArrayList<>();
        ContracterArray = new ArrayList<>();
        ProjectArray = new ArrayList<>();
        dashBordData = null;
    }


    /**
     * Same filtering, ordering and fields as getImageJsonObject, but each object is first turned
     * into its JSON text and then serialized again by Gson as a string, so every entry is a JSON
     * string literal whose content is the object's text with its inner quotes escaped by
     * backslashes.
     */
    public static ArrayList<String> getImageSingelJsonObject(ArrayList<ImageSelect> imageSelectArrayList) {
        ArrayList<String> innerClassArrayListParrm = new ArrayList<>();
        try {
            if (imageSelectArrayList != null && imageSelectArrayList.size() != 0) {
                ArrayList<ImageSelect> newImages = new ArrayList<>();
                ArrayList<ImageSelect> sortDataTime = filter_by_sort_DateOrder(imageSelectArrayList);
                for (int i = 0; i < sortDataTime.size(); i++) {
                    ImageSelect innerClassImg = sortDataTime.get(i);
                    if (innerClassImg.isNew())
                        newImages.add(innerClassImg);
                }
                for (int i = 0; i < newImages.size(); i++) {
                    ImageSelect innerClass = newImages.get(i);
                    long imageSize = 0;
                    try {
                        imageSize = innerClass.getImageSize() / 1024;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JsonObject jsonObject = new JsonObject();
                    if (!innerClass.isFiles()) {
                        jsonObject.addProperty("is_image", "1");
                        jsonObject.addProperty("mode", innerClass.getMode());
                        jsonObject.addProperty("file_url", innerClass.getUrl());
                        if (innerClass.getCamera_resoultion().equals("")) {
                            jsonObject.addProperty("camera_res", innerClass.getOrignal_image_R());
                        } else {
                            jsonObject.addProperty("camera_res", innerClass.getCamera_resoultion());
                        }
                        jsonObject.addProperty("image_res", innerClass.getConvert_image_R());
                        innerClassArrayListParrm.add(new Gson().toJson("" + jsonObject));

                    } else {

                        jsonObject.addProperty("is_image", "0");
                        jsonObject.addProperty("mode", "");
                        jsonObject.addProperty("file_url", innerClass.getUrl());
                        innerClassArrayListParrm.add(new Gson().toJson("" + jsonObject));

                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return innerClassArrayListParrm;
    }


    /**
     * Returns only the items flagged new, ordered by file-name timestamp; existing items are left
     * out.
     */
    public static ArrayList<ImageSelect> filterBydate(ArrayList<ImageSelect> arrayListImg) {
        ArrayList<ImageSelect> sendArrayList = new ArrayList<>();
        ArrayList<ImageSelect> sortDataTime = filter_by_sort_DateOrder(arrayListImg);
        for (int i = 0; i < sortDataTime.size(); i++) {
            ImageSelect innerClassImg = sortDataTime.get(i);
            if (innerClassImg.isNew())
                sendArrayList.add(innerClassImg);
        }
        return sendArrayList;

    }

    /**
     * Joins the URLs of new items, in timestamp order, with || between them: new items with URLs a
     * and b give a||b, and no new items give an empty string.
     */
    public static String arraylistToArray(ArrayList<ImageSelect> arrayListImages) {
        String arrayStrImg = "";
        ArrayList<ImageSelect> sortDataTime = filter_by_sort_DateOrder(arrayListImages);
        for (int i = 0; i < sortDataTime.size(); i++) {
            ImageSelect innerClassImg = sortDataTime.get(i);
            if (innerClassImg.isNew()) {
                if (arrayStrImg.equalsIgnoreCase(""))
                    arrayStrImg = innerClassImg.getUrl();
                else
                    arrayStrImg = arrayStrImg + "||" + innerClassImg.getUrl();

            }
        }
        return arrayStrImg;
    }

    /**
     * Unlike the helpers above it does not sort, so URLs of new items come back in the caller's
     * order.
     */
    public static ArrayList<String> arraylistToJsonArray(ArrayList<ImageSelect> arrayListImages) {
        ArrayList<String> innerClassArrayListParrm = new ArrayList<>();
        for (int i = 0; i < arrayListImages.size(); i++) {
            ImageSelect innerClassImg = arrayListImages.get(i);
            if (innerClassImg.isNew()) {
                innerClassArrayListParrm.add(innerClassImg.getUrl());
            }
        }
        return innerClassArrayListParrm;
    }

    // Orders images by the MMddyyHHmmss timestamp embedded in the file name after the first "_"
    public static Comparator<ImageSelect> sort_Dateorder_Comparator = new Comparator<ImageSelect>() {
        // Takes the last path segment, splits it on underscores and keeps the second piece up to
        // its first dot, so a name of the form img_MMddyyHHmmss.jpg, as getFileName builds, yields
        // the twelve-digit stamp; a piece with no dot throws and leaves the stamp empty.
        public int compare(ImageSelect one, ImageSelect another) {
            String dateTime1 = "";
            String dateTime2 = "";
            try {
                String[] strings = one.getUrl().split("/");
                strings = strings[strings.length - 1].split("_");
                dateTime1 = strings[1].substring(0, strings[1].indexOf("."));
            } catch (Exception ec) {

            }
            try {
                String[] strings = another.getUrl().split("/");
                strings = strings[strings.length - 1].split("_");
                dateTime2 = strings[1].substring(0, strings[1].indexOf("."));
            } catch (Exception ec) {
                System.out.println("Could not parse " + ec);
            }

            // A new formatter is made for each comparison, so none is shared between threads;
            // two-digit years are placed by SimpleDateFormat relative to the current date.
            SimpleDateFormat format = new SimpleDateFormat("MMddyyHHmmss");
            // A stamp that fails to parse keeps this date at Long.MAX_VALUE, so such items sort
            // after every parsable one and compare equal to each other.
            Date date1 = new Date(Long.MAX_VALUE);
            try {
                date1 = format.parse(dateTime1);
            } catch (Exception ec) {
                ec.printStackTrace();
            }
            Date date2 = new Date(Long.MAX_VALUE);
            try {
                date2 = format.parse(dateTime2);
            } catch (Exception ec) {
                ec.printStackTrace();
            }

            return date1.compareTo(date2);
        }

    };

    /**
     * Downsizes per the user's image_resolution setting: good sets the height to 600, best to 768,
     * better to 1200, each only when both sides exceed that tier's limits (800x600, 1024x768,
     * 1800x1200). Width follows the aspect ratio, so 4000x3000 under good becomes 800x600. Smaller
     * images, an empty or unreadable setting, or any other value return the input; after a
     * downsize the input is recycled, so callers must use only the returned bitmap.
     */
    public static Bitmap getImageQuality(Bitmap bitmap2) {
        String qualityStr = "";
        try {
            qualityStr = loginUserData.getData().getSettings().getImage_resolution();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        try {
            // Desired_Bitmap_Quality
            if (qualityStr.equalsIgnoreCase("good")) {

                // Height is tested against 600 and width against 800, so a portrait photo 3000
                // wide and 4000 high also qualifies: its ratio 0.75 gives 450x600.
                if (bitmap2.getHeight() > 600 && bitmap2.getWidth() > 800) {
                    Float width = new Float(bitmap2.getWidth());
                    Float height = new Float(bitmap2.getHeight());
                    Float ratio = width / height;

                    // Filter false scales without bilinear filtering.
                    bitmap = Bitmap.createScaledBitmap(bitmap2, (int) (600 * ratio), 600, false);
                    if (bitmap2 != null)
                        try {
                            bitmap2.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                } else {
                    bitmap = bitmap2;
                }

            } else if (qualityStr.equalsIgnoreCase("best")) {


                if (bitmap2.getHeight() > 768 && bitmap2.getWidth() > 1024) {
                    Float width = new Float(bitmap2.getWidth());
                    Float height = new Float(bitmap2.getHeight());
                    Float ratio = width / height;

                    bitmap = Bitmap.createScaledBitmap(bitmap2, (int) (768 * ratio), 768, false);
                    if (bitmap2 != null)
                        try {
                            bitmap2.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                } else {
                    bitmap = bitmap2;
                }

            } else if (qualityStr.equalsIgnoreCase("better")) {


                if (bitmap2.getHeight() > 1200 && bitmap2.getWidth() > 1800) {
                    Float width = new Float(bitmap2.getWidth());
                    Float height = new Float(bitmap2.getHeight());
                    Float ratio = width / height;

                    bitmap = Bitmap.createScaledBitmap(bitmap2, (int) (1200 * ratio), 1200, false);
                    if (bitmap2 != null)
                        try {
                            bitmap2.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                } else {
                    bitmap = bitmap2;
                }


            } else if (qualityStr.equalsIgnoreCase("")) {
                bitmap = bitmap2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A setting that matches no branch leaves bitmap null, and the input is returned instead.
        return (bitmap == null) ? bitmap2 : bitmap;
    }

    /**
     * Decodes the file at full size and applies the rotation named by its EXIF orientation tag
     * (90, 180 or 270 degrees), returning a new bitmap and recycling the decoded one when it
     * rotates. Missing EXIF data leaves orientation at -1 or undefined (0), and the decoded bitmap
     * is returned as is.
     */
    public static Bitmap getCorrectOrientationBitmap(String path) {
        ExifInterface exif = null;
        Bitmap yourSelectedImage = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
        int orientation = -1;
        try {

            exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Matrix matrix = new Matrix();
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            default:
                break;
        }

        // Any tag other than normal (1) makes a copy; for mirror tags the matrix stays identity,
        // so the copy is neither rotated nor flipped. If the copy fails, the decoded bitmap is
        // returned.
        if (orientation > 0 && orientation != 1) {
            try {

                Bitmap rotated = Bitmap.createBitmap(yourSelectedImage, 0, 0, yourSelectedImage.getWidth(), yourSelectedImage.getHeight(),
                        matrix, true);
                if (yourSelectedImage != null)
                    try {
                        yourSelectedImage.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                return rotated;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return yourSelectedImage;
    }

    /**
     * Saves an edited bitmap as PNG directly in the external storage root, named img plus a
     * MMddyyHHmmss stamp and _edited.png, then recycles the bitmap. The replacement name is built
     * from the same one-second stamp, so an existing file with that name is simply replaced.
     */
    public static File resizeBitmapEdited(Bitmap yourSelectedImage) {
        String timeStamp = new SimpleDateFormat("MMddyyHHmmss", Locale.getDefault()).format(new Date());
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root);
        myDir.mkdirs();
        String name = "img" + timeStamp + "_edited.png";
        File file = new File(myDir, name);
        if (file.exists()) {
            file.delete();
            name = "img" + timeStamp + "_edited.png";
            file = new File(myDir, name);
        }
        try {

            FileOutputStream out = new FileOutputStream(file);
            yourSelectedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (yourSelectedImage != null)
            try {
                yourSelectedImage.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return file;
    }

    /**
     * Only computes a target JPEG path in the cache's Safety Pro/Images folder; it creates neither
     * folder nor file, so the folder must exist before anything is written there. A failure of
     * getExternalCacheDir is not caught here.
     */
    public static File imagePath(Context context) {
        File file = null;
        String cacheDir = context.getExternalCacheDir().toString();
        File imageDir = new File(cacheDir + "/" + APPLICATION_MAIN_FOLDER_NAME + "/" + "Images");
        String name = "img" + System.currentTimeMillis() + ".jpg";
        file = new File(imageDir, name);
        try {
            if (file.exists()) {
                file.delete();
                name = "img" + System.currentTimeMillis() + ".jpg";
                file = new File(imageDir, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Same steps as downloadImage but under the external cache directory: quality-100 JPEG,
     * millisecond-stamped name, source recycled only after a successful write, null on failure.
     */
    public static File savePreviewBitmap(
            Bitmap yourSelectedImage, Context context) {
        File myDir = null;
        try {
            String cacheDir = "";
            try {
                cacheDir = context.getExternalCacheDir().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            myDir = new File(cacheDir + "/" + APPLICATION_MAIN_FOLDER_NAME + "/" + "Images");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String name = "img" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, name);
        try {
            if (file.exists()) {
                file.delete();
                name = "img" + System.currentTimeMillis() + ".jpg";
                file = new File(myDir, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (yourSelectedImage != null)
            try {
                yourSelectedImage.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return file;
    }

    /**
     * Writes into the caller's file and, unlike the other save helpers, does not recycle the
     * bitmap, so the caller still owns it.
     */
    public static File savePreviewBitmaps(Bitmap yourSelectedImage, File file) {
        try {

            FileOutputStream out = new FileOutputStream(file);
            yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Reads the ORIENTATION column, in degrees, from the media store row for photoUri. Returns -1
     * when the query gives no row or more than one, or fails in any way; the finally block closes
     * the cursor on any path that has not closed it.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(photoUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                    null, null, null);

            if (cursor.getCount() != 1) {
                return -1;
            }

            cursor.moveToFirst();
            int orientation = cursor.getInt(0);
            cursor.close();
            return orientation;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return -1;
    }

    /**
     * Looks up the media store rotation for the file at destFilePath and, when it is positive,
     * returns a rotated copy; otherwise, or if the copy fails, returns the bitmap passed in. The
     * source is not recycled, so after a rotation the caller owns both bitmaps; below Android Q
     * the lookup may also register the file in the media store.
     */
    public static Bitmap portraitBitmap(
            Bitmap yourSelectedImage, String destFilePath, Context context) {
        final int rotation = getOrientation(
                context, getImageContentUri(context, new File(destFilePath)));

        if (rotation > 0) {
            try {
                final Matrix matrix = new Matrix();
                if (rotation != 0f) {
                    matrix.preRotate(rotation);
                }
                yourSelectedImage = Bitmap.createBitmap(
                        yourSelectedImage, 0, 0,
                        yourSelectedImage.getWidth(),
                        yourSelectedImage.getHeight(), matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return yourSelectedImage;
    }

    /**
     * Draws bm onto a new ARGB_8888 bitmap of exactly newWidth by newHeight with separate x and y
     * factors, so the aspect ratio is not kept: 400x200 into 100x100 uses factors 0.25 and 0.5.
     * The source is neither changed nor recycled.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(scaledBitmap);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale((float) newWidth / bm.getWidth(), (float) newHeight / bm.getHeight());
        canvas.drawBitmap(bm, scaleMatrix, new Paint());

        return scaledBitmap;
    }

    /**
     * Rotates by the media store orientation, then sets the height to 150 whenever width exceeds
     * 150, keeping the aspect ratio: 600x400 becomes 225x150 and 300x1000 becomes 45x150. If the
     * rotated copy fails, thumbBitmap is null, the scaling step's exception is swallowed, the
     * source is still recycled below, and null is returned.
     */
    public static Bitmap saveThumbBitmap(
            Bitmap yourSelectedImage, String destFilePath, Context context) {
        final int rotation = getOrientation(
                context, getImageContentUri(context, new File(destFilePath)));

        Bitmap thumbBitmap;
        if (rotation > 0) {
            try {
                final Matrix matrix = new Matrix();
                if (rotation != 0f) {
                    matrix.preRotate(rotation);
                }
                thumbBitmap = Bitmap.createBitmap(
                        yourSelectedImage, 0, 0,
                        yourSelectedImage.getWidth(),
                        yourSelectedImage.getHeight(), matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
                thumbBitmap = null;
            }
        } else {
            thumbBitmap = yourSelectedImage;
        }
        try {
            Float width = new Float(thumbBitmap.getWidth());
            Float height = new Float(thumbBitmap.getHeight());
            Float ratio = width / height;
            // The test is on width while the target is a fixed height, so an image 120 wide keeps
            // its full height however tall it is.
            if (width > 150) {
                thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, (int) (150 * ratio), 150, false);
            }
        } catch (Exception e) {
        }

        // Only the source is recycled; the returned thumbnail must stay usable
        if (yourSelectedImage != null && yourSelectedImage != thumbBitmap) {
            try {
                yourSelectedImage.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return thumbBitmap;
    }

    /**
     * Always rescales to 200 high with proportional width, enlarging smaller images too: 800x600
     * gives 266x200 after the cast truncates 266.67. A null image makes the size lookup throw, the
     * empty catch swallows it, and null is returned; the input is never recycled.
     */
    public static Bitmap thumbFromBitMap(
            Bitmap image2) {
        Bitmap bitmap = image2;
        try {
            Float width = new Float(image2.getWidth());
            Float height = new Float(image2.getHeight());
            Float ratio = width / height;
            bitmap = Bitmap.createScaledBitmap(image2, (int) (200 * ratio), 200, false);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Rotates by the media store orientation and then applies getImageQuality; it writes nothing
     * to disk. A failed rotation yields null, which getImageQuality passes through. The
     * pre-rotation bitmap is not recycled here, but getImageQuality recycles whatever it receives
     * when it downsizes.
     */
    public static Bitmap saveLargeBitmap(Bitmap yourSelectedImage, String destFilePath, Context context) {


        final int rotation = getOrientation(
                context, getImageContentUri(context, new File(destFilePath)));

        if (rotation > 0) {
            try {
                final Matrix matrix = new Matrix();
                if (rotation != 0f) {
                    matrix.preRotate(rotation);
                }
                yourSelectedImage = Bitmap.createBitmap(
                        yourSelectedImage, 0, 0,
                        yourSelectedImage.getWidth(),
                        yourSelectedImage.getHeight(), matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
                yourSelectedImage = null;
            }
        }

        try {
            yourSelectedImage = getImageQuality(yourSelectedImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return yourSelectedImage;
    }

    /**
     * Finds the media store row whose DATA column equals the file's absolute path and returns its
     * content URI. With no match, below Android Q an existing file gets a new row inserted and
     * that row's URI returned; on Q and later, or for a missing file, it returns null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            // _ID is the only column in the projection above, so the index lookup finds it.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();

            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists() && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            } else {
                return null;
            }
        }
    }

    /**
     * Produces a small, upright bitmap: a bounds-only pass reads the size, a second pass decodes
     * with inSampleSize, and the EXIF tag then picks a rotation. A null path or any failure,
     * including an undecodable file, returns null.
     */
    public static Bitmap decodeFile(String filePath) {
        if (filePath == null) {
            return null;
        }

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, o);


            //The new size we want to scale to
            final int REQUIRED_SIZE = 70;

            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 0;
            // Counts halvings while both halves stay at least 70: 1000x800 goes to 500x400,
            // 250x200 and 125x100, then 62 would fall below 70, so scale is 3. That count is
            // passed unchanged as inSampleSize, and a small image gives 0, which BitmapFactory
            // treats as 1.
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE
                        || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale++;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            Bitmap bm = BitmapFactory.decodeFile(filePath, o2);

            ExifInterface ei = new ExifInterface(filePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


            Log.e("ExifInteface .........", "rotation =" + orientation);

            Log.e("orientation", "" + orientation);
            Matrix matrix = new Matrix();

            // EXIF values 3, 6 and 8 are the standard rotate-180, rotate-90 and rotate-270 tags;
            // any other value, mirrored ones included, returns the sampled bitmap unrotated. After
            // a rotation the sampled bitmap is not recycled.
            if (orientation == 3) {
                matrix.postRotate(180);
                Log.e("in orientation", "" + orientation);
                return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix,
                        true);
            } else if (orientation == 6) {
                matrix.postRotate(90);
                Log.e("in orientation", "" + orientation);
                return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix,
                        true);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.e("in orientation", "" + orientation);
                return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix,
                        true);
            }
            return bm;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Shows a dialog with a single Ok button whose listener does nothing beyond the dialog's own
     * dismissal on click; context must be able to host a dialog, such as an Activity.
     */
    public static void alertMsg(Context context, String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();

    }

    /**
     * Adds 0.5 after multiplying, so 10 dp at density 2 returns 20.5; the sum is returned as a
     * float without rounding.
     */
    public static float convertDpToPixel(float dp, Context context) {
        float px = dp * context.getResources().getDisplayMetrics().density + 0.5f;
        return px;
    }

    /**
     * Also adds 0.5 after dividing, so 20 px at density 2 returns 10.5.
     */
    public static float convertPixelsToDp(float px, Context context) {
        float dp = px / context.getResources().getDisplayMetrics().density + 0.5f;
        return dp;
    }

    /**
     * URL-encodes the whole string, then turns the encoder's + for spaces into %20, before asking
     * MimeTypeMap for the extension and lower-casing it: My Report.PDF becomes My%20Report.PDF and
     * yields pdf. Slashes are encoded too, so the whole input is read as one file name; input
     * without a recognisable extension gives an empty string.
     */
    public static String getExtension(String urlOld) {
        String url = urlOld;
        try {
            url = URLEncoder.encode(url, "UTF-8");
            url = url.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
        }
        String type = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();

        return type;

    }

    /**
     * Expects a bare extension such as getExtension returns, not a full file name; a null name
     * throws from toLowerCase.
     */
    public static boolean isImage(String name) {
        for (String extension : okFileExtensions) {
            if (name.toLowerCase().equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For files returns urlName unchanged; for images builds img_ plus the current local time as
     * MMddyyHHmmss and .jpg, the layout that sort_Dateorder_Comparator reads back out of a URL's
     * file name.
     */
    public static String getFileName(boolean isFile, String urlName) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyyHHmmss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        String todayDate = dateFormat.format(calendar.getTime());
        String timeStamp = new SimpleDateFormat("MMddyyHHmmss", Locale.getDefault()).format(new Date());
        String name = "";

        if (isFile) {
            name = urlName;
            try {
                Uri.encode(urlName, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            name = "img_" + timeStamp + ".jpg";
        }

        return name;
    }

    /**
     * Creates the cache's Safety Pro/Pdf folder when needed and returns a not-yet-created file
     * named pdf plus epoch milliseconds; on a clash the old file is deleted and a new stamp taken.
     */
    public static File getPdfFile(Context context) {
        File file = null;
        String cacheDir = context.getExternalCacheDir().toString();

        File pdfDir = new File(cacheDir + "/" + APPLICATION_MAIN_FOLDER_NAME + "/" + "Pdf");
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }
        String name = "pdf" + System.currentTimeMillis() + ".pdf";
        file = new File(pdfDir, name);
        try {
            if (file.exists()) {
                file.delete();
                name = "pdf" + System.currentTimeMillis() + ".pdf";
                file = new File(pdfDir, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Picks a drawable by substring tests on the lower-case extension, first match winning in the
     * order pdf, doc, csv, xlsx, audio or video, rtf. docx is caught by the doc test, mp4 and 3gp
     * get the music icon, and anything else, such as xls, png or an empty extension, keeps the
     * generic file icon.
     */
    public static int fileTypeImage(String urlName) {
        int fileType = R.drawable.file_icon;

        if (getExtension(urlName).toLowerCase().contains("pdf")) {
            fileType = R.drawable.pdf_sample;
        } else if (getExtension(urlName).toLowerCase().contains("doc") || getExtension(urlName).toLowerCase().contains("docx")) {
            fileType = R.drawable.docx_sample;
        } else if (getExtension(urlName).toLowerCase().contains("csv")) {
            fileType = R.drawable.csv_sample;

        } else if (getExtension(urlName).toLowerCase().contains("xlsx")) {
            fileType = R.drawable.xlsx_sample;

        } else if (getExtension(urlName).toLowerCase().contains("mp3") || getExtension(urlName).toLowerCase().contains("mp4") || getExtension(urlName).toLowerCase().contains("3gp") || getExtension(urlName).toLowerCase().contains("mar")) {
            fileType = R.drawable.music_sample;
        } else if (getExtension(urlName).toLowerCase().contains("rtf")) {
            fileType = R.drawable.docx_sample;
        }

        return fileType;

    }

    /**
     * Drops a leading file segment and the one after it, rejoining the rest with underscores so
     * underscores inside the name survive: file_9_site_plan.pdf becomes site_plan.pdf. The
     * first-segment test ignores case, and other names come back unchanged. file_x gives an empty
     * string, and a bare file with no underscore throws IndexOutOfBoundsException on the second
     * remove.
     */
    public static String getfileName(String s) {
        //file_1280471_MicrophoneZOOM.mp3

        String finalStr = "";
        String[] arr = s.split("_");
        String part1 = arr[0];
        if (part1.equalsIgnoreCase("file")) {
            ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(arr));
            arrayList.remove(0);
            arrayList.remove(0);
            finalStr = TextUtils.join("_", arrayList);
        } else {
            finalStr = s;
        }

        return finalStr;
    }

    /**
     * Reloads preferences, re-parses the stored login JSON into loginUserData, and returns one
     * code per readable module in the modules' order: employees 2, customers 3, contractors 4,
     * vendors 22, misc_contacts 23, leads 204. With no stored login, Gson gives null for empty
     * text and the list is 2, 3, 4, 22, 23 without 204; a parse failure leaves the previous
     * loginUserData in place.
     */
    public static ArrayList<String> getDirectoryList(Context context) {
        ArrayList<String> directoryList = new ArrayList<>();
        getData(context);
        Gson gson = new Gson();
        try {
            loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            for (int i = 0; i < loginUserData.getData().getModules().size(); i++) {
                Modules modulesdata = loginUserData.getData().getModules().get(i);
                if (modulesdata.getCan_read().equalsIgnoreCase("1") && modulesdata.getModule_key().equalsIgnoreCase("employees")) {
                    directoryList.add("2");
                } else if (modulesdata.getCan_read().equalsIgnoreCase("1") && modulesdata.getModule_key().equalsIgnoreCase("customers")) {
                    directoryList.add("3");
                } else if (modulesdata.getCan_read().equalsIgnoreCase("1") && modulesdata.getModule_key().equalsIgnoreCase("contractors")) {
                    directoryList.add("4");
                } else if (modulesdata.getCan_read().equalsIgnoreCase("1") && modulesdata.getModule_key().equalsIgnoreCase("vendors")) {
                    directoryList.add("22");
                } else if (modulesdata.getCan_read().equalsIgnoreCase("1") && modulesdata.getModule_key().equalsIgnoreCase("misc_contacts")) {
                    directoryList.add("23");
                } else if (modulesdata.getCan_read().equalsIgnoreCase("1") && modulesdata.getModule_key().equalsIgnoreCase("leads")) {
                    directoryList.add("204");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception inside the loop, such as a module with a null key, keeps the codes added so
        // far and skips this fallback, because loginUserData is then non-null.
        if (loginUserData == null) {
            directoryList.add("2");
            directoryList.add("3");
            directoryList.add("4");
            directoryList.add("22");
            directoryList.add("23");
        }
        return directoryList;
    }

    /**
     * Parses with the given pattern in the default time zone, retries with dd/MM/yyyy, and returns
     * 0 when both fail, a value callers cannot tell apart from the epoch itself.
     */
    public static long getDateToMillis(String format, String yourDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long timeInMilliseconds = 0;

        Date mDate = null;
        try {
            mDate = sdf.parse(yourDate);
            timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);
        } catch (Exception e) {
            e.printStackTrace();
            String str = "dd/MM/yyyy";
            sdf = new SimpleDateFormat(str);
            try {
                mDate = sdf.parse(yourDate);
                timeInMilliseconds = mDate.getTime();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return timeInMilliseconds;
    }

    /**
     * Returns the code of the first readable module whose key matches type, accepting singular or
     * plural in any case (employee or employees gives 2); leads has no entry here. Returns an
     * empty string when nothing matches or the loop throws; like the list version it reloads
     * preferences and replaces loginUserData.
     */
    public static String getDirectoryList(Context context, String type) {
        String directory = "";
        getData(context);
        Gson gson = new Gson();
        try {
            loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            for (int i = 0; i < loginUserData.getData().getModules().size(); i++) {
                Modules modulesdata = loginUserData.getData().getModules().get(i);
                if (modulesdata.getCan_read().equalsIgnoreCase("1") && modulesdata.getModule_key().equalsIgnoreCase("employees") && (type.equalsIgnoreCase("employees") || type.equalsIgnoreCase("employee"))) {
                    directory = "2";
                    return directory;
                } else if (modulesdata.getCan_read().equalsIgnoreCase("1") && modulesdata.getModule_key().equalsIgnoreCase("customers") && (type.equalsIgnoreCase("customers") || type.equalsIgnoreCase("customer"))) {
                    directory = "3";
                    return directory;
                } else if (modulesdata.getCan_read().equalsIgnoreCase("1") && modulesdata.getModule_key().equalsIgnoreCase("contractors") && (type.equalsIgnoreCase("contractors") || type.equalsIgnoreCase("contractor"))) {
                    directory = "4";
                    return directory;
                } else if (modulesdata.getCan_read().equalsIgnoreCase("1") && modulesdata.getModule_key().equalsIgnoreCase("vendors") && (type.equalsIgnoreCase("vendors") || type.equalsIgnoreCase("vendor"))) {
                    directory = "22";
                    return directory;
                } else if (modulesdata.getCan_read().equalsIgnoreCase("1") && modulesdata.getModule_key().equalsIgnoreCase("misc_contacts") && (type.equalsIgnoreCase("misc_contacts") || type.equalsIgnoreCase("misc_contact"))) {
                    directory = "23";
                    return directory;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return directory;
    }

    /**
     * Deletes depth first and stops at the first child that cannot be removed, returning false and
     * leaving the remaining entries in place; a plain file is deleted directly, and a null or
     * missing path returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    /**
     * Shows a toast for an empty place string; otherwise opens a Google Maps search for it,
     * encoded with Uri.encode, in the Maps app. If that app is absent it tries the store listing
     * through a market link, and if no app handles that either, opens the listing as a web page;
     * an exception from that last attempt is not caught.
     */
    public static void externalMapViewSingelValue(Context context, String placeId) {

        if (placeId.equalsIgnoreCase(""))
            Toast.makeText(context, "No Address Available", Toast.LENGTH_SHORT).show();
        else {
            String urlAddress = "http://maps.google.co.in/maps?q=" + Uri.encode(placeId);

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAddress));
                intent.setComponent(new ComponentName
                        ("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
                context.startActivity(intent);

            } catch (ActivityNotFoundException e) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
                    context.startActivity(intent);

                } catch (ActivityNotFoundException innerEx) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                    context.startActivity(intent);
                }
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the throwable's message, or its toString when the message is null, through
     * AppName.showToast; t must not be null.
     */
    public static void ErrorMessage(Context context, Throwable t) {
        AppName.showToast(context, t.getMessage() != null ? t.getMessage() : t.toString());
    }

    /**
     * Current time in the default time zone as yyyy-MM-dd HH:mm:ss, with a 24-hour clock.
     */
    public static String GetCurruntTDateAndTime(){
        Date date=new Date();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }


    /**
     * Extracts the 12-hour time from a yyyy-MM-dd hh:mm a string, giving for example 02:30 PM. On
     * a parse failure the millis stay 0, so the result is the epoch instant shown in the device
     * time zone rather than an empty string; the AM or PM text follows the default locale.
     */
    public static String getTime(String date) {
        long milisecounds = 0;
        String dayDate1 = "";
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        try {
            Date date1 = format1.parse(date);
            milisecounds = date1.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SimpleDateFormat sdfday = new SimpleDateFormat("hh:mm a");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milisecounds);

            dayDate1 = sdfday.format(calendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("calendarEvent", "Exception");
        }

        return dayDate1;

    }

    /**
     * Translates the four supported strftime-style patterns into SimpleDateFormat patterns, so
     * %d/%m/%Y gives dd/MM/yyyy; any other input, including an empty string, falls back to
     * MM/dd/yyyy, and null throws.
     */
    public static String getDateFormate(String date) {

        String dateFormaate = "MM/dd/yyyy";

        if (date.equals("%d/%m/%Y")) {
            dateFormaate = "dd/MM/yyyy";
        } else if (date.equals("%m/%d/%Y")) {
            dateFormaate = "MM/dd/yyyy";
        } else if (date.equals("%d.%m.%Y")) {
            dateFormaate = "dd.MM.yyyy";
        } else if (date.equals("%Y-%m-%d")) {
            dateFormaate = "yyyy-MM-dd";
        }

        return dateFormaate;

    }

    /**
     * Re-renders a date string as MM/dd/yyyy. An empty date returns empty, an empty pattern falls
     * back to the static time_formate, and text the pattern cannot parse returns empty; with
     * pattern dd/MM/yyyy the day and month fields simply swap places in the output.
     */
    public static String convvertDateTommddyyyy(String dateFormate, String date) {
        if (date.equalsIgnoreCase("")) {
            return "";
        } else {
            long milisecounds = 0;
            String dayDate1 = "";
            dateFormate = dateFormate.equalsIgnoreCase("") ? time_formate : dateFormate;
            SimpleDateFormat format1 = new SimpleDateFormat(dateFormate);
            try {
                Date date1 = format1.parse(date);
                milisecounds = date1.getTime();

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            try {
                SimpleDateFormat sdfday = new SimpleDateFormat("MM/dd/yyyy");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(milisecounds);

                dayDate1 = sdfday.format(calendar.getTime());

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("calendarEvent", "Exception");
            }

            return dayDate1;
        }
    }
}
