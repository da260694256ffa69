/*
 * Binds incidents to the rows of the IncidentsActivity list, showing the type, project name and
 * date. A tap on any of the row's views calls clickForEdit on the activity with the incident and
 * the position it was bound at. loadMore swaps in a new list and redraws everything.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.IncidentsActivity;
import com.dornevio.pro.Model.IncidentsData;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.List;

public final class IncidentsAdapter extends RecyclerView.Adapter<IncidentsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The activity that receives every edit click.
     */
    IncidentsActivity directoryFragment;
    private List<IncidentsData> items;

    public IncidentsAdapter(Context context, ArrayList<IncidentsData> arrayList, IncidentsActivity directoryFragment) {
        this.mContext = context;
        this.directoryFragment = directoryFragment;
        this.items = arrayList;
    }

	/**
	 * Replaces the whole list rather than appending to it. The argument must therefore hold every
	 * row to show, not just a new page.
	 */
	public void loadMore(ArrayList<IncidentsData> items) {
		this.items = items;
		notifyDataSetChanged();
	}

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attach false gives the row proper layout params without adding
        // it to the parent yet.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.incidents_row, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
		return viewHolder;
    }

    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final IncidentsData requestData = this.items.get(i);
        viewHolder.typeName.setText(requestData.getIncident_type_name());
        viewHolder.projetcName.setText(requestData.getProject_name());
        viewHolder.textdate.setText(requestData.getIncident_date());
        // The mileage field is always cleared and hidden, so incident rows never show it.
        viewHolder.textmileDriven.setText("");
        viewHolder.textmileDriven.setVisibility(View.GONE);
        // A view with its own click listener takes the touch for itself. Each text view therefore
        // repeats the same call as clickArea, so a tap anywhere on the row opens the editor.
        viewHolder.typeName.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                IncidentsAdapter.this.directoryFragment.clickForEdit(requestData, i);
            }
        });
        viewHolder.projetcName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                IncidentsAdapter.this.directoryFragment.clickForEdit(requestData, i);
            }
        });
        viewHolder.textdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                IncidentsAdapter.this.directoryFragment.clickForEdit(requestData, i);
            }
        });
        viewHolder.textmileDriven.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                IncidentsAdapter.this.directoryFragment.clickForEdit(requestData, i);
            }
        });
		viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				IncidentsAdapter.this.directoryFragment.clickForEdit(requestData, i);
			}
		});
    }

    public int getItemCount() {
        // The list must not be null, or this throws.
        return this.items.size();
    }

	/**
	 * The constructor is private, so only this adapter's onCreateViewHolder builds holders.
	 */
	public static final class ViewHolder extends RecyclerView.ViewHolder {
		TextView typeName, projetcName, textdate, textmileDriven;
		LinearLayout clickArea;

		private ViewHolder(View view) {
			super(view);
			this.typeName = (TextView) view.findViewById(R.id.typeName);
			this.projetcName = (TextView) view.findViewById(R.id.projetcName);
			this.textdate = (TextView) view.findViewById(R.id.textdate);
			this.textmileDriven = (TextView) view.findViewById(R.id.textmileDriven);
			this.clickArea = (LinearLayout) view.findViewById(R.id.clickArea);
		}
	}
}
