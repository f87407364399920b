package com.lorrivo.recents.common.accessors

import android.content.ComponentName
import com.lorrivo.recents.common.dataclasses.ActiveApp

/**
 * The privileged source of recent tasks: reads `dumpsys activity recents` through Shizuku, newest
 * task first. Each task's `realActivity={package/class}` names its app and `userId=` its profile.
 */
class DumpsysFetcher {
    fun getRecentTasks(): List<ActiveApp> {
        val tasks = ArrayList<ActiveApp>()
        var userId = 0
        for (line in ShizukuManager.executeCommand("dumpsys activity recents")) {
            val text = line.trim()
            if (text.startsWith("* Recent #")) userId = 0
            Regex("userId=(\\d+)").find(text)?.let { userId = it.groupValues[1].toInt() }
            val component = Regex("realActivity=\\{([^}]+)\\}").find(text)?.groupValues?.get(1) ?: continue
            val name = ComponentName.unflattenFromString(component) ?: continue
            // Tasks are listed newest first, so the list position stands for the last use.
            if (tasks.none { it.packageName == name.packageName && it.isWorkApp == (userId != 0) }) {
                tasks.add(ActiveApp(name.packageName, true, -tasks.size.toLong(), userId != 0, name))
            }
        }
        return tasks
    }
}
