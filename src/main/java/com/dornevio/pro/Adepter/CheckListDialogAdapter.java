package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Checkbox list shared by the multi-select dialogs; choices live in the dialog's map, keyed by the
 * item's id; each subclass names the row text, the key and the map.
 */
public abstract class CheckListDialogAdapter<T> extends BaseAdapter {

    ArrayList<T> data;
    private Context activity;

    CheckListDialogAdapter(Context activity, ArrayList<T> data) {
        this.activity = activity;
        this.data = data;
    }

    /** The row's text. */
    abstract String name(T item);

    /** The item's key in the dialog's map. */
    abstract String key(T item);

    /** The dialog's map of choices, as it stands when asked. */
    abstract HashMap<String, T> chosen();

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

        final T item = data.get(position);
        holder.txtname.setText(name(item));
        holder.txtname.setChecked(chosen().containsKey(key(item)));
        // The click has already toggled the box, so isChecked is the new state.
        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.txtname.isChecked()) {
                    chosen().put(key(item), item);
                } else {
                    chosen().remove(key(item));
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
