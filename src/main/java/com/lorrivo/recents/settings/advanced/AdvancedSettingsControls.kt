/*
 * Provides composable settings controls as classes whose invoke draws one widget bound to a
 * caller-supplied MutableState. A user change is written to that state first, which redraws the
 * widget, and is then persisted through model.settingsHolder. The segmented rows store booleans
 * under SWIPE_TO_DELETE and DEFAULT_ACTIVITY with a synchronous commit. The state factories in
 * AdvancedSettingsStates read the same keys to seed these states, so the key names and defaults
 * must stay matched between the two files.
 */
package com.lorrivo.recents.settings.advanced

import android.os.Build
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.lorrivo.recents.R

// Composable lambda callback for basic option setting
class OnlyRunningSwitch(
    val model: AdvancedSettingsViewModel,
    val radioButtonState: MutableState<Boolean>,
    val booleanOption: MutableState<Boolean>,
) {
  @Composable
  operator fun invoke() {
    // The switch is only enabled on Android 8.0 (API 26) and above. On older versions it still
    // shows the stored value but cannot be toggled.
    return Switch(
        checked = radioButtonState.value,
        onCheckedChange = { boolean ->
          radioButtonState.value = boolean
          model.settingsHolder.putOnlyRunningPref(boolean)
        },
        enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O,
    )
  }
}

// Segmented choice between swipe and button deletion
@OptIn(ExperimentalMaterial3Api::class)
class SwipeToDeleteChoice(
    val radioButtonState: MutableState<Boolean>,
    val model: AdvancedSettingsViewModel,
    val booleanOption: MutableState<Boolean>,
) {
  /**
   * The whole row follows booleanOption: when that state is false, both segments are disabled and
   * the stored choice cannot change.
   */
  @Composable
  operator fun invoke() {
    return SingleChoiceSegmentedButtonRow {
      // Iterating true then false puts the swipe option at index 0 and the button option at index
      // 1. itemShape uses that index and the count of 2 to round only the outer corners. A segment
      // shows as selected when the state equals its value.
      return@SingleChoiceSegmentedButtonRow listOf(true, false).forEachIndexed {
          index,
          segmentButtonPosition ->
        SegmentedButton(
            selected = radioButtonState.value == segmentButtonPosition,
            onClick = {
              radioButtonState.value = segmentButtonPosition
              model.settingsHolder.sharedPrefs
                  .edit()
                  .putBoolean("SWIPE_TO_DELETE", segmentButtonPosition)
                  .commit()
            },
            shape = SegmentedButtonDefaults.itemShape(index = index, count = 2),
            enabled = booleanOption.value,
            label = {
              Text(
                  stringResource(
                      if (segmentButtonPosition) R.string.swipe_option else R.string.button_option),
                  color = MaterialTheme.colorScheme.onBackground)
            })
      }
    }
  }
}

// Segmented choice between the recents list and the last app
@OptIn(ExperimentalMaterial3Api::class)
class DefaultActivityChoice(
    val radioButtonState: MutableState<Boolean>,
    val model: AdvancedSettingsViewModel,
) {
  @Composable
  operator fun invoke() {
    // Tapping the already selected segment writes the same value again.
    return SingleChoiceSegmentedButtonRow {
      // True maps to the recents list and false to the last app. It shares the DEFAULT_ACTIVITY
      // key, and its true default, with DefaultActivityState. This row has no enabled
      // gate.
      return@SingleChoiceSegmentedButtonRow listOf(true, false).forEachIndexed {
          index,
          segmentButtonPosition ->
        SegmentedButton(
            selected = radioButtonState.value == segmentButtonPosition,
            onClick = {
              radioButtonState.value = segmentButtonPosition
              model.settingsHolder.sharedPrefs
                  .edit()
                  .putBoolean("DEFAULT_ACTIVITY", segmentButtonPosition)
                  .commit()
            },
            shape = SegmentedButtonDefaults.itemShape(index = index, count = 2),
            label = {
              Text(
                  stringResource(
                      if (segmentButtonPosition) R.string.recents_option
                      else R.string.last_app_option),
                  color = MaterialTheme.colorScheme.onBackground)
            })
      }
    }
  }
}
