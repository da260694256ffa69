package com.dornevio.pro.Adepter;

import com.dornevio.pro.DialogActivity.EmplyeeAddDialog;
import com.dornevio.pro.Model.Employee;

import java.util.ArrayList;

/**
 * Employee list of EmplyeeAddDialog; a tap hands the employee to the dialog's clickData.
 */
public class EmployeeDialogAdapter extends EmployeeListDialogAdapter {

    private EmplyeeAddDialog mContext;

    public EmployeeDialogAdapter(EmplyeeAddDialog mContext, ArrayList<Employee> data) {
        super(mContext, data);
        this.mContext = mContext;
    }

    @Override
    void clickData(Employee item) {
        mContext.clickData(item);
    }
}
