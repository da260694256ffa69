/*
 * Lets the user draw, erase, add text and add stickers on one image, then save the result and pass
 * it back to the screen that opened it. The image comes from ConstantData.imageSelectData: a
 * stored image is fetched with Picasso at its "large/" address, and a new one is read from its
 * local path. Saving writes a PNG through PhotoEditor. Depending on isEdit, isUpdateImage and the
 * retain_original_image setting, the edited image then replaces or joins an entry in a caller's
 * list, replaces a server file after deleting it, or is uploaded to S3 as thumb and large copies
 * before update_file is posted. The two uploads share fileUploade, uploadFailed and
 * imageUploadList, which are reset before both start.
 */
package com.dornevio.pro.DialogActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintSet;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevio.pro.Model.FileAndPhotosUpdateResponce;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.LoginUserData;
import com.dornevio.pro.Model.Modules;
import com.dornevio.pro.Model.ResponseData;
import com.dornevio.pro.Model.User;
import com.dornevio.pro.Service.APIService;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.dornevio.pro.Utility.ProgressDlg;
import com.dornevio.pro.imageeditor.PropertiesBSFragment;
import com.dornevio.pro.imageeditor.StickerBSFragment;
import com.dornevio.pro.imageeditor.TextEditorDialogFragment;
import com.dornevio.pro.imageeditor.base.BaseActivity;
import com.safetymeetingpro.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditImageActivity extends BaseActivity implements OnPhotoEditorListener, View.OnClickListener, PropertiesBSFragment.Properties, StickerBSFragment.StickerListener {

    private static final String TAG = "EditImageActivity";
    /**
     * Request codes that onActivityResult matches to pick how the returned Intent is read.
     */
    private static final int CAMERA_REQUEST = 52;
    private static final int PICK_REQUEST = 53;
    private PhotoEditorView mPhotoEditorView;
    private PhotoEditor mPhotoEditor;
    private PropertiesBSFragment mPropertiesBSFragment;
    private StickerBSFragment mStickerBSFragment;
    String imagePath = "";
    public static final String EXTRA_IMAGE_PATHS = "extra_image_paths";
    private boolean mIsFilterVisible;
    /**
     * Index of the image in the caller's list, read from the "postion" extra; the replace branches
     * overwrite the entry at this index.
     */
    int position = 0;
    /**
     * Chooses which caller list a saved image goes into: ZoomPhotoActivty's Detail when true, the
     * MultiPhotoSelectActivity_post list when false.
     */
    boolean isEdit = false;
    private ConstraintSet mConstraintSet = new ConstraintSet();
    private APIService mAPIService;
    /**
     * When true together with isEdit, saving uploads the edit to S3 and updates the server record
     * instead of changing a local list.
     */
    boolean isUpdateImage = false;
    /**
     * Count of views added on top of the image, as last reported by PhotoEditor; 0 makes a
     * successful save simply go back.
     */
    int totalAddVIew = 0;
    /**
     * The photo selection screen, reached through its static context in onCreate; the non-edit
     * save branches write into its imageSelectArrayList.
     */
    MultiPhotoSelectActivity_post actitity;
    /**
     * Number of finished uploads for one save; the second finish triggers the server update.
     */
    int fileUploade = 0;
    /**
     * Set from the upload threads and read on the UI thread, hence volatile; one failed upload is
     * enough to cancel the server update.
     */
    volatile boolean uploadFailed = false;
    int totalUploadSize = 0;

    ProgressBar progressBar1;
    User loginUserData;
    Modules menuModule;
    AmazonS3 s3;
    /**
     * Holds each uploaded image record once: only the thumb upload adds its record, so one image
     * gives one entry.
     */
    public ArrayList<ImageSelect> imageUploadList = new ArrayList<>();
    Bitmap newBitmap;
    /**
     * The image being edited, taken from ConstantData.imageSelectData in onCreate; isNew() decides
     * where it loads from and how a replace is done.
     */
    ImageSelect imageData;
    Target imageTarget; // held here while loading, Picasso keeps only a weak reference

    /**
     * Scans every module of the logged-in user and returns the one whose key matches, ignoring
     * case. The scan does not stop early, so with duplicate keys the last match wins. If no key
     * matches, or the login data is null and throws, the result is null.
     */
    @Override
    public Modules getModule(String moduleName) {
        Modules menuModule = null;
        try {
            ArrayList<Modules> menuModules = ConstantData.loginUserData.getData().getModules();
            for (int i = 0; i < menuModules.size(); i++) {
                Modules m = menuModules.get(i);
                if (moduleName.equalsIgnoreCase(m.getModule_key())) {
                    menuModule = m;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menuModule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        actitity = (MultiPhotoSelectActivity_post) MultiPhotoSelectActivity_post.context;
        ConstantData.getData(this);
        Gson gson = new Gson();
        try {
            // The login data must be parsed from saved preferences before getModule and getUser
            // run below; a parse failure is only logged.
            ConstantData.loginUserData = gson.fromJson(ConstantData.LOGIN_PREF_DATA.data, LoginUserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        menuModule = getModule(ConstantData.files);
        loginUserData = ConstantData.loginUserData.getData().getUser();
        // Views are looked up before the PhotoEditor builder runs, because the builder needs
        // mPhotoEditorView.
        initViews();

        mAPIService = ConstantData.getAPIService();

        // Full-screen, non-cancelable, undimmed progress dialog that startprogressdialog and
        // stopprogressdialog show and hide, presumably through BaseActivity.
        progressbarfull = new Dialog(this);
        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull.setContentView(R.layout.full_process_dialog);
        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        progressbarfull.setCancelable(false);

        ProgressBar progressbargrey = (ProgressBar) progressbarfull.findViewById(R.id.progressBar);
        try {
            progressbargrey.getIndeterminateDrawable().setColorFilter(Color.parseColor("#171B27"), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageData = ConstantData.imageSelectData;
        mPropertiesBSFragment = new PropertiesBSFragment();
        mStickerBSFragment = new StickerBSFragment();
        // Both bottom sheets report back to this activity: stickers through onStickerClick, brush
        // settings through the Properties callbacks.
        mStickerBSFragment.setStickerListener(this);
        mPropertiesBSFragment.setPropertiesChangeListener(this);

        PhotoEditor.Builder builder = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true);
        mPhotoEditor = builder.build();

        mPhotoEditor.setOnPhotoEditorListener(this);

        // Extras are optional; without them imagePath stays "", position 0, and both flags false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("path");
            position = extras.getInt("postion");
            isUpdateImage = extras.getBoolean("isUpdateImage", false);
            try {
                isEdit = extras.getBoolean("isEdit");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A stored image is shown after it downloads. The address is rewritten from thumb/ to
        // large/, so a thumbnail URL loads the full-size copy. The dialog closes whether loading
        // succeeds or fails.
        if (!imageData.isNew()) {
            startprogressdialog();
            Picasso.with(this).load(imageData.getUrl().replace("thumb/", "large/")).into(imageTarget = new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    mPhotoEditorView.getSource().setImageBitmap(bitmap);
                    stopprogressdialog();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    stopprogressdialog();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        } else {
            // A new image is read straight from the file at its local path, with no progress
            // dialog.
            mPhotoEditorView.getSource().setImageURI(Uri.fromFile(new File(imageData.getPath())));
        }
    }

    /**
     * Finds the editor view and the toolbar buttons and routes all their clicks to onClick.
     */
    private void initViews() {
        ImageView imgUndo;
        ImageView imgRedo;
        TextView SaveBtn;
        TextView timeCard;
        TextView cancel;
        LinearLayout txtBrush;
        LinearLayout txtText;
        LinearLayout txtEraser;
        LinearLayout txtStiker;

        mPhotoEditorView = findViewById(R.id.photoEditorView);

        imgUndo = findViewById(R.id.imgUndo);
        imgUndo.setOnClickListener(this);

        imgRedo = findViewById(R.id.imgRedo);
        imgRedo.setOnClickListener(this);

        SaveBtn = findViewById(R.id.SaveBtn);
        SaveBtn.setOnClickListener(this);

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        timeCard = findViewById(R.id.timeCard);
        timeCard.setOnClickListener(this);

        txtBrush = findViewById(R.id.txtBrush);
        txtBrush.setOnClickListener(this);

        txtText = findViewById(R.id.txtText);
        txtText.setOnClickListener(this);

        txtEraser = findViewById(R.id.txtEraser);
        txtEraser.setOnClickListener(this);

        txtStiker = findViewById(R.id.txtStiker);
        txtStiker.setOnClickListener(this);
    }

    @Override
    public void onEditTextChangeListener(final View rootView, String text, int colorCode) {
        TextEditorDialogFragment textEditorDialogFragment = TextEditorDialogFragment.show(this, text, colorCode);
        textEditorDialogFragment.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(String inputText, int colorCode) {
                mPhotoEditor.editText(rootView, inputText, colorCode);
            }
        });
    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
        // The add and remove callbacks all store PhotoEditor's running count, so totalAddVIew
        // always matches the latest overlay total.
        totalAddVIew = numberOfAddedViews;
    }

    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {
        totalAddVIew = numberOfAddedViews;
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
        totalAddVIew = numberOfAddedViews;
    }

    /**
     * Runs only once storage permission is held. Otherwise requestPermission asks for it, and
     * isPermissionGranted calls this method again after the grant.
     */
    private void saveImage() {
        if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showLoading("Saving...");
            // The name is the current millisecond count plus ".png", so repeated saves get
            // distinct files.
            final String fileName = System.currentTimeMillis() + ".png";

            File file = new File(Environment
                    .getExternalStorageDirectory() + File.separator + fileName);
            try {

                file.createNewFile();

                // Overlays are flattened into the saved file and cleared from the editor, and
                // transparent areas are kept.
                SaveSettings saveSettings = new SaveSettings.Builder().setClearViewsEnabled(true).setTransparencyEnabled(true).build();

                mPhotoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                    @Override
                    public void onSuccess(@NonNull String path) {
                        hideLoading();
                        String sd = "";
                        // With no overlays added, nothing is passed back and the screen closes
                        // through onBackPressed.
                        if (totalAddVIew == 0) {
                            onBackPressed();
                        } else {
                            if (isEdit) {
                                try {
                                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                    String imageFileName = "IMG_" + timeStamp + ".jpg";
                                    Intent data = new Intent();
                                    ImageSelect imageSelect = new ImageSelect();
                                    imageSelect.setUploaded(false);
                                    imageSelect.setNew(true);
                                    imageSelect.setPath(path);
                                    // The stored name comes from the last path segment of the
                                    // saved file, run through ConstantData.getFileName.
                                    String fName = (ConstantData.getFileName(false, path.substring(path.lastIndexOf("/") + 1)));
                                    imageSelect.setImageName(fName);

                                    try {
                                        // sd stays "" when settings can't be read, which fails the
                                        // "0" check and so adds the edit as a new image.
                                        sd = ConstantData.loginUserData.getData().getSettings().getRetain_original_image();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (isUpdateImage) {
                                        // fileUploade, uploadFailed and imageUploadList must be
                                        // reset before the uploads start, because the completion
                                        // check counts to exactly two finishes for this save. The
                                        // thumb and large uploads then run at the same time on
                                        // their own threads.
                                        ProgressDlg.showProcess(EditImageActivity.this, "Uploading...");
                                        fileUploade = 0;
                                        uploadFailed = false;
                                        imageUploadList.clear();
                                        imageUpload(imageSelect, 0, "thumb", fName);
                                        imageUpload(imageSelect, 0, "large", fName);
                                    } else {
                                        // "0" means the original is replaced by the edited image; otherwise the edit is added as a new image
                                        if (sd.equalsIgnoreCase("0")) {
                                            // A new local image is replaced in place. A stored
                                            // image must first be deleted on the server;
                                            // deleteImage makes the local replacement once the
                                            // delete succeeds.
                                            if (imageData.isNew()) {

                                                try {
                                                    ((ZoomPhotoActivty) ZoomPhotoActivty.context).Detail.set(position, imageSelect);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                stopprogressdialog();

                                                setResult(10);
                                                finish();
                                            } else {
                                                try {
                                                    deleteImage(imageData.getImageData().getImage_id(), imageSelect);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    stopprogressdialog();
                                                    showSnackbar("Failed to save Image");
                                                }
                                            }
                                        } else {
                                            // Keeping the original: the edit is appended to the
                                            // list, and result code 10 tells the caller to
                                            // refresh.
                                            try {
                                                ((ZoomPhotoActivty) ZoomPhotoActivty.context).Detail.add(imageSelect);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            stopprogressdialog();

                                            setResult(10);
                                            finish();
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // Closes the progress dialog on every path, including when an
                                // exception is caught above.
                                stopprogressdialog();
                            } else {
                                // Same decision as the isEdit branch, but it writes into the
                                // MultiPhotoSelectActivity_post list and never uploads.
                                try {
                                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                    String  imageFileName = "IMG_" + timeStamp + ".jpg";
                                    Intent data = new Intent();
                                    ImageSelect imageSelect = new ImageSelect();
                                    imageSelect.setUploaded(false);
                                    imageSelect.setNew(true);
                                    imageSelect.setPath(path);
                                    imageSelect.setImageName(ConstantData.getFileName(false, path.substring(path.lastIndexOf("/") + 1)));

                                    try {
                                        sd = ConstantData.loginUserData.getData().getSettings().getRetain_original_image();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (sd.equalsIgnoreCase("0")) {
                                        if (imageData.isNew()) {
                                            try {
                                                actitity.imageSelectArrayList.set(position, imageSelect);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            stopprogressdialog();

                                            setResult(10);
                                            finish();
                                        } else {
                                            try {
                                                deleteImage(imageData.getImageData().getImage_id(), imageSelect);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                stopprogressdialog();
                                                showSnackbar("Failed to save Image");
                                            }
                                        }
                                    } else {
                                        actitity.imageSelectArrayList.add(imageSelect);
                                        stopprogressdialog();

                                        setResult(10);
                                        finish();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        }

                        // Shows the saved file in the editor. This keeps the view current while an
                        // upload or delete is still running and the screen has not closed yet.
                        mPhotoEditorView.getSource().setImageURI(Uri.fromFile(new File(path)));
                    }

                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        hideLoading();
                        showSnackbar("Failed to save Image");
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                hideLoading();
                showSnackbar(e.getMessage());
            }
        }
    }

    /**
     * Asks the server to delete the original file by id for the current company and user. Only a
     * success value of "1" replaces the entry at position in the list chosen by isEdit, then
     * closes with result 10. Any other success value shows the server message. A non-successful
     * HTTP response just closes the progress dialog.
     */
    public void deleteImage(String imageId, ImageSelect data) {
        startprogressdialog();
        Call<ResponseData> call = mAPIService.delete_file("delete_file", imageId,
                ConstantData.loginUserData.getData().getUser().getCompany_id(),
                ConstantData.loginUserData.getData().getUser().getUser_id());
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        if (isEdit) {

                            ((ZoomPhotoActivty) ZoomPhotoActivty.context).Detail.set(position, data);
                            setResult(10);
                            finish();
                        } else {
                            actitity.imageSelectArrayList.set(position, data);
                            setResult(10);
                            finish();
                        }
                    } else {
                        ConstantData.alertMessage(EditImageActivity.this, response.body().getMessage());
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(EditImageActivity.this, t);
            }
        });
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Existing overlays are cleared before a new base
        // image is set, so drawings from the earlier image are not carried over.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST:
                    mPhotoEditor.clearAllViews();
                    // The camera result holds its bitmap in the "data" extra instead of in a file.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    mPhotoEditorView.getSource().setImageBitmap(photo);
                    break;
                case PICK_REQUEST:
                    try {
                        mPhotoEditor.clearAllViews();
                        Uri uri = data.getData();
                        // The picked image is decoded in full from its content Uri; a read failure
                        // is only logged and the current image stays.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        mPhotoEditorView.getSource().setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * The brush color, opacity and size chosen in the properties sheet go straight to the editor.
     */
    @Override
    public void onColorChanged(int colorCode) {
        mPhotoEditor.setBrushColor(colorCode);
    }

    @Override
    public void onOpacityChanged(int opacity) {
        mPhotoEditor.setOpacity(opacity);
    }

    @Override
    public void onBrushSizeChanged(int brushSize) {
        mPhotoEditor.setBrushSize(brushSize);
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        // The chosen sticker is added as a movable image overlay, which raises totalAddVIew.
        mPhotoEditor.addImage(bitmap);
    }

    @Override
    public void isPermissionGranted(boolean isGranted, String permission) {
        if (isGranted) {
            saveImage();
        }
    }

    /**
     * Shown when leaving with unsaved edits. Save runs saveImage, Cancel stays on the editor, and
     * Discard closes without setting a result.
     */
    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you want to exit without saving image ?");
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveImage();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.create().show();

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imgUndo:
                mPhotoEditor.undo();
                break;

            case R.id.imgRedo:
                mPhotoEditor.redo();
                break;

            case R.id.SaveBtn:
                saveImage();
                break;

            case R.id.cancel:
                onBackPressed();
                break;


            case R.id.txtBrush:

                // Brush mode is switched on before the sheet opens, so drawing starts with the
                // current settings.
                mPhotoEditor.setBrushDrawingMode(true);
                mPropertiesBSFragment.show(getSupportFragmentManager(), mPropertiesBSFragment.getTag());
                break;

            case R.id.txtText:
                // Opens an empty text editor; on done, the text is added as a new overlay in the
                // chosen color.
                TextEditorDialogFragment textEditorDialogFragment = TextEditorDialogFragment.show(this);
                textEditorDialogFragment.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(String inputText, int colorCode) {
                        mPhotoEditor.addText(inputText, colorCode);
                    }
                });
                break;

            case R.id.txtEraser:
                mPhotoEditor.brushEraser();
                break;
            case R.id.txtStiker:
                mStickerBSFragment.show(getSupportFragmentManager(), mStickerBSFragment.getTag());
                break;
        }
    }

    /**
     * Uploads one size of the saved image to the bucket and, once both sizes have finished,
     * updates the server record. "thumb" and any other type except "file" decode the image and
     * resize it through ConstantData before uploading it. "file" uploads the file as it is. Each
     * call builds its own S3 client from the bucket key and secret in the login data, and sets a
     * custom endpoint only when BuildConfig.S3_ENDPOINT is not empty.
     */
    public void imageUpload(final ImageSelect data, final int position, final String type, final String fName) {
        try {
            String fileUrl = ConstantData.s3BucketUrl() + BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + type + "/" + fName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = null;

        if (type.equalsIgnoreCase("thumb")) {
            Bitmap photo = BitmapFactory.decodeFile(data.getPath());
            Bitmap resizedPhoto = ConstantData.saveThumbBitmap(photo, data.getPath(), this);
            file = ConstantData.savePreviewBitmap(resizedPhoto, this);
        } else if (type.equalsIgnoreCase("file")) {
            file = new File(data.getPath());
        } else {
            Bitmap photo = BitmapFactory.decodeFile(data.getPath());
            Bitmap resizedPhoto = ConstantData.saveLargeBitmap(photo, data.getPath(), this);
            file = ConstantData.savePreviewBitmap(resizedPhoto, this);
        }
        final File finalFile = file;
        BasicAWSCredentials AWSCredentials = new BasicAWSCredentials(ConstantData.loginUserData.getData().getAws_bucket_info().getKey(), ConstantData.loginUserData.getData().getAws_bucket_info().getSecret());
        AmazonS3 s3 = new AmazonS3Client(AWSCredentials); // this upload's own client, set up before its thread runs
        s3.setRegion(Region.getRegion(Regions.DEFAULT_REGION));
        if (!BuildConfig.S3_ENDPOINT.isEmpty()) s3.setEndpoint(BuildConfig.S3_ENDPOINT);
        final ObjectMetadata meta = new ObjectMetadata();
        // Marks the stored object to be downloaded as an attachment instead of shown inline.
        meta.setContentDisposition("attachment");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imageUrl; // this upload's own url: thumb and large upload at once
                try {
                    if (finalFile != null) {
                        PutObjectRequest putObjectRequest = null;
                        String hName = "";
                        // The object key is the bucket folder, then user id, module key, size type
                        // and file name, e.g. ".../<user>/<module>/thumb/IMG_1.png".
                        if (s3.doesObjectExist(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + type + "/" + fName)) {
                            // Name is taken: add a random suffix before the extension
                            int at = fName.lastIndexOf(".");
                            String ext = fName.substring(at);
                            at = fName.lastIndexOf(".");
                            String nametxt = fName.substring(0, at);
                            // Example: if IMG_1.png is taken, the key becomes IMG_1_n.png with n
                            // between 0 and 20. Both sizes of one image use the same ImageSelect
                            // object, so they draw the same first n.
                            Random r = new Random(System.identityHashCode(data)); // same suffix for thumb and large of one image
                            int n = 21;
                            int randnum = r.nextInt(n);
                            hName = nametxt + "_" + randnum + ext;
                            try {
                                putObjectRequest = new PutObjectRequest(ConstantData.loginUserData.getData()
                                        .getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder
                                        + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + type +
                                        "/" + nametxt + "_" + randnum + ext, finalFile);
                            } catch (AmazonClientException ex) {
                                ex.printStackTrace();
                            }

                        } else {
                            try {
                                putObjectRequest = new PutObjectRequest(ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name(), BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + type + "/" + fName, finalFile);
                            } catch (AmazonClientException e) {
                                e.printStackTrace();
                            }
                        }
                        // The object is uploaded publicly readable, so its bucket URL can be
                        // stored and opened directly.
                        putObjectRequest.setCannedAcl(CannedAccessControlList.PublicRead);
                        putObjectRequest.setMetadata(meta);
                        s3.putObject(putObjectRequest);
                        // hName is empty when the original name was free; the URL then uses fName,
                        // and otherwise the suffixed name.
                        if (hName.equalsIgnoreCase("")) {
                            imageUrl = ConstantData.s3BucketUrl() + BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + type + "/" + fName;
                        } else {
                            imageUrl = ConstantData.s3BucketUrl() + BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/" + type + "/" + hName;

                        }
                        if (type.equalsIgnoreCase("thumb")) { // the record keeps the thumb's address, once
                            data.setUrl(imageUrl);
                            data.setUploaded(true);
                            imageUploadList.add(data);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    uploadFailed = true;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Thumb and large each end here; the record is updated once both are up.
                        if (++fileUploade < 2) return;
                        ProgressDlg.closeprocess(EditImageActivity.this);
                        if (uploadFailed) {
                            showSnackbar("Failed to upload Image");
                            return;
                        }
                        startprogressdialog();
                        // The server is updated only when both uploads succeeded, using the
                        // records gathered in imageUploadList.
                        editEmployee(ConstantData.arraylistToArray(imageUploadList));
                    }
                });
            }
        }).start();
    }

    /**
     * Posts an update_file request that repeats the file's stored notes, name, project, tags and
     * dates from ConstantData.filesAndPhotosData. The image list is built from imageUploadList, so
     * it carries the thumb URL set during upload. A success value of "1" shows the server message
     * and closes with result 10; any other value shows the message in an alert.
     */
    public void editEmployee(String imageArray) {

        startprogressdialog();
        HashMap<String, String> data = new HashMap<>();
        data.put("op", "update_file");
        data.put("notes", ConstantData.filesAndPhotosData.getNotes());
        data.put("file_name", ConstantData.filesAndPhotosData.getFile_name());
        data.put("project_id",ConstantData.filesAndPhotosData.getProject_id());
        data.put("company_id", loginUserData.getCompany_id());
        data.put("user_id", loginUserData.getUser_id());
        data.put("file_id", ConstantData.filesAndPhotosData.getImage_id());
        data.put("date_added", ConstantData.filesAndPhotosData.getDate_added());
        data.put("time_added", ConstantData.filesAndPhotosData.getTime_added());
        data.put("file_tags", ConstantData.filesAndPhotosData.getFile_tags());
        data.put("curr_time", ConstantData.GetCurruntTDateAndTime());
        // static_folder is always sent as "0" from this screen.
        data.put("static_folder", "0");
        ArrayList<JsonObject> imageObject = ConstantData.getImageJsonObject(imageUploadList);
        Call<FileAndPhotosUpdateResponce> call = mAPIService.add_file(data, imageObject);
        call.enqueue(new Callback<FileAndPhotosUpdateResponce>() {
            @Override
            public void onResponse(Call<FileAndPhotosUpdateResponce> call, Response<FileAndPhotosUpdateResponce> response) {
                stopprogressdialog();
                if (response.isSuccessful()) {

                    if (response.body().getSuccess().equalsIgnoreCase("1")) {
                        Toast.makeText(EditImageActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        setResult(10);
                        finish();

                    } else {
                        ConstantData.alertMessageDisplay(EditImageActivity.this, response.body().getMessage());
                    }

                }
            }

            @Override
            public void onFailure(Call<FileAndPhotosUpdateResponce> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(EditImageActivity.this, t);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while mIsFilterVisible is true. Otherwise, if the editor's undo cache
        // holds edits, the save dialog opens; if it is empty, the screen closes normally.
        if (!mIsFilterVisible) {
            if (!mPhotoEditor.isCacheEmpty()) {
                showSaveDialog();
            } else {
                super.onBackPressed();
            }
        }
    }
}
