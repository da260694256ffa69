/*
 * Gives DirectoryCheckAdapter the row key, the check and enabled state, and the selection
 * callbacks for a SelectDirectory tab. The choice map and the add and remove logic stay in the
 * activity.
 */
package com.dornevio.pro.Adepter;

import android.graphics.drawable.ColorDrawable;

import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.Model.Employee;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contact list of one SelectDirectory tab; checked rows are those in the activity's seletedHashMap,
 * keyed as SelectDirectory.selectEmployee keys them (contact id, else user id).
 */
public class SelectDirectoryAdapter extends DirectoryCheckAdapter {
    /**
     * The owning dialog; its seletedHashMap, isEdit flag and selection methods are read on each
     * bind.
     */
    SelectDirectory activity;

    public SelectDirectoryAdapter(SelectDirectory activity, ArrayList<Employee> data, boolean isContactType) {
        super(activity, data, isContactType);
        this.activity = activity;
    }

    @Override
    String key(Employee employee) {
        // A contact id of "0" or empty means there is no contact record, so the user id is used.
        // Contact "0" with user "17" gives "17"; contact "5" gives "5".
        return employee.getContact_id().equalsIgnoreCase("0") || employee.getContact_id().equalsIgnoreCase("")
                ? employee.getUser_id() : employee.getContact_id();
    }

    @Override
    void showChosen(ViewHolder holder, String key, Employee employee) {
        holder.txtname.setChecked(activity.seletedHashMap.containsKey(key));
        // Outside edit mode both the name and type views are disabled.
        holder.txtname.setEnabled(activity.isEdit);
        holder.txtType.setEnabled(activity.isEdit);
        // In single selection mode the checkbox mark is replaced by a transparent drawable, so
        // only the text shows.
        if (SelectDirectory.singelSelection) {
            holder.txtname.setButtonDrawable(new ColorDrawable(0));
        }
    }

    @Override
    HashMap<String, Employee> seletedHashMap() {
        return activity.seletedHashMap;
    }

    @Override
    void selectEmployee(Employee employee, int position) {
        activity.selectEmployee(employee, position);
    }

    @Override
    void selectRemoveEmployee(Employee employee, int position) {
        activity.selectRemoveEmployee(employee, position);
    }
}
