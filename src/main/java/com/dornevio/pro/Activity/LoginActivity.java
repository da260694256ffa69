/*
 * Acts as the entry screen. It first loads stored preferences and, if saved login data exists and
 * yields a user with data, opens MainActivity without inflating any layout. Otherwise it shows the
 * sign-in form and checks that both fields are filled. It then calls the login_user API. A success
 * flag of "1" stores the response JSON, the username and the password in LOGIN_PREF_DATA, saves
 * them, sets the in-memory user and opens the main screen. Any other flag shows the server's
 * message.
 */
package com.dornevio.pro.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.ForgotPasswordActivity;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: signs in with username and password and keeps the login in the "user_Pref"
 * preferences; a stored login goes straight to the dashboard.
 */
public class LoginActivity extends BaseActivity {

    private EditText editUserName, editPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConstantData.getData(this);
        // An empty stored data string means no saved login, so the form is shown.
        if (!ConstantData.LOGIN_PREF_DATA.data.equalsIgnoreCase("")) {
            loginData();
            if (ConstantData.loginUserData != null && ConstantData.loginUserData.getData() != null) {
                openMain();
                // Returning here skips setContentView, so editUserName and editPassword stay null
                // on this path.
                return;
            }
        }
        setContentView(R.layout.login_activity);
        editUserName = (EditText) findViewById(R.id.editUserName);
        editPassword = (EditText) findViewById(R.id.editPassword);
        // clearUserData keeps the last username for the next sign-in.
        editUserName.setText(ConstantData.LOGIN_PREF_DATA.email);

        findViewById(R.id.txtLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the username is trimmed; a password made only of spaces passes the empty
                // check and is sent as typed.
                String userName = editUserName.getText().toString().trim();
                String password = editPassword.getText().toString();
                if (userName.equalsIgnoreCase("")) {
                    Toast.makeText(LoginActivity.this, "Enter your Username or Email Address", Toast.LENGTH_SHORT).show();
                } else if (password.equalsIgnoreCase("")) {
                    Toast.makeText(LoginActivity.this, "Enter your Password", Toast.LENGTH_SHORT).show();
                } else {
                    hideSoftKeyboard();
                    loginUser(userName, password);
                }
            }
        });
        findViewById(R.id.txtForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    public void loginUser(final String userName, final String password) {
        startprogressdialog();
        mAPIService.login_user("login_user", userName, password).enqueue(new Callback<LoginUserData>() {
            @Override
            public void onResponse(Call<LoginUserData> call, Response<LoginUserData> response) {
                stopprogressdialog();
                // An unsuccessful HTTP status only closes the progress dialog; nothing is shown to
                // the user.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        // The three preference fields are filled before setUserData runs, so it
                        // works with the new values.
                        ConstantData.LOGIN_PREF_DATA.data = gson.toJson(response.body());
                        ConstantData.LOGIN_PREF_DATA.email = userName;
                        ConstantData.LOGIN_PREF_DATA.password = password;
                        ConstantData.setUserData(true, LoginActivity.this);
                        ConstantData.loginUserData = response.body();
                        openMain();
                    } else {
                        // A reply whose success flag is anything other than "1", such as "0",
                        // shows the server's own message and stays on the form.
                        AlartMsg(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginUserData> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(LoginActivity.this, t);
            }
        });
    }

    /**
     * Finishing removes the login screen from the back stack, so Back from the main screen does
     * not return here.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
