package com.lorrivo.recents.settings.navi

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import okio.Okio

class SettingsNavHostLambda4(
    val controller: NavHostController,
    val menuItems: List<*>,
    val onBack: () -> Unit,
) : Function4<AnimatedContentScopeImpl, NavBackStackEntry, GapComposer, Int, Unit> {

    override operator fun invoke(
        scope: AnimatedContentScopeImpl,
        entry: NavBackStackEntry,
        composer: GapComposer,
        changed: Int,
    ) {
        // Renders the settings menu with changed flags of 0, so the call is never skipped on
        // account of unchanged arguments.
        Okio.SettingsMenuScreen(null, controller, menuItems, null, onBack, composer, 0)
    }
}
