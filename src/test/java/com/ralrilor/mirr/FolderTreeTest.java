/*
 * Tests the folder tree that FolderSelectionActivity shows, and the FileSystemDataWrapper listing
 * beneath it, on Robolectric's external storage. Each test makes its folders on disk first, then
 * opens the activity through SettingsTest.openFolderSelection. That call idles the main looper, so
 * the tree has already gone to the requested folder. Host.findNode walks nodes by name from the
 * single root, and Host.tap clicks and then idles so the tree's reaction is done before the
 * asserts.
 */
package com.ralrilor.mirr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.bralevia.filesystemwrapper.FileSystemDataWrapper;
import com.bralevia.filesystemwrapper.FileSystemItem;
import com.bralevia.treeview.TreeListener;
import com.bralevia.treeview.TreeNode;
import com.bralevia.treeview.TreeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** The rules that the folder tree rests on: listing, going to a folder, tapping, following the disk. */
@RunWith(RobolectricTestRunner.class)
public class FolderTreeTest {
	private final File storage = Environment.getExternalStorageDirectory();

	private static TreeView openTreeAt(String folder) {
		return SettingsTest.openFolderSelection(new Intent().putExtra("folder", folder)).findViewById(R.id.treeView1);
	}

	/**
	 * Fills a list that is returned right after the call, so the list only has content if
	 * onDataReady runs before getItemsForPath returns, as the assertions here expect.
	 */
	private static List<String> names(String path, int options, ArrayList<String> whiteList) {
		final List<String> names = new ArrayList<>();
		FileSystemDataWrapper.getItemsForPath(null, path, options, whiteList, new FileSystemDataWrapper.FileSystemDataWrapperListener() {
			@Override
			public void onDataReady(String path, ArrayList<FileSystemItem> items) {
				for (FileSystemItem item : items) {
					names.add(item.getName());
				}
			}
		});
		return names;
	}

	@Test
	public void listingKeepsTheAskedKindsAndWhiteListSortedByName() throws Exception {
		File folder = new File(storage, "list");
		for (String name : new String[] { "b", "A", "Zed" }) {
			new File(folder, name).mkdirs();
		}
		new File(folder, "c.txt").createNewFile();
		String path = folder.getPath();

		// Names sort without regard to case: A, then b, then Zed. The white list matches the same
		// way, so with both kinds asked, "a" keeps folder A and "c.txt" keeps the file, while b
		// and Zed drop out. A missing folder gives an empty list.
		assertEquals(Arrays.asList("A", "b", "Zed"), names(path, FileSystemDataWrapper.LIST_FOLDERS, null));
		assertEquals(Arrays.asList("c.txt"), names(path, FileSystemDataWrapper.LIST_FILES, null));
		assertEquals(Arrays.asList("A", "c.txt"), names(path, FileSystemDataWrapper.LIST_FILES | FileSystemDataWrapper.LIST_FOLDERS,
				new ArrayList<>(Arrays.asList("a", "c.txt"))));
		assertEquals(0, names(path + "/missing", FileSystemDataWrapper.LIST_FOLDERS, null).size());
	}

	@Test
	public void goToPathOpensDownToADeepFolderOrTheDeepestThatExists() {
		new File(storage, "a/b/c").mkdirs();

		TreeView tree = openTreeAt(storage + "/a/b/c");
		assertTrue(Host.findNode(tree, "a").isExpanded());
		assertTrue(Host.findNode(tree, "a", "b").isExpanded());
		assertEquals(storage + "/a/b/c", tree.getSelectedNode().getPath());

		// Only the last name is missing here, so the selection stops one level up, at a/b.
		tree = openTreeAt(storage + "/a/b/missing");
		assertEquals(storage + "/a/b", tree.getSelectedNode().getPath());
	}

	@Test
	public void tapSelectsAndTapAgainFolds() {
		new File(storage, "a/b").mkdirs();
		TreeView tree = openTreeAt(storage.getPath());
		TreeNode a = Host.findNode(tree, "a");

		Host.tap(a.getNameView());
		assertTrue(a.isExpanded());
		assertEquals(a, tree.getSelectedNode());
		assertEquals(1, a.getChildNodeCount());

		// A second tap on an expanded node folds it but leaves it selected.
		Host.tap(a.getNameView());
		assertFalse(a.isExpanded());
		assertEquals(a, tree.getSelectedNode());
	}

	@Test
	public void openingAFolderListsItOnceAndCallsBackWhenNothingIsListed() {
		new File(storage, "a/b").mkdirs();
		TreeNode a = Host.findNode(openTreeAt(storage.getPath()), "a");
		a.getNameView().performClick();
		// The click lists asynchronously. The loop runs one queued task at a time, at most 100,
		// only until a has a child. The idle below can then show whether anything lists a again
		// and replaces b.
		for (int i = 0; i < 100 && a.getChildNodeCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		TreeNode b = a.getChildNodeAt(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(b, a.getChildNodeAt(0));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TreeView tree = new TreeView(activity);
		// A bare tree, not limited to listing on open, with no callback for setRootPath. openNode
		// and setExpanded must each still run whenDone, which gives a count of exactly 2.
		tree.setShouldListOnlyOnOpen(false);
		tree.setRootPath(new String[] { "root" }, new String[] { storage.getPath() }, null);
		activity.setContentView(tree);
		final AtomicInteger done = new AtomicInteger();
		Runnable whenDone = new Runnable() {
			@Override
			public void run() {
				done.incrementAndGet();
			}
		};
		tree.getRootNodes()[0].openNode(whenDone);
		tree.getRootNodes()[0].setExpanded(true, whenDone);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, done.get());
	}

	@Test
	public void shownFolderFollowsTheDiskAndKeepsTheSelection() throws Exception {
		new File(storage, "a/b").mkdirs();
		final TreeView tree = openTreeAt(storage + "/a/b");
		final AtomicInteger updates = new AtomicInteger();
		tree.setTreeListener(new TreeListener() {
			@Override
			public void onSelectedNodeChanged(String path, ArrayList<String> whiteList) {
			}

			@Override
			public void onCurrentFolderUpdated() {
				updates.incrementAndGet();
			}
		});

		// Made directly in the storage root, outside the selected branch. The wait ends when the
		// tree shows the new folder and the selected node is still attached to the window.
		File created = new File(storage, "new");
		created.mkdir();
		assertTrue(Host.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.findNode(tree, "new") != null && tree.getSelectedNode().isAttachedToWindow();
			}
		}));
		assertEquals(storage + "/a/b", tree.getSelectedNode().getPath());
		assertTrue(updates.get() > 0);

		created.delete();
		assertTrue(Host.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Host.findNode(tree, "new") == null;
			}
		}));
	}
}
