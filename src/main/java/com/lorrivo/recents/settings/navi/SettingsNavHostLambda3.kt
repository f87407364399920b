package com.lorrivo.recents.settings.navi

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlin.ResultKt
import rikka.sui.Sui

class SettingsNavHostLambda3(
    val controller: NavHostController,
    val classId: Int,
) : Function4<AnimatedContentScopeImpl, NavBackStackEntry, GapComposer, Int, Unit> {

    override operator fun invoke(
        scope: AnimatedContentScopeImpl,
        entry: NavBackStackEntry,
        composer: GapComposer,
        changed: Int,
    ) {
        // classId 0 shows UiSettingsScreen and any other value shows AdvancedSettingsScreen. Both
        // get a null second argument and changed flags of 0.
        when (classId) {
            0 -> {
                ResultKt.UiSettingsScreen(controller, null, composer, 0)
            }

            else -> {
                Sui.AdvancedSettingsScreen(controller, null, composer, 0)
            }
        }
    }
}
