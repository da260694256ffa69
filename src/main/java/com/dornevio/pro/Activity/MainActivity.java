/*
 * Runs the home dashboard: it shows dashboard data cached in ConstantData or fetches it, fills the
 * meeting, tip, note and admin-message views, and hands the module list to a DashBordAdapter.
 * Tiles and list rows open other screens only after the module's can_read flag is checked, and
 * item screens opened from list rows or push extras share the isBaseOpen flag so a repeat tap does
 * not open a second screen. On start it also logs in again with the stored credentials, registers
 * the Firebase token with the server and Mixpanel through a local broadcast, and counts launches
 * in pref to decide when to ask for a rating.
 */
package com.dornevio.pro.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.reginald.swiperefresh.CustomSwipeRefreshLayout;
import com.dornevio.pro.Adepter.DashBordAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.DashBordData;
import com.dornevio.pro.Model.DashBordResponce;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.Modules;
import com.dornevio.pro.Model.ResponseData;
import com.dornevio.pro.Model.SaftyMeetingUpdateResponce;
import com.dornevio.pro.Model.UpdateTokenResponseData;
import com.dornevio.pro.Model.formsAndCheckListDetailResponse;
import com.dornevio.pro.NewActivity.GlobleSearchActivity;
import com.dornevio.pro.NewActivity.NewAddGroupSaftyMettingActivity;
import com.dornevio.pro.NewActivity.NewEmpWriteUpActivity;
import com.dornevio.pro.NewActivity.NewFormAndCheckList;
import com.dornevio.pro.NewActivity.NewIndividualDorneVioActivity;
import com.dornevio.pro.NewActivity.NewSuggesteFeatureActivity;
import com.dornevio.pro.NewActivity.NewincidentsActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so one onClick switch serves the dashboard tiles, the settings
 * entries and the save button wired in findViews; the other views get their own anonymous
 * listeners.
 */
