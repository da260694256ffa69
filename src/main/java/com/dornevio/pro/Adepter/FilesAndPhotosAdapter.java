/*
 * Binds each FilesAndPhotosData to a grid tile. Whether a tile counts as an image is decided from
 * the extension of its file path. Images load with Picasso behind a spinner; other files get a
 * type icon after any pending load is cancelled. Checkbox taps store the choice on the item and
 * ask the activity to recount. The pencil builds an ImageSelect that marks the image as already
 * uploaded, and a tap on the tile hands the item and its position to clickForEdit.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornevio.pro.Activity.FileAndPhotoActivity;
import com.dornevio.pro.Model.AWS_FileData;
import com.dornevio.pro.Model.FilesAndPhotosData;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid tiles of FileAndPhotoActivity: thumbnail or file icon, name and date. A tap opens the
 * record, the pencil opens an image in the editor, and in email mode (static checkboxVisible)
 * each tile has a checkbox.
 */
public class FilesAndPhotosAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced wholesale by refresAdapter; getView always reads this field.
     */
    ArrayList<FilesAndPhotosData> data;
    FileAndPhotoActivity activity;

    public FilesAndPhotosAdapter(Context context, ArrayList<FilesAndPhotosData> data, FileAndPhotoActivity activity) {
        this.mContext = context;
        this.data = data;
        this.activity = activity;
    }

    public synchronized void refresAdapter(ArrayList<FilesAndPhotosData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.files_photos_row, parent, false);
            holder = new ViewHolder();
            holder.profilePic = (ImageView) view.findViewById(R.id.profilePic);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.editBtn = (ImageView) view.findViewById(R.id.editBtn);
            holder.txtName = (TextView) view.findViewById(R.id.txtName);
            holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final FilesAndPhotosData item = data.get(position);
        // Image or not comes from the stored file path's extension, not from the displayed file
        // name.
        final boolean isImage = ConstantData.isImage(ConstantData.getExtension(item.getFile_path()));

        holder.txtName.setText(item.getFile_name());
        holder.txtDate.setText(item.getDate_added());
        if (isImage) {
            // The spinner is hidden on both success and error, so it never stays spinning after a
            // load ends.
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(item.getFile_path()).into(holder.profilePic, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            holder.progressBar.setVisibility(View.GONE);
            // The cancel stops a pending image load on a recycled tile from later replacing the
            // file icon.
            Picasso.with(mContext).cancelRequest(holder.profilePic);
            holder.profilePic.setImageResource(ConstantData.fileTypeImage(item.getFile_path()));
        }

        // The static flag is read on each bind, so switching email mode only shows after the list
        // is redrawn.
        holder.checkbox.setVisibility(FileAndPhotoActivity.checkboxVisible ? View.VISIBLE : View.GONE);
        // The checked state is restored from the item, so a recycled tile does not keep another
        // item's tick.
        holder.checkbox.setChecked(item.isCheck());
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, the box has already toggled, so isChecked
                // is the new choice; selectedCount then recounts.
                item.setCheck(holder.checkbox.isChecked());
                activity.selectedCount();
            }
        });

        // The pencil is shown only on image tiles, so non-images never reach the image editor.
        holder.editBtn.setVisibility(isImage ? View.VISIBLE : View.GONE);
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor loads the stored image from its url and deletes the old file by
                // imageData's id.
                ImageSelect model = new ImageSelect();
                AWS_FileData fileData = new AWS_FileData();
                fileData.setImage_id(item.getImage_id());
                fileData.setTitle(item.getTitle());
                // These flags describe an image that already exists on the server: not new, not a
                // plain file, not deleted, and already uploaded.
                model.setDeleted(false);
                model.setFiles(false);
                model.setNew(false);
                model.setUploaded(true);
                // Both url and path point at the stored file path, since the image exists only
                // remotely.
                model.setUrl(item.getFile_path());
                model.setPath(item.getFile_path());
                model.setImageName(item.getFile_name());
                model.setImageData(fileData);
                activity.clickForImageEdit(item, model);
            }
        });

        // A tap anywhere else on the tile opens the record, passing its position as well as the
        // item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.clickForEdit(item, position);
            }
        });
        return view;
    }

    static class ViewHolder {
        ImageView profilePic, editBtn;
        ProgressBar progressBar;
        CheckBox checkbox;
        TextView txtName, txtDate;
    }
}
