package com.lorrivo.recents.common.accessors

import android.app.ActivityManager
import android.content.Context
import com.lorrivo.recents.settings.whitelist.db.WhitelistRepository
import com.lorrivo.recents.settings.whitelist.db.canKill

/**
 * Stops apps: through the Shizuku shell (`am force-stop`) while privileged, else the platform's
 * own way, which ends background processes. An app whose whitelist kill rule is off is refused.
 */
class AppKiller(
    private val context: Context,
    private val shizukuManager: ShizukuManager,
    private val whitelistRepository: WhitelistRepository,
) {
    suspend fun killByPackageName(packageName: String) {
        if (!whitelistRepository.canKill(packageName)) {
            throw SecurityException("The whitelist rule of $packageName forbids killing it")
        }
        if (shizukuManager.hasPrivileges()) {
            ShizukuManager.executeCommand("am force-stop $packageName")
        } else {
            context.getSystemService(ActivityManager::class.java)!!.killBackgroundProcesses(packageName)
        }
    }
}
