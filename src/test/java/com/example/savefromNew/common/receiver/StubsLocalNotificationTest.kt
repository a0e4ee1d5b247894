/*
 * Starts MainActivity from HomeAppStart's launch intent and checks the alarms and notifications
 * that follow. Retention alarms must fall 1, 7 and 28 days after the install time kept in shared
 * preferences, and firing one posts notification 1 with a configured or default text. A reminder
 * is a history row plus a daily repeating alarm whose request code is the row's id; playerStopsAt
 * creates both, and fire delivers the alarm by hand. Tapping a notification must open the player
 * at the saved time, or the storage tab, and forget the row and its alarm.
 */
package com.example.savefromNew.common.receiver

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.os.Environment
import app.filebrowser.NotificationScheduler
import app.home.ui.HomeAppStart
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.player.VideoPlayerActivity
import app.notification.dao.FileLocalNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** J24 (retention alarms) and J25 (reminder tap), from the app's start. */
@RunWith(RobolectricTestRunner::class)
class StubsLocalNotificationTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Getters, so every use reads the current AlarmManager shadow.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    /**
     * Looked up in Koin on each use, giving the same Database the app works with.
     */
    private val dao get() = KoinJavaComponent.get(Database::class.java).getHistoryDao()

    private fun start(): ActivityController<MainActivity> {
        // setup() runs create, start and resume; idling the main looper then runs posted work such
        // as alarm scheduling.
        val main = Robolectric.buildActivity(MainActivity::class.java, HomeAppStart.launch()).setup()
        ShadowLooper.idleMainLooper()
        return main
    }

    /**
     * Delivers the alarm's broadcast to the receiver it names, as Android does (Robolectric only
     * delivers to manifest receivers with an intent filter), and returns the posted notification.
     */
    private fun fire(alarm: ScheduledAlarm): Notification {
        // The PendingIntent's saved intent names the receiver class, which is created by
        // reflection with its no-argument constructor.
        val intent = shadowOf(alarm.operation).savedIntent
        (Class.forName(intent.component!!.className).newInstance() as BroadcastReceiver).onReceive(app, intent)
        // Every notification is read as id 1, so a later fire replaces the one before it.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
    }

    /**
     * single() fails if no alarm or more than one uses this request code.
     */
    private fun reminderAlarm(id: Int) = alarms.scheduledAlarms.single { shadowOf(it.operation).requestCode == id }

    /** What the player does when it is closed before the end (RescheduleNotificationObserver). */
    private fun playerStopsAt(name: String, id: Int, time: Long) {
        // The same id goes into the row and the scheduler, which uses it as the alarm's request
        // code.
        dao.insert(FileLocalNotification(name, 9462, id, time))
        NotificationScheduler(app, id).scheduleNotification(app, true, 9462, name, time)
    }

    @Test
    fun retentionAlarmsPostConfiguredTextAndTapForgetsReminders() {
        // The "server" has a value of its own for the 7-day text; the others come from the defaults.
        File(app.filesDir, "remote_config.properties").writeText("notification_message_7_days_en=Back after a week?\n")
        val main = start()
        // The install time the app saved on start; 0 when nothing was saved.
        val installed = app.getSharedPreferences("shared_prefs_events", 0).getLong("app_installed_time", 0)
        val retention = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.action == "retention" }
        // E.g. an install at T gives T+86,400,000, T+604,800,000 and T+2,419,200,000 ms.
        assertEquals(listOf(1L, 7L, 28L).map { installed + it * AlarmManager.INTERVAL_DAY }, retention.map { it.triggerAtTime }.sorted())

        playerStopsAt("clip.mp4", 77, 42_000L)
        val week = fire(retention.single { it.triggerAtTime == installed + 7 * AlarmManager.INTERVAL_DAY })
        assertEquals("Back after a week?", week.extras.getString(Notification.EXTRA_TEXT))
        val day = fire(retention.single { it.triggerAtTime == installed + AlarmManager.INTERVAL_DAY })
        assertEquals("Download videos and music from your favourite sites in one tap!", day.extras.getString(Notification.EXTRA_TEXT))

        val tap = shadowOf(day.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        // Delivered to the running activity, the tap must clear the reminder row and alarm and
        // select the storage tab.
        main.newIntent(tap)
        assertTrue(dao.getAll().isEmpty())
        assertTrue(alarms.scheduledAlarms.none { shadowOf(it.operation).requestCode == 77 })
        assertEquals(R.id.navigation_storage, main.get().bottomNavigation.selectedItemId)
    }

    @Test
    fun reminderTapReopensTheFileAtTheSavedTime() {
        // The player intent must carry this path, so the file exists before the tap.
        val video = File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4")
        video.parentFile!!.mkdirs()
        video.writeBytes(ByteArray(16))
        start()
        playerStopsAt("clip.mp4", 77, 42_000L)
        val alarm = reminderAlarm(77)
        // The reminder repeats every day until it is forgotten.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        val reminder = fire(alarm)
        assertEquals("You have not finished watching clip.mp4. Tap to continue.", reminder.extras.getString(Notification.EXTRA_TEXT))

        // The tap starts the app afresh; it acts on the intent once storage access is allowed.
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(reminder.contentIntent).savedIntent).setup()
        val main = controller.get()
        // On start the activity asks for storage access; granting it and reporting all results as
        // zero (PERMISSION_GRANTED) lets it act on the tap intent.
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        val player = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component?.className)
        assertEquals(42_000L, player.getLongExtra("startTime", 0))
        assertEquals(video.path, player.getParcelableArrayListExtra<FileManagerItem>("files")!!.single().path)
        assertTrue(dao.getAll().isEmpty())
        assertTrue(alarms.scheduledAlarms.none { shadowOf(it.operation).requestCode == 77 })

        // A later reminder tapped while the app runs reaches it as a new intent.
        playerStopsAt("clip.mp4", 78, 7_000L)
        // Uses the same controller, so the tap reaches the running activity through onNewIntent.
        controller.newIntent(shadowOf(fire(reminderAlarm(78)).contentIntent).savedIntent)
        assertEquals(7_000L, shadowOf(main).nextStartedActivity.getLongExtra("startTime", 0))

        // The file deleted outside the app: the tap opens no player, stays on storage, forgets the reminder.
        playerStopsAt("clip.mp4", 79, 9_000L)
        val gone = fire(reminderAlarm(79))
        // The file goes after the notification is posted but before the tap.
        video.delete()
        // Moving to another tab first lets the check below prove that the tap selected storage.
        main.bottomNavigation.selectedItemId = R.id.navigation_browser
        // Clears earlier starts, so only activities started by this tap are examined.
        shadowOf(main).clearNextStartedActivities()
        controller.newIntent(shadowOf(gone.contentIntent).savedIntent)
        // Drains every started activity; none may be the player.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == VideoPlayerActivity::class.java.name })
        assertEquals(R.id.navigation_storage, main.bottomNavigation.selectedItemId)
        assertTrue(dao.getAll().isEmpty())
        assertTrue(alarms.scheduledAlarms.none { shadowOf(it.operation).requestCode == 79 })
    }

    @Test
    fun retentionSlotsStayAnchoredToTheInstallTime() {
        // The install is eight days old, so the 1- and 7-day slots are already past.
        val installed = System.currentTimeMillis() - 8 * AlarmManager.INTERVAL_DAY
        app.getSharedPreferences("shared_prefs_events", 0).edit()
            .putBoolean("is_install_time_saved", true).putLong("app_installed_time", installed).commit()
        start()
        // The 1- and 7-day slots have passed: only the 28-day one is set, from the first install.
        assertEquals(listOf(installed + 28 * AlarmManager.INTERVAL_DAY), alarms.scheduledAlarms.map { it.triggerAtTime })
    }
}
