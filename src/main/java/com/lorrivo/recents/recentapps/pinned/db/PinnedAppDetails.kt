/*
 * Identifies a pinned app by package name and user number, with equality and hashing based only on
 * the combined id.
 */
package com.lorrivo.recents.recentapps.pinned.db

import com.lorrivo.recents.common.dataclasses.App

data class PinnedAppDetails(
    val packageName : String,
    val user : Int
) {
    /**
     * Package name followed directly by the user number, e.g. "a.b" with user 10 gives "a.b10".
     */
    val id: String
        get() = packageName + user

    /**
     * Work apps get user 10, and all other apps get user 0.
     */
    constructor(app : App) : this(
        packageName = app.packageName,
        user = if (app.isWorkApp) 10 else 0
    )

    override fun equals(other: Any?): Boolean {
        other as? PinnedAppDetails ?: return false
        return other.id == this.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
