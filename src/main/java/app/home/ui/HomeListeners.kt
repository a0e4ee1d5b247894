/*
 * Each listener holds a home fragment or the link dialog and forwards the user's action to the
 * home presenter or its view state. None keeps state of its own. Each reads fragment.presenter
 * only when an event arrives, so the presenter must exist before the first tap. The paste listener
 * looks for the home fragment in two places.
 */
package app.home.ui

import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/* Listeners of the home screen and its link dialog. */

/** The toolbar menu's one item opens the settings dialog. */
class MenuItemClickListener(private val fragment: HomeFragment) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        fragment.presenter.viewState.showSettingsDialog()
        // Returning true marks the click as handled for any item, since the item is never checked.
        return true
    }
}

/** The keyboard's action key loads what was typed in the URL field. */
class EditorActionListener(private val fragment: HomeFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        fragment.presenter.loadUrl(v.text.toString())
        // Returning true consumes every editor action, because actionId and event are ignored.
        return true
    }
}

/** Shortcut icons: the presenter picks the site from the clicked view's id. */
class HomeShortcutClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.presenter.onIconClicked(v.id)
}

class TutorialClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.presenter.viewState.showTutorial()
}

/**
 * Opens the dialog's link in the browser of the home screen: the dialog's parent, or, for a link
 * shared to the app (shown on the activity), the home fragment under "home_tag".
 */
class PasteClickListener(private val fragment: ClipboardDialogFragment, private val url: String) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val home = fragment.parentFragment as? HomeFragment
            ?: fragment.parentFragmentManager.findFragmentByTag("home_tag") as? HomeFragment
        // If neither lookup finds a HomeFragment, nothing loads, but the dialog is still
        // dismissed.
        home?.presenter?.loadUrl(url)
        fragment.dismiss()
    }
}

class CancelClickListener(private val fragment: ClipboardDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.dismiss()
}
