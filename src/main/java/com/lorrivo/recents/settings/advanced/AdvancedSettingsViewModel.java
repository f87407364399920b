/*
 * View model for the advanced settings screen that only holds a SettingsHolder for reading and
 * writing preferences.
 */
package com.lorrivo.recents.settings.advanced;

import androidx.lifecycle.ViewModel;

import com.lorrivo.recents.settings.SettingsHolder;

public final class AdvancedSettingsViewModel extends ViewModel {

    public final SettingsHolder settingsHolder;

    public AdvancedSettingsViewModel(SettingsHolder settingsHolder) {
        this.settingsHolder = settingsHolder;
    }
}
