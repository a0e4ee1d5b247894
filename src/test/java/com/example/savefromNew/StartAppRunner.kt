/*
 * Starts the app through HomeAppStart as a launcher tap would and reports the main screen on
 * standard output. It lists the bottom navigation's tabs with the selected one in brackets, the
 * visible fragments with their tags, and every shown text. It then draws the window's decor view
 * into a bitmap and writes that as a PNG file.
 */
package com.example.savefromNew

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.home.ui.HomeAppStart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its users do, under Robolectric: the launcher activity the manifest declares,
 * then MainActivity with storage access allowed. Prints what the main screen shows and saves a
 * screenshot to target/start-screen.png. Not a test: run it with
 * `mvn -B test -Dtest=StartAppRunner -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppRunner {
    @Test
    fun start() {
        // The launcher entry starts MainActivity; Android asks for storage access and the user allows it.
        val next = HomeAppStart.launch()
        println("Launcher started ${next.component?.className}")
        val main = HomeAppStart.start(next)

        val nav = main.bottomNavigation
        // Each menu item's title, with the selected one bracketed, e.g. "A, [B], C".
        println("Tabs: " + (0 until nav.menu.size()).map { nav.menu.getItem(it) }
            .joinToString { if (it.itemId == nav.selectedItemId) "[${it.title}]" else "${it.title}" })
        println("Screens: " + main.supportFragmentManager.fragments.filter { it.isVisible }
            .joinToString { it.javaClass.simpleName + (it.tag?.let { tag -> " ($tag)" } ?: "") })
        val texts = mutableListOf<String>()
        // Depth-first walk: a view that is not shown is skipped with its whole subtree; a TextView
        // adds its text, or its hint when the text is null or blank.
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView) (view.text?.takeIf { it.isNotBlank() } ?: view.hint)?.let { texts += it.toString() }
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(main.window.decorView)
        println("Texts: " + texts.joinToString(" | "))

        val root = main.window.decorView
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File("target/start-screen.png").absoluteFile
        // The path is relative to the working directory; mkdirs creates target when it is missing.
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot ${root.width}x${root.height}: $file")
    }
}
