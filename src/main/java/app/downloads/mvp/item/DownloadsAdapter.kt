/*
 * An ItemAdapter that passes its save-state callback to the base class and only adds the download
 * item type to its registry.
 */
package app.downloads.mvp.item

import android.os.Bundle
import app.ui.grid.adapter.ItemAdapter

class DownloadsAdapter(
        saveStateCallback: (Any, Bundle) -> Unit
): ItemAdapter(saveStateCallback) {

    init {
        // Maps DownloadViewObject items to DownloadItemFactory, so the adapter builds download
        // holders for them.
        registry.registerItemType<DownloadViewObject>(
                DownloadItemFactory
        )
    }
}
