/*
 * Keeps the open sort popup in a field Java can see, and leaves applying the chosen order to
 * subclasses.
 */
package ui.sorting

import android.widget.PopupMenu
import app.files.model.SortOrder

/**
 * Owner of the sort popup: [SortMenuListener] hands it the order picked in [popupMenu].
 */
abstract class SortMenuHost {
    @JvmField
    var popupMenu: PopupMenu? = null

    abstract fun applySort(order: SortOrder, popupMenu: PopupMenu?)
}
