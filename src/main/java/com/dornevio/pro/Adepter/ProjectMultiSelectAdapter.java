/*
 * Shows types and projects as checkbox rows for a multi-select dialog. The selection lives in the
 * seletedMeterialHashMap of the ProjectMultiSelectDialog cast from the context, not in the rows.
 * Each bind reads that map to set its checkbox, and each tap writes the entry into or out of the
 * map and redraws the list. The map is therefore the one record of what is picked, and it outlives
 * row recycling.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.ProjectMultiSelectDialog;
import com.dornevio.pro.Model.ProjectAndType;
import com.safetymeetingpro.R;

import java.util.ArrayList;

public class ProjectMultiSelectAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<ProjectAndType> data;

    ProjectMultiSelectDialog activity;

    public ProjectMultiSelectAdapter(Context context, ArrayList<ProjectAndType> data) {
        mContext = context;
        this.data = data;
        // Requires the context to be a ProjectMultiSelectDialog, whose selection map every row
        // reads and writes.
        activity = ((ProjectMultiSelectDialog) context);

    }

    public synchronized void refresAdapter(ArrayList<ProjectAndType> data) {
        // Unlike the other adapters here, this swaps the reference instead of copying, so later
        // changes to the caller's list show up in this adapter.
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        ViewHolder viewHolder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.directory_list_row, null);

            viewHolder = new ViewHolder();
            viewHolder.txtname = (CheckBox) convertView.findViewById(R.id.txtname);
            viewHolder.txtType = (TextView) convertView.findViewById(R.id.txtType);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // The type label is hidden on every bind, recycled or new.
        viewHolder.txtType.setVisibility(View.GONE);

        final ProjectAndType requestesData = data.get(position);
        if (requestesData.isType()) {
            try {
                viewHolder.txtname.setText("" + data.get(position).getTyep().getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A failed name lookup is logged, and the checkbox keeps its previous text.
                viewHolder.txtname.setText("" + data.get(position).getProject().getProject_name());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Type rows are keyed by "type_" and the type id and project rows by project id, so equal
        // ids never share a key.
        if (requestesData.isType()) {
            // Checked state is set on both branches of every bind, so a recycled checkbox never
            // keeps the previous row's tick.
            if (activity.seletedMeterialHashMap.containsKey("type_" + requestesData.getTyep().getType_id())) {
                viewHolder.txtname.setChecked(true);
            } else {
                viewHolder.txtname.setChecked(false);
            }
        } else {
            if (activity.seletedMeterialHashMap.containsKey(requestesData.getProject().getId())) {
                viewHolder.txtname.setChecked(true);
            } else {
                viewHolder.txtname.setChecked(false);
            }
        }


        final ViewHolder holder = viewHolder;
        // When onClick runs, the CheckBox has already toggled, so isChecked gives the new state:
        // ticked adds the entry under its key and unticked removes it.
        viewHolder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestesData.isType()) {
                    if (holder.txtname.isChecked()) {
                        // For example, a type with id 5 is stored under "type_5" with the whole
                        // entry as its value, while a project with id 5 is stored under "5".
                        activity.seletedMeterialHashMap.put("type_" + requestesData.getTyep().getType_id(), data.get(position));
                    } else {
                        activity.seletedMeterialHashMap.remove("type_" + data.get(position).getTyep().getType_id());
                    }
                } else {
                    if (holder.txtname.isChecked()) {
                        activity.seletedMeterialHashMap.put(requestesData.getProject().getId(), data.get(position));
                    } else {
                        activity.seletedMeterialHashMap.remove(data.get(position).getProject().getId());
                    }
                }


                // Redraws all rows so every checkbox reflects the map after the change.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class ViewHolder {

        CheckBox txtname;
        TextView txtType;

    }

}
