/*
 * Adapts a record list to a RecyclerView. Each bound row is handed to the subclass's showRow, and
 * its click passes the item and its bind-time position to clickForEdit. loadMore swaps in a whole
 * new list and redraws, so items is the only state and getItemCount follows it.
 */
package com.dornevio.pro.Adepter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Record list shared by the safety meeting, write-up and checklist screens (all_forms_row); a tap
 * opens the record through the screen's clickForEdit; each subclass fills the row's four texts.
 */
public abstract class RecordListAdapter<T> extends RecyclerView.Adapter<RecordListAdapter.ViewHolder> {
    /**
     * Held by reference; its size alone sets the row count.
     */
    private ArrayList<T> items;

    RecordListAdapter(ArrayList<T> items) {
        this.items = items;
    }

    /** Sets the row's projectName, subjectName, textdate and textPreparedBy texts. */
    abstract void showRow(ViewHolder holder, T data);

    /** The screen's clickForEdit. */
    abstract void clickForEdit(T data, int position);

    /**
     * Replaces rather than appends, so callers pass the full list; notifyDataSetChanged then
     * rebinds every visible row.
     */
    public void loadMore(ArrayList<T> items) {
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
        final T data = items.get(position);
        showRow(holder, data);
        // The listener is set again at each bind, so a recycled view always acts on the record it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickForEdit(data, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView projectName, subjectName, textdate, textPreparedBy;

        /**
         * The four text views are looked up once per holder, so binding skips findViewById.
         */
        private ViewHolder(View view) {
            super(view);
            projectName = (TextView) view.findViewById(R.id.projectName);
            subjectName = (TextView) view.findViewById(R.id.subjectName);
            textdate = (TextView) view.findViewById(R.id.textdate);
            textPreparedBy = (TextView) view.findViewById(R.id.textPreparedBy);
        }
    }
}
