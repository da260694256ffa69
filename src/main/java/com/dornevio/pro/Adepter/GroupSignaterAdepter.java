/*
 * Displays one ListView row per employee, each with a name, a signature image and sign, clear and
 * save controls. Each row reads and writes the Employee's signature string, where an empty string
 * means unsigned. Tapping sign passes the row position to
 * GroupSignatureActivity.setSignaterDaulog, and the result is expected back through
 * updateSignature, which stores it and redraws the list. getView picks the visible controls from
 * isView and whether a signature exists. It then loads the stored address with Glide into a
 * disabled SignaturePad, trying the large image before the thumbnail.
 */
package com.dornevio.pro.Adepter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.dornevio.pro.Activity.GroupSignatureActivity;
import com.dornevio.pro.Model.Employee;
import com.safetymeetingpro.R;

import java.util.ArrayList;

public class GroupSignaterAdepter extends BaseAdapter {
    /**
     * Replaced by the caller's list in the constructor, so signature edits made here land on the
     * same Employee objects that the caller and getEmployeesList see.
     */
    ArrayList<Employee> employeesList = new ArrayList<>();
    Context context;
    GroupSignatureActivity groupSignatureActivity;
    /**
     * True shows the sign, clear and save controls for editing; false shows only existing
     * signatures, read-only.
     */
    boolean isView;

    public GroupSignaterAdepter(GroupSignatureActivity groupSignatureActivity, ArrayList<Employee> employeesList,boolean isView) {
        context = groupSignatureActivity;
        this.groupSignatureActivity = groupSignatureActivity;
        this.employeesList = employeesList;
        this.isView = isView;
    }

    /**
     * Stores the new signature value on the employee at position and redraws every row. Position
     * must be in 0..size-1, or get throws IndexOutOfBoundsException. The value is later loaded by
     * Glide as an image address.
     */
    public void updateSignature(String signatureBitmap, int position) {
        employeesList.get(position).setSignature(signatureBitmap);
        notifyDataSetChanged();
    }

    public ArrayList<Employee> getEmployeesList() {
        return employeesList;
    }


