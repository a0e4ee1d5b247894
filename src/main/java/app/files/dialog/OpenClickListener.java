/*
 * Opens the dialog's file in a viewer chosen by the dialog's integer mode when the attached view
 * is clicked. Modes 1 and 2 send files with media extensions to the in-app video player through
 * the shared files repository. Other files in those modes go to an external VIEW intent, after any
 * local notification stored for that file name is cancelled. Mode 3 opens the image viewer, mode 4
 * the PDF viewer, and any other mode does nothing; the dialog stays open.
 */
package app.files.dialog;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.files.repository.FilesRepository;
import app.notification.dao.FileLocalNotification;
import app.notification.dao.FileNotificationRepository;
import app.util.CommonExtensionsKt;
import app.util.file.FileUtilsKt;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.pdf.PdfViewerActivity;
import com.example.savefromNew.player.VideoPlayerActivity;
import com.example.savefromNew.storage.images.ImagesActivity;

import java.io.File;

import kotlin.collections.CollectionsKt;

import org.koin.java.KoinJavaComponent;

public final class OpenClickListener
implements View.OnClickListener {
    public final FileActionDialog dialog;

    public OpenClickListener(FileActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FileActionDialog dialog = this.dialog;
        int mode = dialog.mode;
        // The checks run as 1 or 2 first, then 3, then 4, so mode 5, for example, fails every test
        // and no activity starts.
        if (mode != 1 && mode != 2) {
            if (mode != 3) {
                if (mode == 4) {
                    // The PDF viewer gets the file twice: its path under fileKey and its name
                    // under fileName.
                    Intent intent = new Intent(dialog.getActivity(), PdfViewerActivity.class);
                    Intent pdfIntent = intent.putExtra("fileKey", dialog.file.getPath());
                    dialog.startActivity(pdfIntent.putExtra("fileName", dialog.file.getName()));
                }
            } else {
                Context context = dialog.getContext();
                if (context != null) {
                    Uri uri = CommonExtensionsKt.getFileUri(dialog.file, context);
                    // The image viewer receives a one-item list holding the file's URI string and
                    // starts at index 0.
                    dialog.startActivity(ImagesActivity.createIntent(context, CollectionsKt.listOf(uri.toString()), 0));
                }
            }
        } else {
            FileManagerItem fileManagerItem = dialog.fileManagerItem;
            String extension = fileManagerItem.getExtension();
            if (FileUtilsKt.isMediaFile(extension)) {
                FilesRepository repository = dialog.repository.getValue();
                // The player reads its queue from the repository, so the list is set to just this
                // item before launch, and videoPosition 0 selects it.
                repository.setFiles(CollectionsKt.listOf(dialog.fileManagerItem));
                Intent intent = new Intent(dialog.getActivity(), VideoPlayerActivity.class).putExtra("videoPosition", 0);
                App.resumeEnabled = false;
                dialog.startActivity(intent);
                Activity activity = dialog.getActivity();
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top);
                }
            } else {
                File file = dialog.file;
                Context context = dialog.getContext();
                if (context != null) {
                    Uri uri = CommonExtensionsKt.getFileUri(file, context);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "audio/*");
                    Database database = KoinJavaComponent.get(Database.class);
                    String name = file.getName();
                    if (name != null) {
                        // The stored notification is looked up by file name only; when none
                        // matches, nothing is cancelled and the viewer still opens.
                        FileNotificationRepository localNotificationDao = database.getHistoryDao();
                        FileLocalNotification localNotificationFile = localNotificationDao.findByFileName(name);
                        if (localNotificationFile != null) {
                            // Cancel the local notification scheduled for this file
                            LocalNotificationBroadcastReceiver.cancelNotification(context, localNotificationFile);
                        }
                    }
                    dialog.startActivity(intent);
                }
            }
        }
    }
}
