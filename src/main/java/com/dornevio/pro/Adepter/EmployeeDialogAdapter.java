package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.EmplyeeAddDialog;
import com.dornevio.pro.Model.Employee;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Employee list of EmplyeeAddDialog; a tap hands the employee to the dialog's clickData.
 */
public class EmployeeDialogAdapter extends BaseAdapter {

    ArrayList<Employee> data;
    private EmplyeeAddDialog mContext;

    public EmployeeDialogAdapter(EmplyeeAddDialog mContext, ArrayList<Employee> data) {
        this.mContext = mContext;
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
        holder.txtname.setText((item.getFirst_name() + " " + item.getLast_name()).trim());
        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.clickData(item);
            }
        });
        return view;
    }

    static class ViewHolder {
        TextView txtname;
    }
}
