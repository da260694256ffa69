/*
 * Shows a list of image entries, handed over through a static field of ConstantData, in a
 * swipeable pager. Pictures render in a PhotoView through Picasso, and file entries render in a
 * WebView through an online viewer page. onCreate takes the list and clears the static field, then
 * builds the progress dialog and views, and loaddata builds the adapter and jumps to the position
 * from the intent extras. The download button checks the storage permissions, asks for them under
 * request code 71 if needed, then calls saveImages, which either downloads the current remote item
 * or re-encodes a local one off the main thread. On back, the list goes back into the same static
 * field with result 102, and an orientation listener hides the top bar in landscape.
 */
package com.dornevio.pro.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Utility.ConstantData;
import com.dornevio.pro.Utility.DownloadFileTask;
import com.safetymeetingpro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class ZoomFilesPhotoActivty extends BaseActivity {

    ViewPager mPager;
    ImageView imgDownlod, cancel;
    MyPagerAdapter myPagerAdapter;
    TabLayout mIndicator;

    /**
     * The list shown in the pager and saved from. It is null when the static field was null at
     * onCreate, and then no adapter is ever set.
     */
    ArrayList<ImageSelect> Detail;
    /**
     * The item being saved. saveImages sets it before starting the background task, and that task
     * reads it later, so it must not change while a save runs.
     */
    ImageSelect imageSelect;

    WindowManager mWindowManager;
    OrientationEventListener mOrientationListener;

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance. The
     * permission alert uses it.
     */
    public static Context context;
    RelativeLayout topLayout;
    /**
     * Both storage permissions are checked and requested together, so saving only proceeds when
     * every one is granted.
     */
    String PERMISSIONS[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    boolean isEdit = false;

    /**
     * Returns true below API 23, or when context or permissions is null, because runtime checks
     * only apply from M. Otherwise it stops at the first permission not granted and returns false,
     * and an empty array gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_photo_screen);
        context = this;

        // The list is taken and the static field cleared, so it is held only here until
        // onBackPressed puts it back.
        if (ConstantData.imageSelectArrayListZoom != null) {
            Detail = ConstantData.imageSelectArrayListZoom;
        }
        ConstantData.imageSelectArrayListZoom = null;
        // The dialog is built once here and only shown or hidden by startprogressdialog and
        // stopprogressdialog. It has a transparent background, no dimming and cannot be cancelled,
        // so a save cannot be interrupted from the dialog.
        progressbarfull = new Dialog(ZoomFilesPhotoActivty.this);
        Objects.requireNonNull(progressbarfull.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull.setContentView(R.layout.full_process_dialog);
        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressbarfull.setCancelable(false);


        mPager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive. Pages further away go through
        // destroyItem and are rebuilt by instantiateItem when swiped back.
        mPager.setOffscreenPageLimit(1);
        mIndicator = (TabLayout) findViewById(R.id.mIndicator);


        // Linked before the adapter exists, so the indicator picks up the pages once loaddata sets
        // the adapter.
        mIndicator.setupWithViewPager(mPager);

        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        imgDownlod = (ImageView) findViewById(R.id.imgDownlod);
        imgDownlod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermissions(ZoomFilesPhotoActivty.this, PERMISSIONS)) {
                    saveImages();
                } else {
                    // Request code 71 is matched in onRequestPermissionsResult, which calls
                    // saveImages once the permissions are granted.
                    ActivityCompat.requestPermissions(ZoomFilesPhotoActivty.this, PERMISSIONS, 71);

                }
            }
        });
        cancel = (ImageView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Must run after mPager is found and Detail is assigned, since it reads both.
        loaddata();

        mWindowManager = (WindowManager) ZoomFilesPhotoActivty.this.getSystemService(WINDOW_SERVICE);
        // Each sensor callback ignores the angle and re-reads the display size through
        // getScreenOrientation.
        mOrientationListener = new OrientationEventListener(ZoomFilesPhotoActivty.this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                getScreenOrientation();
            }
        };
        // If the sensor cannot report orientation, the listener stays off and the top bar keeps
        // its layout visibility.
        if (mOrientationListener.canDetectOrientation())
            mOrientationListener.enable();

    }

    /**
     * Saves the item at the current pager index. A remote item (not new and with a non-empty URL)
     * goes to DownloadFileTask as a file named imageName.extension in the Image folder. Any other
     * item is decoded from its local path and written by ConstantData.downloadImage.
     */
    public void saveImages() {
        if (Detail != null && !Detail.isEmpty()) {
            // The pager index maps straight into Detail because the adapter was built from this
            // same list.
            imageSelect = Detail.get(mPager.getCurrentItem());
            if (!imageSelect.isNew() && !imageSelect.getUrl().equalsIgnoreCase("")) {
                String extension = ConstantData.getExtension(imageSelect.getUrl());
                File outputFile;
                if (imageSelect.isFiles()) {
                    outputFile = new File(getImageDirectory(), imageSelect.getImageName() + "." + extension);
                } else {
                    outputFile = new File(getImageDirectory(), imageSelect.getImageName() + "." + extension);
                }
                // An older file with the same name is removed first, so the download replaces it.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                // Swapping the path segment fetches the full-size file, e.g. ".../thumb/a.jpg"
                // becomes ".../large/a.jpg". URLs without "thumb/" pass through unchanged.
                new DownloadFileTask(ZoomFilesPhotoActivty.this, outputFile).execute(imageSelect.getUrl().replace("thumb/", "large/"));
            } else {
                // Decoding and writing run off the UI thread. The progress dialog shows in
                // onPreExecute and is dismissed in onPostExecute on the UI thread.
                new AsyncTask<Void, Void, Bitmap>() {

                    // Set only when a bitmap was decoded and written. It stays null on failure, so
                    // no scan or toast follows.
                    File outputFile;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        startprogressdialog();
                    }

                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        Bitmap image = getBitmap("file:///" + imageSelect.getPath());
                        if (image != null) {
                            outputFile = ConstantData.downloadImage(image, ZoomFilesPhotoActivty.this);
                            return image;
                        } else {
                            // fall back to the plain path
                            image = getBitmap(imageSelect.getPath());
                            if (image != null) {
                                outputFile = ConstantData.downloadImage(image, ZoomFilesPhotoActivty.this);
                                return image;
                            }
                        }
                        // Reached with null only when both attempts failed to decode.
                        return image;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);
                        stopprogressdialog();

                        if (outputFile != null) {
                            // Asks the media scanner to index the new file so other apps can list
                            // it. The completion callback does nothing.
                            MediaScannerConnection.scanFile(ZoomFilesPhotoActivty.this, new String[]{outputFile.getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {

                                        }
                                    });
                            Toast.makeText(ZoomFilesPhotoActivty.this, "Successfully Downloaded", Toast.LENGTH_SHORT).show();
                        }

                    }
                }.execute();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the download button each time the screen comes back to the foreground.
        imgDownlod.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Stops the sensor callbacks so getScreenOrientation no longer runs once the screen is
        // gone.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        // The static field is cleared only when it still points here, so a newer instance's value
        // is not wiped.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 71:
                // Checks the current grant state of the returned permissions instead of reading
                // grantResults. An empty permissions array, as happens when the request is
                // interrupted, counts as a denial and shows the alert.
                if (permissions.length == 0 || !hasPermissions(ZoomFilesPhotoActivty.this, permissions)) {
                    ConstantData.alertPermission(context);
                } else {
                    saveImages();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates the app folder under the external storage root, then its Image subfolder, and
     * returns that subfolder's absolute path. Calls after the first find both folders already
     * present.
     */
    public static String getImageDirectory() {
        File directoryFile = new File(Environment.getExternalStorageDirectory(), "Safety Pro");
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
        // The subfolder path is built by appending the folder name to the storage root's string
        // form.
        directoryFile = new File(Environment.getExternalStorageDirectory() + "/Safety Pro", "Image");
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
        return directoryFile.getAbsolutePath();
    }

    /**
     * Same steps as getImageDirectory, but it ends in a PDF subfolder.
     */
    public static String getPDFDirectory() {
        File directoryFile = new File(Environment.getExternalStorageDirectory(), "Safety Pro");
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
        directoryFile = new File(Environment.getExternalStorageDirectory() + "/Safety Pro", "PDF");
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
        return directoryFile.getAbsolutePath();
    }


    /**
     * Any failure, such as a missing file or a bad path, is caught and turns into a null result;
     * callers must treat null as "could not read". The stream opened here is closed afterwards.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        FileInputStream in = null;
        try {
            File f = new File(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 uses 4 bytes per pixel, so a 1000 by 1000 image takes about 4 MB in
            // memory.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public void getScreenOrientation() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        // A square display changes nothing, so the bar keeps its last state. Portrait (width <
        // height, e.g. 1080 by 1920) shows the bar, and landscape hides it.
        if (getOrient.getWidth() != getOrient.getHeight()) {
            if (getOrient.getWidth() < getOrient.getHeight()) {
                topLayout.setVisibility(View.VISIBLE);
            } else {
                topLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The list goes back into the static field it came from, together with result 102, before
        // the screen finishes.
        ConstantData.imageSelectArrayListZoom = Detail;
        setResult(102);
        finish();
    }

    public void loaddata() {
        Bundle b = getIntent().getExtras();
        int position = 0;
        // getExtras returns null when the intent has no extras. The resulting exception is caught
        // and position stays 0, and isEdit stays false in the next block.
        try {
            position = b.getInt("position", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isEdit = b.getBoolean("isEdit", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<ImageSelect> data = null;
        try {
            data = Detail;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no list, no adapter is set and the pager stays empty.
        if (data != null) {
            try {
                myPagerAdapter = new MyPagerAdapter(data);
                mPager.setAdapter(myPagerAdapter);
                // ViewPager clamps an out-of-range position, e.g. 7 with three items shows the
                // last page.
                mPager.setCurrentItem(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startprogressdialog() {
        try {
            try {
                // Dismissing first means repeated calls leave one visible dialog instead of
                // stacking show calls.
                progressbarfull.dismiss();
            } catch (Exception e) {
            }
            progressbarfull.show();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e1) {
            e1.printStackTrace();
        }


    }

    @Override
    public void stopprogressdialog() {
        // Null-guarded because the dialog only exists after onCreate has run.
        if (progressbarfull != null) {
            try {
                progressbarfull.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 77 with result 10, the adapter is rebuilt from Detail and the current page
        // restored. This recreates every page view from the list's present contents.
        if (requestCode == 77) {
            if (resultCode == 10) {
                ArrayList<ImageSelect> arrayList = null;
                try {
                    arrayList = Detail;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    int position = mPager.getCurrentItem();
                    myPagerAdapter = new MyPagerAdapter(arrayList);
                    mPager.setAdapter(myPagerAdapter);
                    mPager.setCurrentItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds a reference to the list it is given, so getCount and instantiateItem always read its
     * current contents.
     */
    private class MyPagerAdapter extends PagerAdapter {

        ArrayList<ImageSelect> mdata;

        public MyPagerAdapter(ArrayList<ImageSelect> mdata) {

            this.mdata = mdata;


        }

        /**
         * Replaces the list reference and tells the pager the data changed, so the page count is
         * read again.
         */
        public void refresAdapter(ArrayList<ImageSelect> mdata) {
            try {
                this.mdata = mdata;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // mdata must not be null. loaddata only builds the adapter when the list is non-null.
            return mdata.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Each page gets a new view and holder. Views are not reused, since destroyItem drops
            // them.
            final ViewHolderNotification holder = new ViewHolderNotification();
            View itemView = getLayoutInflater().inflate(R.layout.detail, null);
            holder.product_img = (PhotoView) itemView.findViewById(R.id.product_img);
            holder.progressBar_image = (ProgressBar) itemView.findViewById(R.id.progressBar_image);
            holder.webView1 = itemView.findViewById(R.id.webView1);
            // The holder is stored under the layout id key, and the plain tag below holds the page
            // position.
            itemView.setTag(R.layout.detail, holder);
            itemView.setTag(position);
            // Any failure while binding an item is caught, leaving that page blank instead of
            // closing the screen.
            try {
                ImageSelect drawing = mdata.get(position);
                // Non-file items show the zoomable image. File items switch to the WebView branch
                // below.
                if (!drawing.isFiles()) {
                    holder.webView1.setVisibility(View.GONE);
                    holder.product_img.setVisibility(View.VISIBLE);
                    if (!drawing.isNew() && !drawing.getUrl().equalsIgnoreCase("")) {
                        // The spinner shows until Picasso reports success or error, and both
                        // callbacks hide it.
                        holder.progressBar_image.setVisibility(View.VISIBLE);
                        Picasso.with(ZoomFilesPhotoActivty.this)
                                .load(drawing.getUrl().replace("thumb/", "large/"))
                                .noFade()
                                .into(holder.product_img, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.progressBar_image
                                                .setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        holder.progressBar_image
                                                .setVisibility(View.GONE);
                                    }
                                });
                    } else if (!drawing.isDefault()) {
                        holder.progressBar_image.setVisibility(View.VISIBLE);
                        Picasso.with(ZoomFilesPhotoActivty.this)
                                .load("file:///" + drawing.getPath())
                                .noFade()
                                .into(holder.product_img, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.progressBar_image
                                                .setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        holder.progressBar_image
                                                .setVisibility(View.GONE);
                                    }
                                });
                    }
                } else {
                    holder.webView1.setVisibility(View.VISIBLE);
                    holder.product_img.setVisibility(View.GONE);
                    // Script is enabled for the viewer page. Wide viewport with overview mode fits
                    // the page to the view width, and built-in zoom allows pinch zoom.
                    holder.webView1.getSettings().setJavaScriptEnabled(true);
                    holder.webView1.getSettings().setLoadWithOverviewMode(true);
                    holder.webView1.getSettings().setUseWideViewPort(true);
                    holder.webView1.getSettings().setBuiltInZoomControls(true);
                    // The item URL is encoded before it is appended, so any query characters in
                    // it stay part of the url parameter.
                    String url = "https://drive.google.com/viewerng/viewer?embedded=true&url=";
                    url = url + Uri.encode(drawing.getUrl());
                    holder.webView1.loadUrl(url);
                    // Link clicks load in this same WebView, not in another app, because the URL
                    // is loaded here and true is returned. Page start and finish toggle the
                    // spinner.
                    holder.webView1.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            holder.progressBar_image.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            holder.progressBar_image.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.product_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The page view itself is the key object returned to the pager, which is why
            // isViewFromObject compares by identity.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when it falls outside the offscreen limit or the adapter is
            // replaced.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        class ViewHolderNotification {
            PhotoView product_img;
            ProgressBar progressBar_image;
            WebView webView1;
        }
    }
}
