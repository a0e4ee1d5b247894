package app.util

import android.content.Context
import android.widget.FrameLayout

/*
 * The extensions of CommonExtensionsKt in the plain form the player screen and the video list call
 * them in (receiver first).
 */

fun getDrawableCompat(context: Context, resId: Int) = context.getDrawableCompat(resId)

fun loadBannerAd(container: FrameLayout, adUnit: String) = container.loadBannerAd(adUnit)
