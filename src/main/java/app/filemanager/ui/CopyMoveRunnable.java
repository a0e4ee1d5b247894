/*
 * Carries out a copy or move chosen in the file manager; it is meant to run off the UI thread,
 * since it posts its result back with runOnUiThread. The fragment does the copying and media
 * scans, and the optional host fragment supplies a context for the last-resort delete. Afterwards
 * it may build a DirectoryMapCache for folders, then hands the destination and storage root to a
 * RelativePathRunnable.
 */
package app.filemanager.ui;

import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.example.savefromNew.common.model.FileManagerItem;

import app.filebrowser.DirectoryMapCache;

import java.io.File;
import java.io.IOException;

/**
 * Copies item into path. When isCopy is false it then deletes the source, so the item is moved.
 * Afterwards the listener is notified on the UI thread.
 */
public final class CopyMoveRunnable implements Runnable {
    public final FileManagerFragment fragment;
    public final boolean isCopy;
    public final FileManagerItem item;
    public final String path;
    public final Fragment host;

    @Override // java.lang.Runnable
    public final void run() {
        FileManagerFragment fragment = this.fragment;
        boolean isCopy = this.isCopy;
        FileManagerItem item = this.item;
        String path = this.path;
        Fragment host = this.host;
        // Read here so that the UI callback can cut the storage root off path.
        String storageRoot = "" + Environment.getExternalStorageDirectory();
        // The item is copied into path; when isCopy is false the source is deleted afterwards
        // A folder is not moved into itself or below it, where deleting it would take the copy too.
        if (isCopy) {
            fragment.copyItem(item.getPath(), path);
        } else if (!(path + "/").startsWith(item.getPath() + "/")) {
            fragment.copyItem(item.getPath(), path);
            String itemPath = item.getPath();
            File file = new File(itemPath);
            if (file.isDirectory()) {
                // Each direct child is scanned before it is deleted. Then the directory itself is
                // deleted.
                String[] children = file.list();
                for (String childName : children != null ? children : new String[0]) {
                    File child = new File(file, childName);
                    fragment.scanMedia(child.getPath());
                    // deleteRecursively removes each child's whole subtree; its boolean result is
                    // not checked.
                    kotlin.io.FilesKt.deleteRecursively(child);
                }
                // File.delete only removes an empty directory, so this depends on every child
                // having been deleted above.
                file.delete();
            } else {
                fragment.scanMedia(itemPath);
                file.delete();
                // If the plain delete left the file, the canonical path is tried, then the
                // app-private file with the same name.
                if (file.exists()) {
                    try {
                        // getCanonicalFile resolves links and relative parts of the path, so this
                        // retry targets the resolved file.
                        file.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (file.exists()) {
                        // host supplies the context when it is given; otherwise the fragment's own
                        // activity is used.
                        if (host != null && host.getActivity() != null) {
                            // deleteFile takes only the bare name, so it reaches a file in the
                            // app's private files directory, not the original path.
                            host.getActivity().getApplicationContext().deleteFile(file.getName());
                        } else if (fragment.getActivity() != null) {
                            fragment.getActivity().getApplicationContext().deleteFile(file.getName());
                        }
                    }
                }
            }
        }
        // Only folder items lead to constructing the directory map cache.
        if (item.getExtension().equals("folder")) {
            // The instance is not stored, so any effect comes from its constructor alone.
            new DirectoryMapCache(fragment.getActivity());
        }
        // Skipped when the fragment is detached, in which case the listener is not told.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new RelativePathRunnable(fragment, path, storageRoot));
        }
    }

    public CopyMoveRunnable(FileManagerFragment fragment, boolean isCopy, FileManagerItem item, String path, Fragment host) {
        this.fragment = fragment;
        this.isCopy = isCopy;
        this.item = item;
        this.path = path;
        this.host = host;
    }
}
