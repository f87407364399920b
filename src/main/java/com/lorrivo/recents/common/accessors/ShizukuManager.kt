package com.lorrivo.recents.common.accessors

import android.content.pm.PackageManager
import android.util.Log
import rikka.shizuku.Shizuku

class ShizukuManager {

    lateinit var resultListener: PermissionResultListener
    var denied = false

    /** Privileged while Shizuku's permission is granted and not denied since. */
    fun hasPrivileges(): Boolean = isShizukuAllowed() && !denied

    /**
     * Asks the running Shizuku service for its permission, unless it is already granted; the
     * result goes through a PermissionResultListener to callback.
     */
    fun requestPermission(packageName: String, callback: (Int, Int) -> Unit) {
        if (!Shizuku.pingBinder() || isShizukuAllowed()) return
        if (::resultListener.isInitialized) Shizuku.removeRequestPermissionResultListener(resultListener)
        resultListener = PermissionResultListener(this, packageName, callback)
        Shizuku.addRequestPermissionResultListener(resultListener)
        Shizuku.requestPermission(0)
    }

    companion object {
        fun executeCommand(command: String): List<String> {
            try {
                // Runs the command through "sh -c" in a Shizuku process, so shell syntax in
                // command works; the call blocks until the command's output ends.
                val process = Shizuku::class.java.getDeclaredMethod(
                    "newProcess",
                    arrayOf<String>().javaClass,
                    arrayOf<String>().javaClass,
                    String::class.java
                ).apply {
                    // Needed because newProcess is reached by reflection and may not be public.
                    isAccessible = true
                }.invoke(
                    null,
                    arrayOf("sh", "-c", command),
                    null,
                    null
                ) as Process
                val result = ArrayList<String>()
                val error = ArrayList<String>()
                // Reading stdout then stderr to the end makes the call wait until the command
                // closes both streams.
                process.inputStream.bufferedReader().use { reader ->
                    reader.lineSequence().forEach { result.add(it) }
                }
                process.errorStream.bufferedReader().use { reader ->
                    reader.lineSequence().forEach { error.add(it) }
                }
                return result
            } catch (e: InterruptedException) {
                Log.w("TAG", "${e.stackTrace}")
                e.printStackTrace()
            }
            return emptyList()
        }

        /** @return `true` if the Shizuku permission is granted, `false` if it is not or the binder is missing */
        fun isShizukuAllowed() = try {
            Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED
        } catch (e: IllegalStateException) {
            false
        }
    }

}
