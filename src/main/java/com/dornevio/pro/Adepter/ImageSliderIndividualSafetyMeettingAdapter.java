package com.dornevio.pro.Adepter;

import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.NewActivity.NewIndividualDorneVioActivity;

import java.util.ArrayList;

/**
 * Horizontal strip of attachments for the individual safety meeting screen; tiles open the zoom
 * screen and their close icon deletes through the screen.
 */
public class ImageSliderIndividualSafetyMeettingAdapter extends ImageSliderScreenAdapter {
    private NewIndividualDorneVioActivity context;

    public ImageSliderIndividualSafetyMeettingAdapter(NewIndividualDorneVioActivity context, ArrayList<ImageSelect> itemsList) {
        super(context, itemsList);
        this.context = context;
    }

    @Override
    boolean canSave() {
        return NewIndividualDorneVioActivity.canSave;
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
