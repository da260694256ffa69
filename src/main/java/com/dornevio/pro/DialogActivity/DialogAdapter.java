/*
 * Adapts a list of strings to a spinner, one per row, with Android's stock spinner layouts for the
 * closed view and for the drop-down. The list is held by reference, so the adapter's count and
 * rows follow it.
 */
package com.dornevio.pro.DialogActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter that shows a plain list of strings, one per row.
 */
public class DialogAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;

    public DialogAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, because the rows have no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    /**
     * A recycled view is reused and only its text is replaced; a new row is inflated from the
     * given layout only when there is nothing to reuse.
     */
    private View row(int layout, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position));
        return convertView;
    }
}
