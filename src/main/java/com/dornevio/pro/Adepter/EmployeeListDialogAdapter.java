/*
 * Shows each employee's name in a cost_code_row and sends a tap on the name to the abstract
 * clickData, which each subclass forwards to its dialog. Row views are cached in a ViewHolder
 * through the view tag.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornevio.pro.Model.Employee;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Employee list shared by the employee picker dialogs; a tap hands the employee to the dialog's
 * clickData, which each subclass reaches.
 */
public abstract class EmployeeListDialogAdapter extends BaseAdapter {

    ArrayList<Employee> data;
    private Context mContext;

    /**
     * Package-private, so only subclasses in this package can create it.
     */
    EmployeeListDialogAdapter(Context mContext, ArrayList<Employee> data) {
        this.mContext = mContext;
        this.data = data;
    }

    /** The dialog's clickData. */
    abstract void clickData(Employee item);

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
        // Every row reports id 0; ids are not used to find employees.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cost_code_row, null, false);
            holder = new ViewHolder();
            holder.txtname = (TextView) view.findViewById(R.id.txtname);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Employee item = data.get(position);
        // Trimming drops the joining space when one part is empty, for example "Ann" and "" give
        // "Ann".
        holder.txtname.setText((item.getFirst_name() + " " + item.getLast_name()).trim());
        // The listener is set again on each bind, so a recycled row reports its current employee,
        // not the one it first showed.
        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickData(item);
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView txtname;
    }
}
