/*
 * Feeds a RecyclerView with project rows that show a project's name and id. Tapping the name, the
 * id or the row's click area reports the project and its position to the DirectartActivity given
 * at construction. The list is held by reference and replaced as a whole by loadMore, which
 * redraws every row.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.DirectartActivity;
import com.dornevio.pro.Model.ProjectData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

public final class ProjectDirectoryAdapter extends RecyclerView.Adapter<ProjectDirectoryAdapter.ViewHolder> {
    private Context mContext;
    DirectartActivity directoryFragment;

    private ArrayList<ProjectData> items;


    public ProjectDirectoryAdapter(Context mContext, ArrayList<ProjectData> loan, DirectartActivity directoryFragment) {
        this.mContext = mContext;
        this.directoryFragment = directoryFragment;
        this.items = loan;
    }

    /**
     * Swaps in the given list rather than appending to the current one, so the caller must pass
     * every item to show; all rows are then rebound.
     */
    public void loadMore(ArrayList<ProjectData> loan) {
        this.items = loan;
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attach set to false, so the XML layout params apply
        // while the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.directory_project_row, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item and position are captured for the three listeners. When a holder is recycled,
        // the next bind replaces those listeners with ones for its new item.
        final ProjectData requestData = items.get(position);


        holder.txtprojectName.setText(requestData.getProject_name());
        holder.txtid.setText(requestData.getProject_id());

        holder.txtprojectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, id and click area all make the same call, so the whole row behaves as one
                // tap target.
                directoryFragment.clickForEditProject(requestData, position);

            }
        });
        holder.txtid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directoryFragment.clickForEditProject(requestData, position);

            }
        });
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directoryFragment.clickForEditProject(requestData, position);

            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static final class ViewHolder extends RecyclerView.ViewHolder {


        TextView txtid, txtprojectName;
        LinearLayout clickArea;



        private ViewHolder(View view) {
            super(view);


            clickArea = (LinearLayout) view.findViewById(R.id.clickArea);


            txtprojectName = (TextView) view.findViewById(R.id.txtprojectName);
            txtid = (TextView) view.findViewById(R.id.txtid);
        }
    }
}
