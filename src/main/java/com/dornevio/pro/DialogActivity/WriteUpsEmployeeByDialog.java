/*
 * An Android screen that lets the user pick one employee from a company directory list, narrow it
 * by typed text and hand the choice back to the write-up editor. onCreate reads the preparer id
 * and name from the intent extras and builds the views. It then either uses the shared cached list
 * in ConstantData.employeesAllList or fetches that list through the API before setData fills the
 * list view. setData strips entries whose last name contains "Archived" from the shared cache and
 * may append the preparer as an archived entry. The text watcher and searchResult rebuild the
 * adapter from employeeList, and clickData stores the selection on the editor screen and finishes
 * with result code 10.
 */
package com.dornevio.pro.DialogActivity;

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

import com.google.gson.JsonObject;
import com.dornevio.pro.Adepter.EmployeeWriteUpsDialogAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.EmployeeData;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.NewActivity.NewEmpWriteUpActivity;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WriteUpsEmployeeByDialog extends BaseActivity
{
    ListView listView;
    private APIService mAPIService;

    TextView txtDataNotFound;

    TextView okbutton, cancelbutton;
    User loginUserData;
    TextView textTitle;
    ImageView cancelBtn;
    EditText EditSerch;

    EmployeeWriteUpsDialogAdapter customerAdapter;
    /**
     * Editor screen instance taken from NewEmpWriteUpActivity.finalContax in onCreate; clickData
     * writes the chosen employee into its selectedCustomer field, so that screen must already
     * exist when this one opens.
     */
    NewEmpWriteUpActivity Activity;
    /**
     * Set to true by the scroll listener once the last rows of the list are visible.
     */
    boolean isApiCall;
    /**
     * userId holds the "prepareId" extra and addedName the "addedBy" extra; both stay empty
     * strings if the extras bundle is null.
     */
    String userId = "", addedName = "";
    ArrayList<Employee> SEARCH_EMPLOYEE;
    /**
     * Becomes true in setData when some directory entry's user id matches userId, which suppresses
     * adding the preparer as an archived entry.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_dialog);
        loginUserData = ConstantData.loginUserData.getData().getUser();
        mAPIService = ConstantData.getAPIService();
        Activity = (NewEmpWriteUpActivity) NewEmpWriteUpActivity.finalContax;
        Bundle bundle = getIntent().getExtras();

        // Each extra is read in its own try, so a null bundle leaves both fields at "" instead of
        // stopping onCreate.
        try {
            userId = bundle.getString("prepareId");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            addedName = bundle.getString("addedBy");
        }catch (Exception e){
            e.printStackTrace();
        }

        initView();


        // Reuses the app-wide cached directory when it has entries; otherwise fetches it, and
        // setData then runs only after a successful response.
        if (ConstantData.employeesAllList!=null && !ConstantData.employeesAllList.isEmpty()){
            setData();
        }else {
            getEmployeeList();
        }
    }

    int searchIndex = 0;
    ArrayList<Employee> employeeList = new ArrayList<>();

    public void getEmployeeList() {

        startprogressdialog();

        // Requests directory group "2" with one filter object whose group and service are blank
        // and status is "0", scoped to the logged-in user's company and user id.
        ArrayList<String> groupId = new ArrayList<>();
        groupId.add("2");

        ArrayList<JsonObject>searchResult=new ArrayList<>();

        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("group", "");
        jsonObject.addProperty("service", "");
        jsonObject.addProperty("status", "0");
        searchResult.add(jsonObject);

        mAPIService.getAlldirectories("get_directories", groupId, searchResult,ConstantData.loginUserData.getData().getUser().getCompany_id(),ConstantData.loginUserData.getData().getUser().getUser_id()).enqueue(new Callback<EmployeeData>() {
            @Override
            public void onResponse(Call<EmployeeData> call, Response<EmployeeData> response) {
                stopprogressdialog();

                // Only an HTTP success whose body flag equals "1" (case-insensitive) stores and
                // shows the list; any other response just closes the progress dialog and fills
                // nothing.
                if (response.isSuccessful() && response.body().getSuccess().equalsIgnoreCase("1")) {

                    // Caching here lets the next open of this screen skip the request via the
                    // check in onCreate.
                    ConstantData.employeesAllList = response.body().getData();
                    setData();
                }
            }

            @Override
            public void onFailure(Call<EmployeeData> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(WriteUpsEmployeeByDialog.this,t);
            }
        });

    }

    public void setData (){
        // Removes every entry whose last name contains "Archived" from the shared cache. With A,
        // "X Archived", "Y Archived", B, removing index 1 shifts "Y Archived" into slot 1, and i--
        // makes the loop check that slot again.
        for (int i=0;i<ConstantData.employeesAllList.size();i++){
            if (ConstantData.employeesAllList.get(i).getLast_name().contains("Archived")){
                ConstantData.employeesAllList.remove(i);
                i--;
            }
        }

        for (int i=0;i<ConstantData.employeesAllList.size();i++){
            if (ConstantData.employeesAllList.get(i).getUser_id().equalsIgnoreCase(userId)){
                flag=true;
            }
        }

        // employeeList refers to the shared cache rather than a copy, so the archived preparer
        // added below also lands in ConstantData.employeesAllList; the filter above strips it
        // again on the next setData.
        employeeList = ConstantData.employeesAllList;

        // The preparer is no longer in the directory: add them back as an archived entry
        try {
            if (!flag && addedName!=null){
                // addedName is split on single spaces: "Ana Lee" gives first name "Ana" and last
                // name "Lee (Archived)". A one-word name throws on name[1], which the catch
                // swallows, so no entry is added.
                String name[] = addedName.split(" ");
                Employee employee = new Employee();
                employee.setFirst_name(name[0]);
                employee.setLast_name(name[1]+" (Archived)");
                employee.setUser_id(userId);
                employeeList.add(employee);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        employeeAdapter(employeeList);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }
            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,int visibleItemCount,int totalItemCount) {
                // True once the visible rows reach the end, e.g. first visible 20, 10 visible, 30
                // total; only the isApiCall flag is set.
                if (visibleItemCount == totalItemCount - firstVisibleItem) {
                    if (!isApiCall) {
                        isApiCall = true;
                    }
                }
            }
        });

    }

    /**
     * Hands the chosen employee to the editor screen, returns result code 10, hides the keyboard
     * and closes.
     */
    public void clickData(Employee employee){
        Activity.selectedCustomer = employee;
        setResult(10);
        hideSoftKeyboard();
        finish();
    }

    public void initView(){
        okbutton = (TextView) findViewById(R.id.SaveBtn);
        cancelbutton = (TextView) findViewById(R.id.cancel);
        txtDataNotFound = (TextView)findViewById(R.id.txtDataNotFound);
        textTitle = (TextView)findViewById(R.id.textTitle);
        cancelBtn = (ImageView)findViewById(R.id.cancelBtn);
        listView = (ListView)findViewById(R.id.contactList);

        okbutton.setVisibility(View.GONE);

        textTitle.setText("Select Employee");

        // Clearing the search box fires the text watcher's blank branch, which restores the full
        // employeeList.
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                EditSerch.setText("");
            }
        });

        EditSerch = (EditText)findViewById(R.id.editSearch);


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

        EditSerch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-blank trimmed text filters the list and shows the clear icon; blank text
                // hides the icon and shows the full list again.
                if (!EditSerch.getText().toString().trim().equalsIgnoreCase("")){
                    cancelBtn.setVisibility(View.VISIBLE);
                    searchResult(EditSerch.getText().toString().trim());
                }else {
                    cancelBtn.setVisibility(View.INVISIBLE);
                    employeeAdapter(employeeList);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Builds a fresh adapter on each call; a null or empty list shows the not-found text in place
     * of the list.
     */
    public void employeeAdapter(ArrayList<Employee> employeeArrayList) {
        if (employeeArrayList != null && !employeeArrayList.isEmpty()) {
            txtDataNotFound.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            customerAdapter = new EmployeeWriteUpsDialogAdapter(WriteUpsEmployeeByDialog.this, employeeArrayList);
            listView.setAdapter(customerAdapter);
        } else {
            txtDataNotFound.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
    public void searchResult(String mysearch){
        // Case-insensitive substring match on first name, last name and company, so "lee" matches
        // "Lee (Archived)". A company that fails to read leaves map_name empty, and with a
        // non-empty search that field does not match.
        String search = mysearch.toLowerCase();
        ArrayList<Employee> searchList = new ArrayList<>();
        if (employeeList != null) {
            for (int i = 0; i < employeeList.size(); i++) {
                Employee employee = employeeList.get(i);

                String name = employee.getFirst_name().trim();
                String designation = employee.getLast_name().trim();
                String map_name = "";
                try {
                    map_name = employee.getCompany().trim();
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (name.toLowerCase().indexOf(search) != -1 || designation.toLowerCase().indexOf(search) != -1 || map_name.toLowerCase().indexOf(search)!=-1){
                    searchList.add(employee);
                }
            }
        }
        // An empty result still goes through employeeAdapter, which switches to the not-found
        // text.
        employeeAdapter(searchList);
    }


    @Override
    public void onBackPressed()
    {
        hideSoftKeyboard();
        finish();
    }

    @Override
    public void hideSoftKeyboard() {
        try {
            // Skips hiding when no view has focus, since the window token comes from the focused
            // view.
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = null;
                try {
                    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
