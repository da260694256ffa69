/*
 * Feeds an expandable list of employee groups in the EmailPdfDirectory screen, with a checkbox per
 * employee and per group. Checked state comes from the screen's seletedHashMap, keyed here by user
 * id alone. Clicks change that state through selectEmployee, selectRemoveEmployee and direct
 * removal from the map. The context passed in must be the EmailPdfDirectory itself, because the
 * constructor casts it to that type.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornevio.pro.DialogActivity.EmailPdfDirectory;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.GroupDetails;
import com.safetymeetingpro.R;

import java.util.List;

public class GroupExpandableAdapter_pdf extends BaseExpandableListAdapter {

    private Context ctx;
    private List<GroupDetails> catList;
    private int itemLayoutId = R.layout.directory_group;
    private int groupLayoutId = R.layout.directory_list_row;
    EmailPdfDirectory addDialog;

    public GroupExpandableAdapter_pdf(List<GroupDetails> cats, Context ctx) {
        catList = cats;
        this.ctx = ctx;
        // Throws ClassCastException unless ctx is an EmailPdfDirectory.
        this.addDialog= (EmailPdfDirectory) ctx;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return catList.get(groupPosition).getEmployees().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return catList.get(groupPosition).getEmployees().get(childPosition).hashCode();
    }

    /**
     * A recycled view is reused when given, and its checked state and label are reset for this
     * employee on every call.
     */
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.directory_row_child, parent, false);
        }

        final Employee employee = catList.get(groupPosition).getEmployees().get(childPosition);

        CheckBox txtname = (CheckBox) view.findViewById(R.id.txtname);
        TextView txtcompanyName = (TextView) view.findViewById(R.id.txtcompanyName);

        // Name and title share one checkbox label, separated by non-breaking spaces. The label is
        // dark when the user id is selected and grey when it is not.
        if (addDialog.seletedHashMap.containsKey(employee.getUser_id())) {

            txtname.setChecked(true);
            txtname.setText(Html.fromHtml("<font color='#171B27'>" + employee.getFirst_name()+" "+employee.getLast_name() + "</font> &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;      <font color='#171B27'>"+employee.getTitle()+"</font>"));


        } else {

            txtname.setChecked(false);
            txtname.setText(Html.fromHtml("<font color='#5f5f5f'>" + employee.getFirst_name()+" "+employee.getLast_name() + "</font>&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;     <font color='#C0C0C0'>"+employee.getTitle()+"</font>"));
        }

        // The separate title view is hidden, because the title is already part of the label.
        txtcompanyName.setVisibility(View.GONE);

        txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles by user id: selectEmployee adds an unselected employee, and a selected
                // one has its key removed before selectRemoveEmployee is called.
                if (!addDialog.seletedHashMap.containsKey(employee.getUser_id())) {

                    addDialog.selectEmployee(employee, childPosition);

                } else {

                    addDialog.seletedHashMap.remove(employee.getUser_id());

                    addDialog.selectRemoveEmployee(employee, childPosition);
                }


            }
        });



        txtcompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!addDialog.seletedHashMap.containsKey(employee.getUser_id())) {

                    addDialog.selectEmployee(employee, childPosition);

                } else {

                    addDialog.seletedHashMap.remove(employee.getUser_id());

                    addDialog.selectRemoveEmployee(employee, childPosition);
                }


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

        // The group is checked only when every member's user id is in the map, stopping at the
        // first miss. An empty group stays unchecked. Example: 3 of 4 selected leaves it
        // unchecked.
        boolean bCheck = false;
        for (int i = 0; i < cat.getEmployees().size(); i++) {

            if (addDialog.seletedHashMap.containsKey(cat.getEmployees().get(i).getUser_id())) {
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
                // isChecked already holds the toggled state. Checked selects every member with its
                // index, and unchecked calls selectRemoveEmployee and then removes each user id.
                if (txt_check.isChecked()) {

                    for (int i = 0; i < cat.getEmployees().size(); i++) {

                        addDialog.selectEmployee(cat.getEmployees().get(i), i);
                    }

                } else {
                    for (int i = 0; i < cat.getEmployees().size(); i++) {
                        addDialog.selectRemoveEmployee(cat.getEmployees().get(i), i);
                        addDialog.seletedHashMap.remove(cat.getEmployees().get(i).getUser_id());
                    }

                }
                // Redraws all rows so member checkboxes match the group change.
                notifyDataSetChanged();
            }
        });


        // Tapping the group name expands or collapses it through the screen's static list view,
        // based on the expansion state at bind time.
        txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isExpanded) {

                    EmailPdfDirectory.listview_group.collapseGroup(groupPosition);
                } else {

                    EmailPdfDirectory.listview_group.expandGroup(groupPosition, false);
                }


            }
        });

        return view;
    }

    public boolean hasStableIds() {
        // Ids come from the hashCode of the group and employee objects.
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
