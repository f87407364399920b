/*
 * Wraps the settings navigation host call in a two-argument function object that holds every
 * argument the call needs, so the host can be composed again later from just a composer. Each
 * invocation forwards the stored modifier, controller, route, title, menu items and both callbacks
 * unchanged.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.settings.navi

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.lorrivo.recents.settings.SettingsNavHost

class SettingsNavHostUpdate(
    val modifier: Modifier,
    val controller: NavHostController,
    val route: String,
    val title: String,
    val menuItems: List<*>,
    val onClick: () -> Unit,
    val onBack: () -> Unit,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : Function2<GapComposer, Int, Unit> {

    /**
     * Ignores the force argument and the constructor's changed value, and always recomposes with
     * flags from updateChangedFlags(1).
     */
    override operator fun invoke(composer: GapComposer, force: Int) {
        val changed = updateChangedFlags(1)
        SettingsNavHost(modifier, controller, route, title, menuItems, onClick, onBack, composer, changed)
    }
}
