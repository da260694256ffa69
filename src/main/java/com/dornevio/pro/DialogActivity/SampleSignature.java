/*
 * Captures a handwritten signature and uploads the drawn bitmap through Utility.uploadProfilePic
 * for the logged-in user. When the upload reports back, the returned string goes back in the
 * "data" extra with result code 10 and is also kept in ConstantData.SingnatureUrl. Save and Clear
 * start grey, switch to the primary style once drawing begins, and return to grey and disabled
 * when the pad is cleared.
 */
package com.dornevio.pro.DialogActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Utility.ConstantData;
import com.dornevio.pro.Utility.Utility;
import com.safetymeetingpro.R;

public class SampleSignature extends BaseActivity implements View.OnClickListener {
    private ImageView closeButton;
    private TextView hintText;
    private SignaturePad signaturePad;
    private Button clearButton, saveButton;
    String filePath = "";
    String menuId = "";
    String module_key = "";

    User loginUserData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_signature);
        try {
            // A missing login user is only logged here, and loginUserData stays null.
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle extras = getIntent().getExtras();
        // Each extra is read in its own try block, so missing extras leave the empty defaults in
        // place.
        try {
            menuId = extras.getString("menuId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            module_key = extras.getString("module_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViews();
    }

    private void findViews() {
        hintText = (TextView) findViewById(R.id.hintText);
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        clearButton = (Button) findViewById(R.id.clear_button);
        saveButton = (Button) findViewById(R.id.save_button);
        closeButton = (ImageView) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Grey marks the buttons as inactive until the first stroke.
        saveButton.setBackgroundColor(getResources().getColor(R.color.line_gray));
        clearButton.setBackgroundColor(getResources().getColor(R.color.line_gray));
        // Starting a stroke changes only the look. Both buttons are enabled once a signature is
        // complete, and clearing disables them again.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                hintText.setVisibility(View.GONE);
                saveButton.setBackgroundResource(R.drawable.rounded_btn_primary_color);
                clearButton.setBackgroundResource(R.drawable.rounded_btn_primary_color);
            }

            @Override
            public void onSigned() {
                saveButton.setEnabled(true);
                clearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                hintText.setVisibility(View.VISIBLE);
                saveButton.setEnabled(false);
                clearButton.setEnabled(false);
                saveButton.setBackgroundColor(getResources().getColor(R.color.line_gray));
                clearButton.setBackgroundColor(getResources().getColor(R.color.line_gray));
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            // Closes without a result, so the caller gets RESULT_CANCELED.
            finish();
        } else if (view == saveButton) {
            filePath = ConstantData.getFileName(false, "");
            // Closes without a result if the login user could not be read in onCreate. The
            // listener has no failure callback, so the dialog stays open if the upload fails.
            if (loginUserData == null) {
                finish();
                return;
            }
            // The bitmap is taken at the moment Save is tapped, together with the generated file
            // path.
            Utility.uploadProfilePic(SampleSignature.this, loginUserData.getUser_id(), "", filePath, signaturePad.getSignatureBitmap(), new Utility.ProfilePicUploadListener() {
                @Override
                public void onUploaded(String model) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("data", model);
                    setResult(10, resultIntent);
                    ConstantData.SingnatureUrl = model;
                    SampleSignature.this.finish();
                }
            });
        } else if (view == clearButton) {
            // Clearing the pad triggers the onClear callback above, which resets the hint and the
            // buttons.
            signaturePad.clear();
        }
    }
}
