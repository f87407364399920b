/*
 * Immutable value holding the launch, kill and show permissions of a whitelist entry, with
 * equality and hashing over all three flags.
 */
package com.lorrivo.recents.settings.whitelist;

public final class WhitelistSettingsData {

    public final boolean canKill;
    public final boolean canLaunch;

    public final boolean canShow;

    /**
     * The parameter order is launch, kill, show, which differs from the order the fields are
     * declared in.
     */
    public WhitelistSettingsData(boolean canLaunch, boolean canKill, boolean canShow) {
        this.canLaunch = canLaunch;
        this.canKill = canKill;
        this.canShow = canShow;
    }

    public final int hashCode() {
        // Computes (launch*31 + kill)*31 + show using Boolean.hashCode, which gives 1231 for true
        // and 1237 for false. With all three true: 1231*31+1231 = 39392, then 39392*31+1231 =
        // 1222383.
        return Boolean.hashCode(this.canShow) + (Boolean.hashCode(this.canLaunch) * 31 + Boolean.hashCode(this.canKill)) * 31;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WhitelistSettingsData)) {
            return false;
        }
        WhitelistSettingsData whitelistSettingsData = (WhitelistSettingsData) obj;
        // Compares the same three flags that hashCode uses, so equal objects always hash alike.
        return this.canLaunch == whitelistSettingsData.canLaunch && this.canKill == whitelistSettingsData.canKill && this.canShow == whitelistSettingsData.canShow;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("WhitelistSettingsData(canLaunch=");
        sb.append(this.canLaunch);
        sb.append(", canKill=");
        sb.append(this.canKill);
        sb.append(", canShow=");
        sb.append(this.canShow);
        sb.append(")");
        return sb.toString();
    }
}
