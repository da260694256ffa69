/*
 * Drives the app's files-and-photos screens end to end under Robolectric against a stub server
 * whose store holds the file rows, tags, projects and uploaded objects. Each test seeds that store
 * through the helpers near the end (storeFile, project, tag), logs in and opens the list with
 * openFiles, then taps through the screens and checks both the views and the rows or objects the
 * server kept. Screens started with startActivityForResult never run by themselves, so the helpers
 * fetch each child activity, act in it, and hand its result back to the starter with back().
 * Static caches in ConstantData and FileAndPhotoActivity outlive a test, so clearCaches must run
 * before each one.
 */
package com.dornevio.pro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.dornevio.pro.Activity.FileAndPhotoActivity;
import com.dornevio.pro.Activity.MainActivity;
import com.dornevio.pro.DialogActivity.AddtagView;
import com.dornevio.pro.DialogActivity.EditImageActivity;
import com.dornevio.pro.DialogActivity.MultiPhotoSelectActivity_post;
import com.dornevio.pro.DialogActivity.ProjectMultiSelectDialog;
import com.dornevio.pro.DialogActivity.ProrjectIncidentsDialog;
import com.dornevio.pro.DialogActivity.TagMultiSelectDialog;
import com.dornevio.pro.DialogActivity.ZoomPhotoActivty;
import com.dornevio.pro.Model.ProjectAndType;
import com.dornevio.pro.Model.ProjectData;
import com.dornevio.pro.NewActivity.NewFIleAndPhotoActivity;
import com.dornevio.pro.Utility.ConstantData;
import com.google.gson.JsonObject;
import com.safetymeetingpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

