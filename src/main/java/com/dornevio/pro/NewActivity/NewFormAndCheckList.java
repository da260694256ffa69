package com.dornevio.pro.NewActivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.Glide;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.DialogActivity.MultiPhotoSelectActivity_post;
import com.dornevio.pro.DialogActivity.ProrjectIncidentsDialog;
import com.dornevio.pro.Model.FormsAndCheckListData;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.formsAndCheckListDetailResponse;
import com.dornevio.pro.Model.formsAndCheckListImagesResponse;
import com.dornevio.pro.Model.formsAndCheckListUpdateFormResponse;
import com.dornevio.pro.Model.formsAndCheckUpdateResponse;
import com.dornevio.pro.Utility.BuildConfig;
import com.dornevio.pro.Utility.ConstantData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.safetymeetingpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills in a form from the template in ConstantData.formsAndCheckListData, or edits a completed one (that record or
 * "todo_id"). Results: 20 new form saved, 10 saved or favourite changed, 71 closed, 712 nothing to fill in.
 */
public class NewFormAndCheckList extends BaseActivity {

    /**
     * Never assigned in this class; onActivityResult reads it only for request 200 with result 10,
     * and it skips the update when the field is still null.
     */
    public ProjectAndType selectedProject;
    /** Answer of each question by its id. */
    public LinkedHashMap<String, String> answers = new LinkedHashMap<>();
    /** Projects picked for each "project" question, by project id or type key. */
    public LinkedHashMap<String, LinkedHashMap<String, ProjectAndType>> projectAnswers = new LinkedHashMap<>();
    /**
     * Set in showForm; save, favorite and getImages take the form_id, checklist_id and is_favorite
     * values from it.
     */
    FormsAndCheckListData formData;
    /**
     * isEdit only chooses the result code in saved (10 when true, 20 when false);
     * isFavoriteChanged makes the back key return 10 instead of 71.
     */
    boolean isEdit, isFavoriteChanged;
    /**
     * The form-level project sent as project_id: it starts from the form data and is replaced by a
     * 200 picker result, holding either a type key or a project id.
     */
    String projectId = "";
    TextView textTitle, txtProject, favoriteBtn;
    /**
     * questionsView gets one view per question, tagged with the question id by add so
     * onActivityResult can find it again.
     */
    LinearLayout questionsView, photosView;
    /** Photos already saved with the form, and those taken since. */
    ArrayList<ImageSelect> photos = new ArrayList<>(), newPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_form_and_check_list);
        finalContax = this;
        // The module key of menuModule becomes part of every uploaded photo's S3 key in
        // uploadPhotos.
        menuModule = getModule(ConstantData.forms_checklist);
        textTitle = (TextView) findViewById(R.id.textTitle);
        txtProject = (TextView) findViewById(R.id.txtProject);
        favoriteBtn = (TextView) findViewById(R.id.favoriteBtn);
        questionsView = (LinearLayout) findViewById(R.id.questionsView);
        photosView = (LinearLayout) findViewById(R.id.photosView);
        // Cancel goes through onBackPressed, so it returns the same 10 or 71 result as the back
        // key.
        findViewById(R.id.cancel).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.SaveBtn).setOnClickListener(v -> {
            hideSoftKeyboard();
            save();
        });
        favoriteBtn.setOnClickListener(v -> favorite());
        txtProject.setOnClickListener(v -> {
            // The flag is raised before the picker starts, so repeated taps open nothing while it
            // stays true; the picker also receives the current project id and name.
            if (!isBaseOpen) {
                isBaseOpen = true;
                Intent in = new Intent(this, ProrjectIncidentsDialog.class);
                in.putExtra("whichScreen", "forms");
                in.putExtra("projectId", projectId);
                in.putExtra("projectName", getText(txtProject));
                startActivityForResult(in, 200);
            }
        });
        findViewById(R.id.photoBtn).setOnClickListener(v -> {
            // The photo picker receives newPhotos through the shared ConstantData list, so it
            // opens with the photos taken since this screen opened; request 700 brings the list
            // back.
            ConstantData.imageSelectsArrayList = newPhotos;
            startActivityForResult(new Intent(this, MultiPhotoSelectActivity_post.class), 700);
        });
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (getIntent().hasExtra("todo_id")) {
            getDetails(getIntent().getStringExtra("todo_id"));
        } else {
            showForm(ConstantData.formsAndCheckListData);
        }
    }

    /** The picker's "forms_element" branch: the text shown for a "project" question. */
    public void setData(String forQuestion, String text) {
        // Overwrites any earlier answer; a 201 result then copies the text into the question's
        // view, and save sends it as the value.
        answers.put(forQuestion, text);
    }

    /**
     * Replaces the question's earlier picks rather than merging with them; save joins the map's
     * keys with commas, so keys "4" and "9" are sent as project_id "4,9".
     */
    public void setMultipleProject(String forQuestion, LinkedHashMap<String, ProjectAndType> projects) {
        projectAnswers.put(forQuestion, projects);
    }

    /**
     * Another name for setMultipleProject; both store into projectAnswers.
     */
    public void setDataProjectHash(String forQuestion, LinkedHashMap<String, ProjectAndType> projects) {
        setMultipleProject(forQuestion, projects);
    }

    /** The form's questions with their answers, its project and favourite state; its saved photos when editing. */
    void showForm(FormsAndCheckListData data) {
        // A form without questions closes with result 712 before any field is set, so nothing else
        // in the activity sees it.
        if (data.getForm_json() == null || data.getForm_json().size() == 0) {
            close("This form has no questions.");
            return;
        }
        formData = data;
        textTitle.setText(data.getForm_name());
        projectId = data.getProject_id();
        txtProject.setText(data.getProject_name());
        // Only the value "1" counts as a favourite; any other value shows the empty star.
        favoriteBtn.setText(data.getIs_favorite().equals("1") ? "★ Favorite" : "☆ Favorite");
        // Saved answers must be loaded before addQuestion runs, because each view takes its
        // starting state from answers.
        if (data.getForm_data() != null) {
            for (JsonElement e : data.getForm_data()) {
                JsonObject answer = e.getAsJsonObject();
                answers.put(text(answer, "id"), text(answer, "value"));
                if (!text(answer, "project_id").isEmpty()) { // the stored project stays unless another is picked
                    // Only the stored id is known here, so it is mapped to a null project; save
                    // reads only the keys, so "4,9" saved earlier is stored as the single key
                    // "4,9" and sent back unchanged.
                    projectAnswers.put(text(answer, "id"), new LinkedHashMap<>(Collections.singletonMap(text(answer, "project_id"), (ProjectAndType) null)));
                }
            }
        }
        // Clears any earlier question views so a second call cannot show the questions twice.
        questionsView.removeAllViews();
        for (JsonElement e : data.getForm_json()) {
            addQuestion(e.getAsJsonObject());
        }
        // A form that was never saved has an empty checklist_id, so there are no stored photos to
        // fetch.
        if (!data.getChecklist_id().isEmpty()) {
            getImages();
        }
    }

    /** One question: a check box, or its label above radio buttons, a date, a project or a text box. */
    void addQuestion(JsonObject q) {
        // A question gets an entry in answers only when it had a saved value or the user changes
        // it, so untouched questions are left out of form_data when the form is saved.
        String id = text(q, "id"), type = text(q, "type");
        String answer = answers.containsKey(id) ? answers.get(id) : "";
        // A checkbox has no separate label and stores "1" when checked and "0" when not; a missing
        // answer shows as unchecked.
        if (type.equals("checkbox")) {
            CheckBox box = new CheckBox(this);
            box.setText(text(q, "label"));
            box.setChecked(answer.equals("1"));
            box.setOnCheckedChangeListener((b, checked) -> answers.put(id, checked ? "1" : "0"));
            add(box, id);
            return;
        }
        TextView label = new TextView(this);
        label.setText(text(q, "label"));
        label.setPadding(0, 24, 0, 4);
        questionsView.addView(label);
        if (type.equals("radio")) {
            RadioGroup group = new RadioGroup(this);
            // Each option's text is both the button label and the stored value, and the button
            // whose text equals the saved answer starts checked.
            for (JsonElement option : q.getAsJsonArray("options")) {
                RadioButton button = new RadioButton(this);
                button.setText(option.getAsString());
                group.addView(button);
                button.setChecked(option.getAsString().equals(answer));
                button.setOnClickListener(v -> answers.put(id, option.getAsString()));
            }
            add(group, id);
        } else if (type.equals("date") || type.equals("project")) {
            TextView value = new TextView(this);
            value.setText(answer);
            value.setHint(type.equals("date") ? "Select date" : "Select project");
            value.setPadding(0, 8, 0, 8);
            value.setOnClickListener(v -> {
                // The date dialog opens on today's date; the month index from the dialog goes
                // straight into Calendar.set, which uses the same zero-based months, and the date
                // is stored as text formatted by dateFormatter.
                if (type.equals("date")) {
                    Calendar c = Calendar.getInstance();
                    new DatePickerDialog(this, (view, y, m, d) -> {
                        c.set(y, m, d);
                        answers.put(id, dateFormatter.format(c.getTime()));
                        value.setText(answers.get(id));
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                } else if (!isBaseOpen) {
                    isBaseOpen = true;
                    Intent in = new Intent(this, ProrjectIncidentsDialog.class);
                    in.putExtra("whichScreen", "forms_element");
                    in.putExtra("forQuestion", id);
                    startActivityForResult(in, 201);
                }
            });
            add(value, id);
        } else {
            // Any other type, including an unknown one, becomes a free text box whose answer is
            // overwritten on every change.
            EditText edit = new EditText(this);
            edit.setText(answer);
            edit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    answers.put(id, s.toString());
                }
            });
            add(edit, id);
        }
    }

    /**
     * The tag links the view to its question id, which onActivityResult looks up with
     * findViewWithTag.
     */
    private void add(View view, String questionId) {
        view.setTag(questionId);
        questionsView.addView(view);
    }

    /** Saves the answers and project (a new form when there is no checklist_id yet), then the new photos. */
    void save() {
        startprogressdialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "add_checklist_form");
        params.put("company_id", loginUserData.getCompany_id());
        params.put("user_id", loginUserData.getUser_id());
        params.put("form_id", formData.getForm_id());
        // Empty for a form that has not been saved yet; the response then supplies the id.
        params.put("checklist_id", formData.getChecklist_id());
        params.put("project_id", projectId);
        params.put("curr_time", ConstantData.GetCurruntTDateAndTime());
        ArrayList<String> data = new ArrayList<>();
        // answers is a LinkedHashMap, so saved answers go first, followed by new ones in the order
        // they were first touched. Each answer becomes one JSON string, for example
        // {"id":"q1","value":"Yes","project_id":"4,9"}.
        for (String id : answers.keySet()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            answer.addProperty("value", answers.get(id));
            if (projectAnswers.containsKey(id)) {
                answer.addProperty("project_id", String.join(",", projectAnswers.get(id).keySet()));
            }
            data.add(answer.toString());
        }
        HashMap<String, ArrayList<String>> win = new HashMap<>();
        win.put("form_data[]", data);
        mAPIService.add_checklist_form(params, win).enqueue(new Callback<formsAndCheckUpdateResponse>() {
            @Override
            public void onResponse(Call<formsAndCheckUpdateResponse> call, Response<formsAndCheckUpdateResponse> response) {
                if (response.isSuccessful() && response.body().getSuccess().equalsIgnoreCase("1")) {
                    // The id is kept before the photo step because add_checklist_Images needs it.
                    formData.setChecklist_id(response.body().getData().getChecklist_id());
                    // Photos are sent only after the form is saved, and the activity closes in
                    // either branch.
                    if (newPhotos.isEmpty()) {
                        saved(response.body().getMessage());
                    } else {
                        uploadPhotos(response.body().getMessage());
                    }
                } else {
                    stopprogressdialog();
                    // Shows the server's message when the HTTP call succeeded, and the HTTP status
                    // message when it did not.
                    ConstantData.alertMessageDisplay(NewFormAndCheckList.this, response.isSuccessful() ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<formsAndCheckUpdateResponse> call, Throwable t) {
                stopprogressdialog();
                ConstantData.ErrorMessage(NewFormAndCheckList.this, t);
            }
        });
    }

    /** Puts each new photo in the company's bucket, then adds their URLs to the form (add_checklist_Images). */
    void uploadPhotos(String message) {
        // The bucket and credentials come from the login data; the endpoint is replaced only when
        // S3_ENDPOINT is not empty.
        String bucket = ConstantData.loginUserData.getData().getAws_bucket_info().getBucket_name();
        AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(ConstantData.loginUserData.getData().getAws_bucket_info().getKey(),
                ConstantData.loginUserData.getData().getAws_bucket_info().getSecret()));
        if (!BuildConfig.S3_ENDPOINT.isEmpty()) s3.setEndpoint(BuildConfig.S3_ENDPOINT);
        // putObject blocks, so the uploads run on a new thread and switch back to the main thread
        // for the UI and the next call.
        new Thread(() -> {
            HashMap<String, String> images = new HashMap<>();
            try {
                for (ImageSelect photo : newPhotos) {
                    File file = new File(photo.getPath());
                    // The key is AWSBucketFolder + user id + "/" + module key + "/file/" + file
                    // name, so a.jpg for user U in module M goes to <folder>U/M/file/a.jpg.
                    String key = BuildConfig.AWSBucketFolder + loginUserData.getUser_id() + "/" + menuModule.getModule_key() + "/file/" + file.getName();
                    s3.putObject(bucket, key, file);
                    // The index is the map's size before the put, which names the entries
                    // images[0], images[1] and so on, in upload order.
                    images.put("images[" + images.size() + "]", ConstantData.s3BucketUrl() + key);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The first failed upload stops the loop; the form is already saved at this point,
                // and the activity stays open showing the error.
                runOnUiThread(() -> {
                    stopprogressdialog();
                    ConstantData.ErrorMessage(NewFormAndCheckList.this, e);
                });
                return;
            }
            runOnUiThread(() -> {
                HashMap<String, String> params = new HashMap<>();
                params.put("op", "add_checklist_Images");
                params.put("company_id", loginUserData.getCompany_id());
                params.put("user_id", loginUserData.getUser_id());
                params.put("checklist_id", formData.getChecklist_id());
                mAPIService.add_checklist_Images(params, images).enqueue(new Callback<formsAndCheckUpdateResponse>() {
                    @Override
                    public void onResponse(Call<formsAndCheckUpdateResponse> call, Response<formsAndCheckUpdateResponse> response) {
                        // Any HTTP response ends the activity with the message from the form save.
                        saved(message);
                    }

                    @Override
                    public void onFailure(Call<formsAndCheckUpdateResponse> call, Throwable t) {
                        stopprogressdialog();
                        ConstantData.ErrorMessage(NewFormAndCheckList.this, t);
                    }
                });
            });
        }).start();
    }

    void close(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // Result 712 tells the caller that nothing was filled in.
        setResult(712);
        finish();
    }

    void saved(String message) {
        stopprogressdialog();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // Result 10 for an edit and 20 for a new form, matching isEdit from the intent.
        setResult(isEdit ? 10 : 20);
        finish();
    }

    /** The dashboard's to-do: loads the form by its id (get_checklist_detail). */
    void getDetails(String checklistId) {
        startprogressdialog();
        mAPIService.get_checklist_detail(request("get_checklist_detail", checklistId)).enqueue(new Callback<formsAndCheckListDetailResponse>() {
            @Override
            public void onResponse(Call<formsAndCheckListDetailResponse> call, Response<formsAndCheckListDetailResponse> response) {
                stopprogressdialog();
                if (response.isSuccessful() && response.body().getSuccess().equalsIgnoreCase("1")) {
                    showForm(response.body().getData());
                } else {
                    close(response.isSuccessful() ? response.body().getMessage() : response.message());
                }
            }

            @Override
            public void onFailure(Call<formsAndCheckListDetailResponse> call, Throwable t) {
                stopprogressdialog();
                close("The form could not be loaded.");
            }
        });
    }

    void getImages() {
        // Replaces photos with the server's list and redraws, so photos taken since opening stay
        // after the saved ones; when success is not "1" nothing changes.
        mAPIService.get_checklist_images(request("get_checklist_images", formData.getChecklist_id())).enqueue(new Callback<formsAndCheckListImagesResponse>() {
            @Override
            public void onResponse(Call<formsAndCheckListImagesResponse> call, Response<formsAndCheckListImagesResponse> response) {
                if (response.isSuccessful() && response.body().getSuccess().equalsIgnoreCase("1")) {
                    photos = response.body().getData();
                    showPhotos();
                }
            }

            @Override
            public void onFailure(Call<formsAndCheckListImagesResponse> call, Throwable t) {
                ConstantData.ErrorMessage(NewFormAndCheckList.this, t);
            }
        });
    }

    /** Adds the form's template to the user's favourites, or takes it out. */
    void favorite() {
        // The toggled value is worked out before the call and stored in formData only after the
        // server reports success "1".
        String isFavorite = formData.getIs_favorite().equals("1") ? "0" : "1";
        HashMap<String, String> params = request("add_form_to_favorite", formData.getChecklist_id());
        params.put("form_id", formData.getForm_id());
        params.put("is_favorite", isFavorite);
        mAPIService.add_form_to_favorite(params).enqueue(new Callback<formsAndCheckListUpdateFormResponse>() {
            @Override
            public void onResponse(Call<formsAndCheckListUpdateFormResponse> call, Response<formsAndCheckListUpdateFormResponse> response) {
                if (response.isSuccessful() && response.body().getSuccess().equalsIgnoreCase("1")) {
                    formData.setIs_favorite(isFavorite);
                    isFavoriteChanged = true;
                    favoriteBtn.setText(isFavorite.equals("1") ? "★ Favorite" : "☆ Favorite");
                    Toast.makeText(NewFormAndCheckList.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response.isSuccessful()) {
                    ConstantData.alertMessageDisplay(NewFormAndCheckList.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<formsAndCheckListUpdateFormResponse> call, Throwable t) {
                ConstantData.ErrorMessage(NewFormAndCheckList.this, t);
            }
        });
    }

    /**
     * The four fields every checklist call here shares; callers add any extra ones.
     */
    private HashMap<String, String> request(String op, String checklistId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", op);
        params.put("company_id", loginUserData.getCompany_id());
        params.put("user_id", loginUserData.getUser_id());
        params.put("checklist_id", checklistId);
        return params;
    }

    void showPhotos() {
        photosView.removeAllViews();
        // Saved photos come first, then new ones, each in a 200 by 200 pixel view.
        ArrayList<ImageSelect> all = new ArrayList<>(photos);
        all.addAll(newPhotos);
        for (ImageSelect photo : all) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
            image.setPadding(4, 4, 4, 4);
            // Saved photos have a URL; new ones have an empty URL and load from their local path.
            Glide.with(this).load(photo.getUrl().isEmpty() ? new File(photo.getPath()) : photo.getUrl()).into(image);
            photosView.addView(image);
        }
    }

    private static String text(JsonObject o, String field) {
        // A missing field or a JSON null gives "", so callers can compare the result without a
        // null check; a number such as 5 comes back as "5".
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 10 && selectedProject != null) {
            // A type pick gives its key and name, and a project pick gives its id and project
            // name.
            projectId = selectedProject.isType() ? selectedProject.getTyep().getKey() : selectedProject.getProject().getId();
            txtProject.setText(selectedProject.isType() ? selectedProject.getTyep().getName() : selectedProject.getProject().getProject_name());
        } else if (requestCode == 201 && resultCode == 10) {
            // Every tagged view is refreshed because the picker says nothing about which answer it
            // set. CheckBox and EditText are skipped because they extend TextView: setting their
            // text would overwrite a checkbox label or set off the text watcher.
            for (String id : answers.keySet()) {
                View value = questionsView.findViewWithTag(id);
                if (value instanceof TextView && !(value instanceof CheckBox) && !(value instanceof EditText)) {
                    ((TextView) value).setText(answers.get(id));
                }
            }
        } else if (requestCode == 700 && resultCode == 700 && ConstantData.imageSelectsArrayList != null) {
            // The list is taken back and the shared static is cleared, so a later screen does not
            // pick it up.
            newPhotos = ConstantData.imageSelectsArrayList;
            ConstantData.imageSelectsArrayList = null;
            showPhotos();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(isFavoriteChanged ? 10 : 71);
        finish();
    }
}
