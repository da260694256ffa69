/*
 * Creates a new employee write-up, or loads an existing one by id so it can be viewed and then
 * edited. The form collects the employee, date, discipline type, occurrence, witnesses, incident,
 * notes, signature and attachments, and sends them to the backend through Retrofit. In edit mode
 * the record opens read-only, and the first Save press only unlocks the fields; the second press
 * saves. Saving first uploads any attachments not yet uploaded to S3 on worker threads and counts
 * finished uploads; only when the count reaches the expected total does it send the add or update
 * request. Picker screens pass their choices back through static fields in ConstantData, which
 * onActivityResult reads by request code.
 */
package com.dornevio.pro.NewActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevio.pro.Activity.PDFViewActivty;
import com.dornevio.pro.Adepter.ImageSliderEmpWritUpAdapter;
import com.dornevio.pro.Adepter.StatusDialogAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.EmailPdfDirectory;
import com.dornevio.pro.DialogActivity.FileAndPhotoActivity;
import com.dornevio.pro.DialogActivity.IncidentListDialog;
import com.dornevio.pro.DialogActivity.SampleSignature;
import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.DialogActivity.WriteUpsEmployeeByDialog;
import com.dornevio.pro.Model.AWS_FileData;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.EmployeeData;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.IncidentsData;
import com.dornevio.pro.Model.IncidentsResponce;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.ProjectTypeResponce;
import com.dornevio.pro.Model.ResponseData;
import com.dornevio.pro.Model.Types;
import com.dornevio.pro.Model.WriteUpsUpdateResponce;
import com.dornevio.pro.Model.WritesUpsData;
import com.dornevio.pro.Model.writeUpsDetailsResponse;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.dornevio.pro.Utility.ProgressDlg;
import com.safetymeetingpro.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the click listener itself, so one onClick switch serves every tappable view that
 * findViews registers.
 */
