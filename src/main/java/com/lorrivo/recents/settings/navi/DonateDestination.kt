/*
 * Renders the DONATE route. A LaunchedEffect runs launchDonateLink, and the settings menu is drawn
 * in the same route. The effect's block is cached in the composer's remembered slot and rebuilt
 * only when launchDonateLink changes or the slot is empty. The effect is keyed on the constant
 * "DONATE", so a rebuilt block does not restart it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.settings.navi

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.LaunchedEffect
import com.lorrivo.recents.common.ui.runComposable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import com.lorrivo.recents.settings.menu.SettingsMenuScreen

class DonateDestination(
    val launchDonateLink: () -> Unit,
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
        // Reuse the remembered effect block unless the donate callback changed
        val linkChanged = composer.changed(launchDonateLink)
        // composer.changed must run before rememberedValue on every pass, so the slot reads stay
        // in the same order each composition.
        var effect = composer.rememberedValue()
        // Composer.Empty marks a slot with nothing remembered yet, as on first composition.
        if (linkChanged || effect === Composer.Empty) {
            val block: suspend CoroutineScope.() -> Unit = {
                launchDonateLink.invoke()
            }
            effect = block
            composer.updateRememberedValue(effect)
        }
        @Suppress("UNCHECKED_CAST")
        runComposable(composer, 0) { LaunchedEffect(keys = arrayOf("DONATE"), block = effect as suspend CoroutineScope.() -> Unit) }
        // The null modifier and model take SettingsMenuScreen's fallbacks, and onBack keeps the
        // menu's back behaviour on this route.
        SettingsMenuScreen(null, controller, menuItems, null, onBack, composer, 0)
    }
}
