/*
 * Drives a RecyclerView of files and folders. Binding fills in name, icon, thumbnail, date,
 * quality and size and attaches per-row listeners, while rename, delete and open act on the file
 * system and then on items. Renames come from RenameDialogFragment through onRenamed: files are
 * renamed here, and folders go through FileManager and back through onDirectoryFilesCollected to
 * FileActionListener.renameFolder. Deletes come from DeleteConfirmDialog, and opening routes types
 * to ViewerListener or an outside app.
 */
package app.files.adapter;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.Injector;
import app.filebrowser.DirectoryMapCache;
import app.filebrowser.FileManager;
import app.filemanager.ui.DeleteConfirmDialog;
import app.filemanager.ui.RenameDialogFragment;
import app.filemanager.ui.FileViewHolder;
import app.files.dialog.FileActionDialog;
import app.notification.dao.FileLocalNotification;
import app.notification.dao.FileNotificationRepository;
import app.util.CommonExtensionsKt;
import app.util.file.FileUtilsKt;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.io.FilesKt;

import org.koin.java.KoinJavaComponent;

/**
 * Binds file rows and handles their rename, delete and open actions. Row click listeners capture
 * the position at bind time, so every change to items needs a notify call that rebinds the
 * affected rows.
 */
public class FileAdapter extends RecyclerView.Adapter implements RenameDialogFragment.OnRenameListener, DeleteConfirmDialog.OnFileDeleteConfirmListener, FileManager.DirectoryFilesListener {
    /**
     * Not final, and edited in place by renameItem and onDeleteConfirmed. Positions handed to
     * listeners and dialogs index this list, so it must match what the RecyclerView shows.
     */
    public List<FileManagerItem> items;
    public final Context context;
    /**
     * Receives folder renames and folder navigation; here renameFolder is called only from
     * onDirectoryFilesCollected.
     */
    public final FileActionListener listener;
    public final FragmentManager fragmentManager;
    /**
     * Opens PDFs, images and audio or video lists inside the app; every other type goes to an
     * outside app.
     */
    public final ViewerListener viewer;
    /**
     * Set by whoever opens the rename dialog. renameItem dismisses it, and onRenamed uses its
     * activity for the name-taken toast.
     */
    public RenameDialogFragment renameDialog;

    /**
     * The list reference is stored, not copied, so edits made through this adapter change the
     * caller's list too.
     */
    public FileAdapter(final List<FileManagerItem> items, final Context context,
                    final FileActionListener listener,
                    final FragmentManager fragmentManager,
                    final ViewerListener viewer)
    {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.fragmentManager = fragmentManager;
        this.viewer = viewer;
        // The context must implement ComponentCallbacks, such as an Activity or Application; any
        // other Context throws ClassCastException here.
        Injector.lazyDatabase((ComponentCallbacks) context);
    }

    /**
     * Every row uses the same layout, so viewType is ignored. attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_file, parent, false);

        return new FileViewHolder(itemView);
    }

    /**
     * Counts items live, so any change to the list must be followed by a notify call.
     */
    @Override public int getItemCount() {
        return this.items.size();
    }