public class NewEmpWriteUpActivity extends BaseActivity implements View.OnClickListener{
    private TextView cancel, textTitle, saveBtn, viewPdfBtn, emailpdfbtn;
    private TextView txtEmployee, txtDate,editLastEdited,txtGeneratedBy,txtDisciplineType,
            txtOccurrence, txtWitnesses, txtIncident,noAccessMsg;
    private DatePickerDialog startDatePickerDialog;
    /**
     * Never assigned in this class; it is read when request 100 returns with result 10 and when
     * saving. A new write-up cannot be saved while it is null, but an edit falls back to the
     * stored employee id.
     */
    public Employee selectedCustomer;
    /**
     * Assigned by setIncidentId from the cached incident list and read when request 101 returns;
     * null means no incident id is sent on add, and the stored one is kept on edit.
     */
    public IncidentsData selectedIncident;
    private EditText txtnote;
    private Spinner spinnerDisciplineType,spinnerOccurrence;
    /**
     * Set true when an upload batch starts and cleared by the UI callback that sees the last
     * upload finish, so the save request runs at most once per batch.
     */
    boolean uploadeAndSave = false;
    /**
     * Written from upload threads whenever an upload throws, and read once all uploads have
     * finished to choose between a retry alert and the save request.
     */
    boolean uploadFailed = false;
    /**
     * True when the screen was opened for an existing record, and also after a successful save. It
     * selects the update request over the add request and the read-only layout.
     */
    public boolean isEdit =false;
    boolean isDirectory =false;
    /**
     * Set after a successful add or update so that leaving the screen reports result 10 to the
     * caller.
     */
    boolean isApiCall =false;
    /**
     * False while the form is read-only. In edit mode the first Save press sets it and unlocks the
     * fields, so the next press actually saves.
     */
    public boolean canSave =false;
    /**
     * Keyed by user id, so each witness appears once. The same map object is handed to the
     * directory picker through ConstantData.seletedHashMap and replaced by the picker's map when
     * it returns.
     */
    public HashMap<String, Employee> witnessHashMap = new HashMap<String, Employee>();
    /**
     * Attachments uploaded in the current batch. It is sent as JSON with the save request and
     * cleared after a successful save so they are not sent twice; upload threads add to it while
     * holding the activity's lock.
     */
    public ArrayList<ImageSelect> imageUploadList =new ArrayList<>();
    /**
     * Filled by witnessSelected and updateView as comma-and-space separated strings of witness ids
     * and names.
     */
    String PeopleNotifyId = "" ,dir_peopleNotify="",peoplenotifyName="";
    /**
     * Checked before opening the file picker (request code 71) or the signature screen (request
     * code 72).
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    };
    /**
     * Full attachment list, including items flagged as deleted. Deleted items are skipped when
     * displaying, counting and uploading.
     */
    public ArrayList<ImageSelect> imageSelectArrayList = new ArrayList<ImageSelect>();
    private LinearLayout layoutFile,pdfLaout;
    private TextView addImageBtn;
    ImageSliderEmpWritUpAdapter horizontalListAdapter;
    private RecyclerView recycleListView;
    String imageUrl = "";
    boolean isthumb = false;
    private LinearLayout layoutSignature;
    RelativeLayout signatureViewLaout;
    private SignaturePad signaturePad;
    private TextView signaturePadDescription,addsignature;
    String filePath = "";
    /**
     * Signature URL sent as the "signature" field. It comes from the loaded record or from the
     * signature screen's result.
     */
    String singnatureUrl = "";
    /**
     * Write-up id from the launching intent; used only to fetch the record in edit mode.
     */
    String id="";
    /**
     * Current server copy of the record. It is null in new mode until the first save, so the click
     * paths that read it either sit inside try blocks or are only reachable once it is set.
     */
    WritesUpsData employeeData;
    /**
     * Number of upload threads the batch expects: one per plain file and two per image (a thumb
     * and a large copy).
     */
    int totalUploadSize=0;
    ArrayList<WritesUpsData.Attendees_details> employeeDataDetail;
    /**
     * type_id of the type whose key is "writeup_discipline_key", passed to get_custom_data to
     * fetch custom discipline entries.
     */
    String writeUp_DisciplineId="";
    /**
     * Index 0 of both lists is a placeholder prompt added in setDataSpiner, so a spinner position
     * equals the list index and position 0 means nothing is chosen.
     */
    ArrayList<Types> writeupOccurrenceList = new ArrayList<>();
    ArrayList<Types> writeupDisciplineList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_emp_writeup_activity);
        finalContax = this;
        // Each extra is read in its own try block. If the bundle is null, each call throws and is
        // caught, and the field keeps its default (false or empty).
        Bundle extras = getIntent().getExtras();
        try {
            isEdit = extras.getBoolean("isEdit");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            id = extras.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isDirectory = extras.getBoolean("isDirectory");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Permission record for the write-ups module; its can_write and has_company_access flags
        // drive the Save button and the no-access notice.
        menuModule = getModule(ConstantData.employee_writeups);
        findViews();
        // Runs after findViews and has the final say on Save visibility: any can_write value other
        // than "1" hides it, in either mode.
        if(menuModule.getCan_write().equalsIgnoreCase("1")) {
            saveBtn.setVisibility(View.VISIBLE);
        }else {
            saveBtn.setVisibility(View.GONE);
        }
    }
    private void findViews() {
        cancel = (TextView) findViewById(R.id.cancel);
        textTitle = (TextView) findViewById(R.id.textTitle);
        saveBtn = (TextView) findViewById(R.id.SaveBtn);
        viewPdfBtn = (TextView) findViewById(R.id.viewPdfBtn);
        emailpdfbtn = (TextView) findViewById(R.id.emailpdfbtn);
        txtEmployee = (TextView) findViewById(R.id.txtEmployee);
        txtDate = (TextView) findViewById(R.id.txtDate);
        editLastEdited = (TextView) findViewById(R.id.editLastEdited);
        txtGeneratedBy = (TextView) findViewById(R.id.txtGeneratedBy);
        spinnerDisciplineType = (Spinner) findViewById(R.id.spinnerDisciplineType);
        txtDisciplineType = (TextView) findViewById(R.id.txtDisciplineType);
        spinnerOccurrence = (Spinner) findViewById(R.id.spinnerOccurrence);
        txtOccurrence = (TextView) findViewById(R.id.txtOccurrence);
        txtWitnesses = (TextView) findViewById(R.id.txtWitnesses);
        txtnote = (EditText) findViewById(R.id.txtnote);
        txtIncident = (TextView) findViewById(R.id.txtIncident);
        noAccessMsg = (TextView) findViewById(R.id.noAccessMsg);

        layoutFile = (LinearLayout) findViewById(R.id.layoutFile);
        pdfLaout = (LinearLayout) findViewById(R.id.pdfLaout);
        addImageBtn = (TextView) findViewById(R.id.addImageBtn);
        recycleListView = (RecyclerView) findViewById(R.id.listview);

        layoutSignature = (LinearLayout) findViewById(R.id.layoutSignature);
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        signaturePadDescription = findViewById(R.id.signature_pad_description);
        addsignature = (TextView) findViewById(R.id.addsignature);
        signatureViewLaout = (RelativeLayout) findViewById(R.id.signatureViewLaout);
        // Default date from the base class's calendar; new mode overwrites it below with today,
        // and edit mode with the stored write-up date.
        txtDate.setText(dateFormatter.format(newDate.getTime()));

        saveBtn.setOnClickListener(this);
        cancel.setOnClickListener(this);
        txtEmployee.setOnClickListener(this);
        txtDate.setOnClickListener(this);
        txtWitnesses.setOnClickListener(this);
        txtIncident.setOnClickListener(this);
        addImageBtn.setOnClickListener(this);
        addsignature.setOnClickListener(this);
        txtDisciplineType.setOnClickListener(this);
        txtOccurrence.setOnClickListener(this);
        viewPdfBtn.setOnClickListener(this);
        emailpdfbtn.setOnClickListener(this);

        // Edit mode: the Save button reads "Edit" until pressed, and the fields are filled
        // asynchronously once get_employee_writeup_detail returns.
        if (isEdit) {

            saveBtn.setText("Edit");
            cancel.setText("Back");
            try {
                // Users without write access see a notice instead of the Save button; the
                // company-access flag picks the long or the short message from the login data.
                if(menuModule.getCan_write().equalsIgnoreCase("0")) {
                    if(menuModule.getHas_company_access().equalsIgnoreCase("0")) {
                        noAccessMsg.setText(ConstantData.loginUserData.getLong_message());
                    }else {
                        noAccessMsg.setText(ConstantData.loginUserData.getShort_message());
                    }
                    saveBtn.setVisibility(View.GONE);
                    noAccessMsg.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            textTitle.setText("Employee Write Up");
            get_employee_writeup_detail(id);
        } else {
            // New mode starts editable, so the first Save press submits directly instead of
            // toggling.
            canSave =true;
            pdfLaout.setVisibility(View.GONE);
            Calendar c = Calendar.getInstance();
            // Sets the calendar to its own year, month and day, which leaves it at the current
            // moment, so the date shown is today.
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            txtDate.setText(dateFormatter.format(c.getTime()));
            Employee employee=new Employee();
            employee.setFirst_name(loginUserData.getFirst_name());
            employee.setLast_name(loginUserData.getLast_name());
            employee.setCompany_id(loginUserData.getCompany_id());
            employee.setUser_id(loginUserData.getUser_id());
            // The creation line uses the server date pattern for the date and a 12-hour clock for
            // the time, for example "02:05 PM".
            SimpleDateFormat dateFormat = new SimpleDateFormat(serverDateFormate);
            String date_string = dateFormat.format(Calendar.getInstance().getTime());
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("hh:mm a");
            String formattedDate = dateFormat1.format(Calendar.getInstance().getTime());
            try {
                txtGeneratedBy.setText("Created by "+loginUserData.getFirst_name()+" "+loginUserData.getLast_name()+" on "+date_string+" at "+formattedDate);
            } catch (Exception e) {
                e.printStackTrace();
            }


            addsignature.setVisibility(View.VISIBLE);
            addImageBtn.setVisibility(View.VISIBLE);
            // Starts the custom-data fetch; the spinners get their adapters only when that
            // response arrives.
            setSpinnerValues();
            showArrow();
        }
        // The spinners are hidden behind text views: tapping the text calls performClick on the
        // spinner, and this listener copies the chosen name back, or clears the text for the
        // placeholder at position 0.
        spinnerOccurrence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    txtOccurrence.setText("" + writeupOccurrenceList.get(position).getName());
                } else {
                    txtOccurrence.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerDisciplineType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    txtDisciplineType.setText("" + writeupDisciplineList.get(position).getName());
                } else {
                    txtDisciplineType.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The employee directory is cached process-wide, so it is fetched only when no earlier
        // screen has filled the cache.
        if(ConstantData.employeesAllList==null) {
            getEmployeeList();
        }
        // Built after the date text is set, so the picker opens on the date already shown.
        setStartDateTimeField();
    }
    /**
     * Builds the date picker seeded from txtDate, parsed with serverDateFormate, or from today
     * when the text is empty. It is called again at the end of updateView so the picker matches
     * the loaded date.
     */
    private void setStartDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        if (!checkIsEmpty(txtDate)) {
            newCalendar.setTimeInMillis(ConstantData.getDateToMillis(serverDateFormate, getText(txtDate)));
        }
        startDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based, as Calendar.set expects, so March arrives as 2
                // and is passed straight through before dateFormatter formats it.
                newDate.set(year, monthOfYear, dayOfMonth);
                txtDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Runs after a successful add or update: it flags that the caller must refresh and redraws the
     * form read-only from the new employeeData.
     */
    public void AddResponseOnLocalData() {
        isApiCall =true;
        saveBtn.setText("Edit");
        cancel.setText("Back");
        updateView();
    }
    /**
     * Fills every field from employeeData and disables the inputs. It sets isEdit and clears
     * canSave, so the next Save press unlocks editing instead of saving.
     */
    public void updateView() {
        isEdit =true;
        canSave =false;
        txtnote.setText(employeeData.getNotes());
        txtDate.setText(employeeData.getWriteup_date());
        txtEmployee.setText(employeeData.getEmployee_fullname());
        txtGeneratedBy.setText("Created by "+employeeData.getUser_fullname()+" on "+employeeData.getDate_added()+" at "+employeeData.getTime_added());
        editLastEdited.setText("Last edited "+employeeData.getModified_by()+" on "+
                employeeData.getDate_modified()+" at "+employeeData.getTime_modified());
        txtEmployee.setEnabled(false);
        txtDate.setEnabled(false);
        spinnerDisciplineType.setEnabled(false);
        txtDisciplineType.setEnabled(false);
        spinnerOccurrence.setEnabled(false);

        txtOccurrence.setEnabled(false);
        txtWitnesses.setEnabled(false);
        txtnote.setEnabled(false);
        txtIncident.setEnabled(false);
        layoutFile.setEnabled(false);
        addImageBtn .setEnabled(false);
        recycleListView.setEnabled(false);
        signatureViewLaout.setEnabled(false);
        signaturePad.setEnabled(false);
        signaturePadDescription.setEnabled(false);
        addsignature.setEnabled(false);
        pdfLaout.setVisibility(View.VISIBLE);
        // Both the displayed and the submitted signature start from the stored URL, so an edit
        // without a new signature sends the old URL back.
        imageUrl=employeeData.getSignature();
        singnatureUrl=employeeData.getSignature();
        if (!imageUrl.equalsIgnoreCase("") ) {
            signatureViewLaout.setVisibility(View.VISIBLE);
            // Loads the larger rendition by swapping the path segment, so ".../thumb/s.png"
            // becomes ".../large/s.png".
            getBitmapFromURL(employeeData.getSignature().replace("thumb/", "large/"));
            addsignature.setText("Update Signature");
        } else {
            signatureViewLaout.setVisibility(View.GONE);
            addsignature.setText("Add Signature");
        }
        addsignature.setVisibility(View.GONE);
        addImageBtn.setVisibility(View.GONE);
        // Resolves the stored incident id against the cached incidents to build the incident
        // label, fetching the cache first if it is missing.
        setIncidentId();
        try {
            imageSelectArrayList = new ArrayList<>();
            // Server files become ImageSelect items marked uploaded and not new, so uploadSize
            // counts zero for them and only later picks get uploaded.
            for (int i = 0; i < employeeData.getAws_files().size(); i++) {
                AWS_FileData fileData = (AWS_FileData) employeeData.getAws_files().get(i);
                String ext = ConstantData.getExtension(fileData.getFile_path());
                boolean isFile = true;
                // The file extension decides the kind of item: image extensions become images,
                // anything else a plain file.
                if (ConstantData.isImage(ext)) {
                    isFile = false;
                }
                ImageSelect imageSelect = new ImageSelect();
                imageSelect.setDeleted(false);
                imageSelect.setFiles(isFile);
                imageSelect.setUrl(fileData.getFile_path());
                imageSelect.setNew(false);
                imageSelect.setUploaded(true);
                imageSelect.setImageName(fileData.getFile_name());
                imageSelect.setPath(fileData.getFile_path());
                imageSelect.setImageData(fileData);
                imageSelectArrayList.add(imageSelect);
            }
            imageAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Attendees are put back into the witness map keyed by user id. Only the full name is
            // stored, and it goes into first_name.
            employeeDataDetail = employeeData.getAttendees_details();
            for (int i = 0; i < employeeDataDetail.size(); i++) {
                Employee employee=new Employee();
                employee.setFirst_name(employeeDataDetail.get(i).getFullname());
                employee.setCompany_id(employeeDataDetail.get(i).getCompany_id());
                employee.setUser_id(employeeDataDetail.get(i).getUser_id());
                witnessHashMap.put(employee.getUser_id(),employee);
                // Builds a comma-and-space list of attendee ids; for example, ids 5 then 9 give
                // "5, 9".
                if (dir_peopleNotify.equalsIgnoreCase("")) {
                    dir_peopleNotify = employeeDataDetail.get(i).getUser_id();
                } else {
                    dir_peopleNotify = dir_peopleNotify +", "+ employeeDataDetail.get(i).getUser_id();
                }
            }
            witnessSelected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing the drop-down arrows marks the pickers as read-only.
        hideArrow();
        setStartDateTimeField();
    }

    /**
     * Shows a signature returned by the signature screen: a non-empty URL shows the pad with the
     * downloaded image and labels the button "Update Signature", while an empty URL hides the pad.
     * A null URL changes nothing.
     */
    public void singnatureView(String imageUrl) {
        if (imageUrl != null) {
            try {
                if (!imageUrl.equalsIgnoreCase("") ) {
                    signatureViewLaout.setVisibility(View.VISIBLE);
                    getBitmapFromURL(imageUrl.replace("thumb/", "large/"));
                    addsignature.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    addsignature.setEnabled(true);
                    addsignature.setText("Update Signature");
                } else {
                    signatureViewLaout.setVisibility(View.GONE);
                    addsignature.setText("Add Signature");
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Downloads the image on a new thread, because Android forbids network access on the main
     * thread, and then applies the bitmap on the UI thread. If the download or decode fails, the
     * image stays null and the pad is left unchanged.
     */
    public void getBitmapFromURL(final String src) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap image = null;
                HttpURLConnection connection = null;
                InputStream input = null;
                try {
                    URL url = new URL(src);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    input = connection.getInputStream();
                    image = BitmapFactory.decodeStream(input);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final Bitmap finalImage = image;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalImage != null) {
                            signaturePad.setSignatureBitmap(finalImage);
                        }
                    }
                });
            }
        });
        thread.start();
    }
    /**
     * When the incident cache is empty it fetches the list, and the callback re-enters this
     * method. When the cache is present, only edit mode matches the stored incident id; if several
     * entries match, the last one wins.
     */
    public void setIncidentId() {
        if (ConstantData.incidentsAllArray != null) {
            if (isEdit) {
                for (int i = 0; i < ConstantData.incidentsAllArray.size(); i++) {
                    IncidentsData data = ConstantData.incidentsAllArray.get(i);
                    if (data.getIncident_id().equalsIgnoreCase(employeeData.getIncident_id())) {
                        selectedIncident = data;
                    }
                }
                if (selectedIncident != null) {
                    txtIncident.setText("#" + selectedIncident.getCompany_incident_id() + " - " + selectedIncident.getProject_name() + " - " + selectedIncident.getIncident_type_name());
                }
            }
        } else {
            getIncidentList();
        }

    }
    /**
     * Fills the process-wide incident cache and then calls setIncidentId again. Nothing retries if
     * the call fails or the success flag is not "1".
     */
    public void getIncidentList() {
        mAPIService.get_incidents_all("get_incidents",
                ConstantData.loginUserData.getData().getUser().getCompany_id(),
                ConstantData.loginUserData.getData().getUser().getUser_id()).
                enqueue(new Callback<IncidentsResponce>() {
                    @Override
                    public void onResponse(Call<IncidentsResponce> call, Response<IncidentsResponce> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                ConstantData.incidentsAllArray = response.body().getData();
                                setIncidentId();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<IncidentsResponce> call, Throwable t) {
                        ConstantData.ErrorMessage(NewEmpWriteUpActivity.this, t);
                    }
                });
    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.txtEmployee:
                // isBaseOpen is raised before launching a picker, so a second quick tap does not
                // open another copy.
                if (isBaseOpen)
                    return;
                isBaseOpen = true;
                Intent intentEmployee = new Intent(this, WriteUpsEmployeeByDialog.class);
                // In new mode employeeData is null, so the first putExtra throws; the exception is
                // caught, and the picker opens with no preselected employee.
                try {
                    intentEmployee.putExtra("prepareId", employeeData.getEmployee_id());
                    intentEmployee.putExtra("addedBy", employeeData.getEmployee_fullname());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivityForResult(intentEmployee, 100);
                break;

            case R.id.txtDate:
                startDatePickerDialog.show();
                break;
            case R.id.txtDisciplineType:
                spinnerDisciplineType.performClick();
                break;
            case R.id.txtOccurrence:
                spinnerOccurrence.performClick();
                break;
            case R.id.txtWitnesses:
                if (isBaseOpen)
                    return;
                isBaseOpen = true;
                // The picker receives the same map object, so it starts from the current
                // witnesses.
                ConstantData.seletedHashMap = witnessHashMap;
                Intent intent = new Intent(this, SelectDirectory.class);
                // The picker is told it may edit when this screen is editable; in read-only edit
                // mode no "isEdit" extra is passed.
                if (canSave) {
                    intent.putExtra("isEdit", canSave);
                } else if (!isEdit) {
                    intent.putExtra("isEdit", true);
                }
                intent.putExtra("selectedSpiner", "writeups");
                startActivityForResult(intent, 1000);
                break;
            case R.id.txtIncident:
                if (isBaseOpen)
                    return;
                isBaseOpen = true;
                Intent intentIncident = new Intent(this, IncidentListDialog.class);
                intentIncident.putExtra("whichScreen", "employeWritup");
                startActivityForResult(intentIncident, 101);
                break;
            case R.id.SaveBtn:
                // First press in read-only edit mode: switch the buttons to Save and Cancel and
                // unlock the fields, without saving.
                if (isEdit && !canSave) {
                    canSave = true;
                    cancel.setText("Cancel");
                    saveBtn.setText("Save");
                    setEnable();
                } else {
                    // A new write-up needs a picked employee; an edit can keep the stored one.
                    // Both modes need a non-blank date.
                    if (selectedCustomer == null && !isEdit) {
                        Toast.makeText(this, "Please select Employee", Toast.LENGTH_SHORT).show();
                    } else if (txtDate.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(this, "Please select Date.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isEdit) {
                            // With pending attachments, the progress dialog opens and the upload
                            // starts after 300 ms; the last upload callback closes the dialog and
                            // then sends the update. With none, the update goes out at once.
                            if(uploadSize()!=0) {
                                ProgressDlg.showProcess(this, "Uploading...");
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadFIleToserver();
                                    }
                                }, 300);
                            }else {
                                startprogressdialog();
                                editEmployee();
                            }
                        } else {
                            // Same split for a new record: upload pending attachments first, or
                            // add directly when there are none.
                            if(uploadSize()!=0) {
                                ProgressDlg.showProcess(this, "Uploading...");
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadFIleToserver();
                                    }
                                }, 300);
                            }else {
                                startprogressdialog();
                                AddNewEmployee();
                            }
                        }
                    }
                }
                break;
            case R.id.addImageBtn:
                // Missing permissions trigger a request with code 71, and
                // onRequestPermissionsResult reopens the file picker once they are granted.
                if (!hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, 71);
                } else {
                    // The file picker works on this list through ConstantData; its edited list
                    // comes back under request 700.
                    ConstantData.selectImageArrayList = imageSelectArrayList;
                    Intent i = new Intent(this, FileAndPhotoActivity.class);
                    startActivityForResult(i, 700);
                }
                break;
            case R.id.addsignature:
                if (!hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, 72);
                } else {
                    Intent signatureIntent = new Intent(this, SampleSignature.class);
                    startActivityForResult(signatureIntent, 800);
                }
                break;
            // The PDF buttons are visible only while the form shows a saved record, so
            // employeeData is set when they are tapped.
            case R.id.viewPdfBtn:
                Intent pdfView = new Intent(this, PDFViewActivty.class);
                pdfView.putExtra("screen", "employee_writeups");
                pdfView.putExtra("id", employeeData.getWriteup_id());
                pdfView.putExtra("title", menuModule.getModule_name());
                startActivity(pdfView);
                break;
            case R.id.emailpdfbtn:
                Intent intent3 = new Intent(this, EmailPdfDirectory.class);
                intent3.putExtra("screen", "employee_writeups");
                intent3.putExtra("id", employeeData.getWriteup_id());
                intent3.putExtra("subject", employeeData.getEmail_subject());
                startActivity(intent3);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result 10 is reported only after a successful save in this session, telling the caller
        // the list changed.
        if (isApiCall) {
            setResult(10);
        }
        finish();
        super.onBackPressed();
    }
    /**
     * Starts one upload thread per pending upload: images get two (thumb and large, same name) and
     * files get one. For example, two new images plus one new file start five threads, and
     * totalUploadSize is set to 5 so the completion check knows when the batch is done.
     */
    public void uploadFIleToserver() {
        fileUploade=0;
        totalUploadSize = uploadSize();
        uploadeAndSave = true;
        uploadFailed = false;
        imageUploadList = new ArrayList<>();
        ArrayList<ImageSelect> newItems = new ArrayList<>();
        for (int i = 0; i < imageSelectArrayList.size(); i++) {
            if (!imageSelectArrayList.get(i).isDeleted()) {
                newItems.add(imageSelectArrayList.get(i));
                if (!imageSelectArrayList.get(i).isUploaded()) {
                    if (imageSelectArrayList.get(i).isFiles()) {
                        // Plain files are named from the last segment of their local path, passed
                        // through ConstantData.getFileName.
                        String fileName = new File(imageSelectArrayList.get(i).getPath()).getName();
                        fileName = ConstantData.getFileName(true, fileName);
                        imageUpload(imageSelectArrayList.get(i), i, "file", fileName);
                    } else {
                        String filePath = imageSelectArrayList.get(i).getImageName();
                        imageUpload(imageSelectArrayList.get(i), i, "thumb", filePath);
                        imageUpload(imageSelectArrayList.get(i), i, "large", filePath);
                    }
                }
            }
        }
    }
    /**
     * Prepares the file to send on the calling thread: thumb and large are re-encoded from the
     * local image into temporary files, while a plain file is sent as it is. The S3 put then runs
     * on a new thread.
     */
    public void imageUpload(ImageSelect imageSelect, int i, String fileType, String filePath) {
        File file = null;
        if (fileType.equalsIgnoreCase("thumb")) {
            Bitmap bitmap = BitmapFactory.decodeFile(imageSelect.getPath());
            Bitmap thumbnail = ConstantData.saveThumbBitmap(bitmap, imageSelect.getPath(), this);
            File tempImageFile = ConstantData.savePreviewBitmap(thumbnail, finalContax);
            file = tempImageFile;
        } else if (fileType.equalsIgnoreCase("file")) {
            file = new File(imageSelect.getPath());
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(imageSelect.getPath());
            Bitmap largeImage = ConstantData.saveLargeBitmap(bitmap, imageSelect.getPath(), this);
            File tempImageFile = ConstantData.savePreviewBitmap(largeImage, finalContax);
            file = tempImageFile;
        }
        // Credentials and bucket name come from the login data; each call builds its own client,
        // set up before its thread starts.
        BasicAWSCredentials credentials = new BasicAWSCredentials(ConstantData.loginUserData.getData().getAws_bucket_info().getKey(), ConstantData.loginUserData.getData().getAws_bucket_info().getSecret());
        AmazonS3Client s3 = new AmazonS3Client(credentials); // this upload's own client, set up before its thread runs
        s3.setRegion(Region.getRegion(Regions.DEFAULT_REGION));
        // An empty endpoint setting keeps the SDK's default endpoint for the region.
        if (!BuildConfig.S3_ENDPOINT.isEmpty()) s3.setEndpoint(BuildConfig.S3_ENDPOINT);
        ObjectMetadata metadata = new ObjectMetadata();
        // Content-Disposition "attachment" tells browsers to download the object rather than
        // display it.
        metadata.setContentDisposition("attachment");
        final File finalFile = file;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    if (finalFile != null) {
                        try {
                            PutObjectRequest por = null;
                            // Key layout is folder, user id, module key, upload type and name, for
                            // example "<folder><userId>/<moduleKey>/thumb/a.jpg".
                            String uploadKey = BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + fileType + "/" + filePath;
                            boolean exists = s3.doesObjectExist(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), uploadKey);
                            if (!exists) {
                                try {
                                    por = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(),
                                            uploadKey, finalFile);
                                } catch (com.amazonaws.AmazonClientException ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                try {
                                    // On a key clash a suffix is appended. The Random is seeded
                                    // with the ImageSelect's identity hash, so the thumb and large
                                    // uploads of one image draw the same value from 0 to 20; for
                                    // example, a draw of 7 gives "a.jpg-71" for both.
                                    uploadKey = uploadKey + "-" + new Random(System.identityHashCode(imageSelect)).nextInt(21) + "1"; // same suffix for thumb and large of one image
                                    por = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(),
                                            uploadKey, finalFile);
                                } catch (com.amazonaws.AmazonClientException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // Objects are made public-read, so the stored URL can be opened
                            // without signing.
                            por.setCannedAcl(CannedAccessControlList.PublicRead);
                            por.setMetadata(metadata);
                            s3.putObject(por);
                            String fileUrl = ConstantData.s3BucketUrl() + uploadKey;
                            // Only thumb and file uploads record the URL and join imageUploadList,
                            // so each image is submitted once with its thumb URL; the large copy
                            // is only stored in the bucket.
                            if (fileType.equalsIgnoreCase("thumb")) {
                                imageSelect.setUrl(fileUrl);
                                imageSelect.setUploaded(true);
                                synchronized (NewEmpWriteUpActivity.this) {
                                    imageUploadList.add(imageSelect);
                                }
                            } else if (fileType.equalsIgnoreCase("file")) {
                                imageSelect.setUrl(fileUrl);
                                imageSelect.setUploaded(true);
                                synchronized (NewEmpWriteUpActivity.this) {
                                    imageUploadList.add(imageSelect);
                                }
                            }
                        } catch (AmazonClientException exception) {
                            exception.printStackTrace();
                            uploadFailed = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadFailed = true;
                }
                // The counter is incremented under the activity lock and copied into done, so each
                // UI callback checks the count its own thread produced. This runs even after a
                // failure, so the batch always reaches its total.
                final int done;
                synchronized (NewEmpWriteUpActivity.this) {
                    fileUploade += 1;
                    done = fileUploade;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the callback holding the last count proceeds; uploadeAndSave is
                        // cleared so the save cannot run twice for one batch.
                        if (totalUploadSize == done) {
                            if (uploadeAndSave) {
                                uploadeAndSave = false;
                                try {
                                    ProgressDlg.closeprocess(NewEmpWriteUpActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // On any failure, items uploaded in this batch are flagged as not
                                // uploaded so the next Save press sends them again; no record is
                                // saved.
                                if (uploadFailed) {
                                    for (ImageSelect item : imageUploadList) {
                                        item.setUploaded(false);
                                    }
                                    ConstantData.alertMessage(NewEmpWriteUpActivity.this, "Unable to upload attachments. Please try again.");
                                } else if (isEdit) {
                                    editEmployee();
                                } else {
                                    AddNewEmployee();
                                }
                            }

                        }

                    }
                });
            }
        });
        thread.start();
    }
    /**
     * Reads the form and sends the add request together with the attachments from imageUploadList.
     * Spinner positions are mapped back through the lists: discipline sends the entry's key and
     * occurrence sends its type_id, and position 0 sends an empty string.
     */
    public void AddNewEmployee() {
        startprogressdialog();
        String disciplineType, occurrenceType;
        String note = txtnote.getText().toString().trim();
        String date = txtDate.getText().toString();
        int disciplineTypePos = spinnerDisciplineType.getSelectedItemPosition();
        if (disciplineTypePos != 0) {
            disciplineType = writeupDisciplineList.get(disciplineTypePos).getKey();
        } else {
            disciplineType = "";
        }
        int occurrenceTypePos = spinnerOccurrence.getSelectedItemPosition();
        if (occurrenceTypePos != 0) {
            Types types = writeupOccurrenceList.get(occurrenceTypePos);
            occurrenceType = types.getType_id();
        } else {
            occurrenceType = "";
        }
        String companyId = loginUserData.getCompany_id();
        String employeeId = "";
        if (selectedCustomer != null) {
            employeeId = selectedCustomer.getUser_id();
        }
        String witnessData = "";
        if (witnessHashMap.size() != 0) {
            // Witness ids are joined with a bare comma in the map's iteration order; for example,
            // witnesses 5 and 9 send "5,9" or "9,5".
            for (String key : witnessHashMap.keySet()) {
                Employee employee = witnessHashMap.get(key);
                if (witnessData.equalsIgnoreCase("")) {
                    witnessData = employee.getUser_id();
                } else {
                    witnessData = witnessData + "," + employee.getUser_id();
                }
            }
        }
        String incidentId = "";
        if (selectedIncident != null) {
            incidentId = selectedIncident.getIncident_id();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("op", "add_employee_writeup");
        map.put("user_id", loginUserData.getUser_id());
        map.put("company_id", companyId);
        map.put("prepared_by", loginUserData.getUser_id());
        map.put("employee_id", employeeId);
        // The date is re-formatted from the on-screen server pattern by
        // ConstantData.convvertDateTommddyyyy before sending.
        map.put("writeup_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, date));
        map.put("discipline_type", disciplineType);
        map.put("occurrence_type", occurrenceType);
        map.put("notes", note);
        map.put("witness", witnessData);
        map.put("signature", singnatureUrl);
        map.put("incident_id", incidentId);
        ArrayList<JsonObject> jsonObjectArrayList = ConstantData.getImageJsonObject(imageUploadList);
        mAPIService.add_employee_writeup(map, jsonObjectArrayList).enqueue(new Callback<WriteUpsUpdateResponce>() {
            @Override
            public void onResponse(Call<WriteUpsUpdateResponce> call, Response<WriteUpsUpdateResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    // On success the upload list is cleared so those attachments are not resent,
                    // and the server's copy replaces employeeData before the form is redrawn
                    // read-only. A success flag other than "1" shows the server's message.
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        try {
                            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_add);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imageUploadList = new ArrayList<>();
                        employeeData = response.body().getData();
                        AddResponseOnLocalData();
                    } else {
                        ConstantData.alertMessage(NewEmpWriteUpActivity.this, response.body().getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<WriteUpsUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewEmpWriteUpActivity.this, t);
            }
        });
    }
    /**
     * Same request as AddNewEmployee but with op "update_employee_writeup", the writeup_id and a
     * current timestamp. The employee and incident fall back to the stored ids when nothing new
     * was picked.
     */
    public void editEmployee() {
        startprogressdialog();
        String disciplineType, occurrenceType;
        String note = txtnote.getText().toString().trim();
        String date = txtDate.getText().toString();
        int disciplineTypePos = spinnerDisciplineType.getSelectedItemPosition();
        if (disciplineTypePos != 0) {
            disciplineType = writeupDisciplineList.get(disciplineTypePos).getKey();
        } else {
            disciplineType = "";
        }
        int occurrenceTypePos = spinnerOccurrence.getSelectedItemPosition();
        if (occurrenceTypePos != 0) {
            Types types = writeupOccurrenceList.get(occurrenceTypePos);
            occurrenceType = types.getType_id();
        } else {
            occurrenceType = "";
        }
        String witnessData = "";
        if (witnessHashMap.size() != 0) {
            for (String key : witnessHashMap.keySet()) {
                Employee employee = witnessHashMap.get(key);
                if (witnessData.equalsIgnoreCase("")) {
                    witnessData = employee.getUser_id();
                } else {
                    witnessData = witnessData + "," + employee.getUser_id();
                }
            }
        }
        String companyId = loginUserData.getCompany_id();
        String employeeId = "";
        if (selectedCustomer != null) {
            employeeId = selectedCustomer.getUser_id();
        }
        // selectedCustomer is null unless the employee picker returned, so the stored employee is
        // kept.
        if (employeeId.equalsIgnoreCase("")) {
            employeeId = employeeData.getEmployee_id();
        }
        String incidentId = "";
        if (selectedIncident != null) {
            incidentId = selectedIncident.getIncident_id();
        }
        if (incidentId.equalsIgnoreCase("")) {
            incidentId = employeeData.getIncident_id();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("op", "update_employee_writeup");
        map.put("user_id", loginUserData.getUser_id());
        map.put("company_id", companyId);
        map.put("employee_id", employeeId);
        map.put("writeup_date", ConstantData.convvertDateTommddyyyy(serverDateFormate, date));
        map.put("discipline_type", disciplineType);
        map.put("occurrence_type", occurrenceType);
        map.put("notes", note);
        map.put("witness", witnessData);
        map.put("writeup_id", employeeData.getWriteup_id());
        map.put("signature", singnatureUrl);
        map.put("incident_id", incidentId);
        map.put("curr_time", ConstantData.GetCurruntTDateAndTime());
        ArrayList<JsonObject> jsonObjectArrayList = ConstantData.getImageJsonObject(imageUploadList);
        mAPIService.add_employee_writeup(map, jsonObjectArrayList).enqueue(new Callback<WriteUpsUpdateResponce>() {
            @Override
            public void onResponse(Call<WriteUpsUpdateResponce> call, Response<WriteUpsUpdateResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        try {
                            activity.cleverTapeventTracking(menuModule.getModule_name(), ConstantData.event_Updated);
                            // Flags the dashboard to refresh after an update.
                            ConstantData.dashBordUpdate = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imageUploadList = new ArrayList<>();
                        employeeData = response.body().getData();
                        AddResponseOnLocalData();
                    } else {
                        ConstantData.alertMessageDisplay(NewEmpWriteUpActivity.this, response.body().getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<WriteUpsUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewEmpWriteUpActivity.this, t);
            }
        });

    }
    /**
     * Counts the uploads a save needs: skip deleted or already uploaded items, then add 1 per file
     * and 2 per image. For example, one new image and one new file give 3. It also stores the
     * count in totalUploadSize.
     */
    public int uploadSize() {
        totalUploadSize = 0;
        ArrayList<ImageSelect> newItems = new ArrayList<>();
        for (int i = 0; i < imageSelectArrayList.size(); i++) {
            if (!imageSelectArrayList.get(i).isDeleted()) {
                newItems.add(imageSelectArrayList.get(i));
                if (!imageSelectArrayList.get(i).isUploaded()) {
                    if (imageSelectArrayList.get(i).isFiles()) {
                        totalUploadSize = totalUploadSize + 1;
                    } else {
                        totalUploadSize = totalUploadSize + 2;
                    }
                }
            }
        }
        return totalUploadSize;
    }
    /**
     * Finds the type_id of the discipline key (the last match wins) and then fetches custom
     * discipline data; the spinners are built only in that response.
     */
    public void setSpinnerValues() {
        ArrayList<Types> typesArrayList = ConstantData.loginUserData.getData().getTypes();
        for (int i = 0; i < typesArrayList.size(); i++) {
            Types types = typesArrayList.get(i);
            if (types.getKey().equalsIgnoreCase("writeup_discipline_key")) {
                writeUp_DisciplineId = types.getType_id();
            }
        }
        getCustumdata();
    }
    /**
     * Reverses updateView's locking for editing. The adapter refresh is wrapped in a try because
     * horizontalListAdapter stays null until imageAdapter has run once.
     */
    public void setEnable() {
        try {
            horizontalListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtEmployee.setEnabled(true);
        txtDate.setEnabled(true);
        spinnerDisciplineType.setEnabled(true);
        txtDisciplineType.setEnabled(true);
        spinnerOccurrence.setEnabled(true);
        txtOccurrence.setEnabled(true);
        txtWitnesses.setEnabled(true);
        txtnote.setEnabled(true);
        txtIncident.setEnabled(true);
        layoutFile.setEnabled(true);
        addImageBtn .setEnabled(true);
        recycleListView.setEnabled(true);
        signatureViewLaout.setEnabled(true);
        signaturePad.setEnabled(false);
        signaturePadDescription.setEnabled(true);
        addsignature.setEnabled(true);
        addsignature.setVisibility(View.VISIBLE);
        addImageBtn.setVisibility(View.VISIBLE);
        pdfLaout.setVisibility(View.GONE);
        showArrow();

    }
    /**
     * Deletes one stored file on the server by its file_id; the progress dialog closes on success,
     * on error and on failure. The local attachment list is not changed here.
     */
    public void deleteImage(String file_id) {
        startprogressdialog();
        mAPIService.delete_file("delete_file", file_id,
                ConstantData.loginUserData.getData().getUser().getCompany_id(),
                ConstantData.loginUserData.getData().getUser().getUser_id()).
                enqueue(new Callback<ResponseData>() {
                    @Override
                    public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                        stopprogressdialog();
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                stopprogressdialog();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseData> call, Throwable t) {
                        stopprogressdialog();
                        ConstantData.ErrorMessage(NewEmpWriteUpActivity.this, t);
                    }
                });
    }
    /**
     * Stores the custom discipline entries in ConstantData and then builds the spinners; on
     * failure or a non-"1" flag the spinners get no adapter.
     */
    public void getCustumdata() {
        startprogressdialog();
        try {
            mAPIService.get_type("get_custom_data",
                    ConstantData.loginUserData.getData().getUser().getCompany_id(),
                    ConstantData.loginUserData.getData().getUser().getUser_id(),
                    writeUp_DisciplineId, menuModule.getModule_id()).
                    enqueue(new Callback<ProjectTypeResponce>() {
                        @Override
                        public void onResponse(Call<ProjectTypeResponce> call, Response<ProjectTypeResponce> response) {
                            stopprogressdialog();
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                    ConstantData.WriteUpDisciplineCustumDataArrayList = response.body().getData();
                                    setDataSpiner();
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<ProjectTypeResponce> call, Throwable t) {
                            stopprogressdialog();
                            ConstantData.ErrorMessage(NewEmpWriteUpActivity.this, t);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reloads the login data from preferences with Gson, then builds both spinner lists with a
     * placeholder at index 0 followed by the matching built-in types. Custom discipline entries
     * are appended after the built-in ones.
     */
    public void setDataSpiner() {
        ConstantData.getData(this);
        Gson gson = new Gson();
        try {
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
            loginUserData = ConstantData.loginUserData.getData().getUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<Types> typesArrayList = ConstantData.loginUserData.getData().getTypes();
        Types types = new Types();
        types.setName("Select Discipline Type");
        writeupDisciplineList.add(types);
        types = new Types();
        types.setName("Select Occurrence");
        writeupOccurrenceList.add(types);
        for (int i = 0; i < typesArrayList.size(); i++) {
            types = typesArrayList.get(i);
            if (types.getType().equalsIgnoreCase("writeup_occurrence")) {
                writeupOccurrenceList.add(types);
            } else if (types.getType().equalsIgnoreCase("writeup_discipline")) {
                writeupDisciplineList.add(types);
            }
        }
        StatusDialogAdapter locationAdapter = new StatusDialogAdapter(this, writeupOccurrenceList);
        spinnerOccurrence.setAdapter(locationAdapter);

        StatusDialogAdapter projectAdapter = new StatusDialogAdapter(this, writeupDisciplineList);
        spinnerDisciplineType.setAdapter(projectAdapter);
        if (ConstantData.WriteUpDisciplineCustumDataArrayList != null) {
            for (int i = 0; i < ConstantData.WriteUpDisciplineCustumDataArrayList.size(); i++) {
                types = new Types();
                // Custom entries use their item id as both key and type_id, so the key-based
                // lookup for saving and selecting works the same for them as for built-in types.
                types.setKey(ConstantData.WriteUpDisciplineCustumDataArrayList.get(i).getItem_id());
                types.setName(ConstantData.WriteUpDisciplineCustumDataArrayList.get(i).getName());
                types.setType_id(ConstantData.WriteUpDisciplineCustumDataArrayList.get(i).getItem_id());
                types.setType_id(ConstantData.WriteUpDisciplineCustumDataArrayList.get(i).getItem_id());
                writeupDisciplineList.add(types);
            }
        }
        // Selects the stored values. Occurrence is matched on type_id and discipline on key, the
        // same fields the save sends; when nothing matches, the spinner stays on the placeholder.
        if (isEdit) {
            int occurrencePos = 0;
            int disciplinePos = 0;
            for (int i = 0; i < writeupOccurrenceList.size(); i++) {
                Types types2 = writeupOccurrenceList.get(i);
                if (employeeData.getOccurrence_type().equalsIgnoreCase(types2.getType_id())) {
                    occurrencePos = i;
                }
            }
            for (int i = 0; i < writeupDisciplineList.size(); i++) {
                Types types2 = writeupDisciplineList.get(i);
                if (employeeData.getDiscipline_type().equalsIgnoreCase(types2.getKey())) {
                    disciplinePos = i;
                }
            }
            spinnerOccurrence.setSelection(occurrencePos);
            spinnerDisciplineType.setSelection(disciplinePos);
        }
    }
    /**
     * Fetches the directory with type "2", empty group and service filters and status "0", and
     * caches the result in ConstantData.employeesAllList. Errors show an alert, and nothing is
     * cached.
     */
    public void getEmployeeList() {
        ArrayList<String> typeArray = new ArrayList<>();
        typeArray.add("2");
        ArrayList<JsonObject> jsonObjectArrayList = new ArrayList<>();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("group", "");
        jsonObject.addProperty("service", "");
        jsonObject.addProperty("status", "0");
        jsonObjectArrayList.add(jsonObject);
        mAPIService.getAlldirectories("get_directories", typeArray, jsonObjectArrayList,
                ConstantData.loginUserData.getData().getUser().getCompany_id(), ConstantData.loginUserData.getData().getUser().getUser_id()).
                enqueue(new Callback<EmployeeData>() {
                    @Override
                    public void onResponse(Call<EmployeeData> call, Response<EmployeeData> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                ConstantData.employeesAllList = response.body().getData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EmployeeData> call, Throwable t) {
                        ConstantData.ErrorMessage(NewEmpWriteUpActivity.this, t);
                    }
                });
    }
    /**
     * Loads one write-up by id. updateView runs before setSpinnerValues so that employeeData is
     * set when setDataSpiner later reads it to select the stored spinner values.
     */
    public void get_employee_writeup_detail(String writeup_id) {
        startprogressdialog();
        try {
            mAPIService.get_employee_writeup_detail(
                    "get_employee_writeup_detail",
                    loginUserData.getCompany_id(),
                    loginUserData.getUser_id(), writeup_id).
                    enqueue(new Callback<writeUpsDetailsResponse>() {
                        @Override
                        public void onResponse(Call<writeUpsDetailsResponse> call, Response<writeUpsDetailsResponse> response) {
                            stopprogressdialog();
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess().equalsIgnoreCase("1")) {
                                    employeeData = response.body().getData();
                                    updateView();
                                    setSpinnerValues();
                                } else {
                                    ConstantData.alertMessage(NewEmpWriteUpActivity.this, response.body().getMessage());
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<writeUpsDetailsResponse> call, Throwable t) {
                            stopprogressdialog();
                            ConstantData.ErrorMessage(NewEmpWriteUpActivity.this, t);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each request code maps to a picker; its choice comes back through a static field in
     * ConstantData, and result code 10 (102 for request 90) means the user confirmed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 90:
                if (resultCode == 102) {
                    // The zoom view hands back the whole attachment list, which may include
                    // deletions; the static is cleared after use.
                    imageSelectArrayList = ConstantData.imageSelectArrayListZoom;
                    ConstantData.imageSelectArrayListZoom = null;
                    imageAdapter();
                }
                break;
            case 100:
                if (resultCode == 10) {
                    txtEmployee.setText(selectedCustomer.getFirst_name() + " " + selectedCustomer.getLast_name());
                }
                break;
            case 101:
                if (resultCode == 10 && selectedIncident != null) {
                    txtIncident.setText("#" + selectedIncident.getCompany_incident_id() + " - " + selectedIncident.getProject_name() + " - " + selectedIncident.getIncident_type_name());
                }
                break;
            case 700:
                if (resultCode == 10) {
                    if (ConstantData.selectImageArrayList != null) {
                        // Replaces the attachment list with the picker's list and clears the
                        // static so a later return cannot reuse it.
                        imageSelectArrayList = ConstantData.selectImageArrayList;
                        ConstantData.selectImageArrayList = null;
                        imageAdapter();
                    }
                }
                break;
            case 800:
                if (resultCode == 10) {
                    if (ConstantData.SingnatureUrl != null) {
                        // The signature screen leaves its URL in a static field, which is reset to
                        // an empty string after it is read.
                        singnatureUrl = ConstantData.SingnatureUrl;
                        singnatureView(singnatureUrl);
                        ConstantData.SingnatureUrl = "";
                    }
                }
                break;
            case 1000:
                if (resultCode == 10) {
                    // The static is swapped for a new map so the picker's next session does not
                    // edit this screen's map.
                    witnessHashMap = ConstantData.seletedHashMap;
                    ConstantData.seletedHashMap = new HashMap<>();
                    witnessSelected();
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Rebuilds the adapter from non-deleted items each time, and hides the strip when none remain.
     */
    public void imageAdapter() {
        ArrayList<ImageSelect> addressListTemp = new ArrayList<>();
        for (int i = 0; i < imageSelectArrayList.size(); i++) {
            if (!imageSelectArrayList.get(i).isDeleted()) {
                addressListTemp.add(imageSelectArrayList.get(i));
            }
        }
        if (addressListTemp.size() > 0) {
            recycleListView.setVisibility(View.VISIBLE);
        } else {
            recycleListView.setVisibility(View.GONE);
        }

        horizontalListAdapter = new ImageSliderEmpWritUpAdapter(this, addressListTemp);
        recycleListView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleListView.setLayoutManager(layoutManager);
        recycleListView.setAdapter(horizontalListAdapter);
        recycleListView.setNestedScrollingEnabled(false);
    }
    /**
     * Checks again that every requested permission was granted; when all were, it repeats the
     * action that asked (code 71 opens files, code 72 opens the signature screen), otherwise it
     * shows the permission alert.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 71:
                if (!hasPermissions(this, permissions)) {
                    ConstantData.alertPermission(this);
                } else {
                    ConstantData.selectImageArrayList = imageSelectArrayList;
                    Intent i = new Intent(this, FileAndPhotoActivity.class);
                    startActivityForResult(i, 700);
                }
                break;
            case 72:
                if (!hasPermissions(this, permissions)) {
                    ConstantData.alertPermission(this);
                } else {
                    Intent intent = new Intent(this, SampleSignature.class);
                    startActivityForResult(intent, 800);
                }
                break;
        }
    }
    /**
     * Shows the witness names when there are one or two, otherwise a count; for example, three
     * witnesses show "3 Selected". It also rebuilds PeopleNotifyId and peoplenotifyName in the
     * map's iteration order.
     */
    public void witnessSelected() {
        String expenseReport = "";
        if (witnessHashMap.size() != 0) {
            for (String key : witnessHashMap.keySet()) {
                Employee employee = witnessHashMap.get(key);
                if (expenseReport.equalsIgnoreCase("")) {
                    expenseReport = employee.getFirst_name() + " " + employee.getLast_name();
                    PeopleNotifyId = key;
                } else {
                    expenseReport = expenseReport + ", " + employee.getFirst_name() + " " + employee.getLast_name();
                    PeopleNotifyId = PeopleNotifyId + ", " + key;
                }
            }
            peoplenotifyName = expenseReport.trim();
            if (witnessHashMap.size() <= 2) {
                txtWitnesses.setText(expenseReport);
            } else {
                txtWitnesses.setText(witnessHashMap.size() + " Selected");
            }

        } else {
            txtWitnesses.setText(expenseReport);
        }
    }
    /**
     * A resource id of 0 clears the end drawable, which marks the pickers as read-only.
     */
    public void hideArrow() {
        txtEmployee.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtDisciplineType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtOccurrence.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtWitnesses.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtIncident.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    /**
     * Puts the down arrow in the end slot of each picker field while the form is editable.
     */
    public void showArrow() {
        txtEmployee.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtDisciplineType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtOccurrence.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtWitnesses.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        txtIncident.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
    }

}
