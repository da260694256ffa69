/*
 * Runs the camera and shows captured photos in a three-column grid, together with any images
 * passed in through ConstantData.imageSelectsArrayList. Each photo goes to a time-stamped file in
 * the app's pictures folder, and the file's path is kept across recreation so the camera result
 * can still be matched to it. Tapping an image opens EditImageActivity, which gets the image
 * through the static ConstantData.imageSelectData; the grid is rebuilt when the editor returns
 * code 10. Done puts the list back in ConstantData.imageSelectsArrayList.
 */
package com.dornevio.pro.DialogActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Adepter.ImageSlider_CaptureAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.ResponseData;
import com.dornevio.pro.Utility.ConstantData;
import com.dornevio.pro.Utility.FileProvider;
import com.safetymeetingpro.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Camera capture list: takes photos, shows them with those passed in ConstantData.imageSelectsArrayList,
 * opens one in EditImageActivity, and on Done returns result 700 with the list back in
 * ConstantData.imageSelectsArrayList.
 */
public class MultiPhotoSelectActivity_post extends BaseActivity {

    private static final int CAMERA_REQUEST = 1;
    private static final int EDIT_REQUEST = 2;
    // EditImageActivity reaches this screen's list through this field.
    public static Context context;
    // Gallery positions of picked images; the capture adapter clears an entry when one is deleted.
    public static HashMap<Integer, Boolean> mSparseBooleanArray = new HashMap<>();
    public ArrayList<ImageSelect> imageSelectArrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * The file the camera is writing to. It is saved in onSaveInstanceState and restored in
     * onCreate, because the screen can be recreated while the camera app is open.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_photo_select_activity);
        context = this;
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            photoFile = new File(savedInstanceState.getString("photo_file"));
        }
        // When the caller passed no list, this screen starts with an empty list and the shared
        // field stays null until Done.
        if (ConstantData.imageSelectsArrayList != null) {
            // Works on a copy, so photos taken and then cancelled stay out of the caller's own list;
            // the shared field points at the copy so a recreated screen keeps them.
            ConstantData.imageSelectsArrayList = imageSelectArrayList = new ArrayList<>(ConstantData.imageSelectsArrayList);
        }
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView SaveBtn = (TextView) findViewById(R.id.SaveBtn);
        TextView takePhotoBtn = (TextView) findViewById(R.id.takePhotoBtn);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantData.imageSelectsArrayList = imageSelectArrayList;
                setResult(700, new Intent());
                finish();
            }
        });
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        imageAdapter();
        // The savedInstanceState check keeps a recreated screen from opening the camera a second
        // time.
        if (getIntent().getBooleanExtra("take_photo", false) && savedInstanceState == null) {
            takePhoto();
        }
    }

    public void takePhoto() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Named by the second it was taken, inside the app's own external pictures folder.
        photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + timeStamp + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the full-size image into that file through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    public void imageAdapter() {
        // A new adapter is set on every change, so the grid always shows the current list without
        // notify calls.
        recyclerView.setAdapter(new ImageSlider_CaptureAdapter(this, imageSelectArrayList));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photo_file", photoFile.getAbsolutePath());
        }
    }

    public void imageEdit(ImageSelect imageSelect, int position) {
        ConstantData.imageSelectData = imageSelect;
        Intent intent = new Intent(this, EditImageActivity.class);
        intent.putExtra("path", imageSelect.getPath());
        // The extra keys "postion" and "isEdit" are read by EditImageActivity as written here.
        intent.putExtra("postion", position);
        intent.putExtra("isEdit", false);
        startActivityForResult(intent, EDIT_REQUEST);
    }

    // A stored image removed from the list is deleted on the server, as the editors do.
    public void deleteImage(String imageId) {
        startprogressdialog();
        // Only the progress dialog reacts to the answer; the list itself is not changed here.
        mAPIService.delete_file("delete_file", imageId, ConstantData.loginUserData.getData().getUser().getCompany_id(),
                ConstantData.loginUserData.getData().getUser().getUser_id()).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                stopprogressdialog();
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(MultiPhotoSelectActivity_post.this, t);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK means the camera wrote the file. The new entry is marked new and not yet
        // uploaded, and keeps its local path.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && photoFile != null) {
            ImageSelect imageSelect = new ImageSelect();
            imageSelect.setNew(true);
            imageSelect.setUploaded(false);
            imageSelect.setPath(photoFile.getAbsolutePath());
            imageSelect.setImageName(ConstantData.getFileName(false, photoFile.getName()));
            imageSelectArrayList.add(imageSelect);
            imageAdapter();
        } else if (requestCode == EDIT_REQUEST && resultCode == 10) {
            imageAdapter();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
