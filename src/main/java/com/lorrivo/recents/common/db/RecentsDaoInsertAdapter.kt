/*
 * Room insert adapter whose classId picks either the whitelist or the pinned SQL and bindings; 0
 * means whitelist here but pinned in the delete/update adapter.
 */
package com.lorrivo.recents.common.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.lorrivo.recents.recentapps.pinned.db.PinnedEntry
import com.lorrivo.recents.settings.whitelist.db.WhitelistEntry

// classId 0 handles whitelist entries, any other value pinned entries
class RecentsDaoInsertAdapter(private val classId: Int): EntityInsertAdapter<Any>() {
    override fun createQuery(): String {
        return when (classId) {
            // OR ABORT makes a constraint conflict, such as a duplicate key, stop the statement
            // and raise an error rather than replace the row.
            0 -> "INSERT OR ABORT INTO `whitelist` (`packageName`,`can_launch`,`can_kill`,`can_show`) VALUES (?,?,?,?)"
            else -> "INSERT OR ABORT INTO `pinned` (`packageId`,`packageName`,`user`) VALUES (?,?,?)"
        }
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (classId) {
            0 -> {
                entity as WhitelistEntry
                statement.bindText(1, entity.packageName)
                statement.bindLong(2, if (entity.canLaunch) 1L else 0L)
                statement.bindLong(3, if (entity.canKill) 1L else 0L)
                statement.bindLong(4, if (entity.canShow) 1L else 0L)
            }
            else -> {
                entity as PinnedEntry
                statement.bindText(1, entity.packageId)
                statement.bindText(2, entity.packageName)
                // user is an Int widened to Long for SQLite's integer binding.
                statement.bindLong(3, entity.user.toLong())
            }
        }
    }
}
