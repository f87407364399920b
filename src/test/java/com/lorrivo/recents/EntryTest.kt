/*
 * Tests, on a Robolectric device, which activity the launcher entry starts and which app or screen
 * the last-app screen opens. Each test reads the started activity from the shadow of the activity
 * it builds. stopKoin after each test clears the global Koin context before the next test.
 */
package com.lorrivo.recents

import com.lorrivo.recents.entry.EntryActivity
import com.lorrivo.recents.lastapp.LastAppActivity
import com.lorrivo.recents.recentapps.RecentAppsActivity
import com.lorrivo.recents.settings.SettingsHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The launcher entry and the last-app screen. */
@RunWith(RobolectricTestRunner::class)
class EntryTest {
    @After
    fun tearDown() = stopKoin()

    private fun entryOpens(): String? {
        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        return shadowOf(entry).nextStartedActivity.component?.className
    }

    @Test
    fun launcherOpensTheScreenThatDefaultActivityChooses() {
        assertEquals(RecentAppsActivity::class.java.name, entryOpens())
        // commit writes synchronously, so the next EntryActivity already reads DEFAULT_ACTIVITY as
        // false.
        GlobalContext.get().get<SettingsHolder>().sharedPrefs.edit().putBoolean("DEFAULT_ACTIVITY", false).commit()
        assertEquals(LastAppActivity::class.java.name, entryOpens())
    }

    private fun lastAppStarts(): android.content.Intent {
        val activity = Robolectric.buildActivity(LastAppActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // Polls the main looper for up to ten seconds, because the launch is decided only after
        // asynchronous work.
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun lastAppScreenSwitchesToTheNewestOtherApp() {
        Device.recent("org.example.mail" to 1L, "org.example.maps" to 5L)
        // This app's own use is the newest, at 0 minutes, yet mail at 1 minute is expected, so the
        // own package is passed over; maps, at 5 minutes, is older.
        Device.used(Device.context.packageName, 0)
        assertEquals("org.example.mail", lastAppStarts().component?.packageName)
    }

    @Test
    fun lastAppScreenOpensTheRecentAppsListWhenNoAppCanBeLaunched() {
        Device.used(Device.context.packageName, 0)
        assertEquals(RecentAppsActivity::class.java.name, lastAppStarts().component?.className)
    }
}
