/*
 * Shows a settings screen with two sliders that edit the icon size and the font size, writing each
 * move straight to the view model. Each value lives in remembered float state that is seeded once
 * from the model. A drag updates that state for the display and stores the truncated whole number.
 * The non-composable overloads take a composer and changed flags and run the matching composable
 * through runComposable, using the Koin-provided model when none is given.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package com.lorrivo.recents.settings.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.lorrivo.recents.R
import org.koin.androidx.compose.koinViewModel
import com.lorrivo.recents.common.ui.runComposable

/**
 * Sliders for the icon size and the font size of the lists.
 */
@Composable
fun UiSettingsScreen(navController: NavHostController, model: UiSettingsViewModel = koinViewModel()) {
    BackHandler { navController.popBackStack() }
    // Seeded only on first composition, so a stored value changed elsewhere is not picked up while
    // this screen stays composed.
    var iconSize by remember { mutableFloatStateOf(model.getIconSize().toFloat()) }
    var fontSize by remember { mutableFloatStateOf(model.getFontSize().toFloat()) }
    Column(modifier = Modifier.statusBarsPadding().navigationBarsPadding().padding(16.dp)) {
        // The icon size runs from 16 to 128 and the font size from 8 to 32; the slider keeps its
        // value inside the given range.
        SizeSlider(iconSize, stringResource(R.string.icon_size), 16f..128f) {
            iconSize = it
            // The slider value is a float but the setting is an int, so a drag to 47.8 stores 47,
            // and the label, also truncated, shows 47.
            model.setIconSize(it.toInt())
        }
        SizeSlider(fontSize, stringResource(R.string.font_size), 8f..32f) {
            fontSize = it
            model.setFontSize(it.toInt())
        }
    }
}

/** The compiled form that SettingsScreenDestination calls; a null model comes from Koin. */
fun UiSettingsScreen(navController: NavHostController, model: UiSettingsViewModel?, composer: GapComposer, changed: Int) {
    runComposable(composer, changed) {
        if (model == null) UiSettingsScreen(navController) else UiSettingsScreen(navController, model)
    }
}

/** A labelled slider over range that shows its whole-number value. */
@Composable
fun SizeSlider(value: Float, label: String, range: ClosedFloatingPointRange<Float>, onValueChange: (Float) -> Unit) {
    Column {
        Text(text = "$label: ${value.toInt()}", color = MaterialTheme.colorScheme.onBackground)
        Slider(value = value, onValueChange = onValueChange, valueRange = range)
    }
}

/** The compiled form that SizeSliderLambda calls. */
fun SizeSlider(
    value: Float,
    label: String,
    range: ClosedFloatingPointRange<Float>,
    onValueChange: (Float) -> Unit,
    composer: GapComposer,
    changed: Int,
) {
    runComposable(composer, changed) { SizeSlider(value, label, range, onValueChange) }
}
