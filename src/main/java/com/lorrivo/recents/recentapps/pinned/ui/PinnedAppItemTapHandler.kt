/*
 * Pointer input handler for a pinned app item, where every tap launches the app and marks it
 * running in the shared Compose state.
 */
package com.lorrivo.recents.recentapps.pinned.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.lorrivo.recents.common.dataclasses.App

class PinnedAppItemTapHandler(
    private val launchApp: (app: App) -> Unit,
    private val app: App,
    private val isRunning: MutableState<Boolean>
) : PointerInputEventHandler {
    /**
     * The running state is set to true right after launchApp returns, without reading
     * app.isRunning.
     */
    override suspend fun PointerInputScope.invoke() = detectTapGestures(
        onTap = {
            launchApp(app)
            isRunning.value = true
        }
    )
}
