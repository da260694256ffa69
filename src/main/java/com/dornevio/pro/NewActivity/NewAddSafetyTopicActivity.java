/*
 * Form that creates a safety topic from a name, note, language, status and chosen categories.
 * Categories are picked in ServicesTopicDialog, opened with request code 200; the current
 * selection goes out and the new one comes back through ConstantData.serviceDataHashMap. Save
 * rejects a blank name, otherwise shows a progress dialog and AddTopic posts the fields. On a "1"
 * success AddResponseOnLocalData sets result code 10 and closes the form; other replies show the
 * server's message or an error.
 */
package com.dornevio.pro.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.DialogAdapter;
import com.dornevio.pro.DialogActivity.ServicesTopicDialog;
import com.dornevio.pro.Model.ServiceData;
import com.dornevio.pro.Model.TopicNameData;
import com.dornevio.pro.Model.TopicNameNewResponce;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewAddSafetyTopicActivity extends BaseActivity {


    private RelativeLayout topLayout;
    private TextView cancel, textTitle, btnSave, txtStatus, txtCategories;
    private NestedScrollView scrollview;
    private EditText editTopicName, editnote;
    private RadioGroup rgLanguage;
    private RadioButton rbEnglish, rbSpanish;
    private Spinner spinnerStatus;
    ArrayList<String> statusArray = new ArrayList<>();
    /**
     * Chosen categories; replaced by the dialog's map whenever it returns result code 10.
     */
    public HashMap<String, ServiceData> serviceHashMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_safety_topic_activty);
        findViews();
    }

    private void findViews() {
        topLayout = findViewById(R.id.topLayout);
        cancel = findViewById(R.id.cancel);
        textTitle = findViewById(R.id.textTitle);
        btnSave = findViewById(R.id.btnSave);
        scrollview = findViewById(R.id.scrollview);
        editTopicName = findViewById(R.id.editTopicName);
        editnote = findViewById(R.id.editnote);
        txtCategories = findViewById(R.id.txtCategories);
        spinnerStatus = findViewById(R.id.spinnerStatus);
        txtStatus = findViewById(R.id.txtStatus);
        rgLanguage = findViewById(R.id.rgLanguage);
        rbEnglish = findViewById(R.id.rbEnglish);
        rbSpanish = findViewById(R.id.rbSpanish);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTopicName.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(NewAddSafetyTopicActivity.this, "Please enter Topic Name.", Toast.LENGTH_SHORT).show();
                } else {
                    startprogressdialog();
                    AddTopic();
                }
            }
        });

        txtCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only while isBaseOpen is false, and the flag is set first so a
                // quick second tap does not open another.
                if (!isBaseOpen) {
                    isBaseOpen = true;
                    // Hands the current selection to the dialog through the shared static map.
                    ConstantData.serviceDataHashMap = serviceHashMap;
                    Intent dialogIntent = new Intent(NewAddSafetyTopicActivity.this, ServicesTopicDialog.class);
                    startActivityForResult(dialogIntent, 200);
                }
            }
        });

        // Position 0 is "Active " and position 1 "Archived"; AddTopic turns the position into the
        // status value.
        statusArray.add("Active ");
        statusArray.add("Archived");
        DialogAdapter statusAdapter = new DialogAdapter(this, statusArray);
        spinnerStatus.setAdapter(statusAdapter);
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Mirrors the chosen label into txtStatus.
                txtStatus.setText("" + statusArray.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Touching the label opens the spinner; returning false leaves the touch unconsumed.
        txtStatus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinnerStatus.performClick();
                return false;
            }
        });
    }


    public void AddTopic() {
        String topic_name = editTopicName.getText().toString().trim();
        String note = editnote.getText().toString().trim();
        String userId = loginUserData.getUser_id().trim();
        String company_id = loginUserData.getCompany_id().trim();

        // This default is always overwritten by the spinner check below.
        String status = "1";

        String language = "";
        // English sends "0", Spanish "1", and neither checked sends an empty string.
        if (rbEnglish.isChecked()) {
            language = "0";
        } else if (rbSpanish.isChecked()) {
            language = "1";
        } else {
            language = "";
        }


        // Service ids are joined with commas in the map's iteration order, e.g. ids 4 and 9 give
        // "4,9" or "9,4"; no categories give "".
        String services = "";
        if (serviceHashMap.size() != 0) {
            for (String key : serviceHashMap.keySet()) {
                ServiceData mServiceData = serviceHashMap.get(key);
                if (services.equalsIgnoreCase("")) {
                    services = mServiceData.getService_id();
                } else {
                    services = services + "," + mServiceData.getService_id();
                }
            }
        }
        // Position 0 (Active) sends "0" and any other sends "1", so Archived sends "1".
        if (spinnerStatus.getSelectedItemPosition() == 0) {
            status = "0";
        } else {
            status = "1";
        }

        HashMap<String, String> sEmpHasMap = new HashMap<>();
        sEmpHasMap.put("op", "add_safety_topic");
        sEmpHasMap.put("title", topic_name);
        sEmpHasMap.put("note", note);
        sEmpHasMap.put("status", status);
        sEmpHasMap.put("language", language);
        sEmpHasMap.put("services", services);
        sEmpHasMap.put("company_id", company_id);
        sEmpHasMap.put("user_id", userId);

        mAPIService.add_safety_topic(sEmpHasMap).enqueue(new Callback<TopicNameNewResponce>() {
            @Override
            public void onResponse(Call<TopicNameNewResponce> call, Response<TopicNameNewResponce> response) {
                stopprogressdialog();
                // A non-2xx reply closes the progress dialog but leaves the form open with no
                // message.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        AddResponseOnLocalData(response.body().getData(), false);
                    } else {
                        ConstantData.alertMessage(NewAddSafetyTopicActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<TopicNameNewResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewAddSafetyTopicActivity.this, t);
            }
        });
    }

    /**
     * Hides the keyboard, reports result code 10 to the caller and closes the form.
     */
    public void AddResponseOnLocalData(TopicNameData data, boolean isEdit) {

        hideSoftKeyboard();
        setResult(10);
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the category dialog (request 200) returning result code 10 updates the selection;
        // other results leave it unchanged.
        if (requestCode == 200) {
            if (resultCode == 10) {
                serviceHashMap = ConstantData.serviceDataHashMap;
                serviceSelected();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Updates the category label: none gives "No Categories Selected", one gives its name, more
     * give a count, e.g. three give "3 Selected".
     */
    public void serviceSelected() {
        if (serviceHashMap.size() != 0) {
            // The joining loop runs only for a single entry, so it yields just that name.
            if (serviceHashMap.size() <= 1) {
                String serviceNameD = "";
                for (String key : serviceHashMap.keySet()) {
                    ServiceData mServiceData = serviceHashMap.get(key);
                    if (serviceNameD.equalsIgnoreCase("")) {
                        serviceNameD = mServiceData.getName();
                    } else {
                        serviceNameD = serviceNameD + ", " + mServiceData.getName();
                    }
                }
                txtCategories.setText(serviceNameD);
            } else {
                txtCategories.setText(serviceHashMap.size() + " Selected");
            }
        } else {
            txtCategories.setText("No Categories Selected");
        }
    }


}
