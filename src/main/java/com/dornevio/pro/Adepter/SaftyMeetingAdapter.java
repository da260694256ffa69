package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.SaftymeetingActivity;
import com.dornevio.pro.Model.SaftyMeetingData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Safety meeting list of SaftymeetingActivity; a tap opens the meeting through the screen's clickForEdit.
 */
public final class SaftyMeetingAdapter extends RecyclerView.Adapter<SaftyMeetingAdapter.ViewHolder> {
    SaftymeetingActivity activity;
    private ArrayList<SaftyMeetingData> items;

    public SaftyMeetingAdapter(Context context, ArrayList<SaftyMeetingData> items, SaftymeetingActivity activity) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Takes the whole new list, not only the next page, and redraws everything.
     */
    public void loadMore(ArrayList<SaftyMeetingData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_forms_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SaftyMeetingData data = items.get(position);
        holder.projectName.setText(data.getTitle());
        holder.subjectName.setText(data.getProject_name());
        holder.textdate.setText(data.getMeeting_date() + " " + data.getMeeting_time());
        holder.textPreparedBy.setText(data.getLeader_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.clickForEdit(data, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView projectName, subjectName, textdate, textPreparedBy;

        private ViewHolder(View view) {
            super(view);
            projectName = (TextView) view.findViewById(R.id.projectName);
            subjectName = (TextView) view.findViewById(R.id.subjectName);
            textdate = (TextView) view.findViewById(R.id.textdate);
            textPreparedBy = (TextView) view.findViewById(R.id.textPreparedBy);
        }
    }
}
