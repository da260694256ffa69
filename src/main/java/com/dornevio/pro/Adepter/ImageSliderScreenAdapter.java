/*
 * Binds each ImageSelect to an image_load tile, choosing one of three image sources, or showing
 * only the add button for the default entry. A delete is confirmed in a dialog. It asks the screen
 * to remove the server copy if there is one, removes the entry from the screen's list and lets the
 * screen redraw the strip through imageAdapter. Tapping the image publishes the list through
 * ConstantData and starts ZoomPhotoActivty for a result. canSave decides both whether the close
 * icon shows and whether the zoom screen opens editable.
 */
package com.dornevio.pro.Adepter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.DialogActivity.ZoomPhotoActivty;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Horizontal strip of attachments shared by the incident and safety meeting screens; tiles open the
 * zoom screen and their close icon deletes through the screen, which each subclass reaches.
 */
public abstract class ImageSliderScreenAdapter extends RecyclerView.Adapter<ImageSliderScreenAdapter.SingleItemRowHolder> {
    /**
     * Tiles are drawn from this list, kept by reference, but deletion never touches it directly;
     * it removes from imageSelectArrayList() and relies on imageAdapter() to redraw.
     */
    private ArrayList<ImageSelect> itemsList;
    /**
     * An Activity is needed, not a plain Context, because it also serves Picasso, the AlertDialog
     * and startActivityForResult.
     */
    private Activity context;

    ImageSliderScreenAdapter(Activity context, ArrayList<ImageSelect> itemsList) {
        this.itemsList = itemsList;
        this.context = context;
    }

    /** The screen's canSave flag. */
    abstract boolean canSave();

    /** The screen's deleteImage, for a file already stored on the server. */
    abstract void deleteImage(String id);

    /** The screen's imageSelectArrayList, as it stands when asked. */
    abstract ArrayList<ImageSelect> imageSelectArrayList();

    /** The screen's imageAdapter, which redraws the strip. */
    abstract void imageAdapter();

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_load, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        final ImageSelect horizontalList = itemsList.get(position);

        // Both Picasso loads share this callback. The spinner hides on success and on failure, so
        // a failed load leaves an empty tile, not a spinning one.
        Callback hideProgress = new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBarImage.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                holder.progressBarImage.setVisibility(View.GONE);
            }
        };
        // Files show their type icon, uploaded images their URL and new images their local path.
        if (horizontalList.isFiles()) {
            // Cancelling any pending load on this recycled view keeps an earlier image from
            // landing on top of the file icon later.
            Picasso.with(context).cancelRequest(holder.profilePic);
            holder.profilePic.setImageResource(ConstantData.fileTypeImage(horizontalList.getPath()));
        } else if (!horizontalList.isNew() && !horizontalList.getUrl().equalsIgnoreCase("")) {
            holder.progressBarImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(horizontalList.getUrl()).into(holder.profilePic, hideProgress);
        } else if (!horizontalList.isDefault()) {
            holder.progressBarImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load("file:///" + horizontalList.getPath()).into(holder.profilePic, hideProgress);
        }

        holder.imageName.setVisibility(View.VISIBLE);
        holder.imageName.setText(horizontalList.getImageName());

        // The default entry is the add tile, so only the add button is visible for it.
        if (horizontalList.isDefault()) {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.imageviewLayout.setVisibility(View.GONE);
        } else {
            holder.addButton.setVisibility(View.GONE);
            holder.imageviewLayout.setVisibility(View.VISIBLE);
        }
        // The listener captures the entry object, not its position, so a confirmed delete removes
        // that same object even if the list changed while the dialog was open.
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete?");
                builder.setMessage("Are you sure you want to delete? ");
                // Cancel has no listener: the dialog closes and nothing is removed.
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only files already stored on the server carry imageData to delete there.
                        if (horizontalList.getImageData() != null) {
                            deleteImage(horizontalList.getImageData().getImage_id());
                        }
                        // The entry leaves the list right after deleteImage is called; nothing
                        // here waits for that call's outcome.
                        imageSelectArrayList().remove(horizontalList);
                        // The redraw goes through the screen rather than notifyItemRemoved, so the
                        // screen controls how the strip is rebuilt.
                        imageAdapter();
                    }
                });
                builder.show();
            }
        });

        holder.profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zoom screen reads the list from this shared static and answers 102 to
                // request 90.
                ConstantData.imageSelectArrayListZoom = itemsList;
                Intent intent = new Intent(context, ZoomPhotoActivty.class);
                // This is the position captured at bind time; the zoom screen opens at that index
                // of the list just published.
                intent.putExtra("position", position);
                // Passing canSave as isEdit gives the zoom screen the same permission that shows
                // the close icon.
                intent.putExtra("isEdit", canSave());
                context.startActivityForResult(intent, 90);
            }
        });

        // canSave is checked on every bind, so a change in the screen's flag shows on the next
        // redraw.
        holder.close.setVisibility(canSave() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the strip shows no tiles instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        ImageView addButton, profilePic, close;
        ProgressBar progressBarImage;
        TextView imageName;
        RelativeLayout imageviewLayout;

        public SingleItemRowHolder(View view) {
            super(view);
            profilePic = (ImageView) view.findViewById(R.id.profilePic);
            progressBarImage = (ProgressBar) view.findViewById(R.id.progressBar);
            imageviewLayout = (RelativeLayout) view.findViewById(R.id.imageviewLayout);
            addButton = (ImageView) view.findViewById(R.id.addButton);
            close = (ImageView) view.findViewById(R.id.close);
            imageName = (TextView) view.findViewById(R.id.imageName);
        }
    }
}
