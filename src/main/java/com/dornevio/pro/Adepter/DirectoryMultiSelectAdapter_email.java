/*
 * Feeds Employee rows into the AddEmail list using the same row layout: a CheckBox with the
 * contact's label and a TextView with the type name. The label is the display name, or the email
 * when that name is null or empty. The check state lives in the activity's seletedHashMap keyed by
 * user id. A tap on the box adds or removes that entry and redraws every row.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.AddEmail;
import com.dornevio.pro.Model.Employee;
import com.safetymeetingpro.R;

import java.util.ArrayList;

//      This Class Is Used In AddEmail Activity

public class DirectoryMultiSelectAdapter_email extends BaseAdapter {
    /**
     * The constructor casts the context to AddEmail, so any other context throws
     * ClassCastException.
     */
    AddEmail activity;
    ArrayList<Employee> data;
    private Context mContext;

    public DirectoryMultiSelectAdapter_email(Context mContext, ArrayList<Employee> data) {
        this.mContext = mContext;
        this.data = data;
        this.activity = (AddEmail) mContext;
    }

    /**
     * Keeps the given list reference and redraws the list.
     */
    public synchronized void refresAdapter(ArrayList<Employee> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.data.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.data.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // Every row reports id 0; rows are told apart by position alone.
        return 0;
    }

    static class ViewHolder {
        TextView txtType;
        CheckBox txtname;

        ViewHolder() {
        }
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.directory_list_row, null);
            holder = new ViewHolder();
            holder.txtname = (CheckBox) view.findViewById(R.id.txtname);
            holder.txtType = (TextView) view.findViewById(R.id.txtType);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // When the display name is null or empty the email address is shown instead.
            if (this.data.get(position).getDisplay_name() == null || this.data.get(position).getDisplay_name().equalsIgnoreCase("")) {
                holder.txtname.setText("" + this.data.get(position).getEmail());
            } else {
                holder.txtname.setText("" + this.data.get(position).getDisplay_name());
            }
        } catch (Exception e) {
            // An exception while labelling is printed and the recycled row keeps its previous
            // text.
            e.printStackTrace();
        }
        holder.txtname.setVisibility(View.VISIBLE);
        holder.txtType.setText(this.data.get(position).getType_name());
        // The key is the user id alone, so two rows with the same user id share one check state.
        if (this.activity.seletedHashMap.containsKey(this.data.get(position).getUser_id())) {
            holder.txtname.setChecked(true);
        } else {
            holder.txtname.setChecked(false);
        }
        final ViewHolder viewHolder = holder;
        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // The CheckBox has toggled before onClick, so checked means add under the user id
                // and unchecked means remove; removing a key that is absent changes nothing.
                if (viewHolder.txtname.isChecked()) {
                    DirectoryMultiSelectAdapter_email.this.activity.seletedHashMap.put(DirectoryMultiSelectAdapter_email.this.data.get(position).getUser_id(), DirectoryMultiSelectAdapter_email.this.data.get(position));
                } else {
                    DirectoryMultiSelectAdapter_email.this.activity.seletedHashMap.remove(DirectoryMultiSelectAdapter_email.this.data.get(position).getUser_id());
                }
                // Redrawing all rows makes every row with the same user id show the new state at
                // once.
                DirectoryMultiSelectAdapter_email.this.notifyDataSetChanged();
            }
        });
        return view;
    }
}
