/*
 * Shows form records as a list of rows. Each row fills four text views from one record, and a tap
 * on any of five views passes that record and its position to the activity's clickForEdit. The
 * adapter keeps a reference to the list it is given; loadMore swaps in another list and redraws
 * every row.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.FormsAndCheckActivty;
import com.dornevio.pro.Model.FormsAndCheckListFormData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.List;

public final class AllFormAdapter extends RecyclerView.Adapter<AllFormAdapter.ViewHolder> {
    /**
     * Receives every row tap, so it must be non-null before any row can be clicked.
     */
    FormsAndCheckActivty directoryFragment;
    /**
     * getItemCount reads this list's size, so a null list throws as soon as the RecyclerView asks
     * for the count.
     */
    private List<FormsAndCheckListFormData> items;

    private Context mContext;

    public AllFormAdapter(Context mContext , ArrayList<FormsAndCheckListFormData> items,FormsAndCheckActivty directoryFragment) {
        this.mContext = mContext;
        this.directoryFragment=directoryFragment;
        this.items = items;
    }

    /**
     * Replaces the list reference rather than appending to it. notifyDataSetChanged gives no
     * range, so every visible row is bound again from the new list.
     */
    public void loadMore(ArrayList<FormsAndCheckListFormData> items){
        this.items=items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params, while
        // leaving the RecyclerView to attach the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_forms_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The record and position are captured at bind time, so each listener below acts on the
        // row as it was when it was bound.
        final FormsAndCheckListFormData requestData=items.get(position);
        holder.projectName.setText(requestData.getForm_name());
        // The added_by value fills both subjectName and textPreparedBy.
        holder.subjectName.setText(requestData.getAdded_by());
        holder.textdate.setText(requestData.getDate_added());
        holder.textPreparedBy.setText(requestData.getAdded_by());

        // All five listeners are set again on every bind. A recycled holder therefore never keeps
        // a handler for the record it showed before.
        holder.projectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directoryFragment.clickForEdit(requestData,position);
            }
        });
        holder.textdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directoryFragment.clickForEdit(requestData,position);
            }
        });
        holder.textPreparedBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directoryFragment.clickForEdit(requestData,position);
            }
        });
        holder.subjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directoryFragment.clickForEdit(requestData,position);
            }
        });
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directoryFragment.clickForEdit(requestData,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView subjectName;
        TextView textdate;
        TextView projectName;
        TextView textPreparedBy;
        LinearLayout clickArea;

        /**
         * Views are looked up once per holder, so binding does not repeat findViewById for each
         * row.
         */
        private ViewHolder(View view) {
            super(view);
            subjectName = (TextView) view.findViewById(R.id.subjectName);
            textdate = (TextView) view.findViewById(R.id.textdate);
            projectName = (TextView) view.findViewById(R.id.projectName);
            textPreparedBy = (TextView) view.findViewById(R.id.textPreparedBy);
            clickArea = (LinearLayout) view.findViewById(R.id.clickArea);


        }
    }
}
