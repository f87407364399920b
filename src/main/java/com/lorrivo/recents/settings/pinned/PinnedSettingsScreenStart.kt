/*
 * Launches fetchAppListTask on the model's viewModelScope with the given package name, returning
 * before it finishes.
 */
package com.lorrivo.recents.settings.pinned

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Methods used in PinnedSettingsScreen.kt file.
 */

fun startFetchAppList(model: PinnedViewModel, thisPackageName: String) {
    model.viewModelScope.launch {
        fetchAppListTask(model, thisPackageName)
    }
}
