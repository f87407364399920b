/*
 * Converts the details to a PinnedEntry, then passes it to the DAO.
 */
package com.lorrivo.recents.recentapps.pinned.db

suspend fun PinnedRepository.addPinned(pinnedAppDetails: PinnedAppDetails) {
    recentsDao.addPinned(PinnedEntry(pinnedAppDetails))
}
