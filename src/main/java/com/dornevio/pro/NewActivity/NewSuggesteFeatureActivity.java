/*
 * Takes the typed suggestion and hands it to an email app as the message body under a fixed
 * subject; the screen closes only when such an app was started. Empty or blank text is stopped
 * with a prompt.
 */
package com.dornevio.pro.NewActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dornevio.pro.Base.BaseActivity;
import com.safetymeetingpro.R;

/**
 * Suggest a feature: the typed idea goes out through the user's own mail app; no server call.
 */
public class NewSuggesteFeatureActivity extends BaseActivity {

    private EditText editSuggestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggest_feature_activity);
        editSuggestion = (EditText) findViewById(R.id.editSuggestion);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSuggestion();
            }
        });
    }

    public void sendSuggestion() {
        // Trimming means text made only of spaces counts as empty.
        String text = editSuggestion.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "Please describe the feature", Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_SENDTO with a bare "mailto:" URI leaves the recipient empty and limits the apps
        // offered to those that handle mailto.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Suggest a Feature");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
            // Reached only when startActivity did not throw, so the screen stays open when no
            // email app exists.
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No email app found", Toast.LENGTH_SHORT).show();
        }
    }
}
