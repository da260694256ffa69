/*
 * Lists employee records in numbered rows. A tap on the name, the company or the row area passes
 * the record and its position to the activity's clickForEdit. The phone and email icons act only
 * on a long press; a short tap just shows a toast asking the user to hold. A long press on phone
 * hands the cell number to the activity's getCall. A long press on email opens a chooser for a
 * send intent addressed to the record's email. loadMore swaps in a new list and redraws all rows.
 */
package com.dornevio.pro.Adepter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.DirectartActivity;
import com.dornevio.pro.Model.Employee;
import com.safetymeetingpro.R;

import java.util.ArrayList;

public final class ContracterDirectoryAdapter extends RecyclerView.Adapter<ContracterDirectoryAdapter.ViewHolder> {
    /**
     * Handles row edits and calls; the click and long-press listeners call it without a null
     * check.
     */
    DirectartActivity directoryFragment;
    /**
     * Held by reference, and getItemCount reads its size, so a null list throws.
     */
    private ArrayList<Employee> items;

    private Context mContext;

    public ContracterDirectoryAdapter(Context mContext , ArrayList<Employee> items, DirectartActivity directoryFragment) {
        this.mContext = mContext;
        this.directoryFragment=directoryFragment;
        this.items = items;
    }

    /**
     * Replaces the list instead of appending to it. notifyDataSetChanged rebinds every visible
     * row.
     */
    public void loadMore(ArrayList<Employee> items){
        this.items=items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.directory_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Employee requestData=items.get(position);
        // Shows a 1-based row number: position 0 shows "1" and position 4 shows "5". Concatenating
        // with the empty string turns the int into text.
        holder.txtId.setText((position+1)+"");
        // String concatenation prints a null first or last name as the text null.
        holder.userName.setText(requestData.getFirst_name()+" "+requestData.getLast_name());
        holder.textType.setText(requestData.getTitle());
        holder.companyName.setText(requestData.getCompany_name());

        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directoryFragment.clickForEdit(requestData,position);
            }
        });
        holder.companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directoryFragment.clickForEdit(requestData,position);
            }
        });
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directoryFragment.clickForEdit(requestData,position);
            }
        });

        // Returning true consumes the long press, so the tap handler does not also run after the
        // call is requested.
        holder.phoneBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                directoryFragment.getCall(requestData.getCell());
                return true;
            }
        });

        holder.emailBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The message/rfc822 type narrows the chooser to apps that handle email messages.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                // EXTRA_EMAIL takes an array of addresses; here it holds only the record's email.
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{requestData.getEmail()});
                i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
                i.putExtra(Intent.EXTRA_TEXT   , "body of email");
                // startActivity throws ActivityNotFoundException when no app can take the intent.
                // Catching it shows a toast instead of crashing the tap handler.
                try {
                    mContext.startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        // Short taps only show a hint, so placing a call always needs the long-press handler
        // above.
        holder.phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"Press and Hold to Make Call",Toast.LENGTH_SHORT).show();
            }
        });

        // As with phone, a short tap on email only tells the user to hold; the send intent is
        // built only on a long press.
        holder.emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"Press and Hold to Send Email",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtId;
        TextView roleName;
        TextView textType;
        TextView companyName;
        TextView userName;
        ImageView phoneBtn;
        ImageView emailBtn;
        LinearLayout clickArea;

        /**
         * Looks up the row's views once, so binding does not search the hierarchy again.
         */
        private ViewHolder(View view) {
            super(view);

            this.txtId = (TextView) view.findViewById(R.id.txtId);
            this.roleName = (TextView) view.findViewById(R.id.roleName);
            this.textType = (TextView) view.findViewById(R.id.textType);
            this.companyName = (TextView) view.findViewById(R.id.companyName);
            this.userName = (TextView) view.findViewById(R.id.userName);
            this.phoneBtn = (ImageView) view.findViewById(R.id.phoneBtn);
            this.emailBtn = (ImageView) view.findViewById(R.id.emailBtn);
            this.clickArea = (LinearLayout) view.findViewById(R.id.clickArea);

        }
    }
}
