package com.dornevio.pro.Adepter;

import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.NewActivity.NewAddGroupSaftyMettingActivity;

import java.util.ArrayList;

/**
 * Horizontal strip of attachments for the group safety meeting screen; tiles open the zoom
 * screen and their close icon deletes through the screen.
 */
public class ImageSliderSafetyMeettingAdapter extends ImageSliderScreenAdapter {
    private NewAddGroupSaftyMettingActivity context;

    public ImageSliderSafetyMeettingAdapter(NewAddGroupSaftyMettingActivity context, ArrayList<ImageSelect> itemsList) {
        super(context, itemsList);
        this.context = context;
    }

    @Override
    boolean canSave() {
        return NewAddGroupSaftyMettingActivity.canSave;
    }

    @Override
    void deleteImage(String id) {
        context.deleteImage(id);
    }

    @Override
    ArrayList<ImageSelect> imageSelectArrayList() {
        return context.imageSelectArrayList;
    }

    @Override
    void imageAdapter() {
        context.imageAdapter();
    }
}
