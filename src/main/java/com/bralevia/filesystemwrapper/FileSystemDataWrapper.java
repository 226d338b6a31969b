package com.bralevia.filesystemwrapper;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Wraps up the listing of file system items. This class exists to abstract away the
 * source of the data items, such that the views can be built on it.
 *
 */


public class FileSystemDataWrapper {

	public static final int LIST_FILES = 1 << 0;
	public static final int LIST_FOLDERS = 1 << 1;

	public interface FileSystemDataWrapperListener {
		public void onDataReady(String path, ArrayList<FileSystemItem> mItems);
	}

	public static void getItemsForPath(Context context, String path, int options, ArrayList<String> whiteList, FileSystemDataWrapperListener listener) {
		getLocalItemsForPath(context, path, options, whiteList, listener);
	}
	
	public static void getLocalItemsForPath(Context context, String path, int options, ArrayList<String> whiteList, FileSystemDataWrapperListener listener) {
		final File mRootDirectory = new File(path);
		final File[] mRoot = mRootDirectory.listFiles();

		final ArrayList<FileSystemItem> mItems = new ArrayList<FileSystemItem>();
		if (mRoot != null) {
			for (int i = 0; i < mRoot.length; i++) {
				// Apply options:
				if (mRoot[i].isDirectory() && (options & LIST_FOLDERS) == 0)
					continue;
				if (mRoot[i].isFile() && (options & LIST_FILES) == 0)
					continue;
				// Apply white list:
				if (whiteList != null) {
					if (!whiteList.contains(mRoot[i].getName().toLowerCase())) {
						continue;
					}
				}
				FileSystemItem newItem = new FileSystemItem(mRoot[i]);
				mItems.add(newItem);
			}
		}
		// A comparator to sort it alphabetically:
		Collections.sort(mItems, new SortFileName());
		listener.onDataReady(path, mItems);
	}

	public static class SortFileName implements Comparator<FileSystemItem> {
		@Override
		public int compare(FileSystemItem f1, FileSystemItem f2) {
			return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
		}
	}

}
