/*
 * Runs one pinned-entry write on a given connection; RecentsDao_Impl's addPinned and removePinned
 * pass it to performBlocking as the block.
 */
package com.lorrivo.recents.common.db

import androidx.sqlite.SQLiteConnection

import com.lorrivo.recents.recentapps.pinned.db.PinnedEntry

// classId 0 inserts the entry, any other value deletes it
class RecentsDaoPinnedLambda(
    private val dao: RecentsDao_Impl,
    private val entry: PinnedEntry,
    private val classId: Int
) : Function1<SQLiteConnection, Unit> {
    override fun invoke(connection: SQLiteConnection) {
        when(classId) {
            // Both adapters are created once in RecentsDao_Impl and shared by every call.
            0 -> dao.__insertAdapterOfPinnedEntry.insert(connection, entry)
            else -> dao.__deleteAdapterOfPinnedEntry.handle(connection, entry)
        }
    }
}
