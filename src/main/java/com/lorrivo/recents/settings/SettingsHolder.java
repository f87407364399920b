package com.lorrivo.recents.settings;

import android.content.SharedPreferences;

import androidx.appcompat.app.ActionBar;

public final class SettingsHolder {
    public final SharedPreferences sharedPrefs;

    public SettingsHolder(SharedPreferences sharedPrefs) {
        this.sharedPrefs = sharedPrefs;
    }

    /**
     * Reads FONT_SIZE, which defaults to 12 when unset, and returns what ActionBar.getSp makes of
     * it.
     */
    public final long getFontSize_XSAIIZE() {
        return ActionBar.getSp(this.sharedPrefs.getInt("FONT_SIZE", 12));
    }

    /**
     * False when ONLY_RUNNING was never saved.
     */
    public final boolean getOnlyRunning() {
        return this.sharedPrefs.getBoolean("ONLY_RUNNING", false);
    }
}
