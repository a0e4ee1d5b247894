/*
 * Starts the app under Robolectric the way a user would, then pulls the home screen's fragments
 * and views out for assertions. launch runs the manifest's launcher activity and captures the
 * intent it starts. start feeds that intent, or a caller's own, to MainActivity and answers its
 * permission request. home, top, browser and pageUrl then walk from the activity down to the
 * browser's WebView. Work the app posts to the main thread only runs when idle or waitFor drains
 * the main looper, so tests call one of them after each action.
 */
package app.home.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.webkit.WebView
import app.browser.ui.BrowserFragment
import app.remote.LocalServer
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import java.util.concurrent.TimeUnit

/** Starts the app as its users do and reaches into the home screen's parts for the home area's tests. */
object HomeAppStart {
    val app: Context get() = RuntimeEnvironment.getApplication()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the launcher entry the manifest names (SplashActivity); returns the intent it starts MainActivity with. */
    fun launch(): Intent {
        // getLaunchIntentForPackage resolves the manifest's launcher activity, and its component's
        // class name is loaded by reflection, so no splash class is named here.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(
            Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher
        ).setup().get()
        // nextStartedActivity is the intent the splash passed to startActivity during setup, so
        // start() can give MainActivity exactly what a real launch would.
        return shadowOf(splash).nextStartedActivity
    }

    /** The launcher entry (SplashActivity), or [intent] sent straight to MainActivity; storage access allowed. */
    fun start(intent: Intent? = null): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent ?: launch()).setup().get()
        // Relies on MainActivity having asked for permissions during setup. The shadow grants
        // them, and onRequestPermissionsResult is then called with every result granted, as if the
        // user tapped allow.
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(main.application).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        return main
    }

    /**
     * Throws if no fragment carries the "home_tag" tag or if that fragment is not a HomeFragment.
     */
    fun home(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("home_tag") as HomeFragment

    /** The screen on top of the home screen's child container. */
    fun top(home: HomeFragment) = home.childFragmentManager.findFragmentById(R.id.child_fragment_container)

    fun browser(home: HomeFragment) = top(home) as BrowserFragment

    /**
     * Returns the last URL handed to the WebView's load call, not a page that really loaded.
     */
    fun pageUrl(home: HomeFragment): String? = shadowOf(browser(home).binding.wvContent).lastLoadedUrl

    /** A WebView that reports the whole page loaded (Robolectric's WebView reports no progress). */
    fun loaded(context: Context, url: String) = object : WebView(context) {
        override fun getProgress() = 100
        override fun getUrl() = url
    }

    /**
     * Polls [done] for up to 20 seconds. Each pass runs 20 ms of main-looper work, then sleeps 20
     * ms so background threads can progress. A timeout fails with "timed out: " plus [what].
     */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /**
     * Blocking read of the whole response body, decoded as UTF-8.
     */
    fun get(url: String): String = URL(url).readText()

    /** The browser's page server (port 8080) is one per app: stop it so the next test's app can bind it. */
    fun stopLocalServer() {
        // Each getOrNull skips the stop when Koin is not started or holds no LocalServer.
        GlobalContext.getOrNull()?.getOrNull<LocalServer>(LocalServer::class)?.stop()
    }
}
