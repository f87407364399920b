/*
 * Reads and writes app settings in a SharedPreferences store given at construction. Each getter
 * supplies its own default when a key is unset.
 */
package com.lorrivo.recents.settings;

import android.content.SharedPreferences;

import androidx.compose.ui.unit.TextUnitKt;

public final class SettingsHolder {
    /**
     * Every getter reads from this store and the setter writes to it.
     */
    public final SharedPreferences sharedPrefs;

    public SettingsHolder(SharedPreferences sharedPrefs) {
        this.sharedPrefs = sharedPrefs;
    }

    /**
     * Reads FONT_SIZE, which defaults to 12 when unset, as a packed sp TextUnit.
     */
    public final long getPackedFontSize() {
        return TextUnitKt.getSp(this.sharedPrefs.getInt("FONT_SIZE", 12));
    }

    /**
     * Returns false when ONLY_RUNNING has never been written.
     */
    public final boolean getOnlyRunning() {
        return this.sharedPrefs.getBoolean("ONLY_RUNNING", false);
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public final void putOnlyRunningPref(boolean onlyRunning) {
        this.sharedPrefs.edit().putBoolean("ONLY_RUNNING", onlyRunning).apply();
    }
}
