/*
 * Feeds Employee rows into the EmailPdfDirectory list: each row has a CheckBox with the display
 * name and a type label. A row shows checked when its user id is in the activity's seletedHashMap
 * or when the employee's isEmailCotact flag is set. Tapping the type label forwards to the
 * CheckBox. The box's listener updates the map and calls selectEmployee or selectRemoveEmployee.
 * refresAdapter swaps in a new list and redraws.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.EmailPdfDirectory;
import com.dornevio.pro.Model.Employee;
import com.safetymeetingpro.R;

import java.util.ArrayList;

//      This Class Is Used In EmailPdfDirectory Activity

public class DirectoryMultiSelectAdapter_pdf extends BaseAdapter {
    EmailPdfDirectory activity;
    ArrayList<Employee> data;
    private Context mContext;

    public DirectoryMultiSelectAdapter_pdf(Context mContext, ArrayList<Employee> data) {
        this.mContext = mContext;
        this.data = data;
        // The constructor casts the context to EmailPdfDirectory, so any other context throws
        // ClassCastException.
        this.activity = (EmailPdfDirectory) mContext;
    }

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
        LinearLayout mainlayout;
        TextView txtType;
        CheckBox txtname;

        ViewHolder() {
        }
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.directory_list_row, null);
            holder = new ViewHolder();
            holder.txtname = (CheckBox) view.findViewById(R.id.txtname);
            holder.mainlayout = (LinearLayout) view.findViewById(R.id.mainlayout);
            holder.txtType = (TextView) view.findViewById(R.id.txtType);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null display name shows as "null"; any exception is printed and the recycled row keeps
        // its old text.
        try {
            holder.txtname.setText("" + this.data.get(position).getDisplay_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ViewHolder viewHolder = holder;
        // performClick toggles the CheckBox and runs its own click listener, so a tap on the type
        // label acts like a tap on the box.
        holder.txtType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                viewHolder.txtname.performClick();
            }
        });
        holder.txtType.setText(this.data.get(position).getType_name());
        // The map is checked first and the isEmailCotact flag second, so a flagged row shows
        // checked even with no map entry.
        if (this.activity.seletedHashMap.containsKey(this.data.get(position).getUser_id())) {
            holder.txtname.setChecked(true);
        } else if (this.data.get(position).isEmailCotact()) {
            holder.txtname.setChecked(true);
        } else {
            holder.txtname.setChecked(false);
        }
        final ViewHolder viewHolder2 = holder;
        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // Three cases: a now-checked box adds to the map and calls selectEmployee; an
                // unchecked box whose id is in the map removes it and calls selectRemoveEmployee;
                // an unchecked box with no entry but the flag set calls selectRemoveEmployee only,
                // because it showed checked from the flag alone.
                if (viewHolder2.txtname.isChecked()) {
                    DirectoryMultiSelectAdapter_pdf.this.activity.seletedHashMap.put(DirectoryMultiSelectAdapter_pdf.this.data.get(position).getUser_id(), DirectoryMultiSelectAdapter_pdf.this.data.get(position));
                    DirectoryMultiSelectAdapter_pdf.this.activity.selectEmployee(DirectoryMultiSelectAdapter_pdf.this.data.get(position), position);
                } else if (DirectoryMultiSelectAdapter_pdf.this.activity.seletedHashMap.containsKey(DirectoryMultiSelectAdapter_pdf.this.data.get(position).getUser_id())) {
                    DirectoryMultiSelectAdapter_pdf.this.activity.seletedHashMap.remove(DirectoryMultiSelectAdapter_pdf.this.data.get(position).getUser_id());
                    DirectoryMultiSelectAdapter_pdf.this.activity.selectRemoveEmployee(DirectoryMultiSelectAdapter_pdf.this.data.get(position), position);
                } else if (DirectoryMultiSelectAdapter_pdf.this.data.get(position).isEmailCotact()) {
                    DirectoryMultiSelectAdapter_pdf.this.activity.selectRemoveEmployee(DirectoryMultiSelectAdapter_pdf.this.data.get(position), position);
                }
            }
        });
        return view;
    }
}
