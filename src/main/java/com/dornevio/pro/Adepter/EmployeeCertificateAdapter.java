/*
 * Lists an employee's certificates in NewEmployeeActivity. Each row shows the subject, receive
 * date, expiry date and number inside a SwipeLayout. Swiping open the right edge reveals a delete
 * button, which asks for confirmation before calling the activity's deleteContact with the
 * certificate id. A tap on the row calls editContact with the item. Swiping is allowed only while
 * the activity's canSave is true. right_open_menu tracks which row is currently open.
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
import com.dornevio.pro.Model.EmployeeCertificateData;
import com.dornevio.pro.NewActivity.NewEmployeeActivity;
import com.safetymeetingpro.R;

import java.util.ArrayList;

//      This Class Is Used In NewEmployeeActivity

public class EmployeeCertificateAdapter extends BaseAdapter {
    /**
     * Log tag for the swipe listener's events.
     */
    String TAG_SWIPE = "TAG_SWIPE";
    NewEmployeeActivity activity;
    ArrayList<EmployeeCertificateData> data;
    /**
     * Position of the row whose swipe menu is open, or -1 for none; set in onOpen and reset in
     * onStartOpen and onClose.
     */
    int right_open_menu = -1;
    private Context mContext;

    public EmployeeCertificateAdapter(Context mContext, ArrayList<EmployeeCertificateData> data) {
        this.mContext = mContext;
        this.data = data;
        this.activity = (NewEmployeeActivity) mContext;
    }

    /**
     * Keeps the given list reference and redraws the list.
     */
    public synchronized void refresAdapter(ArrayList<EmployeeCertificateData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.data.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.data.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // Every row reports id 0; rows are told apart by position alone.
        return 0;
    }

    static class ViewHolder {
        TextView textCerti;
        TextView textExpDate;
        TextView textRecDate;
        TextView textsubject;
        /**
         * The listener last added to this row's SwipeLayout; null until the row is first bound.
         */
        SwipeLayout.SwipeListener swipeListener;

        ViewHolder() {
        }
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // Rows are inflated only when the list offers no recycled view; otherwise the cached
            // holder is used.
            view = inflater.inflate(R.layout.certificate_adapter, null);
            holder = new ViewHolder();
            holder.textsubject = (TextView) view.findViewById(R.id.textsubject);
            holder.textRecDate = (TextView) view.findViewById(R.id.textRecDate);
            holder.textExpDate = (TextView) view.findViewById(R.id.textExpDate);
            holder.textCerti = (TextView) view.findViewById(R.id.textCerti);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Swipe setup runs on every bind; addDrag is applied again to recycled rows, and the
        // previous swipe listener is removed before a new one is added.
        final SwipeLayout row_tab_home_plans_swipe_layout = (SwipeLayout) view.findViewById(R.id.row_tab_home_plans_swipe_layout);
        row_tab_home_plans_swipe_layout.setDrawingCacheEnabled(true);
        // LayDown keeps the revealed view fixed beneath the sliding surface.
        row_tab_home_plans_swipe_layout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The child tagged "right_side_view" is the view revealed when the row is dragged from its
        // right edge.
        row_tab_home_plans_swipe_layout.addDrag(SwipeLayout.DragEdge.Right, row_tab_home_plans_swipe_layout.findViewWithTag("right_side_view"));
        TextView textView = (TextView) view.findViewById(R.id.delete);
        // canSave is read on every bind, so a refresh after it changes locks or unlocks swiping on
        // all visible rows.
        if (this.activity.canSave) {
            row_tab_home_plans_swipe_layout.setSwipeEnabled(true);
        } else {
            row_tab_home_plans_swipe_layout.setSwipeEnabled(false);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // Opens the row without a smooth animation, leaving the delete button shown while
                // the dialog is up.
                row_tab_home_plans_swipe_layout.open(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(EmployeeCertificateAdapter.this.activity);
                builder.setTitle("Delete?");
                builder.setMessage("Are you sure you want to delete? ");
                // Cancel has no listener, so it only dismisses the dialog.
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Uses the position captured when this row was bound to pick the
                        // certificate id.
                        EmployeeCertificateAdapter.this.activity.deleteContact(EmployeeCertificateAdapter.this.data.get(position).getCertificate_id());
                    }
                });
                builder.show();
            }
        });
        if (holder.swipeListener != null) {
            row_tab_home_plans_swipe_layout.removeSwipeListener(holder.swipeListener);
        }
        holder.swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onUpdate(SwipeLayout swipeLayout, int i, int i2) {
                Log.d(EmployeeCertificateAdapter.this.TAG_SWIPE, "onUpdate");
            }

            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {
                Log.d(EmployeeCertificateAdapter.this.TAG_SWIPE, "onStartOpen");
                // Starting to open a row clears any recorded position first; e.g. with row 2
                // recorded, opening row 5 sets -1 here and then 5 in onOpen.
                if (EmployeeCertificateAdapter.this.right_open_menu != -1) {
                    EmployeeCertificateAdapter.this.right_open_menu = -1;
                }
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {
                Log.d(EmployeeCertificateAdapter.this.TAG_SWIPE, "onStartClose");
            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {
                Log.d(EmployeeCertificateAdapter.this.TAG_SWIPE, "onOpen");
                // Records this row as the open one once it is fully open.
                EmployeeCertificateAdapter.this.right_open_menu = position;
            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float f, float f2) {
                Log.d(EmployeeCertificateAdapter.this.TAG_SWIPE, "onHandRelease");
            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
                Log.d(EmployeeCertificateAdapter.this.TAG_SWIPE, "onClose");
                // Closing any row clears the record, even if another row was recorded.
                EmployeeCertificateAdapter.this.right_open_menu = -1;
            }
        };
        row_tab_home_plans_swipe_layout.addSwipeListener(holder.swipeListener);
        // String concatenation shows a null subject or expiry date as "null", while the receive
        // date is set directly.
        holder.textsubject.setText("" + this.data.get(position).getSubject());
        holder.textRecDate.setText(this.data.get(position).getReceive_date());
        holder.textExpDate.setText("" + this.data.get(position).getExpire_date());
        // The certificate number as typed in AddCertificate; a null value shows an empty field.
        holder.textCerti.setText(this.data.get(position).getCertificate_number());
        // A tap anywhere on the row opens the certificate for editing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                EmployeeCertificateAdapter.this.activity.editContact(EmployeeCertificateAdapter.this.data.get(position));
            }
        });
        return view;
    }
}