public class MainActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = "MainActivity";
    RecyclerView recyclerview;
    DashBordAdapter dashBordAdapter;
    DatePickerDialog editHistoryfromdatedialog;
    private EditText editNote;
    private ImageView saveBtn, cancelBtn, homeBtn, searchBtn, imgEditSM;
    private EditText editSearch;
    /**
     * Checked by the swipe-to-refresh listener, which does nothing while this is true.
     */
    boolean isApiCall;
    CustomSwipeRefreshLayout refreshEmployee;
    private LinearLayout layoutDirectary, layoutFile, layoutCheckList, layoutIncident, layoutDorneVio, layoutSuggestedFeature, layoutEmpWriteUp;
    private TextView txtYouNextMeeting;
    NestedScrollView scrollView;
    /**
     * Public and static, so any class can read it; it is overwritten with the current instance
     * each time onCreate runs.
     */
    public static Context finalContex;
    /**
     * Becomes true after the first successful token update, so updateToken schedules the
     * one-minute repeat in updateDeviceToken only once per activity instance.
     */
    Boolean device_token_Update = false;
    private LinearLayout layoutSetting,linearAddNewWidget;
    private RelativeLayout layoutYouNextMeeting, searchView;
    Modules redirectModule = null;
    private TextView txtLogout,txtMeetingNote,txtYouLastMeeting,txtCompanyLastMeeting,txtAdminMsg;
    /**
     * Permission entries for the next-meeting panel and the personal-details tab, looked up once
     * in onCreate.
     */
    public Modules menuModuleNextSM, menuModuleSetting;
    /**
     * Hears the local registrationComplete broadcast sent after the Firebase token is fetched; it
     * is registered in onResume and unregistered in onPause, so it only receives broadcasts while
     * the screen is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * findViews runs first because loadView and getDashBoardList write into the views it binds;
     * loadView reuses ConstantData.dashBordData when an earlier fetch cached it, otherwise the
     * dashboard is requested from the server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        finalContex = this;
        findViews();
        if (ConstantData.dashBordData != null) {
            loadView(ConstantData.dashBordData);
        } else {
            getDashBoardList(true);
        }
        // Logs in again with the stored username and password to refresh
        // ConstantData.loginUserData; if any link of that stored chain is null the
        // NullPointerException is caught and the screen carries on.
        try {
            loginUser(ConstantData.loginUserData.getData().getUser().getUsername(), ConstantData.loginUserData.getData().getUser().getPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fills loginUserData from the stored login and sets up MIXPANEL, which the push handling
        // below and the later token code read.
        setUpMixPanel();
        handleNotificationIntent(getIntent());
        // Ask for a rating once the app count reaches 5
        int Appcount = pref.getInt("appCount",1);
        // Every onCreate counts, including recreations. Trace: when 5 is read the dialog opens and
        // 5 is written back, so it opens again on the next launch until a button changes it. Rate
        // writes 7, after which the count goes 8, 9 and so on and never meets 5 again; Remind or
        // close write 0, and the next five launches store 1 to 5, so the prompt returns on the
        // sixth launch after that.
        if(Appcount == 5) {
            appRateReview(this);
            pref.putInt("appCount",Appcount);
        } else {
            pref.putInt("appCount",Appcount + 1);
        }
        try {
            // The next-meeting panel shows only when the schedule_next_safety_meeting module has
            // can_read equal to "1"; if the lookup or the flag throws, the catch leaves the panel
            // as the layout set it.
            menuModuleNextSM = getModule(ConstantData.schedule_next_safety_meeting);
            if (menuModuleNextSM.getCan_read().equalsIgnoreCase("1")) {
                layoutYouNextMeeting.setVisibility(View.VISIBLE);
            } else {
                layoutYouNextMeeting.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            menuModuleSetting = getModule(ConstantData.my_detail_tab);
            if (menuModuleSetting.getCan_read().equalsIgnoreCase("1")) {
                txtLogout.setVisibility(View.VISIBLE);
            } else {
                txtLogout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens one item from a module id and item id, as passed from push extras. Codes 2, 5 and 6
     * open their edit screens directly, guarded by isBaseOpen; 8 first fetches checklist detail,
     * and 7, 25, 31 and 32 fetch the meeting to choose between the group and individual screens.
     * Every launch uses request code 71, which onActivityResult does not act on. Any other code
     * clears isBaseOpen.
     */
    public void intentClick(String moduleId, String todoId) {
        // loginData() runs first because getDetails and GetCheckListData read the company and user
        // ids from loginUserData.
        loginData();
        switch (moduleId) {
            case "2":
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    Intent intent = new Intent(this, NewFormAndCheckList.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("todo_id", todoId);
                    startActivityForResult(intent, 71);

                }
                break;
            case "7":
                getDetails(todoId, moduleId);
                break;
            case "6":
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    Intent intent = new Intent(this, NewEmpWriteUpActivity.class);
                    intent.putExtra("id", todoId);
                    intent.putExtra("isEdit", true);
                    startActivityForResult(intent, 71);
                }
                break;
            case "5":
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    Intent intent = new Intent(this, NewincidentsActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("isView", true);
                    intent.putExtra("id", todoId);
                    startActivityForResult(intent, 71);
                }
                break;
            case "8":
                GetCheckListData(todoId);
                break;
            case "25":
                getDetails(todoId, moduleId);
                break;
            case "31":
                getDetails(todoId, moduleId);
                break;
            case "32":
                getDetails(todoId, moduleId);
                break;
            default:
                isBaseOpen = false;
                break;
        }
    }


    /**
     * Asks the server for the meeting's safety_type and opens the group screen when it equals
     * "Group" in any case, the individual screen otherwise. isBaseOpen is cleared on a non-success
     * body, an HTTP error or a network failure so later taps are not blocked, and left as it is
     * once a screen has been launched.
     */
    public void getDetails(String todoId, String moduleId) {
        startprogressdialog();
        try {
            // This try only covers building and enqueuing the request; the callbacks run later on
            // the main thread, outside it.
            mAPIService.get_safety_meeting_detail("get_safety_meeting_detail", todoId, moduleId, loginUserData.getCompany_id(), loginUserData.getUser_id())
                    .enqueue(new Callback<SaftyMeetingUpdateResponce>() {
                        @Override
                        public void onResponse(Call<SaftyMeetingUpdateResponce> call, Response<SaftyMeetingUpdateResponce> response) {
                            if (response.isSuccessful()) {
                                stopprogressdialog();
                                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                    if (response.body().getData().getSafety_type().equalsIgnoreCase("Group")) {
                                        Intent intent = new Intent(MainActivity.this, NewAddGroupSaftyMettingActivity.class);
                                        intent.putExtra("id", todoId);
                                        intent.putExtra("isEdit", true);
                                        startActivityForResult(intent, 71);
                                    } else {
                                        Intent intent = new Intent(MainActivity.this, NewIndividualDorneVioActivity.class);
                                        intent.putExtra("id", todoId);
                                        intent.putExtra("isEdit", true);
                                        startActivityForResult(intent, 71);
                                    }

                                } else {
                                    isBaseOpen = false;
                                }
                            } else {
                                stopprogressdialog();
                                isBaseOpen = false;
                            }
                        }

                        @Override
                        public void onFailure(Call<SaftyMeetingUpdateResponce> call, Throwable t) {
                            isBaseOpen = false;
                            stopprogressdialog();
                            ConstantData.ErrorMessage(MainActivity.this, t);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Three separate try blocks keep one failure from skipping the next step: a missing stored
     * user leaves loginUserData as it was, a Mixpanel setup error leaves MIXPANEL as it was, and
     * identify is tried with whatever those two then hold.
     */
    public void setUpMixPanel() {
        try {
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MIXPANEL = MixpanelAPI.getInstance(this, ConstantData.MIXPANEL_TOKEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MIXPANEL.getPeople().identify(loginUserData.getUser_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view and listener and starts the Firebase token fetch; it must run before
     * loadView, which writes into these views.
     */
    private void findViews() {
        refreshEmployee = (CustomSwipeRefreshLayout) findViewById(R.id.refreshEmployee);
        // The top progress bar and the held refresh head are turned off; the spinner is stopped by
        // refreshComplete in getDashBoardList's callbacks.
        refreshEmployee.setRefreshMode(2);
        refreshEmployee.enableTopProgressBar(false);
        refreshEmployee.setKeepTopRefreshingHead(false);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        saveBtn = (ImageView) findViewById(R.id.saveBtn);
        cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
        homeBtn = (ImageView) findViewById(R.id.homeBtn);
        searchBtn = (ImageView) findViewById(R.id.searchBtn);
        imgEditSM = (ImageView) findViewById(R.id.imgEditSM);
        editNote = (EditText) findViewById(R.id.editNote);
        editSearch = (EditText) findViewById(R.id.editSearch);
        // setRawInputType changes only what the keyboard is told, so the keyboard offers the Done
        // action while the view keeps the line settings from its layout.
        editNote.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editNote.setRawInputType(InputType.TYPE_CLASS_TEXT);
        txtAdminMsg = (TextView) findViewById(R.id.txtAdminMsg);
        txtLogout = (TextView) findViewById(R.id.txtLogout);
        txtYouNextMeeting = (TextView) findViewById(R.id.txtYouNextMeeting);
        txtCompanyLastMeeting = (TextView) findViewById(R.id.txtCompanyLastMeeting);
        txtMeetingNote = (TextView) findViewById(R.id.txtMeetingNote);
        searchView = (RelativeLayout) findViewById(R.id.searchView);
        txtYouLastMeeting = (TextView) findViewById(R.id.txtYouLastMeeting);
        layoutDirectary = (LinearLayout) findViewById(R.id.layoutDirectary);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        layoutFile = (LinearLayout) findViewById(R.id.layoutFile);
        layoutCheckList = (LinearLayout) findViewById(R.id.layoutCheckList);
        layoutIncident = (LinearLayout) findViewById(R.id.layoutIncident);
        layoutDorneVio = (LinearLayout) findViewById(R.id.layoutDorneVio);
        layoutEmpWriteUp = (LinearLayout) findViewById(R.id.layoutEmpWriteUp);
        linearAddNewWidget = (LinearLayout) findViewById(R.id.linearAddNewWidget);
         layoutSuggestedFeature = (LinearLayout) findViewById(R.id.layoutSuggestedFeature);
        layoutYouNextMeeting = (RelativeLayout) findViewById(R.id.layoutYouNextMeeting);
        layoutSetting = (LinearLayout) findViewById(R.id.layoutSetting);

        layoutDirectary.setOnClickListener(this);
        layoutFile.setOnClickListener(this);
        layoutCheckList.setOnClickListener(this);
        layoutIncident.setOnClickListener(this);
        layoutDorneVio.setOnClickListener(this);
        layoutEmpWriteUp.setOnClickListener(this);
        layoutSetting.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        layoutSuggestedFeature.setOnClickListener(this);
        linearAddNewWidget.setOnClickListener(this);

        // A swipe reloads the dashboard and repeats the background login with the stored
        // credentials, the same pair of calls onCreate makes.
        refreshEmployee.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isApiCall) {
                    getDashBoardList(true);
                    try {
                        loginUser(ConstantData.loginUserData.getData().getUser().getUsername(), ConstantData.loginUserData.getData().getUser().getPassword());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        imgEditSM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached dashboard data supplies the dialog's starting date and time text.
                CHnageNextDateandTime(ConstantData.dashBordData);
            }
        });
        editNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNote.setCursorVisible(true);
            }
        });

        // Subscribes to the global topic, then sends the stored token to the server and to
        // Mixpanel; displayFirebaseRegId reads the token from the ah_firebase preferences, not
        // from this broadcast's extra.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("registrationComplete")) {

                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                }
            }
        };

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posted on the scroll view with a 500 ms delay, so the jump to the top runs on
                // the main thread after pending layout work.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                }, 500);

            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button toggles the search panel; opening it also clears the field and
                // raises the keyboard through showSearch.
                if (searchView.getVisibility() == View.VISIBLE) {
                    searchView.setVisibility(View.GONE);
                } else {
                    searchView.setVisibility(View.VISIBLE);
                    showSearch();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text and then clicking the search button closes the panel only
                // because it is visible at this point; if called while the panel is hidden, the
                // same click would open it.
                editSearch.setText("");
                searchBtn.performClick();
                hideSoftKeyboard();
            }
        });


        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input just closes the panel; otherwise the
                    // untrimmed text goes to the search screen and the panel closes. Returning
                    // true marks the search action as handled, while other actions fall through to
                    // default handling.
                    if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
                        Intent intent = new Intent(MainActivity.this, GlobleSearchActivity.class);
                        intent.putExtra("search", editSearch.getText().toString());
                        startActivity(intent);
                        cancelBtn.performClick();
                    } else {
                        cancelBtn.performClick();
                    }

                    return true;
                }
                return false;
            }
        });

        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog();
            }
        });

        try {
            // Shows the user's first and last name with a fixed version string; if loginUserData
            // is not set yet, the exception is caught and the layout text stays.
            txtLogout.setText("Logout "+loginUserData.getFirst_name()+" "+loginUserData.getLast_name()+" v(1.2.1)");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetches the Firebase instance token asynchronously, stores it in the ah_firebase
        // preferences and announces it with a local registrationComplete broadcast; that broadcast
        // reaches mRegistrationBroadcastReceiver only while the receiver is registered between
        // onResume and onPause.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();

                        storeRegIdInPref(newToken);


                        Intent registrationComplete = new Intent("registrationComplete");
                        registrationComplete.putExtra("token", newToken);
                        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(registrationComplete);

                    }
                });
        // Resets the shared scheduled-meeting flag; menuViewAll sets it to "1" before opening the
        // meeting list from the scheduled widget.
        ConstantData.scheduled_meeting = "0";

    }

    /**
     * Only the Yes button logs out; No has no listener and just closes the dialog.
     */
    public void logoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("LogOut");
        builder.setMessage("Are you sure you want to logout? ");
        builder.setNegativeButton("No", null);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logout();

            }
        });
        builder.show();
    }

    /**
     * The rating counter survives pref.clear(): it is read first, lowered by one and written back,
     * so a stored 3 becomes 2 and the next onCreate raises it to 3 again. After the static login
     * data is cleared, LoginActivity starts with CLEAR_TOP and finishAffinity closes this task's
     * activities, so Back cannot return to the dashboard.
     */
    public void Logout() {
        int cnt = pref.getInt("appCount",1)-1;
        pref.clear();
        pref.putInt("appCount",cnt);
        ConstantData.loginUserData = null;
        ConstantData.loginData = null;
        ConstantData.clearUserData(this);
        ConstantData.clearDate();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
        finish();
    }

    /**
     * The old query is cleared and focus requested before showSoftInput, which acts on the view
     * that has focus.
     */
    public void showSearch() {
        editSearch.setText("");
        editSearch.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Ties the push token to the Mixpanel person for this user id; MIXPANEL and loginUserData must
     * already be set, otherwise the call throws and the catch in displayFirebaseRegId absorbs it.
     */
    public void registerPush(String pushReg) {
        loginData();
        MixpanelAPI.People people = MIXPANEL.getPeople();
        people.identify(loginUserData.getUser_id());
        people.setPushRegistrationId(pushReg);
    }

    /**
     * commit writes synchronously under the regId key, the same key that displayFirebaseRegId and
     * updateDeviceToken read back.
     */
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
    }

    /**
     * A non-empty stored token goes to the server through updateToken and then to Mixpanel through
     * registerPush; an empty one returns before registerPush is reached.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", "");
        try {
            if (!regId.equalsIgnoreCase("")) {
                updateToken(regId);
                Log.e("FcmToken", "Firebase reg id received");
            }


            try {
                if (TextUtils.isEmpty(regId))
                    return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                registerPush(regId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the settings screen, started with request 101, triggers a dashboard reload, and only
     * when it returns result code 10; item screens started with 71 are not handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == 10) {
            getDashBoardList(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registers the push token with the server together with the Android ID and the stored
     * token_id, then saves the token_id the server returns into LOGIN_PREF_DATA and persists it
     * with setUserData, passing whether a stored email exists. The first success in this activity
     * instance also schedules one more send a minute later.
     */
    public void updateToken(String newToken) {
        loginData();
        String android_id = "";
        try {
            // The Android ID stays empty if the lookup throws, and the request is still sent.
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String token = "";
            try {
                token = ConstantData.LOGIN_PREF_DATA.token_id;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The server expects "0" when no token id was assigned yet
            if (token.equalsIgnoreCase("")) {
                token = "0";
            }
            try {
                mAPIService.update_device_token("update_device_token", loginUserData.getCompany_id(), loginUserData.getUser_id(), newToken, android_id, token)
                        .enqueue(new Callback<UpdateTokenResponseData>() {
                            @Override
                            public void onResponse(Call<UpdateTokenResponseData> call, Response<UpdateTokenResponseData> response) {
                                stopprogressdialog();
                                if (response.isSuccessful()) {
                                    // The returned token_id replaces the stored one, so the next
                                    // update sends it instead of "0".
                                    ConstantData.LOGIN_PREF_DATA.token_id = response.body().getToken_id();
                                    ConstantData.setUserData(!ConstantData.LOGIN_PREF_DATA.email.equalsIgnoreCase(""), MainActivity.this);
                                    if (!device_token_Update) {
                                        device_token_Update = true;
                                        updateDeviceToken();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<UpdateTokenResponseData> call, Throwable t) {
                                stopprogressdialog();
                                ConstantData.ErrorMessage(MainActivity.this, t);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delayed run calls updateToken again, but by then device_token_Update is already true, so
     * no further repeat is scheduled. The Handler is created inside the Retrofit callback on the
     * main thread and so posts to that thread's looper.
     */
    public void updateDeviceToken() {
        // Sends the stored token once more after a minute
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String regId = null;
                SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
                regId = pref.getString("regId", null);
                if (!regId.equalsIgnoreCase("")) {
                    updateToken(regId);
                    Log.e("FcmToken", "Firebase reg id received");
                }
            }
        }, 60000);
    }

    /**
     * Sends the trimmed note as the company note for the stored company and user; the params map
     * carries the op name alongside the fields.
     */
    public void saveCorporateNote(String note) {
        try {
            startprogressdialog();
            HashMap<String, String> params = new HashMap<>();
            params.put("op", "update_company_note");
            params.put("company_id", ConstantData.loginUserData.getData().getUser().getCompany_id());
            params.put("company_note", note);
            params.put("user_id", ConstantData.loginUserData.getData().getUser().getUser_id());

            mAPIService.update_company_note(params).enqueue(new Callback<ResponseData>() {
                @Override
                public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                    stopprogressdialog();
                    if (response.isSuccessful()) {
                        // Only HTTP success is checked; the cursor is hidden and the dashboard
                        // reloaded, and loadView then rewrites editNote with the note as the
                        // server returns it.
                        editNote.setCursorVisible(false);
                        getDashBoardList(false);
                    }
                }

                @Override
                public void onFailure(Call<ResponseData> call, Throwable t) {
                    stopprogressdialog();
                    ConstantData.ErrorMessage(MainActivity.this.getApplicationContext(), t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tile checks its module's can_read before opening; the Directory tile passes the
        // flag to checkIdIsEmpty, while the other tiles require it to equal "1" and otherwise show
        // the no-access message naming the module.
        switch (v.getId()) {
            case R.id.layoutDirectary:
                if (!checkIdIsEmpty(getModule(ConstantData.directory).getCan_read())) {
                    startActivity(new Intent(this, DirectartActivity.class));
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "Directory Module");
                }
                break;
            case R.id.layoutFile:
                menuModule = getModule(ConstantData.files);
                if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                    startActivity(new Intent(this, FileAndPhotoActivity.class));
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "Files Module");
                }
                break;
            case R.id.layoutCheckList:
                menuModule = getModule(ConstantData.forms_checklist);
                if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                    startActivity(new Intent(this, CheckListActivity.class));
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "Forms & Checklist Module");
                }
                break;
            case R.id.layoutIncident:
                menuModule = getModule(ConstantData.incidents);
                if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                    startActivity(new Intent(this, IncidentsActivity.class));
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "Incident Module");
                }
                break;
            case R.id.layoutDorneVio:
                menuModule = getModule(ConstantData.safety_meetings);
                if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                    startActivity(new Intent(this, SaftymeetingActivity.class));
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "Safety Meeting Module");
                }
                break;
            case R.id.saveBtn:
                saveCorporateNote(editNote.getText().toString().trim());
                break;

            case R.id.layoutSuggestedFeature:
                menuModule = getModule(ConstantData.suggest_a_feature);
                if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                    startActivity(new Intent(this, NewSuggesteFeatureActivity.class));
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "Suggest a Feature Module");
                }
                break;

            case R.id.layoutEmpWriteUp:
                menuModule = getModule(ConstantData.employee_writeups);
                if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                    startActivity(new Intent(this, EmployeeWriteUpActivity.class));
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "Employee Write-Up Module");
                }
                break;
            // Settings opens unless both my_detail_tab and company_setting_tab read "0". Examples:
            // details "0" with company "1" opens it; details "0" with company "0" shows the
            // no-access message; details "1" opens it without looking at company. Request 101 lets
            // onActivityResult reload the dashboard when settings returns 10.
            case R.id.layoutSetting:
            case R.id.linearAddNewWidget:
                menuModule = getModule(ConstantData.my_detail_tab);
                menuModuleCompany = getModule(ConstantData.company_setting_tab);
                if (menuModule.getCan_read().equalsIgnoreCase("0")) {
                    if (menuModule.getCan_read().equalsIgnoreCase("0") && menuModuleCompany.getCan_read().equalsIgnoreCase("0")) {
                        AlartMsg(ConstantData.DontAccessMsg + "Setting Module");
                    } else {
                        startActivityForResult(new Intent(this, SettingActivity.class), 101);
                    }
                } else {
                    startActivityForResult(new Intent(this, SettingActivity.class), 101);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches dashboard data for the stored company and user. The callback copies the company date
     * format into ConstantData and into the stored login JSON, then caches the data in
     * ConstantData.dashBordData, which onCreate reuses instead of fetching, and redraws. The two
     * try blocks are separate so a failure while applying the date format does not stop the
     * redraw.
     */
    public void getDashBoardList(boolean isLoading) {
        startprogressdialog();
        try {
            mAPIService.get_dashboard_data(ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id())
                    .enqueue(new Callback<DashBordResponce>() {

                        @Override
                        public void onResponse(Call<DashBordResponce> call, Response<DashBordResponce> response) {
                            stopprogressdialog();
                            // refreshComplete is called on both the response and the failure path,
                            // so a spinner started by a swipe is stopped either way.
                            refreshEmployee.refreshComplete();
                            try {
                                ConstantData.time_formate = ConstantData.getDateFormate(response.body().getCompany_date_format());
                                ConstantData.loginUserData.getData().getSettings().setDATE_FORMAT(response.body().getCompany_date_format());
                                ConstantData.LOGIN_PREF_DATA.data = gson.toJson(ConstantData.loginUserData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ConstantData.dashBordData = response.body().getData();
                                loadView(response.body().getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<DashBordResponce> call, Throwable t) {
                            stopprogressdialog();
                            refreshEmployee.refreshComplete();
                            ConstantData.ErrorMessage(MainActivity.this.getApplicationContext(), t);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a widget type from the dashboard list to a destination. Most types reuse a tile's
     * performClick, so the tile's permission check applies. my_safety_meeting_widget opens the
     * meeting list filtered to this user directly, while my_scheduled_safety_meeting_widget first
     * checks safety_meetings read access. Empty or unknown types do nothing.
     */
    public void menuViewAll(String type) {
        if (!type.equalsIgnoreCase("")) {
            if (type.equalsIgnoreCase("files")) {
                layoutFile.performClick();
            } else if (type.equalsIgnoreCase("forms_and_checklists")) {
                layoutCheckList.performClick();
            } else if (type.equalsIgnoreCase("incidents")) {
                layoutIncident.performClick();
            } else if (type.equalsIgnoreCase("scheduled_safety_meeting_widget") || type.equalsIgnoreCase("safety_meetings")) {
                layoutDorneVio.performClick();
            } else if (type.equalsIgnoreCase("employee_writeups")) {
                layoutEmpWriteUp.performClick();
            } else if (type.equalsIgnoreCase("my_safety_meeting_widget")) {
                Intent intent = new Intent(this, SaftymeetingActivity.class);
                intent.putExtra("isFilter", true);
                intent.putExtra("directary_id", loginUserData.getUser_id());
                startActivity(intent);
            } else if (type.equalsIgnoreCase("my_scheduled_safety_meeting_widget")) {
                // Sets the shared scheduled-meeting flag and drops the cached meeting list before
                // opening the meeting screen; findViews sets the flag back to "0" the next time
                // the dashboard is created.
                ConstantData.scheduled_meeting = "1";
                ConstantData.saftyMeetingList = null;
                menuModule = getModule(ConstantData.safety_meetings);
                if (menuModule.getCan_read().equalsIgnoreCase("1")) {
                    Intent intent = new Intent(this, SaftymeetingActivity.class);
                    intent.putExtra("directary_id", loginUserData.getUser_id());
                    intent.putExtra("isFilter", true);
                    startActivity(intent);
                } else {
                    AlartMsg(ConstantData.DontAccessMsg + "Safety Meeting Module");
                }
            }
        }
    }

    /**
     * Empty safety date and time together give "Not Scheduled"; if only one is empty the line
     * still reads "<date> at <time>" with a blank part. An exception in this text block skips the
     * remaining text fields, but the module list below is still rebuilt.
     */
    public void loadView(DashBordData data) {
        try {
            if (data.getSafety_date().equalsIgnoreCase("") && data.getSafety_time().equalsIgnoreCase("")) {
                txtYouNextMeeting.setText("Next Scheduled Meeting: Not Scheduled");
            } else {
                txtYouNextMeeting.setText("Next Scheduled Meeting: " + data.getSafety_date() + " at " + data.getSafety_time());
            }
            if(data.getLast_meeting().getMeeting_date().equalsIgnoreCase("")){
                txtYouLastMeeting.setText("Last Attended Safety Meeting: Never");
            }else {
                txtYouLastMeeting.setText("Last Attended Safety Meeting: " + data.getLast_meeting().getMeeting_date());
            }
            txtCompanyLastMeeting.setText("Companies Last Safety Meeting: " + data.getCompany_last_meeting().getMeeting_date());
            txtMeetingNote.setText("Daily Tip: " + data.getDaily_safety_tip());
            // After the text is set, clearing focus and hiding the cursor leave the field looking
            // idle until it is tapped; its click listener shows the cursor again.
            editNote.setText(data.getCompany_note());
            editNote.clearFocus();
            editNote.setCursorVisible(false);
            txtAdminMsg.setText(data.getAdmin_message());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new layout manager and adapter are built on each call; nested scrolling is turned off
        // so the list moves with the outer NestedScrollView.
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setNestedScrollingEnabled(false);
        dashBordAdapter = new DashBordAdapter(this, data.getModules());
        recyclerview.setAdapter(dashBordAdapter);
    }


    /**
     * Opens a dialog prefilled with the current next-meeting date and time. The pickers start from
     * today's date and the current time rather than from the values shown, and OK sends whatever
     * text the two fields hold to UpdteNextSaftyDateTime.
     */
    public void CHnageNextDateandTime(DashBordData item) {
        final Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.modify_dialog);
        final TextView editDate = (TextView) dialog.findViewById(R.id.editDate);
        final TextView editTime = (TextView) dialog.findViewById(R.id.editTime);
        TextView okButton = (TextView) dialog.findViewById(R.id.okbtn);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.cancelbtn);
        editDate.setText(item.getSafety_date());
        editTime.setText(item.getSafety_time());
        editDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance();

                editHistoryfromdatedialog = new DatePickerDialog(MainActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // dateFormatter produces the display text; OK later converts it with
                        // serverDateFormate through ConstantData.convvertDateTommddyyyy before
                        // sending.
                        editDate.setText(dateFormatter.format(newDate.getTime()));
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                editHistoryfromdatedialog.show();
            }
        });

        editTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                // The false argument puts the picker in 12-hour mode; onTimeSet still receives the
                // hour as 0 to 23, which the code below converts.
                TimePickerDialog mTimePicker = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Convert the 24-hour value to a 12-hour display with AM/PM
                        String am_pm = "AM";
                        // Examples: 0:07 shows "12:07 AM", 12:30 shows "12:30 PM", 13:05 shows
                        // "1:05 PM"; hours 1 to 11 keep AM unchanged, and minutes below 10 get a
                        // leading zero.
                        if (selectedHour > 12) {
                            selectedHour = selectedHour - 12;
                            am_pm = "PM";
                        } else if (selectedHour == 0) {
                            selectedHour = selectedHour + 12;

                        } else if (selectedHour == 12) {
                            am_pm = "PM";

                        }
                        String mMinute = "";
                        if (selectedMinute < 10) {
                            mMinute = "0" + selectedMinute;
                        } else {
                            mMinute = String.valueOf(selectedMinute);
                        }
                        String strHrsToShow = (selectedHour) + ":" + mMinute + " " + am_pm;
                        editTime.setText(strHrsToShow);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The time is sent as the 12-hour text the user sees, for example "1:05 PM".
                UpdteNextSaftyDateTime(ConstantData.convvertDateTommddyyyy(serverDateFormate, editDate.getText().toString()), editTime.getText().toString());
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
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
     * Posts the new date and time; when success is "1" it shows the returned values at once and
     * then reloads the whole dashboard, otherwise it toasts the server message. An HTTP error only
     * closes the progress dialog.
     */
    public void UpdteNextSaftyDateTime(String date, String time) {
        startprogressdialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "update_next_safety_meeting");
        params.put("tb_safety_date", date);
        params.put("tb_safety_time", time);
        params.put("company_id", loginUserData.getCompany_id());
        params.put("user_id", loginUserData.getUser_id());
        mAPIService.update_next_safty_date_time(params).enqueue(new Callback<DashBordResponce>() {
            @Override
            public void onResponse(Call<DashBordResponce> call, Response<DashBordResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        txtYouNextMeeting.setText("Next Scheduled Meeting: " + response.body().getData().getSafety_date() + " at " + response.body().getData().getSafety_time());
                        getDashBoardList(false);
                    } else {
                        Toast.makeText(MainActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DashBordResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(MainActivity.this, t);
            }
        });
    }

    /**
     * Opens an item tapped in a dashboard list. Unlike intentClick, it checks isBaseOpen up front
     * and returns at once while a screen is already being opened. For meeting codes 7, 25, 31 and
     * 32 it picks the group or individual screen from the row's own safety_type instead of
     * fetching it from the server.
     */
    public void selectActivityItem(String type, JsonObject data) {
        if (isBaseOpen)
            return;
        isBaseOpen = true;
        // JsonElement.toString gives JSON text, so a string value keeps its quotes; replace strips
        // them, so the JSON string "42" becomes 42. project_name and safety_type are optional: a
        // missing key throws inside its try and the value stays empty, which sends meeting codes
        // to the individual screen.
        String Id = data.get("primary_id").toString().replace("\"", "");
        String projectname = "";
        try {
            projectname = data.get("project_name").toString().replace("\"", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String safetytyupe = "";
        try {
            safetytyupe = data.get("safety_type").toString().replace("\"", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (type) {
            case "2":
                Intent intent = new Intent(this, NewFormAndCheckList.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("todo_id", Id);
                startActivityForResult(intent, 71);
                break;
            case "8":
                GetCheckListData(Id);
                break;
            case "6":
                Intent intent2 = new Intent(this, NewEmpWriteUpActivity.class);
                intent2.putExtra("id", Id);
                intent2.putExtra("isEdit", true);
                startActivityForResult(intent2, 71);
                break;
            case "5":
                Intent intent3 = new Intent(this, NewincidentsActivity.class);
                intent3.putExtra("isEdit", true);
                intent3.putExtra("isView", true);
                intent3.putExtra("id", Id);
                startActivityForResult(intent3, 71);
                break;
            case "25":
            case "7":
            case "31":
            case "32":
                if (safetytyupe.equalsIgnoreCase("Group")) {
                    Intent intent5 = new Intent(MainActivity.this, NewAddGroupSaftyMettingActivity.class);
                    intent5.putExtra("id", Id);
                    intent5.putExtra("isEdit", true);
                    startActivityForResult(intent5, 71);
                } else {
                    Intent intent4 = new Intent(MainActivity.this, NewIndividualDorneVioActivity.class);
                    intent4.putExtra("id", Id);
                    intent4.putExtra("isEdit", true);
                    startActivityForResult(intent4, 71);
                }

                break;
            default:
                isBaseOpen = false;
                break;
        }

    }

    /**
     * Fetches the checklist detail into ConstantData.formsAndCheckListData, the shared field the
     * next screen reads; the intent itself carries only isEdit and isXmlChange. A refusal from the
     * server shows its message, and the refusal, HTTP error and network failure paths all clear
     * isBaseOpen.
     */
    public void GetCheckListData(String id) {
        startprogressdialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("op", "get_company_checklist_detail");
        params.put("checklist_id", id);
        params.put("company_id", loginUserData.getCompany_id());
        params.put("user_id", loginUserData.getUser_id());
        mAPIService.get_checklist_detail(params).enqueue(new Callback<formsAndCheckListDetailResponse>() {
            @Override
            public void onResponse(Call<formsAndCheckListDetailResponse> call, Response<formsAndCheckListDetailResponse> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        try {
                            ConstantData.formsAndCheckListData = response.body().getData();
                            Intent intent = new Intent(MainActivity.this, NewFormAndCheckList.class);
                            intent.putExtra("isEdit", true);
                            intent.putExtra("isXmlChange", true);
                            startActivityForResult(intent, 71);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        isBaseOpen = false;
                        ConstantData.alertMessage(MainActivity.this, response.body().getMessage());
                    }
                } else {
                    isBaseOpen = false;
                }
            }

            @Override
            public void onFailure(Call<formsAndCheckListDetailResponse> call, Throwable t) {
                isBaseOpen = false;
                stopprogressdialog();
                ConstantData.ErrorMessage(MainActivity.this, t);
            }
        });
    }

    /**
     * Logs in with the given credentials. On success "1" the response JSON and both credentials go
     * into LOGIN_PREF_DATA and ConstantData.loginUserData is replaced; any other outcome leaves
     * the existing login data untouched.
     */
    public void loginUser(String UserName, String Password) {
        startprogressdialog();
        mAPIService.
                login_user("login_user", UserName, Password)
                .enqueue(new retrofit2.Callback<LoginUserData>() {
                    @Override
                    public void onResponse(Call<LoginUserData> call, Response<LoginUserData> response) {
                        stopprogressdialog();
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                Gson gson = new Gson();
                                ConstantData.LOGIN_PREF_DATA.data = gson.toJson(response.body());
                                ConstantData.LOGIN_PREF_DATA.email = UserName;
                                ConstantData.LOGIN_PREF_DATA.password = Password;

                                // Records the version string under the app_version preferences;
                                // the same string appears in the logout label.
                                SharedPreferences.Editor editor = getSharedPreferences("app_version", MODE_PRIVATE).edit();
                                editor.putString("version_number", "1.2.1");
                                editor.apply();
                                editor.commit();

                                // Replacing ConstantData.loginUserData makes later reads, such as
                                // the ids in getDashBoardList, use the refreshed login.
                                ConstantData.loginUserData = response.body();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginUserData> call, Throwable t) {
                        stopprogressdialog();
                        ConstantData.ErrorMessage(MainActivity.this, t);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        editNote.setCursorVisible(false);
        // Registered here and unregistered in onPause, so the registration is paired with each
        // foreground period.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause so the receiver cannot fire while the screen is
        // leaving the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    /**
     * Opens this package's store page through the market scheme; when nothing can handle that
     * scheme, the exception is caught and a toast is shown.
     */
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog cannot be cancelled and is sized to 90% of the screen, so 1080 by 2340 pixels
     * gives 972 by 2106; it closes only through its three buttons, and each of them rewrites
     * appCount.
     */
    public void appRateReview(Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.app_review);
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.90);
            int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.90);
            dialog.getWindow().setLayout(width, height);

            TextView remindMeBtn = (TextView) dialog.findViewById(R.id.remindMeBtn);
            TextView rateAppBtn = (TextView) dialog.findViewById(R.id.rateAppBtn);
            EditText editDesc = (EditText) dialog.findViewById(R.id.editdesc);
            ImageView closeBtn = (ImageView) dialog.findViewById(R.id.closeBtn);

            rateAppBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    launchMarket();
                    pref.putInt("appCount",7);
                }
            });

            remindMeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    pref.putInt("appCount",0);
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    pref.putInt("appCount",0);
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a push tapped while this activity already exists and receives the new intent instead
     * of being created again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotificationIntent(intent);
    }

    /**
     * Acts only on intents carrying the fromPush extra; loginData() runs first when no login is
     * cached, because intentClick reads the user's ids.
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent.hasExtra("fromPush")) {
            if (ConstantData.loginUserData == null) {
                loginData();
            }
            String moduleId = "";
            String id = "";
            if (intent.hasExtra("module_id")) {
                moduleId = intent.getStringExtra("module_id");
                id = intent.getStringExtra("item_id");
            }
            // Both extras must be present and item_id non-empty; when module_id is absent both
            // values stay empty, so nothing is opened.
            if (moduleId != null && id != null) {
                if (!id.equalsIgnoreCase("")) {
                    intentClick(moduleId, id);
                }
            }
        }
    }
}
