/*
 * getView recycles cost_code_row views through a ViewHolder kept in the view's tag and writes the
 * topic title. It then attaches a click listener that passes the bound TopicNameData to the
 * dialog's clickData. The list is the caller's by reference, so count and items follow its current
 * contents.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.TopicNameDialog;
import com.dornevio.pro.Model.TopicNameData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Safety topic list of TopicNameDialog; a tap hands the topic to the dialog's clickData.
 */
public class TopicNameDialogAdapter extends BaseAdapter {

    ArrayList<TopicNameData> data;
    private TopicNameDialog mContext;

    public TopicNameDialogAdapter(TopicNameDialog mContext, ArrayList<TopicNameData> data) {
        this.mContext = mContext;
        this.data = data;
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
        // Every row reports id 0, so ids cannot tell rows apart; only the position identifies a
        // row.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cost_code_row, null, false);
            holder = new ViewHolder();
            holder.txtname = (TextView) view.findViewById(R.id.txtname);
            view.setTag(holder);
        } else {
            // The tag set when the view was created holds the cached TextView, which saves a
            // findViewById on each reuse.
            holder = (ViewHolder) view.getTag();
        }

        final TopicNameData item = data.get(position);
        holder.txtname.setText(item.getTitle());
        // The listener is replaced on every bind and captures this bind's item, so a recycled view
        // reports the topic it now shows. It sits on the TextView, not the whole row.
        holder.txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.clickData(item);
            }
        });
        return view;
    }

    /**
     * Stored as the view's tag so a recycled row can find its TextView again.
     */
    static class ViewHolder {
        TextView txtname;
    }
}
