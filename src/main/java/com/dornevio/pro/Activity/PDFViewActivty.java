/*
 * Downloads a server-generated PDF for one record and shows it page by page. onCreate rebuilds the
 * logged-in user from the stored login JSON, reads the screen type, record id and related values
 * from the intent extras, and calls apicallPDF. That method turns the screen type into an op name
 * and id parameter, then adds time zone, company and user query values. Once storage permission is
 * held, it passes the full URL to ImageDownloads, which saves the file with PRDownloader and binds
 * it to the PDFViewPager. A permission result with code 75 re-enters apicallPDF, and onDestroy
 * cancels the download and closes the adapter.
 */
package com.dornevio.pro.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.gson.Gson;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class PDFViewActivty extends BaseActivity {


    /**
     * User taken from ConstantData.loginUserData in onCreate; its company_id and user_id are added
     * to every PDF link apicallPDF builds.
     */
    User loginUserData;

    private APIService mAPIService;
    private ProgressDialog progressDialog;
    private static final String TAG = "PDFViewActivty";
    PDFViewPager pdfViewPager;
    PDFPagerAdapter adapter;
    ProgressBar progressBar;
    /**
     * Screen type from the "screen" extra; apicallPDF matches it case-insensitively to choose the
     * op and id key. Bundle.getString replaces this empty default with null when the key is
     * absent.
     */
    String whichScreen = "";
    String id = "";
    String title = "";
    String punch_id = "";
    String api = "";
    String assigned_to = "";
    /**
     * Punch list item counter sent as item_counter_index; Bundle.getInt leaves it 0 when the extra
     * is absent.
     */
    int index = 0;
    /**
     * Only read by the "invoice" branch, where true adds payment_history=1 to the link.
     */
    boolean invoicePayment = false;

    /**
     * Storage permissions checked before the download starts; they are requested with code 75,
     * which onRequestPermissionsResult answers.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Copies one asset to toPath through copyFile and returns true. Any exception is printed and
     * turned into false instead of being thrown.
     */
    private static boolean copyAsset(AssetManager assetManager,
                                     String fromAssetPath, String toPath) {
        try {
            InputStream in = assetManager.open(fromAssetPath);
            new File(toPath).createNewFile();
            OutputStream out = new FileOutputStream(toPath);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Only the bytes actually read are written,
     * so a 2500-byte stream goes out as 1024, 1024 and 452 bytes.
     */
    private static void copyFile(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies an asset folder tree. Names containing a dot are copied as files, and all others are
     * treated as subfolders and recursed into. Because of res &=, one failed entry makes the
     * result false but the remaining entries are still copied. An empty folder only creates the
     * target directory and returns true.
     */
    private static boolean copyAssetFolder(AssetManager assetManager,
                                           String fromAssetPath, String toPath) {
        try {
            String[] files = assetManager.list(fromAssetPath);
            boolean res = true;
            new File(toPath).mkdirs();
            for (String file : files)
                if (file.contains("."))
                    res &= copyAsset(assetManager,
                            fromAssetPath + "/" + file,
                            toPath + "/" + file);
                else
                    res &= copyAssetFolder(assetManager,
                            fromAssetPath + "/" + file,
                            toPath + "/" + file);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        ConstantData.getData(PDFViewActivty.this);

        Gson gson = new Gson();
        try {
            // Rebuilds the login model from the stored JSON string; a parse failure is only
            // printed, and ConstantData.loginUserData keeps whatever value it had.
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        context = this;
        loginUserData = ConstantData.loginUserData.getData().getUser();
        // API service taken from ConstantData.
        mAPIService = ConstantData.getAPIService();
        Bundle bd = getIntent().getExtras();

        if (bd != null) {
            // Each extra is read in its own try block, so an exception on one key still lets the
            // later keys be read.
            try {
                whichScreen = bd.getString("screen");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                id = bd.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                api = bd.getString("api");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                punch_id = bd.getString("punch_id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                index = bd.getInt("index");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                invoicePayment = bd.getBoolean("invoicePayment");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                assigned_to = bd.getString("assigned_to");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // On Lollipop and later the status bar is colored with colorAccent. Clearing the
        // translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor
        // take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = PDFViewActivty.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(PDFViewActivty.this.getResources().getColor(R.color.colorAccent));
        }

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The "title" extra is stored in titleText, while the header below always shows the
            // fixed text "View PDF".
            titleText = extras.getString("title");
        }
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PDFViewActivty.this.finish();
            }
        });
        progressBar = findViewById(R.id.progressBar);
        TextView title = findViewById(R.id.uppertitle);
        title.setText("View PDF");
        title.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        title.setTextColor(Color.WHITE);

        // The download starts as soon as the screen is set up, after the extras it depends on have
        // been read.
        apicallPDF();


    }

    /**
     * This initializer runs at construction, before onCreate, so the value onCreate assigns is not
     * overwritten.
     */
    private String titleText = "";

    /**
     * Builds the query string for the current screen type, then either opens it externally
     * (invoiceExal) or downloads it into local storage, once storage permission is granted. param
     * is filled alongside apilink with the same op and id values.
     */
    public void apicallPDF() {
        Map<String, String> param = new HashMap<>();
        String apilink = "";
        String timezoneStr = "";
        TimeZone tz = TimeZone.getDefault();
        // Shared query suffix for every screen. For a device zone with ID America/Los_Angeles this
        // gives "&version=web&tz=PST&tzid=America/Los_Angeles&from=panel". The tz value is URL
        // encoded; the others are appended as is.
        timezoneStr += "&version=web&tz=" + Uri.encode(tz.getDisplayName(false, TimeZone.SHORT))
                + "&tzid=" + tz.getID() + "&" + "from=panel";


        // Each branch sets the op and id key for one screen type, and every apilink so far ends
        // with timezoneStr. For example, screen "bills" with id "42" gives
        // "op=pdf_bill&bill_id=42" followed by the shared suffix.
        if (whichScreen.equalsIgnoreCase("estimate")) {
            param.put("op", "pdf_estimate_customer");
            param.put("estimate_id", id);
            apilink = "op=pdf_estimate_customer&estimate_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("estimateLump")) {
            param.put("op", "pdf_estimate_customer_lump_sum");
            param.put("estimate_id", id);
            apilink = "op=pdf_estimate_customer_lump_sum&estimate_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("estimate_int")) {
            param.put("op", "pdf_estimate_internal");
            param.put("estimate_id", id);
            apilink = "op=pdf_estimate_internal&estimate_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("service_tickets")) {
            param.put("op", "pdf_service_ticket");
            param.put("service_ticket_id", id);
            apilink = "op=pdf_service_ticket&service_ticket_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("workorder_office")) {
            param.put("op", "pdf_estimate_internal");
            param.put("estimate_id", id);
            apilink = "op=pdf_work_order_office&work_order_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("todo")) {
            param.put("todo_id", id);
            apilink = "op=pdf_todo&todo_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("workorder")) {
            param.put("work_order_id", id);
            apilink = "op=pdf_work_order_field&work_order_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("daily_log")) {
            param.put("op", "pdf_daily_log");
            param.put("log_id", id);
            apilink = "op=pdf_daily_log&log_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("changeorder")) {
            param.put("op", "pdf_change_order");
            param.put("change_order_id", id);
            apilink = "op=pdf_change_order&change_order_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("bills")) {
            param.put("op", "pdf_bill");
            param.put("bill_id", id);
            apilink = "op=pdf_bill&bill_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("purcheseOrder")) {
            param.put("op", "pdf_purchase_order");
            param.put("purchase_order_id", id);
            apilink = "op=pdf_purchase_order&purchase_order_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("correspondance1")) {
            param.put("op", "pdf_rfi_notice");
            param.put("correspondence_id", id);
            apilink = "op=pdf_rfi_notice&correspondence_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("correspondance2")) {
            param.put("op", "pdf_schedule_notice");
            param.put("correspondence_id", id);
            apilink = "op=pdf_schedule_notice&correspondence_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("correspondance3")) {
            param.put("op", "pdf_compliance_notice");
            param.put("correspondence_id", id);
            apilink = "op=pdf_compliance_notice&correspondence_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("Submittals")) {
            param.put("op", "pdf_submittal");
            param.put("submittal_id", id);
            apilink = "op=pdf_submittal&submittal_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("SubContracts")) {
            param.put("op", "pdf_sub_contract");
            param.put("sub_contract_id", id);
            apilink = "op=pdf_sub_contract&sub_contract_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("invoice")) {
            param.put("op", api);
            param.put("invoice_id", id);
            if (invoicePayment) {
                apilink = "op=" + api + "&invoice_id=" + id + "&payment_history=1" + timezoneStr;
            } else {
                apilink = "op=" + api + "&invoice_id=" + id + timezoneStr;
            }
        } else if (whichScreen.equalsIgnoreCase("safety_meeting")) {
            param.put("op", "pdf_safety_meeting");
            param.put("meeting_id", id);
            apilink = "op=pdf_safety_meeting&meeting_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("safety_meeting_individual")) {
            param.put("op", "pdf_safety_meeting_individual");
            param.put("meeting_id", id);
            apilink = "op=pdf_safety_meeting_individual&meeting_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("time_card")) {
            param.put("op", "pdf_time_card");
            param.put("timecard_id", id);
            apilink = "op=pdf_time_card&timecard_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("payment")) {
            param.put("op", "pdf_payment");
            param.put("payment_id", id);
            apilink = "op=pdf_payment&payment_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("incident")) {
            param.put("op", "pdf_incident");
            param.put("incident_id", id);
            apilink = "op=pdf_incident&incident_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("employee_writeups")) {
            param.put("op", "pdf_employee_writes");
            param.put("writeup_id", id);
            apilink = "op=pdf_employee_writes&writeup_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("inspection")) {
            param.put("op", "pdf_inspection");
            param.put("inspection_id", id);
            apilink = "op=pdf_inspection&inspection_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("expense")) {
            param.put("op", "pdf_expense");
            param.put("expense_id", id);
            apilink = "op=pdf_expense&expense_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("form_checklist")) {
            param.put("op", "pdf_checklist");
            param.put("checklist_id", id);
            apilink = "op=pdf_checklist&checklist_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("punchlist")) {
            param.put("op", "pdf_punchlist_item");
            param.put("item_id", id);
            param.put("item_counter_index", "" + index);
            param.put("punchlist_id", punch_id);
            apilink = "op=pdf_punchlist_item&item_id=" + id + "&item_counter_index=" + index + "&punchlist_id=" + punch_id + "&assigned_to="
                    + assigned_to + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("punchlist_all")) {
            param.put("op", "pdf_punchlist");
            param.put("punchlist_id", id);
            apilink = "op=pdf_punchlist&punchlist_id=" + id + timezoneStr;
        } else if (whichScreen.equalsIgnoreCase("note")) {
            param.put("op", "pdf_project_note");
            param.put("note_id", id);
            apilink = "op=pdf_project_note&note_id=" + id + timezoneStr;

        } else if (whichScreen.equalsIgnoreCase("invoiceExal")) {
            param.put("op", "invoice_AIA");
            param.put("invoice_id", id);
            apilink = "op=invoice_AIA&invoice_id=" + id + timezoneStr + "&company_id=" + loginUserData.getCompany_id() + "&user_id=" + loginUserData.getUser_id();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.URL_PDF + apilink));
            startActivity(intent);
            finish();
            return;
        } else {
            param.put("op", whichScreen);
            param.put("estimate_id", id);
            apilink = "op=" + whichScreen + "&estimate_id=" + id + timezoneStr;
        }
        // Company and user are appended after the branch chain so every downloaded link ends with
        // them.
        param.put("company_id", loginUserData.getCompany_id());
        param.put("user_id", loginUserData.getUser_id());
        apilink = apilink + "&company_id=" + loginUserData.getCompany_id() + "&user_id=" + loginUserData.getUser_id();

        // Without storage permission, nothing is downloaded here; the request's result comes back
        // with code 75 and calls this method again.
        if (!hasPermissions(context, PERMISSIONS)) {
            ActivityCompat.requestPermissions((Activity) context,
                    PERMISSIONS,
                    75
            );


        } else {


            // Full download URL: the BuildConfig.URL_PDF base followed by the query built above.
            String apiLinkMain = BuildConfig.URL_PDF + apilink;
            // PDFs are saved under "Safety Pro/PDF" in external storage.
            final String dirPath = Environment.getExternalStorageDirectory().toString() + "/Safety Pro/PDF";

            File f = new File(dirPath);
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (f.exists()) {

                    boolean deleted = f.delete();

                    File dir = new File(dirPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The file name joins screen type and id, so screen "bills" with id "42" is saved as
            // "bills_42.pdf", and reopening the same record reuses the same name.
            ImageDownloads(apiLinkMain, dirPath, whichScreen + "_" + id + ".pdf");
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Code 75 is the storage request made by apicallPDF. Code 52 comes from a request not made
        // in this class.
        switch (requestCode) {
            case 75: {
                // storage permission needed to save the downloaded PDF
                if (hasPermissions(getApplicationContext(), permissions)) {

                    apicallPDF();

                } else {

                    ConstantData.alertPermission(getApplicationContext());

                }

                return;
            }
            case 52: {
                // Passes whether the first permission in the result was granted, together with its
                // name, to isPermissionGranted.
                isPermissionGranted(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);

                return;
            }
        }
    }


    /**
     * Starts the PRDownloader download of fileURL into dirPath/filename behind a modal progress
     * dialog. When the download completes, the saved file is opened in a PDFPagerAdapter and bound
     * to the pager. On error, a toast is shown. The dialog is dismissed on completion, error or
     * cancel.
     */
    public void ImageDownloads(String fileURL, final String dirPath, String filename) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgress(0);
        // The dialog cannot be dismissed by the user, so it stays up until one of the download
        // callbacks closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // The request id is kept in downloadIdOne so onDestroy can cancel the same download.
        downloadIdOne = PRDownloader.download(fileURL, dirPath, filename)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        progressDialog.dismiss();
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Percentage is computed in whole numbers: 512000 of 1024000 bytes gives
                        // 50. The value is only logged; the dialog's progress stays at 0.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        Log.e(TAG, "onProgress() called with: progress = [" + progressPercent + "]");
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        progressDialog.dismiss();
                        // The pager is looked up only after the file exists, and the adapter reads
                        // the saved file from the same dirPath and filename given to PRDownloader.
                        pdfViewPager = findViewById(R.id.pdfViewPager);
                        adapter = new PDFPagerAdapter(PDFViewActivty.this, dirPath + "/" + filename);
                        pdfViewPager.setAdapter(adapter);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        progressDialog.dismiss();
                        // Errors only show a toast; the screen stays open with an empty pager.
                        Toast.makeText(PDFViewActivty.this, "Could not load PDF", Toast.LENGTH_LONG).show();

                    }
                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the download started in ImageDownloads before the activity goes away.
        PRDownloader.cancel(downloadIdOne);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Closes the adapter and drops the reference so the opened PDF is released with the
        // activity.
        if (adapter != null) {
            adapter.close();
            adapter = null;
        }
    }
}
