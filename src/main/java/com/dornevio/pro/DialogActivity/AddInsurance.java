/*
 * Shows a small form for an insurance policy's type, number and expiry date, and hands the entered
 * values back to the calling screen as an activity result. onCreate builds the date formatter,
 * then initView wires the views and reads the launch extras, then setDateTimeField builds the date
 * picker that the date field opens on touch. Saving checks that all three fields are filled, puts
 * them in an Intent with the record id, and finishes with code 7 for an update or 5 for a new
 * entry.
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

public class AddInsurance extends BaseActivity {
	
	EditText editdate;
	private SimpleDateFormat dateFormatter;
	private DatePickerDialog fromDatePickerDialog;
	
	TextView cancelbutton,okbutton;
	/**
	 * Stays false when the extra is missing, and in that case initView makes the whole form
	 * read-only.
	 */
	boolean ispreview=false;
	boolean isUpdate=false;
	EditText editName,editType;
	/**
	 * Stays 0 unless the screen is opened in update mode, and is returned unchanged so the caller
	 * can tell which entry was edited.
	 */
	int id=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_insurance);				
		
		// Every date the picker writes goes through this formatter, so the field always holds text
		// in the server's date format.
		dateFormatter=new SimpleDateFormat(serverDateFormate, Locale.US);
		initView();
		// The picker is built after initView has added the touch listener that shows it; this
		// works because no touch can arrive before onCreate returns.
		setDateTimeField();
	}
	
	
	
	public void initView()
	{
		okbutton=(TextView)findViewById(R.id.SaveBtn);
		cancelbutton=(TextView)findViewById(R.id.cancel);
		editdate=(EditText)findViewById(R.id.editdate);
		editName=(EditText)findViewById(R.id.editName);
		editType=(EditText)findViewById(R.id.editType);
		
		okbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				
				// Fields are checked in screen order and only the first empty one is reported; a
				// field holding only spaces counts as empty.
				if(editType.getText().toString().trim().equalsIgnoreCase(""))
				{
					AlartMsg("Please enter Policy Type.");
				}else if(editName.getText().toString().trim().equalsIgnoreCase("")){
					AlartMsg("Please enter Policy #.");
				}else if(editdate.getText().toString().trim().equalsIgnoreCase("")){
					AlartMsg("Please select Expire Date");
				}else{					
					Intent returnIntent = new Intent();
		        	returnIntent.putExtra("id", id);
		            returnIntent.putExtra("type",editType.getText().toString());
		            returnIntent.putExtra("name",editName.getText().toString());
		            returnIntent.putExtra("date",editdate.getText().toString());
		            // The caller tells an edit from an addition by the result code alone: 7 for an
		            // update, 5 for a new entry.
		            if(isUpdate)
	    			{
		            	setResult(7,returnIntent);
	    			}else
	    			{
	    				setResult(5,returnIntent);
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
		
		editdate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// show() is called for every touch event the field receives, not only for the
				// first press.
				fromDatePickerDialog.show();				
				// Returning false lets the EditText handle the touch as usual.
				return false;
			}
		});
		
		// If no extras were passed, bundle is null and both reads below throw and are caught, so
		// the flags stay false; the update block never runs then, because it needs isUpdate true.
		Bundle bundle =getIntent().getExtras();
		try {
			isUpdate=bundle.getBoolean("update");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			ispreview=bundle.getBoolean("ispreview");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(isUpdate)
		{
			try {
				id=bundle.getInt("id");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String name=bundle.getString("name");
			String type=bundle.getString("type");
			String date=bundle.getString("date");
		
			editdate.setText(date);
			editName.setText(name);
			editType.setText(type);
		}
		
		if(!ispreview)
		{
			editdate.setEnabled(false);
			editName.setEnabled(false);
			editType.setEnabled(false);
			okbutton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {	
		hideSoftKeyboard();
		finish();
	}
	
	@Override
	public void hideSoftKeyboard()
	{
		InputMethodManager imm;
		try {
			// Runs only when some view has focus, since the window token it needs comes from that
			// view.
			if (getCurrentFocus() != null) {
				imm = null;
				try {
					imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private void setDateTimeField() {        
        
        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date; the selected year, month and day go into a fresh
        // Calendar and are formatted into the date field.
        fromDatePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                editdate.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
    }
}
