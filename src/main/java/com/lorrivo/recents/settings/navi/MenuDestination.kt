/*
 * Supplies a navigation destination body that draws the settings menu screen with the held
 * controller, menu items and back callback on each invoke; the scope, back stack entry and changed
 * flags it receives are not passed on.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.settings.navi

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.GapComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorrivo.recents.settings.menu.SettingsMenuScreen

class MenuDestination(
    val controller: NavHostController,
    val menuItems: List<*>,
    val onBack: () -> Unit,
) : Function4<AnimatedContentScope, NavBackStackEntry, GapComposer, Int, Unit> {

    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: GapComposer,
        changed: Int,
    ) {
        SettingsMenuScreen(null, controller, menuItems, null, onBack, composer, 0)
    }
}
