/*
 * Click handler for a file row. It looks up the clicked item by the holder's adapter position and
 * logs a storage-file-play analytics event with the storage place and file extension. It then
 * routes by type: PDFs go to openPdf, images to openGallery, and video and audio to openItem. Tar,
 * zip and rar archives are unpacked, and the result folder goes to onFolderSelected. Any other
 * file is opened in another app through a VIEW intent.
 */
package app.storage.downloads.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import app.analytics.AnalyticsManager;
import app.filebrowser.DirectoryMapCache;
import app.filebrowser.FileManager;
import app.util.CommonExtensionsKt;
import app.util.file.FileUtilsKt;

import com.example.savefromNew.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import app.util.file.FileUtils;
import com.example.savefromNew.common.db.Database;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import org.koin.java.KoinJavaComponent;

public final class DocumentOpenListener implements View.OnClickListener {

    public DocumentOpenListener(FileAdapter owner, FileAdapter.FileViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    public final FileAdapter owner;
    public final FileAdapter.FileViewHolder holder;

    @Override
    public final void onClick(View view) {
        String filePath;
        String selectedPath;
        Pair<String, String> data;
        Map<String, String> param;
        String selectedFileExtension;
        String selectedFilePath;
        AnalyticsManager analytics;
        // A document without a path ends the click here, before any analytics or listener call.
        if ((selectedPath = owner.items.get(this.holder.getAbsoluteAdapterPosition()).getDocument().getPath()) == null) return;
        analytics = owner.analyticsLazy.getValue();
        // storage_place is "downloads" when the adapter is in downloads mode and "documents"
        // otherwise. For example, a zip in downloads logs storage_place=downloads and
        // file_format=zip.
        data = new Pair<>("storage_place", owner.isDownloads ? "downloads" : "documents");
        selectedFileExtension = owner.items.get(holder.getAbsoluteAdapterPosition()).getDocument().getExtension();
        param = MapsKt.mapOf(data, new Pair<>("file_format", selectedFileExtension));
        analytics.logEvent(R.string.event_storage_file_play, param);
        // The path is kept in filePath because selectedPath is reused below for the PDF name and
        // the unzip location.
        filePath = selectedPath;
        FileAdapter.FileActionListener listener = owner.listener;
        // openFile is reported for every file type, before the type-specific handling below.
        if (listener != null) {
            selectedFileExtension = owner.items.get(holder.getAbsoluteAdapterPosition()).getDocument().getExtension();
            selectedFilePath = owner.items.get(holder.getAbsoluteAdapterPosition()).getDocument().getPath();
            listener.openFile(selectedFileExtension, selectedFilePath);
        }

        // Only the exact extension string "pdf" selects this branch. The later branches compare
        // the item's MIME type against wildcard types.
        if (Intrinsics.areEqual(owner.items.get(holder.getAbsoluteAdapterPosition()).getDocument().getExtension(), "pdf")) {
            listener = owner.listener;
            if (listener != null) {
                selectedPath = owner.items.get(holder.getAbsoluteAdapterPosition()).getDocument().getName();
                listener.openPdf(filePath, selectedPath);
            }
        } else if (Intrinsics.areEqual(FileUtilsKt.getItemMimeType(owner.items.get(holder.getAbsoluteAdapterPosition()).getDocument()), "image/*")) {
            listener = owner.listener;
            if (listener != null) listener.openGallery(owner.items.get(holder.getAbsoluteAdapterPosition()).getDocument());
        } else if (!Intrinsics.areEqual(FileUtilsKt.getItemMimeType(owner.items.get(holder.getAbsoluteAdapterPosition()).getDocument()), "video/*") && !Intrinsics.areEqual(FileUtilsKt.getItemMimeType(owner.items.get(holder.getAbsoluteAdapterPosition()).getDocument()), "audio/*")) {
            File file = new File(filePath);
            Intent intent = new Intent("android.intent.action.VIEW", CommonExtensionsKt.getFileUri(file, owner.context));
            // This lets the receiving app read the file URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(CommonExtensionsKt.getFileUri(file, owner.context), FileUtilsKt.getItemMimeType(owner.items.get(holder.getAbsoluteAdapterPosition()).getDocument()));
            // The local notification for this file name is removed before opening, using the
            // Database from the Koin container.
            FileUtils.deleteLocalNotificationForFile(owner.context, file.getName(), KoinJavaComponent.get(Database.class));
            // Archives are unpacked next to the file instead of being opened
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            // Any extension other than tar, zip or rar leaves the switch, and the intent is
            // started below.
            if (fileExtension != null) {
                switch (fileExtension) {
                    case "tar":
                    case "zip":
                    case "rar": {
                        try {
                            listener = owner.listener;
                            if (listener != null) {
                                // Unpacking runs only when a listener is set. The archive is
                                // extracted into its own parent directory, and the returned
                                // location is handed to onFolderSelected.
                                String zipLocation = new FileManager().unzipArchive(file, file.getParentFile(), owner.context);
                                selectedPath = zipLocation;
                                listener.onFolderSelected(selectedPath);
                            }

                            new DirectoryMapCache(owner.context);
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }

            try {
                // If no installed app handles the intent, a short snackbar is shown on the row
                // instead.
                owner.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Snackbar.make(holder.itemView, R.string.no_application, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            // Video and audio files are handed to the listener's openItem rather than opened
            // through an intent.
            listener = owner.listener;
            if (listener != null) listener.openItem(owner.items.get(holder.getAbsoluteAdapterPosition()).getDocument());
        }
    }
}
