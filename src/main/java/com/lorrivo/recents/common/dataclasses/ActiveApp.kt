/*
 * Holds one app's package, component, work-profile flag, running state and last-active time.
 */
package com.lorrivo.recents.common.dataclasses

import android.content.ComponentName

data class ActiveApp(
    val packageName: String,
    val isRunning: Boolean,
    val lastActive: Long,
    val isWorkApp: Boolean,
    val componentName: ComponentName,
)
