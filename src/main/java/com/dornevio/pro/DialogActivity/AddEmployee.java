/*
 * Form that adds an employee or contractor to the directory on the server. onCreate reads the
 * logged-in user, the API service and the "screen" and "directory" extras, then findViews binds
 * the fields. findViews applies the account's phone mask, sets up the form for the directory value
 * and wires Save. Save checks the names and then either the company name or the title before
 * AddContact posts an add_directory request. On success the activity returns result 73 and closes.
 */
package com.dornevio.pro.DialogActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.reinaldoarrosi.maskededittext.MaskedEditText;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.EmployeResponce;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEmployee extends BaseActivity {
    private TextView cancel, textTitle, SaveBtn, txtContactType;
    private LinearLayout layoutTitle, layoutCompanyName;
    private EditText editFname, editLname, editCompanyName;
    private MaskedEditText editPhone, EditCell;
    private EditText edittitle;
    String whichScreen="";
    /**
     * From the "directory" extra, defaulting to 0. 3 sets up a contractor and 2 an employee. Any
     * other value leaves the layout's default visibility and type "2", and Save then asks for a
     * title.
     */
    int whichModual = 0;
    boolean valiation = false;
    /**
     * Sent as the "type" field: "3" for contractors, otherwise "2".
     */
    String type = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_employess);
        // loginUserData and mAPIService are not declared in this class, so these assignments set
        // fields inherited from BaseActivity.
        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();
        Bundle bundle = getIntent().getExtras();
        // Each extra is read in its own try block, so a failure reading "screen" still lets
        // "directory" be read.
        try {
            whichScreen = bundle.getString("screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            whichModual = bundle.getInt("directory",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViews();
    }

    private void findViews() {
        cancel = (TextView) findViewById(R.id.cancel);
        textTitle = (TextView) findViewById(R.id.textTitle);
        SaveBtn = (TextView) findViewById(R.id.SaveBtn);
        txtContactType = (TextView) findViewById(R.id.txtContactType);
        layoutTitle = (LinearLayout) findViewById(R.id.layoutTitle);
        edittitle = (EditText) findViewById(R.id.edittitle);
        layoutCompanyName = (LinearLayout) findViewById(R.id.layoutCompanyName);
        editCompanyName = (EditText) findViewById(R.id.editCompanyName);
        editFname = (EditText) findViewById(R.id.editFname);
        editLname = (EditText) findViewById(R.id.editLname);
        editPhone = (MaskedEditText) findViewById(R.id.editPhone);
        EditCell = (MaskedEditText) findViewById(R.id.EditCell);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String phoneformatSTring = "";
        try {
            // Lowercases the account's phone format so that the replace below, which looks only
            // for lowercase x, also catches an uppercase X.
            phoneformatSTring = ConstantData.loginUserData.getData().getSettings().getPhone_format().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (phoneformatSTring.equalsIgnoreCase("")) {
            phoneformatSTring = phoneformatSTring;
        }
        try {
            // Each x placeholder becomes 9, so "(xxx) xxx-xxxx" becomes the mask "(999) 999-9999"
            // for both phone fields.
            phoneformatSTring = phoneformatSTring.replace("x", "9");
        } catch (Exception e) {
            e.printStackTrace();
        }
        editPhone.setMask(phoneformatSTring);
        EditCell.setMask(phoneformatSTring);
        if (whichModual == 3) {
            layoutCompanyName.setVisibility(View.VISIBLE);
            layoutTitle.setVisibility(View.GONE);
            valiation = true;
            textTitle.setText("Add Contractor");
            txtContactType.setText("Contractor");
            type = "3";
        } else if (whichModual == 2) {
            layoutCompanyName.setVisibility(View.GONE);
            layoutTitle.setVisibility(View.VISIBLE);
            valiation = false;
            txtContactType.setText("Employee");
            textTitle.setText("Add Employee");
            type = "2";
        }
        SaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in a fixed order: first name, then last name, then company name for
                // contractors or title for all others. All are trimmed, and only the first failure
                // is reported.
                if (editFname.getText().toString().trim().equalsIgnoreCase("")) {
                    AlartMsg("Please enter first name");
                } else if (editLname.getText().toString().trim().equalsIgnoreCase("")) {
                    AlartMsg("Please enter last name.");
                } else {
                    if (whichModual == 3) {
                        if (editCompanyName.getText().toString().trim().equalsIgnoreCase("")) {
                            AlartMsg("Please enter Company name.");

                        } else {
                            AddContact();
                        }
                    } else {
                        if (edittitle.getText().toString().trim().equalsIgnoreCase("")) {
                            AlartMsg("Please enter Title.");
                        } else {
                            AddContact();
                        }
                    }
                }
            }
        });

    }

    /**
     * Names are trimmed, while the phones, company name and title are sent as entered. The company
     * name goes under two keys, and both title and company name are always sent, even when their
     * layout is hidden. curr_time comes from ConstantData.
     */
    public void AddContact() {
        String fname = editFname.getText().toString().trim();
        String lname = editLname.getText().toString().trim();
        String phonenumber = editPhone.getText().toString();
        String cellphone = EditCell.getText().toString();
        String userId = loginUserData.getUser_id().trim();
        String companyId = loginUserData.getCompany_id().trim();
        String companyname = editCompanyName.getText().toString();
        String title = edittitle.getText().toString();
        HashMap<String, String> obj1 = new HashMap<>();
        obj1.put("op", "add_directory");
        obj1.put("first_name", fname);
        obj1.put("last_name", lname);
        obj1.put("title", title);
        obj1.put("phone", phonenumber);
        obj1.put("cell", cellphone);
        obj1.put("type", type);
        obj1.put("user_id", userId);
        obj1.put("company_name", companyname);
        obj1.put("company_name_directory", companyname);
        obj1.put("company_id", companyId);
        obj1.put("curr_time", ConstantData.GetCurruntTDateAndTime());
        startprogressdialog();
        mAPIService.add_directory(obj1).enqueue(new Callback<EmployeResponce>() {
            @Override
            public void onResponse(Call<EmployeResponce> call, Response<EmployeResponce> response) {
                stopprogressdialog();
                // A body whose success is "1" returns result 73 and closes; any other value shows
                // the server's message and keeps the form.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        setResult(73);
                        finish();
                    } else {
                        ConstantData.alertMessage(AddEmployee.this, response.body().getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<EmployeResponce> call, Throwable t) {
                // On a network failure the progress dialog is dismissed and the error is shown,
                // leaving the entered data in place.
                stopprogressdialog();
                ConstantData.ErrorMessage(AddEmployee.this, t);
            }
        });
    }
}
