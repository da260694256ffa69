/*
 * Shows the photos being attached in MultiPhotoSelectActivity_post and lets the user remove or
 * edit each one. Thumbnails use the same rule as the email slider: a saved item with a URL loads
 * remotely, and any other non-placeholder item loads from its disk path. The close icon asks for
 * confirmation before removing the item. It removes the item from the activity's
 * imageSelectArrayList and, for gallery picks, from the shared mSparseBooleanArray. It then asks
 * the server to delete saved images and calls imageAdapter() so the activity rebuilds the list.
 * Tapping a thumbnail hands the item and its position to imageEdit.
 */
package com.dornevio.pro.Adepter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.DialogActivity.MultiPhotoSelectActivity_post;
import com.dornevio.pro.Model.ImageSelect;
import com.safetymeetingpro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageSlider_CaptureAdapter extends
		RecyclerView.Adapter<ImageSlider_CaptureAdapter.SingleItemRowHolder> {

	private ArrayList<ImageSelect> itemsList;
	private MultiPhotoSelectActivity_post context;
	public int selected = 1;

	public ImageSlider_CaptureAdapter(MultiPhotoSelectActivity_post context,
									  ArrayList<ImageSelect> itemsList) {
		this.itemsList = itemsList;
		this.context = context;

	}

	@Override
	public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_load_capture, null);
		SingleItemRowHolder mh = new SingleItemRowHolder(v);

		return mh;

	}

	@Override
	public void onBindViewHolder(SingleItemRowHolder holder, int position) {

		final ImageSelect horizontalList = itemsList.get(position);

		// The Picasso callbacks are empty because this layout has no progress bar.
		if (!horizontalList.isNew()
				&& !horizontalList.getUrl().equalsIgnoreCase("")) {
			Picasso.with(context)
					.load(horizontalList.getUrl())
					.into(holder.profilePic, new Callback() {
						@Override
						public void onSuccess() {
						}

						@Override
						public void onError() {
						}
					});
		} else {

			// The default placeholder item gets no image.
			if (!horizontalList.isDefault()) {
				Picasso.with(context)
						.load("file:///" + horizontalList.getPath())
						.into(holder.profilePic, new Callback() {
							@Override
							public void onSuccess() {
							}

							@Override
							public void onError() {
							}
						});
			}
		}

		holder.close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Delete?");
				builder.setMessage("Are you sure you want to delete? ");
				builder.setNegativeButton("Cancel", null);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								// Gallery picks also have their gallery position removed from the
								// activity's static mSparseBooleanArray.
								if (horizontalList.isGallary()) {
									// Each removal step has its own try, so one failing step does
									// not stop the next ones or the refresh.
									try {
										MultiPhotoSelectActivity_post.mSparseBooleanArray
												.remove((Integer) horizontalList
														.getPosition());
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										context.imageSelectArrayList
												.remove(horizontalList);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									try {
										context.imageSelectArrayList
												.remove(horizontalList);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								// Only saved items have a server copy, so only they pass their
								// image id to deleteImage. New items exist only in the local list.
								if (!horizontalList.isNew()) {
									try {
										context.deleteImage(horizontalList
												.getImageData()
												.getImage_id());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								// The adapter never notifies itself; the activity's imageAdapter()
								// does the redraw after the removals.
								context.imageAdapter();

							}
						});

				builder.show();

			}
		});
		
		holder.profilePic.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				// The position is the one captured when the row was bound.
				context.imageEdit(horizontalList, position);
				
			}
		});

	}

	@Override
	public int getItemCount() {
		// A null list shows as zero rows.
		return (null != itemsList ? itemsList.size() : 0);
	}

	public class SingleItemRowHolder extends RecyclerView.ViewHolder {

		protected ImageView profilePic, close;

		public SingleItemRowHolder(View view) {
			super(view);

			this.profilePic = (ImageView) view.findViewById(R.id.img);
			this.close = (ImageView) view.findViewById(R.id.close);

		}

	}

}
