/*
 * Renders one row of the pinned-apps settings list. It looks up the app at the given index and
 * draws a PinnedSettingItem. That item is marked pinned when the shared pin list holds a matching
 * entry. The composer's change flags decide whether the row body runs or is skipped.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.settings.pinned

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.recentapps.pinned.db.PinnedAppDetails
import java.util.ArrayList

class PinnedSettingsListItems(
    val items: ArrayList<App>,
    val iconSize: Float,
    val fontSize: Long,
    @Suppress("UNUSED_PARAMETER") viewModel: PinnedViewModel,
    val pinApp: (App) -> Unit,
    val arePinned: State<*>,
) : Function4<LazyItemScopeImpl, Int, GapComposer, Int, Unit> {

    override operator fun invoke(
        scope: LazyItemScopeImpl,
        index: Int,
        composer: GapComposer,
        changed: Int,
    ) {
        // Compose change tracking for the item scope and index
        var flags = changed
        // Bits 0x6 track scope: if the caller left them unset, 4 marks scope changed and 2
        // unchanged.
        if ((changed and 6) == 0) {
            flags = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            flags = flags or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only when flags masked by 0x93 equal 146 (2 | 16 | 128); for example
        // changed 0 with scope and index unchanged gives 18, so the body runs.
        if (composer.shouldExecute((flags and 0x93) != 146, flags and 1)) {
            val app = items[index]
            composer.startReplaceGroup(-1663479643)
            // An entry matches when its packageName equals the app's and its user is 10 for a work
            // app, 0 otherwise; a null pin list yields not pinned.
            @Suppress("UNCHECKED_CAST")
            PinnedSettingItem(
                app = app,
                iconSize = iconSize,
                fontSize = fontSize,
                isPinned = (arePinned.value as List<PinnedAppDetails>?)?.any { pinnedApp ->
                    pinnedApp.packageName == app.packageName && pinnedApp.user == if (app.isWorkApp) 10 else 0
                } == true,
                pinApp = pinApp,
                composer = composer,
                changed = 0,
            )
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
