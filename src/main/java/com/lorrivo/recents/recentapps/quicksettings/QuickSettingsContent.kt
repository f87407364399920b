/*
 * Wraps QuickSettingsMenu in a Material3 Surface with 12dp rounded corners and passes every
 * argument through unchanged. A null whitelistFlow makes the menu leave out its launch, kill and
 * show rows.
 */
package com.lorrivo.recents.recentapps.quicksettings

import android.content.Context
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.lorrivo.recents.common.dataclasses.App
import kotlinx.coroutines.flow.StateFlow

@Composable
fun QuickSettingsContent(
    app: App,
    fontSize: TextUnit,
    context: Context,
    onSettingsDone: () -> Unit,
    onSplitScreen: (App) -> Unit,
    onFreeform: (App) -> Unit,
    whitelistFlow: StateFlow<*>?,
    onLaunch: (String, Boolean) -> Unit,
    showKillControls: Boolean,
    onKill: (String, Boolean) -> Unit,
    onShow: (String, Boolean) -> Unit
) {
    // The 12dp corner radius matches the 12dp RoundedCornerShape that the menu uses for its outer
    // border, so the surface's rounded background and the menu outline line up.
    Surface(shape = RoundedCornerShape(12.dp)) {
        QuickSettingsMenu(
            app = app,
            fontSize = fontSize,
            context = context,
            onSettingsDone = onSettingsDone,
            onSplitScreen = onSplitScreen,
            onFreeform = onFreeform,
            whitelistFlow = whitelistFlow,
            onLaunch = onLaunch,
            showKillControls = showKillControls,
            onKill = onKill,
            onShow = onShow,
        )
    }
}
