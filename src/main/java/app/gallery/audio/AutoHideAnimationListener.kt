/*
 * Hides the given view once the animation it listens to ends, so the view stays hidden after a
 * fade-out instead of reappearing.
 */
package app.gallery.audio

import android.view.View
import android.view.animation.Animation
import androidx.core.view.isVisible

internal class AutoHideAnimationListener(
    private val view: View
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        view.isVisible = false
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
