/*
 * Lists the public Downloads folder and builds one FileManagerItem for each plain file in it. Each
 * item holds the file's name, modification time, path, storage-relative path, extension and size.
 * For audio extensions it also holds the duration, and for video extensions the height, both read
 * with MediaMetadataRetriever. The finished list goes to the callback in a single call.
 */
package app.filebrowser;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;
import java.util.ArrayList;

public final class ScanDownloadsRunnable implements Runnable {
    public final FileManager.SearchCallback callback;

    public ScanDownloadsRunnable(FileManager.SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        FileManager.SearchCallback callback = this.callback;
        // Used only to cut the storage prefix off each path below.
        String storageRoot = String.valueOf(Environment.getExternalStorageDirectory());
        File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ArrayList<FileManagerItem> list = new ArrayList<>();
        // When the folder cannot be listed, the loop is skipped and the callback gets an empty
        // list.
        if (downloadDirectory.listFiles() != null) {
            int index = 0;
            for(File[] files = downloadDirectory.listFiles(); index < files.length; ++index) {
                File file = files[index];
                // Subfolders are skipped, not descended into.
                if (!file.isDirectory()) {
                    Uri uri = Uri.fromFile(file);
                    String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    String name = file.getName();
                    long lastModified = file.lastModified();
                    String path = file.getPath();
                    // For example, root /storage/emulated/0 and path
                    // /storage/emulated/0/Download/a.mp3 give Download/a.mp3; the +1 drops the
                    // slash after the root.
                    String relativePath = file.getPath().substring(storageRoot.length() + 1);

                    long size = file.length();
                    long duration = 0L;
                    boolean isMp3 = extension.equals("mp3");
                    if (isMp3 || extension.equals("m4a")) {
                        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                        try {
                            metadataRetriever.setDataSource(file.getPath());
                            // extractMetadata may return null, and parseLong then throws
                            // NumberFormatException, which is a RuntimeException, so duration
                            // stays 0 on any failure.
                            duration = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } catch (RuntimeException e) {
                        } finally {
                            // The retriever is released on both success and failure.
                            FileManager.releaseRetriever(metadataRetriever);
                        }
                    }

                    String height;
                    // Height stays the string read from metadata, and is null for other extensions
                    // or when reading fails.
                    if (extension.equals("mp4") || extension.equals("webm") || extension.equals("3gpp")) {
                        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                        try {
                            metadataRetriever.setDataSource(file.getPath());
                            height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        } catch (RuntimeException e) {
                            height = null;
                        } finally {
                            FileManager.releaseRetriever(metadataRetriever);
                        }
                    } else {
                        height = null;
                    }

                    list.add(new FileManagerItem(name, lastModified, path, relativePath, extension, size, duration, height));
                }
            }
        }

        callback.onSearchFinished(list);
    }
}
