/*
 * Shows a swipeable, zoomable viewer for a list of ImageSelect items that the caller leaves in
 * ConstantData.imageSelectArrayListZoom; onCreate takes that list and clears the static, and
 * onBackPressed puts it back with result 102. Each page shows a photo in a PhotoView, loaded
 * either from a local path or from a remote URL with "thumb/" swapped for "large/". Pages for file
 * items instead show the file in a WebView through the Google Drive viewer. The download button
 * saves the current photo after a storage-permission check (request 71). The Edit button opens
 * EditImageActivity (request 77), and a result of 10 rebuilds the pager over the same list.
 */
package com.dornevio.pro.DialogActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ZoomPhotoActivty extends BaseActivity {

    ViewPager mPager;
    TabLayout mIndicator;
    MyPagerAdapter myPagerAdapter;
    WindowManager mWindowManager;
    OrientationEventListener mOrientationEventListener;
    RelativeLayout topLayout;
    TextView SaveBtn;
    /**
     * Both permissions are checked together and requested together under request code 71, so a
     * download goes ahead only when both are granted.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    ImageView cancel, imgDownlod;
    /**
     * Set in onCreate and used by onRequestPermissionsResult to show the permission alert.
     */
    public static Context context;
    /**
     * Read from the "isEdit" extra; the Edit button is shown for non-file pages only when this is
     * true.
     */
    boolean isEdit = false;

    /**
     * Returns true without checking when below API 23 or when either argument is null; otherwise
     * it returns false on the first permission not granted.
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

    /**
     * The same list object is given to the pager adapter and handed back through ConstantData on
     * back press, so edits to its items are what the caller sees.
     */
    public ArrayList<ImageSelect> Detail;

    /**
     * Blocks on network I/O, so saveImages calls it only from a worker thread. Any IOException
     * gives null, and decodeStream also gives null for bytes that are not an image; the connection
     * is closed in finally even after the return.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                try (InputStream input = connection.getInputStream()) {
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    return myBitmap;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_photo_screen);
        context = this;
        // If the static list is null, Detail stays null. Clearing the static afterwards keeps a
        // later launch from picking up this list by mistake.
        if (ConstantData.imageSelectArrayListZoom != null) {
            Detail = ConstantData.imageSelectArrayListZoom;
        }
        ConstantData.imageSelectArrayListZoom = null;
        progressbarfull = new Dialog(this);
        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // A window feature must be requested before content is set on the dialog, so this has to
        // come before setContentView.
        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull.setContentView(R.layout.full_process_dialog);
        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressbarfull.setCancelable(false);

        mPager = findViewById(R.id.pager);
        // Keeps the current page plus one on each side, so at most three pages (and WebViews)
        // exist at once.
        mPager.setOffscreenPageLimit(1);
        mIndicator = findViewById(R.id.mIndicator);
        mIndicator.setupWithViewPager(mPager);
        topLayout = findViewById(R.id.topLayout);
        SaveBtn = findViewById(R.id.SaveBtn);
        imgDownlod = findViewById(R.id.imgDownlod);
        imgDownlod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermissions(ZoomPhotoActivty.this, PERMISSIONS)) {
                    saveImages();
                } else {
                    ActivityCompat.requestPermissions(ZoomPhotoActivty.this, PERMISSIONS, 71);
                }
            }
        });

        SaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // File items cannot be edited. The chosen item is also published in
                // ConstantData.imageSelectData for the editor, and the result comes back in
                // onActivityResult under 77.
                if (!Detail.get(mPager.getCurrentItem()).isFiles()) {
                    ConstantData.imageSelectData = Detail.get(mPager.getCurrentItem());
                    if (ConstantData.EditImageTypeOld) {
                        Intent i = new Intent(ZoomPhotoActivty.this, EditImageActivity.class);
                        i.putExtra("path", Detail.get(mPager.getCurrentItem()).getPath());
                        i.putExtra("postion", mPager.getCurrentItem());
                        i.putExtra("isEdit", true);
                        startActivityForResult(i, 77);
                    } else {
                        Intent i = new Intent(ZoomPhotoActivty.this, EditImageActivity.class);
                        i.putExtra("path", Detail.get(mPager.getCurrentItem()).getPath());
                        i.putExtra("postion", mPager.getCurrentItem());
                        i.putExtra("isEdit", true);
                        startActivityForResult(i, 77);
                    }
                }
            }
        });
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Repeats the button logic from loaddata on each swipe. A non-file page with isEdit false
        // changes nothing, so it keeps whatever the previous page set.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (Detail.get(position).isFiles()) {
                    SaveBtn.setVisibility(View.GONE);
                    imgDownlod.setVisibility(View.VISIBLE);
                } else {
                    if (isEdit) {
                        SaveBtn.setVisibility(View.VISIBLE);
                        imgDownlod.setVisibility(View.GONE);
                        SaveBtn.setText("Edit");
                    }
                }
            }
        });

        loaddata();

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Each sensor update re-checks the display size rather than using the angle passed in.
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                getScreenOrientation();
            }
        };

        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    @Override
    public void onDestroy() {
        // Stops sensor updates that would otherwise keep calling getScreenOrientation after the
        // activity is gone.
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        super.onDestroy();
    }

    /**
     * Local images are decoded and saved on the calling thread; remote ones are fetched and saved
     * on a new thread. The toast at the end covers only the local case, because fileBackup stays
     * null on the remote branch.
     */
    public void saveImages() {
        File fileBackup = null;
        ImageSelect detail = Detail.get(mPager.getCurrentItem());
        Bitmap b;
        // Same local-or-remote test as the adapter uses: a new item or one with an empty URL is
        // read from its path.
        if (detail.isNew() || detail.getUrl().equalsIgnoreCase("")) {
            // getBitmap opens a plain file path, not a file:// URI
            b = getBitmap(detail.getPath());
            if (b != null) {
                fileBackup = ConstantData.downloadImage(b, this);
            }
        } else {
            // The full-size image is fetched rather than the thumbnail, e.g. ".../thumb/a.jpg"
            // becomes ".../large/a.jpg", on a worker thread; the toast comes back on the main one.
            new Thread(() -> {
                Bitmap web = getBitmapFromURL(detail.getUrl().replace("thumb/", "large/"));
                if (web != null && ConstantData.downloadImage(web, this) != null) {
                    runOnUiThread(() -> Toast.makeText(this, "Successfully Downloaded", Toast.LENGTH_SHORT).show());
                }
            }).start();
        }
        if (fileBackup != null) {
            Toast.makeText(this, "Successfully Downloaded", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns null, after printing the stack trace, when the file is missing or cannot be decoded.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 uses 4 bytes per pixel at full size, so a 4000x3000 photo takes about 48
            // MB.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream in = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 71) {
            // Checks the real grant state again instead of reading grantResults. An empty
            // permissions array, as when the request is interrupted, counts as a denial.
            if (permissions.length == 0 || !hasPermissions(ZoomPhotoActivty.this, permissions)) {
                ConstantData.alertPermission(context);
            } else {
                saveImages();
            }
        }
    }


    /**
     * Inflates a fresh page view for each position and keeps no recycled views; the returned view
     * doubles as the page key.
     */
    private class MyPagerAdapter extends PagerAdapter {

        ArrayList<ImageSelect> mdata;

        public MyPagerAdapter(ArrayList<ImageSelect> mlink) {
            this.mdata = mlink;
        }

        /**
         * PagerAdapter's default getItemPosition keeps pages that already exist, and it is not
         * overridden here, so this updates the count but does not redraw those pages.
         */
        public void refresAdapter(ArrayList<ImageSelect> data) {
            this.mdata = data;
            notifyDataSetChanged();
        }

        class ViewHolderNotification {
            PhotoView product_img;
            ProgressBar progressBar_image;
            WebView webView1;
        }

        @Override
        public int getCount() {
            return mdata.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works only because instantiateItem returns the inflated view itself as the key
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ViewHolderNotification holder;
            holder = new ViewHolderNotification();
            View v = getLayoutInflater().inflate(R.layout.detail, null);
            holder.product_img = v.findViewById(R.id.product_img);
            holder.progressBar_image = v.findViewById(R.id.progressBar_image);
            holder.webView1 = v.findViewById(R.id.webView1);

            // The holder is stored under the layout id as key, so it does not clash with the plain
            // position tag set next.
            v.setTag(R.layout.detail, holder);
            v.setTag(position);
            final ImageSelect mdata1 = mdata.get(position);

            if (!mdata1.isFiles()) {
                holder.webView1.setVisibility(View.GONE);
                holder.product_img.setVisibility(View.VISIBLE);
                if (mdata1.isNew() || mdata1.getUrl().equalsIgnoreCase("")) {
                    // Default items get no load and no spinner, so their PhotoView stays empty.
                    if (!mdata1.isDefault()) {
                        holder.progressBar_image.setVisibility(View.VISIBLE);
                        Picasso.with(ZoomPhotoActivty.this)
                                .load("file:///" + mdata1.getPath())
                                .noFade().into(holder.product_img, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Success and error both just hide the spinner; on error the
                                // PhotoView is left blank.
                                holder.progressBar_image.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                holder.progressBar_image.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    holder.progressBar_image.setVisibility(View.VISIBLE);
                    Picasso.with(ZoomPhotoActivty.this)
                            .load(mdata1.getUrl().replace("thumb/", "large/"))
                            .noFade().into(holder.product_img, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar_image.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.progressBar_image.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                holder.webView1.setVisibility(View.VISIBLE);
                holder.product_img.setVisibility(View.GONE);
                holder.webView1.getSettings().setJavaScriptEnabled(true);
                holder.webView1.getSettings().setLoadWithOverviewMode(true);
                holder.webView1.getSettings().setUseWideViewPort(true);
                holder.webView1.getSettings().setBuiltInZoomControls(true);
                String pdf = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(mdata1.getUrl());
                holder.webView1.loadUrl(pdf);
                holder.webView1.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // The spinner is shown for each page load, including navigations inside
                        // the viewer, and hidden when that load finishes.
                        holder.progressBar_image.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        holder.progressBar_image.setVisibility(View.GONE);
                    }
                });
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast needs the root of R.layout.detail to be a RelativeLayout; any other root
            // type would throw here.
            container.removeView((RelativeLayout) object);

        }

    }

    /**
     * A square display leaves the top bar as it is; portrait shows it and landscape hides it.
     */
    public void getScreenOrientation() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        if (getOrient.getWidth() == getOrient.getHeight()) {
        } else {
            if (getOrient.getWidth() < getOrient.getHeight()) {
                topLayout.setVisibility(View.VISIBLE);
            } else {
                topLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hands the possibly edited list back through the static field, and result 102 tells the
        // caller to read it.
        ConstantData.imageSelectArrayListZoom = Detail;
        setResult(102);
        finish();
    }

    /**
     * With no extras the bundle is null, and the caught exceptions leave position at 0 and isEdit
     * false. The buttons for the starting page are set directly here; a bad index is caught and
     * leaves them as they are.
     */
    public void loaddata() {
        Bundle bundle;
        bundle = getIntent().getExtras();
        int position = 0;

        try {
            position = bundle.getInt("position", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isEdit = bundle.getBoolean("isEdit", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<ImageSelect> imageSelectArrayList = null;
        try {
            imageSelectArrayList = Detail;

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (Detail.get(position).isFiles()) {
                SaveBtn.setVisibility(View.GONE);
                imgDownlod.setVisibility(View.VISIBLE);
            } else {
                if (isEdit) {
                    SaveBtn.setVisibility(View.VISIBLE);
                    imgDownlod.setVisibility(View.GONE);
                    SaveBtn.setText("Edit");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Without a list the pager gets no adapter and stays empty.
        if (imageSelectArrayList != null) {
            myPagerAdapter = new MyPagerAdapter(imageSelectArrayList);
            mPager.setAdapter(myPagerAdapter);
            mPager.setCurrentItem(position);
        }
    }

    @Override
    public void startprogressdialog() {
        try {
            try {
                // Dismissing first means repeated calls don't leave stacked dialogs; a failure to
                // dismiss is ignored.
                progressbarfull.dismiss();
            } catch (Exception e) {
            }
            try {
                progressbarfull.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Error e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void stopprogressdialog() {
        if (progressbarfull != null) {
            try {
                progressbarfull.dismiss();
            } catch (Exception e1) {
                e1.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 77) {
            // 10 is the editor's result that triggers a rebuild. A new adapter over the same
            // Detail list makes every page inflate again, so edited items are redrawn.
            if (resultCode == 10) {
                ArrayList<ImageSelect> imageSelectArrayList = null;
                try {
                    imageSelectArrayList = Detail;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Saved before setAdapter, because setting a new adapter on a ViewPager that
                // already has one resets its current item to 0.
                int currentPostion = mPager.getCurrentItem();
                int size = 0;
                try {
                    // Index of the last page, e.g. 5 items give 4.
                    size = imageSelectArrayList.size() - 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    myPagerAdapter = new MyPagerAdapter(imageSelectArrayList);
                    mPager.setAdapter(myPagerAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String retain_original_image = "";
                try {
                    retain_original_image = ConstantData.loginUserData.getData().getSettings().getRetain_original_image();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "0" returns to the page that was edited; any other value jumps to the last page.
                if (retain_original_image.equalsIgnoreCase("0")) {
                    try {
                        mPager.setCurrentItem(currentPostion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mPager.setCurrentItem(size);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
