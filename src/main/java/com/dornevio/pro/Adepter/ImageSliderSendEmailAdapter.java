/*
 * Shows the photos and files attached to an email on the AddEmail screen, one thumbnail per
 * ImageSelect item. File items get a file-type icon from ConstantData. Saved items with a URL load
 * that URL through Picasso, and other non-placeholder items load their local path. The placeholder
 * ("default") item shows only an add button. Tapping a thumbnail puts the list in a static field
 * on ConstantData and opens ZoomPhotoActivty read-only at that position.
 */
package com.dornevio.pro.Adepter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevio.pro.DialogActivity.AddEmail;
import com.dornevio.pro.DialogActivity.ZoomPhotoActivty;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageSliderSendEmailAdapter extends
		RecyclerView.Adapter<ImageSliderSendEmailAdapter.SingleItemRowHolder> {

	/**
	 * Held by reference and handed to the zoom screen as is, so both screens see the same list.
	 */
	private ArrayList<ImageSelect> itemsList;
	private AddEmail context;
	public int selected = 1;

	public ImageSliderSendEmailAdapter(AddEmail context,
			ArrayList<ImageSelect> itemsList) {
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
	public void onBindViewHolder(SingleItemRowHolder holder, final int position) {

		final ImageSelect item = itemsList.get(position);


		// Items take one of three paths: a remote image, a local image, or a file-type icon.
		if (!item.isFiles()) {
			// The remote path needs a saved item with a non-empty URL. A saved item whose URL is
			// empty falls through to the local path.
			if (!item.isNew() && !item.getUrl().equalsIgnoreCase("")) {
				// The spinner stays up until Picasso reports back, and both success and error hide
				// it.
				holder.progressBarImage.setVisibility(View.VISIBLE);
				Picasso.with(context).load(item.getUrl())
						.into(holder.profilePic, new Callback() {
							@Override
							public void onSuccess() {
								holder.progressBarImage
										.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								holder.progressBarImage
										.setVisibility(View.GONE);
							}
						});
			} else {

				// The default item is the add tile, so no image is loaded for it.
				if (!item.isDefault()) {
					holder.progressBarImage.setVisibility(View.VISIBLE);
					Picasso.with(context)
							.load("file:///" + item.getPath())
							.into(holder.profilePic, new Callback() {
								@Override
								public void onSuccess() {
									holder.progressBarImage
											.setVisibility(View.GONE);
								}

								@Override
								public void onError() {
									holder.progressBarImage
											.setVisibility(View.GONE);
								}
							});
				}
			}
		}else {
			// A recycled holder may still have a Picasso load running from an earlier row, so it
			// is cancelled before the icon is set; otherwise the load could later overwrite the
			// icon.
			int image = ConstantData.fileTypeImage(item.getPath());
			Picasso.with(context).cancelRequest(holder.profilePic);
			holder.profilePic.setImageResource(image);
		}


		// The name is filled in but kept hidden in this layout.
		holder.imageName.setVisibility(View.GONE);
		holder.imageName.setText(item.getImageName());

		// The add tile shows only the add button, and real items show only the image frame.
		if (item.isDefault()) {
			holder.addButton.setVisibility(View.VISIBLE);
			holder.imageviewLayout.setVisibility(View.GONE);

		} else {
			holder.addButton.setVisibility(View.GONE);
			holder.imageviewLayout.setVisibility(View.VISIBLE);

		}

		// There is no delete from this screen, so the close icon is always hidden.
		holder.close.setVisibility(View.GONE);

		holder.profilePic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The zoom screen gets the list through this static field rather than the intent,
				// so it must be set before the activity starts.
				ConstantData.imageSelectArrayListZoom = itemsList;
				Intent in = new Intent(context, ZoomPhotoActivty.class);
				in.putExtra("position",position);
				in.putExtra("isEdit",false);
				// "isEdit" false opens the zoom view without editing, and its result returns to
				// AddEmail under request code 90.
				context.startActivityForResult(in, 90);
			}
		});


	}

	@Override
	public int getItemCount() {
		// A null list shows as zero rows.
		return (null != itemsList ? itemsList.size() : 0);
	}

	public class SingleItemRowHolder extends RecyclerView.ViewHolder {

		protected ImageView profilePic,addButton, close;
		ProgressBar progressBarImage;
		TextView imageName;
		RelativeLayout imageviewLayout;
		public SingleItemRowHolder(View view) {
			super(view);

			this.profilePic = (ImageView) view.findViewById(R.id.profilePic);
			this.progressBarImage = (ProgressBar) view
					.findViewById(R.id.progressBar);
			this.imageviewLayout = (RelativeLayout) view
					.findViewById(R.id.imageviewLayout);
			this.addButton = (ImageView) view.findViewById(R.id.addButton);
			this.close = (ImageView) view.findViewById(R.id.close);
			this.imageName = (TextView) view.findViewById(R.id.imageName);

		}

	}

}
