/*
 * Lets the user write an email that asks the server to build and send a PDF of one record.
 * onCreate takes the contacts chosen on the previous screen from ConstantData.seletedHashMap,
 * parses the stored login JSON and reads the intent extras. It then calls initView to build the
 * form and employeSelected to fill the recipient list. seletedHashMap, keyed by user id, is the
 * state that the add-address and send buttons both read and change, and emailList mirrors it for
 * the list adapter. Pressing send gathers addresses, may warn about contacts without one, and
 * hands them to sendMail, which picks the server operation from whichScreen and posts it through
 * Retrofit.
 */
package com.dornevio.pro.DialogActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornevio.pro.Adepter.DirectoryMultiSelectAdapter_email;
import com.dornevio.pro.Adepter.ImageSliderSendEmailAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.ResponseDataEmailPdf;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEmail extends BaseActivity {
    TextView okbutton, cancelbutton;
    private APIService mAPIService;
    /**
     * Recipients keyed by user id. Typed addresses are keyed by the address text, so the same key
     * type covers directory contacts and free addresses.
     */
    public HashMap<String, Employee> seletedHashMap = new HashMap<>();
    ListView contactListview;
    DirectoryMultiSelectAdapter_email adapter;
    boolean isUpdate = false;
    NestedScrollView scrolview;
    int targetScrollY;
    /**
     * Rows shown in contactListview. employeSelected rebuilds it from the map, and the add-address
     * button appends to it only when the key is new.
     */
    ArrayList<Employee> emailList = new ArrayList<>();
    EditText editDescription, editEmail, editSubject;
    /**
     * Filled from the intent extras "screen", "api", "subject", "id", "punch_id" and
     * "assigned_to". whichScreen chooses the request built in sendMail and whether the attachment
     * strip is visible.
     */
    String whichScreen="", api = "", subject = "", id = "", punch_id = "", assigned_to = "";
    CheckBox checkcc;
    TextView txtName, txtCompany, txtPhone, txtEmail, addEmail;
    RecyclerView recycleListView;
    ImageSliderSendEmailAdapter horizontalListAdapter;
    /**
     * Sent as item_counter_index, and only for the "punchlist" screen.
     */
    int index = 0;
    User loginUserData;
    /**
     * When true on the "invoice" screen, the request also carries payment_history=1.
     */
    boolean invoicePayment = false;
    /**
     * Attachments for the "filephoto" screen. Their ids become the "files" field of the request.
     */
    ArrayList<ImageSelect> imageSelectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_email);
        context = this;
        try {
            loginUserData = ConstantData.loginUserData.getData().getUser();

        } catch (Exception e) {
            e.printStackTrace();
        }
        mAPIService = ConstantData.getAPIService();

        // Takes over the previous screen's selection, then gives ConstantData a new empty map, so
        // the shared field starts empty while this activity keeps the chosen contacts.
        if (ConstantData.seletedHashMap != null) {
            seletedHashMap = ConstantData.seletedHashMap;
        }
        ConstantData.seletedHashMap = new HashMap<>();
        ConstantData.getData(this);
        Gson gson = new Gson();
        try {
            // Parses ConstantData.LOGIN_PREF_DATA.data with Gson. If parsing throws, the exception
            // is only logged and the earlier ConstantData.loginUserData is kept for the next line.
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        loginUserData = ConstantData.loginUserData.getData().getUser();
        // Each extra is read in its own try block, so one failing read does not skip the rest.
        // Absent int and boolean extras give 0 and false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                whichScreen = bundle.getString("screen");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                api = bundle.getString("api");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                subject = bundle.getString("subject");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                id = bundle.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                punch_id = bundle.getString("punch_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                assigned_to = bundle.getString("assigned_to");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                index = bundle.getInt("index");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                invoicePayment = bundle.getBoolean("invoicePayment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // initView must run first because employeSelected uses contactListview, which initView
        // looks up.
        initView();
        employeSelected();

    }

    /**
     * Rebuilds emailList from the map values, so rows follow HashMap iteration order, not the
     * order of selection. It then attaches a new adapter, calls setListViewHeightBasedOnChildren
     * for the list inside the scroll view, and schedules the scroll to the bottom of the form.
     */
    public void employeSelected() {
        emailList = new ArrayList<Employee>();
        Iterator myVeryOwnIterator = seletedHashMap.keySet().iterator();
        while (myVeryOwnIterator.hasNext()) {
            String key = (String) myVeryOwnIterator.next();
            Employee value = (Employee) seletedHashMap.get(key);
            emailList.add(value);
        }
        adapter = new DirectoryMultiSelectAdapter_email(AddEmail.this, emailList);
        contactListview.setAdapter(adapter);
        setListViewHeightBasedOnChildren(contactListview);
        scrollAnimation();


    }

    public void initView() {
        okbutton = (TextView) findViewById(R.id.SaveBtn);
        cancelbutton = (TextView) findViewById(R.id.cancel);
        contactListview = (ListView) findViewById(R.id.contactListview);
        scrolview = (NestedScrollView) findViewById(R.id.scrolview);
        editDescription = (EditText) findViewById(R.id.editDescription);
        editSubject = (EditText) findViewById(R.id.editSubject);
        // Default body: two blank lines, then name, company, phone and email each on its own line,
        // then four newlines. It is used only when the signature is empty after trimming;
        // otherwise the body is two newlines followed by the signature. The leading newlines leave
        // room to type above.
        String msg = "\n\n" + loginUserData.getFirst_name() + " " + loginUserData.getLast_name() + "\n" + loginUserData.getCompany_name() + "\n" + loginUserData.getPhone() + "\n" + loginUserData.getEmail() + "\n\n\n\n";
        if (loginUserData.getEmail_signature().trim().equalsIgnoreCase("")) {
            editDescription.setText(msg);

        } else {
            editDescription.setText("\n\n" + loginUserData.getEmail_signature());
        }
        editEmail = (EditText) findViewById(R.id.editEmail);
        checkcc = (CheckBox) findViewById(R.id.checkcc);
        addEmail = (TextView) findViewById(R.id.addEmail);
        addEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rejects text that is empty after trimming or that ConstantData.isEmailValid
                // refuses. The check receives the untrimmed text, and that same untrimmed text is
                // stored below.
                if (editEmail.getText().toString().trim().equalsIgnoreCase("") || !ConstantData.isEmailValid(editEmail.getText().toString())) {
                    AlartMsg("Please enter valid Email");
                } else {
                    Employee employee = new Employee();
                    employee.setFirst_name(editEmail.getText().toString());
                    employee.setLast_name("");
                    employee.setEmailCotact(true);
                    employee.setEmail(editEmail.getText().toString());
                    // A typed address uses the address itself as its user id. Entering the same
                    // address twice overwrites its map entry and adds no second row to
                    // emailList.
                    employee.setUser_id(editEmail.getText().toString());
                    if (!seletedHashMap.containsKey(employee.getUser_id())) {
                        emailList.add(employee);
                    }
                    seletedHashMap.put(employee.getUser_id(), employee);
                    editEmail.setText("");
                    // Passes the updated list to the existing adapter and resizes the list again
                    // for the new row count.
                    adapter.refresAdapter(emailList);
                    setListViewHeightBasedOnChildren(contactListview);
                }
            }
        });

        txtName = (TextView) findViewById(R.id.txtName);
        txtCompany = (TextView) findViewById(R.id.txtCompany);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtEmail = (TextView) findViewById(R.id.txtEmail);

        // Horizontal strip of attachments. Nested scrolling is off so the outer NestedScrollView
        // does the scrolling.
        recycleListView = (RecyclerView) findViewById(R.id.listview);
        recycleListView.setHasFixedSize(true);
        recycleListView.setLayoutManager(new LinearLayoutManager(AddEmail.this, LinearLayoutManager.HORIZONTAL, false));
        recycleListView.setNestedScrollingEnabled(false);
        if (ConstantData.imageSelectArraySendEmail != null) {
            imageSelectList = ConstantData.imageSelectArraySendEmail;
        }
        horizontalListAdapter = new ImageSliderSendEmailAdapter(this, imageSelectList);
        recycleListView.setHasFixedSize(true);
        recycleListView.setLayoutManager(new LinearLayoutManager(AddEmail.this, LinearLayoutManager.HORIZONTAL, false));
        recycleListView.setAdapter(horizontalListAdapter);
        recycleListView.setNestedScrollingEnabled(false);

        editSubject.setText(subject);
        // The strip is shown only for "filephoto", the only screen whose request sends file ids.
        if(whichScreen.equalsIgnoreCase("filephoto")){
            recycleListView.setVisibility(View.VISIBLE);
        }else{
            recycleListView.setVisibility(View.GONE);
        }
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Collects recipient addresses from the map and skips the empty key. Contacts with
                // an empty email are left out of emailist, and their names are gathered so the
                // user can be warned about them.
                final ArrayList<String> emailist = new ArrayList<>();
                List<String> namearray = new ArrayList<>();
                Iterator myVeryOwnIterator = seletedHashMap.keySet().iterator();
                while (myVeryOwnIterator.hasNext()) {
                    String key = (String) myVeryOwnIterator.next();
                    if (!key.equalsIgnoreCase("")) {
                        Employee value = (Employee) seletedHashMap.get(key);
                        if (value.getEmail().equalsIgnoreCase("")) {
                            namearray.add(value.getDisplay_name());
                        } else {
                            emailist.add(value.getEmail());
                        }
                    }
                }
                // A list made only of contacts without email leaves emailist empty, so this
                // message is shown in that case.
                if (emailist.size() == 0) {
                    AlartMsg("Please add or select contact");
                } else {
                    // If some contacts lack an email, a dialog names them, joined with ", " (for
                    // example "Ann, Bo"). OK sends to the addresses that remain; Cancel closes the
                    // dialog and sends nothing.
                    if (namearray.size() > 0) {
                        String concatenateName = TextUtils.join(", ", namearray);
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(AddEmail.this);
                        builder1.setMessage("Receipt(s) " + concatenateName + " does not have an email associated with their account.  Go back to their Directory listing to add it or click OK to send the message anyway to the remaining recipients.");
                        builder1.setNegativeButton("Cancel", null);

                        builder1.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendMail(emailist);


                                    }
                                });
                        builder1.show();

                    } else {
                        sendMail(emailist);
                    }

                }

            }
        });
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    /**
     * A subject that is blank after trimming shows a toast and returns before the progress dialog
     * starts, so nothing needs stopping. Otherwise it builds the form map and sends it together
     * with the address list.
     */
    public void sendMail(ArrayList<String> emailist) {
        if(editSubject.getText().toString().trim().equalsIgnoreCase("")){
            Toast.makeText(AddEmail.this,"Please enter subject.",Toast.LENGTH_SHORT).show();
            return;
        }

        startprogressdialog();
        HashMap<String, String> obj1 = new HashMap<>();
        // Each screen value, matched without regard to case, sets "op" and the id key for that
        // record type. For example, "daily_log" gives op=pdf_daily_log and log_id=id.
        if (whichScreen.equalsIgnoreCase("estimate")) {

            obj1.put("op", "pdf_estimate_customer");
            obj1.put("estimate_id", id);
        } else if (whichScreen.equalsIgnoreCase("estimateLump")) {
            obj1.put("op", "pdf_estimate_customer_lump_sum");
            obj1.put("estimate_id", id);
        } else if (whichScreen.equalsIgnoreCase("estimate_int")) {

            obj1.put("op", "pdf_estimate_internal");
            obj1.put("estimate_id", id);
        } else if (whichScreen.equalsIgnoreCase("service_tickets")) {

            obj1.put("op", "pdf_service_ticket");
            obj1.put("service_ticket_id", id);
        } else if (whichScreen.equalsIgnoreCase("purcheseOrder")) {
            obj1.put("op", "pdf_purchase_order");
            obj1.put("purchase_order_id", id);
        } else if (whichScreen.equalsIgnoreCase("workorder")) {
            obj1.put("op", "pdf_work_order_field");
            obj1.put("work_order_id", id);
        } else if (whichScreen.equalsIgnoreCase("workorder_office")) {
            obj1.put("op", "pdf_work_order_office");
            obj1.put("work_order_id", id);
        } else if (whichScreen.equalsIgnoreCase("daily_log")) {
            obj1.put("op", "pdf_daily_log");
            obj1.put("log_id", id);
        } else if (whichScreen.equalsIgnoreCase("changeorder")) {
            obj1.put("op", "pdf_change_order");
            obj1.put("change_order_id", id);
        } else if (whichScreen.equalsIgnoreCase("correspondance1")) {
            obj1.put("op", "pdf_rfi_notice");
            obj1.put("correspondence_id", id);
        } else if (whichScreen.equalsIgnoreCase("punchlist_all")) {
            obj1.put("op", "pdf_punchlist");
            obj1.put("punchlist_id", id);
        } else if (whichScreen.equalsIgnoreCase("correspondance2")) {
            obj1.put("op", "pdf_schedule_notice");
            obj1.put("correspondence_id", id);
        } else if (whichScreen.equalsIgnoreCase("correspondance3")) {
            obj1.put("op", "pdf_compliance_notice");
            obj1.put("correspondence_id", id);
        } else if (whichScreen.equalsIgnoreCase("invoice")) {
            // Invoices take their operation name from the "api" extra instead of a fixed value.
            obj1.put("op", api);
            obj1.put("invoice_id", id);
            if (invoicePayment) {
                obj1.put("payment_history", "1");
            }
        } else if (whichScreen.equalsIgnoreCase("safety_meeting")) {
            obj1.put("op", "pdf_safety_meeting");
            obj1.put("meeting_id", id);
        } else if (whichScreen.equalsIgnoreCase("todo")) {
            obj1.put("op", "pdf_todo");
            obj1.put("todo_id", id);
        } else if (whichScreen.equalsIgnoreCase("Submittals")) {
            obj1.put("op", "pdf_submittal");
            obj1.put("submittal_id", id);
        } else if (whichScreen.equalsIgnoreCase("time_card")) {
            obj1.put("op", "pdf_time_card");
            obj1.put("timecard_id", id);
        } else if (whichScreen.equalsIgnoreCase("payment")) {
            obj1.put("op", "pdf_payment");
            obj1.put("payment_id", id);
        } else if (whichScreen.equalsIgnoreCase("incident")) {
            obj1.put("op", "pdf_incident");
            obj1.put("incident_id", id);
        } else if (whichScreen.equalsIgnoreCase("SubContracts")) {
            obj1.put("op", "pdf_sub_contract");
            obj1.put("sub_contract_id", id);
        } else if (whichScreen.equalsIgnoreCase("employee_writeups")) {
            obj1.put("op", "pdf_employee_writes");
            obj1.put("writeup_id", id);
        } else if (whichScreen.equalsIgnoreCase("inspection")) {
            obj1.put("op", "pdf_inspection");
            obj1.put("inspection_id", id);
        } else if (whichScreen.equalsIgnoreCase("expense")) {
            obj1.put("op", "pdf_expense");
            obj1.put("expense_id", id);
        } else if (whichScreen.equalsIgnoreCase("bills")) {
            obj1.put("op", "pdf_bill");
            obj1.put("bill_id", id);
        } else if (whichScreen.equalsIgnoreCase("form_checklist")) {
            obj1.put("op", "pdf_checklist");
            obj1.put("checklist_id", id);
        } else if (whichScreen.equalsIgnoreCase("note")) {
            obj1.put("op", "pdf_project_note");
            obj1.put("note_id", id);
        } else if (whichScreen.equalsIgnoreCase("invoiceExal")) {
            obj1.put("op", "invoice_AIA");
            obj1.put("invoice_id", id);
        } else if (whichScreen.equalsIgnoreCase("punchlist")) {
            // A punch-list item sends its own id, its index as text (0 becomes "0"), the parent
            // punch_id and assigned_to.
            obj1.put("op", "pdf_punchlist_item");
            obj1.put("item_id", id);
            obj1.put("item_counter_index", index + "");
            obj1.put("punchlist_id", punch_id);
            obj1.put("assigned_to", assigned_to);
        }else if(whichScreen.equalsIgnoreCase("filephoto")){
            // Appends every attachment id followed by a comma, so ids 5 and 8 give "5,8,". With no
            // attachments the field is empty.
            StringBuilder fileIds = new StringBuilder();
            obj1.put("op", "pdf_files");
            try {
                for (int i = 0; i < imageSelectList.size(); i++) {
                    fileIds.append(imageSelectList.get(i).getId() + ",");
                }
                obj1.put("files", fileIds.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Any other screen value is sent as the operation name itself, with the id under
            // estimate_id.
            obj1.put("op", whichScreen);
            obj1.put("estimate_id", id);

        }
        // Fields added to every request after the branch. send_me_copy is "1" when the checkbox is
        // ticked and "0" otherwise.
        obj1.put("action", "send");
        obj1.put("company_id", loginUserData.getCompany_id());
        obj1.put("custom_msg", editDescription.getText().toString());
        obj1.put("user_id", loginUserData.getUser_id());
        obj1.put("custom_subject", editSubject.getText().toString());
        if (checkcc.isChecked()) {
            obj1.put("send_me_copy", "1");
        } else {
            obj1.put("send_me_copy", "0");
        }


        // A body whose success is "1" clears the shared attachment list so it is not reused, shows
        // a toast, returns result code 10 and closes. Any other success value shows the server's
        // message and keeps the form open.
        mAPIService.pdf_customer_estimate(obj1, emailist).enqueue(new Callback<ResponseDataEmailPdf>() {
            @Override
            public void onResponse(Call<ResponseDataEmailPdf> call, Response<ResponseDataEmailPdf> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {

                    if (response.body().getSuccess().equalsIgnoreCase(("1"))) {
                        ConstantData.imageSelectArraySendEmail = null;
                        Toast.makeText(AddEmail.this, "Email sent", Toast.LENGTH_SHORT).show();
                        setResult(10);
                        finish();
                    } else {
                        ConstantData.alertMessage(AddEmail.this, response.body().getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseDataEmailPdf> call, Throwable t) {
                // On a network failure the progress dialog is dismissed, the error is shown and
                // the form stays open for another try.
                stopprogressdialog();
                ConstantData.ErrorMessage(AddEmail.this, t);

            }
        });

    }

    /**
     * Posts the scroll 500 ms later, giving the newly sized list time to lay out before
     * NestedScrollView jumps to the bottom.
     */
    public void scrollAnimation() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrolview.fullScroll(View.FOCUS_DOWN);

            }
        }, 500);
    }

    /**
     * Closes without setting a result, after hiding the keyboard.
     */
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
                    inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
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
