/*
 * Feeds a horizontal strip of attachments on the employee write-up screen, taking its list and its
 * canSave flag from NewEmpWriteUpActivity. A default item shows an add button. Other items show a
 * file-type icon, a remote image or a local image loaded with Picasso, plus a name and, when
 * canSave is true, a delete button. Delete confirms in a dialog, asks the activity to delete any
 * server-side image, removes the item from the activity's list and calls imageAdapter on it.
 * Tapping a picture opens ZoomPhotoActivty at that position.
 */
package com.dornevio.pro.Adepter;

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
import com.dornevio.pro.NewActivity.NewEmpWriteUpActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageSliderEmpWritUpAdapter extends RecyclerView.Adapter<ImageSliderEmpWritUpAdapter.SingleItemRowHolder> {
    public int selected = 1;
    private ArrayList<ImageSelect> itemsList;
    private NewEmpWriteUpActivity context;

    public ImageSliderEmpWritUpAdapter(NewEmpWriteUpActivity context, ArrayList<ImageSelect> itemsList) {
        this.itemsList = itemsList;
        this.context = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_load, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {

        final ImageSelect horizontalList = itemsList.get(position);

        // Branch order matters. A file item gets an icon from its path; otherwise an existing
        // remote item with a non-empty URL loads from that URL; otherwise a non-default item loads
        // from its local path; a default item loads nothing. cancelRequest stops any Picasso load
        // still running into this recycled view, so it cannot replace the icon.
        if (horizontalList.isFiles()) {
            int fileTypeImage = ConstantData.fileTypeImage(horizontalList.getPath());
            Picasso.with(context).cancelRequest(holder.profilePic);
            holder.profilePic.setImageResource(fileTypeImage);

        } else if (!horizontalList.isNew() && !horizontalList.getUrl().equalsIgnoreCase("")) {
            holder.progressBarImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(horizontalList.getUrl()).into(holder.profilePic, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBarImage.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.progressBarImage.setVisibility(View.GONE);
                }
            });
        } else if (!horizontalList.isDefault()) {
            holder.progressBarImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load("file:///" + horizontalList.getPath()).into(holder.profilePic, new Callback() {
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

        holder.imageName.setVisibility(View.VISIBLE);
        holder.imageName.setText(horizontalList.getImageName());

        // Default items act as the add tile, so only the add button shows; all others show the
        // image area.
        if (horizontalList.isDefault()) {

            holder.addButton.setVisibility(View.VISIBLE);
            holder.imageviewLayout.setVisibility(View.GONE);
        } else {

            holder.addButton.setVisibility(View.GONE);
            holder.imageviewLayout.setVisibility(View.VISIBLE);
        }
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete?");
                builder.setMessage("Are you sure you want to delete? ");
                builder.setNegativeButton("Cancel", null);
                // Only items with ImageData have a server image id to delete. remove(Object) takes
                // out the first element equal to this item from the activity's
                // imageSelectArrayList, and then the activity's imageAdapter is called.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (horizontalList.getImageData() != null) {
                            context.deleteImage(horizontalList.getImageData().getImage_id());
                        }

                        context.imageSelectArrayList.remove(horizontalList);

                        context.imageAdapter();
                    }
                });
                builder.show();

            }
        });

        holder.profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole list is shared through the static ConstantData field for the zoom
                // screen, along with the bind-time position and canSave as edit permission. The
                // result returns to the activity under request code 90.
                ConstantData.imageSelectArrayListZoom = itemsList;
                Intent intent = new Intent(context, ZoomPhotoActivty.class);
                intent.putExtra("position", position);
                intent.putExtra("isEdit", context.canSave);
                context.startActivityForResult(intent, 90);
            }
        });

        // Delete is offered only when the activity allows saving.
        if (context.canSave) {
            holder.close.setVisibility(View.VISIBLE);
        } else {
            holder.close.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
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
