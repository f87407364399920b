/*
 * Builds App lists from what the device reports. getRecentApps picks its source by the privileges
 * flag: with privileges, DumpsysFetcher's recent tasks become DumpApp items; without, last-day
 * usage events are paired with the running process packages. It filters by onlyRunning only after
 * the full list is built. Labels fall back to the package name, and icons come from IconAccessor.
 */
package com.lorrivo.recents.common.accessors

import android.app.ActivityManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.format.DateUtils
import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.common.dataclasses.DumpApp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Reads the apps from the device: the recent ones, newest first, from the usage stats (or from
 * the recent tasks while privileged), and the launchable installed ones.
 */
class AppsAccessor(
    private val context: Context,
    private val iconAccessor: IconAccessor,
    private val dumpsysFetcher: DumpsysFetcher,
) {
    val packageManager: PackageManager = context.packageManager

    /**
     * The flow is cold, so each collection queries the device again and emits the apps one at a
     * time.
     */
    fun getRecentApps(onlyRunning: Boolean, hasPrivileges: Boolean): Flow<App> = flow {
        val apps = if (hasPrivileges) {
            dumpsysFetcher.getRecentTasks().map {
                DumpApp(label(it.packageName), it.packageName, iconAccessor.getIcon(it.packageName),
                    it.lastActive, it.isRunning, it.componentName, it.isWorkApp)
            }
        } else {
            // The running set is built once, before the mapping, so each package costs only a set
            // lookup.
            val running = runningPackages()
            lastUsedTimes().map { (packageName, time) ->
                App(label(packageName), packageName, iconAccessor.getIcon(packageName), time,
                    packageName in running, false)
            }
        }
        // With onlyRunning false every app passes; with true only apps whose isRunning is set are
        // emitted.
        apps.filter { !onlyRunning || it.isRunning }.forEach { emit(it) }
    }

    /** The apps that the launcher shows, by name, without this one. */
    fun getInstalledApps(thisPackageName: String): List<App> {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // One app can have several launcher activities, so package names are deduplicated before
        // labels and icons are loaded.
        return packageManager.queryIntentActivities(intent, 0)
            .map { it.activityInfo.packageName }
            .distinct()
            .filter { it != thisPackageName }
            .map { App(label(it), it, iconAccessor.getIcon(it), null, false, false) }
            .sortedBy { it.name.lowercase() }
    }

    /** Last time each launchable app came to the foreground in the past day, newest first. */
    private fun lastUsedTimes(): List<Pair<String, Long>> {
        val usageStatsManager = context.getSystemService(UsageStatsManager::class.java)!!
        val now = System.currentTimeMillis()
        val events = usageStatsManager.queryEvents(now - DateUtils.DAY_IN_MILLIS, now)
        val lastUsed = HashMap<String, Long>()
        // A single Event object is reused; getNextEvent overwrites its fields on each pass.
        val event = UsageEvents.Event()
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                // The latest resume wins: resumes at 100 and 250 leave 250.
                lastUsed[event.packageName] = maxOf(lastUsed[event.packageName] ?: 0L, event.timeStamp)
            }
        }
        // Packages with no launch intent are dropped, even if they were resumed.
        return lastUsed.filterKeys { packageManager.getLaunchIntentForPackage(it) != null }
            .toList()
            .sortedByDescending { it.second }
    }

    private fun runningPackages(): Set<String> =
        context.getSystemService(ActivityManager::class.java)!!.runningAppProcesses.orEmpty()
            .flatMap { it.pkgList?.toList() ?: listOf(it.processName) }
            .toSet()

    private fun label(packageName: String): String = try {
        packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        packageName
    }
}
