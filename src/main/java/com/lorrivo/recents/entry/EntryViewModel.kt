package com.lorrivo.recents.entry

import androidx.lifecycle.ViewModel
import com.lorrivo.recents.lastapp.LastAppActivity
import com.lorrivo.recents.recentapps.RecentAppsActivity
import com.lorrivo.recents.settings.SettingsHolder

/**
 * Chooses the first screen: the recent apps list when DEFAULT_ACTIVITY is true or unset, else the
 * last app.
 */
class EntryViewModel(private val settingsHolder: SettingsHolder) : ViewModel() {
    fun startScreen(): Class<*> =
        if (settingsHolder.sharedPrefs.getBoolean("DEFAULT_ACTIVITY", true)) RecentAppsActivity::class.java
        else LastAppActivity::class.java
}
