/*
 * Shows a form for creating a project or viewing and editing an existing one, chosen by the
 * "isEdit" extra. In edit mode it first fetches the project, fills the fields and locks them. The
 * first tap on the save button only unlocks the fields, and a later tap sends the update. Adding
 * and updating both go through the add_project endpoint with different "op" values, and a
 * successful reply turns the screen into a locked edit view. The isApiCall flag, set on success,
 * makes onBackPressed return result code 10 to the caller.
 */
package com.dornevio.pro.NewActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.DialogAdapter;
import com.dornevio.pro.Model.ProjectData;
import com.dornevio.pro.Model.ProjectDetailResponce;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewProject extends BaseActivity {
	private TextView saveBtn, cancel, textTitle;
	private EditText editCompanyName, editId;
	private Spinner spinnerStatus;
	private TextView txtStatus;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_project);
		// Each extra is read in its own try block, so a null extras bundle leaves the defaults
		// (isEdit false, id null, position 0) instead of crashing onCreate.
		Bundle bundle = getIntent().getExtras();
		try {
			isEdit = bundle.getBoolean("isEdit");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			id = bundle.getString("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			position = bundle.getInt("position");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The extras must be read before findViews, because findViews branches on isEdit and
		// starts the detail request with id.
		findViews();
		menuModule = getModule(ConstantData.projects);
		// Write permission on the projects module decides whether the save/edit button is shown at
		// all; without it the screen can only be viewed.
		if (menuModule.getCan_write().equalsIgnoreCase("1")) {
			saveBtn.setVisibility(View.VISIBLE);
		} else {
			saveBtn.setVisibility(View.GONE);
		}
	}

	boolean isEdit = false;
	int position = 0;
	/**
	 * These are the spinner labels, and the index is what gets sent as status: index 0 (Active)
	 * sends "0" and index 1 (Archived) sends "1".
	 */
	ArrayList<String> statusArray = new ArrayList<>();

	private void findViews() {
		// The list is cleared before adding, so it always holds exactly these two labels in this
		// order, which the status mapping depends on.
		statusArray.clear();
		statusArray.add("Active ");
		statusArray.add("Archived");

		cancel = (TextView) findViewById(R.id.cancel);
		textTitle = (TextView) findViewById(R.id.textTitle);
		saveBtn = (TextView) findViewById(R.id.SaveBtn);

		editCompanyName = (EditText) findViewById(R.id.editCompanyName);

		spinnerStatus = (Spinner) findViewById(R.id.spinnerStatus);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		editId = (EditText) findViewById(R.id.editId);
		// In edit mode the fields are filled later by the asynchronous getprojectDetail. In add
		// mode the fields start editable, so the status arrow is shown.
		if (isEdit) {
			saveBtn.setText("Edit");
			cancel.setText("Back");
			getprojectDetail(id);
		} else {
			showArrow();
		}

		DialogAdapter projectTypeAdapter = new DialogAdapter(NewProject.this,
				statusArray);
		spinnerStatus.setAdapter(projectTypeAdapter);
		spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long rowId) {
				// txtStatus mirrors the spinner's label and tapping it opens the spinner, so the
				// text view acts as the visible status control.
				txtStatus.setText("" + statusArray.get(pos));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		txtStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				spinnerStatus.performClick();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing takes two steps. With isEdit true and canSave false, a tap only unlocks
				// the fields and relabels the buttons. Validation and the update happen on the
				// next tap, when canSave is true.
				if (isEdit && !canSave) {
					canSave = true;
					cancel.setText("Cancel");
					saveBtn.setText("Save");
					setEnable();
				} else {
					// A blank or whitespace-only name stops here, before any progress dialog is
					// shown.
					if (editCompanyName.getText().toString().trim()
							.equalsIgnoreCase("")) {
						Toast.makeText(NewProject.this, "Enter Project Name",
								Toast.LENGTH_SHORT).show();
					} else {
						if (isEdit) {
							// The progress dialog started here is dismissed in the callbacks of
							// editEmployee or AddNewEmployee, or on editEmployee's early return.
							startprogressdialog();
							editEmployee();
						} else {
							startprogressdialog();
							AddNewEmployee();
						}
					}
				}
			}
		});
	}

	public void getprojectDetail(String project_id) {
		startprogressdialog();
		Call<ProjectDetailResponce> add_instructor = mAPIService
				.get_project_detail("get_project_details", project_id,
						loginUserData.getCompany_id(),
						loginUserData.getUser_id());
		add_instructor.enqueue(new Callback<ProjectDetailResponce>() {
			@Override
			public void onResponse(Call<ProjectDetailResponce> call,
					Response<ProjectDetailResponce> response) {
				stopprogressdialog();
				// A non-successful HTTP response only dismisses the progress dialog. A body whose
				// success is not "1" shows the server's message instead.
				if (response.isSuccessful()) {
					if (response.body().getSuccess().equalsIgnoreCase("1")) {
						projectData = response.body().getData();
						AddResponseOnLocalData(response.body().getData() ,false);
					} else {
						ConstantData.alertMessage(NewProject.this, response.body()
								.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Call<ProjectDetailResponce> call, Throwable t) {
				stopprogressdialog();
				ConstantData.ErrorMessage(NewProject.this, t);
			}
		});
	}

	/**
	 * Locks every field and resets canSave, so the next save-button tap goes back to unlocking.
	 * The spinner is set from is_deleted: "1" selects index 1 (Archived) and anything else selects
	 * index 0.
	 */
	public void updateView() {
		isEdit = true;
		canSave = false;
		editCompanyName.setText(projectData.getProject_name());
		editId.setText(projectData.getProject_id());
		if (projectData.getIs_deleted().equalsIgnoreCase("1")) {
			spinnerStatus.setSelection(1);
		} else {
			spinnerStatus.setSelection(0);
		}
		editId.setEnabled(false);
		txtStatus.setEnabled(false);
		editCompanyName.setEnabled(false);
		hideArrow();
	}

	public void setEnable() {
		editId.setEnabled(true);
		txtStatus.setEnabled(true);
		editCompanyName.setEnabled(true);
		showArrow();
	}

	ProjectData projectData;

	/**
	 * Every server reply that replaces projectData goes through here: after loading, adding and
	 * updating. After an add, this turns the screen into a locked edit view of the new project.
	 */
	public void AddResponseOnLocalData(ProjectData response, boolean edit) {
		projectData = response;

		saveBtn.setText("Edit");
		cancel.setText("Back");
		updateView();
	}

	public boolean canSave = false;

	public void editEmployee() {
		// An update needs the server-side "id" of the loaded project. If the detail call has not
		// completed yet, there is nothing to send.
		if (projectData == null) {
			stopprogressdialog();
			Toast.makeText(NewProject.this, "Project details not loaded",
					Toast.LENGTH_SHORT).show();
			return;
		}
		String is_active = "0";
		if (spinnerStatus.getSelectedItemPosition() == 0) {
			// active
			is_active = "0";
		} else {
			// Archived
			is_active = "1";
		}
		String project_name = editCompanyName.getText().toString().trim();
		String project_id = editId.getText().toString().trim();
		HashMap<String, String> map = new HashMap<>();
		map.put("op", "update_project");
		map.put("project_id", project_id);
		map.put("project_name", project_name);
		map.put("status", is_active);
		// "id" identifies the stored record, while "project_id" is the user-editable value taken
		// from editId.
		map.put("id", projectData.getId());
		map.put("user_id", loginUserData.getUser_id());
		map.put("company_id", loginUserData.getCompany_id());
		Call<ProjectDetailResponce> add_instructor = mAPIService
				.add_project(map);
		add_instructor.enqueue(new Callback<ProjectDetailResponce>() {
			@Override
			public void onResponse(Call<ProjectDetailResponce> call,
					Response<ProjectDetailResponce> response) {
				stopprogressdialog();
				if (response.isSuccessful()) {
					if (response.body().getSuccess().equalsIgnoreCase("1")) {
						try {
							// Analytics and the dashboard refresh flag are in their own try block,
							// so a failure there does not stop the screen from taking the server's
							// data.
							activity.cleverTapeventTracking(
									menuModule.getModule_name(),
									ConstantData.event_Updated);
							ConstantData.dashBordUpdate = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Records that data changed, so that onBackPressed reports result 10.
						isApiCall = true;
						AddResponseOnLocalData(response.body().getData(), false);
					} else {
						ConstantData.alertMessage(NewProject.this, response.body()
								.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Call<ProjectDetailResponce> call, Throwable t) {
				stopprogressdialog();
				ConstantData.ErrorMessage(NewProject.this, t);
			}
		});
	}

	boolean isApiCall = false;

	@Override
	public void onBackPressed() {
		// Result 10 is set only after at least one successful add or update; otherwise the caller
		// receives the default result.
		if (isApiCall) {
			setResult(10);
		}
		hideSoftKeyboard();
		finish();
	}

	/**
	 * Builds the same request as editEmployee, but with op "add_project" and no "id", since the
	 * record does not exist yet.
	 */
	public void AddNewEmployee() {
		String is_active = "0";
		if (spinnerStatus.getSelectedItemPosition() == 0) {
			// active
			is_active = "0";
		} else {
			// Archived
			is_active = "1";
		}
		String project_name = editCompanyName.getText().toString().trim();
		String project_id = editId.getText().toString().trim();
		HashMap<String, String> map = new HashMap<>();
		map.put("op", "add_project");
		map.put("project_id", project_id);
		map.put("project_name", project_name);
		map.put("status", is_active);
		map.put("user_id", loginUserData.getUser_id());
		map.put("company_id", loginUserData.getCompany_id());
		Call<ProjectDetailResponce> add_instructor = mAPIService
				.add_project(map);
		add_instructor.enqueue(new Callback<ProjectDetailResponce>() {
			@Override
			public void onResponse(Call<ProjectDetailResponce> call,
					Response<ProjectDetailResponce> response) {
				stopprogressdialog();
				if (response.isSuccessful()) {
					if (response.body().getSuccess().equalsIgnoreCase("1")) {
						try {
							activity.cleverTapeventTracking(
									menuModule.getModule_name(),
									ConstantData.event_add);
						} catch (Exception e) {
							e.printStackTrace();
						}
						isApiCall = true;
						AddResponseOnLocalData(response.body().getData(), false);
					} else {
						ConstantData.alertMessage(NewProject.this, response.body()
								.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Call<ProjectDetailResponce> call, Throwable t) {
				stopprogressdialog();
				ConstantData.ErrorMessage(NewProject.this, t);
			}
		});
	}

	/**
	 * Clears all four drawable slots of txtStatus when the fields are locked.
	 */
	public void hideArrow() {
		txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * Puts down_arrow in the right-hand drawable slot of txtStatus to mark it as tappable while
	 * the fields are editable.
	 */
	public void showArrow() {
		txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.down_arrow, 0);
	}
}
