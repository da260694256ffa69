/*
 * Gives every screen a shared setup and a set of helpers. onCreate points context and activity at
 * the screen, opens the app preferences and gets the API service from ConstantData. It takes the
 * login from the static ConstantData.loginUserData, reloading it from storage when a restarted
 * process has left that null, then builds the date formatter from the company's format and the
 * blocking progress dialog. A subclass must call super.onCreate before it reads loginUserData,
 * dateFormatter or progressbarfull. The remaining methods cover module lookup, analytics events,
 * input checks, paging arithmetic, ListView sizing and permission checks.
 */
package com.dornevio.pro.Base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.amazonaws.services.s3.AmazonS3Client;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.Modules;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.safetymeetingpro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Superclass of the app's screens: the logged-in user, the API service, the company date format,
 * the full-screen progress dialog and small helpers the screens share.
 */
public class BaseActivity extends AppCompatActivity {

    /** Page size of every paged list call. */
    private static final int PAGE_LENGTH = 25;

    /**
     * Screens assign this themselves before a dialog screen reads it back (cast to their type), so
     * onCreate leaves it alone.
     */
    public static Context finalContax;

    /**
     * Both context and activity are set to this screen in onCreate, so they stay null until the
     * subclass has called super.onCreate.
     */
    public Context context;
    public BaseActivity activity;
    public AppPref pref;
    public Gson gson = new Gson();
    public APIService mAPIService;
    public User loginUserData;
    public Modules menuModule, menuModuleCompany, menuModuleSetting, menuModuleGroupMeeting,
            menuModuleIndivisual, menuModuleScheduleMeeting;
    /** Java pattern of the company date format, "MM/dd/yyyy" when the login gives none. */
    public String serverDateFormate = "MM/dd/yyyy";
    /**
     * Built in onCreate from serverDateFormate, so it always formats in the company pattern or in
     * the "MM/dd/yyyy" fallback.
     */
    public SimpleDateFormat dateFormatter;
    public Calendar newDate = Calendar.getInstance();
    /** Header views; each screen looks them up in its own layout. */
    public TextView title;
    public View homeBtn, AddBtn;
    /**
     * Built once per screen in onCreate; startprogressdialog and stopprogressdialog only show and
     * hide this one instance.
     */
    public Dialog progressbarfull;
    /** Set while a child screen is being opened, so a double tap opens it once. */
    public boolean isBaseOpen = false;
    public AmazonS3Client s3;
    public int downloadIdOne;
    public int fileUploade = 0;
    public MixpanelAPI MIXPANEL;

    /** At most three digits, optionally one decimal; no sign. */
    public InputFilter filter_3_1 = (source, start, end, dest, dstart, dend) -> {
        // Builds the text as it would stand after the edit: the old text before dstart, then the
        // typed characters, then the old text after dend. For example, typing "5" after "12."
        // gives "12.5", which matches, so null keeps the edit. Typing "4" after "123" gives
        // "1234", which fails, so "" drops the typed characters.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        return result.matches("\\d{0,3}(\\.\\d?)?") ? null : "";
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the field setup, because the theme and window that the dialog and views
        // use are prepared by the superclass.
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        pref = new AppPref(this);
        mAPIService = ConstantData.getAPIService();
        // The static login is lost when the process is killed, so a recreated screen parses it
        // again from the stored copy.
        if (ConstantData.loginUserData == null) {
            loginData();
        } else {
            setLoginUser();
        }
        // Any missing link in the chain (no login, no data, no settings) throws here, and the
        // catch falls back to the US pattern instead of stopping the screen.
        try {
            serverDateFormate = ConstantData.getDateFormate(ConstantData.loginUserData.getData().getSettings().getDate_format());
        } catch (Exception e) {
            serverDateFormate = "MM/dd/yyyy";
        }
        // Locale.US keeps digits and month names the same on every device locale, so the dates
        // sent to the server always have one form.
        dateFormatter = new SimpleDateFormat(serverDateFormate, Locale.US);

        progressbarfull = new Dialog(this);
        // The missing title, transparent background and cleared dim flag leave only the spinner
        // layout visible over the screen.
        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressbarfull.setContentView(R.layout.full_process_dialog);
        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Back and outside taps can't close it, so only stopprogressdialog dismisses it.
        progressbarfull.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each return to this screen, so a child screen can be opened again after the
        // one before it has closed.
        isBaseOpen = false;
    }

