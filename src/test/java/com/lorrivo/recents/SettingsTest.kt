/*
 * Walks the settings menu and its screens, checking navigation and the shared preferences each
 * control writes. start builds SettingsActivity and waits for the last menu entry. open enters one
 * screen, waits for text unique to it, presses back and waits until every menu entry is visible
 * again, so calls to it can be chained. prefs resolves SettingsHolder from Koin on each access and
 * reads its SharedPreferences directly.
 */
package com.lorrivo.recents

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import com.lorrivo.recents.settings.SettingsActivity
import com.lorrivo.recents.settings.SettingsHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    private val entries = listOf("UI", "Whitelist", "Pinned apps", "Advanced", "Donate")
    private val prefs get() = GlobalContext.get().get<SettingsHolder>().sharedPrefs

    /**
     * Substring matching lets short fragments such as usage access match longer sentences on
     * screen.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun start(): SettingsActivity {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        compose.waitFor { shows("Donate") }
        return activity
    }

    private fun open(activity: SettingsActivity, entry: String, screenText: String) {
        compose.onNodeWithText(entry).performClick()
        compose.waitFor { shows(screenText) }
        activity.onBackPressedDispatcher.onBackPressed()
        compose.waitFor { entries.all { shows(it) } }
    }

    @Test
    fun menuOpensEachScreenAndBackReturnsToIt() {
        val activity = start()
        entries.forEach { compose.onNodeWithText(it).assertExists() }
        open(activity, "UI", "Icon size")
        open(activity, "Whitelist", "usage access")
        // The Whitelist and Pinned apps screens both show text that mentions usage access.
        open(activity, "Pinned apps", "usage access")
        open(activity, "Advanced", "Only running apps")
    }

    @Test
    fun slidersStoreTheSizes() {
        start()
        compose.onNodeWithText("UI").performClick()
        // 48 is the icon size shown before any change.
        compose.waitFor { shows("Icon size: 48") }
        // Sliders are found by their progress range; index 0 sets the icon size and index 1 the
        // font size.
        val sliders = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        sliders[0].performSemanticsAction(SemanticsActions.SetProgress) { it(64f) }
        sliders[1].performSemanticsAction(SemanticsActions.SetProgress) { it(20f) }
        compose.waitFor { shows("Icon size: 64") }
        // The default of 0 passed to the read differs from both expected values, so a match proves
        // the writes happened.
        assertEquals(64, prefs.getInt("ICON_SIZE", 0))
        assertEquals(20, prefs.getInt("FONT_SIZE", 0))
    }

    @Test
    fun advancedControlsStoreTheirPreferences() {
        start()
        compose.onNodeWithText("Advanced").performClick()
        compose.waitFor { shows("Only running apps") }
        // The first switch on the Advanced screen is Only running apps.
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onNodeWithText("Swipe").performClick()
        compose.onNodeWithText("Last app").performClick()
        // DEFAULT_ACTIVITY is absent until an option is picked, so its presence marks the last
        // write. Reading it with a default of true means a false result is a stored value.
        compose.waitFor { prefs.contains("DEFAULT_ACTIVITY") }
        assertEquals(true, prefs.getBoolean("ONLY_RUNNING", false))
        assertEquals(true, prefs.getBoolean("SWIPE_TO_DELETE", false))
        assertEquals(false, prefs.getBoolean("DEFAULT_ACTIVITY", true))
    }

    @Test
    fun donateOpensTheDonationLink() {
        val activity = start()
        compose.onNodeWithText("Donate").performClick()
        compose.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The Donate entry opens its link through a plain ACTION_VIEW intent.
        assertEquals("https://donate.example/developer", intent.dataString)
    }
}
