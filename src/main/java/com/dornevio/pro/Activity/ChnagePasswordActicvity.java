/*
 * Lets the signed-in user change their password. onCreate parses the stored login JSON into the
 * shared ConstantData.loginUserData, keeps its user, gets the API service and binds the views,
 * which must happen before the click listeners are set. Save checks the three fields and only then
 * calls AddNewEmployee, which posts the change and closes the screen when the server reports
 * success. Cancel and Back both hide the keyboard and finish. finalContax keeps a static reference
 * to the latest instance.
 */
package com.dornevio.pro.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.ResponseData;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChnagePasswordActicvity extends BaseActivity {

    public static Context finalContax;
    EditText editOldPass, editNewPass, confirmPass;
    TextView saveBtn, cancel;
    User loginUserData;

    private APIService mAPIService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chnage_password_activity);
        ConstantData.getData(this);
        Gson gson = new Gson();
        try {
            // If parsing throws, the error is only logged and the shared value keeps whatever it
            // held before.
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If any link in this chain is null, the exception is caught and the field stays null.
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAPIService = ConstantData.getAPIService();
        finalContax = this;
        initView();


        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure is shown. Trimming means spaces
                // alone count as empty.
                if (editOldPass.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(ChnagePasswordActicvity.this, "Please enter Old Password.", Toast.LENGTH_SHORT).show();
                } else if (editNewPass.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(ChnagePasswordActicvity.this, "Please enter New Password.", Toast.LENGTH_SHORT).show();
                } else if (confirmPass.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(ChnagePasswordActicvity.this, "Please enter Confirm Password.", Toast.LENGTH_SHORT).show();
                } else if (!editNewPass.getText().toString().trim().equals(confirmPass.getText().toString().trim())) {
                    Toast.makeText(ChnagePasswordActicvity.this, "New Password and Confirm Password not match please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    AddNewEmployee();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void hideSoftKeyboard() {
        InputMethodManager imm = null;
        try {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With no focused view, getCurrentFocus returns null and the exception is swallowed,
            // so nothing happens.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initView() {
        editOldPass = (EditText) findViewById(R.id.editOldPass);
        editNewPass = (EditText) findViewById(R.id.editNewPass);
        confirmPass = (EditText) findViewById(R.id.confirmPass);

        saveBtn = (TextView) findViewById(R.id.SaveBtn);
        cancel = (TextView) findViewById(R.id.cancel);

    }


    public void AddNewEmployee() {
        // The progress dialog opens before the request, and both callbacks close it.
        startprogressdialog();
        final String oldPassword = editOldPass.getText().toString().trim();
        final String newPassword = editNewPass.getText().toString().trim();
        final String confirmPassword = confirmPass.getText().toString().trim();


        HashMap<String, String> params = new HashMap<>();
        // The server picks its action from "op". The other values are the trimmed field texts plus
        // the stored user id.
        params.put("op", "update_user_password");
        params.put("user_id", loginUserData.getUser_id());
        params.put("old_pw", oldPassword);
        params.put("new_pw", newPassword);
        params.put("conf_pw", confirmPassword);

        mAPIService.changePassword(params).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                stopprogressdialog();
                // A non-2xx response only closes the dialog and shows no message.
                if (response.isSuccessful()) {
                    // Only a success value of "1" counts as done. The server message is shown and
                    // the screen closes, and any other value shows the message in an alert
                    // instead.
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        Toast.makeText(ChnagePasswordActicvity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        hideSoftKeyboard();
                        finish();
                    } else {
                        ConstantData.alertMessage(ChnagePasswordActicvity.this, response.body().getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                stopprogressdialog();
                // Network or parsing failures are passed on whole to ConstantData.ErrorMessage.
                ConstantData.ErrorMessage(ChnagePasswordActicvity.this, t);
            }
        });


    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }
}
