package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornevio.pro.Activity.FileAndPhotoActivity;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Spinner of file extensions with a checkbox per row; choices live in the screen's
 * extentionTypeHashMap (extension as key and value) and its label is redrawn on each change.
 */
public class StatusMultiSelectFileExtentionAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<String> data;
    FileAndPhotoActivity activity;

    public StatusMultiSelectFileExtentionAdapter(Context context, ArrayList<String> data) {
        this.mContext = context;
        this.data = data;
        // The context must be a FileAndPhotoActivity or this cast throws.
        this.activity = (FileAndPhotoActivity) context;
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
        return position;
    }

    /**
     * The closed spinner sits behind the screen's extension label and shows nothing itself.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cost_code_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtname)).setText("");
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.directory_list_row, parent, false);
            convertView.findViewById(R.id.txtType).setVisibility(View.GONE);
        }
        final CheckBox txtname = (CheckBox) convertView.findViewById(R.id.txtname);
        final String extention = data.get(position);
        txtname.setText(extention);
        txtname.setChecked(activity.extentionTypeHashMap.containsKey(extention));
        txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtname.isChecked()) {
                    activity.extentionTypeHashMap.put(extention, extention);
                } else {
                    activity.extentionTypeHashMap.remove(extention);
                }
                activity.selectExtention();
            }
        });
        return convertView;
    }
}
