package app.files.category

import app.files.model.SortOrder
import com.example.savefromNew.App
import com.example.savefromNew.R
import ui.sorting.listener.SortListener

class SortChangeListener(private val host: CategoriesFragment) : SortListener {
    /**
     * Emits Unit on App.filesChanged, so the lists reload in the new order, then logs the chosen
     * order's enum name in lower case.
     */
    override fun onSortChanged(sortType: SortOrder) {
        App.filesChanged.value = Unit
        host.analytics.value.logEvent(R.string.event_storage_sort_method, mapOf("sort_type" to sortType.name.lowercase()))
    }
}
