/*
 * Every change, whatever its value, calls refreshUi on the held list fragment.
 */
package app.media.files

import androidx.lifecycle.Observer

/** Files on the storage changed: the media list loads again. */
class MediaObserver(private val fragment: BaseMediaListFragment) : Observer<Unit> {
    override fun onChanged(t: Unit?) {
        fragment.refreshUi()
    }
}
