/*
 * Loads the company's safety topics from get_safety_topics into the topicList field. The inner
 * TopicAdapter reads that field directly on every call. The list is reloaded on three occasions:
 * on create, after a delete request gets any HTTP response, and when the add screen returns result
 * 10. Deleting asks for confirmation first, then sends delete_safety_topic with the topic id and
 * the user's company and user ids. Request and result code 10 tie the add screen to the reload.
 */
package com.dornevio.pro.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.TopicNameData;
import com.dornevio.pro.Model.TopicNameResponce;
import com.dornevio.pro.Model.ViewSafetyTopicResponce;
import com.dornevio.pro.NewActivity.NewAddSafetyTopicActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the company's safety topics; "+" adds one (result 10 reloads) and each row can be deleted.
 */
public class ViewSafetyTopicActivity extends BaseActivity {

    private ListView listTopics;
    private TextView txtNoData;
    /**
     * Starts empty so the adapter can count zero before the first response arrives.
     */
    private ArrayList<TopicNameData> topicList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_safety_topic_activity);
        listTopics = (ListView) findViewById(R.id.listTopics);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.AddBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10 is what onActivityResult checks before reloading.
                startActivityForResult(new Intent(ViewSafetyTopicActivity.this, NewAddSafetyTopicActivity.class), 10);
            }
        });
        getTopics();
    }

    public void getTopics() {
        startprogressdialog();
        mAPIService.get_safety_topic("get_safety_topics", loginUserData.getCompany_id(), loginUserData.getUser_id(), "1")
                .enqueue(new Callback<ViewSafetyTopicResponce>() {
                    @Override
                    public void onResponse(Call<ViewSafetyTopicResponce> call, Response<ViewSafetyTopicResponce> response) {
                        stopprogressdialog();
                        if (response.isSuccessful()) {
                            // A success flag other than "1" or a null data list both become an
                            // empty list, which shows the no-data text instead of a stale or
                            // broken list.
                            if (response.body().getSuccess().equalsIgnoreCase("1") && response.body().getData() != null) {
                                topicList = response.body().getData();
                            } else {
                                topicList = new ArrayList<>();
                            }
                            txtNoData.setVisibility(topicList.isEmpty() ? View.VISIBLE : View.GONE);
                            // A fresh adapter is set on each load; it reads topicList, so it sees
                            // the list just assigned.
                            listTopics.setAdapter(new TopicAdapter());
                        }
                    }

                    @Override
                    public void onFailure(Call<ViewSafetyTopicResponce> call, Throwable t) {
                        stopprogressdialog();
                        ConstantData.ErrorMessage(ViewSafetyTopicActivity.this, t);
                    }
                });
    }

    /**
     * Shows a confirm dialog naming the topic's title; Cancel has no listener and only dismisses.
     */
    public void deleteTopic(final TopicNameData topic) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete?");
        builder.setMessage("Are you sure you want to delete " + topic.getTitle() + "?");
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startprogressdialog();
                mAPIService.delete_safety_topics("delete_safety_topic", topic.getTopic_id(), loginUserData.getCompany_id(), loginUserData.getUser_id())
                        .enqueue(new Callback<TopicNameResponce>() {
                            @Override
                            public void onResponse(Call<TopicNameResponce> call, Response<TopicNameResponce> response) {
                                stopprogressdialog();
                                // Reloads on any HTTP response, including an error status or a
                                // failed delete, so the list always shows what the server now
                                // holds.
                                getTopics();
                            }

                            @Override
                            public void onFailure(Call<TopicNameResponce> call, Throwable t) {
                                stopprogressdialog();
                                ConstantData.ErrorMessage(ViewSafetyTopicActivity.this, t);
                            }
                        });
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 10; leaving the add screen any other way does not reload.
        if (requestCode == 10 && resultCode == 10) {
            getTopics();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the outer topicList on every call rather than keeping its own copy.
     */
    private class TopicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return topicList.size();
        }

        @Override
        public Object getItem(int position) {
            return topicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, since nothing is looked up by id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; the title, note and delete listener are set again on every bind,
            // so a reused row never shows or deletes an earlier topic.
            if (convertView == null) {
                convertView = LayoutInflater.from(ViewSafetyTopicActivity.this).inflate(R.layout.view_safety_topic_row, parent, false);
            }
            final TopicNameData topic = topicList.get(position);
            ((TextView) convertView.findViewById(R.id.txtTitle)).setText(topic.getTitle());
            ((TextView) convertView.findViewById(R.id.txtNote)).setText(topic.getNote());
            convertView.findViewById(R.id.txtDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteTopic(topic);
                }
            });
            return convertView;
        }
    }
}
