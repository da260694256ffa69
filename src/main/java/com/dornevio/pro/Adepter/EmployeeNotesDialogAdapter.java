package com.dornevio.pro.Adepter;

import com.dornevio.pro.DialogActivity.PreparedByDialog;
import com.dornevio.pro.Model.Employee;

import java.util.ArrayList;

/**
 * Employee list of PreparedByDialog; a tap hands the employee to the dialog's clickData.
 */
public class EmployeeNotesDialogAdapter extends EmployeeListDialogAdapter {

    private PreparedByDialog mContext;

    public EmployeeNotesDialogAdapter(PreparedByDialog mContext, ArrayList<Employee> data) {
        super(mContext, data);
        this.mContext = mContext;
    }

    @Override
    void clickData(Employee item) {
        mContext.clickData(item);
    }
}
