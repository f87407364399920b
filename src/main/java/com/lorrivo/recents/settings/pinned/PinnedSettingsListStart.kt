/*
 * Launches fetchSettingsTask on the model's viewModelScope and returns without waiting for it.
 */
package com.lorrivo.recents.settings.pinned

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun startFetchSettings(model: PinnedViewModel) {
    model.viewModelScope.launch {
        fetchSettingsTask(model)
    }
}
