/*
 * Feeds Employee rows into the SelectDirectory list, each row a CheckBox showing the name and a
 * TextView showing the type name. getView reuses recycled rows through a ViewHolder tag. It sets
 * the check mark from the activity's map, enables the row only while the activity's isEdit is
 * true, and in singelSelection mode hides the check glyph. A tap on the box updates the map and
 * then reports the change back through selectEmployee or selectRemoveEmployee. refresAdapter swaps
 * in a new list and redraws.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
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
 * List adapter for the SelectDirectory dialog; the checked state of each row is read from and
 * written to the activity's seletedHashMap, keyed as SelectDirectory.selectEmployee keys it (contact id,
 * else user id).
 */
public class DirectoryMultiSelectAdapter extends BaseAdapter {
    /**
     * Both activity and mContext hold the same SelectDirectory passed to the constructor; activity
     * is used for the map and callbacks, mContext for the inflater and isEdit.
     */
    SelectDirectory activity;
    ArrayList<Employee> data;
    private SelectDirectory mContext;

    public DirectoryMultiSelectAdapter(SelectDirectory mContext, ArrayList<Employee> data) {
        this.mContext = mContext;
        this.data = data;
        this.activity = mContext;
    }

    /**
     * Keeps the given list reference and asks the list to call getCount and getView again;
     * synchronized only serialises callers of this method on the same adapter.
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

    /**
     * Every row reports id 0, so rows are told apart by position alone.
     */
    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches the two child views found at inflation; stored as the row's tag so recycled rows skip
     * findViewById.
     */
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
        // Any exception here, such as a null type or title, is printed and the recycled row keeps
        // the text it showed before.
        try {
            // Type "2" rows show "first last", with ", title" added only when the title is
            // non-empty, in a fixed font colour; e.g. Ann, Lee, Foreman gives "Ann Lee, Foreman".
            // Other types show display_name, where a null becomes the text "null".
            if (this.data.get(position).getType().equalsIgnoreCase("2")) {
                String str;
                if (this.data.get(position).getTitle().equalsIgnoreCase("")) {
                    str = "<font color='#5f5f5f'>" + this.data.get(position).getFirst_name() + " " + this.data.get(position).getLast_name() + "</font>";
                } else {
                    str = "<font color='#5f5f5f'>" + this.data.get(position).getFirst_name() + " " + this.data.get(position).getLast_name() + ", " + this.data.get(position).getTitle() + "</font>";
                }
                holder.txtname.setText(Html.fromHtml(str));
            } else {
                holder.txtname.setText("" + this.data.get(position).getDisplay_name());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.txtType.setText(this.data.get(position).getType_name());
        // Example: contact id "0" and user id "17" give key "17"; contact id "42" gives "42". This
        // line is outside the try, so a null contact id throws here.
        final String key = this.data.get(position).getContact_id().equalsIgnoreCase("0") || this.data.get(position).getContact_id().equalsIgnoreCase("") ? this.data.get(position).getUser_id() : this.data.get(position).getContact_id();
        // The check state is set on every bind because a recycled CheckBox still carries the state
        // of the row it showed before.
        if (this.activity.seletedHashMap.containsKey(key)) {
            holder.txtname.setChecked(true);
        } else {
            holder.txtname.setChecked(false);
        }
        // isEdit is read on each bind, so changing it and refreshing enables or disables every
        // visible row.
        if (this.mContext.isEdit) {
            holder.txtname.setEnabled(true);
            holder.txtType.setEnabled(true);
        } else {
            holder.txtname.setEnabled(false);
            holder.txtType.setEnabled(false);
        }
        // singelSelection is a static flag on SelectDirectory; a transparent ColorDrawable
        // replaces the check glyph, and text size 15 with 25/8 padding lays the row out as plain
        // text. The else branch only makes the name visible.
        if (SelectDirectory.singelSelection) {
            ColorDrawable colorDrawable = new ColorDrawable(0);
            holder.txtname.setButtonDrawable(colorDrawable);
            holder.txtname.setTextSize(15.0f);
            holder.txtname.setPadding(25, 8, 0, 8);
            holder.txtType.setPadding(0, 8, 25, 8);
            holder.txtType.setTextSize(15.0f);
        } else {
            holder.txtname.setVisibility(View.VISIBLE);
        }
        final ViewHolder viewHolder = holder;
        // A new listener is set on each bind so it captures this row's key and position; by the
        // time onClick runs the CheckBox has already toggled, so isChecked is the new state.
        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // Checking adds to the map and calls selectEmployee; unchecking removes and calls
                // selectRemoveEmployee only when the key was present, so an absent key triggers no
                // callback.
                if (viewHolder.txtname.isChecked()) {
                    DirectoryMultiSelectAdapter.this.activity.seletedHashMap.put(key, DirectoryMultiSelectAdapter.this.data.get(position));
                    DirectoryMultiSelectAdapter.this.activity.selectEmployee(DirectoryMultiSelectAdapter.this.data.get(position), position);
                } else if (DirectoryMultiSelectAdapter.this.activity.seletedHashMap.containsKey(key)) {
                    DirectoryMultiSelectAdapter.this.activity.seletedHashMap.remove(key);
                    DirectoryMultiSelectAdapter.this.activity.selectRemoveEmployee(DirectoryMultiSelectAdapter.this.data.get(position), position);
                }
            }
        });
        return view;
    }
}
