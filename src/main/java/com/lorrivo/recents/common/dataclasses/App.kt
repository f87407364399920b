/*
 * Open base record for a listed app: label, package, optional icon bitmap and last-use time, a
 * work-profile flag and a mutable running flag.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.common.dataclasses

import androidx.compose.ui.graphics.AndroidImageBitmap

open class App(
    open val name: String,
    open val packageName: String,
    open val icon: AndroidImageBitmap?,
    open val lastTimeUsed: Long?,
    open var isRunning: Boolean,
    open val isWorkApp: Boolean,
)
