/*
 * Wraps the DAO that the whitelist extension functions on this class query.
 */
package com.lorrivo.recents.settings.whitelist.db

import com.lorrivo.recents.common.db.RecentsDao_Impl

class WhitelistRepository(
    val recentsDao: RecentsDao_Impl
)
