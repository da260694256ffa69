/*
 * Adds, shows or edits one employee certificate. The intent extras pick the mode; an update reads
 * the record from the static ConstantData.employeeCertificateData, which the caller fills before
 * starting this screen, and fills the fields from it. Save requires only a subject, posts the
 * fields as a map with the logged-in user's company and user ids, keeps the progress dialog up
 * during the call, and finishes only when the server answers success "1".
 */
package com.dornevio.pro.DialogActivity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.EmployeeCertificateData;
import com.dornevio.pro.Model.ResponseData;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds, shows or edits one employee certificate and returns result code 3 once the server has
 * saved it.
 */
public class AddCertificate extends BaseActivity {

    private TextView cancelbutton, okbutton, textTitle;
    private EditText editSubject, editCertificateNumber, editReceiveDate, editExpireDate, editNotes;
    // On an update the caller sends the certificate id under this key; on an add, the employee id.
    String directory_id = "";
    /**
     * Both flags default to false, so a missing bundle means a plain add of a new certificate.
     */
    boolean isUpdate = false;
    boolean isPreview = false;
    EmployeeCertificateData certificateData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_certificate);
        initView();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no id in the extras this stays "", and that value is what gets posted.
            directory_id = bundle.getString("directory_id", "");
            isUpdate = bundle.getBoolean("update");
            isPreview = bundle.getBoolean("preview");
        }
        if (isUpdate) {
            // Read only when updating, so an add never touches the shared record.
            certificateData = ConstantData.employeeCertificateData;
            updateView();
        }
    }

    public void initView() {
        okbutton = (TextView) findViewById(R.id.SaveBtn);
        cancelbutton = (TextView) findViewById(R.id.cancel);
        textTitle = (TextView) findViewById(R.id.textTitle);
        editSubject = (EditText) findViewById(R.id.editSubject);
        editCertificateNumber = (EditText) findViewById(R.id.editCertificateNumber);
        editReceiveDate = (EditText) findViewById(R.id.editReceiveDate);
        editExpireDate = (EditText) findViewById(R.id.editExpireDate);
        editNotes = (EditText) findViewById(R.id.editNotes);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the subject is checked; every other field may be posted empty.
                if (editSubject.getText().toString().trim().equalsIgnoreCase("")) {
                    AlartMsg("Please enter Subject.");
                } else {
                    saveCertificate();
                }
            }
        });
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        // Each date field opens a picker on tap instead of taking typed text.
        setDatePicker(editReceiveDate);
        setDatePicker(editExpireDate);
    }

    // Read-only unless the caller sent "preview" true, as AddOshaEvent does.
    public void updateView() {
        editSubject.setText(certificateData.getSubject());
        editCertificateNumber.setText(certificateData.getCertificate_number());
        editReceiveDate.setText(certificateData.getReceive_date());
        editExpireDate.setText(certificateData.getExpire_date());
        editNotes.setText(certificateData.getNotes());
        if (!isPreview) {
            editSubject.setEnabled(false);
            editCertificateNumber.setEnabled(false);
            editReceiveDate.setEnabled(false);
            editExpireDate.setEnabled(false);
            editNotes.setEnabled(false);
            okbutton.setVisibility(View.GONE);
            cancelbutton.setText("Close");
            textTitle.setText("Certificate");
        }
    }

    /**
     * The picker always opens on today's date, not on the date already in the field. The chosen
     * date is written in the company format through the inherited dateFormatter.
     */
    private void setDatePicker(final EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(AddCertificate.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // Only year, month and day are set; the time of day kept from now is not
                        // shown, because the formatter prints the date only.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        editText.setText(dateFormatter.format(newDate.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    public void saveCertificate() {
        HashMap<String, String> map = new HashMap<>();
        // In an update the extra is the certificate id and the employee id comes from the stored
        // record; in an add the extra itself is the employee id.
        if (isUpdate) {
            map.put("op", "update_employee_certificate");
            map.put("certificate_id", directory_id);
            map.put("directory_id", certificateData.getDirectory_id());
        } else {
            map.put("op", "add_employee_certificate");
            map.put("directory_id", directory_id);
        }
        map.put("subject", editSubject.getText().toString().trim());
        map.put("certificate_number", editCertificateNumber.getText().toString().trim());
        map.put("receive_date", editReceiveDate.getText().toString().trim());
        map.put("expire_date", editExpireDate.getText().toString().trim());
        map.put("notes", editNotes.getText().toString().trim());
        // Reads the logged-in user that BaseActivity set in onCreate.
        map.put("company_id", loginUserData.getCompany_id());
        map.put("user_id", loginUserData.getUser_id());

        startprogressdialog();
        // APIService has no certificate save call of its own; its unused add_additional_contact
        // posts any field map and answers success/message.
        mAPIService.add_additional_contact(map).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                stopprogressdialog();
                // An HTTP error status only closes the dialog: no message is shown and the screen
                // stays open.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        hideSoftKeyboard();
                        // Result code 3 tells the caller that the server saved the certificate, so
                        // it can reload.
                        setResult(3);
                        finish();
                    } else {
                        ConstantData.alertMessage(AddCertificate.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                stopprogressdialog();
                // A network or parse failure leaves the screen open with its input, so the user
                // can try again.
                ConstantData.ErrorMessage(AddCertificate.this, t);
            }
        });
    }
}
