/*
 * Handles Shizuku's reply to a permission request. It records a denial on the shared
 * ShizukuManager. When the request is granted, it runs pm grant shell commands through Shizuku for
 * usage-stats, dump and, on newer SDKs, profile permissions. It then hands the request code and
 * result to the caller's callback.
 */
package com.lorrivo.recents.common.accessors

import android.content.pm.PackageManager
import android.os.Build
import rikka.shizuku.Shizuku

class PermissionResultListener (
    private val manager: ShizukuManager,
    private val packageName: String,
    private val callback: (Int, Int) -> Unit
) : Shizuku.OnRequestPermissionResultListener {
    override fun onRequestPermissionResult(requestCode: Int, grantResult: Int) {
        // Stored on the shared manager, whose hasPrivileges also requires this flag to be false.
        manager.denied = (grantResult == PackageManager.PERMISSION_DENIED)
        if (! manager.denied) {
            run {
                ShizukuManager.executeCommand("pm grant $packageName android.permission.PACKAGE_USAGE_STATS")
                ShizukuManager.executeCommand("pm grant $packageName android.permission.DUMP")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
                    ShizukuManager.executeCommand("pm grant $packageName android.permission.ACCESS_HIDDEN_PROFILES")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    ShizukuManager.executeCommand("pm grant $packageName android.permission.INTERACT_ACROSS_USERS_FULL")
            }
        }
        // Called whether the request was granted or denied, and only after the grant commands have
        // returned.
        callback(requestCode, grantResult)
    }
}
