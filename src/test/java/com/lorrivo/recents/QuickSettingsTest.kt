/*
 * Drives the per-app menu that a long press opens on the recent-apps screen and checks what each
 * menu action starts or stores. openMenu seeds two recent apps, starts RecentAppsActivity,
 * long-presses Maps and waits for the menu to open. started then waits for the next activity the
 * screen launched and removes it from the queue, so the tests read intents in the order they were
 * started. The compose rule and service come from AppTest; when no granted Shizuku binder is
 * handed in, the menu has no Kill entry.
 */
package com.lorrivo.recents

import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.lorrivo.recents.recentapps.RecentAppsActivity
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository
import com.lorrivo.recents.settings.whitelist.db.getEntry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.shizuku.ShizukuServiceStandIn

@RunWith(RobolectricTestRunner::class)
class QuickSettingsTest : AppTest() {

    private fun openMenu(): RecentAppsActivity {
        // Mail and Maps are the only recent apps, and the split-screen test relies on Mail being
        // the other app beside the long-pressed Maps.
        Device.recent("org.example.mail" to 5L, "org.example.maps" to 1L)
        val activity = Robolectric.buildActivity(RecentAppsActivity::class.java).setup().get()
        // The list loads asynchronously, so the long press must wait until the Maps tile exists.
        compose.waitFor { compose.onAllNodesWithText("Maps").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Maps").performTouchInput { longClick() }
        // App info appears only once the menu is open, so its presence marks the menu as ready.
        compose.waitFor { compose.onAllNodesWithText("App info").fetchSemanticsNodes().isNotEmpty() }
        return activity
    }

    private fun started(activity: RecentAppsActivity): Intent {
        // Peeking leaves the intent queued; the next line removes it, so a second call returns the
        // start that followed.
        compose.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun appInfoAndUninstallOpenTheSystemScreensForTheApp() {
        val activity = openMenu()
        listOf("Launch", "Show").forEach { compose.onNodeWithText(it).assertExists() }
        // Without a granted Shizuku binder the menu must offer no Kill action.
        assertEquals(0, compose.onAllNodesWithText("Kill").fetchSemanticsNodes().size)
        compose.onNodeWithText("App info").performClick()
        val info = started(activity)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.action)
        assertEquals("package:org.example.maps", info.dataString)

        // The first click closed the menu, so a second long press reopens it for Uninstall.
        compose.onNodeWithText("Maps").performTouchInput { longClick() }
        compose.waitFor { compose.onAllNodesWithText("Uninstall").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Uninstall").performClick()
        val delete = started(activity)
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals("package:org.example.maps", delete.dataString)
    }

    @Test
    fun splitScreenLaunchesTheAppBesideTheLastApp() {
        val activity = openMenu()
        compose.onNodeWithText("Split screen").performClick()
        // Mail, the other recent app, is started first, and Maps is then started beside it with
        // FLAG_ACTIVITY_LAUNCH_ADJACENT.
        assertEquals("org.example.mail", started(activity).component?.packageName)
        val second = started(activity)
        assertEquals("org.example.maps", second.component?.packageName)
        assertTrue(second.flags and Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT != 0)
    }

    @Test
    fun splitScreenOfTwoWorkAppsOnlySaysSo() {
        // A granted binder makes the screen read its list from recent tasks; both tasks are given
        // user 10, so both count as work apps here.
        service = ShizukuServiceStandIn(grantOnRequest = true, granted = true).handIn()
        Device.tasks("org.example.maps", "org.example.mail", userId = 10)
        val activity = openMenu()
        compose.onNodeWithText("Split screen").performClick()
        compose.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Two work apps cannot share the split screen", ShadowToast.getTextOfLatestToast())
        // After the refusal no intent may be queued.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun showOffHidesTheAppAndStoresTheRule() {
        val activity = openMenu()
        // Switches in menu order: Launch, Show
        compose.onAllNodes(isToggleable())[1].performClick()
        // No node may still show the Maps package name once the hide rule applies.
        compose.waitFor { compose.onAllNodesWithText("org.example.maps").fetchSemanticsNodes().isEmpty() }
        // The rule is read back from the WhitelistRepository in the same Koin graph that the
        // activity uses.
        val entry = runBlocking { GlobalContext.get().get<WhitelistRepository>().getEntry("org.example.maps") }
        assertEquals(false, entry?.canShow)
        assertEquals(true, entry?.canLaunch)
        // The tile that showed Maps now shows Mail, and a tap launches Mail
        compose.onNodeWithText("Mail").performClick()
        // Hiding Maps shifts Mail into the tile, and tapping it starts Mail.
        assertEquals("org.example.mail", started(activity).component?.packageName)
    }
}
