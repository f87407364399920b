/*
 * Room database implementation that creates, validates and tracks two tables, `whitelist` and
 * `pinned`, and hands out one shared DAO. Room calls createOpenDelegate to get hooks that create
 * or drop the tables, remove leftover FTS sync triggers before a migration, and compare each table
 * on disk with its expected columns when the database opens. createInvalidationTracker registers
 * the same two table names so writes to them reach observers. clearAllTables empties those tables.
 * The DAO is built on the first call to recentsDao() and reused after that.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")
package com.lorrivo.recents.common.db

import androidx.room.migration.AutoMigrationSpec
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class RecentsDatabase_Impl : RecentsDatabase() {
  /**
   * lazy builds the DAO once, bound to this database; by default it is synchronized, so concurrent
   * first calls get the same instance.
   */
  private val _recentsDao: Lazy<RecentsDao_Impl> = lazy {
    RecentsDao_Impl(this)
  }


  /**
   * Maps the DAO to an empty list, so it declares no required type converters.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
      mutableMapOf(RecentsDao_Impl::class to emptyList<KClass<*>>())

  /**
   * No auto-migration specs are declared, and createAutoMigrations below returns an empty list to
   * match.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> =
      mutableSetOf<KClass<out AutoMigrationSpec>>()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
      mutableListOf()

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version is 3. The first hash must equal the one stored into room_master_table in
    // createAllTables, or later opens will see a mismatch.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3, "22a20f9342646c116c1f114c6382da4e", "c2337853b58a078a78894036c8990c2c") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `whitelist` (`packageName` TEXT NOT NULL, `can_launch` INTEGER NOT NULL, `can_kill` INTEGER NOT NULL, `can_show` INTEGER NOT NULL, PRIMARY KEY(`packageName`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pinned` (`packageId` TEXT NOT NULL, `packageName` TEXT NOT NULL, `user` INTEGER NOT NULL, PRIMARY KEY(`packageId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The row has a fixed key, so INSERT OR REPLACE keeps a single row however often the
        // tables are created.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '22a20f9342646c116c1f114c6382da4e')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `whitelist`")
        connection.execSQL("DROP TABLE IF EXISTS `pinned`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Tracking must be set up on each open so that later writes to the listed tables notify
        // observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Drop leftover FTS content sync triggers before migrating
        val _triggers: List<String> = buildList {
          // All names are read and the statement is closed before any DROP runs on the same
          // connection.
          connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { _statement ->
            while (_statement.step()) {
              add(_statement.getText(0))
            }
          }
        }
        for (_trigger in _triggers) {
          // Only triggers with this prefix are dropped; any other trigger is kept.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            connection.execSQL("DROP TRIGGER IF EXISTS $_trigger")
          }
        }
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsWhitelist: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments: name, SQL type, NOT NULL, position in the primary key (1 for the first
        // key column, 0 for a column outside the key), and no default.
        _columnsWhitelist.put("packageName", TableInfo.Column("packageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWhitelist.put("can_launch", TableInfo.Column("can_launch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWhitelist.put("can_kill", TableInfo.Column("can_kill", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWhitelist.put("can_show", TableInfo.Column("can_show", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWhitelist: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWhitelist: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWhitelist: TableInfo = TableInfo("whitelist", _columnsWhitelist, _foreignKeysWhitelist, _indicesWhitelist)
        // Reads the table as it actually exists, to compare with the expected layout built above.
        val _existingWhitelist: TableInfo = TableInfo.read(connection, "whitelist")
        // Any difference in columns, types, nullability, key, foreign keys or indices fails here,
        // and the early return means `pinned` is not checked.
        if (!_infoWhitelist.equals(_existingWhitelist)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |whitelist(com.lorrivo.recents.settings.whitelist.db.WhitelistEntry).
              | Expected:
              |""".trimMargin() + _infoWhitelist + """
              |
              | Found:
              |""".trimMargin() + _existingWhitelist)
        }
        val _columnsPinned: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPinned.put("packageId", TableInfo.Column("packageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPinned.put("packageName", TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPinned.put("user", TableInfo.Column("user", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPinned: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPinned: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPinned: TableInfo = TableInfo("pinned", _columnsPinned, _foreignKeysPinned, _indicesPinned)
        val _existingPinned: TableInfo = TableInfo.read(connection, "pinned")
        if (!_infoPinned.equals(_existingPinned)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pinned(com.lorrivo.recents.recentapps.pinned.db.PinnedEntry).
              | Expected:
              |""".trimMargin() + _infoPinned + """
              |
              | Found:
              |""".trimMargin() + _existingPinned)
        }
        // Both tables matched, so validation passes with no message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The shadow-table and view maps are empty because the schema has no FTS tables or views.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "whitelist", "pinned")
  }

  public override fun clearAllTables() {
    performClear(false, "whitelist", "pinned")
  }

  public override fun recentsDao(): RecentsDao_Impl = _recentsDao.value
}
