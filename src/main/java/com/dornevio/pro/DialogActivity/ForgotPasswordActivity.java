/*
 * Requests a password reset link for the entered username or email and reports the outcome; the
 * sign-in link and both cancel controls just close the screen.
 */
package com.dornevio.pro.DialogActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

	private TextView txtFOrgotPassword, txtSignin, txtcancel, cancel;
	private EditText editUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_passeord_activity);
		findViews();
	}

	@Override
	public void onClick(View v) {
		if (v == txtFOrgotPassword) {
			if (editUserName.getText().toString().trim().equalsIgnoreCase("")) {
				Toast.makeText(ForgotPasswordActivity.this, "Enter your Username or Email Address", Toast.LENGTH_SHORT).show();
			} else {
				resetpasssword(editUserName.getText().toString());
			}
		} else if (v == txtSignin) {
			finish();
		} else if (v == cancel || v == txtcancel) {
			finish();
		}
	}

	private void findViews() {
		cancel = (TextView) findViewById(R.id.cancel);
		editUserName = (EditText) findViewById(R.id.editUserName);
		txtFOrgotPassword = (TextView) findViewById(R.id.txtFOrgotPassword);
		txtSignin = (TextView) findViewById(R.id.txtSignin);
		txtcancel = (TextView) findViewById(R.id.txtcancel);

		txtFOrgotPassword.setOnClickListener(this);
		cancel.setOnClickListener(this);
		txtcancel.setOnClickListener(this);
		txtSignin.setOnClickListener(this);

	}

	/**
	 * Uses mAPIService inherited from the base class to post the "send_reset_password_link" action
	 * under a progress dialog that both callbacks dismiss. Network failures go to
	 * ConstantData.ErrorMessage.
	 */
	public void resetpasssword(String email) {
		startprogressdialog();
		mAPIService.reset_password("send_reset_password_link", email).enqueue(new Callback<LoginUserData>() {

			@Override
			public void onResponse(Call<LoginUserData> call, Response<LoginUserData> response) {
				stopprogressdialog();
				if (response.isSuccessful()) {
					// The server's message is toasted for every successful HTTP response. Only
					// success "1" adds the fixed alert, whose wording does not reveal whether the
					// account exists.
					Toast.makeText(ForgotPasswordActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
					if (response.body().getSuccess().equalsIgnoreCase("1")) {
						AlartMsg("If an account exist tied to the email address you entered, a Password Reset link was sent to it.");
					}
				}
			}

			@Override
			public void onFailure(Call<LoginUserData> call, Throwable t) {
				stopprogressdialog();
				ConstantData.ErrorMessage(ForgotPasswordActivity.this, t);
			}
		});
	}
}
