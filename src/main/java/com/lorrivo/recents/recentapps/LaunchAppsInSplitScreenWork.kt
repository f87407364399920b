/*
 * Launches two apps into split screen off the main thread: it picks which app opens first, starts
 * it through intentSender, pauses, then starts the other beside it, or calls onBothWork on the
 * main thread when both are work apps.
 */
package com.lorrivo.recents.recentapps

import android.content.Intent
import com.lorrivo.recents.common.dataclasses.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RecentAppsViewModel.launchAppsInSplitScreenWork(
    app: App,
    lastApp: App,
    startActivity: (Intent) -> Unit,
    onBothWork: () -> Unit
) {
    withContext(Dispatchers.IO) {
        // A work app is launched first; two work apps cannot be paired
        val (firstApp, secondApp) = when {
            // When app is personal, lastApp goes first whatever its profile.
            !app.isWorkApp -> Pair(
                lastApp,
                app
            )
            app.isWorkApp && !lastApp.isWorkApp -> Pair(app, lastApp)
            else -> Pair(null, null)
        }
        if (firstApp === null || secondApp === null) {
            withContext(Dispatchers.Main) {
                onBothWork()
            }
        } else {
            intentSender.launchSelectedApp(
                firstApp,
                startActivity
            )
            // Blocks this IO thread for 500 ms between the two launches.
            Thread.sleep(500)
            val secondAppIntent = intentSender.packageManager.getLaunchIntentForPackage(secondApp.packageName)
                ?: Intent()
            // These flags ask the system to open the second app in its own new task, in the pane
            // beside the first.
            secondAppIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        or Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT
            )

            intentSender.launchSelectedApp(
                secondApp,
                startActivity,
                secondAppIntent,
                false
            )
        }
    }
}
