/*
 * Exercises the safety-meeting and safety-topic screens under Robolectric against the stub
 * server's Store. Tests log in, open the meetings list from the dashboard, and drive list filters,
 * group, individual and scheduled meetings and the topic library. They then check what the screens
 * show and what the store's tables and uploaded objects hold. Child screens are either started for
 * real with next and their result handed back by answer, or, for the directory picker, skipped:
 * pickPeople fills ConstantData.seletedHashMap from directory rows and delivers result 10. Seed
 * topics, people and meetings are written straight into the store, and asynchronous loads and
 * saves are awaited with waitFor.
 */
package com.dornevio.pro;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dornevio.pro.Activity.GroupSignatureActivity;
import com.dornevio.pro.Activity.MainActivity;
import com.dornevio.pro.Activity.SaftymeetingActivity;
import com.dornevio.pro.Activity.ViewSafetyTopicActivity;
import com.dornevio.pro.DialogActivity.ProrjectIncidentsDialog;
import com.dornevio.pro.DialogActivity.SampleSignature;
import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.DialogActivity.ServicesTopicDialog;
import com.dornevio.pro.DialogActivity.TopicNameDialog;
import com.dornevio.pro.DialogActivity.TopicNameMultiSelectDialog;
import com.dornevio.pro.Model.Employee;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.Types;
import com.dornevio.pro.NewActivity.NewAddGroupSaftyMettingActivity;
import com.dornevio.pro.NewActivity.NewAddSafetyTopicActivity;
import com.dornevio.pro.NewActivity.NewIndividualDorneVioActivity;
import com.dornevio.pro.NewActivity.NewScheduleFutureMeetingActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.safetymeetingpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Safety meetings and safety topics, from the dashboard's Safety Meetings tile. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest extends AppTest {

    /**
     * Clears every ConstantData cache the meeting screens fill, so each test loads its lists from
     * the store. The two maps get fresh empty instances, and pickPeople writes into
     * seletedHashMap. Storage and camera permissions cover attachments and signatures, and the
     * seeds are two topics and directory users 21 and 22.
     */
    @Before
    public void clearCaches() {
        ConstantData.saftyMeetingList = null;
        ConstantData.saftyMeetingData = null;
        ConstantData.topicNameList = null;
        ConstantData.topicNameData = null;
        ConstantData.serviceTopicDatas = null;
        ConstantData.projectAllList = null;
        ConstantData.seletedHashMap = new HashMap<>();
        ConstantData.serviceDataHashMap = new HashMap<>();
        ConstantData.scheduled_meeting = "0";
        ConstantData.SingnatureUrl = "";
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        topic("Ladder Safety", "Keep three points of contact.");
        topic("Fire Drill", "Know the exits.");
        person("21", "Bob", "Builder");
        person("22", "Carla", "Crane");
    }

    @Test
    public void listPagesSearchesFiltersAndOpensAMeeting() {
        // Seeds 26 group meetings of topic 1 on days 1 to 26, led by user 1, plus two individual
        // Fire Drill meetings led by users 21 and 22. That makes 28 in all, of which the first
        // page shows 25.
        for (int i = 1; i <= 26; i++) meeting("1", "Ladder Safety", "Group", String.format("01/%02d/2024", i), "1");
        meeting("2", "Fire Drill", "Individual", "03/15/2025", "21");
        meeting("2", "Fire Drill", "Individual", "04/02/2025", "22");
        SaftymeetingActivity list = openMeetings();
        RecyclerView rows = list.findViewById(R.id.employeeList);
        assertEquals(25, rows.getAdapter().getItemCount());
        // The top row is one of the Fire Drill meetings, the last two added.
        assertEquals("Fire Drill", rowText(rows, 0, R.id.projectName));
        rows.scrollBy(0, 100000);
        waitFor("page 2", () -> rows.getAdapter().getItemCount() == 28);

        type(list, R.id.editSearchlbl, "fire");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The search term matches only the two Fire Drill meetings.
        waitFor("search", () -> rows.getAdapter().getItemCount() == 2);
        type(list, R.id.editSearchlbl, "");

        // the drawer as a swipe leaves it (Robolectric draws no animation frames for filterBtn's slide)
        ((DrawerLayout) list.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        ((Spinner) list.findViewById(R.id.spinnerType)).setSelection(2);
        // The topic filter opens a real multi-select screen. Its intent is peeked rather than
        // taken, so next can still start it, and it is kept for delivering the result.
        tap(list, R.id.txtFilterTopicName);
        Intent asked = shadowOf(list).peekNextStartedActivity();
        TopicNameMultiSelectDialog topics = next(list, TopicNameMultiSelectDialog.class);
        ListView topicRows = topics.findViewById(R.id.contactList);
        waitFor("topics", () -> topicRows.getAdapter() != null && topicRows.getAdapter().getCount() == 2);
        // Tapping a row's name toggles it, and the first row's pick comes back as Fire Drill.
        topicRows.getAdapter().getView(0, null, topicRows).findViewById(R.id.txtname).performClick();
        tap(topics, R.id.SaveBtn);
        answer(list, asked, topics);
        assertEquals("Fire Drill", text(list, R.id.txtFilterTopicName));
        tap(list, R.id.txtFilterLeader);
        // The leader field opens the directory picker, answered by pickPeople with user 21.
        pickPeople(list, "21");
        assertEquals("Bob Builder", text(list, R.id.txtFilterLeader));
        pickDate(list, R.id.txtFilterStartDate, 2025, Calendar.MARCH, 1);
        tap(list, R.id.applyBtn);
        // Type position 2, topic Fire Drill, leader 21 and the start date leave one row. Of the
        // two Fire Drill meetings, only the one led by 21 passes the leader filter.
        waitFor("filtered", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Bob Builder", rowText(rows, 0, R.id.textPreparedBy));

        // Opening the row starts the individual meeting screen, whose fields load asynchronously.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        NewIndividualDorneVioActivity opened = next(list, NewIndividualDorneVioActivity.class);
        waitFor("detail", () -> text(opened, R.id.txtMeetingLeader).equals("Bob Builder"));
        assertEquals("Fire Drill", text(opened, R.id.txtTopicName));
        assertEquals("03/15/2025", text(opened, R.id.editUsedDate));

        ((DrawerLayout) list.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        ((Spinner) list.findViewById(R.id.spinnerStatus)).setSelection(2); // Archived: none of them is
        // Status position 2 is applied on top of the other filters. No row matches, so the
        // not-found label shows.
        tap(list, R.id.applyBtn);
        waitFor("no archived meetings", () -> list.findViewById(R.id.txtDataNotFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void groupMeetingAddedWithAttachmentAndSignaturesThenOpenedEditedAndCompleted() throws Exception {
        SaftymeetingActivity list = openMeetings();
        // Add opens a chooser dialog, and its group button starts the group form. The form's
        // intent is kept for returning its result to the list at the end.
        tap(list, R.id.AddBtn);
        dialogView(R.id.btnGroupSM).performClick();
        Intent addIntent = shadowOf(list).peekNextStartedActivity();
        NewAddGroupSaftyMettingActivity add = next(list, NewAddGroupSaftyMettingActivity.class);
        // The leader defaults to the logged-in user.
        assertEquals("Alex Admin", text(add, R.id.txtMeetingLeader));
        pickTopic(add, "Ladder Safety");
        waitFor("topic detail", () -> text(add, R.id.editTopicText).equals("Keep three points of contact."));

        tap(add, R.id.txtProject);
        Intent asked = shadowOf(add).peekNextStartedActivity();
        ProrjectIncidentsDialog projects = next(add, ProrjectIncidentsDialog.class);
        // The location picker is started, but its row click is called directly with the office
        // location type from the login data.
        projects.clickData(location("location_office"));
        answer(add, asked, projects);
        assertEquals("Office", text(add, R.id.txtProject));

        tap(add, R.id.txtAttendees);
        pickPeople(add, "21", "22");
        // Picking users 21 and 22 gives a count of 3, so one attendee besides the two picks is
        // already listed.
        assertEquals("3 Selected", text(add, R.id.txtAttendees));

        // A small file with a PDF header is written to the cache dir and chosen in the gallery
        // file picker by markFiles. The choice is confirmed by clicking the dialog's private
        // select view through reflection.
        File pdf = new File(add.getCacheDir(), "toolbox-talk.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 toolbox talk".getBytes());
        tap(add, R.id.addImageBtn);
        dialogView(R.id.buttonfromgllery).performClick();
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        picker.markFiles(Collections.singletonList(pdf.getAbsolutePath()));
        ((View) field(picker, "select")).performClick();

        // Opens the attendee list, signs the first row through the pad dialog, and keeps that
        // row's name to match against the stored signer.
        tap(add, R.id.addSignecher);
        Intent signAsked = shadowOf(add).peekNextStartedActivity();
        GroupSignatureActivity signing = next(add, GroupSignatureActivity.class);
        RecyclerView signRows = signing.findViewById(R.id.recyclerView);
        View first = signRows.findViewHolderForAdapterPosition(0).itemView;
        String signer = ((TextView) first.findViewById(R.id.txtName)).getText().toString();
        first.findViewById(R.id.txtSign).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        // Idles so the pad dialog's setup runs before a bitmap is set on it, and again before Save
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        sign(pad.findViewById(R.id.signature_pad));
        shadowOf(Looper.getMainLooper()).idle();
        pad.findViewById(R.id.save_button).performClick();
        // The pad closes once its signature upload ends.
        waitFor("signature upload", () -> !pad.isShowing());
        tap(signing, R.id.SaveBtn);
        // Saving the signing screen hands its result back to the form.
        answer(add, signAsked, signing);

        tap(add, R.id.SaveBtn);
        // A short idle lets the save start. The meeting row appears once the attachment and the
        // meeting are stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("meeting stored", () -> meetings().size() == 1);
        JsonObject stored = meetings().get(0);
        assertEquals("Group", s(stored, "safety_type"));
        assertEquals("Office", s(stored, "project_name"));
        assertEquals("Ladder Safety", s(stored, "title"));
        JsonArray attendees = stored.getAsJsonArray("attendees_details");
        assertEquals(3, attendees.size());
        // Counts attendees that carry a signature path. Exactly one is expected: the first row,
        // which was signed, and whose upload key exists in the store.
        int signed = 0;
        for (int i = 0; i < attendees.size(); i++) {
            JsonObject a = attendees.get(i).getAsJsonObject();
            if (!s(a, "signature").isEmpty()) {
                signed++;
                assertEquals(signer, s(a, "first_name") + " " + s(a, "last_name"));
                assertTrue(server.store().objects.containsKey(s3Key(s(a, "signature"))));
            }
        }
        assertEquals(1, signed);
        // The PDF is linked to the meeting by primary_id and uploaded under the safety_meetings
        // file path with its own file name.
        List<JsonObject> files = server.store().where("files", "primary_id", s(stored, "meeting_id"));
        assertEquals(1, files.size());
        assertTrue(server.store().objects.containsKey(s3Key(s(files.get(0), "file_path"))));
        assertTrue(s3Key(s(files.get(0), "file_path")).endsWith("/safety_meetings/file/toolbox-talk.pdf"));
        waitFor("view mode", () -> text(add, R.id.SaveBtn).equals("Edit"));

        // Back finishes the form, and its result reaches the list, which reloads from the store to
        // its one meeting.
        add.onBackPressed();
        answer(list, addIntent, add);
        RecyclerView rows = list.findViewById(R.id.employeeList);
        waitFor("list reloaded", () -> rows.getAdapter().getItemCount() == 1);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        NewAddGroupSaftyMettingActivity open = next(list, NewAddGroupSaftyMettingActivity.class);
        // The signature button counts signed attendees out of all attendees: 1 of 3.
        waitFor("opened", () -> text(open, R.id.addSignecher).equals("View Signatures (1 of 3)"));
        assertTrue(text(open, R.id.txtAttendees).contains("Bob Builder"));
        assertEquals("Office", text(open, R.id.txtProject));

        // The first Save tap enters edit mode and the second sends the update, which stores the
        // text as notes.
        tap(open, R.id.SaveBtn);
        type(open, R.id.editdesc, "Bring harnesses.");
        tap(open, R.id.SaveBtn);
        waitFor("updated", () -> "Safety meeting updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Bring harnesses.", s(meetings().get(0), "notes"));

        // Marking the meeting complete sets meeting_status 2 and completed_by. The second tap
        // reopens it with status 1, and the button text flips each time.
        tap(open, R.id.addMarkMeeting);
        waitFor("completed", () -> text(open, R.id.addMarkMeeting).equals("Mark Meeting as Incomplete"));
        assertEquals("2", s(meetings().get(0), "meeting_status"));
        assertEquals("Alex Admin", s(meetings().get(0), "completed_by"));
        tap(open, R.id.addMarkMeeting);
        waitFor("reopened", () -> text(open, R.id.addMarkMeeting).equals("Mark Meeting as Complete"));
        assertEquals("1", s(meetings().get(0), "meeting_status"));
    }

    @Test
    public void individualMeetingWithAgreementAndSignatureIsAddedAndCompleted() {
        SaftymeetingActivity list = openMeetings();
        tap(list, R.id.AddBtn);
        dialogView(R.id.btnIndivisualSM).performClick();
        NewIndividualDorneVioActivity add = next(list, NewIndividualDorneVioActivity.class);
        pickTopic(add, "Fire Drill");
        waitFor("topic detail", () -> text(add, R.id.editTopicText).equals("Know the exits."));

        // Completing needs the agreement box first, then a signature. With the box ticked, the tap
        // shows a toast and starts the signature screen.
        tap(add, R.id.addMarkMeeting);
        assertEquals("Please read and agree to the statement above.", ShadowToast.getTextOfLatestToast());
        tap(add, R.id.checkBoxAgree);
        tap(add, R.id.addMarkMeeting);
        assertEquals("Please Upload Signature", ShadowToast.getTextOfLatestToast());
        Intent asked = shadowOf(add).peekNextStartedActivity();
        SampleSignature signature = next(add, SampleSignature.class);
        // The signature screen finishes after its upload. Its result makes the form add the
        // meeting already completed.
        sign(signature.findViewById(R.id.signature_pad));
        tap(signature, R.id.save_button);
        waitFor("signature upload", signature::isFinishing);
        answer(add, asked, signature);

        waitFor("completed", () -> meetings().size() == 1 && s(meetings().get(0), "meeting_status").equals("2"));
        waitFor("view mode", () -> text(add, R.id.SaveBtn).equals("Edit"));
        assertEquals("Safety meeting added successfully.", ShadowToast.getTextOfLatestToast());
        JsonObject stored = meetings().get(0);
        assertEquals("Individual", s(stored, "safety_type"));
        assertEquals("1", s(stored, "terms"));
        assertTrue(server.store().objects.containsKey(s3Key(s(stored, "signature"))));
        // The stored signature path points at a thumb copy. Swapping thumb/ for large/ finds the
        // large copy, so both sizes were uploaded.
        assertTrue(server.store().objects.containsKey(s3Key(s(stored, "signature").replace("thumb/", "large/"))));
    }

    @Test
    public void futureMeetingIsScheduledAndShownInMyScheduledMeetings() {
        // Opens the list without openMeetings, so there is no wait on its spinner.
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutDorneVio);
        SaftymeetingActivity list = next(main, SaftymeetingActivity.class);
        tap(list, R.id.AddBtn);
        dialogView(R.id.btnScheduleSM).performClick();
        NewScheduleFutureMeetingActivity schedule = next(list, NewScheduleFutureMeetingActivity.class);
        // Individual mode, with the leader picker answered with users 1 and 21.
        tap(schedule, R.id.rbIndividual);
        tap(schedule, R.id.txtMeetingLeader);
        pickPeople(schedule, "1", "21");
        pickTopic(schedule, "Ladder Safety");
        // The date is tomorrow by the device clock, so it is never in the past.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(schedule, R.id.editUsedDate, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        tap(schedule, R.id.editTime);
        // The time dialog opens through posted work, so looper time passes before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        ok(time);
        assertEquals("9:30 AM", text(schedule, R.id.editTime));
        tap(schedule, R.id.SaveBtn);
        // Save asks for confirmation. OK sends it, and the screen finishes with result 10.
        ok((android.app.AlertDialog) ShadowDialog.getLatestDialog());
        waitFor("scheduled", schedule::isFinishing);
        assertEquals(10, shadowOf(schedule).getResultCode());
        // One individual schedule with two people picked leaves two meeting rows.
        assertEquals(2, meetings().size());

        // Back closes the list. The dashboard's view-all for the scheduled-meetings widget then
        // opens the list in its my-scheduled mode.
        list.onBackPressed();
        main.menuViewAll("my_scheduled_safety_meeting_widget");
        SaftymeetingActivity mine = next(main, SaftymeetingActivity.class);
        RecyclerView rows = mine.findViewById(R.id.employeeList);
        // Only one of the two rows shows there: the topic title, the logged-in user as leader, and
        // the date in MM/dd/yyyy followed by the picked time.
        waitFor("scheduled list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("Ladder Safety", rowText(rows, 0, R.id.projectName));
        assertEquals("Alex Admin", rowText(rows, 0, R.id.textPreparedBy));
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(tomorrow.getTime()) + " 9:30 AM", rowText(rows, 0, R.id.textdate));
    }

    @Test
    public void safetyTopicsAreViewedAddedWithCategoriesAndDeleted() {
        SaftymeetingActivity list = openMeetings();
        // The topic library starts with the two seeded topics.
        tap(list, R.id.addViewSafetyTopics);
        ViewSafetyTopicActivity view = next(list, ViewSafetyTopicActivity.class);
        ListView topics = view.findViewById(R.id.listTopics);
        waitFor("topics", () -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);

        tap(view, R.id.AddBtn);
        Intent addAsked = shadowOf(view).peekNextStartedActivity();
        NewAddSafetyTopicActivity add = next(view, NewAddSafetyTopicActivity.class);
        // Saving without a name fails validation first.
        tap(add, R.id.btnSave);
        assertEquals("Please enter Topic Name.", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editTopicName, "Fall Protection");
        type(add, R.id.editnote, "Tie off above six feet.");
        // Spanish and the second category (Heights) are stored as language 1 and services 2, with
        // status 0.
        tap(add, R.id.rbSpanish);
        tap(add, R.id.txtCategories);
        Intent asked = shadowOf(add).peekNextStartedActivity();
        ServicesTopicDialog categories = next(add, ServicesTopicDialog.class);
        ListView categoryRows = categories.findViewById(R.id.contactList);
        // Three categories are listed, and row 1 is picked.
        waitFor("categories", () -> categoryRows.getAdapter() != null && categoryRows.getAdapter().getCount() == 3);
        categoryRows.getAdapter().getView(1, null, categoryRows).findViewById(R.id.txtname).performClick();
        tap(categories, R.id.SaveBtn);
        answer(add, asked, categories);
        assertEquals("Heights", text(add, R.id.txtCategories));
        tap(add, R.id.btnSave);
        waitFor("topic added", add::isFinishing);
        JsonObject stored = server.store().find("safety_topics", "title", "Fall Protection");
        assertEquals("2", s(stored, "services"));
        assertEquals("1", s(stored, "language"));
        assertEquals("0", s(stored, "status"));
        // The add screen's result reloads the library to three topics.
        answer(view, addAsked, add);
        waitFor("reloaded", () -> topics.getAdapter().getCount() == 3);

        // Deleting the first row, confirmed through the appcompat dialog's positive button,
        // removes the new topic from the store, so it is the one listed first.
        topics.getAdapter().getView(0, null, topics).findViewById(R.id.txtDelete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("deleted", () -> topics.getAdapter().getCount() == 2);
        assertEquals(null, server.store().find("safety_topics", "title", "Fall Protection"));
    }

    @Test
    public void requiredFieldsAndDatesAreCheckedAndRefusalsShown() {
        SaftymeetingActivity list = openMeetings();
        // Filter dates in reverse order are refused with a toast on Apply, without the drawer
        // being opened.
        type(list, R.id.txtFilterStartDate, "02/01/2025");
        type(list, R.id.txtFilterEndDate, "01/01/2025");
        list.findViewById(R.id.applyBtn).performClick();
        assertEquals("To date should be greater than From date", ShadowToast.getTextOfLatestToast());

        tap(list, R.id.AddBtn);
        dialogView(R.id.btnGroupSM).performClick();
        NewAddGroupSaftyMettingActivity group = next(list, NewAddGroupSaftyMettingActivity.class);
        // An empty group form stops at the topic check.
        tap(group, R.id.SaveBtn);
        assertEquals("Please select Topic Name.", ShadowToast.getTextOfLatestToast());
        // The group form is finished by hand and the list resumed before the next add.
        group.finish();
        resume(list);

        tap(list, R.id.AddBtn);
        dialogView(R.id.btnScheduleSM).performClick();
        NewScheduleFutureMeetingActivity schedule = next(list, NewScheduleFutureMeetingActivity.class);
        // The schedule form checks the leader, then the topic, then the date.
        tap(schedule, R.id.SaveBtn);
        assertEquals("Please select Leader", ShadowToast.getTextOfLatestToast());
        tap(schedule, R.id.txtMeetingLeader);
        pickPeople(schedule, "21");
        pickTopic(schedule, "Ladder Safety");
        tap(schedule, R.id.SaveBtn);
        assertEquals("Please select Date", ShadowToast.getTextOfLatestToast());
        // A date years back with a typed time: after confirming, the server refuses, the form
        // stays open and nothing is stored.
        pickDate(schedule, R.id.editUsedDate, 2020, Calendar.JANUARY, 6);
        type(schedule, R.id.editTime, "9:00 AM");
        tap(schedule, R.id.SaveBtn);
        ok((android.app.AlertDialog) ShadowDialog.getLatestDialog());
        waitFor("refusal", () -> "Something went wrong Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(schedule.isFinishing());
        assertEquals(0, meetings().size());
    }

    @Test
    public void refusedStatusChangeStopsTheSpinner() {
        meeting("1", "Ladder Safety", "Group", "01/05/2024", "1");
        SaftymeetingActivity list = openMeetings();
        RecyclerView rows = list.findViewById(R.id.employeeList);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        NewAddGroupSaftyMettingActivity open = next(list, NewAddGroupSaftyMettingActivity.class);
        // Waits for both the loaded topic and the spinner closing, so the later spinner check sees
        // only the status change's own spinner.
        waitFor("opened", () -> text(open, R.id.txtTopicName).equals("Ladder Safety") && !open.progressbarfull.isShowing());
        // Emptying the meetings table makes the status change refused. The spinner must still
        // close, and the button keeps its text.
        server.store().table("safety_meetings").clear();
        tap(open, R.id.addMarkMeeting);
        waitFor("spinner stopped", () -> !open.progressbarfull.isShowing());
        assertEquals("Mark Meeting as Complete", text(open, R.id.addMarkMeeting));
    }

    @Test
    public void failedDetailStopsTheSpinner() {
        meeting("1", "Ladder Safety", "Individual", "01/05/2024", "1");
        SaftymeetingActivity list = openMeetings();
        // The detail op throws on the server, so the open screen's load fails. The test requires
        // its spinner to close anyway.
        server.register("get_safety_meeting_detail", req -> { throw new IllegalStateException("server down"); });
        ((RecyclerView) list.findViewById(R.id.employeeList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        NewIndividualDorneVioActivity open = next(list, NewIndividualDorneVioActivity.class);
        waitFor("spinner stopped", () -> !open.progressbarfull.isShowing());
    }

    // ---- steps and store rows ----

    private SaftymeetingActivity openMeetings() {
        // Logs in, opens the list from the dashboard tile, and waits for its first load to end.
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutDorneVio);
        SaftymeetingActivity list = next(main, SaftymeetingActivity.class);
        waitFor("meetings", () -> !list.progressbarfull.isShowing());
        return list;
    }

    /** Opens the topic picker from the screen's topic field, taps the title and returns its result. */
    private void pickTopic(Activity screen, String title) {
        tap(screen, R.id.txtTopicName);
        Intent asked = shadowOf(screen).peekNextStartedActivity();
        TopicNameDialog dialog = next(screen, TopicNameDialog.class);
        ListView topicRows = dialog.findViewById(R.id.contactList);
        // Waits until topics are listed, then clicks every row whose name equals title. The click
        // alone closes the picker, which isFinishing checks.
        waitFor("topics", () -> topicRows.getAdapter() != null && topicRows.getAdapter().getCount() > 0);
        for (int i = 0; i < topicRows.getAdapter().getCount(); i++) {
            View row = topicRows.getAdapter().getView(i, null, topicRows);
            TextView name = row.findViewById(R.id.txtname);
            if (name.getText().toString().equals(title)) name.performClick();
        }
        assertTrue(dialog.isFinishing());
        answer(screen, asked, dialog);
        assertEquals(title, text(screen, R.id.txtTopicName));
    }

    /**
     * SelectDirectory answers from get_directories (DirectoryOps): its result is given here as it
     * gives it, the directory rows in ConstantData.seletedHashMap and result 10.
     */
    private void pickPeople(Activity screen, String... userIds) {
        // The directory picker is never started for real. Its intent is taken off the queue and
        // checked to name SelectDirectory.
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectDirectory.class.getName(), asked.getComponent().getClassName());
        for (String id : userIds) {
            // Each picked id is read from the directory table and mapped to an Employee by Gson,
            // keyed by that id.
            Employee e = new Gson().fromJson(server.store().find("directory", "user_id", id), Employee.class);
            ConstantData.seletedHashMap.put(id, e);
        }
        shadowOf(screen).receiveResult(asked, 10, null);
        resume(screen);
    }

    /** The child's result reaches the screen, which then comes back to the front. */
    private static void answer(Activity screen, Intent asked, Activity child) {
        // Uses the child's own result code and data, so the screen receives whatever the child
        // set.
        shadowOf(screen).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        resume(screen);
    }

    private static void resume(Activity screen) {
        // Calls onResume through the instrumentation and drains the looper so posted reloads run.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the date field, lets the date dialog appear, sets the date and presses OK. The month
     * is 0-based as in Calendar, so Calendar.MARCH is 2.
     */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        ok(picker);
    }

    /** Presses a dialog's positive button; the dialog hands the click on through the main looper. */
    private static void ok(android.app.AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sign(SignaturePad pad) {
        // A 200 by 80 all-black bitmap serves as the drawn signature, so the pad is not empty.
        Bitmap drawn = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.BLACK);
        pad.setSignatureBitmap(drawn);
    }

    /** A location type of the login, as ProrjectIncidentsDialog lists it for meetings. */
    private static ProjectAndType location(String key) {
        // Finds the login's type with this key and wraps it as a type-kind ProjectAndType. An
        // unknown key fails the test with the key as the message.
        for (Types t : ConstantData.loginUserData.getData().getTypes()) {
            if (t.getKey().equals(key)) {
                ProjectAndType p = new ProjectAndType();
                p.setTyep(t);
                p.setType(true);
                return p;
            }
        }
        throw new AssertionError(key);
    }

    private void topic(String title, String note) {
        // Adds a topic of company 1 with status 0 and the store's next topic id.
        JsonObject t = new JsonObject();
        t.addProperty("topic_id", server.store().nextId("safety_topics"));
        t.addProperty("company_id", "1");
        t.addProperty("title", title);
        t.addProperty("note", note);
        t.addProperty("status", "0");
        server.store().table("safety_topics").add(t);
    }

    private void person(String userId, String first, String last) {
        // Adds a directory user of company 1 with type 2 and a display name of first and last name
        // joined by a space.
        JsonObject p = new JsonObject();
        p.addProperty("user_id", userId);
        p.addProperty("company_id", "1");
        p.addProperty("first_name", first);
        p.addProperty("last_name", last);
        p.addProperty("display_name", first + " " + last);
        p.addProperty("type", "2");
        server.store().table("directory").add(p);
    }

    /** A stored meeting as the add ops leave it. */
    private void meeting(String topicId, String title, String type, String date, String leaderId) {
        // The leader name comes from the directory row, or a fixed name when the leader id has no
        // row. group_safety is 1 only for type Group. The meeting starts with status 0, the leader
        // as its only attendee id, and no attendee details.
        Store store = server.store();
        JsonObject leader = store.find("directory", "user_id", leaderId);
        JsonObject m = new JsonObject();
        m.addProperty("meeting_id", store.nextId("safety_meetings"));
        m.addProperty("company_id", "1");
        m.addProperty("user_id", "1");
        m.addProperty("safety_type", type);
        m.addProperty("group_safety", type.equals("Group") ? "1" : "0");
        m.addProperty("meeting_status", "0");
        m.addProperty("meeting_date", date);
        m.addProperty("meeting_time", "8:00 AM");
        m.addProperty("topic_id", topicId);
        m.addProperty("title", title);
        m.addProperty("leader_id", leaderId);
        m.addProperty("leader_name", leader == null ? "Alex Admin" : s(leader, "first_name") + " " + s(leader, "last_name"));
        m.addProperty("attendee_ids", leaderId);
        m.add("attendees_details", new JsonArray());
        store.table("safety_meetings").add(m);
    }

    private List<JsonObject> meetings() {
        // Returns the store's own table list, read afresh at each call, so later saves show up in
        // it.
        return server.store().table("safety_meetings");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView rows, int position, int id) {
        // Reads text from a bound row. The position must be laid out, or
        // findViewHolderForAdapterPosition returns null.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String s(JsonObject o, String key) {
        // A missing key reads as an empty string, while a JSON null value would throw from
        // getAsString.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static Object field(Object target, String name) throws Exception {
        // Reads a field declared on the object's own class, bypassing access checks. A field
        // declared on a superclass is not found and throws NoSuchFieldException.
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
