/*
 * Shows the attendee map passed in under "data" as a list and lets each row be signed in a pop-up
 * pad. The adapter is filled once with the map's values and the isView flag. A signature is
 * uploaded as a bitmap, and the returned URL is written into the adapter row at the given
 * position. The Save button then hands the same map back. When isView is false there is no Save
 * button, so no result is ever set and the caller sees the default cancelled result.
 */
package com.dornevio.pro.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.dornevio.pro.Adepter.GroupSignatureAdapter;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Utility.ConstantData;
import com.dornevio.pro.Utility.Utility;
import com.safetymeetingpro.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists a group meeting's attendees for signing; Done returns result 10 with the same attendee map
 * in "data", each Employee carrying its signature URL.
 */
public class GroupSignatureActivity extends BaseActivity {

    private GroupSignatureAdapter adapter;
    /**
     * Starts as an empty map, so a missing "data" extra gives an empty list instead of a null one.
     */
    private HashMap<String, Employee> attendees = new HashMap<>();
    boolean isView = false;
    String module_key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_signature_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // isView is the caller's canSave: true means the rows can be signed.
            isView = extras.getBoolean("isView");
            module_key = extras.getString("module_key", "");
            // The extra is checked before the unchecked cast; without it the field would be
            // overwritten with null and values() would throw.
            if (extras.getSerializable("data") != null) {
                attendees = (HashMap<String, Employee>) extras.getSerializable("data");
            }
        }
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView SaveBtn = (TextView) findViewById(R.id.SaveBtn);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupSignatureAdapter(this);
        recyclerView.setAdapter(adapter);
        // The rows are the map's own Employee objects, so signatures set on them are in the map.
        adapter.doRefresh(new ArrayList<>(attendees.values()), isView);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the signable mode wires up Save; the read-only mode hides Save and relabels cancel,
        // so closing just finishes.
        if (isView) {
            SaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Sends the same map instance whose Employee objects the dialog uploads have
                    // already updated.
                    intent.putExtra("data", attendees);
                    setResult(10, intent);
                    finish();
                }
            });
        } else {
            SaveBtn.setVisibility(View.GONE);
            cancel.setText("Close");
        }
    }

    /**
     * Builds a new untitled dialog on each call for the row at position, which must be a valid
     * adapter index when the upload finishes.
     */
    public void setSignaterDaulog(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.group_signature_dialog);
        final SignaturePad signaturePad = (SignaturePad) dialog.findViewById(R.id.signature_pad);
        dialog.findViewById(R.id.clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank pad is rejected with an alert and the dialog stays open.
                if (signaturePad.isEmpty()) {
                    AlartMsg("Please sign first.");
                    return;
                }
                // Stored under <user>/<module_key>/thumb|large/, the path the module's files use.
                Utility.uploadProfilePic(GroupSignatureActivity.this, loginUserData.getUser_id(), module_key,
                        ConstantData.getFileName(false, ""), signaturePad.getSignatureBitmap(), new Utility.ProfilePicUploadListener() {
                            @Override
                            public void onUploaded(String url) {
                                // The dialog is dismissed only inside the upload callback, so it
                                // stays open, and Save can be pressed again, until a URL comes
                                // back.
                                adapter.updateSignature(url, position);
                                dialog.dismiss();
                            }
                        });
            }
        });
        dialog.show();
    }
}
