/*
 * Opens a tapped gallery image in ImagesActivity. It first reads the item at the holder's current
 * adapter position and logs an analytics event with the storage place and file extension. It then
 * cancels and deletes any stored local notification for that file name. Finally it hands
 * ImagesActivity a window of at most 100 image URIs around the tap, with the tapped image's index
 * inside that window. Nothing happens when the item, its document or its path is null.
 */
package app.gallery.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.analytics.AnalyticsManager;
import app.files.model.DocumentModel;
import app.notification.dao.FileLocalNotification;
import app.notification.dao.FileNotificationRepository;
import app.util.CommonExtensionsKt;
import app.util.file.FileUtilsKt;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.storage.images.ImagesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;

public final class ImageClickListener implements View.OnClickListener {
    public final GalleryAdapter adapter;
    public final GalleryAdapter.ImageViewHolder holder;

    @Override
    public final void onClick(View view) {
        DocumentModel item = adapter.items.get(holder.getAdapterPosition());
        if (item != null) {
            FileManagerItem document = item.getDocument();
            if (document != null) {
                String path = document.getPath();
                if (path != null) {
                    File file = new File(path);
                    Pair[] pairs = new Pair[2];
                    pairs[0] = new Pair<>("storage_place", "images");
                    // FilesKt.getExtension gives the text after the last dot of the file name, or
                    // an empty string when there is none.
                    pairs[1] = new Pair<>("file_format", FilesKt.getExtension(file));
                    AnalyticsManager analyticsManager = adapter.analyticsLazy.getValue();
                    analyticsManager.logEvent(R.string.event_storage_file_play, MapsKt.mapOf(pairs));
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, CommonExtensionsKt.getFileUri(file, adapter.context)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Context context = adapter.context;
                    viewIntent.setDataAndType(CommonExtensionsKt.getFileUri(file, context), FileUtilsKt.getItemMimeType(adapter.items.get(holder.getAdapterPosition()).getDocument()));
                    Database database = KoinJavaComponent.get(Database.class);
                    String name = file.getName();
                    if (name != null) {
                        FileNotificationRepository historyDao = database.getHistoryDao();
                        FileLocalNotification notification = historyDao.findByFileName(name);
                        if (notification != null) {
                            Intent intent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                            // The request code is the stored notification id, so each file's alarm
                            // stays distinct.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notification.getMId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            // cancel removes only alarms whose PendingIntent matches, so it is
                            // built from the same receiver class and request code.
                            Object alarmService = context.getSystemService(Context.ALARM_SERVICE);
                            if (alarmService != null) {
                                ((AlarmManager) alarmService).cancel(pendingIntent);
                                // The stored notification row is deleted only after its alarm has
                                // been cancelled.
                                historyDao.delete(notification);
                            } else {
                                throw new NullPointerException("null cannot be cast to non-null type android.app.AlarmManager");
                            }
                        }
                    }
                    List<DocumentModel> list = adapter.items;
                    int adapterPosition = holder.getAdapterPosition();
                    ArrayList<DocumentModel> shownImages = new ArrayList<>();
                    // The window keeps ImagesActivity's list to at most 100 entries, and
                    // adapterPosition is rewritten to the tapped image's index inside it.
                    if (list.size() < 100) {
                        for (DocumentModel documentModel : list) {
                            shownImages.add(documentModel);
                        }
                    } else if (adapterPosition < 50) {
                        int i = 0;
                        for (DocumentModel documentModel : list) {
                            if (i < 100) {
                                shownImages.add(documentModel);
                            }
                            i++;
                        }
                    } else if (list.size() - adapterPosition < 50) {
                        int i = 0;
                        for (DocumentModel documentModel : list) {
                            // i > size - 100 keeps the last 99 items, starting at index size - 99.
                            if (i > list.size() - 100) {
                                shownImages.add(documentModel);
                            }
                            i++;
                        }
                        adapterPosition -= list.size() - 99;
                    } else {
                        int i = 0;
                        for (DocumentModel documentModel : list) {
                            if (i > adapterPosition - 50 && i < adapterPosition + 50) {
                                shownImages.add(documentModel);
                            }
                            i++;
                        }
                        adapterPosition = 49;
                    }
                    ArrayList<String> imageUris = new ArrayList<>(shownImages.size());
                    for (DocumentModel documentModel : shownImages) {
                        // A null model adds a null entry, which keeps later indices aligned with
                        // the window.
                        String uriString = null;
                        if (documentModel != null) {
                            Uri fromFile = Uri.fromFile(new File(documentModel.getDocument().getPath()));
                            uriString = fromFile.toString();
                        }
                        imageUris.add(uriString);
                    }
                    // ImagesActivity receives the URI strings and the index of the tapped image
                    // within them.
                    context.startActivity(ImagesActivity.createIntent(context, imageUris, adapterPosition));
                }
            }
        }
    }

    public ImageClickListener(GalleryAdapter adapter, GalleryAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
