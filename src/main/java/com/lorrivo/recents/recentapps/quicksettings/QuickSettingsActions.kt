/*
 * Each class wraps one quick-settings action as a (Boolean) -> Unit callback.
 * OpenAppSettingsAction and WindowModeAction ignore the checked flag and call onDone once their
 * work is finished. PackageAction passes the flag on and has no onDone callback.
 */
package com.lorrivo.recents.recentapps.quicksettings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.lorrivo.recents.common.dataclasses.App

/**
 * A mode of 0, the default, opens the app details screen, and any other value opens the uninstall
 * dialog. QuickSettingsMenu passes 1 for uninstall.
 */
class OpenAppSettingsAction(
    private val app: App,
    private val context: Context,
    private val onDone: () -> Unit,
    private val mode: Int = 0
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        when (mode) {
            0 -> {
                val appDetailsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                appDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT)
                // The package: URI names the target app. For example, packageName com.example
                // gives package:com.example.
                appDetailsIntent.data = Uri.parse("package:${app.packageName}")
                context.startActivity(appDetailsIntent)
                onDone()
            }
            else -> {
                val uninstallIntent = Intent(Intent.ACTION_DELETE).apply {
                    data = Uri.parse("package:${app.packageName}")
                }
                // startActivity only launches the uninstall dialog, so onDone runs right after the
                // launch and not after the user confirms or cancels.
                context.startActivity(uninstallIntent)
                onDone()
            }
        }
    }
}

class WindowModeAction(
    private val action: (App) -> Unit,
    private val app: App,
    private val onDone: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        action(app)
        onDone()
    }
}

class PackageAction(
    private val action: (String, Boolean) -> Unit,
    private val app: App
) : (Boolean) -> Unit {
    /**
     * The checked value goes through unchanged, so the receiving callback decides what each state
     * means for the package.
     */
    override fun invoke(checked: Boolean) {
        action(app.packageName, checked)
    }
}
