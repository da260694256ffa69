/*
 * Collects a future safety meeting's type (group or individual), leaders or attendees, topic, date
 * and time, and posts them as add_schedule_safety_meeting. People and the topic are chosen in
 * separate picker activities launched with request codes 200 and 300. The people come back through
 * the static ConstantData.seletedHashMap and are kept in usersHashMap. Taps on the date and time
 * fields are debounced through the shared onClick flag before a picker dialog opens. After
 * validation and a confirmation dialog the meeting is sent, and on success the activity returns
 * result 10 and closes.
 */
package com.dornevio.pro.NewActivity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.DialogActivity.TopicNameDialog;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.SaftyMeetingUpdateResponce;
import com.dornevio.pro.Model.TopicNameData;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewScheduleFutureMeetingActivity extends BaseActivity {
	private TextView cancel, textTitle;
	private TextView SaveBtn, noAccessMsg;
	private RadioGroup rgMeetingType;
	private RadioButton rbGroup, rbIndividual;
	private TextView txtLeadertext;
	private TextView editUsedDate;
	private DatePickerDialog startDatePickerDialog;
	private TextView editTime;
	private TextView txtMeetingLeader, txtTopicName, txtGeneratedBy;
	private TextView editLastEdited, editCompletedEdited;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_safty_future_activity);
		finalContax = this;
		findViews();
	}

	private void findViews() {
		rgMeetingType = (RadioGroup) findViewById(R.id.rgMeetingType);
		rbGroup = (RadioButton) findViewById(R.id.rbGroup);
		rbIndividual = (RadioButton) findViewById(R.id.rbIndividual);
		txtLeadertext = (TextView) findViewById(R.id.txtLeadertext);

		cancel = (TextView) findViewById(R.id.cancel);
		textTitle = (TextView) findViewById(R.id.textTitle);
		SaveBtn = (TextView) findViewById(R.id.SaveBtn);
		noAccessMsg = (TextView) findViewById(R.id.noAccessMsg);

		editUsedDate = (TextView) findViewById(R.id.editUsedDate);
		editTime = (TextView) findViewById(R.id.editTime);
		txtMeetingLeader = (TextView) findViewById(R.id.txtMeetingLeader);
		txtTopicName = (TextView) findViewById(R.id.txtTopicName);
		txtGeneratedBy = (TextView) findViewById(R.id.txtGeneratedBy);

		editLastEdited = (TextView) findViewById(R.id.editLastEdited);
		editCompletedEdited = (TextView) findViewById(R.id.editCompletedEdited);

		rgMeetingType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Switching the meeting type changes who can be picked (users for group,
						// employees for individual), so the current selection and its label are
						// cleared.
						if (rbGroup.isChecked()) {
							txtLeadertext.setText("Leader(s)");
						} else {
							txtLeadertext.setText("Attendee(s)");
						}
						txtMeetingLeader.setText("");
						usersHashMap.clear();
					}
				});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		SaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in this order and stop at the first empty field: leader/attendee,
				// topic, date, time. Only the first missing field is reported.
				if (txtMeetingLeader.getText().toString().trim()
						.equalsIgnoreCase("")) {
					if (rbGroup.isChecked()) {
						Toast.makeText(NewScheduleFutureMeetingActivity.this,
								"Please select Leader", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(NewScheduleFutureMeetingActivity.this,
								"Please select Attendee", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (txtTopicName.getText().toString().trim()
						.equalsIgnoreCase("")) {
					Toast.makeText(NewScheduleFutureMeetingActivity.this,
							"Please select Topic", Toast.LENGTH_SHORT).show();
				} else if (editUsedDate.getText().toString().trim()
						.equalsIgnoreCase("")) {
					Toast.makeText(NewScheduleFutureMeetingActivity.this,
							"Please select Date", Toast.LENGTH_SHORT).show();
				} else if (editTime.getText().toString().trim()
						.equalsIgnoreCase("")) {
					Toast.makeText(NewScheduleFutureMeetingActivity.this,
							"Please select Time", Toast.LENGTH_SHORT).show();
				} else {
					// Nothing is sent until the user confirms with Ok; Cancel just closes the
					// dialog and keeps the form as it is.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage("After clicking Save, all changes will need to be made to the individual meeting details.  Click Cancel to stay on this page and make changes or OK to save and continue. ");
					builder.setNegativeButton("Cancel", null);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									AddMeeting();
								}
							});
					builder.show();
				}
			}
		});
		editTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap sets onClick and posts a check after ClickTime ms. The first check to
				// run clears the flag and opens the picker, so the checks from further taps in the
				// same window find it false and do nothing. For example, two taps 100 ms apart
				// open one dialog.
				onClick = true;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (onClick) {
							onClick = false;
							setEditIncidentTime();
						}
					}
				}, ClickTime);
			}

		});
		editUsedDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick = true;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (onClick) {
							onClick = false;
							startDatePickerDialog.show();
						}
					}
				}, ClickTime);
			}
		});
		txtTopicName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While isBaseOpen is set, a second launch is blocked, so quick repeated taps
				// start the picker only once.
				if (!isBaseOpen) {
					isBaseOpen = true;
					Intent intent = new Intent(
							NewScheduleFutureMeetingActivity.this,
							TopicNameDialog.class);
					intent.putExtra("screen", "schedule_safety_meetting");
					startActivityForResult(intent, 300);
				}
			}

		});
		txtMeetingLeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isBaseOpen) {
					isBaseOpen = true;
					// The current selection is handed to SelectDirectory through the static field
					// so the picker starts with it; the result comes back the same way in
					// onActivityResult.
					ConstantData.seletedHashMap = usersHashMap;
					Intent intent = new Intent(
							NewScheduleFutureMeetingActivity.this,
							SelectDirectory.class);
					if (rbGroup.isChecked()) {
						intent.putExtra("selectedSpiner", "users");
					} else {
						intent.putExtra("selectedSpiner", "employee");
						intent.putExtra("with", "access");
					}
					intent.putExtra("isEdit", true);
					startActivityForResult(intent, 200);
				}
			}
		});
		setStartDateTimeField();
	}

	public void AddMeeting() {
		startprogressdialog();

		String meeting_date = editUsedDate.getText().toString().trim();
		String meeting_time = editTime.getText().toString().trim();
		String company_id = loginUserData.getCompany_id();
		String user_id = loginUserData.getUser_id();
		String leader_id = "";
		String top_id = "";
		// If no topic has been chosen, topic_id is sent as an empty string.
		if (selectedTopicName != null) {
			top_id = selectedTopicName.getTopic_id();
		}
		// leader_id becomes the chosen user ids joined by ", "; for example, ids 12 and 7 give
		// "12, 7". The order follows HashMap iteration, not the order of selection, and null
		// entries are skipped.
		if (usersHashMap.size() != 0) {
			for (String key : usersHashMap.keySet()) {
				Employee user = usersHashMap.get(key);
				if (user != null) {
					if (leader_id.equalsIgnoreCase("")) {
						leader_id = user.getUser_id();
					} else {
						leader_id = leader_id + ", " + user.getUser_id();
					}
				}
			}
		}

		HashMap<String, String> map = new HashMap<>();
		map.put("op", "add_schedule_safety_meeting");
		map.put("user_id", user_id);
		map.put("company_id", company_id);
		map.put("meeting_date", meeting_date);
		map.put("meeting_time", meeting_time);
		map.put("leader_id", leader_id);
		map.put("topic_id", top_id);
		// "1" marks a group meeting and "0" an individual one.
		map.put("group_safety", (rbGroup.isChecked() ? "1" : "0"));
		Call<SaftyMeetingUpdateResponce> add_project = mAPIService
				.add_schedule_safety_meeting(map);
		add_project.enqueue(new Callback<SaftyMeetingUpdateResponce>() {
			@Override
			public void onResponse(Call<SaftyMeetingUpdateResponce> call,
					Response<SaftyMeetingUpdateResponce> response) {
				stopprogressdialog();
				if (response.isSuccessful()) {
					if (response.body().getSuccess().equalsIgnoreCase("1")) {

						Toast.makeText(
								NewScheduleFutureMeetingActivity.this,
								"" + response.body().getMessage(),
								Toast.LENGTH_SHORT).show();
						// Result code 10 tells the caller that a meeting was created.
						setResult(10);
						finish();
					} else {
						ConstantData.alertMessage(NewScheduleFutureMeetingActivity.this,
								response.body().getMessage());
					}
				} else {
					// Only a successful response's body is used, so any other HTTP status shows
					// this fixed message.
					ConstantData.alertMessage(NewScheduleFutureMeetingActivity.this,
							"Meeting could not be saved. Please try again.");
				}
			}

			@Override
			public void onFailure(Call<SaftyMeetingUpdateResponce> call,
					Throwable t) {
				stopprogressdialog();
				ConstantData.ErrorMessage(NewScheduleFutureMeetingActivity.this,
						t);
			}
		});
	}

	private DatePickerDialog.OnDateSetListener fromDatePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedyear,
				int selectedmonth, int selectedday) {
			// DatePicker and Calendar both count months from 0, so the values pass straight
			// through; only the formatted date reaches the form.
			Calendar newDate = Calendar.getInstance();
			newDate.set(selectedyear, selectedmonth, selectedday);
			editUsedDate.setText(dateFormatter.format(newDate.getTime()));
		}
	};

	/**
	 * The dialog is built once and reused. If the date field already holds text, it is parsed with
	 * serverDateFormate to preset the picker; otherwise the picker opens on today.
	 */
	private void setStartDateTimeField() {
		Calendar newCalendar = Calendar.getInstance();
		if (!checkIsEmpty(editUsedDate)) {
			newCalendar.setTimeInMillis(ConstantData.getDateToMillis(
					serverDateFormate, getText(editUsedDate)));
		}
		startDatePickerDialog = new DatePickerDialog(this,
				fromDatePickerListener,
				newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Holds the selected people, keyed as the picker keys them. While the picker is open, this map
	 * is shared by reference with ConstantData.seletedHashMap.
	 */
	HashMap<String, Employee> usersHashMap = new HashMap<>();
	boolean onClick = false;
	/**
	 * The debounce delay for the date and time fields, in milliseconds.
	 */
	long ClickTime = 300;

	public void setEditIncidentTime() {
		// Each time, the picker opens on the current time rather than a previously chosen one, and
		// it runs in 12-hour mode (the last argument is false).
		Calendar c = Calendar.getInstance();
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinute = c.get(Calendar.MINUTE);
		// Launch Time Picker Dialog
		TimePickerDialog mTimePicker;
		mTimePicker = new TimePickerDialog(NewScheduleFutureMeetingActivity.this,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker,
							int selectedHour, int selectedMinute) {

						String am_pm = "AM";
						// Converts the 24-hour value to 12-hour text: 0 becomes 12 AM, 12 stays 12
						// PM, 13 becomes 1 PM, and 1 to 11 stay AM. For example, 13:05 reads "1:05
						// PM"; the minute is zero-padded but the hour is not.
						if (selectedHour > 12) {
							selectedHour = selectedHour - 12;
							am_pm = "PM";
						} else if (selectedHour == 0) {
							selectedHour = selectedHour + 12;
							am_pm = "AM";
						} else if (selectedHour == 12) {
							am_pm = "PM";
						}
						String minute = "" + selectedMinute;
						if (selectedMinute < 10)
							minute = "0" + selectedMinute;

						editTime.setText(selectedHour + ":" + minute + " "
								+ am_pm);

					}
				}, mHour, mMinute, false);
		mTimePicker.setTitle("Select Time");
		mTimePicker.show();
	}

	/**
	 * Read when the topic picker returns result 10: its title fills txtTopicName, and its topic id
	 * is what AddMeeting sends.
	 */
	public TopicNameData selectedTopicName;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 200:
			// Only result code 10 counts as a selection; any other code keeps the previous leaders
			// and topic.
			if (resultCode == 10) {
				// Takes the picker's map and gives the static field a fresh one, so later changes
				// to usersHashMap are not visible through ConstantData.seletedHashMap.
				usersHashMap = ConstantData.seletedHashMap;
				ConstantData.seletedHashMap = new HashMap<>();
				leaderSelected();
			}
			break;
		case 300:
			if (resultCode == 10) {
				// The topic text comes from the selectedTopicName field, not from the returned
				// Intent.
				txtTopicName.setText("" + selectedTopicName.getTitle());
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows up to two people as "First Last, First Last". Three or more collapse to a count such
	 * as "3 Selected", and an empty map clears the field.
	 */
	public void leaderSelected() {
		if (usersHashMap.size() != 0) {
			if (usersHashMap.size() <= 2) {
				String leader_id = "";
				for (String key : usersHashMap.keySet()) {
					Employee user = usersHashMap.get(key);
					if (leader_id.equalsIgnoreCase("")) {
						leader_id = user.getFirst_name() + " "
								+ user.getLast_name();
					} else {
						leader_id = leader_id + ", " + user.getFirst_name()
								+ " " + user.getLast_name();
					}
				}
				txtMeetingLeader.setText(leader_id);
			} else {
				txtMeetingLeader.setText(usersHashMap.size() + " Selected");
			}
		} else {
			txtMeetingLeader.setText("");
		}
	}
}
