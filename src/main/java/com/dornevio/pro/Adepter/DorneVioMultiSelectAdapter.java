package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.TopicNameMultiSelectDialog;
import com.dornevio.pro.Model.TopicNameData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Checkbox list of safety topics; choices live in the dialog's topicNameHashMap, keyed by topic id.
 */
public class DorneVioMultiSelectAdapter extends BaseAdapter {

    ArrayList<TopicNameData> data;
    private TopicNameMultiSelectDialog activity;

    public DorneVioMultiSelectAdapter(TopicNameMultiSelectDialog activity, ArrayList<TopicNameData> data) {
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

        final TopicNameData item = data.get(position);
        holder.txtname.setText(item.getTitle());
        holder.txtname.setChecked(activity.topicNameHashMap.containsKey(item.getTopic_id()));
        // The click has already toggled the box, so isChecked is the new state.
        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.txtname.isChecked()) {
                    activity.topicNameHashMap.put(item.getTopic_id(), item);
                } else {
                    activity.topicNameHashMap.remove(item.getTopic_id());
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