    /** Reloads the stored login into ConstantData.loginUserData and loginUserData. */
    public void loginData() {
        // ConstantData.getData is called before LOGIN_PREF_DATA.data is parsed below.
        ConstantData.getData(this);
        try {
            LoginUserData data = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
            // A null parse result (empty stored data) leaves any login that is already in
            // ConstantData in place.
            if (data != null) {
                ConstantData.loginUserData = data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, so loginUserData ends up null when no usable login is
        // stored.
        setLoginUser();
    }

    private void setLoginUser() {
        try {
            // The catch turns a null at any level of the chain into a null user; callers have to
            // allow for that.
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            loginUserData = null;
        }
    }

    /** The login's module with this key, or null. */
    public Modules getModule(String key) {
        try {
            // The first module whose key matches, ignoring case, is returned. A null module list,
            // or a module with a null key, throws into the catch, and the method then returns
            // null.
            ArrayList<Modules> modules = ConstantData.loginUserData.getData().getModules();
            for (Modules module : modules) {
                if (module.getModule_key().equalsIgnoreCase(key)) {
                    return module;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Tracks the screen's action with Mixpanel under an event key made of the module and the action. */
    public void cleverTapeventTracking(String moduleName, String actionName) {
        // An empty key means the action matched no branch, and then nothing is sent. Some actions
        // are tracked as the module name plus the action, and others by the action constant alone.
        String key = "";
        if (actionName.equalsIgnoreCase(ConstantData.event_add)) {
            key = moduleName + " " + ConstantData.event_add;
        } else if (actionName.equalsIgnoreCase(ConstantData.event_Opened)) {
            key = moduleName + " " + ConstantData.event_Opened;
        } else if (actionName.equalsIgnoreCase(ConstantData.event_dashboard_Opened)) {
            key = ConstantData.event_dashboard_Opened;
        } else if (actionName.equalsIgnoreCase(ConstantData.event_filter_Clicked)) {
            key = moduleName + " " + ConstantData.event_filter_Clicked;
        } else if (actionName.equalsIgnoreCase(ConstantData.event_search_Applied)) {
            key = moduleName + " " + ConstantData.event_search_Applied;
        } else if (actionName.equalsIgnoreCase(ConstantData.event_Updated)) {
            key = moduleName + " " + ConstantData.event_Updated;
        } else if (actionName.equalsIgnoreCase(ConstantData.event_add)) {
            key = ConstantData.event_add + " " + moduleName;
        } else if (actionName.equalsIgnoreCase(ConstantData.event_user_Login)) {
            key = ConstantData.event_user_Login;
        } else if (actionName.equalsIgnoreCase(ConstantData.event_user_LogOut)) {
            key = ConstantData.event_user_LogOut;
        } else if (actionName.equalsIgnoreCase(ConstantData.event_view)) {
            key = moduleName + " " + ConstantData.event_view;
        } else if (actionName.equalsIgnoreCase(ConstantData.event_user_disable_demo_mode)) {
            key = ConstantData.event_user_disable_demo_mode;
        } else if (actionName.equalsIgnoreCase(ConstantData.emailed_files)) {
            key = ConstantData.emailed_files;
        } else if (actionName.equalsIgnoreCase(ConstantData.added_cost_code)) {
            key = ConstantData.added_cost_code;
        } else if (actionName.equalsIgnoreCase(ConstantData.project_from_estimate)) {
            key = ConstantData.project_from_estimate;
        } else if (actionName.equalsIgnoreCase(ConstantData.quick_add_customer)) {
            key = ConstantData.quick_add_customer;
        } else if (actionName.equalsIgnoreCase(ConstantData.checked_in)) {
            key = ConstantData.checked_in;
        } else if (actionName.equalsIgnoreCase(ConstantData.checked_out)) {
            key = ConstantData.checked_out;
        } else if (actionName.equalsIgnoreCase(ConstantData.added_safety_topic)) {
            key = ConstantData.added_safety_topic;
        } else if (actionName.equalsIgnoreCase(ConstantData.customized_menu)) {
            key = ConstantData.customized_menu;
        }

        if (!key.equalsIgnoreCase("")) {
            try {
                // The Mixpanel instance is fetched on the first event that has a key and then
                // reused. A tracking error is only logged, so it never breaks the screen action.
                if (MIXPANEL == null) MIXPANEL = MixpanelAPI.getInstance(this, ConstantData.MIXPANEL_TOKEN);
                MIXPANEL.track(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startprogressdialog() {
        try {
            // The isShowing check keeps a second start from showing it twice, so calls don't nest:
            // one stop closes it however many starts came before. The isFinishing check avoids
            // showing a dialog on a window that is closing.
            if (progressbarfull != null && !progressbarfull.isShowing() && !isFinishing()) {
                progressbarfull.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopprogressdialog() {
        try {
            // Calling this with no dialog showing does nothing, so callbacks can call it on every
            // path.
            if (progressbarfull != null && progressbarfull.isShowing()) {
                progressbarfull.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSoftKeyboard() {
        // Only a focused view gives a window token; with nothing focused the keyboard is left as
        // it is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void AlartMsg(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public boolean checkIsEmpty(TextView textView) {
        // Whitespace-only text counts as empty, because getText trims it.
        return getText(textView).isEmpty();
    }

    public String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /** True for a missing id: null, "" or "0". */
    public boolean checkIdIsEmpty(String id) {
        // Surrounding spaces are trimmed first, so " 0 " is empty; "00" is not.
        return id == null || id.trim().isEmpty() || id.trim().equals("0");
    }

    /** Next page number of a paged list that already holds this many records. */
    public int findIndexOfRecord(int size) {
        // Rounds up the division by the page size: 0 records give 0, 25 give 1, and 30 give 2, so
        // a partly filled last page counts as a whole page.
        return (size + PAGE_LENGTH - 1) / PAGE_LENGTH;
    }

    /** Sizes a ListView inside a ScrollView to show all its rows. */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // With the UNSPECIFIED mode the width is ignored, so each row is measured at the height it
        // wants.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row is inflated for each position (no recycled view), so the cost grows with
            // the adapter's count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one; an empty adapter gets height 0.
        // For example, 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context, a null array or an empty array all report true; the first permission
        // that is not granted makes it return false.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Called with the answer to a single-permission request; screens that ask override it. */
    public void isPermissionGranted(boolean isGranted, String permission) {
    }

    /** The app's own preferences (launch count and the like); clear() runs at logout. */
    public static class AppPref {
        private final SharedPreferences prefs;

        AppPref(Context context) {
            // A private file separate from the login storage, so clear() touches only these keys.
            prefs = context.getSharedPreferences("app_Pref", Context.MODE_PRIVATE);
        }

        public int getInt(String key, int defValue) {
            return prefs.getInt(key, defValue);
        }

        public void putInt(String key, int value) {
            // apply() writes in the background, so the call returns before the value reaches disk,
            // while reads in this process already see it.
            prefs.edit().putInt(key, value).apply();
        }

        public void clear() {
            prefs.edit().clear().apply();
        }
    }
}
