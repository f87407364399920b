/*
 * View model for the whitelist settings screen that only holds a SettingsHolder for preference
 * access.
 */
package com.lorrivo.recents.settings.whitelist;

import androidx.lifecycle.ViewModel;

import com.lorrivo.recents.settings.SettingsHolder;

public final class SettingsViewModel extends ViewModel {

    public final SettingsHolder uiSettingsHolder;

    public SettingsViewModel(SettingsHolder uiSettingsHolder) {
        this.uiSettingsHolder = uiSettingsHolder;
    }
}
