/*
 * Puts a WritesUpsData into the shared record row and passes taps to EmployeeWriteUpActivity;
 * inflating, binding and click wiring come from RecordListAdapter.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;

import com.dornevio.pro.Activity.EmployeeWriteUpActivity;
import com.dornevio.pro.Model.WritesUpsData;

import java.util.ArrayList;

/**
 * Employee write-up list of EmployeeWriteUpActivity; a tap opens the write-up through the screen's clickForEdit.
 */
public final class WritesUpsAdapter extends RecordListAdapter<WritesUpsData> {
    /**
     * The screen that gets the taps; the constructor's context is not stored.
     */
    EmployeeWriteUpActivity activity;

    public WritesUpsAdapter(Context context, ArrayList<WritesUpsData> items, EmployeeWriteUpActivity activity) {
        super(items);
        this.activity = activity;
    }

    @Override
    void showRow(ViewHolder holder, WritesUpsData data) {
        // The row's view names don't match this data: the employee goes in projectName, the
        // discipline type in subjectName and the user's name in textPreparedBy.
        holder.projectName.setText(data.getEmployee_fullname());
        holder.subjectName.setText(data.getDiscipline_type_name());
        holder.textdate.setText(data.getWriteup_date());
        holder.textPreparedBy.setText(data.getUser_fullname());
    }

    @Override
    void clickForEdit(WritesUpsData data, int position) {
        activity.clickForEdit(data, position);
    }
}
