/*
 * Binds a RecyclerView of employees, each row showing a name, a signature image and sign, clear
 * and save controls. The list and edit flag arrive through doRefresh, and the flag changes through
 * setEnable. A sign tap passes the row position to GroupSignatureActivity.setSignaterDaulog, and
 * updateSignature writes the result back; clear writes an empty string. Each bind runs
 * setDataToItem, which sets control visibility and, for signed rows, calls loadSignature to fetch
 * the large image with Glide and, on failure, the thumbnail. The holder's signatureUrl records the
 * latest requested address, so a fallback started for an earlier bind can be dropped.
 */
package com.dornevio.pro.Adepter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dornevio.pro.Activity.GroupSignatureActivity;
import com.dornevio.pro.Model.Employee;
import com.safetymeetingpro.R;

import java.util.ArrayList;

public class GroupSignatureAdapter extends RecyclerView.Adapter<GroupSignatureAdapter.ViewHolder> {
    GroupSignatureActivity groupSignatureActivity;
    ArrayList<Employee> employeesList = new ArrayList<>();
    /**
     * True shows the editing controls; false shows existing signatures only. Every bind reads it,
     * so a change needs a full redraw.
     */
    boolean isEnable;

    public GroupSignatureAdapter(GroupSignatureActivity groupSignatureActivity) {
        this.groupSignatureActivity = groupSignatureActivity;
    }

    /**
     * Takes the caller's list by reference along with the edit flag and redraws all rows; a later
     * getEmployeesList returns that same list.
     */
    public void doRefresh(ArrayList<Employee> employeesList,boolean isEnable) {
        this.employeesList = employeesList;
        this.isEnable = isEnable;
        notifyDataSetChanged();
    }

    public void setEnable(boolean enable) {
        this.isEnable = enable;
        notifyDataSetChanged();
    }

    public ArrayList<Employee> getEmployeesList() {
        return employeesList;
    }


