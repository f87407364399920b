/*
 * Stored form of a pinned app, carrying the PinnedAppDetails id as packageId.
 */
package com.lorrivo.recents.recentapps.pinned.db

data class PinnedEntry(
    val packageId: String,
    val packageName: String,
    val user: Int
) {
    constructor(details: PinnedAppDetails) : this(details.id, details.packageName, details.user)
}
