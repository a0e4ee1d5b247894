/*
 * A single callback that receives the newly chosen SortOrder.
 */
package ui.sorting.listener

import app.files.model.SortOrder

/** Told when the user picks another sort order. */
interface SortListener {
    fun onSortChanged(sortType: SortOrder)
}
