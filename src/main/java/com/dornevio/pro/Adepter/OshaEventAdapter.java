/*
 * Binds incident event records into swipeable list rows whose right-side panel holds a delete
 * button. The adapter keeps a reference to the list passed in and to the hosting
 * NewincidentsActivity, which it casts from the context. On each bind it reads the activity's
 * canSave flag to decide whether the row may be swiped open. Confirmed deletes go to the
 * activity's deleteContact and taps go to its editContact, so the adapter never changes its own
 * list outside refresAdapter.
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
import com.dornevio.pro.Model.OshaEventData;
import com.dornevio.pro.NewActivity.NewincidentsActivity;
import com.safetymeetingpro.R;

import java.util.ArrayList;

public class OshaEventAdapter extends BaseAdapter {
    /**
     * Log tag shared by every swipe callback below.
     */
    String TAG_SWIPE = "TAG_SWIPE";
    /**
     * Position of the row whose delete panel is fully open, or -1 when none is. It is one field
     * for all rows: each new open gesture resets it to -1, and it holds a position again only once
     * onOpen fires.
     */
    int right_open_menu = -1;

    private Context mContext;
    ArrayList<OshaEventData> data;

    NewincidentsActivity activity;

    public OshaEventAdapter(Context context, ArrayList<OshaEventData> data) {
        mContext = context;
        this.data = data;
        // The cast throws ClassCastException unless the context is a NewincidentsActivity; later
        // code reads that activity's canSave and oshaEventPosition fields.
        activity = (NewincidentsActivity) context;

    }

    /**
     * Copies the new items into the list held since construction instead of swapping the
     * reference, so the caller's original list object sees the same contents. Because clear runs
     * first, passing the very list this adapter already holds leaves it empty.
     */
    public synchronized void refresAdapter(ArrayList<OshaEventData> data) {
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
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;
        if (convertView == null) {

            // Inflated with a null parent, so the row is not attached here and the list adds it
            // itself.
            convertView = mInflater.inflate(R.layout.osha_event_row, null);

            holder = new ViewHolder();

            holder.txtname = (TextView) convertView.findViewById(R.id.textFLname);
            holder.textInjurrtype = (TextView) convertView.findViewById(R.id.textInjurrtype);
            holder.textTitle = (TextView) convertView.findViewById(R.id.textTitle);
            holder.textclassification = (TextView) convertView.findViewById(R.id.textclassification);

            // The looked-up views are cached in the tag so that a recycled row skips findViewById
            // for these four fields.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The swipe setup runs on every bind, including recycled rows, so earlier swipe listeners
        // are removed before the current one is added.
        final SwipeLayout row_tab_home_plans_swipe_layout = (SwipeLayout) convertView.findViewById(R.id.row_tab_home_plans_swipe_layout);
        row_tab_home_plans_swipe_layout.setDrawingCacheEnabled(true);
        row_tab_home_plans_swipe_layout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The child tagged "right_side_view" becomes the panel revealed by dragging in from the
        // right edge.
        row_tab_home_plans_swipe_layout.addDrag(SwipeLayout.DragEdge.Right, row_tab_home_plans_swipe_layout.findViewWithTag("right_side_view"));
        TextView deleteButton = (TextView) convertView.findViewById(R.id.delete);
        if (activity.canSave) {
            row_tab_home_plans_swipe_layout.setSwipeEnabled(true);
        } else {
            // Without save permission the row is closed without animation and swiping is
            // turned off.
            row_tab_home_plans_swipe_layout.close(false);
            row_tab_home_plans_swipe_layout.setSwipeEnabled(false);
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the row without animation so the delete panel stays visible behind the
                // dialog.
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

                                // Uses the position captured at this bind. The adapter leaves
                                // removing the item and redrawing to deleteContact.
                                activity.deleteContact(data.get(position).getEvent_id(), position);

                            }
                        });

                // Showing Alert Message
                alertDialog.show();
            }
        });
        row_tab_home_plans_swipe_layout.removeAllSwipeListener();
        row_tab_home_plans_swipe_layout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                //you are swiping.
                Log.d(TAG_SWIPE, "onUpdate");
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                Log.d(TAG_SWIPE, "onStartOpen");
                // Clears the recorded position when any row starts opening; the onOpen that
                // follows stores this row's position.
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
                // Closing the row, by swipe or programmatically, marks no panel as open.
                right_open_menu = -1;
            }
        });
        try {
            // String concatenation turns a null directory into the text "null" rather than an
            // empty field. Any exception while reading it is logged, and the other three fields
            // still bind.
            holder.txtname.setText("" + data.get(position).getDirectory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.textTitle.setText(data.get(position).getTitle());
        holder.textInjurrtype.setText(data.get(position).getInjury_type_name());
        holder.textclassification.setText(data.get(position).getClassification_name());

        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored on the activity before editContact runs, so the activity
                // knows which row the edited record came from.
                activity.oshaEventPosition = position;
                activity.editContact(data.get(position));

            }
        });

        holder.textTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title, injury type and classification views forward to txtname's handler, so
                // tapping any of them opens the same record for editing.
                holder.txtname.performClick();
            }
        });
        holder.textInjurrtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.txtname.performClick();
            }
        });
        holder.textclassification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.txtname.performClick();
            }
        });

        return convertView;
    }

    static class ViewHolder {

        TextView txtname, textTitle, textInjurrtype, textclassification;

    }

}
