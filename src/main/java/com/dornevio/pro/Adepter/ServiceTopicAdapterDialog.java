package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.ServicesTopicDialog;
import com.dornevio.pro.Model.ServiceData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Checkbox list of topic categories; choices live in the dialog's serviceHashMap, keyed by service id.
 */
public class ServiceTopicAdapterDialog extends BaseAdapter {

    ArrayList<ServiceData> data;
    private ServicesTopicDialog activity;

    public ServiceTopicAdapterDialog(ServicesTopicDialog activity, ArrayList<ServiceData> data) {
        this.activity = activity;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.directory_list_row, null);
            holder = new ViewHolder();
            holder.txtname = (CheckBox) convertView.findViewById(R.id.txtname);
            holder.txtType = (TextView) convertView.findViewById(R.id.txtType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtType.setVisibility(View.GONE);

        final ServiceData item = data.get(position);
        holder.txtname.setText(item.getName());
        holder.txtname.setChecked(activity.serviceHashMap.containsKey(item.getService_id()));
        // The click has already toggled the box, so isChecked is the new state.
        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.txtname.isChecked()) {
                    activity.serviceHashMap.put(item.getService_id(), item);
                } else {
                    activity.serviceHashMap.remove(item.getService_id());
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CheckBox txtname;
        TextView txtType;
    }
}
