/*
 * Copies the app's current isRunning flag into the Compose state, so readers of that state see it.
 */
package com.lorrivo.recents.recentapps.pinned.ui

import androidx.compose.runtime.MutableState

import com.lorrivo.recents.common.dataclasses.App

fun checkRunning(
        app: App,
        isRunning: MutableState<Boolean>
) { isRunning.value = app.isRunning }
