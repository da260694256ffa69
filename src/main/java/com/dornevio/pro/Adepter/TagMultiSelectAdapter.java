package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.TagMultiSelectDialog;
import com.dornevio.pro.Model.TagData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Checkbox list of tags; choices live in the dialog's seletedMeterialHashMap, keyed by tag id.
 */
public class TagMultiSelectAdapter extends BaseAdapter {

    ArrayList<TagData> data;
    private TagMultiSelectDialog activity;

    public TagMultiSelectAdapter(TagMultiSelectDialog activity, ArrayList<TagData> data) {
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

        final TagData item = data.get(position);
        holder.txtname.setText(item.getName());
        holder.txtname.setChecked(activity.seletedMeterialHashMap.containsKey(item.getTag_id()));
        // The click has already toggled the box, so isChecked is the new state.
        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.txtname.isChecked()) {
                    activity.seletedMeterialHashMap.put(item.getTag_id(), item);
                } else {
                    activity.seletedMeterialHashMap.remove(item.getTag_id());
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