    @Override
    public int getCount() {
        return employeesList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    private LayoutInflater mInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are cached in a ViewHolder tag. Otherwise the cached holder is reused, and
        // every field below must be reset because the row may still show another employee.
        if (convertView == null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.group_signater_row, parent, false);
            vh = ViewHolder.create((LinearLayout) convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        //set the data to be displayed
        vh.txtName.setText(employeesList.get(position).getFirst_name() + " " + employeesList.get(position).getLast_name());
        vh.signaturePad.setMaxWidth(3);
        // The listener is set again on each bind so it captures this call's position. Clearing
        // wipes the pad and stores an empty string, so the redraw puts the row back in its
        // unsigned state.
        vh.txtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vh.signaturePad.clear();
                employeesList.get(position).setSignature("");
                notifyDataSetChanged();
            }
        });
        // Disabled so touches cannot draw on the pad; it only ever shows a bitmap loaded below.
        vh.signaturePad.setEnabled(false);
        // With isView true, a signed row shows the pad with clear and save and hides sign, and an
        // unsigned row shows only sign. With isView false, the pad appears only when signed and no
        // buttons show.
        if (isView) {
            vh.txtSign.setVisibility(View.VISIBLE);
            if (!employeesList.get(position).getSignature().equalsIgnoreCase("")) {
                vh.layoutSingLayout.setVisibility(View.VISIBLE);
                vh.txtSign.setVisibility(View.GONE);
                vh.txtClear.setVisibility(View.VISIBLE);
                vh.txtSave.setVisibility(View.VISIBLE);
            } else {
                vh.layoutSingLayout.setVisibility(View.GONE);
                vh.txtSign.setVisibility(View.VISIBLE);
                vh.txtClear.setVisibility(View.GONE);
                vh.txtSave.setVisibility(View.GONE);
            }
        } else {
            vh.txtSign.setVisibility(View.GONE);
            if (!employeesList.get(position).getSignature().equalsIgnoreCase("")) {
                vh.layoutSingLayout.setVisibility(View.VISIBLE);
                vh.txtSign.setVisibility(View.GONE);
                vh.txtClear.setVisibility(View.GONE);
                vh.txtSave.setVisibility(View.GONE);
            } else {
                vh.layoutSingLayout.setVisibility(View.GONE);
                vh.txtSign.setVisibility(View.GONE);
                vh.txtClear.setVisibility(View.GONE);
                vh.txtSave.setVisibility(View.GONE);
            }
        }
        // Hands the row position to the activity, which is expected to return the new signature
        // through updateSignature with the same position.
        vh.txtSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupSignatureActivity.setSignaterDaulog(position);
            }
        });
        // A load still running for the row that last used this view is cancelled first.
        if (vh.signatureTarget != null) {
            Glide.with(context).clear(vh.signatureTarget);
            vh.signatureTarget = null;
        }
        // Only signed rows load an image, and getSignature must not return null here because
        // equalsIgnoreCase is called on it. For a stored value ending thumb/a.png, the first
        // request is for large/a.png; replace changes every occurrence of thumb/.
        if (!employeesList.get(position).getSignature().equalsIgnoreCase("")) {
            vh.progressBar.setVisibility(View.VISIBLE);
            // The target is kept on this holder and cancelled on rebind, so a slow load cannot
            // finish after the view has been reused for another row.
            vh.signatureTarget = Glide.with(context).asBitmap().load(employeesList.get(position).getSignature().replace("thumb/", "large/")).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    vh.signaturePad.setSignatureBitmap(resource);
                    vh.progressBar.setVisibility(View.GONE);
                }

                // Glide calls onLoadFailed when the large image cannot be loaded; the
                // thumbnail request here runs only on that path.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Fall back to the thumbnail version of the signature
                    try {
                        // Swapping large/ back to thumb/ on the stored value gives the thumbnail
                        // address. Storing this new target on the holder means a later rebind also
                        // cancels the fallback load.
                        vh.signatureTarget = Glide.with(context).asBitmap().load(employeesList.get(position).getSignature().replace("large/", "thumb/")).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                vh.signaturePad.setSignatureBitmap(resource);
                                vh.progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                vh.progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                vh.progressBar.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Glide calls this when the load is cleared, as by the rebind clear above, so the
                // spinner does not stay visible on the reused row.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    vh.progressBar.setVisibility(View.GONE);
                }
            });
            // Save is drawn green when a signature exists and in the primary colour when not.
            vh.txtSave.setBackground(context.getResources().getDrawable(R.drawable.rounded_btn_green_color));

        } else {
            vh.txtSave.setBackground(context.getResources().getDrawable(R.drawable.rounded_btn_primary_color));
        }


        // rootView is the inflated or recycled convertView, so the same view object goes back to
        // the ListView.
        return vh.rootView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private static class ViewHolder {
        public final LinearLayout rootView;
        public final CardView cardView;
        public final SignaturePad signaturePad;
        public final TextView txtClear;
        public final TextView txtSign;
        public final TextView txtSave;
        public final TextView txtName;
        public final ProgressBar progressBar;
        public final LinearLayout layoutSingLayout;
        /**
         * The only mutable field: the Glide target most recently started for this row, kept so the
         * next bind can clear it. It is null after that clear and for unsigned rows.
         */
        public CustomTarget<Bitmap> signatureTarget;

        private ViewHolder(LinearLayout rootView, CardView cardView,
                           TextView txtName,
                           TextView txtSign,
                           LinearLayout layoutSingLayout,
                           ProgressBar progressBar,
                           SignaturePad signaturePad,
                           TextView txtSave,
                           TextView txtClear

        ) {
            this.rootView = rootView;
            this.cardView = cardView;
            this.txtName = txtName;
            this.txtSign = txtSign;
            this.layoutSingLayout = layoutSingLayout;
            this.progressBar = progressBar;
            this.signaturePad = signaturePad;
            this.txtSave = txtSave;
            this.txtClear = txtClear;
        }

        /**
         * Looks up each child by id; the casts require the row layout to use these view types for
         * these ids.
         */
        public static ViewHolder create(LinearLayout rootView) {
            CardView cardView = (CardView) rootView.findViewById(R.id.card_view);
            TextView txtName = (TextView) rootView.findViewById(R.id.txtName);
            TextView txtSign = (TextView) rootView.findViewById(R.id.txtSign);
            LinearLayout layoutSingLayout = (LinearLayout) rootView.findViewById(R.id.layoutSingLayout);
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            SignaturePad signaturePad = (SignaturePad) rootView.findViewById(R.id.signature_pad);
            TextView txtSave = (TextView) rootView.findViewById(R.id.txtSave);
            TextView txtClear = (TextView) rootView.findViewById(R.id.txtClear);

            return new ViewHolder(rootView, cardView, txtName, txtSign, layoutSingLayout, progressBar, signaturePad, txtSave, txtClear);
        }
    }
}