import stub.server.FileOps;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Files and photos from the dashboard's Files tile: the list (paging, search, all projects, drawer
 * filter), upload, edit and delete, the full-screen view and the photo editor. The project pickers
 * fill from get_projects (another area's op), so the tests that pick a project put the choice where
 * the picker would (filterNarrowsByProjectTagExtensionAndDates, uploadStoresPhotosWithProjectTagsAndNotes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileTest.FileDescriptorImageDecoder.class)
public class FileTest extends AppTest {
    /**
     * Prefix of every object key in the stub store; storeFile builds keys under it and the upload
     * tests check that saved thumb and large keys start with it.
     */
    static final String BUCKET = "smp-test";

    /**
     * Runs before each test because the list screen and pickers read these statics first and would
     * otherwise reuse rows, extensions, tags or projects left by an earlier test.
     */
    @Before
    public void clearCaches() throws Exception {
        // Nulling the lists makes the screens fetch fresh data from this test's server instead of
        // showing the previous test's results.
        ConstantData.filesAndPhotosArrayList = null;
        ConstantData.extentionList = null;
        ConstantData.tagDataArrayList = null;
        ConstantData.projectAllList = null;
        ConstantData.filesAndPhotosData = null;
        // The list's checkbox mode is static, so a test that turned it on would leave every later
        // grid in that mode.
        FileAndPhotoActivity.checkboxVisible = false;
        // The FileProvider keeps the roots of the first test's storage folder in a static cache.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Upload and camera flows need storage and camera access; without the grant the screens
        // would ask for permission instead of continuing.
        app().grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void listPagesSearchesAndShowsAllProjects() {
        // 27 plain rows plus the two roof rows give 29 files with no module; the "project folder"
        // row carries module 4 and stays out of the normal list, so page 1 holds 25 and page 2
        // brings the total to 29.
        for (int i = 1; i <= 27; i++) storeFile("site" + i + ".jpg", "", "", "01/10/2024", "");
        storeFile("roof crack.jpg", "", "", "01/10/2024", "");
        storeFile("roof plan.pdf", "", "", "01/10/2024", "");
        storeFile("project folder.pdf", "7", "", "01/10/2024", "4");
        FileAndPhotoActivity list = openFiles();
        assertEquals(25, grid(list).getAdapter().getCount());

        // Selecting the last item of page 1 (position 24 of 25) scrolls to the end, which makes
        // the list request the next page.
        grid(list).setSelection(24);
        waitFor("page 2", () -> grid(list).getAdapter().getCount() == 29);
        assertTrue(names(list).contains("site1.jpg"));

        type(list, R.id.editSearchlbl, "roof");
        // Advancing the looper a second lets the search box's delayed trigger fire before waiting
        // for the results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the search", () -> names(list).contains("roof crack.jpg") && names(list).contains("roof plan.pdf"));
        settle();
        // Counting distinct names keeps the check at the two roof files even if a late page answer
        // adds a row twice.
        assertEquals(2, new HashSet<>(names(list)).size());
        tap(list, R.id.canceltext);
        // Cancelling the search brings back the full 29 rows from before.
        assertEquals(29, grid(list).getAdapter().getCount());

        tap(list, R.id.filterBtn);
        ((CheckBox) list.findViewById(R.id.checkboxShowAllFile)).setChecked(true);
        list.findViewById(R.id.applyBtn).performClick();
        waitFor("all projects", () -> names(list).contains("project folder.pdf"));
        assertEquals(25, grid(list).getAdapter().getCount());
    }

    @Test
    public void filterNarrowsByProjectTagExtensionAndDates() {
        // Row by row: a matches every filter; b is a pdf, c has tag 2, d has no project, and e is
        // dated 2023, so each of those misses exactly one filter.
        project("7", "Main Street");
        tag("1", "roof");
        tag("2", "floor");
        storeFile("a.jpg", "7", "1", "03/05/2024", "");
        storeFile("b.pdf", "7", "1", "03/06/2024", "");
        storeFile("c.jpg", "7", "2", "03/05/2024", "");
        storeFile("d.jpg", "", "1", "03/05/2024", "");
        storeFile("e.jpg", "7", "1", "01/01/2023", "");
        FileAndPhotoActivity list = openFiles();
        assertEquals(5, grid(list).getAdapter().getCount());
        tap(list, R.id.filterBtn);

        list.findViewById(R.id.txtFilterProject).performClick();
        // The project picker is not run; its start intent is only checked for the right class, and
        // the choice is placed in the static map it would fill.
        Intent picker = shadowOf(list).getNextStartedActivity();
        assertEquals(ProjectMultiSelectDialog.class.getName(), picker.getComponent().getClassName());
        ProjectAndType choice = new ProjectAndType();
        choice.setProject(projectData("7", "Main Street"));
        ConstantData.seletedProjectMap = new HashMap<>();
        ConstantData.seletedProjectMap.put("7", choice);
        // Result code 10 with no data is handed back; the list reads the choice from
        // ConstantData.seletedProjectMap and shows its name.
        back(list, picker, 10, null);
        assertEquals("Main Street", text(list, R.id.txtFilterProject));

        list.findViewById(R.id.txtFilterTag).performClick();
        TagMultiSelectDialog tags = next(list, TagMultiSelectDialog.class);
        ListView tagList = tags.findViewById(R.id.contactList);
        // The tag dialog loads tags from the server, so the wait ends only once both seeded tags
        // (roof, floor) are rows.
        waitFor("the tags", () -> tagList.getAdapter() != null && tagList.getAdapter().getCount() == 2);
        tagRow(tagList, "roof").performClick();
        tap(tags, R.id.SaveBtn);
        // The tag dialog's own result code is passed on so the list receives exactly what the
        // dialog set.
        back(list, tags.getIntent(), shadowOf(tags).getResultCode(), null);
        assertEquals("roof", text(list, R.id.txtFilterTag));

        Spinner ext = list.findViewById(R.id.spinnerExtension);
        // Two entries are expected because the seeded files use only the jpg and pdf types.
        waitFor("the extensions", () -> ext.getAdapter() != null && ext.getAdapter().getCount() == 2);
        for (int i = 0; i < ext.getAdapter().getCount(); i++) {
            // Each drop-down row is built straight from the adapter, and only the jpg box is
            // clicked, which writes "jpg" into the extension field.
            View row = ext.getAdapter().getDropDownView(i, null, (ViewGroup) ext.getParent());
            CheckBox box = row.findViewById(R.id.txtname);
            if (box.getText().toString().equals("jpg")) box.performClick();
        }
        assertEquals("jpg", text(list, R.id.txtFilterExtension));

        // DatePickerDialog months count from zero, so 2 means March; the range is 1 to 31 March
        // 2024, which leaves out e.jpg from 2023.
        pickDate(list, R.id.txtFilterStartDate, 2024, 2, 1);
        pickDate(list, R.id.txtFilterEndDate, 2024, 2, 31);
        list.findViewById(R.id.applyBtn).performClick();
        waitFor("the filtered list", () -> grid(list).getAdapter().getCount() == 1);
        assertEquals("[a.jpg]", names(list).toString());

        // Reset clears every filter and the grid shows all five seeded files again.
        list.findViewById(R.id.resetBtn).performClick();
        assertEquals(5, grid(list).getAdapter().getCount());
    }

    @Test
    public void uploadStoresPhotosWithProjectTagsAndNotes() throws Exception {
        project("7", "Main Street");
        FileAndPhotoActivity list = openFiles();
        tap(list, R.id.AddBtn);
        NewFIleAndPhotoActivity upload = next(list, NewFIleAndPhotoActivity.class);
        // Saving with no attachment must stop at a toast, before any request.
        tap(upload, R.id.SaveBtn);
        assertEquals("Attachment Must be Added First", ShadowToast.getTextOfLatestToast());

        takeTwoPhotos(upload);
        assertEquals(2, ((RecyclerView) upload.findViewById(R.id.listview)).getAdapter().getItemCount());

        tap(upload, R.id.txtProject);
        Intent picker = shadowOf(upload).getNextStartedActivity();
        assertEquals(ProrjectIncidentsDialog.class.getName(), picker.getComponent().getClassName());
        // The picker is not run; the selected project is set on the upload screen directly, then
        // result 10 tells it a choice was made.
        upload.selectedProject = projectData("7", "Main Street");
        back(upload, picker, 10, null);

        tap(upload, R.id.txtTags);
        AddtagView tags = next(upload, AddtagView.class);
        // Each type-then-add pair creates one tag in the dialog, so two tags are saved and shown
        // as "Roof, Crack".
        type(tags, R.id.editType, "Roof");
        tap(tags, R.id.addTag);
        type(tags, R.id.editType, "Crack");
        tap(tags, R.id.addTag);
        tap(tags, R.id.SaveBtn);
        back(upload, tags.getIntent(), shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("Roof, Crack", text(upload, R.id.txtTags));
        type(upload, R.id.editdesc, "North wall");

        tap(upload, R.id.SaveBtn);
        // Advancing 300 ms lets delayed upload work on the main looper start before polling the
        // store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Two photos give two rows in the files table, one per image.
        waitFor("add_files", () -> server.store().table("files").size() == 2);
        JsonObject row = server.store().table("files").get(0);
        assertEquals("North wall", row.get("notes").getAsString());
        assertEquals("Main Street", row.get("project_name").getAsString());
        List<String> tagIds = new ArrayList<>();
        for (JsonObject t : server.store().table("tags")) tagIds.add(t.get("tag_id").getAsString());
        // file_tags must hold the ids of the two tags just created, joined by commas in table
        // order, e.g. "1,2".
        assertEquals(String.join(",", tagIds), row.get("file_tags").getAsString());
        assertEquals(2, tagIds.size());
        for (JsonObject r : server.store().table("files")) {
            // Each row's file_path is a URL; s3Key turns it back into the store key so the
            // uploaded bytes can be looked up.
            String key = s3Key(r.get("file_path").getAsString());
            assertTrue(key, key.startsWith(BUCKET + "/1/files/thumb/"));
            assertTrue(key, server.store().objects.get(key).bytes.length > 0);
        }
        // Besides a thumb object per photo, one large object per photo must be stored, so exactly
        // two keys contain /files/large/.
        assertEquals(2, server.store().objects.keySet().stream().filter(k -> k.contains("/files/large/")).count());
        // The Save button reads "Edit" once the record is saved, which shows the upload finished
        // on the screen too.
        waitFor("the saved record", () -> text(upload, R.id.SaveBtn).equals("Edit"));
        tap(upload, R.id.cancel);
        // Passing the upload screen's result back makes the list reload and show the two new rows.
        back(list, upload.getIntent(), shadowOf(upload).getResultCode(), null);
        waitFor("the reloaded list", () -> grid(list).getAdapter().getCount() == 2);
    }

    @Test
    public void openEditAndDeleteAFile() {
        tag("1", "roof");
        storeFile("a.jpg", "", "1", "03/05/2024", "");
        storeFile("b.pdf", "", "", "03/05/2024", "");
        FileAndPhotoActivity list = openFiles();
        NewFIleAndPhotoActivity detail = openRow(list, "a.jpg");
        assertEquals("a.jpg", text(detail, R.id.editFilename));
        // The tag field fills with names only after the tag list loads, so it starts from the
        // stored id "1" and must become "roof".
        waitFor("the tag names", () -> text(detail, R.id.txtTags).equals("roof"));
        // A detail opened from the list starts read-only; the first Save tap switches it to edit
        // mode.
        assertFalse(detail.findViewById(R.id.editdesc).isEnabled());

        tap(detail, R.id.SaveBtn);
        type(detail, R.id.editFilename, "front.jpg");
        type(detail, R.id.editdesc, "Front view");
        tap(detail, R.id.SaveBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The rename to front.jpg is how the updated row is found; tags must stay "1" and the row
        // count stay 2, so the update changed the row in place.
        waitFor("update_file", () -> server.store().find("files", "file_name", "front.jpg") != null);
        JsonObject row = server.store().find("files", "file_name", "front.jpg");
        assertEquals("Front view", row.get("notes").getAsString());
        assertEquals("1", row.get("file_tags").getAsString());
        assertEquals(2, server.store().table("files").size());

        // Switching back to edit mode shows the close action that offers delete; the positive
        // button of the confirm dialog sends the delete.
        tap(detail, R.id.SaveBtn);
        tap(detail, R.id.close);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("delete_file", detail::isFinishing);
        // Only a.jpg is removed; b.pdf must remain, and the list reloads to just that name.
        assertEquals(1, server.store().table("files").size());
        assertNotNull(server.store().find("files", "file_name", "b.pdf"));
        back(list, detail.getIntent(), shadowOf(detail).getResultCode(), null);
        waitFor("the reloaded list", () -> names(list).equals(List.of("b.pdf")));
    }

    @Test
    public void savingAFileGoneFromTheServerShowsItsAnswer() {
        storeFile("a.jpg", "", "", "03/05/2024", "");
        NewFIleAndPhotoActivity detail = openRow(openFiles(), "a.jpg");
        tap(detail, R.id.SaveBtn);
        // The row is deleted on the server after the screen entered edit mode, so the save hits a
        // missing file.
        server.store().remove("files", "file_name", "a.jpg");
        tap(detail, R.id.SaveBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The server's "File not found." answer must appear in an alert, and the screen must stay
        // open instead of finishing.
        waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "File not found.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void fullScreenViewShowsAndDownloadsAnUploadedPhotoOffTheMainThread() throws Exception {
        FileAndPhotoActivity list = openFiles();
        uploadTwoPhotos(list);
        NewFIleAndPhotoActivity detail = openRow(list, names(list).get(0));
        tap(detail, R.id.profilePic);
        ZoomPhotoActivty zoom = next(detail, ZoomPhotoActivty.class);
        // The pager's image view is looked up inside the pager, so the wait covers the page that
        // shows first.
        waitForPicture("the full-screen picture", ((ViewPager) zoom.findViewById(R.id.pager)).findViewById(R.id.product_img));
        File dir = new File(Environment.getExternalStorageDirectory(), ConstantData.APPLICATION_MAIN_FOLDER_NAME + "/Images");
        ShadowToast.reset();
        zoom.findViewById(R.id.imgDownlod).performClick();
        // No toast right after the click means the download did not finish during the click
        // itself; the success toast comes later.
        assertNull("downloaded on the main thread", ShadowToast.getLatestToast());
        waitFor("the download", () -> "Successfully Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // One saved picture in the app's Images folder is expected after a single download.
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void fullScreenSwipeThenEditorReplacesTheImageInTheListItCameFrom() throws Exception {
        // The company settings row is changed before the screen opens, so the upload flow runs
        // with retain_original_image set to "0".
        server.store().find("settings", "company_id", "1").addProperty("retain_original_image", "0");
        FileAndPhotoActivity list = openFiles();
        tap(list, R.id.AddBtn);
        NewFIleAndPhotoActivity upload = next(list, NewFIleAndPhotoActivity.class);
        takeTwoPhotos(upload);
        // tile() binds the first photo outside layout so its picture can be clicked to open the
        // full-screen pager.
        tile(upload, 0).findViewById(R.id.profilePic).performClick();
        ZoomPhotoActivty zoom = next(upload, ZoomPhotoActivty.class);
        ViewPager pager = zoom.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Swiping to page 1 makes the second photo current, so the editor opens on that one.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Edit", text(zoom, R.id.SaveBtn));
        // Saving the path before editing lets the test prove the editor put a new file in its
        // place.
        String before = zoom.Detail.get(1).getPath();
        tap(zoom, R.id.SaveBtn);
        EditImageActivity editor = next(zoom, EditImageActivity.class);
        tap(editor, R.id.txtBrush);
        stroke(editor);
        tap(editor, R.id.SaveBtn);
        waitFor("the save", editor::isFinishing);
        // The editor returns result code 10 on a successful save; the pager's list keeps its two
        // items with item 1 swapped for the new file.
        assertEquals(10, shadowOf(editor).getResultCode());
        assertEquals(2, zoom.Detail.size());
        assertNotEquals(before, zoom.Detail.get(1).getPath());
        assertTrue(new File(zoom.Detail.get(1).getPath()).length() > 0);
        String edited = zoom.Detail.get(1).getPath();
        tap(zoom, R.id.cancel);
        back(upload, zoom.getIntent(), shadowOf(zoom).getResultCode(), null);
        // After the pager's result goes back, the upload screen's own list must hold the edited
        // path at the same position.
        assertEquals(edited, upload.imageSelectArrayList.get(1).getPath());
    }

    @Test
    public void editorFromTheListUploadsAndUpdatesTheRecordOnce() throws Exception {
        AtomicInteger updates = new AtomicInteger();
        // The handler counts update_file calls and still answers through the stub's normal update,
        // so the save behaves as usual.
        server.register("update_file", req -> {
            updates.incrementAndGet();
            return FileOps.update(req);
        });
        FileAndPhotoActivity list = openFiles();
        uploadTwoPhotos(list);
        String name = names(list).get(0);
        View tileA = gridRow(list, name);
        // The grid's thumbnail must load first, since the edit button works on the shown picture.
        waitForPicture("the grid's picture", tileA.findViewById(R.id.profilePic));
        tileA.findViewById(R.id.editBtn).performClick();
        EditImageActivity editor = next(list, EditImageActivity.class);
        waitForPicture("the photo in the editor", editor.<PhotoEditorView>findViewById(R.id.photoEditorView).getSource());

        tap(editor, R.id.txtBrush);
        // The brush sheet is the newest fragment; opacity 50, size 12 and the third colour are set
        // before drawing.
        Fragment sheet = fragment(editor);
        LinearLayout colours = sheet.getView().findViewById(R.id.layoutColors);
        ((SeekBar) sheet.getView().findViewById(R.id.sbOpacity)).setProgress(50);
        ((SeekBar) sheet.getView().findViewById(R.id.sbSize)).setProgress(12);
        colours.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        stroke(editor);

        tap(editor, R.id.txtText);
        // The text tool opens a dialog fragment whose done button adds "Crack here" to the canvas.
        DialogFragment text = (DialogFragment) fragment(editor);
        ((EditText) text.getView().findViewById(R.id.add_text_edit_text)).setText("Crack here");
        text.getView().findViewById(R.id.add_text_done_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        tap(editor, R.id.txtStiker);
        ViewGroup stickers = fragment(editor).getView().findViewById(R.id.layoutStickers);
        stickers.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup canvas = editor.findViewById(R.id.photoEditorView);
        assertEquals(4, canvas.getChildCount()); // image, brush layer, text, sticker
        // Undo removes the last added view (the sticker) and redo puts it back, taking the canvas
        // from 4 to 3 to 4 children.
        tap(editor, R.id.imgUndo);
        assertEquals(3, canvas.getChildCount());
        tap(editor, R.id.imgRedo);
        assertEquals(4, canvas.getChildCount());

        // For example at 12.300 s past a second mark it sleeps 710 ms, landing at 13.010, just
        // past the next second.
        Thread.sleep(1010 - System.currentTimeMillis() % 1000); // a new name: the uploaded photos' are stamped to the second
        tap(editor, R.id.SaveBtn);
        waitFor("the update", editor::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Exactly one update_file call, even after two seconds more of looper time, shows the save
        // sends a single update.
        assertEquals(1, updates.get());
        JsonObject row = server.store().find("files", "file_name", name);
        String key = s3Key(row.get("file_path").getAsString());
        // The record now points at a new img_ thumb key with a matching large key, and no extra
        // row was added.
        assertTrue(key, key.matches(BUCKET + "/1/files/thumb/img_.*"));
        assertTrue(server.store().objects.get(key).bytes.length > 0);
        assertTrue(server.store().objects.get(key.replace("/thumb/", "/large/")).bytes.length > 0);
        assertEquals(2, server.store().table("files").size());

        back(list, editor.getIntent(), shadowOf(editor).getResultCode(), null);
        // The reloaded list must contain the row's new file_path, so the grid uses the updated
        // record.
        waitFor("the reloaded list", () -> ConstantData.filesAndPhotosArrayList != null && ConstantData.filesAndPhotosArrayList.size() == 2);
        assertTrue(ConstantData.filesAndPhotosArrayList.stream().anyMatch(f -> f.getFile_path().equals(row.get("file_path").getAsString())));
    }

    // --- helpers ---

    /** Two camera photos uploaded from the grid's Add screen, as a person does; back on the reloaded grid. */
    static void uploadTwoPhotos(FileAndPhotoActivity list) throws Exception {
        // Runs the whole Add flow: two photos, save, wait for "Edit", cancel, result back to the
        // grid, then a grid of two.
        tap(list, R.id.AddBtn);
        NewFIleAndPhotoActivity upload = next(list, NewFIleAndPhotoActivity.class);
        takeTwoPhotos(upload);
        tap(upload, R.id.SaveBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("the saved record", () -> text(upload, R.id.SaveBtn).equals("Edit"));
        tap(upload, R.id.cancel);
        back(list, upload.getIntent(), shadowOf(upload).getResultCode(), null);
        waitFor("the reloaded list", () -> grid(list).getAdapter().getCount() == 2);
    }

    /** The child's result reaches its starter, which then comes back to the front. */
    static void back(Activity starter, Intent request, int resultCode, Intent data) {
        // receiveResult delivers the child's result to the starter's onActivityResult, the starter
        // is resumed as after the child closes, and idle runs what those calls posted.
        shadowOf(starter).receiveResult(request, resultCode, data);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(starter);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for Picasso to show a picture in the view; it hands results over in batches 200 ms apart on the clock. */
    static void waitForPicture(String what, ImageView view) {
        // Each poll moves the main looper clock 200 ms so the next batch of loaded pictures is
        // handed over, then checks for a drawable.
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return view.getDrawable() != null;
        });
    }

    /** Lets the answers of requests still on the way arrive (e.g. the next page after a search). */
    static void settle() {
        // Loops on real time for 500 ms, running main-looper work each pass so answers posted by
        // background requests during that time are handled.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(0);
        }
    }

    /**
     * Robolectric's legacy ImageDecoder shadow lacks the file-descriptor call of SDK 35 that
     * ImageView.setImageURI makes for file: URIs; this reads the descriptor as a stream instead.
     */
    @Implements(ImageDecoder.class)
    public static class FileDescriptorImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            // The descriptor is wrapped in a stream and passed to the stream-based creator with an
            // 8192-byte read buffer.
            return ShadowImageDecoder.nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
        }
    }

    /**
     * Logs in, taps the dashboard's Files tile, and returns the list once its grid has an adapter.
     */
    FileAndPhotoActivity openFiles() {
        MainActivity main = loginToDashboard();
        tap(main, R.id.layoutFile);
        FileAndPhotoActivity list = next(main, FileAndPhotoActivity.class);
        waitFor("the files", () -> grid(list).getAdapter() != null);
        return list;
    }

    static GridView grid(Activity a) {
        return a.findViewById(R.id.gridViewLst);
    }

    /**
     * Reads file names from the adapter's items in grid order, including rows not on screen.
     */
    static List<String> names(FileAndPhotoActivity list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid(list).getAdapter().getCount(); i++) {
            out.add(((com.dornevio.pro.Model.FilesAndPhotosData) grid(list).getAdapter().getItem(i)).getFile_name());
        }
        return out;
    }

    static View gridRow(FileAndPhotoActivity list, String name) {
        int i = names(list).indexOf(name);
        // Builds a fresh view for the row from the adapter, with no recycled view, so clicks reach
        // that row's listeners.
        return grid(list).getAdapter().getView(i, null, grid(list));
    }

    /**
     * Clicking a row opens the detail screen; idle lets it finish loading before the caller reads
     * its fields.
     */
    NewFIleAndPhotoActivity openRow(FileAndPhotoActivity list, String name) {
        gridRow(list, name).performClick();
        NewFIleAndPhotoActivity detail = next(list, NewFIleAndPhotoActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the row's checkbox, not the row, since clicking the box toggles the tag; no match
     * fails the test.
     */
    static View tagRow(ListView tagList, String name) {
        for (int i = 0; i < tagList.getAdapter().getCount(); i++) {
            View row = tagList.getAdapter().getView(i, null, tagList);
            CheckBox box = row.findViewById(R.id.txtname);
            if (box.getText().toString().equals(name)) return box;
        }
        throw new AssertionError("no tag " + name);
    }

    /**
     * Opens the date field's picker, sets the date, confirms with the positive button, and runs
     * the resulting update.
     */
    static void pickDate(Activity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The add-photo dialog's camera button, as a person picks it: opens the camera list. */
    static MultiPhotoSelectActivity_post openCamera(NewFIleAndPhotoActivity upload) {
        // The add button opens a chooser dialog; its camera button starts the camera list screen,
        // which next() returns.
        tap(upload, R.id.addImageBtn);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.buttonwithcamera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(upload, MultiPhotoSelectActivity_post.class);
    }

    /** Adds two camera photos through the add dialog and the camera list. */
    static void takeTwoPhotos(NewFIleAndPhotoActivity upload) throws Exception {
        // Two colours make two different photos; Save in the camera list returns them with its
        // result code and data to the upload screen.
        MultiPhotoSelectActivity_post camera = openCamera(upload);
        takePhoto(camera, 0xff3366cc);
        takePhoto(camera, 0xffcc6633);
        tap(camera, R.id.SaveBtn);
        back(upload, camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** Takes a photo a second after the last: the camera app writes a real JPEG to the file the screen asked for. */
    static void takePhoto(MultiPhotoSelectActivity_post camera, int rgb) throws Exception {
        // The wait places each photo in a new second, so two photos taken back to back get
        // different stamps.
        Thread.sleep(1010 - System.currentTimeMillis() % 1000); // photos and their names are stamped to the second
        tap(camera, R.id.takePhotoBtn);
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent names the output file; only its last path segment is used, placed in
        // the app's external Pictures folder.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        // A 64x48 image filled with one colour is written as a JPEG to that file, then RESULT_OK
        // goes back as the camera app would.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        Files.write(photo.toPath(), jpeg.toByteArray());
        back(camera, capture, Activity.RESULT_OK, new Intent());
    }

    static View tile(NewFIleAndPhotoActivity upload, int position) {
        RecyclerView rv = upload.findViewById(R.id.listview);
        // Creates and binds a holder for the position by hand, since the RecyclerView may not have
        // laid out its children.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static Fragment fragment(FragmentActivity a) {
        // Idle first so a just-opened sheet or dialog is added; the last fragment in the manager
        // is taken as the newest.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        return all.get(all.size() - 1);
    }

    /** Draws one finger stroke across the editor's drawing layer. */
    static void stroke(EditImageActivity editor) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup canvas = editor.findViewById(R.id.photoEditorView);
        // Child 1 is the drawing layer, above the image at child 0; the touch goes down at (5,5),
        // moves to (30,30) and lifts at (40,35) over 20 ms.
        View brush = canvas.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 30, 30, 0));
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 35, 0));
    }

    /**
     * Puts the file's bytes in the store and adds a matching row; content type is image/jpeg for
     * .jpg names, otherwise application/pdf.
     */
    JsonObject storeFile(String name, String projectId, String tagIds, String date, String moduleId) {
        String key = BUCKET + "/files/" + name;
        server.store().objects.put(key, new Store.Blob(jpegOrText(name), name.endsWith(".jpg") ? "image/jpeg" : "application/pdf"));
        JsonObject row = new JsonObject();
        row.addProperty("image_id", server.store().nextId("files"));
        row.addProperty("primary_id", "");
        row.addProperty("company_id", "1");
        row.addProperty("user_id", "1");
        row.addProperty("module_id", moduleId);
        row.addProperty("file_path", server.baseUrl() + key);
        row.addProperty("file_name", name);
        row.addProperty("title", "");
        row.addProperty("notes", "");
        row.addProperty("project_id", projectId);
        JsonObject p = server.store().find("projects", "id", projectId);
        // An unknown project id, including "", gives an empty project name.
        row.addProperty("project_name", p == null ? "" : p.get("project_name").getAsString());
        // The type is the text after the last dot, e.g. "roof plan.pdf" gives "pdf"; a name with
        // no dot yields the whole name.
        row.addProperty("type", name.substring(name.lastIndexOf('.') + 1));
        row.addProperty("file_tags", tagIds);
        row.addProperty("date_added", date);
        row.addProperty("time_added", "9:00 AM");
        server.store().table("files").add(row);
        return row;
    }

    static byte[] jpegOrText(String name) {
        try {
            // Non-jpg names get a short PDF-style text body; jpg names get a 32x24 JPEG, with any
            // write error turned into an unchecked exception.
            if (!name.endsWith(".jpg")) return "%PDF-1.4 test".getBytes();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the same value for id and project_id so lookups by either field find the project.
     */
    void project(String id, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("project_id", id);
        p.addProperty("project_name", name);
        p.addProperty("company_id", "1");
        server.store().table("projects").add(p);
    }

    void tag(String id, String name) {
        JsonObject t = new JsonObject();
        // The id comes from the store's counter; the assertion makes callers add tags in id order,
        // e.g. roof first for "1".
        t.addProperty("tag_id", server.store().nextId("tags"));
        t.addProperty("name", name);
        t.addProperty("company_id", "1");
        assertEquals(id, t.get("tag_id").getAsString());
        server.store().table("tags").add(t);
    }

    static ProjectData projectData(String id, String name) {
        ProjectData p = new ProjectData();
        p.setId(id);
        p.setProject_name(name);
        return p;
    }
}
