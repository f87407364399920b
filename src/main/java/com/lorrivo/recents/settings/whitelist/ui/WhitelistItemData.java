/*
 * Pairs an App with a MutableStateFlow holding its settings, as one whitelist list entry with
 * value-style equality over both fields.
 */
package com.lorrivo.recents.settings.whitelist.ui;

import com.lorrivo.recents.common.dataclasses.App;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class WhitelistItemData {
    public final App app;
    public final MutableStateFlow settings;

    public WhitelistItemData(App app, MutableStateFlow settings) {
        this.app = app;
        this.settings = settings;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WhitelistItemData)) {
            return false;
        }
        WhitelistItemData whitelistItemData = (WhitelistItemData) obj;
        // Equality is delegated to App.equals and to the state flow's own equals.
        return this.app.equals(whitelistItemData.app) && this.settings.equals(whitelistItemData.settings);
    }

    public final int hashCode() {
        // Computes app.hashCode()*31 + settings.hashCode(), matching the two fields that equals
        // compares.
        return this.settings.hashCode() + (this.app.hashCode() * 31);
    }

    public final String toString() {
        return "WhitelistItemData(app=" + this.app + ", settings=" + this.settings + ")";
    }
}
