/*
 * Room adapter that turns one entity into a single DELETE or UPDATE statement, picking both the
 * SQL and the bindings from classId, so createQuery and bind always take the same branch.
 */
package com.lorrivo.recents.common.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.lorrivo.recents.recentapps.pinned.db.PinnedEntry
import com.lorrivo.recents.settings.whitelist.db.WhitelistEntry

// classId 0 deletes pinned entries, any other value updates whitelist entries
class RecentsDaoDeleteUpdateAdapter(
    private val classId: Int
): EntityDeleteOrUpdateAdapter<Any>() {
    override fun createQuery(): String {
        return when (classId) {
            0 -> "DELETE FROM `pinned` WHERE `packageId` = ?"
            else -> "UPDATE OR ABORT `whitelist` SET `packageName` = ?,`can_launch` = ?,`can_kill` = ?,`can_show` = ? WHERE `packageName` = ?"
        }
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (classId) {
            0 -> {
                // The cast throws if the entity is not a PinnedEntry; deletion matches on
                // packageId alone.
                entity as PinnedEntry
                statement.bindText(1, entity.packageId)
            }
            else -> {
                entity as WhitelistEntry
                statement.bindText(1, entity.packageName)
                // Booleans are stored as 1 or 0.
                statement.bindLong(2, if (entity.canLaunch) 1L else 0L)
                statement.bindLong(3, if (entity.canKill) 1L else 0L)
                statement.bindLong(4, if (entity.canShow) 1L else 0L)
                // The fifth placeholder is the WHERE key, bound to the same packageName, so an
                // update rewrites the three flags of an existing row and never renames it; with no
                // matching row nothing changes.
                statement.bindText(5, entity.packageName)
            }
        }
    }
}
