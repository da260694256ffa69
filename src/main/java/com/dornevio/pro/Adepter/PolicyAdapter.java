/*
 * Shows a contractor's insurance policies as swipeable rows with a delete panel, using an
 * Insurance list held by reference and the NewContracterActivity cast from the context. Each bind
 * fills in the name, type and expiry date, enables swiping only when the activity's canSave is
 * true, and routes taps on any of the three texts to editPolicy. Deleting branches on the item's
 * isNew flag. New items are removed from the list here and the activity is told to delete locally.
 * Other items go to deletePolicy with their id and position.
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

public class PolicyAdapter extends BaseAdapter {
    String TAG_SWIPE = "TAG_SWIPE";
    /**
     * Position of the fully open row or -1. It is shared by all rows and updated by the swipe
     * callbacks below.
     */
    int right_open_menu = -1;

    private Context mContext;
    ArrayList<Insurance> data;

    NewContracterActivity activity;

    public PolicyAdapter(Context context, ArrayList<Insurance> data) {
        mContext = context;
        this.data = data;
        // Fails with ClassCastException unless the context is a NewContracterActivity, whose
        // canSave, editPolicy and delete methods the rows call.
        activity = (NewContracterActivity) context;

    }

    /**
     * Fills the list held since construction in place; since clear runs first, passing that same
     * list object leaves the adapter empty.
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
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The holder is InsuranceAdapter's ViewHolder type, so any recycled row reaching this
        // adapter must carry that type in its tag, or the cast fails.
        final InsuranceAdapter.ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.insurance_row, null);

            holder = new InsuranceAdapter.ViewHolder();

            holder.texttype = (TextView) convertView.findViewById(R.id.texttype);
            holder.textname = (TextView) convertView.findViewById(R.id.textname);
            holder.txtDate = (TextView) convertView.findViewById(R.id.textdate);

            convertView.setTag(holder);
        } else {
            holder = (InsuranceAdapter.ViewHolder) convertView.getTag();
        }
        try {
            // textname receives the policy's type here, while texttype receives its name further
            // down. A null type shows as the text "null".
            holder.textname.setText("" + data.get(position).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final SwipeLayout row_tab_home_plans_swipe_layout = (SwipeLayout) convertView.findViewById(R.id.row_tab_home_plans_swipe_layout);
        // Runs on every bind, so listeners from a previous bind of a recycled row are cleared first.
        row_tab_home_plans_swipe_layout.removeAllSwipeListener();
        row_tab_home_plans_swipe_layout.setDrawingCacheEnabled(true);
        row_tab_home_plans_swipe_layout.setShowMode(SwipeLayout.ShowMode.LayDown);
        row_tab_home_plans_swipe_layout.addDrag(SwipeLayout.DragEdge.Right, row_tab_home_plans_swipe_layout.findViewWithTag("right_side_view"));
        TextView deleteButton = (TextView) convertView.findViewById(R.id.delete);
        // As in OshaEventAdapter, a row cannot be swiped open when saving is off.
        if (activity.canSave) {
            // Swipe permission follows canSave at bind time, so rows pick up a change to it the
            // next time they are drawn.
            row_tab_home_plans_swipe_layout.setSwipeEnabled(true);
        } else {
            row_tab_home_plans_swipe_layout.setSwipeEnabled(false);
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the row without animation so the delete panel stays in view while the
                // dialog is shown.
                row_tab_home_plans_swipe_layout.open(false);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        activity);

                // Setting Dialog Title
                alertDialog.setTitle("Delete?");

                // Setting Dialog Message
                alertDialog
                        .setMessage("Are you sure you want to delete? ");

                // Setting Negative "Cancel" Button
                alertDialog.setNegativeButton("Cancel", null);

                // Setting Positive "Ok" Button
                alertDialog
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Items flagged new are dropped from this list and redrawn before
                                // the activity is told. Other items stay in the list, and their id
                                // and position are passed to deletePolicy.
                                if (data.get(position).isNew()) {
                                    // Removing shifts later items down: deleting position 1 of 3
                                    // moves the old position 2 to 1. The notifyDataSetChanged that
                                    // follows rebinds rows so their captured positions match
                                    // again.
                                    data.remove(position);
                                    notifyDataSetChanged();
                                    activity.localyDeletePolicyAndInnsurance();
                                } else {
                                    activity.deletePolicy(data.get(position).getId(), position);
                                }

                            }
                        });

                // Showing Alert Message
                alertDialog.show();
            }
        });
        row_tab_home_plans_swipe_layout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                //you are swiping.
                Log.d(TAG_SWIPE, "onUpdate");
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                Log.d(TAG_SWIPE, "onStartOpen");
                // A new open gesture clears any recorded position until onOpen stores this row's.
                if (right_open_menu != -1) {
                    right_open_menu = -1;
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
                Log.d(TAG_SWIPE, "onStartClose");
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                Log.d(TAG_SWIPE, "onOpen");
                //when user open menu
                right_open_menu = position;
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                // when user's hand released.
                Log.d(TAG_SWIPE, "onHandRelease");
            }

            @Override
            public void onClose(SwipeLayout layout) {
                Log.d(TAG_SWIPE, "onClose");
                right_open_menu = -1;
            }
        });

        // Name and expiry date are set after the swipe setup. Both come from the item at the
        // position captured for this bind.
        holder.texttype.setText(data.get(position).getName());
        holder.txtDate.setText(data.get(position).getExpire_date());

        holder.texttype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three texts sends the same item and position to editPolicy, so a tap
                // anywhere in the row's text edits that policy.
                activity.editPolicy(data.get(position), position);
            }
        });
        holder.textname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.editPolicy(data.get(position), position);
            }
        });
        holder.txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.editPolicy(data.get(position), position);
            }
        });

        return convertView;
    }

    static class ViewHolder {

        TextView textname;
        TextView texttype;
        TextView txtDate;
    }

}
