/*
 * Offers two buttons, one that opens a file and photo picker and one that opens a signature
 * screen, each first checked against storage and camera permissions. The picker gets the current
 * image list through the static ConstantData.selectImageArrayList and returns results under
 * request code 100. The signature screen returns under 200 and leaves its result in
 * ConstantData.SingnatureUrl. A result code of 10 marks success: the shared field is read back,
 * shown in a toast and cleared.
 */
package com.dornevio.pro.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.FileAndPhotoActivity;
import com.dornevio.pro.DialogActivity.SampleSignature;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

public class SempleAddAttecment extends BaseActivity {

    TextView addImageBtn, addsignature;
          /**
           * Selected images. The list is handed to the picker through ConstantData and replaced by
           * the list found there when the picker returns.
           */
          ArrayList<ImageSelect> ArrayList = new ArrayList<>();
    /**
     * Checked before either screen opens. Denial of any entry triggers a request with code 71 for
     * images or 72 for signatures.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        addImageBtn = findViewById(R.id.addImageBtn);
        addsignature = findViewById(R.id.addsignature);

        addImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasPermissions(SempleAddAttecment.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(SempleAddAttecment.this, PERMISSIONS, 71);
                } else {

                    // Puts the current list in the shared static field before the picker starts;
                    // onActivityResult reads the same field back for request code 100.
                    ConstantData.selectImageArrayList = ArrayList;
                    Intent intent = new Intent(SempleAddAttecment.this, FileAndPhotoActivity.class);
                    startActivityForResult(intent,100);
                }
            }
        });


        addsignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same gate as the image button, but code 72 so the result handler reopens the
                // signature screen instead of the picker.
                if (!hasPermissions(SempleAddAttecment.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(SempleAddAttecment.this, PERMISSIONS, 72);
                } else {


                    Intent intent1 = new Intent(SempleAddAttecment.this, SampleSignature.class);


                    startActivityForResult(intent1, 200);
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Each code repeats its button's action after the permissions are granted, otherwise
        // ConstantData.alertPermission is shown.
        switch (requestCode) {
            case 71: {

                if (hasPermissions(this, permissions)) {
                    ConstantData.selectImageArrayList = ArrayList;
                    startActivityForResult(new Intent(this, FileAndPhotoActivity.class), 100);


                } else {

                    ConstantData.alertPermission(this);

                }

                return ;
            }

            case 72: {

                if (hasPermissions(this, permissions)) {
                    startActivityForResult(new Intent(this, SampleSignature.class), 200);


                } else {

                    ConstantData.alertPermission(this);

                }

                return;
            }



        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 100:
                // Only result code 10 with a non-null shared list counts as a pick; any other
                // result leaves the current list unchanged.
                if (resultCode == 10 && ConstantData.selectImageArrayList != null) {
                    ArrayList = ConstantData.selectImageArrayList;
                    // The shared field is cleared after it is taken so a later return cannot pick
                    // up this list again.
                    ConstantData.selectImageArrayList=null;
                    Toast.makeText(this, ArrayList.size()+"", Toast.LENGTH_SHORT).show();
                }
                break;
            case 200:
                // The signature screen's result is read from the static
                // ConstantData.SingnatureUrl, not from the returned Intent.
                if (resultCode == 10 && ConstantData.SingnatureUrl != null) {
                    Toast.makeText(this, ConstantData.SingnatureUrl+"", Toast.LENGTH_SHORT).show();
                    // The URL is shown once and then reset to an empty string.
                    ConstantData.SingnatureUrl="";
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
