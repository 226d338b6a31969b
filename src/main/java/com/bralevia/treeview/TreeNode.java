/*
 * Draws one folder row (an arrow image and a name label) above an indented, initially hidden
 * layout whose children are further TreeNodes. The first setPath builds these views, checks for
 * subfolders and registers the node with AdvancedFileObserver; later setPath calls and file events
 * re-list the subfolders through FileSystemDataWrapper and rebuild the child nodes. Taps on the
 * arrow or name drive expansion and selection, while the owning TreeView holds the selected path
 * and node and forwards changes to its listener. Children lying on the selected path are expanded
 * level by level, each step started from a whenDone callback once the level above is listed.
 */
package com.bralevia.treeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevia.filesystemwrapper.AdvancedFileObserver;
import com.bralevia.filesystemwrapper.FileObserverListener;
import com.bralevia.filesystemwrapper.FileSystemDataWrapper;
import com.bralevia.filesystemwrapper.FileSystemItem;
import com.bralevia.folderselectionlibrary.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Represents one node in the tree and gathers the functionality.
 *
 */
public class TreeNode extends LinearLayout implements FileObserverListener{

    private final static boolean EXPAND_ON_OPEN = true;
    private final static String TAG = "FileManager:TreeNode";
    private LinearLayout mChildrenLayout;

    private String mName = "";
    private String mPath = "";
    private Context mContext;
    private boolean mExpanded = false;
    private ImageView mArrowView;
    private TextView mNameView;
    private TreeView mTreeView = null;
    private TreeNode mParentNode = null;
    /**
     * Reference to this node for use inside anonymous listeners and runnables, where this means
     * the inner object.
     */
    private TreeNode self = null;
    /**
     * Lower-case folder names allowed as children; null keeps every name. Only setWhiteList fills
     * it, and addChildNode does not pass it on to children.
     */
    private ArrayList<String> mNodeWhiteList = null;
    /**
     * When true, subfolders are listed each time the node is expanded, and a listing that arrives
     * while the node is collapsed does not rebuild the children.
     */
    private boolean mShouldListOnlyOnOpen = false;

    public TreeNode(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        self = this;
    }

