/*
 * Lists mixed entries for a picker dialog, each either a type or a project as flagged by isType. A
 * tap hands the entry to the ProrjectIncidentsDialog that must be the context. The label comes
 * from the type's name or the project's name. Each bind also picks a style: a project with id "0"
 * is drawn bold on a yellow background, and every other row in normal weight on white. The list is
 * held by reference and refreshed in place.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.ProrjectIncidentsDialog;
import com.dornevio.pro.Model.ProjectAndType;
import com.safetymeetingpro.R;

import java.util.ArrayList;

public class ProjectIncidentDialogAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<ProjectAndType> data;

    public ProjectIncidentDialogAdapter(Context context, ArrayList<ProjectAndType> data) {
        mContext = context;
        this.data = data;
    }

    /**
     * Copies into the list held since construction; clear runs first, so passing that same list
     * object empties it.
     */
    public synchronized void refresAdapter(ArrayList<ProjectAndType> data) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        final ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.dialog_row, null);

            holder = new ViewHolder();

            holder.txtname = (TextView) convertView.findViewById(R.id.txtname);

            holder.layoutmain = (LinearLayout) convertView.findViewById(R.id.layoutmain);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProjectAndType requestData = data.get(position);
        // Type rows show the type's name and project rows the project's name. A null name shows as
        // the text "null", and if the lookup throws, the row keeps whatever text a recycled view
        // last had.
        if (requestData.isType()) {
            try {
                holder.txtname.setText("" + data.get(position).getTyep().getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                holder.txtname.setText("" + data.get(position).getProject().getProject_name());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each branch sets text color, typeface and background, so a recycled row never carries
        // over the bold yellow style of an earlier id "0" project.
        try {
            if (requestData.isType()) {
                holder.txtname.setTextColor(mContext.getResources().getColor(R.color.labelcolor));
                holder.txtname.setTypeface(null, Typeface.NORMAL);
                holder.layoutmain.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else if (data.get(position).getProject().getId().equalsIgnoreCase("0")) {
                holder.txtname.setTextColor(mContext.getResources().getColor(R.color.labelcolor));
                holder.txtname.setTypeface(null, Typeface.BOLD);
                holder.layoutmain.setBackgroundColor(mContext.getResources().getColor(R.color.bg_yellow));
            } else {
                holder.txtname.setTextColor(mContext.getResources().getColor(R.color.labelcolor));
                holder.txtname.setTypeface(null, Typeface.NORMAL);
                holder.layoutmain.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The whole row is the tap target. The context is cast only when a row is tapped, so a
        // wrong context type surfaces as a ClassCastException at that moment.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProrjectIncidentsDialog) mContext).clickData(data.get(position));
            }
        });

        return convertView;
    }

    static class ViewHolder {

        TextView txtname;
        LinearLayout layoutmain;

    }

}
