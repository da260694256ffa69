/*
 * Collects a project id, a name and a status chosen as Active or Archived, sends an "add_project"
 * request through the API service, and returns the server's data to the caller. onCreate takes the
 * logged-in user and the API service from ConstantData before wiring the views. It shows the save
 * button only when the projects module's can_write value is "1". Saving requires a non-blank name,
 * shows a progress dialog and posts asynchronously. On success it finishes with result code 10 and
 * a "data" extra; a server refusal shows its message, and a network failure goes to
 * ConstantData.ErrorMessage.
 */
package com.dornevio.pro.DialogActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.ProjectDetailResponce;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddProject extends BaseActivity {

    private TextView cancel,saveBtn,textTitle,txtStatus;
    private EditText editId,editCompanyName;
    private Spinner spinnerStatus;
    /**
     * Position 0 is "Active " (with a trailing space) and position 1 is "Archived"; AddNewEmployee
     * maps these positions to status values.
     */
    ArrayList<String> statusArray = new ArrayList<>();
    /**
     * Becomes true only after a successful add; onBackPressed then reports result code 10 without
     * data.
     */
    boolean isApiCall=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_project);
        // Must be set before any save, since the request reads user_id and company_id from it.
        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();

        findViews();
        // Also supplies the module name used for event tracking after a successful add.
        menuModule = getModule(ConstantData.projects);
        if (menuModule.getCan_write().equalsIgnoreCase("1")){

            saveBtn.setVisibility(View.VISIBLE);
        }else {
            saveBtn.setVisibility(View.GONE);
        }

    }
    private void findViews() {
        // Cleared first so that calling findViews again does not duplicate the two entries.
        statusArray.clear();
        statusArray.add("Active ");
        statusArray.add("Archived");

        cancel = (TextView) findViewById(R.id.cancel);
        textTitle = (TextView) findViewById(R.id.textTitle);
        saveBtn = (TextView) findViewById(R.id.SaveBtn);

        editCompanyName = (EditText) findViewById(R.id.editCompanyName);
        spinnerStatus = (Spinner) findViewById(R.id.spinnerStatus);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        editId = (EditText) findViewById(R.id.editId);

        editId.setEnabled(true);
        txtStatus.setEnabled(true);
        editCompanyName.setEnabled(true);


        // Adds a down-arrow drawable at the right of the status text so it reads as a dropdown.
        showArrow();

        DialogAdapter adapter = new DialogAdapter(AddProject.this, statusArray);
        spinnerStatus.setAdapter(adapter);
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Mirrors the chosen entry into txtStatus, which is the visible status field.
                txtStatus.setText(statusArray.get(position)+"");

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the status text opens the spinner's dropdown.
                spinnerStatus.performClick();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the name is required; an empty id is sent as an empty string.
                if (editCompanyName.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(AddProject.this, "Enter Project Name", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog started here is stopped in both the response and the
                    // failure callback.
                    startprogressdialog();
                    AddNewEmployee();
                }
            }
        });
    }

    @Override
    public void onBackPressed(){
        // Without a completed add, no result is set, so the caller gets the default cancelled
        // result.
        if (isApiCall){
            setResult(10);
        }
        hideSoftKeyboard();
        finish();
    }
    /**
     * Builds the form parameters from the inputs and posts them. Status is "0" for spinner
     * position 0 (Active) and "1" for anything else, so Archived sends "1".
     */
    public  void  AddNewEmployee() {

        String status = "1";
        if (spinnerStatus.getSelectedItemPosition() == 0) {
            status = "0";
        }

        String name = editCompanyName.getText().toString().trim();
        String Id   = editId.getText().toString().trim();


        HashMap<String, String> param = new HashMap<String, String>();
        param.put("op", "add_project");
        param.put("project_id", Id);
        param.put("project_name", name);
        param.put("status", status);
        param.put("user_id",loginUserData.getUser_id());
        param.put("company_id",loginUserData.getCompany_id());

        mAPIService.add_project(param).enqueue(new Callback<ProjectDetailResponce>() {
            @Override
            public void onResponse(Call<ProjectDetailResponce> call, Response<ProjectDetailResponce> response) {

                stopprogressdialog();

                // For a non-2xx response the progress dialog is stopped, but no message is shown
                // and the screen stays open.
                if (response.isSuccessful()) {

                    if (response.body().getSuccess().equalsIgnoreCase("1")) {

                        try {
                            // A tracking failure is caught so it cannot prevent the result from
                            // being returned.
                            activity.cleverTapeventTracking(menuModule.getModule_name(),ConstantData.event_add);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        isApiCall=true;
                        setResult(10,new Intent().putExtra("data",response.body().getData()));
                        hideSoftKeyboard();
                        finish();

                    } else {

                        // When success is not "1", the server's message is shown and the form
                        // stays open for another try.
                        ConstantData.alertMessage(AddProject.this,response.body().getMessage());

                    }
                }

            }

            @Override
            public void onFailure(Call<ProjectDetailResponce> call, Throwable t) {

                stopprogressdialog();
                ConstantData.ErrorMessage(AddProject.this,t);

            }
        });
    }
    public void showArrow(){
        txtStatus.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.down_arrow, 0);
    }
}
