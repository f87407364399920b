/*
 * Provides a navigation destination body that draws one of two app-list settings screens, chosen
 * by an integer tag fixed at construction. The two public constructors differ only in argument
 * order: (controller, packageName) stores tag 1 and (packageName, controller) stores tag 0. Each
 * invoke forwards the held controller and packageName to the chosen screen along with the
 * composer.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.settings.navi

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.GapComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorrivo.recents.settings.pinned.PinnedSettingsScreen
import com.lorrivo.recents.settings.whitelist.WhitelistSettingsScreen

class AppListDestination private constructor(
    val classId: Int,
    val controller: NavHostController,
    val packageName: String,
) : Function4<AnimatedContentScope, NavBackStackEntry, GapComposer, Int, Unit> {

    constructor(controller: NavHostController, packageName: String) : this(1, controller, packageName)
    constructor(packageName: String, controller: NavHostController) : this(0, controller, packageName)

    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: GapComposer,
        changed: Int,
    ) {
        // Tag 0 draws the whitelist screen; any other value, which the public constructors only
        // ever set to 1, draws the pinned screen.
        when (classId) {
            0 -> {
                WhitelistSettingsScreen(null, packageName, controller, composer, 0)
            }

            else -> {
                PinnedSettingsScreen(controller, packageName, null, composer, 0)
            }
        }
    }
}
