package com.dornevio.pro.Adepter;

import com.dornevio.pro.DialogActivity.WriteUpsEmployeeByDialog;
import com.dornevio.pro.Model.Employee;

import java.util.ArrayList;

/**
 * Employee list of WriteUpsEmployeeByDialog; a tap hands the employee to the dialog's clickData.
 */
public class EmployeeWriteUpsDialogAdapter extends EmployeeListDialogAdapter {

    private WriteUpsEmployeeByDialog mContext;

    public EmployeeWriteUpsDialogAdapter(WriteUpsEmployeeByDialog mContext, ArrayList<Employee> data) {
        super(mContext, data);
        this.mContext = mContext;
    }

    @Override
    void clickData(Employee item) {
        mContext.clickData(item);
    }
}
