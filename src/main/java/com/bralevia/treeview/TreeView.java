/*
 * Lays out one TreeNode per root path in a vertical list and keeps the state shared across the
 * tree: the selected path and highlighted node, the listener, the lazy-listing flag given to the
 * roots, and the roots' white list. setRootPath stores the roots, selects the first one and
 * rebuilds; goToPath opens the root that holds a target path and hands the rest to the node-level
 * expansion. Nodes report selection and folder changes back here, and they are forwarded to the
 * TreeListener.
 */
package com.bralevia.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralevia.folderselectionlibrary.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Shows a folder tree built from one or more root paths.
 */
public class TreeView extends LinearLayout {

    private Context mContext;

    /**
     * Parallel arrays: caption i labels root path i, and updateView reads a caption for every
     * path, so the captions array must be at least as long.
     */
    private String[] mRootPaths;
    private String[] mRootCaptions;

    private TreeNode[] mRootNodes;
    /**
     * Starts empty; setting it to null also clears the highlighted node.
     */
    private String mSelectedPath = "";
    private TreeNode mSelectedNode = null;

    /**
     * Passed to setPadding, so it is a width in pixels.
     */
    public final static int INDENTATION_WIDTH = 30;

    private TreeListener mListener;

    private boolean mShouldListOnlyOnOpen = true;
    private ArrayList<String> mRootNodeWhiteList = null;

    public TreeView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
    }

    public void setRootPath(String[] rootCaptions, String[] rootPaths, Runnable whenDone) {
        setRootPath(rootCaptions ,rootPaths, null, whenDone);
    }

    public void setRootPath(String[] rootCaptions, String[] rootPaths, ArrayList<String> whiteList, Runnable whenDone) {
        mRootNodeWhiteList = whiteList;
        mRootPaths = rootPaths;
        mRootCaptions = rootCaptions;
        // Selects the first root, so rootPaths needs at least one entry.
        mSelectedPath = rootPaths[0];
        updateView(whenDone);
    }

    public TreeNode[] getRootNodes() {
        return mRootNodes;
    }

    public void setTreeListener(TreeListener treeListener) {
        mListener = treeListener;
    }

    public void setSelectedPath(String path) {
        mSelectedPath = path;
        // Other values only store the path; the highlight moves through markSelectedNode.
        if (path == null) {
            clearSelection();
        }
    }

    public String getSelectedPath() {
        return mSelectedPath;
    }

    public TreeListener getTreeListener() {
        return mListener;
    }

    public boolean getShouldListOnlyOnOpen() {
        return mShouldListOnlyOnOpen;
    }

    public void setShouldListOnlyOnOpen(boolean bool) {
        mShouldListOnlyOnOpen = bool;
    }

    /**
     * Discards the old root nodes and builds new ones; whenDone runs once the roots are added,
     * while their subfolder listings may still be pending.
     */
    public void updateView(Runnable whenDone) {
        removeAllViews();
        mRootNodes = new TreeNode[mRootPaths.length];
        for (int i = 0; i < mRootPaths.length; i++) {

            mRootNodes[i] = new TreeNode(mContext);
            mRootNodes[i].setShouldListOnlyOnOpen(getShouldListOnlyOnOpen());
            mRootNodes[i].setTreeView(this);
            mRootNodes[i].setName(mRootCaptions[i]);
            // The white list is set before setPath because setPath starts the first subfolder
            // check with it.
            mRootNodes[i].setWhiteList(mRootNodeWhiteList);
            mRootNodes[i].setPath(mRootPaths[i]);
            mRootNodes[i].setParentNode(null);
            addView(mRootNodes[i]);
        }
        if (whenDone != null) {
            whenDone.run();
        }
    }

    private void recursiveExpand(TreeNode startNode, String path) {
        String newPath;
        for (int i = 0; i < startNode.getChildNodeCount(); i++) {
            if (startNode.getChildNodeAt(i).getName().equals(path.split("/")[0])) {
                startNode.getChildNodeAt(i).setExpanded(true);
                newPath = path.replaceFirst(Pattern.quote(startNode.getChildNodeAt(i).getName() + "/"), "");
                if (newPath.equals("")) {
                    startNode.getChildNodeAt(i).openNode(null);
                } else {
                    recursiveExpand(startNode.getChildNodeAt(i), newPath);
                }
                return;
            }
        }
    }

    private TreeNode findNodeByPathRecursive(TreeNode startNode, String pathToFind) {
        TreeNode foundNode = null;
        for (int i = 0; i < startNode.getChildNodeCount(); i++) {
            String currentPath = startNode.getChildNodeAt(i).getPath();
            if (currentPath.equals(pathToFind)) {
                foundNode = startNode.getChildNodeAt(i);
                return foundNode;
            } else {
                foundNode = findNodeByPathRecursive(startNode.getChildNodeAt(i), pathToFind);
                if (foundNode != null) {
                    return foundNode;
                }
            }
        }
        return null;
    }

    public void goToPath(String targetPath) {
        if (mRootNodes == null) {
            return;
        }
        // A trailing slash is added so the remainder below a root ends in "/", which lets
        // TreeNode.recursiveExpand end on an empty path.
        if (!targetPath.endsWith("/"))
            targetPath = targetPath + "/";
        for (int i = 0; i < mRootNodes.length; i++) {

            if (targetPath.equals(mRootNodes[i].getPath())){
                mRootNodes[i].openNode(null);
                mRootNodes[i].setExpanded(true);
            } else if (targetPath.startsWith(mRootNodes[i].getPath())) {
                final TreeNode node = mRootNodes[i];
                final String newPath = targetPath.replaceFirst(Pattern.quote(mRootNodes[i].getPath() + "/"), "");
                // The walk starts from whenDone, so it runs after the root is expanded and its
                // children are listed, or at once if it was already expanded.
                mRootNodes[i].openNode(new Runnable() {
                    @Override
                    public void run() {
                        node.recursiveExpand(newPath);
                    }
                });
                mRootNodes[i].setExpanded(true, null);
            }
        }
    }

    public TreeNode getSelectedNode() {
        return mSelectedNode;
    }

    /**
     * Highlights the node, then passes its path and the given white list to the listener.
     */
    public void onSelectedNodeChanged(TreeNode node, ArrayList<String> whiteList) {
        markSelectedNode(node);

        if (getTreeListener() != null) {
            getTreeListener().onSelectedNodeChanged(node.getPath(), whiteList);
        }
    }

    public void markSelectedNode(TreeNode node) {
        // The previous highlight is cleared before it moves, so this method leaves one highlighted
        // row at most.
        if (mSelectedNode != null) {
            mSelectedNode.getNameView().setBackgroundDrawable(null);
        }
        mSelectedNode = node;
        if (mSelectedNode != null) {
            mSelectedNode.getNameView().setBackgroundResource(R.drawable.tree_selected_node_bg);
        }
    }

    public void clearSelection() {
        if (mSelectedNode != null) {
            mSelectedNode.getNameView().setBackgroundDrawable(null);
        }
        mSelectedNode = null;
    }

    /**
     * Forwards file events reported by nodes to the listener, if one is set.
     */
    public void onCurrentFolderUpdated() {
        if (getTreeListener() != null) {
            getTreeListener().onCurrentFolderUpdated();
        }
    }

}
