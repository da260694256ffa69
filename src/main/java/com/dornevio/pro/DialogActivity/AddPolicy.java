/*
 * Shows a form with a type field, a number field and an expiry date picked from a date dialog, and
 * hands the entered values back to the calling activity as result extras. onCreate builds the date
 * formatter before initView and setDateTimeField run, because the dialog's listener formats with
 * it. initView reads the "update" and "ispreview" extras. Without ispreview the form is read-only;
 * with update the fields are prefilled and the id is kept. Saving checks that each field is
 * non-blank, then finishes with result code 8 for an update or 6 for a new entry.
 */
package com.dornevio.pro.DialogActivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dornevio.pro.Base.BaseActivity;
import com.safetymeetingpro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddPolicy extends BaseActivity {

    TextView cancelbutton,okbutton;
    TextView editdate;
    EditText editName,editType;
    /**
     * Built by setDateTimeField and shown from the date field's touch listener, so it must exist
     * before the user can touch that field.
     */
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Uses the base class's serverDateFormate pattern with Locale.US, so the text put in the date
     * field does not follow the device locale.
     */
    private SimpleDateFormat dateFormatter;
    boolean isUpdate=false;
    /**
     * When this is false, the fields are disabled and the save button is hidden, so only cancel
     * remains.
     */
    boolean ispreview=false;
    /**
     * Stays 0 unless this is an update and an "id" extra is present; it is returned in the result
     * in both cases.
     */
    int id = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_policy);
        context = this;


        dateFormatter = new SimpleDateFormat(serverDateFormate, Locale.US);


        initView();
        // initView already called this at its end, so a second dialog replaces the first; the
        // touch listener reads the field when touched, so it shows this later one.
        setDateTimeField();

    }
    private void setDateTimeField() {

        // The dialog opens on today's year, month and day.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it is passed unchanged;
                // picking 5 March gives monthOfYear 2.
                newDate.set(year, monthOfYear, dayOfMonth);
                editdate.setText(dateFormatter.format(newDate.getTime()));


            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));



    }

    public void initView(){


        okbutton = (TextView) findViewById(R.id.SaveBtn);
        cancelbutton = (TextView) findViewById(R.id.cancel);
        editdate = (TextView) findViewById(R.id.editdate);

        editName = (EditText) findViewById(R.id.editName);
        editType = (EditText) findViewById(R.id.editType);

        // Fires on every touch event the field gets, and returning false leaves the event
        // unconsumed for the view itself.
        editdate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fromDatePickerDialog.show();
                return false;
            }
        });

        // If the activity was started without extras this is null; the getBoolean calls below then
        // throw, the exceptions are caught, and both flags stay false.
        Bundle bundle = getIntent().getExtras();

        try {
            isUpdate = bundle.getBoolean("update");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            ispreview = bundle.getBoolean("ispreview");
        }catch (Exception e){
            e.printStackTrace();
        }
        if (!ispreview){
            editdate.setEnabled(false);
            editName.setEnabled(false);
            editType.setEnabled(false);
            okbutton.setVisibility(View.GONE);
        }
        // Prefills the form from the extras the caller passed for an existing entry.
        if (isUpdate){
            try {
                id = bundle.getInt("id");
            }catch (Exception e){
                e.printStackTrace();
            }

            String name = bundle.getString("name");
            String type = bundle.getString("type");
            String date = bundle.getString("date");

            editdate.setText(date);
            editName.setText(name);
            editType.setText(type);

        }

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks type, then number, then date; the first blank field shows its message and
                // stops the save.
                if (editType.getText().toString().trim().equalsIgnoreCase("") ){

                    AlartMsg("Please enter License Type");

                }else if (editName.getText().toString().trim().equalsIgnoreCase("") ){

                    AlartMsg("Please enter License #");

                }else if (editdate.getText().toString().trim().equalsIgnoreCase("") ){

                    AlartMsg("Please select Expire Date");

                }else {
                    // The extras carry the untrimmed text; trimming is used only for the blank
                    // checks above.
                    Intent intent = new Intent();
                    intent.putExtra("id",id);
                    intent.putExtra("type",editType.getText().toString());
                    intent.putExtra("name",editName.getText().toString());
                    intent.putExtra("date",editdate.getText().toString());

                    // The caller tells an edited entry (8) from a new one (6) by the result code
                    // alone.
                    if (isUpdate){
                        setResult(8,intent);
                    }else {
                        setResult(6,intent);
                    }
                     hideSoftKeyboard();
                    finish();
                }

            }
        });

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 onBackPressed();
            }
        });

        setDateTimeField();
    }
    @Override
    public void onBackPressed(){
        hideSoftKeyboard();
        finish();
    }
    @Override
    public void hideSoftKeyboard() {
        try {
            if(getCurrentFocus()!=null){
                InputMethodManager inputMethodManager=null;
                try {
                    inputMethodManager = (InputMethodManager)
                            getSystemService(Activity.INPUT_METHOD_SERVICE);

                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
