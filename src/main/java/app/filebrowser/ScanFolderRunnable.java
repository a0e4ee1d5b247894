/*
 * Lists one folder under external storage, one level deep, and appends a FileManagerItem for each
 * entry to the scanner's shared searchResults. It then reports the list, the request flags, the
 * path and the breadcrumbs through scanner.resultCallback. The scanner's pathElements and
 * currentDirectoryPath are set to this folder before anything is reported. File names containing '
 * ! * or ~ are renamed on disk without those characters before their item is built. searchResults
 * is only appended to here, never cleared.
 */
package app.filebrowser;

import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;

public final class ScanFolderRunnable implements Runnable {
    public final FileManager scanner;
    public final String path;
    public final boolean isIn;
    public final boolean flatten;
    public final boolean audioOnly;
    public final String fileName;

    public ScanFolderRunnable(FileManager scanner, String path, boolean isIn, boolean flatten, boolean audioOnly, String fileName) {
        this.scanner = scanner;
        this.path = path;
        this.isIn = isIn;
        this.flatten = flatten;
        this.audioOnly = audioOnly;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        final FileManager scanner = this.scanner;
        final String folderPath = this.path;
        final boolean isIn = this.isIn;
        final boolean flatten = this.flatten;
        final boolean audioOnly = this.audioOnly;
        final String fileName = this.fileName;
        // folderPath is relative to external storage; for example, Movies lists the Movies folder
        // under the storage root.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + folderPath);
        File[] files = folder.listFiles();
        scanner.pathElements = (scanner.getBreadcrumbs(folder));
        String currentDirectoryPath = scanner.currentDirectoryPath = (Environment.getExternalStorageDirectory() + "/" + folderPath);
        // An unreadable or missing folder still reports back, with searchResults unchanged.
        if (files == null) {
            scanner.resultCallback.onResult(scanner.searchResults, isIn, currentDirectoryPath, flatten, audioOnly, fileName, folderPath, scanner.pathElements);
        } else {
            for (int index = 0, count = files.length; index < count; ++index) {
                File file = files[index];
                if (!file.isDirectory()) {
                    String name = file.getName();
                    // Remove ' ! * ~ from the file name on disk
                    if (file.getName().contains("'") || file.getName().contains("!") || file.getName().contains("*") || file.getName().contains("~")) {
                        // For example, it's!.mp4 becomes its.mp4.
                        String newFileName = name.replace("'", "").replace("!", "").replace("*", "").replace("~", "");
                        // A cleaned name that another file already has is not taken, so that
                        // file is not overwritten: this one keeps its name.
                        if (new File(file.getParentFile(), newFileName).exists()) newFileName = name;
                        // The target path is the old path with the name cut off and the cleaned
                        // name appended, so the file stays in its folder.
                        new File(file.getPath()).renameTo(new File(file.getPath().substring(0, file.getPath().length() - file.getName().length()) + newFileName));
                        // The item is built from the file under its new name.
                        file = new File(file.getParentFile(), newFileName);
                    }

                    Uri uri = Uri.fromFile(file);
                    if (!uri.getScheme().equals("content")) {
                        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                        // The relative path drops storageRoot and the slash after it; duration and
                        // resolution come from scanner helpers that are given the extension.
                        scanner.searchResults.add(new FileManagerItem(file.getName(), file.lastModified(), file.getPath(), file.getPath().substring(scanner.storageRoot.length() + 1), extension, file.length(), scanner.readAudioDuration(extension, file), scanner.readVideoResolution(extension, file)));
                    }
                } else {
                    // Folders are listed but not descended into.
                    scanner.searchResults.add(new FileManagerItem(file.getName(), file.lastModified(), file.getPath(), file.getPath().substring(scanner.storageRoot.length() + 1), "folder", 0L, 0L, null));
                }
            }

            // Reports after every entry is added, with the same arguments as the failure path
            // above.
            scanner.resultCallback.onResult(scanner.searchResults, isIn, scanner.currentDirectoryPath, flatten, audioOnly, fileName, folderPath, (scanner.pathElements));
        }

    }
}
