/*
 * Drives the SelectDirectory people picker from the group meeting, incident and write-up screens,
 * and checks the picker's running count and what each screen shows after OK. The @Before clears
 * the ConstantData fields the picker keeps its lists in. It then seeds the store through post with
 * Bob and Carla as type "2" people and Acme Roofing as type "4". Each test taps a screen's field
 * and takes the picker with selectDirectoryOpen once its list has rows. It ticks rows by name with
 * selectDirectoryTick and hands the result back with selectDirectoryOk. The row lookup builds each
 * adapter row and matches its text prefix, only in the list that is shown.
 */
package com.dornevio.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dornevio.pro.Activity.EmployeeWriteUpActivity;
import com.dornevio.pro.Activity.IncidentsActivity;
import com.dornevio.pro.Activity.MainActivity;
import com.dornevio.pro.Activity.SaftymeetingActivity;
import com.dornevio.pro.DialogActivity.SelectDirectory;
import com.dornevio.pro.NewActivity.NewAddGroupSaftyMettingActivity;
import com.dornevio.pro.NewActivity.NewEmpWriteUpActivity;
import com.dornevio.pro.NewActivity.NewincidentsActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.safetymeetingpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's pickers, opened from the screens that use them and answered through their own lists. */
@RunWith(RobolectricTestRunner.class)
public class SelectDirectoryTest extends AppTest {
    /**
     * Bob's user_id as add_directory returned it; the attendees test expects it among the selected
     * keys.
     */
    private String bob;

    // ---- SelectDirectory (people picker) ----

    /** The picker keeps the directory it loaded in ConstantData; each test starts from the store. */
    @Before
    public void selectDirectoryStore() throws Exception {
        // Nulling these lists and giving seletedHashMap a new empty map keeps one test's loaded
        // directory and picks out of the next.
        ConstantData.directoryAllListwithLeads = null;
        ConstantData.myProjectAllList = null;
        ConstantData.myGroup = null;
        ConstantData.seletedHashMap = new HashMap<>();
        bob = selectDirectoryPerson("Bob", "Builder", "2");
        // find matches the directory row on Carla's new user_id, and the contact_id "5" set here
        // is the key the attendees test expects for her.
        server.store().find("directory", "user_id", selectDirectoryPerson("Carla", "Crane", "2")).addProperty("contact_id", "5"); // a contact: keyed by its contact_id
        // Type "4" makes selectDirectoryPerson store company_name "Acme Roofing"; the incident
        // test reaches it through the spinner's Contractor choice.
        selectDirectoryPerson("Acme", "Roofing", "4");  // a contractor as the contractor screen saves it
    }

    @Test
    public void selectDirectoryGroupMeetingAttendees() {
        NewAddGroupSaftyMettingActivity meeting = newGroupMeeting();
        tap(meeting, R.id.txtAttendees);
        // The request code 400 is only compared with the one the meeting screen started the picker
        // with.
        SelectDirectory sd = selectDirectoryOpen(meeting, 400);
        selectDirectoryTick(sd, R.id.ContactList, "Bob Builder");
        selectDirectoryTick(sd, R.id.ContactList, "Carla Crane");
        assertEquals("3 Selected", selectDirectoryText(sd, R.id.currentSelectedBtn)); // with the admin, the meeting's own user

        tap(sd, R.id.currentSelectedBtn);
        // In the selected list, which is now the one shown, Carla's row is found and is ticked.
        assertTrue(selectDirectoryChecked(sd, "Carla Crane"));
        selectDirectoryTick(sd, R.id.selectedContactList, "Carla Crane"); // unticked: off the list
        assertEquals("2 Selected", selectDirectoryText(sd, R.id.currentSelectedBtn));
        tap(sd, R.id.txtSpinner); // back to the Employees tab
        // The Employees list mirrors the untick made in the selected list.
        assertFalse(selectDirectoryChecked(sd, "Carla Crane"));
        selectDirectoryTick(sd, R.id.ContactList, "Carla Crane");
        selectDirectoryOk(meeting, sd);
        assertEquals("3 Selected", selectDirectoryText(meeting, R.id.txtAttendees));
        // Keys "1" (admin), Bob's id and "5" (Carla's contact_id); TreeSets make the check
        // independent of map order.
        assertEquals(new TreeSet<>(List.of("1", bob, "5")), new TreeSet<>(meeting.SelectedAttendies.keySet()));
    }

