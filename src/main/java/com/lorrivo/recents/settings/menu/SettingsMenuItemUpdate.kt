/*
 * Re-runs SettingsMenuItem for one menu row. The public function captures the row's arguments in a
 * lambda, and each call of that lambda forwards them with fresh change flags.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")
package com.lorrivo.recents.settings.menu

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.navigation.NavHostController

fun SettingsMenuItemUpdate(
    name: String,
    icon: AndroidImageBitmap,
    route: String,
    navController: NavHostController,
    fontSize: Long
): (composer: GapComposer, changed: Int) -> Unit = { composer, _ ->
    SettingsMenuItemUpdate(name, icon, route, navController, fontSize, composer, 0)
}
private fun SettingsMenuItemUpdate(
    name: String,
    icon: AndroidImageBitmap,
    route: String,
    navController: NavHostController,
    fontSize: Long,
    composer: GapComposer,
    changed: Int
) {
    // Bit 0 is set first, so changed 0 becomes 1. This is the bit that the row bodies pass to
    // shouldExecute as dirty and 1.
    val updatedFlags = updateChangedFlags(changed or 1)
    SettingsMenuItem(name, icon, route, navController, fontSize, composer, updatedFlags)
}
