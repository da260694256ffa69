/*
 * Lets the user pick one employee from a list and hands the choice back to the screen that opened
 * it. The rows come from the shared ConstantData.employeesList, or from the server when that list
 * is null. Archived entries are removed. Depending on the "screen" extra, an "Unassigned" row and
 * an archived row for the preparer are put in front. onCreate reads the extras before initView and
 * setData, because both branch on whichScreen and setData needs the views that initView finds.
 * Searching shows filtered copies and leaves customerList whole.
 */
package com.dornevio.pro.DialogActivity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevio.pro.Adepter.EmployeeDialogAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.EmployeeData;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.NewActivity.NewAddGroupSaftyMettingActivity;
import com.dornevio.pro.NewActivity.NewIndividualDorneVioActivity;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmplyeeAddDialog extends BaseActivity {

	TextView okbutton, cancelbutton, txtDataNotFound;
	ImageView cancelBtn;
	EditText editSearch;
	EmployeeDialogAdapter customerAdapter;
	ListView listView;
	ArrayList<Employee> SEARCH_EMPLOYEE;
	boolean isApiCall;
	TextView textTitle;
	private APIService mAPIService;
	User loginUserData;
	String userId = "";
	String addedName = "";
	boolean flag = false;
	int searchIndex = 0;
	/**
	 * Full pickable list built by setData; the search box falls back to it when cleared.
	 */
	ArrayList<Employee> customerList = new ArrayList<Employee>();
	String whichScreen = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_dialog);
		ConstantData.getData(EmplyeeAddDialog.this);
		Gson gson = new Gson();
		try {
			ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		loginUserData = ConstantData.loginUserData.getData().getUser();
		mAPIService = ConstantData.getAPIService();
		Bundle bundle = getIntent().getExtras();

		// Each extra is read in its own try, so when getExtras returns null the field keeps its ""
		// default and onCreate goes on.
		try {
			whichScreen = bundle.getString("screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			userId = bundle.getString("prepareId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			addedName = bundle.getString("addedBy");
		} catch (Exception e) {
			e.printStackTrace();
		}

		initView();
		setData();
	}

	public void setData() {

		if (ConstantData.employeesList != null) {
			// Added first, with user id "0", so it heads the list on the service ticket screen.
			if (whichScreen.equalsIgnoreCase("serviceTicket")) {
				Employee employee = new Employee();
				employee.setFirst_name("Unassigned");
				employee.setUser_id("0");
				customerList.add(employee);
			}
			// Removes entries from the shared list itself, so they stay gone on later openings.
			// The i-- rechecks the same index after the shift: with [A Archived, B Archived, C],
			// removing A moves B to index 0, which is then checked and removed too.
			for (int i = 0; i < ConstantData.employeesList.size(); i++) {
				if (ConstantData.employeesList.get(i).getLast_name().contains("Archived")) {
					ConstantData.employeesList.remove(i);
					i--;
				}
			}
			for (int i = 0; i < ConstantData.employeesList.size(); i++) {
				if (ConstantData.employeesList.get(i).getUser_id().equalsIgnoreCase(userId)) {
					flag = true;
				}
			}
			// The preparer is no longer in the list, so show them as archived
			if (!flag) {
				if (addedName != null) {
					if (addedName != null) {
						// Only the first two space-separated words are used: "Jane Mary Doe" gives
						// first name "Jane" and last name "Mary (Archived)", and a lone "Jane"
						// gives last name " (Archived)".
						String[] oname = addedName.split(" ");
						Employee employee = new Employee();
						employee.setFirst_name(oname[0]);
						employee.setLast_name((oname.length > 1 ? oname[1] : "") + " (Archived)");
						employee.setUser_id(userId);
						customerList.add(employee);
					}
				}
			}
			// Resulting order is the Unassigned row, then the archived preparer, then the
			// remaining employees.
			customerList.addAll(ConstantData.employeesList);
			employeeAdapter(customerList);
		} else {
			// The fetch's success callback stores the list and calls setData again, which then
			// takes the branch above.
			getEmployeeList();
		}

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True once the visible rows reach the end, e.g. first 5, 5 visible, 10 total;
				// isApiCall is raised the first time and later calls change nothing.
				if (visibleItemCount == (totalItemCount - firstVisibleItem)) {
					if (!isApiCall) {
						isApiCall = true;

					}

				}
			}
		});

	}

	/**
	 * Sends the "get_directories" request with fixed filter values and the logged-in user's
	 * company and user ids, under a progress dialog that both callbacks stop.
	 */
	public void getEmployeeList() {
		startprogressdialog();
		ArrayList<String> arraylist = new ArrayList<String>();
		arraylist.add("2");
		ArrayList<JsonObject> arraylist1 = new ArrayList<JsonObject>();
		JsonObject data = new JsonObject();
		data.addProperty("group", "");
		data.addProperty("service", "");
		data.addProperty("status", "0");
		arraylist1.add(data);

		Call<EmployeeData> call = mAPIService.getAlldirectories("get_directories", arraylist, arraylist1, ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id());
		call.enqueue(new Callback<EmployeeData>() {

			@Override
			public void onResponse(Call<EmployeeData> call, Response<EmployeeData> response) {
				stopprogressdialog();
				if (response.isSuccessful()) {
					// Only success "1" stores the data; any other body or an unsuccessful HTTP
					// status stores nothing and shows no message.
					if (response.body().getSuccess().equalsIgnoreCase("1")) {
						ConstantData.employeesList = response.body().getData();
						setData();
					}
				}
			}

			@Override
			public void onFailure(Call<EmployeeData> call, Throwable t) {
				stopprogressdialog();
				ConstantData.ErrorMessage(EmplyeeAddDialog.this, t);
			}
		});
	}

	/**
	 * For the two meeting screens the choice is written straight into the open screen through its
	 * static finalContax; every screen then gets result code 10, the keyboard is hidden and this
	 * screen closes.
	 */
	public void clickData(Employee employeesData) {
		if (whichScreen.equalsIgnoreCase("safety_meetting")) {
			((NewAddGroupSaftyMettingActivity) NewAddGroupSaftyMettingActivity.finalContax).selectedMeetingLeader = employeesData;
		} else if (whichScreen.equalsIgnoreCase("safety_meetting_indivisual")) {
			((NewIndividualDorneVioActivity) NewIndividualDorneVioActivity.finalContax).selectedMeetingLeader = employeesData;
		}
		setResult(10);
		hideSoftKeyboard();
		finish();
	}

	public void initView() {
		okbutton = (TextView) findViewById(R.id.SaveBtn);
		cancelbutton = (TextView) findViewById(R.id.cancel);
		txtDataNotFound = (TextView) findViewById(R.id.txtDataNotFound);
		textTitle = (TextView) findViewById(R.id.textTitle);
		cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
		listView = (ListView) findViewById(R.id.contactList);
		okbutton.setVisibility(View.GONE);
		// Any other screen value keeps the title from the layout.
		if (whichScreen.equalsIgnoreCase("vehiclelog") || whichScreen.equalsIgnoreCase("serviceTicket") || whichScreen.equalsIgnoreCase("purcheseOrder") || whichScreen.equalsIgnoreCase("safety_meetting_indivisual")) {
			textTitle.setText("Select Employee");
		} else if (whichScreen.equalsIgnoreCase("safety_meetting")) {
			textTitle.setText("Select Meeting Leader");
		} else if (whichScreen.equalsIgnoreCase("leadActivity")) {
			textTitle.setText("Select Assigned To");
		} else if (whichScreen.equalsIgnoreCase("lead")) {
			textTitle.setText("Select Assigned To");
		}

		// Clearing the text fires the watcher below, which hides this button and shows the full
		// list again.
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				editSearch.setText("");

			}
		});
		editSearch = (EditText) findViewById(R.id.editSearch);

		okbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		cancelbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		editSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The query is trimmed, so whitespace alone counts as empty.
				if (!editSearch.getText().toString().trim().equalsIgnoreCase("")) {
					cancelBtn.setVisibility(View.VISIBLE);
					searchResult(editSearch.getText().toString().trim());
				} else {
					cancelBtn.setVisibility(View.INVISIBLE);
					employeeAdapter(customerList);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * The parameter shadows the field. A new adapter is built on each call, and a null or empty
	 * list hides the ListView and shows the not-found text.
	 */
	public void employeeAdapter(ArrayList<Employee> customerList) {
		if (customerList != null && !customerList.isEmpty()) {
			txtDataNotFound.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			customerAdapter = new EmployeeDialogAdapter(EmplyeeAddDialog.this, customerList);
			listView.setAdapter(customerAdapter);
		} else {
			txtDataNotFound.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Case-insensitive substring search over first name, last name and company of the full list;
	 * e.g. "an" matches first name "Dan" or last name "Brand". Matches go to a local list, so the
	 * field stays whole.
	 */
	public void searchResult(String string) {
		string = string.toLowerCase();
		String fName = "";
		String lName = "";
		String company = "";
		ArrayList<Employee> customerList = new ArrayList<Employee>();

		if (this.customerList != null) {
			for (int i = 0; i < this.customerList.size(); i++) {

				Employee mEmployeesData = this.customerList.get(i);
				fName = mEmployeesData.getFirst_name().trim();
				lName = mEmployeesData.getLast_name().trim();
				// A null company throws here, and the catch turns it into "" so the row can still
				// match by name.
				try {
					company = mEmployeesData.getCompany().trim();
				} catch (Exception e) {
					e.printStackTrace();
					company = "";
				}
				if (fName.toLowerCase().indexOf(string) != -1 || lName.toLowerCase().indexOf(string) != -1 || company.toLowerCase().indexOf(string) != -1) {

					customerList.add(mEmployeesData);
				}
			}
		}
		employeeAdapter(customerList);
	}

	@Override
	public void onBackPressed() {
		hideSoftKeyboard();
		finish();
	}

	@Override
	public void hideSoftKeyboard() {
		try {
			if (getCurrentFocus() != null) {
				InputMethodManager inputMethodManager = null;
				try {
					inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
