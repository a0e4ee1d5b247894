/*
 * Walks a folder tree by absolute path and asks the system media scanner, through an
 * ACTION_MEDIA_SCANNER_SCAN_FILE broadcast, to index each plain file. It sets the scanner's
 * breadcrumbs and current path to this folder, so each folder it visits overwrites them.
 */
package app.filebrowser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Sends one media-scan broadcast per file in the folder. Subfolders go to scanner.scanFolderMedia.
 */
public final class ScanMediaRunnable implements Runnable {
    public final FileManager scanner;
    public final String path;
    public final Context context;

    public ScanMediaRunnable(FileManager scanner, String path, Context context) {
        this.scanner = scanner;
        this.path = path;
        this.context = context;
    }

    @Override
    public final void run() {
        final FileManager scanner = this.scanner;
        final String folderPath = this.path;
        final Context context = this.context;
        File folder = new File(folderPath);
        File[] files = folder.listFiles();
        scanner.pathElements = (scanner.getBreadcrumbs(folder));
        // Every caller passes an absolute path, as the listing above uses it.
        scanner.currentDirectoryPath = folderPath;
        // A folder that cannot be listed sends nothing and recurses no further.
        if (files != null) {
            for (int index = 0, count = files.length; index < count; ++index) {
                File file = files[index];
                if (!file.isDirectory()) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.parse("file://" + file.getPath());
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                } else {
                    // Built from the absolute parent path, so the subfolder call also gets an
                    // absolute path.
                    String subFolder = folderPath + '/' + file.getName();
                    scanner.scanFolderMedia(context, subFolder);
                }
            }

        }
    }
}
