/*
 * Renders the per-app quick settings popup as a bordered column. It starts with a bold title
 * showing the app name, followed by four fixed rows: app info, uninstall, split screen and
 * freeform. When whitelistFlow is non-null, launch, kill and show rows bound to that flow follow.
 * Every row gets an action object from QuickSettingsActions. That object either ends by calling
 * onSettingsDone or forwards the package name and checked state to one of the caller's callbacks.
 */
package com.lorrivo.recents.recentapps.quicksettings

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color.Companion.DarkGray
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.lorrivo.recents.R
import com.lorrivo.recents.common.dataclasses.App
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Action objects are built inline on each recomposition. Each of the four fixed rows gets its own
 * new MutableStateFlow(null) and a null setting type rather than the whitelist flow. The app-info
 * OpenAppSettingsAction relies on the default mode 0, while the uninstall one passes 1.
 */
@Composable
fun QuickSettingsMenu(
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
    // width(IntrinsicSize.Max) sizes the column to its widest child, and each row uses
    // fillMaxWidth, so every row stretches to the widest entry rather than to the screen. The
    // title's two padding modifiers stack, which gives 18dp vertical and 12dp horizontal space
    // inside its own 1dp border.
    Column(
        modifier = Modifier
            .padding(0.dp)
            .width(IntrinsicSize.Max)
            .border(
                width = 1.dp,
                color = DarkGray,
                shape = RoundedCornerShape(12.dp)
            )
    ) {

        // Title
        Text(
            text = app.name,
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = DarkGray,
                    shape = CutCornerShape(0.dp)
                )
                .padding(
                    vertical = 6.dp
                )
                .padding(12.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = TextStyle(
                fontSize = fontSize,
                fontWeight = FontWeight.Bold
            )
        )

        // App Settings
        QuickSettingsItem(
            Modifier.fillMaxWidth(),
            stringResource(id = R.string.app_info),
            MutableStateFlow(null),
            null,
            fontSize,
            OpenAppSettingsAction(
                app,
                context,
                onSettingsDone
            )
        )

        // Uninstall App
        QuickSettingsItem(
            Modifier.fillMaxWidth(),
            stringResource(id = R.string.uninstall_app),
            MutableStateFlow(null),
            null,
            fontSize,
            OpenAppSettingsAction(
                app,
                context,
                onSettingsDone,
                1
            )
        )

        //Start in Split Screen
        QuickSettingsItem(
            Modifier.fillMaxWidth(),
            stringResource(id = R.string.split_screen),
            MutableStateFlow(null),
            null,
            fontSize,
            WindowModeAction(
                onSplitScreen,
                app,
                onSettingsDone
            )
        )

        //Start in Freeform
        QuickSettingsItem(
            Modifier.fillMaxWidth(),
            stringResource(id = R.string.freeform),
            MutableStateFlow(null),
            null,
            fontSize,
            WindowModeAction(
                onFreeform,
                app,
                onSettingsDone
            )
        )

        //Launch Control
        if (whitelistFlow != null) {
            // All three whitelist rows share one whitelistFlow and differ only by
            // WhitelistSettingType and the callback wrapped in PackageAction. When this row's
            // action is invoked with true, onLaunch receives (app.packageName, true).
            QuickSettingsItem(
                Modifier.fillMaxWidth(),
                stringResource(id = R.string.launch),
                whitelistFlow,
                WhitelistSettingType.LAUNCH,
                fontSize,
                PackageAction(onLaunch, app)
            )

            // Kill Control
            if (showKillControls) {
                // The kill row is nested inside the null check, so showKillControls has no effect
                // when whitelistFlow is null. The launch and show rows render whatever
                // showKillControls is.
                QuickSettingsItem(
                    Modifier.fillMaxWidth(),
                    stringResource(id = R.string.kill),
                    whitelistFlow,
                    WhitelistSettingType.KILL,
                    fontSize,
                    PackageAction(onKill, app)
                )
            }

            // Show Control
            QuickSettingsItem(
                Modifier.fillMaxWidth(),
                stringResource(id = R.string.show),
                whitelistFlow,
                WhitelistSettingType.SHOW,
                fontSize,
                PackageAction(onShow, app)
            )
        }
    }
}