    public TreeNode(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        self = this;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPath(String path) {
        mPath = path;
        updateView();
    }

    public void setWhiteList(ArrayList<String> whiteList) {
        mNodeWhiteList = whiteList;
    }

    public TextView getNameView() {
        return mNameView;
    }

    public void setExpanded(boolean expanded) {
        setExpanded(expanded, null);
    }

    /**
     * If the state is unchanged, whenDone is still posted so callers always get their callback
     * later. Otherwise visibility and arrow follow the new state; on expanding a lazily listing
     * node, whenDone runs only after listFolder has added the children.
     */
    public void setExpanded(boolean expanded, final Runnable whenDone) {
        if (mExpanded == expanded) {
            if (whenDone != null)
                post(whenDone);
            return;
        }
        mExpanded = expanded;
        // The children layout exists only after setPath has built the views, so before that just
        // the flag changes.
        if (mChildrenLayout != null) {
            mChildrenLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            if (mArrowView != null)
                mArrowView.setImageResource(expanded ? R.drawable.arrow_open : R.drawable.arrow_closed);
        }
        if (expanded && getShouldListOnlyOnOpen()) {
            listFolder(whenDone);
        } else if (whenDone != null) {
            post(whenDone);
        }
    }

    public boolean getShouldListOnlyOnOpen() {
        return mShouldListOnlyOnOpen;
    }

    public void setShouldListOnlyOnOpen(boolean bool) {
        mShouldListOnlyOnOpen = bool;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public String getPath() {
        return mPath;
    }

    public void setTreeView( TreeView treeView) {
        mTreeView = treeView;
    }

    public TreeView getTreeView() {
        return mTreeView;
    }

    public void setParentNode(TreeNode parentNode) {
        mParentNode = parentNode;
    }

    /**
     * Every node may or may not have a parent. The root nodes do not have a parent node
     * @return the parent node of this node. If the node is root level, i.e. a root, then
     * the return value is null
     */
    public TreeNode getParentNode() {
        return mParentNode;
    }

    /**
     * Valid only after setPath has built the children layout.
     */
    public int getChildNodeCount() {
        return mChildrenLayout.getChildCount();
    }

    /**
     * The cast holds because only addChildNode adds views to the children layout.
     */
    public TreeNode getChildNodeAt(int position) {
        return (TreeNode) mChildrenLayout.getChildAt(position);
    }

    /**
     * Opens the node and populates the content. It is invoked either when the user taps on the
     * name or a sub-directory is marked as current folder while navigating with the app
     * @param whenDone is called when the task is completed
     */
    public void openNode(Runnable whenDone) {
        // Read before setExpanded changes it: a collapsed node hands whenDone to setExpanded, an
        // expanded one runs it directly at the end.
        boolean isAlreadyExpanded = isExpanded();
        if (!isAlreadyExpanded) {
            setExpanded(true, whenDone);
        }
        // The selected path is stored before the listener is told, so a listener asking the tree
        // view already sees the new path.
        getTreeView().setSelectedPath(getPath());
        if (getTreeView() != null) {
            if (getTreeView().getTreeListener() != null) {
                getTreeView().onSelectedNodeChanged(self, mNodeWhiteList);
            }
        }
        if (isAlreadyExpanded)
	        if (whenDone != null) {
	            whenDone.run();
	        }
    }

    /**
     * Lists all directories directly below the node
     * @param whenDone is called when the task is completed
     */
    private void listFolder(final Runnable whenDone) {
        // Lists subfolders only, filtered by this node's white list; the result comes back through
        // onDataReady.
        FileSystemDataWrapper.getItemsForPath(this.getContext(), mPath, FileSystemDataWrapper.LIST_FOLDERS, mNodeWhiteList, new FileSystemDataWrapper.FileSystemDataWrapperListener() {
            @Override
            public void onDataReady(String path, final ArrayList<FileSystemItem> items) {
                // Drops the result if the node's path has changed since the listing was requested.
                if (path.equals(getPath())) {
                    // Rebuilding runs from the layout's message queue, so views change on the UI
                    // thread.
                    mChildrenLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // When listing lazily and now collapsed, the children are left as they
                            // are, but the arrow visibility and whenDone below still run.
                            if (!getShouldListOnlyOnOpen() || isExpanded()) {
                                // Each listing replaces all children with newly created nodes.
                                mChildrenLayout.removeAllViews();
                                for (int i = 0; i < items.size(); i++) {
                                    // Apply white list:
                                    if (mNodeWhiteList == null || (mNodeWhiteList!= null && mNodeWhiteList.contains(items.get(i).getName().toLowerCase()))) {
                                        addChildNode(items.get(i));
                                    }
                                }
                                mArrowView.setImageResource(mChildrenLayout.getVisibility() == View.VISIBLE ? R.drawable.arrow_open : R.drawable.arrow_closed);
                            }
                            // INVISIBLE rather than GONE keeps the arrow's space, so rows without
                            // subfolders stay aligned with the others.
                            mArrowView.setVisibility(items.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                           if (whenDone != null)
                               whenDone.run();
                        }
                    });
                }
            }
        });
    }

