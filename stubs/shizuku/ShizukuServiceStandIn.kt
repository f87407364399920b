// Stand-in for the Shizuku service app, a host that can't run here. On a device that app runs a
// privileged (shell) service and hands its binder to each client app; this plain stand-in is that
// binder for the real client library (dev.rikka.shizuku:api), handed in the same way through
// Shizuku.onBinderReceived. It keeps the permission state, answers the permission request with
// the answer it was built with, and runs the few shell commands the app sends against the
// Robolectric device: pm grant, am force-stop and dumpsys activity recents. Every command is kept
// in `commands`.
package stubs.shizuku

import android.app.ActivityManager
import android.app.Application
import android.os.Bundle
import android.os.ParcelFileDescriptor
import androidx.test.core.app.ApplicationProvider
import java.io.File
import moe.shizuku.server.IRemoteProcess
import moe.shizuku.server.IShizukuApplication
import moe.shizuku.server.IShizukuService
import moe.shizuku.server.IShizukuServiceConnection
import org.robolectric.Shadows.shadowOf
import rikka.shizuku.Shizuku

class ShizukuServiceStandIn(private val grantOnRequest: Boolean, private var granted: Boolean = false) : IShizukuService.Stub() {
    val commands = ArrayList<String>()
    private var client: IShizukuApplication? = null
    private val application: Application = ApplicationProvider.getApplicationContext()

    /** Hands this binder to the client library, as the service app does when it starts. */
    fun handIn(): ShizukuServiceStandIn = apply { Shizuku.onBinderReceived(this, application.packageName) }

    /**
     * The service stops: the client loses the binder and its cached permission, and (as with a new
     * app process, which Robolectric's next test is) the listeners the app registered.
     */
    fun remove() {
        Shizuku.onBinderReceived(null, application.packageName)
        Shizuku::class.java.getDeclaredField("permissionGranted").apply { isAccessible = true }.setBoolean(null, false)
        (Shizuku::class.java.getDeclaredField("PERMISSION_LISTENERS").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    }

    override fun attachApplication(application: IShizukuApplication, args: Bundle?) {
        client = application
        application.bindApplication(Bundle().apply {
            putInt("shizuku:attach-reply-uid", 2000)
            putInt("shizuku:attach-reply-version", 13)
            putString("shizuku:attach-reply-secontext", "u:r:shell:s0")
            putBoolean("shizuku:attach-reply-permission-granted", granted)
            putBoolean("shizuku:attach-reply-should-show-request-permission-rationale", false)
        })
    }

    override fun checkSelfPermission(): Boolean = granted

    override fun requestPermission(requestCode: Int) {
        granted = grantOnRequest
        client?.dispatchRequestPermissionResult(requestCode, Bundle().apply {
            putBoolean("shizuku:request-permission-reply-allowed", granted)
        })
    }

    override fun newProcess(cmd: Array<String>, env: Array<String>?, dir: String?): IRemoteProcess {
        val command = if (cmd.size == 3 && cmd[0] == "sh" && cmd[1] == "-c") cmd[2] else cmd.joinToString(" ")
        commands.add(command)
        val out = StringBuilder()
        val err = StringBuilder()
        val exit = run(command.trim().split(Regex("\\s+")), out, err)
        return Process(out.toString(), err.toString(), exit)
    }

    private fun run(args: List<String>, out: StringBuilder, err: StringBuilder): Int {
        val activityManager = application.getSystemService(ActivityManager::class.java)!!
        when {
            args.size == 4 && args[0] == "pm" && args[1] == "grant" && args[2] == application.packageName ->
                shadowOf(application).grantPermissions(args[3])
            args.size == 3 && args[0] == "am" && args[1] == "force-stop" -> {
                val running = activityManager.runningAppProcesses.orEmpty()
                shadowOf(activityManager).setProcesses(running.filter { args[2] !in it.pkgList.orEmpty() && it.processName != args[2] })
            }
            args == listOf("dumpsys", "activity", "recents") -> {
                @Suppress("DEPRECATION")
                activityManager.getRecentTasks(Int.MAX_VALUE, 0).forEachIndexed { index, task ->
                    out.append("  * Recent #$index: Task{#${task.taskId} A=${task.baseActivity?.packageName}}\n")
                    out.append("    userId=${task.userId}\n")
                    out.append("    realActivity={${task.baseActivity?.flattenToString()}}\n")
                }
            }
            else -> {
                err.append("${args.firstOrNull()}: not found\n")
                return 127
            }
        }
        return 0
    }

    private class Process(out: String, err: String, private val exit: Int) : IRemoteProcess.Stub() {
        private val stdout = file(out)
        private val stderr = file(err)

        private fun file(text: String) = File.createTempFile("shizuku", ".out").apply { writeText(text); deleteOnExit() }

        override fun getOutputStream(): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File.createTempFile("shizuku", ".in"), ParcelFileDescriptor.MODE_WRITE_ONLY)
        override fun getInputStream(): ParcelFileDescriptor = ParcelFileDescriptor.open(stdout, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getErrorStream(): ParcelFileDescriptor = ParcelFileDescriptor.open(stderr, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun waitFor(): Int = exit
        override fun exitValue(): Int = exit
        override fun destroy() {}
        override fun alive(): Boolean = false
        override fun waitForTimeout(timeout: Long, unit: String?): Boolean = true
    }

    override fun getVersion(): Int = 13
    override fun getUid(): Int = 2000
    override fun checkPermission(permission: String?): Int = if (granted) 0 else -1
    override fun getSELinuxContext(): String = "u:r:shell:s0"
    override fun getSystemProperty(name: String?, defaultValue: String?): String? = defaultValue
    override fun setSystemProperty(name: String?, value: String?) = throw UnsupportedOperationException()
    override fun addUserService(conn: IShizukuServiceConnection?, args: Bundle?): Int = throw UnsupportedOperationException()
    override fun removeUserService(conn: IShizukuServiceConnection?, args: Bundle?): Int = throw UnsupportedOperationException()
    override fun shouldShowRequestPermissionRationale(): Boolean = false
    override fun exit() {}
    override fun attachUserService(binder: android.os.IBinder?, options: Bundle?) {}
    override fun dispatchPackageChanged(intent: android.content.Intent?) {}
    override fun isHidden(uid: Int): Boolean = false
    override fun dispatchPermissionConfirmationResult(requestUid: Int, requestPid: Int, requestCode: Int, data: Bundle?) {}
    override fun getFlagsForUid(uid: Int, mask: Int): Int = 0
    override fun updateFlagsForUid(uid: Int, mask: Int, value: Int) {}
}
