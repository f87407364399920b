/*
 * Shows the recent apps in two lists, pinned ones first, with buttons to kill the other apps or
 * close the screen, and a per-app quick settings popup opened from a tile. The activity asks for
 * Shizuku permission at start and refreshes the view model both when that request answers and on
 * every resume. The screen only reads the view model's flows and settings and forwards user
 * actions to it.
 */
package com.lorrivo.recents.recentapps

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorrivo.recents.R
import com.lorrivo.recents.common.dataclasses.App
import com.lorrivo.recents.common.ui.SharedUiLambda
import com.lorrivo.recents.common.ui.compost.RecentAppsTheme
import com.lorrivo.recents.common.ui.uncheckedCast
import com.lorrivo.recents.recentapps.quicksettings.QuickSettingsContent
import com.lorrivo.recents.settings.fontSize
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The recent apps list: pinned apps first, then the others, with "Kill all apps" and "Done".
 */
class RecentAppsActivity : AppCompatActivity() {
    /**
     * Koin's viewModel delegate keeps one instance for this activity across configuration changes.
     */
    private val viewModel: RecentAppsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both callback arguments are ignored, so any answer triggers a refresh.
        viewModel.shizukuManager.requestPermission(packageName) { _, _ -> viewModel.refresh() }
        setContent {
            RecentAppsTheme {
                // Passing ::finish closes the activity when Done is pressed.
                RecentAppsScreen(viewModel, onDone = ::finish)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up apps used while this screen was in the background.
        viewModel.refresh()
    }
}

@Composable
fun RecentAppsScreen(model: RecentAppsViewModel, onDone: () -> Unit) {
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below started, so changes made while hidden arrive
    // on return.
    val apps by model.appList.collectAsStateWithLifecycle()
    val pinned by model.pinned.collectAsStateWithLifecycle()
    // Holds the app whose popup is open and its tile's y offset. Null means no popup is shown.
    var menuApp by remember { mutableStateOf<Pair<App, Int?>?>(null) }
    val prefs = model.settingsHolder.sharedPrefs
    // A saved ICON_SIZE overrides the dimension resource. With none saved, a 48.5dp resource
    // truncates to 48dp.
    val iconSize = prefs.getInt("ICON_SIZE", dimensionResource(R.dimen.icon_dimension).value.toInt()).dp
    val fontSize = model.settingsHolder.fontSize
    // The same value later decides whether the popup shows kill controls.
    val hasPrivileges = model.hasPrivileges()
    val launchApp: (App) -> Unit = { model.launchApp(it, context::startActivity) }
    val scope = rememberCoroutineScope()
    // The second argument is ignored. The popup opens only after launchAppSettings returns,
    // because both steps run in one coroutine.
    val showQuickSettings: (App, Any, Int?) -> Unit = { app, _, tileY ->
        scope.launch {
            model.launchAppSettings(app)
            menuApp = app to tileY
        }
    }
    // An app counts as pinned when its package name matches any pinned entry, and partition keeps
    // the list order: apps a, b, c with c pinned give c and then a, b.
    val (pinnedApps, otherApps) = apps.partition { app -> pinned.any { it.packageName == app.packageName } }
    Column(modifier = Modifier.statusBarsPadding().navigationBarsPadding()) {
        if (pinnedApps.isNotEmpty()) {
            // The fourth argument, which the other list takes from SWIPE_TO_DELETE, is always true
            // here, and the list is left out when nothing is pinned.
            RecentAppsList(Modifier, pinnedApps, hasPrivileges, true, iconSize, fontSize, launchApp,
                showQuickSettings)
        }
        // weight(1f) gives this list the height left after the pinned list and the button row.
        // Swiping follows SWIPE_TO_DELETE and is off by default.
        RecentAppsList(Modifier.weight(1f), otherApps, hasPrivileges, prefs.getBoolean("SWIPE_TO_DELETE", false),
            iconSize, fontSize, launchApp, showQuickSettings)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            // The lambda passed to killEmAll is its error callback, so the toast shows only when
            // that call reports an error.
            Button(
                onClick = {
                    model.killEmAll {
                        Toast.makeText(context, R.string.nothing_to_kill, Toast.LENGTH_SHORT).show()
                    }
                },
                content = SharedUiLambda(4).uncheckedCast(),
            )
            Button(onClick = onDone, content = SharedUiLambda(5).uncheckedCast())
        }
    }
    // A null tileY places the popup at vertical offset 0.
    menuApp?.let { (app, tileY) ->
        Popup(offset = IntOffset(0, tileY ?: 0), onDismissRequest = { menuApp = null }) {
            // Every action goes to the view model. Both onSettingsDone and a dismiss clear
            // menuApp, which removes the popup.
            QuickSettingsContent(
                app = app,
                fontSize = fontSize,
                context = context,
                onSettingsDone = { menuApp = null },
                onSplitScreen = { model.launchAppsInSplitScreen(it, context::startActivity) {
                    // This toast is the error callback of the split-screen launch.
                    Toast.makeText(context, R.string.both_work_apps, Toast.LENGTH_SHORT).show()
                } },
                onFreeform = { model.launchInFreeform(it, context::startActivity) },
                whitelistFlow = model.settings[app.packageName],
                onLaunch = model::whitelistAppLaunch,
                showKillControls = hasPrivileges,
                onKill = model::whitelistAppKill,
                onShow = model::whitelistAppShow,
            )
        }
    }
}
