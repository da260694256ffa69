package com.dornevio.pro.Adepter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.Model.Employee;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Contact list of one SelectDirectory tab; checked rows are those in the activity's seletedHashMap,
 * keyed as SelectDirectory.selectEmployee keys them (contact id, else user id).
 */
public class SelectDirectoryAdapter extends BaseAdapter {
    SelectDirectory activity;
    ArrayList<Employee> data;
    boolean isContactType;

    public SelectDirectoryAdapter(SelectDirectory activity, ArrayList<Employee> data, boolean isContactType) {
        this.activity = activity;
        this.data = data;
        this.isContactType = isContactType;
    }

    public synchronized void refresAdapter(ArrayList<Employee> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static class ViewHolder {
        TextView txtType;
        CheckBox txtname;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.directory_list_row, null);
            holder = new ViewHolder();
            holder.txtname = (CheckBox) view.findViewById(R.id.txtname);
            holder.txtType = (TextView) view.findViewById(R.id.txtType);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Employee employee = data.get(position);
        // Employee-type tabs list people by name; the other tabs by display name.
        if (isContactType) {
            holder.txtname.setText((employee.getFirst_name() + " " + employee.getLast_name()).trim());
        } else {
            holder.txtname.setText(employee.getDisplay_name());
        }
        holder.txtType.setText(employee.getType_name());

        final String key = employee.getContact_id().equalsIgnoreCase("0") || employee.getContact_id().equalsIgnoreCase("")
                ? employee.getUser_id() : employee.getContact_id();
        holder.txtname.setChecked(activity.seletedHashMap.containsKey(key));
        holder.txtname.setEnabled(activity.isEdit);
        holder.txtType.setEnabled(activity.isEdit);
        if (SelectDirectory.singelSelection) {
            holder.txtname.setButtonDrawable(new ColorDrawable(0));
        }
        // selectEmployee puts the contact into the map itself; on uncheck the key is removed here
        // because selectRemoveEmployee only changes the list.
        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.txtname.isChecked()) {
                    activity.selectEmployee(employee, position);
                } else {
                    activity.seletedHashMap.remove(key);
                    activity.selectRemoveEmployee(employee, position);
                }
            }
        });
        return view;
    }
}
