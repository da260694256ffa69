/*
 * Gives CheckListDialogAdapter each topic category's label and service-id key, and the
 * ServicesTopicDialog's own choice map.
 */
package com.dornevio.pro.Adepter;

import com.dornevio.pro.DialogActivity.ServicesTopicDialog;
import com.dornevio.pro.Model.ServiceData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Checkbox list of topic categories; choices live in the dialog's serviceHashMap, keyed by service id.
 */
public class ServiceTopicAdapterDialog extends CheckListDialogAdapter<ServiceData> {

    private ServicesTopicDialog activity;

    public ServiceTopicAdapterDialog(ServicesTopicDialog activity, ArrayList<ServiceData> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    String name(ServiceData item) {
        return item.getName();
    }

    @Override
    String key(ServiceData item) {
        return item.getService_id();
    }

    @Override
    HashMap<String, ServiceData> chosen() {
        // This returns the dialog's field itself, not a copy, so changes made through it land in
        // the dialog.
        return activity.serviceHashMap;
    }
}
