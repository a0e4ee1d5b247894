package app.home.ui

import com.google.android.gms.ads.nativead.NativeAd
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/**
 * Контракт домашней страницы.
 */

@OneExecution
interface HomeView : MvpView {
    /**
     * Commands default to OneExecution: they run once and are not replayed when a view reattaches.
     */
    fun showTutorial()
    fun showClipboardDialog(url: String)
    fun showSettingsDialog()
    fun hideKeyboard()
    fun clearUrlInput()
    // Not replayed: a recreated view gets its browser back from the child back stack.
    fun showSearchResults(url: String)
    /**
     * AddToEndSingle keeps only the latest call of each command and replays it to a reattached
     * view.
     */
    @AddToEndSingle fun hideBookmarks()
    @AddToEndSingle fun setTutorialVisible(isVisible: Boolean)
    @AddToEndSingle fun showNativeAd(ad: NativeAd)
}
