/*
 * Reacts to each file change by starting a delayed audio-list reload.
 */
package app.gallery.audio

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Files on the storage changed (a download finished, a file was renamed or deleted): the audio list
 * reloads shortly after.
 */
class DelayedRefreshObserver(private val fragment: AudiosFragment) : Observer<Unit> {
    override fun onChanged(t: Unit?) {
        // The coroutine belongs to the view's lifecycle, so destroying the view cancels a pending
        // reload; each event starts its own delay.
        fragment.viewLifecycleOwner.lifecycleScope.launch { DelayedRefresh(fragment).refresh() }
    }
}
