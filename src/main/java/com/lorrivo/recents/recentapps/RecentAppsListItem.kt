/*
 * Draws one row of the recent-apps lazy list by casting items[index] to App and handing it, with
 * the shared settings and callbacks, to RecentAppsItem. First it adds change bits for scope and
 * index to changed, so the composer can skip the row when nothing changed.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.recentapps

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.geometry.Offset
import com.lorrivo.recents.common.dataclasses.App

class RecentAppsListItem(
    val items: List<Any>,
    val hasPrivileges: Boolean,
    val isSwipeToKill: Boolean,
    val iconSize: Float,
    val fontSize: Long,
    val launchApp: (App) -> Unit,
    val showQuickSettings: (App, Offset, Int?) -> Unit,
) : (LazyItemScopeImpl, Int, GapComposer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScopeImpl,
        index: Int,
        composer: GapComposer,
        changed: Int
    ) {
        // Compose change-tracking bits for the scope and index arguments
        var dirty = changed
        // When the caller left the scope bits (mask 6) unset, the composer decides: 4 means
        // changed, 2 means unchanged.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        // Same for index in mask 0x30: 32 changed, 16 unchanged.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The row runs unless the masked bits equal 146, meaning 128, 16 and 2 are set and bit 1
        // is clear. For example, dirty 0x92 skips.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            val app = items[index] as App
            composer.startReplaceGroup(1505675373)
            RecentAppsItem(
                item = app,
                hasPrivileges = hasPrivileges,
                isSwipeToKill = isSwipeToKill,
                iconSize = iconSize,
                fontSize = fontSize,
                launchApp = launchApp,
                showQuickSettings = showQuickSettings,
                null,
                composer,
                0
            )
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
