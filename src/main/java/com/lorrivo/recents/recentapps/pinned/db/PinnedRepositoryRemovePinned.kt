/*
 * Builds the same PinnedEntry as addPinned, then asks the DAO to remove it.
 */
package com.lorrivo.recents.recentapps.pinned.db

suspend fun PinnedRepository.removePinned(pinnedAppDetails: PinnedAppDetails) {
    recentsDao.removePinned(PinnedEntry(pinnedAppDetails))
}
