@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.recentapps

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import com.lorrivo.recents.common.dataclasses.App

/**
 * Holds the arguments of one RecentAppsList call so the composer can run it again later.
 * The changed argument is accepted but never stored.
 */
class RecentAppsListComposable(
    val modifier: Modifier,
    val items: List<Any>,
    val hasPrivileges: Boolean,
    val isSwipeToKill: Boolean,
    val iconSize: Float,
    val fontSize: Long,
    val launchApp: (App) -> Unit,
    val showQuickSettings: (App, Offset, Int?) -> Unit,
    changed: Int,
) : (GapComposer, Int) -> Unit {
    override fun invoke(
        composer: GapComposer,
        force: Int
    ) {
        // Replays the call with fixed flags from updateChangedFlags(7) instead of any stored
        // flags. force is not read.
        RecentAppsList(
            modifier = modifier,
            items = items,
            hasPrivileges = hasPrivileges,
            isSwipeToKill = isSwipeToKill,
            iconSize = iconSize,
            fontSize = fontSize,
            launchApp = launchApp,
            showQuickSettings = showQuickSettings,
            composer = composer,
            changed = updateChangedFlags(7)
        )
    }
}
