/*
 * Edits a comma-separated list of tags shown as deletable chips in a TagView, starting from the
 * "tags" extra. New tags come from the keyboard's Done action or the add button. Deleting a chip
 * needs confirmation, and tapping a chip copies its text into the input. Saving joins the chips
 * with ", " into a "tags" extra and finishes with result code 10; cancel and back finish with no
 * result.
 */
package com.dornevio.pro.DialogActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.dornevio.pro.Base.BaseActivity;
import com.safetymeetingpro.R;

import java.util.List;

public class AddtagView extends BaseActivity {

    TextView addTag,cancelbutton,okbutton;
    EditText editType;
    boolean isUpdate=false;
    int id = 0;
    private TagView tagGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_tag);

        initView();

        // The tapped tag stays in the group, so adding the copied text again creates a second chip
        // with the same text.
        tagGroup.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                editType.setText(tag.text);
                editType.setSelection(tag.text.length());
            }
        });

        tagGroup.setOnTagDeleteListener(new TagView.OnTagDeleteListener() {
            @Override
            public void onTagDeleted(final TagView view, final Tag tag, final int position) {


                // Removal waits for the Yes button; view.remove uses the position captured when
                // the delete icon was tapped.
                AlertDialog.Builder alert = new AlertDialog.Builder(AddtagView.this);
                alert.setMessage("\""+tag.text+"\" will be delete. Are you sure?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        view.remove(position);
                        Toast.makeText(AddtagView.this, "\""+tag.text+"\" deleted", Toast.LENGTH_SHORT).show();
                    }
                });
                alert.setNegativeButton("No", null);
                alert.show();

            }
        });


        editType.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done adds the untrimmed text only if it is non-blank and clears the field; it
                // returns true even for blank input, so Done is always consumed, while other
                // actions return false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {


                    if (!editType.getText().toString().trim().equalsIgnoreCase("")) {
                        addTag(editType.getText().toString());
                        editType.setText("");
                    }

                    return true;
                }

                return false;
            }
        });


    }

    public void initView(){

        addTag = (TextView) findViewById(R.id.addTag);
        tagGroup = (TagView) findViewById(R.id.tag_group);
        okbutton = (TextView) findViewById(R.id.SaveBtn);
        cancelbutton = (TextView) findViewById(R.id.cancel);
        editType = (EditText) findViewById(R.id.editType);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


             // Joins in display order, e.g. tags "fire", "ppe", "site" give "fire, ppe, site";
             // with no tags the extra is an empty string.
             List<Tag> tags  =   tagGroup.getTags();

             String values = "";

                for (int i=0;i<tags.size();i++){

                    if (values.equalsIgnoreCase("")){
                        values = tags.get(i).text;

                    }else {
                            values =  values +", "+tags.get(i).text;
                    }
                }


                Intent intent = new Intent();
                intent.putExtra("tags",values);
                setResult(10,intent);
                hideSoftKeyboard();
                finish();


            }
        });

        addTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editType.getText().toString().trim().equalsIgnoreCase("")) {
                    addTag(editType.getText().toString());
                    editType.setText("");
                }
            }
        });

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The caller must pass a "tags" string, since it is dereferenced directly; an empty string
        // starts with no chips.
        Bundle bundle = getIntent().getExtras();

        try {
            isUpdate = bundle.getBoolean("isEdit");
        }catch (Exception e){
            e.printStackTrace();
        }

        String tags =  bundle.getString("tags");
        if (!tags.equalsIgnoreCase("")){
            // Splitting on commas and trimming each piece reads back the ", "-joined value this
            // screen saves, e.g. "fire, ppe" gives "fire" and "ppe".
            String[] array =  tags.split(",");
            for (int i=0 ; i<array.length; i++){
                addTag(array[i].trim());
            }
        }
    }


    /**
     * Every chip gets the same look, with 10f corner radius and a fixed dark background, and is
     * deletable so the delete listener can fire; duplicates are not checked.
     */
    public void addTag(String text) {
        Tag tag = new Tag(text);
        tag.radius = 10f;
        tag.layoutColor = Color.parseColor("#2a3142");
        tag.isDeletable = true;
        tagGroup.addTag(tag);
    }

    @Override
    public void onBackPressed(){
        hideSoftKeyboard();
        finish();
    }
    @Override
    public void hideSoftKeyboard() {
        try {
            if(getCurrentFocus()!=null){
                InputMethodManager inputMethodManager=null;
                try {
                    inputMethodManager = (InputMethodManager)
                            getSystemService(Activity.INPUT_METHOD_SERVICE);

                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
