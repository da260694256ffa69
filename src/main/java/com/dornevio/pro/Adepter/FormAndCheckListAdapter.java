package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.CheckListActivity;
import com.dornevio.pro.Model.FormsAndCheckListData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Completed forms and checklists of CheckListActivity; a tap opens the record through the screen's clickForEdit.
 */
public final class FormAndCheckListAdapter extends RecyclerView.Adapter<FormAndCheckListAdapter.ViewHolder> {
    CheckListActivity activity;
    private ArrayList<FormsAndCheckListData> items;

    public FormAndCheckListAdapter(Context context, ArrayList<FormsAndCheckListData> items, CheckListActivity activity) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Takes the whole new list, not only the next page, and redraws everything.
     */
    public void loadMore(ArrayList<FormsAndCheckListData> items) {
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
        final FormsAndCheckListData data = items.get(position);
        holder.projectName.setText(data.getChecklist_form_name());
        holder.subjectName.setText(data.getProject_name());
        holder.textdate.setText(data.getDate_added());
        holder.textPreparedBy.setText(data.getStatus_name());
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
