/*
 * Builds the settings navigation graph: six routes, each bound to a destination object cast to the
 * content lambda type NavHost expects. MENU and DONATE both get menuData and onPinnedClick. UI and
 * ADVANCED share SettingsScreenDestination, told apart by 0 and 1. WHITELIST and PINNED share
 * AppListDestination, told apart only by argument order. The second overload adapts a composer
 * call onto the first.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package com.lorrivo.recents.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.lorrivo.recents.common.ui.uncheckedCast
import com.lorrivo.recents.settings.menu.SettingsMenuViewData
import com.lorrivo.recents.settings.navi.AppListDestination
import com.lorrivo.recents.settings.navi.SettingsScreenDestination
import com.lorrivo.recents.settings.navi.MenuDestination
import com.lorrivo.recents.settings.navi.DonateDestination
import com.lorrivo.recents.common.ui.runComposable

/**
 * The settings screens by route: the menu, then UI, WHITELIST, PINNED, ADVANCED and DONATE, the
 * handles of the menu entries. The menu's back opens the recent apps (onPinnedClick).
 */
@Composable
fun SettingsNavHost(
    navController: NavHostController,
    packageName: String,
    menuData: List<SettingsMenuViewData>,
    onDonationLinkClick: () -> Unit,
    onPinnedClick: () -> Unit,
    modifier: Modifier = Modifier,
    startDestination: String = "MENU",
) {
    // startDestination defaults to "MENU" and has to match one of the route strings below.
    NavHost(navController, startDestination, modifier) {
        composable("MENU", content = MenuDestination(navController, menuData, onPinnedClick).uncheckedCast())
        // The int argument is the only thing that sets UI apart from ADVANCED.
        composable("UI", content = SettingsScreenDestination(navController, 0).uncheckedCast())
        // packageName first selects classId 0, the whitelist screen; the next line puts the
        // controller first for classId 1, the pinned screen. Swapping arguments swaps the screens.
        composable("WHITELIST", content = AppListDestination(packageName, navController).uncheckedCast())
        composable("PINNED", content = AppListDestination(navController, packageName).uncheckedCast())
        composable("ADVANCED", content = SettingsScreenDestination(navController, 1).uncheckedCast())
        composable(
            "DONATE",
            content = DonateDestination(onDonationLinkClick, navController, menuData, onPinnedClick).uncheckedCast()
        )
    }
}

/** The compiled form that SettingsNavHostUpdate calls: route is the start destination. */
fun SettingsNavHost(
    modifier: Modifier,
    controller: NavHostController,
    route: String,
    title: String,
    menuItems: List<*>,
    onClick: () -> Unit,
    onBack: () -> Unit,
    composer: GapComposer,
    changed: Int,
) {
    runComposable(composer, changed) {
        // The parameter names don't match. title becomes packageName, onClick becomes
        // onDonationLinkClick, onBack becomes onPinnedClick and route becomes startDestination.
        // The list cast is unchecked, so a wrong element type fails only when an element is read.
        SettingsNavHost(controller, title, menuItems as List<SettingsMenuViewData>, onClick, onBack, modifier, route)
    }
}
