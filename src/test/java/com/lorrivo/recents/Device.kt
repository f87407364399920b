package com.lorrivo.recents

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager

/** The device state a run starts from: installed launchable apps and their usage events. */
object Device {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun install(packageName: String, label: String, system: Boolean = false) {
        val pm = shadowOf(context.packageManager)
        pm.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                nonLocalizedLabel = label
                if (system) flags = ApplicationInfo.FLAG_SYSTEM
            }
        })
        val activity = ComponentName(packageName, "$packageName.MainActivity")
        pm.addActivityIfNotPresent(activity)
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** The recent tasks, newest first, as the system keeps them (read by `dumpsys` while privileged). */
    fun tasks(vararg packageNames: String, userId: Int = 0) {
        val am = context.getSystemService(android.app.ActivityManager::class.java)
        shadowOf(am).setRecentTasks(packageNames.map { pkg ->
            android.app.ActivityManager.RecentTaskInfo().apply {
                baseActivity = ComponentName(pkg, "$pkg.MainActivity")
                this.userId = userId
            }
        })
    }

    /** Installs each app, labelled by its capitalised last name part, used that many minutes ago. */
    fun recent(vararg uses: Pair<String, Long>) = uses.forEach { (pkg, minutesAgo) ->
        install(pkg, pkg.substringAfterLast('.').replaceFirstChar { it.uppercase() })
        used(pkg, minutesAgo)
    }

    fun used(packageName: String, minutesAgo: Long) {
        val usage = context.getSystemService(UsageStatsManager::class.java)
        shadowOf(usage).addEvent(
            ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(packageName)
                .setTimeStamp(System.currentTimeMillis() - minutesAgo * 60_000)
                .setEventType(UsageEvents.Event.ACTIVITY_RESUMED)
                .build()
        )
    }
}

/** Runs the main looper and waits until condition holds (the app's IO work runs on other threads). */
fun androidx.compose.ui.test.junit4.ComposeTestRule.waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        waitForIdle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met" }
        Thread.sleep(20)
    }
}

/** A run of the app on the Robolectric device; a test that hands in the Shizuku stand-in sets service. */
abstract class AppTest {
    @get:org.junit.Rule
    val compose = androidx.compose.ui.test.junit4.createEmptyComposeRule()
    var service: stubs.shizuku.ShizukuServiceStandIn? = null

    @org.junit.After
    fun tearDown() {
        service?.remove()
        org.koin.core.context.stopKoin()
    }
}
