/*
 * getView inflates or reuses a cost_code_row and writes the type's name. getDropDownView delegates
 * to it, so closed and open spinner rows look the same, and subclasses that override getView shape
 * both.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornevio.pro.Model.Types;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Spinner adapter showing the name of each type; the list is kept by reference, so types the
 * screen adds later show up too.
 */
public class StatusDialogAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list by reference. Changes show up in the count at once, but an open
     * spinner still needs notifyDataSetChanged to redraw.
     */
    ArrayList<Types> data;

    public StatusDialogAdapter(Context context, ArrayList<Types> data) {
        this.mContext = context;
        this.data = data;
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
        // Ids are only positions, so they don't stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its text is overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cost_code_row, parent, false);
        }
        TextView txtname = (TextView) convertView.findViewById(R.id.txtname);
        txtname.setText(data.get(position).getName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
