package com.lorrivo.recents.common.db

import androidx.room.RoomDatabase

/**
 * The app's Room database (schema 3, tables whitelist and pinned); RecentsDatabase_Impl is its
 * generated form, found by Room's database builder.
 */
abstract class RecentsDatabase : RoomDatabase() {
    abstract fun recentsDao(): RecentsDao_Impl
}
