package com.lorrivo.recents

import android.app.ActivityManager
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lorrivo.recents.recentapps.RecentAppsActivity
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository
import com.lorrivo.recents.settings.whitelist.db.setKilling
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
class KillTest : AppTest() {

    private fun start(vararg apps: String) {
        // App i is used i + 1 minutes ago, so the first argument is the newest. The test then
        // waits until the screen shows the Kill all button and every package name.
        apps.forEachIndexed { i, pkg -> Device.recent(pkg to i + 1L) }
        Device.tasks(*apps)
        Robolectric.buildActivity(RecentAppsActivity::class.java).setup()
        compose.waitFor { compose.onAllNodesWithText("Kill all apps").fetchSemanticsNodes().isNotEmpty() }
        apps.forEach { pkg -> compose.waitFor { compose.onAllNodesWithText(pkg).fetchSemanticsNodes().isNotEmpty() } }
    }

    @Test
    fun killButtonKillsThroughTheShellAndSaysSoUnlessTheKillRuleIsOff() {
        service = ShizukuServiceStandIn(grantOnRequest = true, granted = true).handIn()
        runBlocking { GlobalContext.get().get<WhitelistRepository>().setKilling("org.example.mail", false) }
        start("org.example.maps", "org.example.mail")
        // Index 0 is maps, the newest app; the mail entry's kill rule was switched off before the
        // screen started.
        compose.onAllNodesWithText("KILL")[0].performClick()
        compose.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Killed org.example.maps", ShadowToast.getTextOfLatestToast())
        assertTrue("am force-stop org.example.maps" in service!!.commands)

        compose.onAllNodesWithText("KILL")[1].performClick()
        // The maps toast is still the latest one, so the wait is for a different text rather than
        // for any toast.
        compose.waitFor { ShadowToast.getTextOfLatestToast() != "Killed org.example.maps" }
        assertEquals("Could not kill org.example.mail", ShadowToast.getTextOfLatestToast())
        assertTrue(service!!.commands.none { it.endsWith("org.example.mail") })
    }

    @Test
    fun killAllKillsEveryOtherListedAppTheUnprivilegedWay() {
        start("org.example.maps")
        val am = shadowOf(Device.context.getSystemService(ActivityManager::class.java))
        compose.onNodeWithText("Kill all apps").performClick()
        compose.waitFor { am.backgroundPackage != null }
        assertEquals("org.example.maps", am.backgroundPackage)
        // No toast appears on the unprivileged path when an app was killed.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun killAllSaysSoWhenNothingIsListed() {
        start()
        compose.onNodeWithText("Kill all apps").performClick()
        compose.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No apps to kill", ShadowToast.getTextOfLatestToast())
    }
}