    @Test
    public void selectDirectoryIncidentPeopleInvolvedAndContractorWitness() {
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutIncident);
        IncidentsActivity list = next(main, IncidentsActivity.class);
        waitFor("incidents", () -> ConstantData.incidentsArray != null);
        tap(list, R.id.AddBtn);
        NewincidentsActivity incident = next(list, NewincidentsActivity.class);

        tap(incident, R.id.txtPeopleInvolved);
        // 1000 here and 3000 below are asserted as the request codes of the two fields.
        SelectDirectory involved = selectDirectoryOpen(incident, 1000);
        selectDirectoryTick(involved, R.id.ContactList, "Bob Builder");
        selectDirectoryOk(incident, involved);
        assertEquals("Bob Builder", selectDirectoryText(incident, R.id.txtPeopleInvolved));

        tap(incident, R.id.txtWitness);
        SelectDirectory witness = selectDirectoryOpen(incident, 3000);
        // The spinner opens a dialog; its Contractor entry brings Acme Roofing into ContactList by
        // its company name.
        tap(witness, R.id.txtSpinner);
        dialogView(R.id.txtContractor).performClick();
        selectDirectoryTick(witness, R.id.ContactList, "Acme Roofing");
        selectDirectoryOk(incident, witness);
        assertEquals("Acme Roofing", selectDirectoryText(incident, R.id.txtWitness));
    }

    @Test
    public void selectDirectoryWriteupWitnessesFromMyTeam() {
        // Group "7", "Crew A", in company 1, for the picker's My Team view.
        JsonObject crew = new JsonObject();
        crew.addProperty("group_id", "7");
        crew.addProperty("company_id", "1");
        crew.addProperty("group_name", "Crew A");
        server.store().table("groups").add(crew);
        JsonArray ids = new JsonArray();
        ids.add("7");
        // The admin (user_id "1") is skipped, so the team holds exactly Bob and Carla.
        for (JsonObject p : server.store().table("directory")) if (p.get("type").getAsString().equals("2") && !p.get("user_id").getAsString().equals("1")) p.add("group_ids", ids); // Bob and Carla

        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutEmpWriteUp);
        EmployeeWriteUpActivity list = next(main, EmployeeWriteUpActivity.class);
        tap(list, R.id.AddBtn);
        NewEmpWriteUpActivity writeup = next(list, NewEmpWriteUpActivity.class);
        tap(writeup, R.id.txtWitnesses);
        SelectDirectory sd = selectDirectoryOpen(writeup, 1000);
        tap(sd, R.id.txtSpinner);
        dialogView(R.id.txtMyGroup).performClick();
        ExpandableListView teams = sd.findViewById(R.id.listview_group);
        // getGroupView and getChildView with a null convertView build fresh views from the
        // adapter's state, so each read reflects the latest clicks.
        ExpandableListAdapter a = teams.getExpandableListAdapter();
        assertEquals("Crew A", ((TextView) a.getGroupView(0, false, null, teams).findViewById(R.id.title)).getText().toString());
        // Ticking the team's own checkbox ticks both members, and the count of 2 shows nobody else
        // was selected beforehand.
        a.getGroupView(0, false, null, teams).findViewById(R.id.txtname).performClick(); // the whole team
        assertEquals("2 Selected", selectDirectoryText(sd, R.id.currentSelectedBtn));
        // Each member is asserted ticked before Carla is clicked off, so the loop checks the state
        // the team tick left.
        for (int i = 0; i < a.getChildrenCount(0); i++) {
            CheckBox member = a.getChildView(0, i, false, null, teams).findViewById(R.id.txtname);
            assertTrue(member.getText() + " ticked", member.isChecked());
            if (member.getText().toString().equals("Carla Crane")) member.performClick(); // and Carla off again
        }
        // With one member unticked, the team checkbox no longer shows as ticked.
        assertFalse(((CheckBox) a.getGroupView(0, false, null, teams).findViewById(R.id.txtname)).isChecked());
        selectDirectoryOk(writeup, sd);
        assertEquals("Bob Builder", selectDirectoryText(writeup, R.id.txtWitnesses));
    }

    @Test
    public void selectDirectoryListsTheContactAfterAnArchivedOne() throws Exception {
        // Dan's last name carries "(Archived)"; Erin is added after him so her row follows his.
        selectDirectoryPerson("Dan", "Digger (Archived)", "2");
        selectDirectoryPerson("Erin", "Electric", "2");
        NewAddGroupSaftyMettingActivity meeting = newGroupMeeting();
        tap(meeting, R.id.txtAttendees);
        SelectDirectory sd = selectDirectoryOpen(meeting, 400);
        selectDirectoryTick(sd, R.id.ContactList, "Erin Electric");
        assertEquals("2 Selected", selectDirectoryText(sd, R.id.currentSelectedBtn)); // with the admin
    }

    /** A person of the seeded company added through the stand-in's add_directory; returns the new user_id. */
    private String selectDirectoryPerson(String first, String last, String type) throws Exception {
        // Example: ("Acme", "Roofing", "4") sends company_name "Acme Roofing", while type "2"
        // sends "", and the new user_id is read from data.user_id of the reply.
        return post("op", "add_directory", "company_id", "1", "user_id", "1", "first_name", first, "last_name", last, "type", type,
                "company_name", type.equals("2") ? "" : first + " " + last).getAsJsonObject("data").get("user_id").getAsString();
    }

    /** Safety Meetings, Add, Group: the new group meeting screen. */
    private static NewAddGroupSaftyMettingActivity newGroupMeeting() {
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutDorneVio);
        SaftymeetingActivity list = next(main, SaftymeetingActivity.class);
        tap(list, R.id.AddBtn);
        // The Add button opens a dialog, and its btnGroupSM choice starts the group meeting
        // screen.
        dialogView(R.id.btnGroupSM).performClick();
        NewAddGroupSaftyMettingActivity meeting = next(list, NewAddGroupSaftyMettingActivity.class);
        return meeting;
    }

    /** The picker the screen started for the request code, with its list loaded from the store. */
    private static SelectDirectory selectDirectoryOpen(Activity screen, int requestCode) {
        // peek leaves the started intent in place, so next can still open the picker from it.
        assertEquals(requestCode, shadowOf(screen).peekNextStartedActivityForResult().requestCode);
        SelectDirectory sd = next(screen, SelectDirectory.class);
        ListView rows = sd.findViewById(R.id.ContactList);
        // The directory loads after the picker starts, so the helper waits until the adapter
        // exists and has at least one row.
        waitFor("directory", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return sd;
    }

    /** Taps the checkbox of the list row that shows the name. */
    static void selectDirectoryTick(SelectDirectory sd, int list, String name) {
        selectDirectoryRow(sd, list, name).performClick();
        // Idling the main looper runs what the click posted, such as the count on
        // currentSelectedBtn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean selectDirectoryChecked(SelectDirectory sd, String name) {
        // Employees tab when ContactList is visible, the selected view otherwise.
        return selectDirectoryRow(sd, sd.findViewById(R.id.ContactList).isShown() ? R.id.ContactList : R.id.selectedContactList, name).isChecked();
    }

    private static CheckBox selectDirectoryRow(SelectDirectory sd, int list, String name) {
        ListView rows = sd.findViewById(list);
        // Asserting visibility makes a tick on the hidden list fail instead of clicking a row no
        // one could see.
        assertTrue(rows.isShown());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for position i, so rows off
            // screen are found too.
            CheckBox box = rows.getAdapter().getView(i, null, rows).findViewById(R.id.txtname);
            // Prefix match: the first row whose text starts with the name wins, so any text after
            // the name does not stop the match.
            if (box.getText().toString().startsWith(name)) return box;
        }
        throw new AssertionError("no row " + name);
    }

    /** OK on the picker; its result reaches the screen, which comes back to the front. */
    static void selectDirectoryOk(Activity screen, SelectDirectory sd) {
        tap(sd, R.id.SaveBtn);
        // SaveBtn must finish the picker, or there is no result to pass back.
        assertTrue(sd.isFinishing());
        // Robolectric does not route results between activities, so the picker's code and intent
        // are handed to the screen by hand.
        shadowOf(screen).receiveResult(sd.getIntent(), shadowOf(sd).getResultCode(), shadowOf(sd).getResultIntent());
        // Resuming the screen runs what it does on coming back to the front, which the following
        // asserts read.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String selectDirectoryText(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
