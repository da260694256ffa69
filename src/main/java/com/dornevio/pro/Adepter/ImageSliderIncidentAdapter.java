package com.dornevio.pro.Adepter;

import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.NewActivity.NewincidentsActivity;

import java.util.ArrayList;

/**
 * Horizontal strip of attachments for the incident screen; tiles open the zoom screen and their
 * close icon deletes through the screen.
 */
public class ImageSliderIncidentAdapter extends ImageSliderScreenAdapter {
    private NewincidentsActivity context;

    public ImageSliderIncidentAdapter(NewincidentsActivity context, ArrayList<ImageSelect> itemsList) {
        super(context, itemsList);
        this.context = context;
    }

    @Override
    boolean canSave() {
        return context.canSave;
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
