package com.lorrivo.recents.settings.navi

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import rikka.sui.Sui

class SettingsNavHostLambda1(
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
        val changed = Stack.updateChangedFlags(1)
        Sui.SettingsNavHost(modifier, controller, route, title, menuItems, onClick, onBack, composer, changed)
    }
}
