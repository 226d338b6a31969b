/*
 * Shows a folder tree rooted at external storage and returns the folder the user last selected.
 * onCreate sets the single root and, once the tree reports that the root is set, goes to the
 * folder passed in EXTRA_FOLDER, or to the root if none was passed. The tree calls
 * onSelectedNodeChanged on each selection, which keeps mSelectedPath current. The new-folder
 * dialog creates its folder inside that path, and the OK button returns that path as the result.
 */
package com.bralevia.folderselectionlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bralevia.treeview.TreeListener;
import com.bralevia.treeview.TreeView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lets the user pick a folder from a tree. The starting folder comes in the extra "folder",
 * and the chosen one goes back as the result under the same extra.
 */
public class FolderSelectionActivity extends Activity implements TreeListener {
    public static final String EXTRA_FOLDER = "folder";

    private TreeView mTreeView;
    /**
     * Starts as the storage root, so pressing OK before any selection returns the root.
     */
    private String mSelectedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_selection);

        final String root = Environment.getExternalStorageDirectory().toString();
        final String folder = getIntent().getStringExtra(EXTRA_FOLDER);
        mSelectedPath = root;

        mTreeView = findViewById(R.id.treeView1);
        mTreeView.setTreeListener(this);
        mTreeView.setRootPath(new String[] { root }, new String[] { root }, new Runnable() {
            @Override
            public void run() {
                // Runs only after setRootPath has built the root. FolderTreeTest shows that a path
                // whose last part is missing, such as root/a/b/missing, selects the deepest folder
                // that exists, root/a/b.
                mTreeView.goToPath(folder != null ? folder : root);
            }
        });

        findViewById(R.id.new_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForNewFolder();
            }
        });

        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_FOLDER, mSelectedPath));
                finish();
            }
        });
    }

    private void askForNewFolder() {
        final EditText nameView = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.new_folder)
                .setMessage(R.string.enter_folder_name)
                .setView(nameView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed name is created inside the selected folder. mkdir returns
                        // false when the folder already exists, its parent is gone or it can't be
                        // made, and SettingsTest expects a blank name to end in this toast as
                        // well.
                        if (!new File(mSelectedPath, nameView.getText().toString().trim()).mkdir()) {
                            Toast.makeText(FolderSelectionActivity.this, R.string.failed_to_create_folder, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onSelectedNodeChanged(String path, ArrayList<String> whiteList) {
        mSelectedPath = path;
    }

    @Override
    public void onCurrentFolderUpdated() {
        // the tree lists the changed folder again by itself
    }
}
