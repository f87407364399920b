/*
 * Runs without AppTest, against the graph that the application starts for each Robolectric test.
 * One test resolves each view model the screens use and checks that SettingsHolder is shared. The
 * other drives WhitelistRepository and PinnedRepository through their extension functions. It then
 * closes the database and reopens the same file with Room to show the rows were persisted. As the
 * setter calls below show, the PackageSettings fields read as package, launch, kill, show.
 */
package com.lorrivo.recents

import androidx.room.Room
import com.lorrivo.recents.common.db.RecentsDatabase
import com.lorrivo.recents.entry.EntryViewModel
import com.lorrivo.recents.lastapp.LastAppViewModel
import com.lorrivo.recents.recentapps.RecentAppsViewModel
import com.lorrivo.recents.recentapps.pinned.db.PinnedAppDetails
import com.lorrivo.recents.recentapps.pinned.db.PinnedRepository
import com.lorrivo.recents.recentapps.pinned.db.addPinned
import com.lorrivo.recents.recentapps.pinned.db.getAllPinned
import com.lorrivo.recents.recentapps.pinned.db.removePinned
import com.lorrivo.recents.settings.SettingsHolder
import com.lorrivo.recents.settings.advanced.AdvancedSettingsViewModel
import com.lorrivo.recents.settings.pinned.PinnedViewModel
import com.lorrivo.recents.settings.ui.UiSettingsViewModel
import com.lorrivo.recents.settings.whitelist.SettingsViewModel
import com.lorrivo.recents.settings.whitelist.WhitelistViewModel
import com.lorrivo.recents.settings.whitelist.db.PackageSettings
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository
import com.lorrivo.recents.settings.whitelist.db.canKill
import com.lorrivo.recents.settings.whitelist.db.canLaunch
import com.lorrivo.recents.settings.whitelist.db.canShow
import com.lorrivo.recents.settings.whitelist.db.getEntry
import com.lorrivo.recents.settings.whitelist.db.setDefaultWhitelistSettings
import com.lorrivo.recents.settings.whitelist.db.setKilling
import com.lorrivo.recents.settings.whitelist.db.setLaunching
import com.lorrivo.recents.settings.whitelist.db.setShowing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The Koin graph that RecentsKoinApplication starts, and the Room storage behind it. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {
    /**
     * The getter resolves the current global Koin context on each access.
     */
    private val koin get() = GlobalContext.get()

    /**
     * Stopping Koin lets the next test's application start a fresh graph, since Koin refuses to
     * start twice.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun everyClassTheScreensAskForIsBuilt() {
        // Each class is resolved by its KClass, and a missing definition makes the get fail.
        listOf(RecentAppsViewModel::class, LastAppViewModel::class, WhitelistViewModel::class, UiSettingsViewModel::class,
            SettingsViewModel::class, AdvancedSettingsViewModel::class, PinnedViewModel::class, EntryViewModel::class)
            .forEach { assertNotNull(koin.get<Any>(it)) }
        // Two lookups return one instance, so every screen shares the same SettingsHolder.
        assertSame(koin.get<SettingsHolder>(), koin.get<SettingsHolder>())
    }

    @Test
    fun whitelistRulesAndPinnedAppsAreStoredAndSurviveReopening() = runBlocking(Dispatchers.IO) {
        val whitelist = koin.get<WhitelistRepository>()
        // A package with no row is allowed everything, and getEntry returns null rather than
        // creating a row.
        assertTrue(whitelist.canLaunch("new.app") && whitelist.canKill("new.app") && whitelist.canShow("new.app"))
        assertNull(whitelist.getEntry("new.app"))

        whitelist.setDefaultWhitelistSettings("sys.app")
        // The defaults store launch on, with kill and show off.
        assertEquals(PackageSettings("sys.app", true, false, false), whitelist.getEntry("sys.app"))
        whitelist.setLaunching("sys.app", false)
        whitelist.setKilling("sys.app", true)
        assertEquals(PackageSettings("sys.app", false, true, false), whitelist.getEntry("sys.app"))
        // A second default call leaves the edited row unchanged, so defaults apply only to a
        // package that has no row.
        whitelist.setDefaultWhitelistSettings("sys.app")
        assertEquals(PackageSettings("sys.app", false, true, false), whitelist.getEntry("sys.app"))
        whitelist.setShowing("new.app", false)
        // A setter on a package with no row creates one and fills the other rules with true.
        assertEquals(PackageSettings("new.app", true, true, false), whitelist.getEntry("new.app"))

        val pinned = koin.get<PinnedRepository>()
        pinned.addPinned(PinnedAppDetails("a.app", 0))
        pinned.addPinned(PinnedAppDetails("b.app", 10))
        // Removal matches the same details that were added.
        pinned.removePinned(PinnedAppDetails("a.app", 0))
        assertEquals(listOf(PinnedAppDetails("b.app", 10)), pinned.getAllPinned())

        // The graph's database is closed before the same named file is opened again.
        koin.get<RecentsDatabase>().close()
        val reopened = Room.databaseBuilder(Device.context, RecentsDatabase::class.java, "recents_database").build()
        val dao = reopened.recentsDao()
        assertEquals(false, dao.getFromWhitelistByPackageName("sys.app")?.canLaunch)
        // The stored packageId joins the package name and the number: b.app and 10 give b.app10.
        assertEquals(listOf("b.app10"), dao.getAllPinned()?.map { it?.packageId })
        reopened.close()
    }
}
