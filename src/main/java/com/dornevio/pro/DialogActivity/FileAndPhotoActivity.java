/*
 * Lets the user add attachments through either the photo picker screen or a file browser, working
 * on the list in ConstantData.selectImageArrayList. Both paths end in OkButtanPress, which writes
 * imageSelectArrayList back to that shared field and closes with result code 10. The photo path
 * sends only image entries to MultiPhotoSelectActivity_post through
 * ConstantData.imageSelectsArrayList. It holds the non-image entries in fileType and merges them
 * back when that screen returns.
 */
package com.dornevio.pro.DialogActivity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.dornevio.pro.Base.BaseActivity;
import com.dornevio.pro.Model.ImageSelect;
import com.dornevio.pro.Utility.ConstantData;
import com.safetymeetingpro.R;

import java.io.File;
import java.util.ArrayList;

public class FileAndPhotoActivity extends BaseActivity implements View.OnClickListener {
	private Button buttonwithcamera, buttonfromgllery, buttoncancel;
	private TextView titleText;
	ArrayList<ImageSelect> imageSelectArrayList = new ArrayList<ImageSelect>();
	ArrayList<ImageSelect> fileType = new ArrayList<ImageSelect>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_picture_dialog);
		findViews();
		if (ConstantData.selectImageArrayList != null) {
			// Assigns the shared list itself, not a copy, so entries added below show up in
			// ConstantData.selectImageArrayList at once.
			imageSelectArrayList = ConstantData.selectImageArrayList;
		}
	}

	private void findViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		buttonwithcamera = (Button) findViewById(R.id.buttonwithcamera);
		buttonfromgllery = (Button) findViewById(R.id.buttonfromgllery);
		buttoncancel = (Button) findViewById(R.id.buttoncancel);

		buttonwithcamera.setOnClickListener(FileAndPhotoActivity.this);
		buttonfromgllery.setOnClickListener(FileAndPhotoActivity.this);
		buttoncancel.setOnClickListener(FileAndPhotoActivity.this);

	}

	@Override
	public void onClick(View v) {
		if (v == buttonwithcamera) {
			// Entries are split by file extension: images go to the photo screen, and everything
			// else waits in fileType.
			fileType = new ArrayList<ImageSelect>();
			ArrayList<ImageSelect> imageType = new ArrayList<ImageSelect>();
			for (int i = 0; i < imageSelectArrayList.size(); i++) {
				ImageSelect is = imageSelectArrayList.get(i);
				String fileUrl = is.getPath();
				boolean isImage = ConstantData.isImage(ConstantData.getExtension(fileUrl));
				if (isImage) {
					imageType.add(is);
				} else {
					fileType.add(is);
				}
			}
			ConstantData.imageSelectsArrayList = imageType;
			Intent intent = new Intent(FileAndPhotoActivity.this, MultiPhotoSelectActivity_post.class);
			startActivityForResult(intent, 700);
		} else if (v == buttonfromgllery) {
			openFilePicker();
		} else if (v == buttoncancel) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request and result code 700 count. Returned images are appended after the held-back
		// files, so non-image entries come first. The hand-off field is then cleared so a later
		// return cannot reuse it.
		if (requestCode == 700 && resultCode == 700) {
			if (ConstantData.imageSelectsArrayList != null) {
				imageSelectArrayList = new ArrayList<ImageSelect>();
				imageSelectArrayList = fileType;
				imageSelectArrayList.addAll(ConstantData.imageSelectsArrayList);
				ConstantData.imageSelectsArrayList = null;
				OkButtanPress();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void openFilePicker() {
		final DialogProperties properties = new DialogProperties();
		final FilePickerDialog dialog = new FilePickerDialog(this, properties);
		dialog.setTitle("Select a File");
		dialog.setPositiveBtnName("Select");
		dialog.setNegativeBtnName("Cancel");
		properties.selection_mode = 1;
		properties.selection_type = 0;
		properties.root = new File("/mnt");
		properties.error_dir = new File("/mnt");
		properties.offset = new File("/mnt");
		properties.extensions = null;

		dialog.setDialogSelectionListener(new DialogSelectionListener() {
			@Override
			public void onSelectedFilePaths(String[] files) {

				for (String file : files) {
					new File(file);
					String extension = ConstantData.getExtension(file);
					boolean isImage = ConstantData.isImage(extension);
					// From here on the flag is true for non-image files
					isImage = !isImage;
					String imgSavePath = file;
					// This branch runs for image files: they are resized, and the resized file's
					// path is stored instead of the picked one.
					if (!isImage) {
						BitmapFactory.decodeFile(file, new BitmapFactory.Options());
						File fFile = ConstantData.resizeBitmap(file, FileAndPhotoActivity.this);
						imgSavePath = fFile.getAbsolutePath();
					}
					ImageSelect myCustomObject = new ImageSelect();
					myCustomObject.setDeleted(false);
					myCustomObject.setUrl("");
					myCustomObject.setFiles(isImage);
					myCustomObject.setNew(true);
					// Positions count on from the current list size plus one; with 3 entries the
					// first new file gets 4 and the next gets 5, since the list grows on each add.
					myCustomObject.setPosition(imageSelectArrayList.size() + 1);
					myCustomObject.setGallary(true);
					myCustomObject.setPath(imgSavePath);
					// The name is the text after the last "/", e.g. "/mnt/docs/report.pdf" gives
					// "report.pdf", which getFileName then adjusts by the file flag.
					String imageName = imgSavePath.substring(imgSavePath.lastIndexOf("/") + 1);
					imageName = ConstantData.getFileName(isImage, imageName);
					myCustomObject.setImageName(imageName);
					imageSelectArrayList.add(myCustomObject);

				}
				// Closes right after the selection, with no further confirmation.
				OkButtanPress();
			}
		});
		dialog.show();
	}

	public void OkButtanPress() {
		ConstantData.selectImageArrayList = imageSelectArrayList;
		setResult(10);
		finish();
	}
}
