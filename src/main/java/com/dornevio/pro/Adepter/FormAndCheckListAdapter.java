/*
 * Puts a completed form or checklist into the shared record row and passes taps to
 * CheckListActivity; RecordListAdapter inflates and binds the row and calls back into showRow and
 * clickForEdit.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;

import com.dornevio.pro.Activity.CheckListActivity;
import com.dornevio.pro.Model.FormsAndCheckListData;

import java.util.ArrayList;

/**
 * Completed forms and checklists of CheckListActivity; a tap opens the record through the screen's clickForEdit.
 */
public final class FormAndCheckListAdapter extends RecordListAdapter<FormsAndCheckListData> {
    /**
     * The screen that gets the taps; the constructor's context argument is not stored.
     */
    CheckListActivity activity;

    public FormAndCheckListAdapter(Context context, ArrayList<FormsAndCheckListData> items, CheckListActivity activity) {
        super(items);
        this.activity = activity;
    }

    @Override
    void showRow(ViewHolder holder, FormsAndCheckListData data) {
        // The row's view names don't match this data: the form name goes in projectName, the
        // project in subjectName and the status in textPreparedBy.
        holder.projectName.setText(data.getChecklist_form_name());
        holder.subjectName.setText(data.getProject_name());
        holder.textdate.setText(data.getDate_added());
        holder.textPreparedBy.setText(data.getStatus_name());
    }

    @Override
    void clickForEdit(FormsAndCheckListData data, int position) {
        activity.clickForEdit(data, position);
    }
}
