/*
 * Lists incidents inside IncidentListDialog with one text line per row. Tapping the line sends
 * that incident back to the dialog through clickData, so the context passed in must be an
 * IncidentListDialog.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.IncidentListDialog;
import com.dornevio.pro.Model.IncidentsData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

public class IncidentDialogAdapter extends BaseAdapter {

	ArrayList<IncidentsData> data;
	private Context mContext;

	public IncidentDialogAdapter(Context mContext,
			ArrayList<IncidentsData> data) {

		this.mContext = mContext;
		this.data = data;
	}



	/**
	 * Swaps in the new list by reference, not by copying, then redraws.
	 */
	public synchronized void refresAdapter(ArrayList<IncidentsData> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;
		// A new row is inflated only when there is no view to reuse. The holder is stored as the
		// view's tag so a recycled row can skip findViewById.
		if (view == null) {
			view = inflater.inflate(R.layout.cost_code_row, null, false);
			holder = new ViewHolder();
			holder.txtname = (TextView) view.findViewById(R.id.txtname);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		IncidentsData mPermitData = data.get(position);
		try {
			// Builds "#id - project - type". For example, id 12, project "North" and type "Fall"
			// give "#12 - North - Fall". Any exception from the getters is caught and leaves the
			// row's previous text in place.
			holder.txtname.setText("#" + mPermitData.getCompany_incident_id()+ " - " + mPermitData.getProject_name() + " - " + mPermitData.getIncident_type_name());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cast inside onClick throws on tap if mContext is not an IncidentListDialog.
		holder.txtname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((IncidentListDialog) mContext).clickData(data.get(position));

			}
		});

		return view;

	}

	static class ViewHolder {
		TextView txtname;
	}

}
