/*
 * Room entity for the whitelist table, holding three per-package permission flags that each
 * default to true when omitted.
 */
package com.lorrivo.recents.settings.whitelist.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * packageName is the primary key, so each package has at most one row.
 */
@Entity(tableName = "whitelist")
data class WhitelistEntry(
    @PrimaryKey
    @ColumnInfo(name = "packageName")
    val packageName: String,
    @ColumnInfo(name = "can_launch")
    val canLaunch: Boolean = true,
    @ColumnInfo(name = "can_kill")
    val canKill: Boolean = true,
    @ColumnInfo(name = "can_show")
    val canShow: Boolean = true
)
