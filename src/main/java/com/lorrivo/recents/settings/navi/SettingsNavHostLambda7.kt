package com.lorrivo.recents.settings.navi

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import okio.Okio

class SettingsNavHostLambda7(
    val launchDonateLink: () -> Unit,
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
        // Reuse the remembered effect block unless the donate callback changed
        val linkChanged = composer.changed(launchDonateLink)
        // composer.changed must run before rememberedValue on every pass, so the slot reads stay
        // in the same order each composition.
        var effect = composer.rememberedValue()
        if (linkChanged || effect === Composer.Empty) {
            val block: suspend CoroutineScope.() -> Unit = {
                launchDonateLink.invoke()
            }
            effect = block
            composer.updateRememberedValue(effect)
        }
        @Suppress("UNCHECKED_CAST")
        Stack.LaunchedEffect(arrayOf("DONATE"), effect as suspend CoroutineScope.() -> Unit, composer)
        Okio.SettingsMenuScreen(null, controller, menuItems, null, onBack, composer, 0)
    }
}
