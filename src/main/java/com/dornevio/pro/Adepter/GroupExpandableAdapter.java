/*
 * Feeds an expandable list of employee groups in the SelectDirectory dialog, with a checkbox on
 * each employee row and on each group header. Every view reads the dialog's seletedHashMap to
 * decide its checked state. Each selection click changes that state through the dialog's
 * selectEmployee and selectRemoveEmployee, or by removing the key from the map directly, and then
 * calls notifyDataSetChanged so every row redraws from the map. The dialog's isEdit and the static
 * singelSelection flag decide whether rows accept input and how they look.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.GroupDetails;
import com.dornevio.pro.Service.TotalListener;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level directory list: groups of employees, each with a checkbox. Selection state is held in
 * the dialog's seletedHashMap, keyed as SelectDirectory.selectEmployee keys it (contact id, else user
 * id), not in this adapter.
 */
public class GroupExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * ctx and addDialog both hold the dialog passed to the constructor. getChildView reads the map
     * and isEdit through ctx, while the click handlers and getGroupView use addDialog.
     */
    private SelectDirectory ctx ;
    private List<GroupDetails> catList;
    private int itemLayoutId = R.layout.directory_group;
    private int groupLayoutId = R.layout.directory_list_row;
    TotalListener mListener;
    SelectDirectory addDialog;

    public GroupExpandableAdapter(List<GroupDetails> cats, SelectDirectory addDialog) {
        ctx = addDialog;
        // A null group list becomes an empty list, so getGroupCount returns 0 instead of throwing.
        if(cats==null) {
            catList = new ArrayList<GroupDetails>();
        }
        else {
            catList = cats;
        }
        this.addDialog= addDialog;
    }

    /**
     * Every lookup in this adapter goes through this helper so rows and groups agree on identity.
     * Example: contact "0" with user "42" gives "42", and contact "17" gives "17".
     */
    private static String key(Employee e) {
        return e.getContact_id().equalsIgnoreCase("0") || e.getContact_id().equalsIgnoreCase("") ? e.getUser_id() : e.getContact_id();
    }

    public void setmListener(TotalListener mListener) {
        this.mListener = mListener;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return catList.get(groupPosition).getEmployees().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return catList.get(groupPosition).getEmployees().get(childPosition).hashCode();
    }

    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        // A recycled view may still hold another employee's state, so every field below is set on
        // each call.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.directory_row_child, parent, false);
        }

        final Employee employee = catList.get(groupPosition).getEmployees().get(childPosition);

        CheckBox txtname = (CheckBox) view.findViewById(R.id.txtname);
        TextView txtcompanyName = (TextView) view.findViewById(R.id.txtcompanyName);

        // Selected rows use dark text and unselected rows grey, and the checkbox mirrors whether
        // the key is in the map.
        if (ctx.seletedHashMap.containsKey(key(employee))) {

            txtname.setChecked(true);
            txtname.setText(Html.fromHtml("<font color='#171B27'>" + employee.getDisplay_name() + "</font>"));
            txtcompanyName.setText(Html.fromHtml("<font color='#171B27'>"+employee.getTitle()+"</font>"));

        } else {

            txtname.setChecked(false);
            txtname.setText(Html.fromHtml("<font color='#5f5f5f'>" + employee.getDisplay_name() + "</font>"));

            txtcompanyName.setText(Html.fromHtml("<font color='#C0C0C0'>"+employee.getTitle()+"</font>"));
        }

        // Outside edit mode both views are disabled, so the click handlers below do not fire.
        if(ctx.isEdit){
            txtname.setEnabled(true);
            txtcompanyName.setEnabled(true);

        }else{

            txtname.setEnabled(false);
            txtcompanyName.setEnabled(false);
        }

        // In single-selection mode a transparent drawable replaces the check box, leaving only the
        // text, with larger text and padding.
        if(SelectDirectory.singelSelection){
            txtname.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

            txtname.setTextSize(15);
            txtname.setPadding(25,8,0,8);
            txtcompanyName.setPadding(0,8,25,8);
            txtcompanyName.setTextSize(15);


        }else{

            txtname.setVisibility(View.VISIBLE);
        }

        // The title view is hidden in every mode, after its text was set above.
        txtcompanyName.setVisibility(View.GONE);


        txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An unselected employee is added through selectEmployee. A selected one has its
                // key removed from the map first and is then passed to selectRemoveEmployee.
                if (!addDialog.seletedHashMap.containsKey(key(employee))) {

                    addDialog.selectEmployee(employee, childPosition);

                } else {

                    addDialog.seletedHashMap.remove(key(employee));

                    addDialog.selectRemoveEmployee(employee, childPosition);
                }
                // Redraws every row so the group checkbox, which depends on all of its members,
                // also updates.
                notifyDataSetChanged();


            }
        });


        txtcompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!addDialog.seletedHashMap.containsKey(key(employee))) {

                    addDialog.selectEmployee(employee, childPosition);

                } else {

                    addDialog.seletedHashMap.remove(key(employee));

                    addDialog.selectRemoveEmployee(employee, childPosition);
                }
                notifyDataSetChanged();


            }
        });

        return view;
    }

    /**
     * An out-of-range group or any other failure is logged and reported as zero children.
     */
    public int getChildrenCount(int groupPosition) {
        int nChild = 0;
        try {
            nChild = catList.get(groupPosition).getEmployees().size();
            System.out.println("Child for group ["+groupPosition+"] is ["+nChild+"]");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return nChild;
    }

    public Object getGroup(int groupPosition) {
        return catList.get(groupPosition);
    }

    public int getGroupCount() {
        return catList.size();
    }

    public long getGroupId(int groupPosition) {
        return catList.get(groupPosition).hashCode();
    }

    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, ViewGroup parent) {

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.directory_group, parent, false);
            }

            TextView txtname = (TextView) view.findViewById(androidx.media.R.id.title);
            final CheckBox txt_check = (CheckBox) view.findViewById(R.id.txtname);
            final GroupDetails cat = catList.get(groupPosition);

            txtname.setText(cat.getGroup_name());

            // The group shows checked only if every employee's key is in the map, and the loop
            // stops at the first one missing. An empty group stays unchecked. Example: 2 of 3
            // selected leaves it unchecked.
            boolean bCheck = false;
            for (int i = 0; i < cat.getEmployees().size(); i++) {

                if (addDialog.seletedHashMap.containsKey(key(cat.getEmployees().get(i)))) {
                    bCheck = true;
                } else {
                    bCheck = false;
                    break;
                }
            }
            if (bCheck) {

                txt_check.setChecked(true);
            } else {

                txt_check.setChecked(false);
            }

            txt_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles before its click listener runs, so isChecked is the new
                    // state. Unchecked removes every member, and checked selects every member.
                    if (!txt_check.isChecked()) {

                        for (int i = 0; i < cat.getEmployees().size(); i++) {

                            // Each member is passed with its index within the group as the
                            // position.
                            addDialog.selectRemoveEmployee(cat.getEmployees().get(i), i);
                            addDialog.seletedHashMap.remove(key(cat.getEmployees().get(i)));
                        }

                    } else {

                        for (int i = 0; i < cat.getEmployees().size(); i++) {

                            addDialog.selectEmployee(cat.getEmployees().get(i), i);
                        }

                    }
                    notifyDataSetChanged();
                }
            });

            // Tapping the group name expands or collapses it through the dialog's static list
            // view, using the expansion state given at bind time.
            txtname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isExpanded) {

                        SelectDirectory.listview_group.collapseGroup(groupPosition);
                    } else {

                        SelectDirectory.listview_group.expandGroup(groupPosition, false);
                    }

                }
            });

            if(SelectDirectory.singelSelection){

                txt_check.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                txt_check.setTextSize(15);
                txt_check.setPadding(25,8,0,8);
                txtname.setPadding(0,8,25,8);
                txtname.setTextSize(15);

            }else{

                txt_check.setVisibility(View.VISIBLE);
            }


        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
