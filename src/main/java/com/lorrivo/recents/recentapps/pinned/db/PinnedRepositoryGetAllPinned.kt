/*
 * Maps stored entries to PinnedAppDetails and drops null entries, and a null DAO result yields
 * null.
 */
package com.lorrivo.recents.recentapps.pinned.db

suspend fun PinnedRepository.getAllPinned()
        = recentsDao.getAllPinned()?.map { pinnedEntry ->
    pinnedEntry?.let {
        // The id is rebuilt from the package name and user, not read from packageId.
        PinnedAppDetails(
            packageName = pinnedEntry.packageName,
            user = pinnedEntry.user
        )
    }
}?.filterNotNull()
