/*
 * Binds the employee directory in DirectartActivity to a RecyclerView. Each row shows a 1-based
 * index, the access role, the name, the type name and the title, and the name gets a "(User)"
 * suffix when app_access is "1". Taps on the name, title or click area open the employee for
 * editing through clickForEdit. The phone and email buttons act only on a long press; a short tap
 * shows a toast telling the user to press and hold. loadMore replaces the whole list.
 */
package com.dornevio.pro.Adepter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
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

/*
  This Class is used
  To create Adepter For Employee Directory

*/

public final class EmployeeDirectoryAdapter extends RecyclerView.Adapter<EmployeeDirectoryAdapter.ViewHolder> {
    private ArrayList<Employee> items;
    private Context mContext;
    /**
     * The activity that handles edit and call requests; mContext is used for toasts and to start
     * the email chooser.
     */
    DirectartActivity directoryFragment;

    public EmployeeDirectoryAdapter(Context mContext, ArrayList<Employee> items, DirectartActivity directoryFragment) {
        this.mContext = mContext;
        this.directoryFragment = directoryFragment;
        this.items = items;
    }

    /**
     * Replaces the list rather than appending to it, then redraws every row, so callers pass the
     * full list.
     */
    public void loadMore(ArrayList<Employee> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with attachToRoot false because the RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.directory_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Employee requestData = this.items.get(position);
        // The first row shows "1", the tenth "10".
        holder.txtId.setText("" + (position + 1));
        holder.roleName.setText(requestData.getAccess_role());
        // With app_access "1" the name is built as HTML: "first last", two non-breaking spaces,
        // then "(User)" in a fixed colour. A null app_access throws here.
        if (requestData.getApp_access().equalsIgnoreCase("1")) {
            holder.userName.setText(Html.fromHtml(requestData.getFirst_name() + " " + requestData.getLast_name() + "&nbsp;&nbsp;<font color=\"#3F51B5\">(User)</font>"), TextView.BufferType.SPANNABLE);
        } else {
            holder.userName.setText(requestData.getFirst_name() + " " + requestData.getLast_name());
        }
        holder.textType.setText(requestData.getType_name());
        // The companyName view shows the employee's title.
        holder.companyName.setText(requestData.getTitle());
        // Listeners are set again on each bind so a recycled holder acts on its current item and
        // position.
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmployeeDirectoryAdapter.this.directoryFragment.clickForEdit(requestData, position);
            }
        });
        holder.companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmployeeDirectoryAdapter.this.directoryFragment.clickForEdit(requestData, position);
            }
        });
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmployeeDirectoryAdapter.this.directoryFragment.clickForEdit(requestData, position);
            }
        });
        holder.phoneBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Passes the cell number to the activity's getCall.
                EmployeeDirectoryAdapter.this.directoryFragment.getCall(requestData.getCell());
                return true;
            }
        });
        holder.emailBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // An empty email shows a toast; otherwise an ACTION_SEND intent of type
                // message/rfc822 is sent with the address and fixed subject and body strings.
                if (requestData.getEmail().equalsIgnoreCase("")) {
                    Toast.makeText(EmployeeDirectoryAdapter.this.mContext, "No Email Exists", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("message/rfc822");
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{requestData.getEmail()});
                    intent.putExtra("android.intent.extra.SUBJECT", "subject of email");
                    intent.putExtra("android.intent.extra.TEXT", "body of email");
                    try {
                        // The chooser lists apps that accept the intent; when none does, the
                        // ActivityNotFoundException becomes a toast.
                        EmployeeDirectoryAdapter.this.mContext.startActivity(Intent.createChooser(intent, "Send mail..."));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(EmployeeDirectoryAdapter.this.mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true consumes the long press, so the short-click toast does not also
                // fire.
                return true;
            }
        });
        holder.phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A short tap only explains the gesture; the call starts from the long-press
                // listener.
                Toast.makeText(EmployeeDirectoryAdapter.this.mContext, "Press and Hold to Make Call", Toast.LENGTH_SHORT).show();
            }
        });
        holder.emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(EmployeeDirectoryAdapter.this.mContext, "Press and Hold to Send Email", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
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
         * Finds each child view once, when the holder is created, so binding does no lookups.
         */
        private ViewHolder(View view) {
            super(view);
            txtId = (TextView) view.findViewById(R.id.txtId);
            roleName = (TextView) view.findViewById(R.id.roleName);
            textType = (TextView) view.findViewById(R.id.textType);
            companyName = (TextView) view.findViewById(R.id.companyName);
            userName = (TextView) view.findViewById(R.id.userName);
            phoneBtn = (ImageView) view.findViewById(R.id.phoneBtn);
            emailBtn = (ImageView) view.findViewById(R.id.emailBtn);
            clickArea = (LinearLayout) view.findViewById(R.id.clickArea);
        }
    }
}
