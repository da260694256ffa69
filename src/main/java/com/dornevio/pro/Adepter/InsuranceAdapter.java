/*
 * Lists insurance entries in NewContracterActivity, showing the name, type and expiry date of
 * each. A swipe reveals a delete action only while the activity's canSave is true. After the user
 * confirms, a new entry is removed locally and the activity is told through
 * localyDeletePolicyAndInnsurance; a saved entry is handed to deleteInsurance with its id and
 * position. Taps on any of the three texts open editInsurance for that entry. A per-row swipe
 * listener records which row is open in right_open_menu.
 */
package com.dornevio.pro.Adepter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.dornevio.pro.Model.Insurance;
import com.dornevio.pro.NewActivity.NewContracterActivity;
import com.safetymeetingpro.R;

import java.util.ArrayList;

public class InsuranceAdapter extends BaseAdapter {

	ArrayList<Insurance> data;
	private Context mContext;

	/**
	 * The context is cast to NewContracterActivity, so any other context fails here.
	 */
	public InsuranceAdapter(Context c, ArrayList<Insurance> data) {

		mContext = c;
		this.data = data;
		this.activity = (NewContracterActivity) c;

	}

	String TAG_SWIPE = "TAG_SWIPE";
	/**
	 * -1 means no row is open; otherwise it holds the position of the last row that fully opened.
	 */
	int right_open_menu = -1;

	NewContracterActivity activity;

	/**
	 * The list is cleared and refilled in place, so the caller's original list object changes too.
	 * Passing the adapter's own list leaves it empty, because clear runs before addAll.
	 */
	public synchronized void refresAdapter(ArrayList<Insurance> data) {
		this.data.clear();
		this.data.addAll(data);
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

		// Every row reports id 0.
		return 0;

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.insurance_row, null, false);
			holder = new ViewHolder();
			holder.texttype = (TextView) view.findViewById(R.id.texttype);
			holder.textname = (TextView) view.findViewById(R.id.textname);
			holder.txtDate = (TextView) view.findViewById(R.id.textdate);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		try {
			// Appending "" turns the type into text, and a null type shows as "null".
			holder.textname.setText(data.get(position).getType() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The swipe layout is looked up again on every bind; it is not cached in the holder.
		final SwipeLayout row_tab_home_plans_swipe_layout=(SwipeLayout)view.findViewById(R.id.row_tab_home_plans_swipe_layout);
		row_tab_home_plans_swipe_layout.setDrawingCacheEnabled(true);
		row_tab_home_plans_swipe_layout.setShowMode(SwipeLayout.ShowMode.LayDown);
		// Dragging from the right reveals the child tagged "right_side_view", which lies under the
		// row because of LayDown mode.
		row_tab_home_plans_swipe_layout.addDrag(SwipeLayout.DragEdge.Right,row_tab_home_plans_swipe_layout.findViewWithTag("right_side_view"));

		TextView delete = (TextView) view.findViewById(R.id.delete);

		// canSave is read on each bind, so rows bound after it changes pick up the new setting.
		if (activity.canSave) {
			row_tab_home_plans_swipe_layout.setSwipeEnabled(true);
		} else {
			row_tab_home_plans_swipe_layout.setSwipeEnabled(false);
		}

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the row open, without animating, while the confirm dialog is up.
				row_tab_home_plans_swipe_layout.open(false);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Delete?");
				builder.setMessage("Are you sure you want to delete? ");
				builder.setNegativeButton("Cancel", null);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new entry was never saved, so it is just dropped and the list redrawn.
						// A saved entry is left in the list here, and the activity's
						// deleteInsurance receives its id and position.
						if (data.get(position).isNew()) {

							data.remove(position);
							notifyDataSetChanged();
							activity.localyDeletePolicyAndInnsurance();
						} else {
							activity.deleteInsurance(data.get(position)
									.getId(), position);
						}

					}
				});
				builder.show();
			}
		});

		// A recycled view still has the listener from its last bind, tied to the old position.
		// Removing it first stops listeners from piling up.
		if (holder.swipeListener != null) {
			row_tab_home_plans_swipe_layout.removeSwipeListener(holder.swipeListener);
		}
		holder.swipeListener = new SwipeLayout.SwipeListener() {
			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
				Log.d(TAG_SWIPE, "onUpdate");
			}

			@Override
			public void onStartOpen(final SwipeLayout layout) {
				Log.d(TAG_SWIPE, "onStartOpen");

				// Opening any row clears the record first, and onOpen then stores the new row. For
				// example, with row 3 open, swiping row 5 sets -1 and then 5.
				if(right_open_menu!=-1)
				{
					right_open_menu=-1;
				}
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
				Log.d(TAG_SWIPE, "onStartClose");
			}

			@Override
			public void onOpen(SwipeLayout layout) {
				Log.d(TAG_SWIPE, "onOpen");
				right_open_menu=position;
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
				Log.d(TAG_SWIPE, "onHandRelease");
			}

			@Override
			public void onClose(SwipeLayout layout) {
				Log.d(TAG_SWIPE, "onClose");
				right_open_menu=-1;
			}
		};
		row_tab_home_plans_swipe_layout.addSwipeListener(holder.swipeListener);



		// texttype shows the name and the date view shows the expiry date.
		holder.texttype.setText(data.get(position).getName());
		holder.txtDate.setText(data.get(position).getExpire_date());

		// All three text views open the editor with the entry and the position it was bound at.
		holder.txtDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.editInsurance(data.get(position), position);
			}
		});
		holder.texttype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.editInsurance(data.get(position), position);
			}
		});
		holder.textname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.editInsurance(data.get(position), position);

			}
		});

		return view;

	}

	/**
	 * The holder keeps its swipe listener so the next bind can remove it.
	 */
	static class ViewHolder {
		TextView texttype;
		TextView textname, txtDate;
		SwipeLayout.SwipeListener swipeListener;
	}

}
