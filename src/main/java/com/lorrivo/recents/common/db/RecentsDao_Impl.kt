/*
 * Data access for the whitelist and pinned tables, with every public method running its work
 * through Room's performBlocking. The whitelist lookup reads through a prepared statement in a
 * read-only block, and each write goes through a lambda object that calls one of the four entity
 * adapters held as fields. The numeric ids given to the adapters and lambdas pick the table and
 * the operation, so they must stay in step across these classes.
 */
package com.lorrivo.recents.common.db

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking

import androidx.room.SharedLambda
import com.lorrivo.recents.recentapps.pinned.db.PinnedEntry
import com.lorrivo.recents.settings.whitelist.db.WhitelistEntry

class RecentsDao_Impl(
    val __db: RoomDatabase
) {
    /**
     * Insert adapters use 0 for whitelist and 1 for pinned; delete/update adapters use 0 for
     * pinned and 1 for whitelist.
     */
    val __insertAdapterOfWhitelistEntry = RecentsDaoInsertAdapter(0)
    val __insertAdapterOfPinnedEntry = RecentsDaoInsertAdapter(1)
    val __deleteAdapterOfPinnedEntry = RecentsDaoDeleteUpdateAdapter(0)
    val __updateAdapterOfWhitelistEntry = RecentsDaoDeleteUpdateAdapter(1)

    fun getFromWhitelistByPackageName(packageName: String): WhitelistEntry? {
        val sql = "SELECT * FROM whitelist WHERE packageName = ?"
        // Read-only and outside a transaction; the block's value is returned to the caller.
        return performBlocking(__db, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, packageName)
                // Each column lookup throws if the name is missing from the result, before any row
                // is read.
                val packageNameIndex = getColumnIndexOrThrow(statement, "packageName")
                val canLaunchIndex = getColumnIndexOrThrow(statement, "can_launch")
                val canKillIndex = getColumnIndexOrThrow(statement, "can_kill")
                val canShowIndex = getColumnIndexOrThrow(statement, "can_show")
                // Only the first row is read, so any further matches are ignored.
                if (statement.step()) {
                    WhitelistEntry(
                        statement.getText(packageNameIndex),
                        statement.getLong(canLaunchIndex).toInt() != 0,
                        statement.getLong(canKillIndex).toInt() != 0,
                        statement.getLong(canShowIndex).toInt() != 0
                    )
                } else {
                    // No matching row gives null.
                    null
                }
            } finally {
                // Closing in finally releases the statement even when a lookup or read throws.
                statement.close()
            }
        }
    }

    fun insertToWhitelist(entry: WhitelistEntry) {
        // Writes pass false, true: not read-only and run inside a transaction.
        performBlocking(__db, false, true, RecentsDaoWhitelistLambda(this, entry, 0))
    }

    fun updateWhitelist(entry: WhitelistEntry) {
        performBlocking(__db, false, true, RecentsDaoWhitelistLambda(this, entry, 1))
    }

    fun addPinned(entry: PinnedEntry) {
        performBlocking(__db, false, true, RecentsDaoPinnedLambda(this, entry, 0))
    }

    @Suppress("UNCHECKED_CAST")
    fun getAllPinned(): List<PinnedEntry?>? =
        performBlocking(__db, true, false) { connection -> SharedLambda(24).invoke(connection) as List<PinnedEntry> }

    fun removePinned(entry: PinnedEntry) {
        performBlocking(__db, false, true, RecentsDaoPinnedLambda(this, entry, 1))
    }
}
