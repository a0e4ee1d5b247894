/*
 * Shared helpers for views, text, files, ads, cursors and fragment arguments, written as extension
 * functions. The helpers share no state. The only fixed data are the three extension lists and the
 * provider authority. The functions at the end only forward to their extension counterparts under
 * their own JVM names.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.view.View
import android.webkit.URLUtil
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.mopub.mobileads.dfp.adapters.MoPubAdapter
import java.io.File
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

/**
 * Entries are lowercase and have no dot, so they match only an extension already in that form.
 */
val imageExtensions = listOf("jpg", "jpeg", "png", "gif")
val videoExtensions = listOf("mp4", "3gp", "webm", "mkv")
val audioExtensions = listOf("mp3", "wav", "flac", "amr", "mid", "ogg")


/**
 * color is a color resource ID, not a color int; ContextCompat resolves it.
 */
@SuppressLint("VisibleForTests")
fun View.setBackgroundTintColor(color: Int) {
    backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
}

@ColorInt
fun Context.getColorCompat(resId: Int) = ContextCompat.getColor(this, resId)

/**
 * AppCompatResources.getDrawable is nullable, so the result must be null-checked before use.
 */
fun Context.getDrawableCompat(resId: Int) = AppCompatResources.getDrawable(this, resId)

fun String.toBulletList(context: Context): SpannableStringBuilder {
    val list = this.split("\n")
    // The bullet gap is 10dp in pixels; at density 2.0 it is 20px.
    val bulletWidth = (10 * context.resources.displayMetrics.density).toInt()

    val ssb = SpannableStringBuilder()
    // split always yields at least one entry, so the loop runs at least once. For example, "a\nb"
    // yields two bulleted entries with one newline between them.
    for (i in 0..list.size - 1) {
        val spannableString = SpannableString(list[i])
        spannableString.setSpan(
            BulletSpan(bulletWidth), 0,
            list[i].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.append(spannableString)

        // A newline goes only between entries, so no trailing empty bullet is added.
        if (i + 1 < list.size)
            ssb.append("\n")
    }
    return ssb
}

fun File.getFileUri(context: Context): Uri {
    // The authority must match the FileProvider declared in the manifest; getUriForFile throws
    // IllegalArgumentException for files outside its configured paths.
    return FileProvider.getUriForFile(
        context,
        "com.example.savefromNew.provider",
        this
    )
}

/**
 * Builds a full-width, wrap-height banner and starts its load before adding it, and the ad fills
 * in when the request completes. Each call adds another AdView, so two calls on one container give
 * two banners.
 */
fun FrameLayout.loadBannerAd(adUnit: String) {

    val params = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT,
    )

    // Attaches mediation extras for the adapter class to the request.
    val adRequest = AdRequest.Builder().addNetworkExtrasBundle(
        MoPubAdapter::class.java, MoPubAdapter.BundleBuilder().build()
    ).build()
    AdView(context ?: return).apply {
        adSize = AdSize.BANNER
        adUnitId = adUnit
        loadAd(adRequest)

        // Inserted at index 0, so the banner is drawn beneath the layout's other children.
        this@loadBannerAd.addView(this, 0, params)
    }
}

fun String.getSiteCode(): String {
    // Prefixes are checked in order and the first match wins. A string with a scheme matches none
    // of them and falls through to the URL check.
    return when {
        startsWith("google.") -> "se"
        startsWith("yandex.") -> "se"
        startsWith("bing.") -> "se"
        startsWith("dailymotion.") -> "da"
        startsWith("dai.ly") -> "da"
        startsWith("youtu.") -> "101"
        startsWith("youtube.") -> "101"
        startsWith("facebook.") -> "fa"
        startsWith("fb.") -> "fa"
        startsWith("twitter.") -> "tw"
        startsWith("t.co") -> "tw"
        startsWith("soundcloud.") -> "so"
        startsWith("instagram.") -> "in"
        startsWith("savefrom.") -> "sf"
        startsWith("hotstar.") -> "ho"
        startsWith("tiktok.") -> "ti"
        startsWith("vimeo.") -> "vi"
        startsWith("bit.") -> "ls"
        startsWith("vk.") -> "vk"
        startsWith("ok.") -> "ok"
        URLUtil.isValidUrl(this) -> "other"

        // anything else is returned unchanged
        else -> this
    }
}
/* cursor */
fun <T> Cursor.mapCursor(block: Cursor.() -> T): List<T> {
    val array = mutableListOf<T>()
    if (moveToFirst()) {
        do {
            array.add(block())
        } while (moveToNext())
    }

    return array
}
/* fragment stuff */
fun Fragment.getFragmentArgs(): DefinitionParameters {
    // Missing arguments become Bundle.EMPTY, so one Bundle parameter is always passed.
    return parametersOf(arguments ?: Bundle.EMPTY)
}

// The same helpers in the plain-call form some callers use.
@JvmName("fileUriOf") fun getFileUri(file: File, context: Context) = file.getFileUri(context)
@JvmName("drawableCompatOf") fun getDrawableCompat(context: Context, resId: Int) = context.getDrawableCompat(resId)
@JvmName("loadBannerAdInto") fun loadBannerAd(container: FrameLayout, adUnit: String) = container.loadBannerAd(adUnit)
