/*
 * The dialog is shown with no tag and no parent fragment, so PasteClickListener falls back to its
 * "home_tag" lookup.
 */
package app.main

import androidx.fragment.app.FragmentManager
import app.home.ui.ClipboardDialogFragment

/**
 * The dialog for a link shared to the app: the home screen's link dialog, shown on the activity.
 */
object SharedLinkDialog {
    @JvmStatic
    fun show(fragmentManager: FragmentManager, url: String) {
        ClipboardDialogFragment.newInstance(url).show(fragmentManager, null)
    }
}
