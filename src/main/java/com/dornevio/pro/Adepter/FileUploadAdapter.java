/*
 * Renders the upload list of NewFIleAndPhotoActivity. refresAdapter swaps in a new list and
 * redraws. Each row shows the file's last path segment and keeps the progress bar visible while
 * isUpload is false.
 */
package com.dornevio.pro.Adepter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornevio.pro.Model.FileUpload;
import com.dornevio.pro.NewActivity.NewFIleAndPhotoActivity;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Upload queue of NewFIleAndPhotoActivity: one row per file, with a spinner until it is uploaded.
 */
public class FileUploadAdapter extends BaseAdapter {
    private NewFIleAndPhotoActivity mContext;
    ArrayList<FileUpload> data;

    public FileUploadAdapter(NewFIleAndPhotoActivity mContext, ArrayList<FileUpload> data) {
        this.mContext = mContext;
        this.data = data;
    }

    /**
     * Stores the given list itself, not a copy, and notifyDataSetChanged must run on the UI
     * thread.
     */
    public synchronized void refresAdapter(ArrayList<FileUpload> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // No holder is kept, so both views are looked up again on every bind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.file_upload_row, parent, false);
        }
        FileUpload item = data.get(position);
        // The name after the last slash is shown, so "/sdcard/a/pic.jpg" gives "pic.jpg". With no
        // slash, lastIndexOf gives -1 and substring(0) keeps the whole string.
        String name = item.getFileUpload();
        ((TextView) view.findViewById(R.id.txtname)).setText(name.substring(name.lastIndexOf("/") + 1));
        ((ProgressBar) view.findViewById(R.id.progressBar)).setVisibility(item.isUpload() ? View.GONE : View.VISIBLE);
        return view;
    }
}
