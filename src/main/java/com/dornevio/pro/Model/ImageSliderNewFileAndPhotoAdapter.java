/*
 * Binds a list of ImageSelect items to tiles in NewFIleAndPhotoActivity. Each tile shows a
 * file-type icon for files, a Picasso-loaded picture for local or remote images, or an add button
 * for items marked default. The adapter keeps the list it was given and reads the activity's
 * canSave, canDelete and imageSelectArrayList members and calls its deleteContact and imageAdapter
 * methods, so it works only with that activity type. Tapping an image passes the list to
 * ZoomPhotoActivty through a static field and starts that activity for a result. Confirming a
 * delete removes the item from the activity's list and asks the activity to rebuild.
 */
package com.dornevio.pro.Model;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.DialogActivity.ZoomPhotoActivty;
import com.dornevio.pro.NewActivity.NewFIleAndPhotoActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageSliderNewFileAndPhotoAdapter extends RecyclerView.Adapter<ImageSliderNewFileAndPhotoAdapter.SingleItemRowHolder> {
    public int selected = 1;
    private NewFIleAndPhotoActivity context;
    private ArrayList<ImageSelect> itemsList;

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list appear
     * on the next bind.
     */
    public ImageSliderNewFileAndPhotoAdapter(NewFIleAndPhotoActivity context, ArrayList<ImageSelect> itemsList) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Because the parent passed to inflate is null, the layout_width and layout_height
        // attributes on the row's root view are not applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_load_file_photo, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        final ImageSelect horizontalList = itemsList.get(position);

        // There are three display cases. File items get a static type icon, new items or items
        // with an empty URL load from their local path, and the rest load from their URL.
        // cancelRequest drops any Picasso load still pending on this recycled holder, so a late
        // image cannot replace the icon.
        if (horizontalList.isFiles()) {
            int icon = ConstantData.fileTypeImage(horizontalList.getPath());
            Picasso.with(context).cancelRequest(holder.profilePic);
            holder.profilePic.setImageResource(icon);
        } else {
            // getUrl must not return null here, because equalsIgnoreCase is called on it whenever
            // isNew is false.
            if (horizontalList.isNew() || horizontalList.getUrl().equalsIgnoreCase("")) {
                // Default items show the add button instead, so no image load or progress bar
                // starts for them.
                if (!horizontalList.isDefault()) {
                    holder.progressBarImage.setVisibility(View.VISIBLE);

                    // The progress bar is hidden in both callbacks, so it goes away whether the
                    // local file loads or fails.
                    Picasso.with(context).load("file:///" + horizontalList.getPath())
                            .into(holder.profilePic, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.progressBarImage.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    holder.progressBarImage.setVisibility(View.GONE);
                                }
                            });
                }
            } else {

                holder.progressBarImage.setVisibility(View.VISIBLE);
                Picasso.with(context).load(horizontalList.getUrl())
                        .into(holder.profilePic, new Callback() {
                            @Override
                            public void onSuccess() {
                                holder.progressBarImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                holder.progressBarImage.setVisibility(View.GONE);
                            }
                        });
            }
        }

        // The list goes through a static field rather than the Intent. The position extra indexes
        // into that list, and isEdit passes on the activity's canSave. Request code 90 lets the
        // activity recognise the result when ZoomPhotoActivty finishes.
        holder.profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantData.imageSelectArrayListZoom = itemsList;
                Intent intent = new Intent(context, ZoomPhotoActivty.class);
                intent.putExtra("position", position);
                intent.putExtra("isEdit", context.canSave);
                context.startActivityForResult(intent, 90);
            }
        });

        holder.imageName.setText(horizontalList.getImageName());

        if (horizontalList.isDefault()) {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.imageviewLayout.setVisibility(View.GONE);
        } else {
            holder.addButton.setVisibility(View.GONE);
            holder.imageviewLayout.setVisibility(View.VISIBLE);
        }

        if (context.canDelete) {
            holder.close.setVisibility(View.VISIBLE);
        } else {
            holder.close.setVisibility(View.GONE);
        }

        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete?");
                builder.setMessage("Are you sure you want to delete? ");
                builder.setNegativeButton("Cancel", null);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // If an item has server image data, its image id is first sent to
                        // deleteContact. Local-only items skip that step and are only removed from
                        // the list. ArrayList.remove(Object) drops the first element equal to this
                        // item.
                        if (horizontalList.getImageData() != null) {
                            context.deleteContact(horizontalList.getImageData().getImage_id());
                        }

                        context.imageSelectArrayList.remove(horizontalList);
                        context.imageAdapter();
                    }
                });
                builder.show();

            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of throwing when the list is null.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Looks up the six child views once per inflated row, so binding does not repeat findViewById.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        ImageView profilePic, addButton, close;
        TextView imageName;
        RelativeLayout imageviewLayout;
        ProgressBar progressBarImage;

        public SingleItemRowHolder(View view) {
            super(view);

            this.profilePic = (ImageView) view.findViewById(R.id.profilePic);
            this.progressBarImage = (ProgressBar) view.findViewById(R.id.progressBar);
            this.imageviewLayout = (RelativeLayout) view.findViewById(R.id.imageviewLayout);
            this.addButton = (ImageView) view.findViewById(R.id.addButton);
            this.close = (ImageView) view.findViewById(R.id.close);
            this.imageName = (TextView) view.findViewById(R.id.imageName);
        }
    }
}
