/*
 * Tests the Settings screen and the folder picker it opens. click finds a preference row by its
 * title text and clicks it, and choose clicks a row in the latest list dialog. Both idle the main
 * looper, so dialogs and started activities are in place before the asserts. openFolderSelection
 * is shared with FolderTreeTest and returns the picker only after its tree has gone to the
 * requested folder. The result is passed between the two activities by hand.
 */
package com.ralrilor.mirr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bralevia.folderselectionlibrary.FolderSelectionActivity;
import com.bralevia.treeview.TreeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final File storage = Environment.getExternalStorageDirectory();

	/**
	 * Compares the string of each Preference title with the resource text. A missing entry fails
	 * the test instead of silently clicking nothing.
	 */
	private static void click(Settings settings, int titleId) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (settings.getString(titleId).equals(String.valueOf(((Preference) adapter.getItem(i)).getTitle()))) {
				list.performItemClick(null, i, 0);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no entry " + settings.getString(titleId));
	}

	private static void choose(int position) {
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Settings open() {
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	static FolderSelectionActivity openFolderSelection(Intent intent) {
		FolderSelectionActivity activity = Robolectric.buildActivity(FolderSelectionActivity.class, intent).setup().get();
		// Lets the root callback and its goToPath run before the caller looks at the tree.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void cameraAndRotationSummariesFollowTheChoice() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Two cameras are set up: back at index 0 and front at index 1. Before any choice the
		// summary is Camera 2, the one at index 1. Choosing row 0 stores "0" and shows Camera 1,
		// so the summary is the stored index plus one.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		Settings settings = open();
		Preference camera = settings.findPreference("camera_in_use");
		assertEquals("Camera 2", camera.getSummary());

		click(settings, R.string.camera_in_use);
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		choose(0);
		assertEquals("Camera 1", camera.getSummary());
		assertEquals("0", settings.pref.getString("camera_in_use", null));

		click(settings, R.string.rotation);
		// The third row of the rotation list is expected to read 180 degrees.
		choose(2);
		assertEquals("180 degrees", settings.findPreference("rotation").getSummary());
	}

	@Test
	public void photosFolderChosenInTheTreeIsKept() {
		new File(storage, "Pictures/Other").mkdirs();
		Settings settings = open();
		click(settings, R.string.photos_folder);
		Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(FolderSelectionActivity.class.getName(), intent.getComponent().getClassName());
		// The default photos folder, storage/Mirror, is not made here, so the tree opens at the
		// deepest part that exists: the storage root, whose children include Pictures.
		assertEquals(storage + "/Mirror", intent.getStringExtra("folder"));

		FolderSelectionActivity folders = openFolderSelection(intent);
		TreeView tree = folders.findViewById(R.id.treeView1);
		// The first tap expands Pictures so that Other can be found under it, and the second tap
		// selects Other.
		Host.tap(Host.findNode(tree, "Pictures").getNameView());
		Host.tap(Host.findNode(tree, "Pictures", "Other").getNameView());
		Host.tap(folders.findViewById(R.id.ok_button));

		assertTrue(folders.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
		// Robolectric does not pass the result back between the two activities, so the picker's
		// result intent is handed to Settings here. Settings is then expected to store the path
		// and show it as the folder summary.
		shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
		assertEquals(storage + "/Pictures/Other", settings.pref.getString("photos_folder", null));
		assertEquals(storage + "/Pictures/Other", settings.folderPref.getSummary());
	}

	@Test
	public void newFolderIsCreatedInTheSelectedOneAndAnEmptyNameFails() throws Exception {
		new File(storage, "Pictures").mkdirs();
		// Opening at Pictures makes it the selected folder, so the new folder is made inside it.
		FolderSelectionActivity folders = openFolderSelection(new Intent().putExtra("folder", storage + "/Pictures"));
		final TreeView tree = folders.findViewById(R.id.treeView1);

		Host.tap(folders.findViewById(R.id.new_folder));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Selfies");
		Host.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

		assertTrue(new File(storage, "Pictures/Selfies").isDirectory());
		// Nothing tells the tree about the new folder; it has to notice the folder on disk, hence
		// the wait.
		assertTrue(Host.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.findNode(tree, "Pictures", "Selfies") != null;
			}
		}));

		Host.tap(folders.findViewById(R.id.new_folder));
		// Confirming without typing leaves a blank name, which fails to create and shows the
		// failure toast.
		Host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(folders.getString(R.string.failed_to_create_folder), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsAppNameAndVersion() {
		Settings settings = open();

		click(settings, R.string.about);

		assertEquals("Mirror version 1.0 - by Example Developer.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void extrasAndHelpEntriesOpenTheirPages() {
		Settings settings = open();

		click(settings, R.string.more_free_apps);
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper",
				shadowOf(settings).getNextStartedActivity().getDataString());
		click(settings, R.string.contact_dev);
		Intent mail = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Mirror 1.0 (" + Build.MODEL + "/Android " + Build.VERSION.RELEASE + ")",
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
		click(settings, R.string.privacy_policy);
		assertEquals("http://www.privacy.example/privacypolicy/privacy.html?Mirror",
				shadowOf(settings).getNextStartedActivity().getDataString());

		// with no mail app the screen stays
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(settings, R.string.contact_dev);
		assertFalse(settings.isFinishing());
	}
}
