/*
 * Re-runs WhitelistAppList with a fixed set of arguments. The public function captures modifier,
 * entries, sizes, handlers and the kill-check flag in a lambda. That lambda ignores the flags it
 * is called with and passes 0 to the private overload.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")
package com.lorrivo.recents.settings.menu

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lorrivo.recents.settings.whitelist.ui.WhitelistItemData
import com.lorrivo.recents.settings.whitelist.WhitelistAppList

fun WhitelistAppListUpdate(
    modifier: Modifier,
    items: ArrayList<WhitelistItemData>,
    fontSize: Long,
    iconSize: Float,
    whitelistLaunch: Function2<*, *, *>,
    whitelistKill: Function2<*, *, *>,
    whitelistShow: Function2<*, *, *>,
    showKillCheck: Boolean
): (composer: GapComposer, changed: Int) -> Unit = { composer, _ ->
    WhitelistAppListUpdate(modifier, items, fontSize, iconSize, whitelistLaunch, whitelistKill, whitelistShow, showKillCheck, composer, 0)
}
private fun WhitelistAppListUpdate(
    modifier: Modifier,
    items: ArrayList<WhitelistItemData>,
    fontSize: Long,
    iconSize: Float,
    whitelistLaunch: Function2<*, *, *>,
    whitelistKill: Function2<*, *, *>,
    whitelistShow: Function2<*, *, *>,
    showKillCheck: Boolean,
    composer: GapComposer,
    changed: Int
) {
    // Bit 0 is set before updateChangedFlags, so the incoming 0 reaches WhitelistAppList as flags
    // built from 1.
    val updatedFlags = updateChangedFlags(changed or 1)
    // The argument order must match WhitelistAppList's parameters: modifier comes first and
    // showKillCheck last, unlike in WhitelistAppListContent's constructor.
    WhitelistAppList(modifier, items, fontSize, iconSize, whitelistLaunch, whitelistKill, whitelistShow, showKillCheck, composer, updatedFlags)
}
