/*
 * Lays out the advanced settings page. Three remembered boolean states are seeded from preferences
 * by OnlyRunningState, SwipeToDeleteState and DefaultActivityState. They go to a switch and two
 * segmented rows, each writing back to preferences on change. A shared enabled flag gates the
 * swipe choice, and back pops the navigation stack. A second overload adapts a composer call and
 * falls back to Koin for the model.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package com.lorrivo.recents.settings.advanced

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.lorrivo.recents.R
import org.koin.androidx.compose.koinViewModel
import com.lorrivo.recents.common.ui.runComposable

/**
 * The only-running switch, the swipe/button choice and the default screen choice.
 */
@Composable
fun AdvancedSettingsScreen(navController: NavHostController, model: AdvancedSettingsViewModel = koinViewModel()) {
    // Back pops one stack entry rather than leaving the activity.
    BackHandler { navController.popBackStack() }
    // remember without keys runs each seeding class once per entry into composition. A preference
    // changed elsewhere shows only after the screen composes anew.
    val onlyRunning = remember(calculation = OnlyRunningState(model))
    val swipeToDelete = remember(calculation = SwipeToDeleteState(model))
    val defaultActivity = remember(calculation = DefaultActivityState(model))
    // enabled starts true and nothing on this screen sets it false, so the swipe choice stays
    // enabled.
    val enabled = remember { mutableStateOf(true) }
    Column(
        modifier = Modifier.statusBarsPadding().navigationBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.only_running),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
            )
            // The trailing () calls the class's invoke operator, which draws the switch.
            OnlyRunningSwitch(model, onlyRunning, enabled)()
        }
        // The argument order here is (state, model, enabled), unlike OnlyRunningSwitch's (model,
        // state, enabled).
        SwipeToDeleteChoice(swipeToDelete, model, enabled)()
        DefaultActivityChoice(defaultActivity, model)()
    }
}

/** The compiled form that SettingsScreenDestination calls; a null model comes from Koin. */
fun AdvancedSettingsScreen(navController: NavHostController, model: AdvancedSettingsViewModel?, composer: GapComposer, changed: Int) {
    runComposable(composer, changed) {
        // A null model takes the default parameter, so koinViewModel supplies it.
        if (model == null) AdvancedSettingsScreen(navController) else AdvancedSettingsScreen(navController, model)
    }
}
