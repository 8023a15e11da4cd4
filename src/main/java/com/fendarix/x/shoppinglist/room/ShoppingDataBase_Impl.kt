/*
 * Builds the Room database for three tables (groups, purchases and favorites) and hands out one
 * lazily created PurchaseDaoImpl as the shopping DAO. When the database opens, Room uses the
 * delegate from createOpenDelegate: createAllTables creates the tables and stamps the identity
 * hash, onOpen starts change tracking, and onValidateSchema compares each live table with its
 * expected shape. The same three table names recur in createAllTables, dropAllTables,
 * clearAllTables, createInvalidationTracker and the validation maps, so adding or renaming a table
 * means changing every one of them.
 */
package com.fendarix.x.shoppinglist.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.state.PageRepository
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class ShoppingDataBase_Impl : ShoppingDataBase() {
  /**
   * Created on the first getShoppingDao call and reused afterwards; Kotlin's lazy synchronizes
   * that first creation by default.
   */
  private val _shoppingDao: Lazy<PageRepository> = lazy {
    PurchaseDaoImpl(this)
  }


  override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version; the first hash is the one written into
    // room_master_table below, so the two must stay equal.
    val _openDelegate = object : RoomOpenDelegate(3,
        "4bc1fa0453e65e3b93c0251ecb09917b", "f757e37b9a735cd96e4b9db5cd92b560") {
      override fun createAllTables(connection: SQLiteConnection) {
        // IF NOT EXISTS makes a repeated call leave existing tables and their rows in place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `groupTable` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchaseTable` (`group_id` INTEGER, `name` TEXT NOT NULL, `color` TEXT NOT NULL, `is_completed` INTEGER NOT NULL, `price` REAL NOT NULL, `amount` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favoritesTable` (`name` TEXT NOT NULL, `color` TEXT NOT NULL, `price` REAL NOT NULL, `amount` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `isChecked` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row at the fixed id, overwriting any earlier hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4bc1fa0453e65e3b93c0251ecb09917b')")
      }

      // Only the three data tables are dropped; room_master_table stays.
      override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `groupTable`")
        connection.execSQL("DROP TABLE IF EXISTS `purchaseTable`")
        connection.execSQL("DROP TABLE IF EXISTS `favoritesTable`")
      }

      override fun onCreate(connection: SQLiteConnection) {
      }

      override fun onOpen(connection: SQLiteConnection) {
        // Starts table observation on this connection so that writes to the tables listed in
        // createInvalidationTracker can be reported.
        internalInitInvalidationTracker(connection)
      }

      override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text sync triggers before any migration runs.
        dropFtsSyncTriggers(connection)
      }

      override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in the order group, purchase, favorites and returns at the first
      // mismatch with both the expected and found descriptions. Success needs all three to match
      // exactly, including having no foreign keys or indices, since the expected sets are empty.
      override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsGroup: Map<String, TableInfo.Column> = buildMap {
          put("name", TableInfo.Column("name", "TEXT", true,
              0, null, TableInfo.CREATED_FROM_ENTITY))
          // The fourth argument is the primary-key position: 1 marks id as the only key column,
          // while 0 marks every other column as outside the key. The notNull flag is false,
          // matching INTEGER PRIMARY KEY without NOT NULL in createAllTables.
          put("id", TableInfo.Column("id", "INTEGER", false,
              1, null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysGroup: Set<TableInfo.ForeignKey> = buildSet {
        }

        val _indicesGroup: Set<TableInfo.Index> = buildSet {
        }

        val _infoGroup: TableInfo = TableInfo("groupTable", _columnsGroup, _foreignKeysGroup,
            _indicesGroup)

        // Reads the table's actual columns, foreign keys and indices from the open database for
        // the comparison.
        val _existingGroup: TableInfo = TableInfo.read(connection, "groupTable")

        if (_infoGroup != _existingGroup) {
          return ValidationResult(false,
              "groupTable(com.fendarix.x.shoppinglist.room.entity.Group).\n Expected:\n${_infoGroup}\n Found:\n${_existingGroup}")
        }

        val _columnsPurchase: Map<String, TableInfo.Column> = buildMap {
          // group_id is nullable and has no foreign key, so a purchase may hold no group and the
          // database does not check that a referenced group exists.
          put("group_id", TableInfo.Column("group_id", "INTEGER",
              false, 0, null, TableInfo.CREATED_FROM_ENTITY))
          put("name", TableInfo.Column("name", "TEXT", true, 0,
              null, TableInfo.CREATED_FROM_ENTITY))
          put("color", TableInfo.Column("color", "TEXT", true, 0,
              null, TableInfo.CREATED_FROM_ENTITY))
          put("is_completed", TableInfo.Column("is_completed",
              "INTEGER", true, 0, null,
              TableInfo.CREATED_FROM_ENTITY))
          put("price", TableInfo.Column("price", "REAL", true, 0,
              null, TableInfo.CREATED_FROM_ENTITY))
          put("amount", TableInfo.Column("amount", "INTEGER",
              true, 0, null, TableInfo.CREATED_FROM_ENTITY))
          put("id", TableInfo.Column("id", "INTEGER", false, 1,
              null, TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysPurchase: Set<TableInfo.ForeignKey> = buildSet {
        }

        val _indicesPurchase: Set<TableInfo.Index> = buildSet {
        }

        val _infoPurchase: TableInfo = TableInfo("purchaseTable", _columnsPurchase,
            _foreignKeysPurchase, _indicesPurchase)

        val _existingPurchase: TableInfo = TableInfo.read(connection, "purchaseTable")

        if (_infoPurchase != _existingPurchase) {
          return ValidationResult(false,
              "purchaseTable(com.fendarix.x.shoppinglist.room.entity.Purchase).\n Expected:\n${_infoPurchase}\n Found:\n${_existingPurchase}")
        }

        val _columnsFavorites: Map<String, TableInfo.Column> = buildMap {
          put("name", TableInfo.Column("name", "TEXT", true, 0,
              null, TableInfo.CREATED_FROM_ENTITY))
          put("color", TableInfo.Column("color", "TEXT", true, 0,
              null, TableInfo.CREATED_FROM_ENTITY))
          put("price", TableInfo.Column("price", "REAL", true, 0,
              null, TableInfo.CREATED_FROM_ENTITY))
          put("amount", TableInfo.Column("amount", "INTEGER",
              true, 0, null, TableInfo.CREATED_FROM_ENTITY))
          put("id", TableInfo.Column("id", "INTEGER", false, 1,
              null, TableInfo.CREATED_FROM_ENTITY))
          // isChecked comes after id here and in the CREATE statement, but the columns are
          // compared as a map, so their order does not matter.
          put("isChecked", TableInfo.Column("isChecked",
              "INTEGER", true, 0, null,
              TableInfo.CREATED_FROM_ENTITY))
        }

        val _foreignKeysFavorites: Set<TableInfo.ForeignKey> = buildSet {
        }

        val _indicesFavorites: Set<TableInfo.Index> = buildSet {
        }

        val _infoFavorites: TableInfo = TableInfo("favoritesTable", _columnsFavorites,
            _foreignKeysFavorites, _indicesFavorites)

        val _existingFavorites: TableInfo = TableInfo.read(connection, "favoritesTable")

        if (_infoFavorites != _existingFavorites) {
          return ValidationResult(false,
              "favoritesTable(com.fendarix.x.shoppinglist.room.entity.FavoritePurchase).\n Expected:\n${_infoFavorites}\n Found:\n${_existingFavorites}")
        }

        return ValidationResult(true, null)
      }
    }

    return _openDelegate
  }

  override fun clearAllTables() {
    // Empties the three tables; false is passed for foreign keys, consistent with none being
    // declared.
    super.performClear(false, "groupTable", "purchaseTable", "favoritesTable")
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow tables or views exist, so both maps stay empty and only the three named tables are
    // tracked.
    val _shadowTablesMap: Map<String, String> = mutableMapOf()
    val _viewTables: Map<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "groupTable", "purchaseTable",
        "favoritesTable")
  }

  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // Returns an empty list, so no automatic migrations are applied.
    val autoMigrations: MutableList<Migration> = mutableListOf()
    return autoMigrations
  }

  override
      fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()

  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mutableMapOf<KClass<*>, List<KClass<*>>>().apply {
    // Keys the converters that PurchaseDaoImpl reports under the DAO type PageRepository.
    put(PageRepository::class, PurchaseDaoImpl.getRequiredConverters())
  }

  /**
   * Returns the same DAO instance on every call.
   */
  public override fun getShoppingDao(): PageRepository = _shoppingDao.value
}
