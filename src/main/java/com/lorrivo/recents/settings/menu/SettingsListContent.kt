/*
 * Turns menu entries into lazy-list rows. When invoked on the list's interval content, it
 * registers one item per entry. Each row body uses change flags to decide whether to redraw the
 * row with SettingsMenuItem or skip it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.settings.menu

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.navigation.NavHostController
import com.lorrivo.recents.common.ui.uncheckedCast

/**
 * Supplies one lazy-list row per menu entry. Each row renders SettingsMenuItem with the
 * shared controller and font size.
 */
class SettingsListContent(
    private val items: List<SettingsMenuViewData>,
    private val navController: NavHostController,
    private val fontSize: Long
) : (LazyListIntervalContent) -> Unit {
    override fun invoke(lazyItemsContent: LazyListIntervalContent) {
        // Rows index into this list, so the count handed to items and every later lookup use the
        // same list.
        val array = items.toList()
        // No content type is used; the lookup only touches the item at the index
        val contentType = fun(idx: Int): Any? {
            array[idx]
            return null
        }
        // No key function is passed, so rows are told apart by position only.
        lazyItemsContent.items(array.size, null, contentType, ComposableLambdaImpl(802480018, true, fun(scope: LazyItemScopeImpl, idx: Int, composer: GapComposer, changed: Int) {
            var dirty = changed
            if ((changed and 6) == 0) {
                dirty = (if (composer.changed(scope)) 4 else 2) or changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(idx)) 32 else 16)
            }
            // The body is skipped only when bit 0 is clear and bits 1, 4 and 7 are set. For
            // example, with changed 0 and scope and idx unchanged, dirty is 18, and 18 and 0x93 is
            // 18, not 146, so the row still runs.
            if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                val item = array[idx]
                composer.startReplaceGroup(-213166140)
                // Passing 0 as changed leaves SettingsMenuItem to compare its own arguments.
                SettingsMenuItem(
                    item.name,
                    item.icon,
                    item.route,
                    navController,
                    fontSize,
                    composer,
                    0
                )
                composer.endReplaceGroup()
            } else {
                composer.skipToGroupEnd()
            }
        }).uncheckedCast())
    }
}
