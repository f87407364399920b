/*
 * Checks how the recent-apps screen builds its list from seeded usage, installed apps, whitelist
 * rules, pins and running processes, and what a tap does. Each test seeds the device and storage
 * before building RecentAppsActivity, because the screen reads them when it starts. It then waits
 * for a known label before asserting order or absence. Position is compared through nodeTop, the
 * top edge of a node's bounds in the root, so a smaller value means higher in the list.
 */
package com.lorrivo.recents

import android.app.ActivityManager
import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lorrivo.recents.recentapps.RecentAppsActivity
import com.lorrivo.recents.settings.SettingsHolder
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository
import com.lorrivo.recents.settings.whitelist.db.setLaunching
import com.lorrivo.recents.settings.whitelist.db.setShowing
import com.lorrivo.recents.recentapps.pinned.db.PinnedAppDetails
import com.lorrivo.recents.recentapps.pinned.db.PinnedRepository
import com.lorrivo.recents.recentapps.pinned.db.addPinned
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecentAppsTest : AppTest() {

    private fun nodeTop(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun listsRecentAppsNewestFirstWithoutHiddenOnesAndLaunchesOnTap() {
        Device.install("org.example.mail", "Mail")
        Device.install("org.example.maps", "Maps")
        Device.install("org.example.notes", "Notes")
        // Clock is a system app, and the assertions below expect it to be left out of the list.
        Device.install("org.example.clock", "Clock", system = true)
        Device.used("org.example.mail", 30)
        Device.used("org.example.maps", 2)
        Device.used("org.example.notes", 10)
        Device.used("org.example.clock", 1)
        // The app's own package also gets usage, so the test shows that the screen leaves itself
        // out.
        Device.used(Device.context.packageName, 0)
        val whitelist = GlobalContext.get().get<WhitelistRepository>()
        // The rules are written before the activity starts: Notes is hidden, and Mail stays listed
        // but may not be launched.
        runBlocking {
            whitelist.setShowing("org.example.notes", false)
            whitelist.setLaunching("org.example.mail", false)
        }
        val activity = Robolectric.buildActivity(RecentAppsActivity::class.java).setup().get()
        compose.waitFor { compose.onAllNodesWithText("Maps").fetchSemanticsNodes().isNotEmpty() }

        // Maps (2) sits above Mail (30), so the list ranks the smaller seeded value first.
        assertTrue(nodeTop("Maps") < nodeTop("Mail"))
        // Neither the label nor the package name of the hidden app or the system app may appear,
        // and the app's own package may not appear either.
        listOf("Notes", "Clock", "org.example.notes", Device.context.packageName).forEach {
            assertEquals(0, compose.onAllNodesWithText(it).fetchSemanticsNodes().size)
        }

        compose.onNodeWithText("Maps").performClick()
        compose.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("org.example.maps", started.component?.packageName)
        // The tap starts Maps with ACTION_MAIN, the launcher-style intent.
        assertEquals(Intent.ACTION_MAIN, started.action)

        compose.onNodeWithText("Mail").performClick()
        // The pause gives any asynchronous launch time to run, so the null check below shows that
        // the tap on Mail was refused rather than still pending.
        Thread.sleep(300)
        compose.waitFor { true }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun pinnedAppsComeFirst() {
        Device.recent("org.example.mail" to 30L, "org.example.maps" to 2L)
        // Mail is pinned on Dispatchers.IO, off the test thread, before the screen reads the pins.
        // Despite its larger seeded value it must end up above Maps.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<PinnedRepository>().addPinned(PinnedAppDetails("org.example.mail", 0)) }
        Robolectric.buildActivity(RecentAppsActivity::class.java).setup()
        compose.waitFor { compose.onAllNodesWithText("Maps").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(nodeTop("Mail") < nodeTop("Maps"))
    }

    @Test
    fun onlyRunningAppsWhenOnlyRunningIsSet() {
        Device.recent("org.example.mail" to 30L, "org.example.maps" to 2L)
        // Only Mail has a running process, so with the only-running preference on, Maps must be
        // filtered out.
        shadowOf(Device.context.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo("org.example.mail", 1, arrayOf("org.example.mail"))
        ))
        GlobalContext.get().get<SettingsHolder>().putOnlyRunningPref(true)
        Robolectric.buildActivity(RecentAppsActivity::class.java).setup()
        compose.waitFor { compose.onAllNodesWithText("Mail").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, compose.onAllNodesWithText("Maps").fetchSemanticsNodes().size)
    }
}
