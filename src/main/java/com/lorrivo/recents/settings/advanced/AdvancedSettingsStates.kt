/*
 * Defines factories that each build a fresh MutableState seeded from stored settings, for a caller
 * to remember and hand to the matching control. Two read shared preferences directly:
 * SWIPE_TO_DELETE defaults to false and DEFAULT_ACTIVITY defaults to true.
 */
package com.lorrivo.recents.settings.advanced

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Composable lambda callback for remembering state
class OnlyRunningState(val model: AdvancedSettingsViewModel) :
    Function0<MutableState<Boolean>> {
  override fun invoke(): MutableState<Boolean> {
    return mutableStateOf(model.settingsHolder.onlyRunning)
  }
}

class SwipeToDeleteState(val model: AdvancedSettingsViewModel) :
    Function0<MutableState<Boolean>> {
  override fun invoke(): MutableState<Boolean> {
    return mutableStateOf(model.settingsHolder.sharedPrefs.getBoolean("SWIPE_TO_DELETE", false))
  }
}

class DefaultActivityState(val model: AdvancedSettingsViewModel) :
    Function0<MutableState<Boolean>> {
  override fun invoke(): MutableState<Boolean> {
    return mutableStateOf(model.settingsHolder.sharedPrefs.getBoolean("DEFAULT_ACTIVITY", true))
  }
}
