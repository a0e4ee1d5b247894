package app.gallery.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

/**
 * Opens the tapped image in ImagesActivity with a window of at most 100 neighbouring images, and
 * clears any pending local notification for that file.
 */
public final class ImageClickListener implements View.OnClickListener {
    public final GalleryAdapter adapter;
    public final GalleryAdapter.ImageViewHolder holder;

    @Override
    public final void onClick(View view) {
        GalleryAdapter galleryAdapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        // The position is read from the holder at click time rather than bind time, so it reflects
        // inserts and removals made since binding.
        DocumentModel item = galleryAdapter.items.get(viewHolder.getAdapterPosition());
        if (item != null) {
            FileManagerItem document = item.getDocument();
            if (document != null) {
                String path = document.getPath();
                if (path != null) {
                    File file = new File(path);
                    Pair[] pairs = new Pair[2];
                    pairs[0] = new Pair<>("storage_place", "images");
                    pairs[1] = new Pair<>("file_format", FilesKt.getExtension(file));
                    // The analytics event is logged before any notification or navigation work, so
                    // it is sent even if a later step throws.
                    AnalyticsManager analyticsManager = (AnalyticsManager) galleryAdapter.lazyService.getValue();
                    analyticsManager.logEvent(R.string.event_storage_file_play, MapsKt.mapOf(pairs));
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
                    // the content URI.
                    Intent viewIntent = new Intent("android.intent.action.VIEW", CommonExtensionsKt.getFileUri(file, galleryAdapter.context)).addFlags(1);
                    Context context = galleryAdapter.context;
                    viewIntent.setDataAndType(CommonExtensionsKt.getFileUri(file, context), FileUtilsKt.getItemMimeType(galleryAdapter.items.get(viewHolder.getAdapterPosition()).getDocument()));
                    Database database = (Database) KoinJavaComponent.get(Database.class);
                    String name = file.getName();
                    if (name != null) {
                        FileNotificationRepository historyDao = database.getHistoryDao();
                        FileLocalNotification findByFileName = historyDao.findByFileName(name);
                        if (findByFileName != null) {
                            // This intent and request code must match the ones used when the alarm
                            // was scheduled, or the cancel finds no PendingIntent and the alarm
                            // still fires.
                            Intent intent = new Intent(context, LocalNotificationBroadcastReceiver.class);
                            // 134217728 is FLAG_UPDATE_CURRENT. The request code is the stored
                            // notification id, so each file's alarm stays distinct.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, findByFileName.getMId(), intent, 134217728);
                            Object systemService = context.getSystemService("alarm");
                            if (systemService != null) {
                                ((AlarmManager) systemService).cancel(pendingIntent);
                                // The stored record is deleted only after the alarm is cancelled,
                                // so a file opened once does not trigger its reminder again.
                                historyDao.delete(findByFileName);
                            } else {
                                throw new NullPointerException("null cannot be cast to non-null type android.app.AlarmManager");
                            }
                        }
                    }
                    List<DocumentModel> list = galleryAdapter.items;
                    int adapterPosition = viewHolder.getAdapterPosition();
                    ArrayList<DocumentModel> arrayList = new ArrayList<>();
                    // For lists under 100 items, all of them are passed and the position is
                    // unchanged.
                    if (list.size() < 100) {
                        for (DocumentModel documentModel : list) {
                            arrayList.add(documentModel);
                        }
                    } else if (adapterPosition < 50) {
                        int i = 0;
                        for (Object obj : list) {
                            DocumentModel documentModel2 = (DocumentModel) obj;
                            if (i < 100) {
                                arrayList.add(documentModel2);
                            }
                            i++;
                        }
                    } else if (list.size() - adapterPosition < 50) {
                        int i2 = 0;
                        for (Object obj2 : list) {
                            DocumentModel documentModel3 = (DocumentModel) obj2;
                            if (i2 > list.size() - 100) {
                                arrayList.add(documentModel3);
                            }
                            i2++;
                        }
                        adapterPosition -= list.size() - 99;
                    } else {
                        int i3 = 0;
                        for (Object obj3 : list) {
                            DocumentModel documentModel4 = (DocumentModel) obj3;
                            if (i3 > adapterPosition - 50 && i3 < adapterPosition + 50) {
                                arrayList.add(documentModel4);
                            }
                            i3++;
                        }
                        adapterPosition = 49;
                    }
                    ArrayList<String> arrayList2 = new ArrayList<>(arrayList.size());
                    for (DocumentModel documentModel5 : arrayList) {
                        String uriString = null;
                        // A null entry keeps its slot as a null string, so the indices still line
                        // up with adapterPosition.
                        if (documentModel5 != null) {
                            Uri fromFile = Uri.fromFile(new File(documentModel5.getDocument().getPath()));
                            uriString = fromFile.toString();
                        }
                        arrayList2.add(uriString);
                    }
                    Context context2 = galleryAdapter.context;
                    context2.startActivity(ImagesActivity.createIntent(context2, arrayList2, adapterPosition));
                }
            }
        }
    }

    public ImageClickListener(GalleryAdapter galleryAdapter, GalleryAdapter.ImageViewHolder imageViewHolder) {
        this.adapter = galleryAdapter;
        this.holder = imageViewHolder;
    }
}
