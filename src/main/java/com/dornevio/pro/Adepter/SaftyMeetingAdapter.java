/*
 * Puts a SaftyMeetingData into the shared record row and passes taps to SaftymeetingActivity;
 * inflating, binding and click wiring come from RecordListAdapter.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;

import com.dornevio.pro.Activity.SaftymeetingActivity;
import com.dornevio.pro.Model.SaftyMeetingData;

import java.util.ArrayList;

/**
 * Safety meeting list of SaftymeetingActivity; a tap opens the meeting through the screen's clickForEdit.
 */
public final class SaftyMeetingAdapter extends RecordListAdapter<SaftyMeetingData> {
    /**
     * The screen that gets the taps; the constructor's context is not stored.
     */
    SaftymeetingActivity activity;

    public SaftyMeetingAdapter(Context context, ArrayList<SaftyMeetingData> items, SaftymeetingActivity activity) {
        super(items);
        this.activity = activity;
    }

    @Override
    void showRow(ViewHolder holder, SaftyMeetingData data) {
        holder.projectName.setText(data.getTitle());
        holder.subjectName.setText(data.getProject_name());
        // Date and time are joined by one space, e.g. "D" and "T" give "D T"; a null part prints
        // as "null".
        holder.textdate.setText(data.getMeeting_date() + " " + data.getMeeting_time());
        holder.textPreparedBy.setText(data.getLeader_name());
    }

    @Override
    void clickForEdit(SaftyMeetingData data, int position) {
        activity.clickForEdit(data, position);
    }
}
