package com.dornevio.pro.Adepter;

import com.dornevio.pro.DialogActivity.EmailPdfDirectory;
import com.dornevio.pro.Model.Employee;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contact list of one EmailPdfDirectory tab; checked rows are those in the activity's
 * seletedHashMap (keyed by user id) or typed-in email contacts.
 */
public class SelectDirectoryAdapter_pdf extends DirectoryCheckAdapter {
    EmailPdfDirectory activity;

    public SelectDirectoryAdapter_pdf(EmailPdfDirectory activity, ArrayList<Employee> data, boolean isContactType, int selectedButton) {
        // selectedButton (the dialog's current tab) changes nothing in the rows.
        super(activity, data, isContactType);
        this.activity = activity;
    }

    @Override
    String key(Employee employee) {
        return employee.getUser_id();
    }

    @Override
    void showChosen(ViewHolder holder, String key, Employee employee) {
        holder.txtname.setChecked(activity.seletedHashMap.containsKey(key) || employee.isEmailCotact());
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
