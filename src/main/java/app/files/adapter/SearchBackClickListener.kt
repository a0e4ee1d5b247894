/*
 * Handles the search screen's back arrow: it hides the soft keyboard, then triggers the activity's
 * back handling, and does nothing when the fragment is detached.
 */
package app.files.adapter

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

internal class SearchBackClickListener(private val fragment: SearchFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.activity?.let {
            val inputMethodManager =
                it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A new View is used when nothing has focus.
            inputMethodManager.hideSoftInputFromWindow(
                (it.currentFocus ?: View(it)).windowToken, 0
            )
            it.onBackPressed()
        }
    }
}