    /**
     * Lists subfolders only to decide whether the arrow is shown, without creating child nodes.
     */
    private void checkForChildren() {
        FileSystemDataWrapper.getItemsForPath(this.getContext(), mPath, FileSystemDataWrapper.LIST_FOLDERS, mNodeWhiteList, new FileSystemDataWrapper.FileSystemDataWrapperListener() {
            @Override
            public void onDataReady(String path, final ArrayList<FileSystemItem> items) {
                if (path.equals(getPath())) {
                    mArrowView.post(new Runnable() {
                        @Override
                        public void run() {
                            mArrowView.setVisibility(items.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Marks the node according to the current folder reported by the app. The current folder
     * is a path within the application
     * @param path Marks a leaf in the tree
     */
    public void recursiveExpand(String path) {
        // Takes a path relative to this node, for example "a/b/": the child named "a" is opened,
        // and once it is listed its own call gets "b/", whose child "b" leaves "", which ends the
        // walk. Only the first child with a matching name is used.
        for (int i = 0; i < getChildNodeCount(); i++) {

            if (getChildNodeAt(i).getName().equals(path.split("/")[0])) {
                // Pattern.quote makes dots or brackets in folder names match literally instead of
                // as regex syntax.
                final String newPath = path.replaceFirst(Pattern.quote(getChildNodeAt(i).getName() + "/"), "");
                final TreeNode node = getChildNodeAt(i);
                getChildNodeAt(i).openNode(new Runnable() {
                    @Override
                    public void run() {
                        if (!newPath.equals("")) {
                            node.recursiveExpand(newPath);
                        }
                    }
                });
                break;
            }
        }
    }

    public void addChildNode(FileSystemItem item) {
        // A child inherits this node's lazy-listing flag.
        addChildNode(item, getShouldListOnlyOnOpen());
    }

    public void addChildNode(FileSystemItem item, boolean shouldListOnlyOnOpen) {
        final TreeNode node = new TreeNode(mContext);
        // The flag and tree view are set before setPath, which builds the child's views and starts
        // its subfolder check.
        node.setShouldListOnlyOnOpen(shouldListOnlyOnOpen);
        node.setTreeView(getTreeView());
        node.setName(item.getName());
        node.setPath(item.getPath());
        node.setParentNode(self);
        mChildrenLayout.addView(node);
        // Appending "/" to both sides avoids partial-name matches: with selected path "/sd/a/b",
        // item "/sd/a" matches since "/sd/a/b/" starts with "/sd/a/", but item "/sd/ab" does not.
        if ((getTreeView().getSelectedPath() + "/").startsWith(item.getPath() + "/")) {
            node.setExpanded(true, new Runnable() {
                @Override
                public void run() {
                    // Strips the node's own path and the slash, so "/sd/a/b" under node "/sd/a"
                    // continues as "b".
                    node.recursiveExpand(getTreeView().getSelectedPath().replaceFirst(Pattern.quote(node.getPath() + "/"), ""));
                }
            });
        }
    }

    private void updateView() {
        // The first call, when the views do not exist yet, builds the row and children layout;
        // later calls only re-list the subfolders.
        if (mNameView == null || mChildrenLayout == null) {
            removeAllViews();

            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(HORIZONTAL);
            mArrowView = new ImageView(mContext);
            // The arrow stays hidden until checkForChildren or a listing finds at least one
            // subfolder.
            mArrowView.setVisibility(View.INVISIBLE);
            mArrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The arrow toggles expansion without changing the selection.
                    setExpanded(!isExpanded());
                }
            });

            layout.addView(mArrowView);

            mNameView = new TextView(mContext);
            mNameView.setSingleLine();
            mNameView.setTextColor(Color.BLACK);
            mNameView.setTextSize(getResources().getDimension(R.dimen.tree_text_size) );
            mNameView.setPadding(5, 0, 0, 0);
            mNameView.setGravity(Gravity.CENTER_VERTICAL);
            // The tag lets code holding only the label reach its node.
            mNameView.setTag(this);
            mNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getTreeView().getSelectedPath() != null) {
                        // Tapping the row that is already selected re-marks it, toggles expansion
                        // and notifies the listener, then returns without openNode, so a second
                        // tap collapses the node.
                        if (getTreeView().getSelectedPath().equals(getPath())) { // Click again to collapse it
                            getTreeView().markSelectedNode(self);
                            setExpanded(!isExpanded());
                            if (getTreeView() != null) {
                                if (getTreeView().getTreeListener() != null) {
                                    getTreeView().onSelectedNodeChanged(self, mNodeWhiteList);
                                }
                            }
                            return;
                        }
                    }
                    openNode(null);
                }
            });

            layout.addView(mNameView);
            addView(layout);

            mChildrenLayout = new LinearLayout(mContext);
            mChildrenLayout.setOrientation(VERTICAL);
            // Children are indented by TreeView.INDENTATION_WIDTH pixels under their parent.
            mChildrenLayout.setPadding(TreeView.INDENTATION_WIDTH, 0, 0, 0);
            mChildrenLayout.setVisibility(View.GONE);
            setExpanded(mExpanded);
            checkForChildren();
            addView(mChildrenLayout);
        } else {
		// Later setPath calls and file events re-list the folder so the children match the disk.
		listFolder(null);
	}

        mNameView.setText(mName);
        mNameView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.folder), null, null, null);
        mArrowView.setImageResource(mExpanded?R.drawable.arrow_open:R.drawable.arrow_closed);

        // AdvancedFileObserver keeps one observer per path and ignores a listener already
        // registered for it, so repeated updateView calls do not stack registrations.
        AdvancedFileObserver.addFileObserver(getPath(), self);

        getNameView().setBackgroundResource(R.drawable.tree_selected_node_bg);
        getNameView().setBackgroundDrawable(null);
    }

    @Override
    public void onEvent(int event, String path) {
        if (getTreeView() != null) {
            self.post(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            });
            getTreeView().onCurrentFolderUpdated();
        } else {
            Log.v(TAG, "getTreeView() is null.");
        }
    }

}
