package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.EmployeeWriteUpActivity;
import com.dornevio.pro.Model.WritesUpsData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Employee write-up list of EmployeeWriteUpActivity; a tap opens the write-up through the screen's clickForEdit.
 */
public final class WritesUpsAdapter extends RecyclerView.Adapter<WritesUpsAdapter.ViewHolder> {
    EmployeeWriteUpActivity activity;
    private ArrayList<WritesUpsData> items;

    public WritesUpsAdapter(Context context, ArrayList<WritesUpsData> items, EmployeeWriteUpActivity activity) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Takes the whole new list, not only the next page, and redraws everything.
     */
    public void loadMore(ArrayList<WritesUpsData> items) {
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
        final WritesUpsData data = items.get(position);
        holder.projectName.setText(data.getEmployee_fullname());
        holder.subjectName.setText(data.getDiscipline_type_name());
        holder.textdate.setText(data.getWriteup_date());
        holder.textPreparedBy.setText(data.getUser_fullname());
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