    @NonNull
    @Override
    public GroupSignatureAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent for its layout parameters but not attached, since
        // RecyclerView attaches it itself.
        return new GroupSignatureAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_signater_row_new, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupSignatureAdapter.ViewHolder viewHolder, int i) {
        viewHolder.setDataToItem(employeesList.get(i));
    }

    @Override
    public int getItemCount() {
        return employeesList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtName, txtSign, txtClear;
        public ProgressBar progressBar;
        public LinearLayout layoutSingLayout;
        public CardView cardView;
        public TextView txtSave;
        public AppCompatImageView signaturePad;
        /**
         * Address of the latest image request for this holder, or null when the bound employee has
         * no signature; loadSignature's fallback compares against it to detect a rebind.
         */
        String signatureUrl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtClear = (TextView) itemView.findViewById(R.id.txtClear);
            layoutSingLayout = (LinearLayout) itemView.findViewById(R.id.layoutSingLayout);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            signaturePad = (AppCompatImageView) itemView.findViewById(R.id.signature_pad);
            txtSave = (TextView) itemView.findViewById(R.id.txtSave);
            txtSign = (TextView) itemView.findViewById(R.id.txtSign);
        }

        public void setDataToItem(Employee employee) {
            txtName.setText(employee.getFirst_name() + " " + employee.getLast_name());
            // Reset before anything else so an unsigned row leaves it null, which the pending
            // fallback check in loadSignature treats as the signal to hide the spinner.
            signatureUrl = null;
            txtClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time so the current row is cleared even
                    // after items move; it is -1 while the holder is not bound, so the click is
                    // ignored then.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    employeesList.get(position).setSignature("");
                    notifyDataSetChanged();
                }
            });
            // Same click-time position check as clear; the activity then opens the signature
            // dialog for that row.
            txtSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        groupSignatureActivity.setSignaterDaulog(getAdapterPosition());
                    }
                }
            });
            // Editable signed rows show the image with clear and save, and editable unsigned rows
            // show only sign. When not editable, only a signed row's image shows and every button
            // is hidden.
            if (isEnable) {
                if (!employee.getSignature().trim().equalsIgnoreCase("")) {
                    layoutSingLayout.setVisibility(View.VISIBLE);
                    txtSign.setVisibility(View.GONE);
                    txtClear.setVisibility(View.VISIBLE);
                    txtSave.setVisibility(View.VISIBLE);
                } else {
                    layoutSingLayout.setVisibility(View.GONE);
                    txtSign.setVisibility(View.VISIBLE);
                    txtClear.setVisibility(View.GONE);
                    txtSave.setVisibility(View.GONE);
                }
            } else {
                txtSign.setVisibility(View.GONE);
                if (!employee.getSignature().trim().equalsIgnoreCase("")) {
                    layoutSingLayout.setVisibility(View.VISIBLE);
                    txtSign.setVisibility(View.GONE);
                    txtClear.setVisibility(View.GONE);
                    txtSave.setVisibility(View.GONE);
                } else {
                    layoutSingLayout.setVisibility(View.GONE);
                    txtSign.setVisibility(View.GONE);
                    txtClear.setVisibility(View.GONE);
                    txtSave.setVisibility(View.GONE);
                }
            }
            // The signature is trimmed before the empty check and the load, so a whitespace-only
            // value counts as unsigned. Example: a value of thumb/s.png requests large/s.png
            // first.
            if (!employee.getSignature().trim().equalsIgnoreCase("")) {
                loadSignature(this, employee.getSignature().trim().replace("thumb/", "large/"));
            }
        }
    }

    /**
     * Loads the signature image, falling back to the thumbnail if the large image fails.
     */
    private void loadSignature(final ViewHolder viewHolder, final String url) {
        // The spinner shows until one of the listeners below hides it. signatureUrl is set before
        // the request so any rebind after this point can be detected.
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        viewHolder.signatureUrl = url;
        // thumbnail(0.2f) shows a copy at a fifth of the size while the full image loads, and
        // DiskCacheStrategy.ALL keeps both the source and decoded data on disk.
        Glide.with(groupSignatureActivity)
                .load(url)
                .fitCenter()
                .dontTransform()
                .thumbnail(0.2f)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        // The fallback is posted to this thread's looper rather than started here,
                        // because Glide does not allow a new load to start from inside a request
                        // listener callback.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A different signatureUrl means the holder was rebound before
                                // this ran. If it is now null, the new row is unsigned and nothing
                                // else will hide the spinner. Otherwise the newer load owns the
                                // spinner and this stale fallback is skipped.
                                if (!url.equals(viewHolder.signatureUrl)) {
                                    if (viewHolder.signatureUrl == null) {
                                        viewHolder.progressBar.setVisibility(View.GONE);
                                    }
                                    return;
                                }
                                try {
                                    // Example: .../large/s.png becomes .../thumb/s.png.
                                    String thumbImage = url.replace("large/", "thumb/");
                                    Glide.with(groupSignatureActivity)
                                            .load(thumbImage)
                                            .fitCenter()
                                            .dontTransform()
                                            .thumbnail(0.2f)
                                            .dontAnimate()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                                    try {
                                                        viewHolder.progressBar.setVisibility(View.GONE);
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                    if (e != null) {
                                                        Log.i("TAG", "onException: " + "loadImageThumb" + " " + e.getMessage());
                                                    }
                                                    // Returning false lets Glide go on to update the
                                                    // target as usual, showing any error placeholder on
                                                    // failure or the drawable on success.
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                                    viewHolder.progressBar.setVisibility(View.GONE);
                                                    return false;
                                                }
                                            })
                                            .into(viewHolder.signaturePad);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        if (e != null) {
                            Log.i("TAG", "onException: " + "loadImageThumb" + " " + e.getMessage());
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(viewHolder.signaturePad);

    }


    /**
     * dialog_index is the row position passed to setSignaterDaulog. The value is stored on that
     * employee and every row is redrawn, which reloads the image through setDataToItem.
     */
    public void updateSignature(String path, int dialog_index) {
        employeesList.get(dialog_index).setSignature(path);
        notifyDataSetChanged();
    }

}
