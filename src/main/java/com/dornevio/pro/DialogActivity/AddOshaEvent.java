/*
 * Adds a new OSHA event to an incident, or edits or just displays an existing one, and saves it
 * through the API's add_osha_event call. onCreate loads the logged-in user from saved preferences,
 * wires the views, reads the launch extras, copies the shared event into the form in update mode,
 * and then fills both type spinners. The employee, classification and injury-type fields share one
 * delayed-tap flag that scrolling clears, so a drag over a field does not open its picker. Saving
 * builds a form map from the fields and, when the server reports success, finishes with result
 * code 20 for an update or 30 for an addition.
 */
package com.dornevio.pro.DialogActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.dornevio.pro.Adepter.StatusDialogFirstPositionDisebleAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.OshaEventData;
import com.dornevio.pro.Model.OshaUpdateResponce;
import com.dornevio.pro.Model.Types;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddOshaEvent extends BaseActivity {

    User loginUserData;
    private APIService mAPIService;
    private PowerManager pm;
    TextView okbutton, cancelbutton, txtEmployee, txtClassification, txtInjuryOrIllnessType, textTitle;
    EditText editTitle, editWhereTheEventOccurred, editDaysAwayfromWork, editJobTransfer;
    Spinner spinnerClassification, spinnerInjuryType;
    boolean isUpdate = false;
    OshaEventData oshaEventData;
    String incident_id = "";
    boolean isPrevie = false;
    NestedScrollView scrollview;
    boolean onClick = false;
    /**
     * Delay in milliseconds between pressing a field and acting on it; a scroll inside this window
     * cancels the action.
     */
    long ClickTime = 300;

    /**
     * Required before saving. It is public and is read again when the employee picker returns, so
     * the picked employee is taken from this field rather than from the result Intent.
     */
    public Employee selectedEmployee = null;

    /**
     * Static reference to the running screen, set in onCreate.
     */
    public static Context finalContex;

    /**
     * Index 0 of each list holds a placeholder, so a spinner position maps straight to a list
     * index and position 0 means nothing is chosen.
     */
    ArrayList<Types> classificationList = new ArrayList<>();
    ArrayList<Types> injuryTypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_osha_event);
        ConstantData.getData(this);
        Gson gson = new Gson();
        try {
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Throws if the stored login JSON could not be parsed and ConstantData.loginUserData was
        // never set.
        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();
        finalContex = this;
        initView();

        // Each read below fails into its catch when no extras were passed, leaving incident_id
        // empty and both flags false.
        Bundle bundle = getIntent().getExtras();
        try {
            incident_id = bundle.getString("incident_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isPrevie = bundle.getBoolean("preview");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isUpdate = bundle.getBoolean("update");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The event is taken from ConstantData, not from the Intent, and must be set before
        // projectSpiner runs, because that method reads it to choose the spinner positions.
        if (isUpdate) {
            oshaEventData = ConstantData.oshaEventData;
            updateView();
        }

        projectSpiner();
    }

    public void updateView() {

        try {
            txtEmployee.setText(oshaEventData.getDirectory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editTitle.setText(oshaEventData.getTitle());
        editWhereTheEventOccurred.setText(oshaEventData.getLocation());

        // Dashes are removed from the stored value, so for example "-5" shows as "5".
        editDaysAwayfromWork.setText(oshaEventData.getDays_away_work().replaceAll("-", ""));
        editJobTransfer.setText(oshaEventData.getDays_job_transfer());

        Employee employee = new Employee();
        employee.setUser_id(oshaEventData.getDirectory_id());
        selectedEmployee = employee;

        // When the preview extra is false, an existing event is shown read-only, with no save
        // button and a Close label on cancel.
        if (!isPrevie) {
            txtEmployee.setEnabled(false);
            editTitle.setEnabled(false);
            editWhereTheEventOccurred.setEnabled(false);
            txtClassification.setEnabled(false);
            editDaysAwayfromWork.setEnabled(false);
            editJobTransfer.setEnabled(false);
            txtInjuryOrIllnessType.setEnabled(false);

            okbutton.setVisibility(View.GONE);
            cancelbutton.setText("Close");

            textTitle.setText("OSHA 300 Log");
        }

    }

    public void initView() {
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        okbutton = (TextView) findViewById(R.id.SaveBtn);
        cancelbutton = (TextView) findViewById(R.id.cancel);
        txtEmployee = (TextView) findViewById(R.id.txtEmployee);

        editTitle = (EditText) findViewById(R.id.editTitle);
        editWhereTheEventOccurred = (EditText) findViewById(R.id.editWhereTheEventOccurred);

        txtClassification = (TextView) findViewById(R.id.txtClassification);
        editDaysAwayfromWork = (EditText) findViewById(R.id.editDaysAwayfromWork);
        editJobTransfer = (EditText) findViewById(R.id.editJobTransfer);

        txtInjuryOrIllnessType = (TextView) findViewById(R.id.txtInjuryOrIllnessType);
        textTitle = (TextView) findViewById(R.id.textTitle);

        spinnerClassification = (Spinner) findViewById(R.id.spinnerClassification);
        spinnerInjuryType = (Spinner) findViewById(R.id.spinnerInjuryType);

        // Limits what can be typed into the days-away field with a filter defined outside this
        // class.
        editDaysAwayfromWork.setFilters(new InputFilter[]{filter_3_1});

        scrollview = findViewById(R.id.scrollview);

        // scrolling cancels a pending delayed tap on the fields below
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                onClick = false;
            }
        });


        spinnerInjuryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The text label shows the spinner's current choice, including the placeholder
                // name at index 0.
                txtInjuryOrIllnessType.setText("" + injuryTypeList.get(i).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerClassification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                txtClassification.setText("" + classificationList.get(i).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtEmployee.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {


                // Only the initial press starts the timer; the picker opens ClickTime ms later
                // unless a scroll has cleared onClick in the meantime.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onClick = true;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (onClick) {
                                onClick = false;
                                Intent individual = new Intent(AddOshaEvent.this, PreparedByDialog.class);
                                individual.putExtra("screen", "osha_event");
                                // The employee picker is started with request code 12, which
                                // onActivityResult handles.
                                startActivityForResult(individual, 12);
                            }
                        }
                    }, ClickTime);
                }


                // Returning false leaves the touch to the normal handling, so the press can still
                // scroll the page.
                return false;
            }
        });

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The employee is the only field checked here; empty title, location and spinner
                // choices are sent as empty strings.
                if (selectedEmployee == null) {
                    AlartMsg("Please select employee");
                } else {
                    AddContact();
                }
            }


        });
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Uses the same delayed-tap scheme as the employee field and then opens the hidden
        // classification spinner.
        txtClassification.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onClick = true;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (onClick) {
                                onClick = false;
                                spinnerClassification.performClick();
                            }
                        }
                    }, ClickTime);
                }


                return false;
            }
        });

        // Uses the same delayed-tap scheme, opening the injury-type spinner.
        txtInjuryOrIllnessType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onClick = true;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (onClick) {
                                onClick = false;
                                spinnerInjuryType.performClick();
                            }
                        }
                    }, ClickTime);
                }


                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }

    @Override
    public void hideSoftKeyboard() {
        InputMethodManager imm;
        try {
            if (getCurrentFocus() != null) {
                imm = null;
                try {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void projectSpiner() {

        // Both lists are rebuilt on each call, and the placeholder is added before any real type.
        classificationList = new ArrayList<>();

        Types types1 = new Types();
        types1.setName("Select Classification");
        classificationList.add(types1);

        injuryTypeList = new ArrayList<>();

        Types types2 = new Types();
        types2.setName("Select Injury Type");
        injuryTypeList.add(types2);


        // Reloads and reparses the saved login data; if parsing fails, the user types come from
        // whatever ConstantData.loginUserData already holds.
        ConstantData.getData(this);
        Gson gson = new Gson();
        try {
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<Types> typesArrayList = ConstantData.loginUserData.getData().getTypes();
        for (int i = 0; i < typesArrayList.size(); i++) {
            Types types = typesArrayList.get(i);
            // A type whose type string is neither OSHA value is left out of both lists.
            if (types.getType().equalsIgnoreCase("osha_classification")) {
                classificationList.add(types);
            }
            if (types.getType().equalsIgnoreCase("osha_injury_type")) {
                injuryTypeList.add(types);
            }
        }

        StatusDialogFirstPositionDisebleAdapter loactiontypedapter = new StatusDialogFirstPositionDisebleAdapter(this, classificationList);
        spinnerClassification.setAdapter(loactiontypedapter);

        StatusDialogFirstPositionDisebleAdapter injurydapter = new StatusDialogFirstPositionDisebleAdapter(this, injuryTypeList);
        spinnerInjuryType.setAdapter(injurydapter);

        if (isUpdate) {

            int classificationPosition = 0;
            // Type ids are compared to the saved event's values without regard to case; if several
            // match the last one wins, and if none match the placeholder at 0 stays selected.
            for (int i = 0; i < classificationList.size(); i++) {
                if (classificationList.get(i).getType_id().equalsIgnoreCase(oshaEventData.getClassification())) {
                    classificationPosition = i;
                }
            }
            spinnerClassification.setSelection(classificationPosition);

            int injuryTypePosition = 0;
            for (int i = 0; i < injuryTypeList.size(); i++) {
                if (injuryTypeList.get(i).getType_id().equalsIgnoreCase(oshaEventData.getInjury_type())) {
                    injuryTypePosition = i;
                }
            }
            spinnerInjuryType.setSelection(injuryTypePosition);
        }

    }






    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 10 is the picker's success code; the label is updated only when selectedEmployee
        // has a non-empty user id, and a null selectedEmployee is caught, leaving the label
        // unchanged.
        if (requestCode == 12 && resultCode == 10) {
            String directoryid = "";
            try {
                directoryid = selectedEmployee.getUser_id();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!directoryid.equalsIgnoreCase("")) {
                txtEmployee.setText(selectedEmployee.getFirst_name()+" "+selectedEmployee.getLast_name());
            }
        }
    }



    public void AddContact() {

        String title = editTitle.getText().toString().trim();
        String location = editWhereTheEventOccurred.getText().toString().trim();
        String daysAwayWork = editDaysAwayfromWork.getText().toString().trim();
        String jobTransfer = editJobTransfer.getText().toString().trim();

        String classification = "";
        // Position 0 is the placeholder and sends an empty id; for example, with the list
        // [placeholder, A with id "4", B with id "9"], choosing B gives position 2 and sends "9".
        int classificationPosition = spinnerClassification.getSelectedItemPosition();
        if (classificationPosition != 0) {
            Types types = classificationList.get(classificationPosition);
            classification = types.getType_id();
        }


        String injuryType = "";
        int injuryTypePosition = spinnerInjuryType.getSelectedItemPosition();
        if (injuryTypePosition != 0) {
            Types types = injuryTypeList.get(injuryTypePosition);
            injuryType = types.getType_id();
        }

        HashMap<String, String> map1 = new HashMap<>();

        // An update sends the existing event_id, and an addition sends the incident_id from the
        // launch extras.
        if (isUpdate) {
            map1.put("op", "update_osha_event");
            map1.put("event_id", oshaEventData.getEvent_id());
        } else {
            map1.put("op", "add_osha_event");
            map1.put("incident_id", incident_id);
        }

        // The employee's id is sent as directory_id, and the logged-in user's id is sent
        // separately as user_id.
        map1.put("directory_id", selectedEmployee.getUser_id());
        map1.put("user_id", loginUserData.getUser_id());
        map1.put("title", title);
        map1.put("location", location);
        map1.put("classification", classification);

        map1.put("days_away_work", daysAwayWork);
        map1.put("days_job_transfer", jobTransfer);
        map1.put("injury_type", injuryType);

        map1.put("company_id", loginUserData.getCompany_id());

        // The progress dialog is closed in both callbacks below, so it always goes away once the
        // call ends.
        startprogressdialog();
        mAPIService.add_osha_event(map1).enqueue(new Callback<OshaUpdateResponce>() {
            @Override
            public void onResponse(Call<OshaUpdateResponce> call, Response<OshaUpdateResponce> response) {

                stopprogressdialog();
                // A success flag of "1" finishes the screen, and any other value shows the
                // server's message and keeps the form open; an unsuccessful HTTP response only
                // closes the progress dialog.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {

                        if (isUpdate) {
                            // The caller tells an edit from an addition by result code alone: 20
                            // for an update, 30 for a new event.
                            setResult(20);
                        } else {
                            setResult(30);
                        }

                        finish();
                    } else {
                        ConstantData.alertMessage(AddOshaEvent.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<OshaUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(AddOshaEvent.this, t);
            }
        });
    }


}
