/*
 * Gives CheckListDialogAdapter each TagData's name and tag-id key, and the TagMultiSelectDialog's
 * own choice map.
 */
package com.dornevio.pro.Adepter;

import com.dornevio.pro.DialogActivity.TagMultiSelectDialog;
import com.dornevio.pro.Model.TagData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Checkbox list of tags; choices live in the dialog's seletedMeterialHashMap, keyed by tag id.
 */
public class TagMultiSelectAdapter extends CheckListDialogAdapter<TagData> {

    private TagMultiSelectDialog activity;

    public TagMultiSelectAdapter(TagMultiSelectDialog activity, ArrayList<TagData> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    String name(TagData item) {
        return item.getName();
    }

    @Override
    String key(TagData item) {
        return item.getTag_id();
    }

    @Override
    HashMap<String, TagData> chosen() {
        // This returns the dialog's field itself, not a copy, so changes made through it land in
        // the dialog.
        return activity.seletedMeterialHashMap;
    }
}
