/*
 * Removes a queued conversion from App.convertQueue at the row's current adapter position,
 * refreshes the list and closes the popup.
 */
package app.files.converter

import android.view.View
import android.widget.PopupWindow
import com.example.savefromNew.App

/**
 * "Delete" in a waiting row's popup: takes that file out of the convert queue.
 */
class DeleteConverterClickListener(
    private val holder: ConverterAdapter.ViewHolder,
    private val adapter: ConverterAdapter,
    private val popupWindow: PopupWindow
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val position = holder.adapterPosition
        // Row 0 is being converted and has no menu; a row already gone has no position.
        if (position > 0 && position < App.convertQueue.size) {
            App.convertQueue.removeAt(position)
            // The full refresh rebinds every row, so rows below the removed one show their shifted
            // entries.
            adapter.notifyDataSetChanged()
        }
        // The popup closes whether or not anything was removed.
        popupWindow.dismiss()
    }
}
