/*
 * Handles the entry chosen in a file's popup menu for the FileAdapter item at the position
 * captured when the menu was built. Each action reads owner.items.get(position) and hands the work
 * to the adapter. Delete and rename open dialogs on the adapter's fragmentManager, go-to-folder
 * calls the adapter's listener, and open-with calls openItem. Share either opens the adapter's
 * sharing dialog or starts a system chooser. Every action is skipped when the item list is empty.
 */
package app.files.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.filemanager.ui.DeleteConfirmDialog;
import app.filemanager.ui.RenameDialogFragment;
import app.util.CommonExtensionsKt;
import app.util.file.FileUtilsKt;

import com.example.savefromNew.R;

import java.io.File;
import java.util.Objects;

public final class FileMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final FileAdapter owner;
    /**
     * Index into owner.items fixed at construction and never re-read, so it names whatever item
     * sits there when a menu entry is tapped.
     */
    public final int position;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Objects.requireNonNull(this.owner);
        switch (menuItem.getItemId()) {
            case R.id.action_delete:
                if (!this.owner.items.isEmpty()) {
                    // The dialog gets the adapter, the index and the display name, and is shown
                    // under a fixed tag on the adapter's fragment manager.
                    new DeleteConfirmDialog(this.owner, this.position, this.owner.items.get(this.position).getName()).show(this.owner.fragmentManager, "dialog_fragment_tag_confirm_delete");
                    break;
                }
                break;
            case R.id.action_go_to_folder:
                if (!this.owner.items.isEmpty()) {
                    File file = new File(this.owner.items.get(this.position).getPath());
                    // "Go to folder" passes the parent directory and the file name through
                    // goToFolder, the same way GoToFolderClickListener does.
                    this.owner.listener.goToFolder(file.getParent(), file.getName());
                    break;
                }
                break;
            case R.id.action_open_with:
                if (!this.owner.items.isEmpty()) {
                    this.owner.openItem(this.position);
                    break;
                }
                break;
            case R.id.action_rename:
                if (!this.owner.items.isEmpty()) {
                    // newInstance receives the fragment manager itself; the adapter keeps the
                    // returned dialog in renameDialog and is set as its listener.
                    RenameDialogFragment fragment = RenameDialogFragment.newInstance(this.owner.fragmentManager, this.owner.items.get(this.position), this.position);
                    this.owner.renameDialog = fragment;
                    fragment.listener = this.owner;
                    break;
                }
                break;
            case R.id.action_share:
                if (!this.owner.items.isEmpty()) {
                    // The item's MIME type string chooses the sharing dialog kind: video 1, audio
                    // 2, image 3, PDF 4; any other type falls to the plain ACTION_SEND chooser.
                    switch (FileUtilsKt.getItemMimeType(this.owner.items.get(this.position))) {
                        case "video/*":
                            this.owner.showSharingDialog(1, this.position);
                            break;
                        case "audio/*":
                            this.owner.showSharingDialog(2, this.position);
                            break;
                        case "image/*":
                            this.owner.showSharingDialog(3, this.position);
                            break;
                        case "application/pdf":
                            this.owner.showSharingDialog(4, this.position);
                            break;
                        default:
                            File sharedFile = new File(this.owner.items.get(this.position).getPath());
                            // The same file URI from getFileUri serves as the intent data and the
                            // stream extra.
                            Intent intent = new Intent("android.intent.action.SEND", CommonExtensionsKt.getFileUri(sharedFile, this.owner.context));
                            intent.putExtra("android.intent.extra.STREAM", CommonExtensionsKt.getFileUri(sharedFile, this.owner.context));
                            intent.putExtra("android.intent.extra.SUBJECT", CommonExtensionsKt.getFileUri(sharedFile, this.owner.context));
                            // Lets the receiving app read the shared URI through a temporary grant
                            // instead of its own storage access.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setType(FileUtilsKt.getMimeType(this.owner.context, Uri.fromFile(sharedFile)));
                            Context context = this.owner.context;
                            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share)));
                            break;
                    }
                }
                break;
        }
        // Returning true marks the click as handled, also for item ids matched by no case.
        return true;
    }

    public FileMenuItemClickListener(FileAdapter fileAdapter, int position) {
        this.owner = fileAdapter;
        this.position = position;
    }
}
