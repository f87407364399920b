/*
 * Runs one whitelist write on a given connection; RecentsDao_Impl's insertToWhitelist and
 * updateWhitelist pass it to performBlocking as the block.
 */
package com.lorrivo.recents.common.db

import androidx.sqlite.SQLiteConnection

import com.lorrivo.recents.settings.whitelist.db.WhitelistEntry

// classId 0 inserts the entry, any other value updates it
class RecentsDaoWhitelistLambda(
    private val dao: RecentsDao_Impl,
    private val entry: WhitelistEntry,
    private val classId: Int
) : Function1<SQLiteConnection, Unit> {
    override fun invoke(connection: SQLiteConnection) {
        when(classId) {
            // An insert that hits a constraint conflict aborts with an error, while the update
            // branch only changes a row whose packageName already exists.
            0 -> dao.__insertAdapterOfWhitelistEntry.insert(connection, entry)
            else -> dao.__updateAdapterOfWhitelistEntry.handle(connection, entry)
        }
    }
}
