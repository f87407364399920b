/*
 * Holds the DAO that the pinned-app extension functions call.
 */
package com.lorrivo.recents.recentapps.pinned.db

import com.lorrivo.recents.common.db.RecentsDao_Impl

class PinnedRepository(
    val recentsDao: RecentsDao_Impl
) {
}
