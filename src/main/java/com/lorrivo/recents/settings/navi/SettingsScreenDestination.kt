/*
 * Provides a navigation destination body that picks one of two settings screens by a stored
 * integer. It is used where a destination receives the animated scope, the back stack entry, a
 * composer and changed flags.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.settings.navi

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.GapComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorrivo.recents.settings.advanced.AdvancedSettingsScreen
import com.lorrivo.recents.settings.ui.UiSettingsScreen

class SettingsScreenDestination(
    val controller: NavHostController,
    val classId: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, GapComposer, Int, Unit> {

    /**
     * The scope, the back stack entry and the incoming changed flags are not used; only the
     * controller and classId decide what is shown.
     */
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: GapComposer,
        changed: Int,
    ) {
        // classId 0 shows UiSettingsScreen and any other value shows AdvancedSettingsScreen. Both
        // get a null second argument and changed flags of 0.
        when (classId) {
            0 -> {
                UiSettingsScreen(controller, null, composer, 0)
            }

            else -> {
                AdvancedSettingsScreen(controller, null, composer, 0)
            }
        }
    }
}
