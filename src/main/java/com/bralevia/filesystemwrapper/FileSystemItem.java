/*
 * Holds the name, path and folder flag of one file system entry, read from a File by the File or
 * path constructors, plus a child list that starts empty; each value can also be set directly.
 */
package com.bralevia.filesystemwrapper;

import java.io.File;
import java.util.ArrayList;

public class FileSystemItem {

	private String mName = "";
	private String mPath = "";
	private boolean mIsFolder = false;
	private ArrayList<FileSystemItem> mChildItems = new ArrayList<FileSystemItem>();

	public FileSystemItem() {

	}

	public FileSystemItem(File file) {
		setPath(file.getPath());
		setName(file.getName());
		setIsFolder(file.isDirectory());
	}

	public FileSystemItem(String path) {
		this(new File(path));
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	/**
	 * Takes the text after the last dot, so "a.tar.gz" gives "gz", while "README" and "notes."
	 * both give "".
	 */
	public String getExtension() {
		return mName.lastIndexOf(".") < 0 ? "" : mName.substring(mName.lastIndexOf(".") + 1, mName.length());
	}

	public boolean isFolder() {
		return mIsFolder;
	}

	public void setIsFolder(boolean isFolder) {
		mIsFolder = isFolder;
	}

	public ArrayList<FileSystemItem> getChildItems() {
		return mChildItems;
	}

	public void setChildItems(ArrayList<FileSystemItem> childItems) {
		mChildItems = childItems;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		mPath = path;
	}

}
