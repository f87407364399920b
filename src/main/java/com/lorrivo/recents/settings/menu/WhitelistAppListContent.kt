/*
 * Turns whitelist entries into lazy-list rows, one per entry. Each row is drawn by WhitelistItem
 * with that entry's app name, package name, icon and settings, plus the shared kill-check flag,
 * sizes and three handlers. The row body uses the same change-flag check as the settings menu rows
 * to choose between redrawing and skipping.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.settings.menu

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.lorrivo.recents.settings.whitelist.ui.WhitelistItemData
import com.lorrivo.recents.common.ui.uncheckedCast
import com.lorrivo.recents.settings.whitelist.WhitelistItem

class WhitelistAppListContent(
    private val items: ArrayList<WhitelistItemData>,
    private val showKillCheck: Boolean,
    private val fontSize: Long,
    private val iconSize: Float,
    private val whitelistLaunch: Function2<*, *, *>,
    private val whitelistKill: Function2<*, *, *>,
    private val whitelistShow: Function2<*, *, *>
) : (LazyListIntervalContent) -> Unit {
    override fun invoke(lazyItemsContent: LazyListIntervalContent) {
        // Unlike in the settings menu, the list is not copied. The row count is read once below,
        // while rows read the live list by index.
        val array = items
        // No content type is used; the lookup only touches the item at the index
        val contentType = fun(idx: Int): Any? {
            array[idx]
            return null
        }
        // A null key ties each row's identity to its position.
        lazyItemsContent.items(array.size, null, contentType, ComposableLambdaImpl(802480018, true, fun(scope: LazyItemScopeImpl, idx: Int, composer: GapComposer, changed: Int) {
            var dirty = changed
            if ((changed and 6) == 0) {
                dirty = (if (composer.changed(scope)) 4 else 2) or changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(idx)) 32 else 16)
            }
            if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                val item = array[idx]
                composer.startReplaceGroup(-1220187577)
                // Passes 0 as changed, and the three handlers go through as given, with no
                // wrapping per row.
                WhitelistItem(item.app.name, item.app.packageName, item.app.icon, showKillCheck, fontSize, iconSize, whitelistLaunch, whitelistKill, whitelistShow, item.settings, composer, 0)
                composer.endReplaceGroup()
            } else {
                composer.skipToGroupEnd()
            }
        }).uncheckedCast())
    }
}
