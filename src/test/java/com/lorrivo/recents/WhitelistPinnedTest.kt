/*
 * Exercises the Whitelist and Pinned apps settings screens against two installed apps and checks
 * what they store and how search filters them. openScreen installs Mail and Maps, opens
 * SettingsActivity, enters the given screen and waits until each package name appears exactly
 * once. It returns the controller so a test can shut the screen down. Rows are found by matching a
 * control beside a label, so each click reaches the intended app's row.
 */
package com.lorrivo.recents

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.lorrivo.recents.recentapps.RecentAppsActivity
import com.lorrivo.recents.recentapps.pinned.db.PinnedAppDetails
import com.lorrivo.recents.recentapps.pinned.db.PinnedRepository
import com.lorrivo.recents.recentapps.pinned.db.getAllPinned
import com.lorrivo.recents.settings.SettingsActivity
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository
import com.lorrivo.recents.settings.whitelist.db.getEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import stubs.shizuku.ShizukuServiceStandIn

@RunWith(RobolectricTestRunner::class)
class WhitelistPinnedTest : AppTest() {

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun openScreen(entry: String): ActivityController<SettingsActivity> {
        Device.install("org.example.mail", "Mail")
        Device.install("org.example.maps", "Maps")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // Exactly one node must show the entry before it is clicked.
        compose.waitFor { count(entry) == 1 }
        compose.onNodeWithText(entry).performClick()
        compose.waitFor { count("org.example.maps") == 1 && count("org.example.mail") == 1 }
        return settings
    }

    @Test
    fun whitelistListsSearchesAndStoresTheShowRule() {
        val settings = openScreen("Whitelist")
        // Kill switches stay hidden without a granted Shizuku binder.
        assertEquals(0, count("Kill"))
        compose.onNode(hasText("Show") and hasAnySibling(hasText("Maps"))).performClick()
        // The row is written asynchronously, so the test waits for it before reading canShow.
        compose.waitFor { runBlocking { GlobalContext.get().get<WhitelistRepository>().getEntry("org.example.maps") } != null }
        assertEquals(false, runBlocking { GlobalContext.get().get<WhitelistRepository>().getEntry("org.example.maps") }?.canShow)

        // Typing mai in the search field keeps Mail and drops Maps.
        compose.onNode(hasSetTextAction()).performTextInput("mai")
        compose.waitFor { count("Maps") == 0 }
        assertEquals(1, count("Mail"))

        // The settings activity is destroyed so that the counts below see only the recents screen.
        settings.pause().stop().destroy()
        Device.used("org.example.mail", 2)
        Device.used("org.example.maps", 1)
        Robolectric.buildActivity(RecentAppsActivity::class.java).setup()
        compose.waitFor { count("org.example.mail") == 1 }
        // The hide rule stored from settings also removes Maps from the recents list.
        assertEquals(0, count("org.example.maps"))
    }

    @Test
    fun whitelistShowsKillSwitchesWhilePrivileged() {
        service = ShizukuServiceStandIn(grantOnRequest = true, granted = true).handIn()
        openScreen("Whitelist")
        // With a granted binder, each of the two app rows gets a Kill switch.
        compose.waitFor { count("Kill") == 2 }
    }

    @Test
    fun pinnedScreenPinsUnpinsAndSearches() {
        // A second app labelled Maps leaves the package name as the only unique way to find the
        // row.
        Device.install("org.example.atlas", "Maps") // a second app with the label Maps
        openScreen("Pinned apps")
        val pinned = GlobalContext.get().get<PinnedRepository>()
        val checkbox = compose.onNode(isToggleable() and hasAnySibling(hasText("org.example.maps")))
        checkbox.performClick()
        compose.waitFor { runBlocking(Dispatchers.IO) { pinned.getAllPinned() }.orEmpty().isNotEmpty() }
        // Pinning from the screen stores the package with 0.
        assertEquals(listOf(PinnedAppDetails("org.example.maps", 0)), runBlocking(Dispatchers.IO) { pinned.getAllPinned() })
        checkbox.performClick()
        // A second click unpins the app, leaving no pinned rows.
        compose.waitFor { runBlocking(Dispatchers.IO) { pinned.getAllPinned() }.orEmpty().isEmpty() }

        compose.onNode(hasSetTextAction()).performTextInput("mai")
        // The search drops both apps labelled Maps.
        compose.waitFor { count("Maps") == 0 }
        assertEquals(1, count("Mail"))
    }
}
