/*
 * Handles the keyboard's search action on the search field by hiding the keyboard, while the
 * search itself is left to the fragment's text-change subscription.
 */
package app.files.adapter

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

internal class SearchEditorListener(private val fragment: SearchFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.activity?.let {
                val inputMethodManager =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // hide the keyboard only if a view has focus:
                it.currentFocus?.let { view ->
                    inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
            // Returning true consumes the search action, even when detached; any other action
            // returns false so the default editor handling still runs.
            true
        } else {
            false
        }
    }
}
