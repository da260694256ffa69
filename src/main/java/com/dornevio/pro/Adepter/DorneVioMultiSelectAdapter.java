/*
 * Fills the three hooks of CheckListDialogAdapter for topic rows. chosen() reads the dialog's
 * field on each call, so a map the dialog replaces is still the one updated.
 */
package com.dornevio.pro.Adepter;

import com.dornevio.pro.DialogActivity.TopicNameMultiSelectDialog;
import com.dornevio.pro.Model.TopicNameData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Checkbox list of safety topics; choices live in the dialog's topicNameHashMap, keyed by topic id.
 */
public class DorneVioMultiSelectAdapter extends CheckListDialogAdapter<TopicNameData> {

    /**
     * Kept with its own type because the base class stores only a plain Context, which has no
     * topicNameHashMap.
     */
    private TopicNameMultiSelectDialog activity;

    public DorneVioMultiSelectAdapter(TopicNameMultiSelectDialog activity, ArrayList<TopicNameData> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    String name(TopicNameData item) {
        return item.getTitle();
    }

    @Override
    String key(TopicNameData item) {
        return item.getTopic_id();
    }

    @Override
    HashMap<String, TopicNameData> chosen() {
        return activity.topicNameHashMap;
    }
}
