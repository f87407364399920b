package com.lorrivo.recents.recentapps.quicksettings

import androidx.compose.runtime.MutableState

import com.lorrivo.recents.settings.whitelist.WhitelistSettingsData

// Copies the setting's value into the checked state and reports it when it changed and is set.
internal fun syncCheckedState(
    sets: MutableState<WhitelistSettingsData>,
    settingType: WhitelistSettingType,
    checked: MutableState<Boolean?>,
    onCheck: Function1<Boolean, Unit>
) {
    val newValue = getFieldForType(
        type = settingType,
        settings = sets.value
    )
    // Writing only on a change keeps onCheck from repeating for the same value.
    if (newValue != checked.value) {
        checked.value = newValue
        // A null value is stored but never reported.
        checked.value?.let { nonNullVal -> onCheck.invoke(nonNullVal) }
    }
}
