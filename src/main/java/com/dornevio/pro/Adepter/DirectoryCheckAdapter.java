package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornevio.pro.Model.Employee;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contact list of one tab of the directory pickers; each subclass names the key a contact has in
 * its screen's seletedHashMap, how a row shows it is chosen, and the screen's select calls.
 */
public abstract class DirectoryCheckAdapter extends BaseAdapter {
    private Context activity;
    ArrayList<Employee> data;
    boolean isContactType;

    DirectoryCheckAdapter(Context activity, ArrayList<Employee> data, boolean isContactType) {
        this.activity = activity;
        this.data = data;
        this.isContactType = isContactType;
    }

    /** The contact's key in the screen's seletedHashMap. */
    abstract String key(Employee employee);

    /** Checks (and for SelectDirectory enables) the row's views as the screen's choices say. */
    abstract void showChosen(ViewHolder holder, String key, Employee employee);

    /** The screen's seletedHashMap, as it stands when asked. */
    abstract HashMap<String, Employee> seletedHashMap();

    /** The screen's selectEmployee. */
    abstract void selectEmployee(Employee employee, int position);

    /** The screen's selectRemoveEmployee. */
    abstract void selectRemoveEmployee(Employee employee, int position);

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

        final String key = key(employee);
        showChosen(holder, key, employee);
        // selectEmployee puts the contact into the map itself; on uncheck the key is removed here
        // because selectRemoveEmployee only changes the list.
        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.txtname.isChecked()) {
                    selectEmployee(employee, position);
                } else {
                    seletedHashMap().remove(key);
                    selectRemoveEmployee(employee, position);
                }
            }
        });
        return view;
    }
}
