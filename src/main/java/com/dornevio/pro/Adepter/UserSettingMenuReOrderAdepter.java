/*
 * Each bind reads everything fresh from the Modules object and from the static flag. A change of
 * edit mode therefore shows only on rows that are bound again. The adapter keeps no state besides
 * the list reference; checkbox edits are written into the list's own objects.
 */
package com.dornevio.pro.Adepter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.Activity.SettingActivity;
import com.dornevio.pro.Model.Modules;
import com.safetymeetingpro.R;

import java.util.ArrayList;

/**
 * Dashboard widgets in the settings screen. Each row's checkbox sets the module's module_checked
 * ("1"/"0"); checkbox and drag handle are live only while SettingActivity.isMovePosition is true
 * (edit mode). The screen reorders the list itself and calls notifyItemMoved.
 */
public class UserSettingMenuReOrderAdepter extends RecyclerView.Adapter<UserSettingMenuReOrderAdepter.ViewHolder> {
    /**
     * Used only to get the inflater.
     */
    private SettingActivity context;
    /**
     * This is shared by reference with the screen, which reorders it in place.
     */
    private ArrayList<Modules> items;

    public UserSettingMenuReOrderAdepter(SettingActivity context, ArrayList<Modules> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_reorder_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Modules module = items.get(position);
        holder.checkMenu.setText(module.getName());
        // Only "0" counts as unchecked: "1" is checked, and so is any other string such as "".
        holder.checkMenu.setChecked(!module.getModule_checked().equalsIgnoreCase("0"));
        // Outside edit mode the checkbox is disabled, so its click listener cannot fire.
        holder.checkMenu.setEnabled(SettingActivity.isMovePosition);
        holder.dragHandle.setVisibility(SettingActivity.isMovePosition ? View.VISIBLE : View.GONE);
        holder.checkMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is read after the click has toggled the box, so the stored value
                // matches the new state.
                module.setModule_checked(holder.checkMenu.isChecked() ? "1" : "0");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return (null != items ? items.size() : 0);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkMenu;
        ImageView dragHandle;

        ViewHolder(View view) {
            super(view);
            checkMenu = (CheckBox) view.findViewById(R.id.checkMenu);
            dragHandle = (ImageView) view.findViewById(R.id.dragHandle);
        }
    }
}
