/*
 * Click handler for the delete entry of a file row's popup. It passes the item and its current
 * adapter position to the listener's onDeleteClick, records the menu click by view id and
 * extension, then closes the popup.
 */
package app.storage.downloads.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.example.savefromNew.common.model.FileManagerItem;

public final class PopupDeleteListener implements View.OnClickListener {

    public PopupDeleteListener(FileAdapter owner, FileManagerItem document, FileAdapter.FileViewHolder holder, PopupWindow popupWindow) {
        this.owner = owner;
        this.document = document;
        this.holder = holder;
        this.popupWindow = popupWindow;
    }

    public final FileAdapter owner;
    public final FileManagerItem document;
    public final FileAdapter.FileViewHolder holder;
    public final PopupWindow popupWindow;

    @Override
    public final void onClick(View view) {
        FileAdapter.FileActionListener listener = owner.listener;
        // The position is read when the click happens, not when the popup was built.
        if (listener != null) listener.onDeleteClick(document, holder.getAbsoluteAdapterPosition());
        // Tracking and dismissal happen whether or not a listener is set.
        int id = view.getId();
        String extension = document.getExtension();
        holder.trackMenuClick(id, extension);
        popupWindow.dismiss();
    }
}
