package com.dornevio.pro.Adepter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevio.pro.Model.Types;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Spinner adapter showing type names where the first row is a grey hint that cannot be picked
 * from the drop-down.
 */
public class StatusDialogFirstPositionDisebleAdapter extends StatusDialogAdapter {

    public StatusDialogFirstPositionDisebleAdapter(Context context, ArrayList<Types> data) {
        super(context, data);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.txtname)).setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
        return row;
    }
}
