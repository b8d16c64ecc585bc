/*
 * chooseDirectory builds one AlertDialog around an adapter backed by entries, and open refills
 * entries and updates the title each time the user moves to another folder. The field current is
 * the folder on display and is what OK reports. The new-folder button is wired in the show
 * listener because AlertDialog creates its buttons only when shown, and a click listener set there
 * keeps the dialog from closing.
 */
package com.melreTia.directoryChooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A folder picker: lists the folders of the current folder (".." goes up), OK returns the current
 * folder to the listener; with new folders enabled, a button makes one in the current folder.
 */
public class DirectoryChooserDialog {
    public interface ChosenDirectoryListener {
        void onChosenDir(String chosenDir);
    }

    private final Context context;
    private final ChosenDirectoryListener listener;
    /**
     * On by default; it must be set before chooseDirectory, which reads it while building the
     * dialog and again in the show listener.
     */
    private boolean newFolderEnabled = true;
    private File current;
    /**
     * The adapter is backed by this list object, so open clears and refills it in place instead of
     * replacing it.
     */
    private final List<String> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    public DirectoryChooserDialog(Context context, ChosenDirectoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setNewFolderEnabled(boolean newFolderEnabled) {
        this.newFolderEnabled = newFolderEnabled;
    }

    /** Opens at dir, or at the shared storage root when dir is empty or not a folder. */
    public void chooseDirectory(String dir) {
        File start = (dir == null || dir.isEmpty()) ? null : new File(dir);
        current = (start != null && start.isDirectory()) ? start : Environment.getExternalStorageDirectory();
        // Created here, before the first open call, which needs a non-null adapter to notify.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, entries);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(current.getAbsolutePath())
                .setAdapter(adapter, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onChosenDir(current.getAbsolutePath()))
                .setNegativeButton(android.R.string.cancel, null);
        if (newFolderEnabled) {
            // The listener is null here; the real click handler is attached in the show listener
            // below so the click does not dismiss the dialog.
            builder.setNeutralButton("New folder", null);
        }
        dialog = builder.create();
        // Picking a folder opens it; the dialog stays open until OK or Cancel.
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            String name = entries.get(position);
            // At a root getParentFile returns null, which open ignores; ".." is listed only when a
            // parent exists anyway.
            open("..".equals(name) ? current.getParentFile() : new File(current, name));
        });
        dialog.setOnShowListener(d -> {
            if (newFolderEnabled) {
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> askNewFolder());
            }
        });
        // Fills the list before show, so the dialog's first layout already contains the entries.
        open(current);
        dialog.show();
    }

    private void open(File folder) {
        // A null or non-folder target is ignored, leaving current, the list and the title
        // unchanged.
        if (folder == null || !folder.isDirectory()) {
            return;
        }
        current = folder;
        entries.clear();
        if (folder.getParentFile() != null) {
            entries.add("..");
        }
        List<String> names = new ArrayList<>();
        // listFiles returns null for a folder that can't be read, and then only ".." is listed.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    names.add(child.getName());
                }
            }
        }
        // Case-insensitive order: "apps" comes before "Music", whereas a plain sort would put
        // "Music" first because uppercase letters sort lower.
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        entries.addAll(names);
        adapter.notifyDataSetChanged();
        dialog.setTitle(folder.getAbsolutePath());
    }

    private void askNewFolder() {
        EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("New folder name")
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // The trimmed name is resolved under the folder that is on display when OK is
                    // pressed.
                    File folder = new File(current, input.getText().toString().trim());
                    // An already existing folder counts as success and is simply opened; mkdir
                    // creates only one level and returns false when it can't create the folder.
                    if (folder.isDirectory() || folder.mkdir()) {
                        open(folder);
                    } else {
                        Toast.makeText(context, "Failed to create '" + folder.getName() + "' folder", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