    @SuppressLint("SetTextI18n")
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // The cast holds because onCreateViewHolder only creates FileViewHolder.
        FileViewHolder vh = (FileViewHolder) holder;
        vh.nameView.setText(items.get(pos).getName());
        int iconRes = FileUtilsKt.getFileIconRes(items.get(pos).getExtension());
        vh.iconView.setImageResource(iconRes);
        FileUtilsKt.loadThumbnail(vh.iconView, items, pos, vh.maskView, vh.playView, context);
        vh.modifiedDateView.setText(context.getString(R.string.modified_old) + " " + FileUtilsKt.formatDate(items.get(pos).getModifiedDate()));
        String mimeType = FileUtilsKt.getItemMimeType(items.get(pos));
        // Rows are recycled: labels a previous item showed are hidden until this item sets them.
        vh.qualityView.setVisibility(View.GONE);
        vh.sizeView.setVisibility(View.GONE);
        if (mimeType.equals("video/*")) {
            TextView qualityView = vh.qualityView;
            // A null height leaves the label hidden; otherwise a height of 720 shows as 720p.
            if (items.get(pos).getVideoResolutionHeight() != null) {
                qualityView.setText(items.get(pos).getVideoResolutionHeight() + "p");
                qualityView.setVisibility(View.VISIBLE);
            }
        }
        else if (mimeType.equals("audio/*")) {
            TextView qualityView = vh.qualityView;
            long size = items.get(pos).getSize();
            long duration = items.get(pos).getDuration();
            // A zero in either value would make the rate meaningless, so the label then stays
            // hidden.
            if (duration != 0 && size != 0) {
                // This treats size as bytes and duration as milliseconds. KB/s is truncated to int
                // before the multiply by 8, so the result is always a multiple of 8. For example,
                // 4,800,000 bytes over 300,000 ms is 15.6 KB/s, which truncates to 15 and shows as
                // "120kbps".
                int kbps = (int)((size / 1024.0f) / (duration / 1000.0f)) * 8;
                qualityView.setText(kbps + "kbps");
                qualityView.setVisibility(View.VISIBLE);
            }
        }
        else {
            vh.qualityView.setVisibility(View.GONE);
        }
        if (items.get(pos).getSize() != 0) {
            TextView sizeText = vh.sizeView;
            // The size in MB is cut one digit after the point, truncating rather than rounding.
            // For example, 1,992,294 bytes is 1.8999996 MB and shows as "1.8". 52,428 bytes is
            // 0.0499 MB, which cuts to "0.0" and is then shown as "0.1".
            double sizeMb = (double) items.get(pos).getSize() / 1048576;
            String plainSize = BigDecimal.valueOf(sizeMb).toPlainString();
            // toPlainString keeps small values out of exponent form. For example, 1.0E-5 MB reads
            // 0.000010 and cuts to 0.0.
            String sizeStr = plainSize.substring(0, plainSize.indexOf(".") + 2);
            if (sizeStr.equals("0.0")) {
                sizeStr = "0.1";
            }
            sizeText.setText(sizeStr + " Mb \u2022");
            sizeText.setVisibility(View.VISIBLE);
        }
        // The extension "folder" marks a directory. rar, tar and zip go to the unzip-archive
        // listener, and everything else opens.
        if (items.get(pos).getExtension().equals("folder")) {
            // Extension checks are case-sensitive, so ZIP or Folder fall through to the open
            // listener.
            vh.clickAreaItem.setOnClickListener(new GoToFolderClickListener(this, pos));
        }
        else if (items.get(pos).getExtension().equals("rar")
                || items.get(pos).getExtension().equals("tar")
                || items.get(pos).getExtension().equals("zip"))
        {
            vh.clickAreaItem.setOnClickListener(new UnzipArchiveClickListener(this, pos));
        }
        else {
            vh.clickAreaItem.setOnClickListener(new OpenItemClickListener(this, pos));
        }

