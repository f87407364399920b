/*
 * Covers the Shizuku permission flow of ShizukuManager and the privileged recent-task list.
 * request hands a ShizukuServiceStandIn binder to the client library and asks for permission with
 * a callback that collects the result codes. It then idles the main looper so the reply and any
 * follow-up commands run before the assertions. The service class records every shell command in
 * commands, and the tests compare against that list.
 */
package com.lorrivo.recents

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import com.lorrivo.recents.common.accessors.ShizukuManager
import com.lorrivo.recents.recentapps.RecentAppsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.shizuku.ShizukuServiceStandIn

@RunWith(RobolectricTestRunner::class)
class ShizukuTest : AppTest() {

    private fun request(grant: Boolean): Pair<ShizukuManager, MutableList<Int>> {
        service = ShizukuServiceStandIn(grantOnRequest = grant).handIn()
        val manager = GlobalContext.get().get<ShizukuManager>()
        val results = mutableListOf<Int>()
        manager.requestPermission(Device.context.packageName) { _, result -> results.add(result) }
        // Callbacks posted to the main looper run only when it idles; without this step, results
        // could still be empty.
        shadowOf(Looper.getMainLooper()).idle()
        return manager to results
    }

    @Test
    fun grantedPermissionGrantsTheAppItsPermissionsThenReports() {
        val (manager, results) = request(grant = true)
        val pkg = Device.context.packageName
        // After a grant, the manager issues one pm grant per permission for its own package, in
        // this order.
        assertEquals(
            listOf("PACKAGE_USAGE_STATS", "DUMP", "ACCESS_HIDDEN_PROFILES", "INTERACT_ACROSS_USERS_FULL")
                .map { "pm grant $pkg android.permission.$it" },
            service!!.commands
        )
        // 0 is the granted result and -1 the denied one, as the next test expects.
        assertEquals(listOf(0), results)
        assertFalse(manager.denied)
        assertTrue(ShizukuManager.isShizukuAllowed())
    }

    @Test
    fun deniedPermissionRunsNoCommand() {
        val (manager, results) = request(grant = false)
        assertTrue(service!!.commands.isEmpty())
        assertEquals(listOf(-1), results)
        assertTrue(manager.denied)
        assertFalse(ShizukuManager.isShizukuAllowed())
    }

    @Test
    fun privilegedListComesFromTheRecentTasks() {
        Device.install("org.example.mail", "Mail")
        Device.install("org.example.maps", "Maps")
        service = ShizukuServiceStandIn(grantOnRequest = true, granted = true).handIn()
        Device.tasks("org.example.maps", "org.example.mail")
        Robolectric.buildActivity(RecentAppsActivity::class.java).setup()
        compose.waitFor { compose.onAllNodesWithText("Mail").fetchSemanticsNodes().isNotEmpty() }
        // With a granted binder the list comes from dumpsys activity recents, which the service
        // answers from the shadow's recent tasks.
        assertTrue("dumpsys activity recents" in service!!.commands)
        assertTrue(compose.onAllNodesWithText("Maps").fetchSemanticsNodes().isNotEmpty())
        // Each of the two privileged rows offers a KILL action.
        assertEquals(2, compose.onAllNodesWithText("KILL").fetchSemanticsNodes().size)
    }
}
