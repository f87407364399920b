/*
 * Subclass of App that adds an optional component name and counts two instances as equal when
 * their package names match, so a set or map of them keeps one entry per package.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.common.dataclasses

import android.content.ComponentName

import androidx.compose.ui.graphics.AndroidImageBitmap

class DumpApp(
    override val name: String,
    override val packageName: String,
    override val icon: AndroidImageBitmap?,
    override val lastTimeUsed: Long?,
    isRunning: Boolean,
    val componentName: ComponentName?,
    override val isWorkApp: Boolean,
) : App(
    name = name,
    packageName = packageName,
    icon = icon,
    lastTimeUsed = lastTimeUsed,
    isRunning = isRunning,
    isWorkApp = isWorkApp
) {
    /**
     * Overrides the base property with its own backing field, seeded from the same argument, so
     * reads and writes made through an App reference reach this copy.
     */
    override var isRunning = isRunning

    override fun equals(other: Any?): Boolean {
        return if (other is DumpApp) {
            // Name, icon, times, component and work flag are ignored here; a non-DumpApp argument
            // falls to App's equals, which is not overridden and so compares identity.
            this.packageName == other.packageName
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        // Only packageName, the one field that equals compares, so equal DumpApps hash alike.
        return packageName.hashCode()
    }

    override fun toString(): String {
        return "DumpApp(name=$name, packageName=$packageName, icon=$icon, lastTimeUsed=$lastTimeUsed, isRunning=$isRunning, componentName=$componentName, isWorkApp=$isWorkApp)"
    }

}
