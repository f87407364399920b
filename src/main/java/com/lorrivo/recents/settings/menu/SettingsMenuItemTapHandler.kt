/*
 * Handles taps on a settings menu row by moving through the navigation graph.
 */
package com.lorrivo.recents.settings.menu

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.navigation.NavHostController

class SettingsMenuItemTapHandler(private val route: String, private val navController: NavHostController) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        // Keeps detecting taps while the pointer input runs. The route "return" pops the back
        // stack, and any other route is navigated to as given.
        return detectTapGestures(
            onTap = {
                if (route == "return")
                    navController.popBackStack()
                else
                    navController.navigate(route)
            }
        )
    }
}
