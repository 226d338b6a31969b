/*
 * Callbacks for a selected node change, given its path and whiteList, and for current folder
 * updates.
 */
package com.bralevia.treeview;

import java.util.ArrayList;

public interface TreeListener {
    public void onSelectedNodeChanged(String path, ArrayList<String> whiteList);
    public void onCurrentFolderUpdated();
}
