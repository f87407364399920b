package com.lorrivo.recents.common.accessors

import android.content.Intent
import android.content.pm.PackageManager
import com.lorrivo.recents.common.dataclasses.App

/**
 * Starts apps through their launch intents.
 */
class IntentSender(val packageManager: PackageManager) {
    /**
     * Hands the app's launch intent (or the given one) to startActivity; newTask adds
     * FLAG_ACTIVITY_NEW_TASK. An app without a launch intent is not started.
     */
    fun launchSelectedApp(
        app: App,
        startActivity: (Intent) -> Unit,
        intent: Intent? = packageManager.getLaunchIntentForPackage(app.packageName),
        newTask: Boolean = true,
    ) {
        if (intent == null || intent.component == null && intent.`package` == null) return
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