        // The menu button gets its listener on every bind, whatever the item type.
        vh.clickAreaMenu.setOnClickListener(new ShowPopupMenuClickListener(this, pos));
    }

    public final void scanMedia(String path) {
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.parse("file://" + path);
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * pos picks the item and mode is passed to the dialog unchanged. The context must be a
     * MainActivity, or the cast throws.
     */
    public final void showSharingDialog(int mode, int pos) {
        FileActionDialog dialog = FileActionDialog.newInstance(items.get(pos), mode);
        dialog.show(((MainActivity) context).getSupportFragmentManager(), "dialog_fragment_tag_confirm_sharing");
    }

    /**
     * Gets the typed name from the rename dialog. The check is case-sensitive and covers only this
     * list, so Photo.jpg and photo.jpg count as different.
     */
    @Override
    public void onRenamed(String name, final FileManagerItem item, final int pos) {
        // Every item in the current list is compared, including the one being renamed, so
        // re-entering its own name counts as taken.
        boolean fileExists = false;
        for (FileManagerItem it : this.items) {
            if (it.getName().equals(name)) {
                fileExists = true;
            }
        }
        if (!fileExists) {
            String path = item.getPath();
            final File folder = new File(path);
            // Directories are not renamed here. FileManager gets an empty list and this adapter as
            // its DirectoryFilesListener, and onDirectoryFilesCollected forwards its request to
            // FileActionListener.renameFolder.
            if (folder.isDirectory()) {
                String dirPath = folder.getPath();
                List<String> paths = new ArrayList<>();
                new FileManager().collectDirectoryFiles(paths, dirPath, name, item, pos, this);
            } else {
                // Files go straight to renameItem, which runs its own exists check on disk.
                renameItem(name, item, pos);
            }
        } else {
            // If the dialog or its activity is gone, the taken name is not reported and the dialog
            // stays as it was.
            if (this.renameDialog != null && this.renameDialog.getActivity() != null)
                this.renameDialog.getActivity().runOnUiThread(new ShowExistsToastRunnable(this));
        }
    }

    /**
     * On success it dismisses the dialog, rescans media and posts to App.filesChanged. On any
     * refusal or failure, the list and the dialog stay as they were.
     */
    public void renameItem(String name, final FileManagerItem item, final int pos) {
        String oldPath = item.getPath();
        File oldFile = new File(oldPath);
        // The trailing name in the path is replaced, which relies on the path ending with
        // getName(). For example, "/sdcard/Download/a.mp4" with name "a.mp4" and new name "b.mp4"
        // gives "/sdcard/Download/b.mp4".
        File newFile = new File(item.getPath().substring(0, item.getPath().length() - item.getName().length()) + name);
        // The results show only part of the folder: a name that another file there has is refused,
        // as renameTo would replace that file. A change of case alone is still allowed.
        if (newFile.exists() && !name.equalsIgnoreCase(item.getName())) {
            new ShowExistsToastRunnable(this).run();
            return;
        }
        // A rename that fails on disk leaves the list as it was and says so.
        if (!oldFile.renameTo(newFile)) {
            Toast.makeText(this.context, R.string.files_rename_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // renameDialog must be set before this runs, or this throws NullPointerException.
        this.renameDialog.dismiss();
        // A renamed directory also gets a new DirectoryMapCache instance, and
        // FileManager.scanFolderMedia runs on the new path.
        if (newFile.isDirectory()) {
            new DirectoryMapCache(this.context);
            String newPath = newFile.getPath();
            new FileManager().scanFolderMedia(this.context, newPath);
        }
        // Both paths are scanned so the media store sees the new path and the old one gone.
        scanMedia(newFile.getPath());
        scanMedia(oldPath);
        // Only the renamed entry changes, so notifyItemChanged is enough and the other rows keep
        // valid positions.
        items.get(pos).setName(newFile.getName());
        items.get(pos).setPath(newFile.getPath());
        notifyItemChanged(pos);

        // postValue hands the change to observers on the main thread later, so it works from any
        // thread.
        App.filesChanged.postValue(Unit.INSTANCE);
    }

    /**
     * pos must still point to the same item as when the dialog opened; the file is found by that
     * item's path at the time of the call.
     */
    @Override public void onDeleteConfirmed(int pos) {
        Context ctx = this.context;
        // Koin resolves the Database from its global container and throws if none is registered.
        Database database = KoinJavaComponent.get(Database.class);
        String fileNameToDelete = new File(this.items.get(pos).getPath()).getName();
        // The notification lookup needs only the name, so it runs first, whether or not the
        // deletion below succeeds.
        if (fileNameToDelete != null) {
            FileNotificationRepository localNotificationDao = database.getHistoryDao();
            // Only one notification is looked up and cancelled per name.
            final FileLocalNotification localNotificationFile = localNotificationDao.findByFileName(fileNameToDelete);
            if (localNotificationFile != null) {
                // Cancel the local notification scheduled for this file
                LocalNotificationBroadcastReceiver.cancelNotification(ctx, localNotificationFile);
            }
        }
        // The file is built again from the same path; items is left unchanged until the deletes
        // are done.
        File file = new File(this.items.get(pos).getPath());
        if (file.isDirectory()) {
            // Each child is scanned, then deleted with everything below it, so the directory is
            // empty for File.delete.
            String[] children = file.list();
            // A null from list, as on an I/O error, is treated as no children.
            for (String childName : children != null ? children : new String[0]) {
                File child = new File(file, childName);
                scanMedia(child.getPath());
                FilesKt.deleteRecursively(child);
            }
            file.delete();
        } else {
            scanMedia(this.items.get(pos).getPath());
            file.delete();
            // If the plain delete leaves the file, the delete is retried on the canonical path.
            // After that it goes through Context.deleteFile, which reaches only a file of that
            // bare name in the app's private files directory.
            if (file.exists()) {
                try {
                    file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    this.context.getApplicationContext().deleteFile(file.getName());
                }
            }
        }
        // The background refresh starts before the list changes. A full notifyDataSetChanged is
        // needed because rows after pos hold listeners with shifted positions and must be rebound.
        new Thread(DelayedRefreshRunnable.INSTANCE).start();
        // Removal is by index, so the items after pos each move down by one.
        this.items.remove(pos);
        FileAdapter.this.notifyDataSetChanged();
    }

    /**
     * Opens the item at position according to its type from getItemMimeType. Only the fallback
     * branch cancels the file's local notification and starts an outside app.
     */
    public final void openItem(int position) {
        String mimeType = FileUtilsKt.getItemMimeType(items.get(position));
        switch (mimeType) {
            case "application/pdf":
                // PDFs go with their path and display name; images go by path only.
                viewer.openPdf(items.get(position).getPath(), items.get(position).getName());
                break;
            case "image/*":
                viewer.openImage(items.get(position).getPath());
                break;
            case "audio/*": {
                // Audio and video open as a list of all items of the same type, in list order,
                // starting at the chosen one. For example, [a.mp3, b.jpg, c.mp3] with position 2
                // gives [a.mp3, c.mp3] starting at 1.
                List<FileManagerItem> audioList = new ArrayList<>();
                for (FileManagerItem item : items) {
                    if (FileUtilsKt.getItemMimeType(item).equals("audio/*")) {
                        audioList.add(item);
                    }
                }
                // indexOf uses the item's equals, so if equal items repeat, the first match is
                // taken. The chosen item is always in the list, so the index is never -1.
                viewer.openMediaList(audioList, audioList.indexOf(items.get(position)));
                break;
            }
            case "video/*": {
                List<FileManagerItem> videoList = new ArrayList<>();
                for (FileManagerItem item : items) {
                    if (FileUtilsKt.getItemMimeType(item).equals("video/*")) {
                        videoList.add(item);
                    }
                }
                viewer.openMediaList(videoList, videoList.indexOf(items.get(position)));
                break;
            }
            default: {
                File file = new File(items.get(position).getPath());
                Uri uri = CommonExtensionsKt.getFileUri(file, context);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The read grant applies to the content URI, so the receiving app can open it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // setDataAndType sets both fields at once; setType alone would clear the URI.
                intent.setDataAndType(CommonExtensionsKt.getFileUri(file, context), mimeType);
                Context ctx = this.context;
                Database database = KoinJavaComponent.get(Database.class);
                String fileName = file.getName();
                if (fileName != null) {
                    FileNotificationRepository localNotificationDao = database.getHistoryDao();
                    final FileLocalNotification localNotificationFile = localNotificationDao.findByFileName(fileName);
                    if (localNotificationFile != null) {
                        // The notification is cancelled before the launch, so it is gone even if
                        // no app can open the file.
                        LocalNotificationBroadcastReceiver.cancelNotification(ctx, localNotificationFile);
                    }
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onDirectoryFilesCollected(final List<String> paths, final String newName, FileManagerItem fileManagerItem, int pos) {
        // A plain pass-through: the collected paths and the name, item and position go to the
        // FileActionListener as received.
        listener.renameFolder(paths, newName, fileManagerItem, pos);
    }

    /**
     * Implemented by the host that shows files in the app. openMediaList gets a filtered list and
     * an index into it, not into items.
     */
    public interface ViewerListener {
        void openPdf(String path, String name);
        void openImage(String path);
        void openMediaList(List<FileManagerItem> files, int position);
    }

    /**
     * renameFolder gets the paths FileManager collected for a folder rename, with the requested
     * name, item and position.
     */
    public interface FileActionListener {
        void renameFolder(List<String> paths, String newName, FileManagerItem item, int pos);
        void goToFolder(String parentPath, String fileName);
    }
}
