/*
 * Enumerates three whitelist setting kinds: LAUNCH, KILL and SHOW.
 */
package com.lorrivo.recents.recentapps.quicksettings;

public enum WhitelistSettingType {
    LAUNCH,
    KILL,
    SHOW
}
