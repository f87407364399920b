/*
 * Reads and writes the two list sizes in the settings holder's shared preferences. Writes use
 * apply, so they are saved in the background.
 */
package com.lorrivo.recents.settings.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import com.lorrivo.recents.R
import com.lorrivo.recents.common.accessors.IconAccessor
import com.lorrivo.recents.settings.SettingsHolder

/**
 * The icon size (dp) and font size (sp) that the lists use, stored as ICON_SIZE and FONT_SIZE.
 */
class UiSettingsViewModel(
    val settingsHolder: SettingsHolder,
    private val application: Application,
    iconAccessor: IconAccessor,
) : ViewModel() {
    /**
     * When nothing is stored, the default converts the icon dimension from pixels to dp; for
     * example, 96 px at density 2.0 gives 48.
     */
    fun getIconSize(): Int = settingsHolder.sharedPrefs.getInt(
        "ICON_SIZE",
        (application.resources.getDimension(R.dimen.icon_dimension) / application.resources.displayMetrics.density).toInt()
    )

    fun getFontSize(): Int = settingsHolder.sharedPrefs.getInt("FONT_SIZE", 12)

    fun setIconSize(size: Int) = settingsHolder.sharedPrefs.edit().putInt("ICON_SIZE", size).apply()

    fun setFontSize(size: Int) = settingsHolder.sharedPrefs.edit().putInt("FONT_SIZE", size).apply()
}
