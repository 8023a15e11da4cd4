/*
 * Stores and reads shopping-list groups, purchases and favorite purchases in SQLite, turning
 * Group, Purchase and FavoritePurchase objects into rows of groupTable, purchaseTable and
 * favoritesTable and back. Writes pass through prebuilt insert, update and delete adapters, whose
 * bind methods fill numbered placeholders in a fixed column order, called from small private
 * helpers that each public write wraps. Reads prepare a statement, bind the group and completion
 * filters, resolve column positions by name, step through the rows building objects, and close the
 * statement in a finally block. One-shot results come back as Single and live results as Flowable.
 * The combined group view reads groupTable first and then fills each group's purchase list from
 * one batched IN query before pairing them.
 */
package com.fendarix.x.shoppinglist.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Flowable
import androidx.room.rxjava3.createFlowable
import androidx.room.rxjava3.createSingle

import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getColumnIndex
import androidx.room.util.appendPlaceholders

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import app.model.FavoritePurchase
import app.model.Group
import app.model.Purchase

import app.state.PageRepository
import app.state.SelectionState

import kotlin.reflect.KClass

import androidx.collection.LongSparseArray

/**
 * Data access for groupTable, purchaseTable and favoritesTable. Each write method hands a lambda
 * taking the connection to performBlocking, and each read method hands one to createFlowable or
 * createSingle, so the SQL
 * runs on whatever connection that call supplies.
 */
class PurchaseDaoImpl(private val db: RoomDatabase) : PageRepository {

    /**
     * Insert used only by insertGroupTx. OR ABORT makes a constraint violation, such as a clash on
     * a unique or primary-key column, fail the statement with an exception rather than skip or
     * replace the row.
     */
    private val groupInsertAdapter: EntityInsertAdapter<Group> = object : EntityInsertAdapter<Group>() {
        override fun createQuery(): String {
  return "INSERT OR ABORT INTO `groupTable` (`name`,`id`) VALUES (?,?)"
        }

        // Placeholder numbers follow the column list in createQuery: name is 1 and id is 2.
        // Reordering one side without the other would write values into the wrong columns.
        override fun bind(statement: SQLiteStatement, entity: Group) {
  statement.bindText(1, entity.name)
        val id = entity.id
        // A null id is bound as SQL NULL, so the placeholder is filled either way. The value
        // stored for id is then left to how groupTable defines that column.
        if (id == null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, id)
        }
        }
    }

    /**
     * Plain purchase insert used by insertPurchaseTx. purchaseInsertOrReplaceAdapter binds exactly
     * the same way but replaces a conflicting row instead of aborting.
     */
    private val purchaseInsertAdapter: EntityInsertAdapter<Purchase> = object : EntityInsertAdapter<Purchase>() {
        override fun createQuery(): String {
  return "INSERT OR ABORT INTO `purchaseTable` (`group_id`,`name`,`color`,`is_completed`,`price`,`amount`,`id`) VALUES (?,?,?,?,?,?,?)"
        }

        // Binds seven values in the order of the column list: group_id, name, color, is_completed,
        // price, amount, id.
        override fun bind(statement: SQLiteStatement, entity: Purchase) {
  val groupId = entity.groupId
        // A purchase with no group is stored with NULL in group_id. Such a row is never matched by
        // the group_id = ? and group_id IN (...) reads in this class, since SQL NULL compares
        // equal to nothing.
        if (groupId == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, groupId)
        }
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.color)
        // Booleans are stored as 1 or 0. Every reader below turns any nonzero value back into
        // true.
        statement.bindLong(4, if (entity.isCompleted) 1L else 0L)
        // The Float price widens to Double for binding, and the readers narrow it back with
        // toFloat. A Float therefore comes back exactly as it was written.
        statement.bindDouble(5, entity.price.toDouble())
        // The Int amount is bound as a Long and read back with toInt, so any Int written here
        // round-trips unchanged.
        statement.bindLong(6, entity.amount.toLong())
        val id = entity.id
        if (id == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, id)
        }
        }
    }

    /**
     * Insert for favoritesTable, used only by insertFavoriteTx. Its last column, isChecked, is
     * filled from the flagged property, so the column name and the property name differ.
     */
    private val favoritesInsertAdapter: EntityInsertAdapter<FavoritePurchase> = object : EntityInsertAdapter<FavoritePurchase>() {
        override fun createQuery(): String {
  return "INSERT OR ABORT INTO `favoritesTable` (`name`,`color`,`price`,`amount`,`id`,`isChecked`) VALUES (?,?,?,?,?,?)"
        }

        // Order is name, color, price, amount, id, then isChecked at 6. Here id comes before the
        // flag, unlike the purchase adapters, where id is the last placeholder.
        override fun bind(statement: SQLiteStatement, entity: FavoritePurchase) {
  statement.bindText(1, entity.name)
        statement.bindText(2, entity.color)
        statement.bindDouble(3, entity.price.toDouble())
        statement.bindLong(4, entity.amount.toLong())
        val id = entity.id
        if (id == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, id)
        }
        // flagged true binds 1 and false binds 0. The favorites readers restore flagged from
        // isChecked after building each object.
        statement.bindLong(6, if (entity.flagged) 1L else 0L)
        }
    }

    /**
     * Used only by insertOrReplacePurchasesTx. Under OR REPLACE, a row that clashes on a unique or
     * primary-key column is deleted and the new one inserted. Passing a purchase whose id already
     * exists therefore overwrites that row instead of throwing.
     */
    private val purchaseInsertOrReplaceAdapter: EntityInsertAdapter<Purchase> = object : EntityInsertAdapter<Purchase>() {
        override fun createQuery(): String {
  return "INSERT OR REPLACE INTO `purchaseTable` (`group_id`,`name`,`color`,`is_completed`,`price`,`amount`,`id`) VALUES (?,?,?,?,?,?,?)"
        }

        // Binding mirrors purchaseInsertAdapter placeholder for placeholder. If the column list
        // changes, both adapters must change together.
        override fun bind(statement: SQLiteStatement, entity: Purchase) {
  val groupId = entity.groupId
        if (groupId == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, groupId)
        }
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.color)
        statement.bindLong(4, if (entity.isCompleted) 1L else 0L)
        statement.bindDouble(5, entity.price.toDouble())
        statement.bindLong(6, entity.amount.toLong())
        val id = entity.id
        if (id == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, id)
        }
        }
    }

    /**
     * Deletes by id alone; every other field of the Group is ignored. The statement touches only
     * groupTable.
     */
    private val groupDeleteAdapter: EntityDeleteOrUpdateAdapter<Group> = object : EntityDeleteOrUpdateAdapter<Group>() {
        override fun createQuery(): String {
  return "DELETE FROM `groupTable` WHERE `id` = ?"
        }

        // A null id binds NULL, and `id` = NULL matches no row. Deleting a group that has no id
        // therefore changes nothing and raises no error.
        override fun bind(statement: SQLiteStatement, entity: Group) {
  val id = entity.id
        if (id == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, id)
        }
        }
    }

    /**
     * Deletes one purchaseTable row by id. As with groups, a purchase whose id is null matches
     * nothing.
     */
    private val purchaseDeleteAdapter: EntityDeleteOrUpdateAdapter<Purchase> = object : EntityDeleteOrUpdateAdapter<Purchase>() {
        override fun createQuery(): String {
  return "DELETE FROM `purchaseTable` WHERE `id` = ?"
        }

        override fun bind(statement: SQLiteStatement, entity: Purchase) {
  val id = entity.id
        if (id == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, id)
        }
        }
    }

    /**
     * Deletes favorites by id. deleteFavoritesTx runs it through handleMultiple, which binds and
     * executes it once for each list element.
     */
    private val favoritesDeleteAdapter: EntityDeleteOrUpdateAdapter<FavoritePurchase> = object : EntityDeleteOrUpdateAdapter<FavoritePurchase>() {
        override fun createQuery(): String {
  return "DELETE FROM `favoritesTable` WHERE `id` = ?"
        }

        override fun bind(statement: SQLiteStatement, entity: FavoritePurchase) {
  val id = entity.id
        if (id == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, id)
        }
        }
    }

    /**
     * Update keyed on id. The same id is bound both to SET `id` and to the WHERE clause, so the id
     * itself stays the same and name is overwritten from the object. OR ABORT turns a constraint
     * violation into an exception.
     */
    private val groupUpdateAdapter: EntityDeleteOrUpdateAdapter<Group> = object : EntityDeleteOrUpdateAdapter<Group>() {
        override fun createQuery(): String {
  return "UPDATE OR ABORT `groupTable` SET `name` = ?,`id` = ? WHERE `id` = ?"
        }

        // Placeholders 1 and 2 fill the SET list, and 3 fills the WHERE clause.
        override fun bind(statement: SQLiteStatement, entity: Group) {
  statement.bindText(1, entity.name)
        val id = entity.id
        if (id == null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, id)
        }
        // Read again from entity.id for the WHERE placeholder. It is the same value bound at 2, so
        // a Group with a null id updates no row.
        val whereId = entity.id
        if (whereId == null) {
            statement.bindNull(3)
        } else {
            statement.bindLong(3, whereId)
        }
        }
    }

    /**
     * Eight placeholders: 1 to 7 overwrite every column from the object, including group_id, and 8
     * picks the row by id. Changing a purchase's groupId and calling updatePurchase therefore
     * moves it to another group.
     */
    private val purchaseUpdateAdapter: EntityDeleteOrUpdateAdapter<Purchase> = object : EntityDeleteOrUpdateAdapter<Purchase>() {
        override fun createQuery(): String {
  return "UPDATE OR ABORT `purchaseTable` SET `group_id` = ?,`name` = ?,`color` = ?,`is_completed` = ?,`price` = ?,`amount` = ?,`id` = ? WHERE `id` = ?"
        }

        // Same order as the purchase insert for 1 to 7, then the WHERE id at 8.
        override fun bind(statement: SQLiteStatement, entity: Purchase) {
  val groupId = entity.groupId
        if (groupId == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, groupId)
        }
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.color)
        statement.bindLong(4, if (entity.isCompleted) 1L else 0L)
        statement.bindDouble(5, entity.price.toDouble())
        statement.bindLong(6, entity.amount.toLong())
        val id = entity.id
        if (id == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, id)
        }
        // Identical to the value bound at 7, which leaves the id unchanged. A null id matches no
        // row.
        val whereId = entity.id
        if (whereId == null) {
            statement.bindNull(8)
        } else {
            statement.bindLong(8, whereId)
        }
        }
    }

    /**
     * Placeholders 1 to 6 overwrite every favorites column, with isChecked taken from flagged at
     * 6. The WHERE id is at 7.
     */
    private val favoritesUpdateAdapter: EntityDeleteOrUpdateAdapter<FavoritePurchase> = object : EntityDeleteOrUpdateAdapter<FavoritePurchase>() {
        override fun createQuery(): String {
  return "UPDATE OR ABORT `favoritesTable` SET `name` = ?,`color` = ?,`price` = ?,`amount` = ?,`id` = ?,`isChecked` = ? WHERE `id` = ?"
        }

        override fun bind(statement: SQLiteStatement, entity: FavoritePurchase) {
  statement.bindText(1, entity.name)
        statement.bindText(2, entity.color)
        statement.bindDouble(3, entity.price.toDouble())
        statement.bindLong(4, entity.amount.toLong())
        val id = entity.id
        if (id == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, id)
        }
        statement.bindLong(6, if (entity.flagged) 1L else 0L)
        // Same id as placeholder 5, so the row keeps its id. A null id updates nothing.
        val whereId = entity.id
        if (whereId == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, whereId)
        }
        }
    }

    /**
     * One-shot read for one group, ordered by color. The first boolean opens a read-only
     * connection and the second keeps it outside a transaction. As a Single it emits one list and
     * does not re-query when purchaseTable changes, unlike getPurchasesForSummary, which runs the
     * same SQL as a Flowable.
     */
    override fun loadPurchasesOrderedByColor(groupId: Long?): Single<List<Purchase>> {
        return createSingle(
            db,
            true,
            false
        ) { _connection -> this.queryPurchasesByGroupOrderedByColor("SELECT * FROM purchaseTable WHERE group_id = ? ORDER BY color", groupId, _connection) }
    }

    /**
     * Runs purchaseInsertOrReplaceAdapter over the whole list in one performBlocking call. The returned list
     * comes from that adapter, one entry per input.
     */
    override fun insertOrReplacePurchases(purchases: List<Purchase>): List<Long> {
    // Arguments false and true give a writable connection inside a transaction. If the adapter
    // throws partway through the list, the rows already written in this call are rolled back with
    // it.
    return performBlocking(db, false, true) { _connection -> this.insertOrReplacePurchasesTx(_connection,purchases) }
    }

    /**
     * The body deletes the purchase whose id equals purchase.id.
     */
    override fun deletePurchase(purchase: Purchase) {
    // Runs on a writable connection in a transaction. The row count that handle returns is
    // discarded, so deleting a purchase that is not stored returns silently.
    return performBlocking(db, false, true) { _connection -> this.deletePurchaseTx(_connection,purchase) }
    }

    /**
     * createFlowable runs queryFavoritesOrderedByColor when subscribed and again each time Room
     * reports favoritesTable as changed, emitting a fresh list each time. false keeps it outside a
     * transaction, since it is a single statement.
     */
    override fun observeFavoritesOrderedByColor(): Flowable<List<FavoritePurchase>> {
        return createFlowable(
            db,
            false,
            arrayOf("favoritesTable")
        ) { _connection -> this.queryFavoritesOrderedByColor("SELECT * FROM favoritesTable ORDER BY color", _connection) }
    }

    /**
     * The body runs the group UPDATE keyed by group.id.
     */
    override fun updateGroup(group: Group) {
    // Writable and in a transaction. The update count is dropped, so an update that matched no row
    // returns without error.
    return performBlocking(db, false, true) { _connection -> this.updateGroupTx(_connection,group) }
    }

    /**
     * Overwrites every column of the purchase with the matching id, in its own transaction. A
     * missing row is ignored, as the count from handle is not checked.
     */
    override fun updatePurchase(purchase: Purchase) {
    return performBlocking(db, false, true) { _connection -> this.updatePurchaseTx(_connection,purchase) }
    }

    /**
     * The body deletes each listed favorite by id, all inside one performBlocking call.
     */
    override fun deleteFavorites(favorites: List<FavoritePurchase>) {
    // Inside the one transaction, each favorite is deleted in turn. An empty list runs no
    // statement, and favorites with a null id match no row.
    return performBlocking(db, false, true) { _connection -> this.deleteFavoritesTx(_connection,favorites) }
    }

    /**
     * Runs the OR ABORT purchase insert and returns the Long that purchaseInsertAdapter.insertAndReturnId yields.
     */
    override fun insertPurchase(purchase: Purchase): Long {
    // With OR ABORT, a conflicting insert throws and the transaction is rolled back, so no id is
    // returned in that case.
    return performBlocking(db, false, true) { _connection -> this.insertPurchaseTx(_connection,purchase) }
    }

    /**
     * Same filter as loadPurchasesOrderedByColor. Ties on color are ordered by name.
     */
    override fun loadPurchasesOrderedByColorAndName(groupId: Long?): Single<List<Purchase>> {
        // Read-only connection, outside a transaction, emitted once. Rows with equal color are
        // ordered by name.
        return createSingle(
            db,
            true,
            false
        ) { _connection -> this.queryPurchasesByGroupOrderedByColorName("SELECT * FROM purchaseTable WHERE group_id = ? ORDER BY color, name", groupId, _connection) }
    }

    /**
     * Re-queries and re-emits whenever favoritesTable changes. Each emission is a new list built
     * by queryFavoritesOrderedByName.
     */
    override fun observeFavoritesOrderedByName(): Flowable<List<FavoritePurchase>> {
        return createFlowable(
            db,
            false,
            arrayOf("favoritesTable")
        ) { _connection -> this.queryFavoritesOrderedByName("SELECT * FROM favoritesTable ORDER BY name", _connection) }
    }

    /**
     * This statement touches only groupTable. deletePurchasesOfGroup is the method here that
     * removes purchaseTable rows by group_id. Each of the two runs in its own performBlocking
     * transaction.
     */
    override fun deleteGroup(group: Group) {
    return performBlocking(db, false, true) { _connection -> this.deleteGroupTx(_connection,group) }
    }

    /**
     * Same SQL as loadPurchasesOrderedByColor, but as a Flowable watching purchaseTable. Change
     * tracking works per table, so a write to any purchase, even in another group, re-runs the
     * query and emits again.
     */
    override fun getPurchasesForSummary(groupId: Long?): Flowable<List<Purchase>> {
        return createFlowable(
            db,
            false,
            arrayOf("purchaseTable")
        ) { _connection -> this.queryPurchasesByGroup("SELECT * FROM purchaseTable WHERE group_id = ? ORDER BY color", groupId, _connection) }
    }

    /**
     * Binds two parameters, group_id and is_completed. The Boolean is bound as 1 or 0 to match how
     * the write adapters store it. The list is re-emitted after any purchaseTable change.
     */
    override fun observePurchasesByCompletionOrderedByColorAndName(groupId: Long?, completed: Boolean): Flowable<List<Purchase>> {
        return createFlowable(
            db,
            false,
            arrayOf("purchaseTable")
        ) { _connection -> this.queryPurchasesByGroupAndCompletionOrderedByColorName("SELECT * FROM purchaseTable WHERE group_id = ? AND is_completed = ? ORDER BY color, name", groupId, completed, _connection) }
    }

    /**
     * Same filter as observePurchasesByCompletionOrderedByColorAndName, ordered by color only.
     */
    override fun observePurchasesByCompletionOrderedByColor(groupId: Long?, completed: Boolean): Flowable<List<Purchase>> {
        // Watches only purchaseTable. Rows that share a color come back in whatever order SQLite
        // picks, since color is the only sort key.
        return createFlowable(
            db,
            false,
            arrayOf("purchaseTable")
        ) { _connection -> this.queryPurchasesByGroupAndCompletionOrderedByColor("SELECT * FROM purchaseTable WHERE group_id = ? AND is_completed = ? ORDER BY color", groupId, completed, _connection) }
    }

    /**
     * groupId is a non-null Long here, unlike in the read methods, so a concrete value is always
     * bound. The delete runs on a writable connection in its own transaction.
     */
    override fun deletePurchasesOfGroup(groupId: Long) {
    return performBlocking(db, false, true) { _connection -> this.deletePurchasesByGroupTx("DELETE FROM purchaseTable WHERE group_id = ?",groupId,_connection) }
    }

    /**
     * One-shot, read-only query sorted by name. Like the other group reads, a null groupId yields
     * an empty list.
     */
    override fun loadPurchasesOrderedByName(groupId: Long?): Single<List<Purchase>> {
        return createSingle(
            db,
            true,
            false
        ) { _connection -> this.queryPurchasesByGroupOrderedByName("SELECT * FROM purchaseTable WHERE group_id = ? ORDER BY name", groupId, _connection) }
    }

    /**
     * Re-emits on every favoritesTable change, ordered by color and then by name within a color.
     */
    override fun observeFavoritesOrderedByColorAndName(): Flowable<List<FavoritePurchase>> {
        return createFlowable(
            db,
            false,
            arrayOf("favoritesTable")
        ) { _connection -> this.queryFavoritesOrderedByColorName("SELECT * FROM favoritesTable ORDER BY color, name", _connection) }
    }

    /**
     * The first argument, true, runs queryGroupsWithPurchases inside a transaction, so the
     * groupTable scan and the purchaseTable fetch see the same data. Both tables are listed, so a
     * change to either re-emits the combined list. The DAO passes itself as the accessor that runs
     * the second query.
     */
    override fun observeGroupsWithPurchases(): Flowable<List<SelectionState>> {
        return createFlowable(
            db,
            true,
            arrayOf("purchaseTable", "groupTable")
        ) { _connection -> this.queryGroupsWithPurchases("SELECT * FROM groupTable", this,_connection) }
    }

    /**
     * Runs the OR ABORT group insert and returns the Long that groupInsertAdapter.insertAndReturnId yields.
     */
    override fun insertGroup(group: Group): Long {
    // Writable and transactional. A constraint conflict under OR ABORT throws instead of returning
    // an id.
    return performBlocking(db, false, true) { _connection -> this.insertGroupTx(_connection,group) }
    }

    /**
     * Overwrites name, color, price, amount and isChecked, the last taken from flagged, for the
     * favorite with the same id. The update count is not checked.
     */
    override fun updateFavorite(favoritePurchase: FavoritePurchase) {
    return performBlocking(db, false, true) { _connection -> this.updateFavoriteTx(_connection,favoritePurchase) }
    }

    /**
     * Runs the OR ABORT favorites insert and returns the Long that favoritesInsertAdapter.insertAndReturnId
     * yields.
     */
    override fun insertFavorite(favoritePurchase: FavoritePurchase): Long {
    // Runs on a writable connection inside its own transaction, like every write method here.
    return performBlocking(db, false, true) { _connection -> this.insertFavoriteTx(_connection,favoritePurchase) }
    }

    /**
     * Same filter as observePurchasesByCompletionOrderedByColorAndName, ordered by name only.
     */
    override fun observePurchasesByCompletionOrderedByName(groupId: Long?, completed: Boolean): Flowable<List<Purchase>> {
        // Name is the only sort key, so purchases with equal names come back in whatever order
        // SQLite returns them.
        return createFlowable(
            db,
            false,
            arrayOf("purchaseTable")
        ) { _connection -> this.queryPurchasesByGroupAndCompletionOrderedByName("SELECT * FROM purchaseTable WHERE group_id = ? AND is_completed = ? ORDER BY name", groupId, completed, _connection) }
    }

    /**
     * Fills each list already stored in _map, in place, with the purchases whose group_id equals
     * that list's key. Nothing is returned: the lists are the same objects
     * queryGroupsWithPurchases later attaches to each SelectionState, so keys must be added before
     * this call.
     */
    private fun fillPurchasesByGroupIds(_connection: SQLiteConnection,
            _map: LongSparseArray<MutableList<Purchase>>) {
        // An empty map leaves nothing to fill, so no statement is prepared.
        if (_map.isEmpty()) {
            return
        }
        // Large key sets are fetched in smaller batches
        if (_map.size() > 999) {
            // Each key becomes one bound placeholder, and 999 matches the
            // SQLITE_MAX_VARIABLE_NUMBER limit used by many SQLite builds.
            // recursiveFetchLongSparseArray splits the map and calls this method back on each
            // smaller map, which then takes the single-query path below.
            recursiveFetchLongSparseArray(_map, true) { _tmpMap -> this.fillPurchasesByGroupIds(_connection,_tmpMap) }
            return
        }
        val _stmt: SQLiteStatement
        val _sb: StringBuilder = StringBuilder()
        // The columns are named explicitly, so the loop can read them by fixed positions 0 to 6
        // instead of looking each one up.
        _sb.append("SELECT `group_id`,`name`,`color`,`is_completed`,`price`,`amount`,`id` FROM `purchaseTable` WHERE `group_id` IN (")
        val _inputSize: Int = _map.size()
        // Appends one ? per key, separated by commas. For three keys the finished SQL ends in IN
        // (?,?,?).
        appendPlaceholders(_sb, _inputSize)
        _sb.append(")")
        val _sql: String = _sb.toString()
        _stmt = _connection.prepare(_sql)
        // Parameters are numbered from 1 while keyAt counts from 0, so key i is bound to
        // placeholder i+1.
        var _argIndex: Int = 1
        val _limit: Int = _map.size()
        for (_i: Int in 0 until _limit) {
            val _item: Long = _map.keyAt(_i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        try {
            // getColumnIndex returns -1 for a missing column, where getColumnIndexOrThrow, used
            // elsewhere, would throw. group_id is first in the explicit list, so it resolves to 0.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "group_id")
            // With no key column, nothing can be matched. The lists stay as they were, and the
            // finally block still closes the statement.
            if (_itemKeyIndex == -1) {
                return
            }

            // Each result row is one purchase. The query has no ORDER BY, so each list holds its
            // purchases in whatever order SQLite returns them.
            while (_stmt.step()) {
                val _tmpKey: Long?
                if (_stmt.isNull(_itemKeyIndex)) {
                    _tmpKey = null
                } else {
                    _tmpKey = _stmt.getLong(_itemKeyIndex)
                }
                // A row whose group_id is NULL, or whose key has no list in _map, is skipped
                // rather than raising an error.
                if (_tmpKey != null) {
                    val _tmpRelation: MutableList<Purchase>? = _map.get(_tmpKey)
                    if (_tmpRelation != null) {
                        val _tmpGroupId: Long?
                        if (_stmt.isNull(0)) {
                            _tmpGroupId = null
                        } else {
                            _tmpGroupId = _stmt.getLong(0)
                        }
                        val _tmpName: String
                        _tmpName = _stmt.getText(1)
                        val _tmpColor: String
                        _tmpColor = _stmt.getText(2)
                        val _tmpCompleted: Boolean
                        val _tmp: Int
                        // A nonzero value such as 1 or 2 gives true, and only 0 gives false.
                        _tmp = _stmt.getLong(3).toInt()
                        _tmpCompleted = _tmp != 0
                        val _tmpPrice: Float
                        _tmpPrice = _stmt.getDouble(4).toFloat()
                        val _tmpAmount: Int
                        _tmpAmount = _stmt.getLong(5).toInt()
                        val _tmpId: Long?
                        if (_stmt.isNull(6)) {
                            _tmpId = null
                        } else {
                            _tmpId = _stmt.getLong(6)
                        }
                        val _item_1: Purchase
                        _item_1 = Purchase(_tmpGroupId,_tmpName,_tmpColor,_tmpCompleted,_tmpPrice,_tmpAmount,_tmpId)
                        // Appends to the list owned by _map, so the caller sees the purchase
                        // without any return value.
                        _tmpRelation.add(_item_1)
                    }
                }
            }
        } finally {
            // Runs on every exit, including the early return when group_id is missing.
            _stmt.close()
        }
    }

    /**
     * Deletes through groupDeleteAdapter, which matches on id only. The row count from handle is
     * discarded.
     */
    private fun deleteGroupTx(_connection: SQLiteConnection, group: Group) {
        groupDeleteAdapter.handle(_connection,group)
    }

    /**
     * Same pattern for purchases: one delete by id, with the count discarded.
     */
    private fun deletePurchaseTx(_connection: SQLiteConnection, purchase: Purchase) {
        purchaseDeleteAdapter.handle(_connection,purchase)
    }

    /**
     * A single handleMultiple call covers the whole list inside the caller's transaction.
     */
    private fun deleteFavoritesTx(_connection: SQLiteConnection, favorites: List<FavoritePurchase>) {
        favoritesDeleteAdapter.handleMultiple(_connection,favorites)
    }

    /**
     * Runs the raw DELETE with group_id bound at 1. No row count is read, so a group without
     * purchases simply deletes nothing.
     */
    private fun deletePurchasesByGroupTx(_sql: String, groupId: Long, _connection: SQLiteConnection) {
        val _stmt: SQLiteStatement
        _stmt = _connection.prepare(_sql)
        try {
            _stmt.bindLong(1, groupId)
            // One step executes the DELETE, which yields no result rows to iterate.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Has the same body as queryPurchasesByGroupOrderedByColor; the SQL passed in alone decides
     * the filter and the order. With SELECT *, column positions depend on the table definition, so
     * each one is resolved by name before the loop.
     */
    private fun queryPurchasesByGroup(_sql: String, groupId: Long?, _connection: SQLiteConnection): List<Purchase> {
    val _stmt: SQLiteStatement
        _stmt = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // A null groupId is bound as SQL NULL. Against group_id = ? that matches no row,
            // because NULL equals nothing in SQL, so the list comes back empty.
            if (groupId == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, groupId)
            }
            // getColumnIndexOrThrow throws if purchaseTable lacks any of these columns, before any
            // row is read.
            val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
            val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "is_completed")
            val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
            val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            // When no rows match, the empty list is returned, never null.
            val _result: MutableList<Purchase> = mutableListOf<Purchase>()
            // Each step advances one row. The loop ends when step returns false at the end of the
            // results.
            while (_stmt.step()) {
                val _item: Purchase
                val _tmpGroupId: Long?
                if (_stmt.isNull(_columnIndexOfGroupId)) {
                    _tmpGroupId = null
                } else {
                    _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
                }
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpColor: String
                _tmpColor = _stmt.getText(_columnIndexOfColor)
                val _tmpCompleted: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
                _tmpCompleted = _tmp != 0
                val _tmpPrice: Float
                _tmpPrice = _stmt.getDouble(_columnIndexOfPrice).toFloat()
                val _tmpAmount: Int
                _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
                val _tmpId: Long?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                }
                _item = Purchase(_tmpGroupId,_tmpName,_tmpColor,_tmpCompleted,_tmpPrice,_tmpAmount,_tmpId)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Binds group_id at 1 and the completed flag at 2. Apart from those two parameters, the row
     * mapping is the same as in queryPurchasesByGroup.
     */
    private fun queryPurchasesByGroupAndCompletionOrderedByColor(
        _sql: String,
        groupId: Long?,
        completed: Boolean,
        _connection: SQLiteConnection
    ): List<Purchase> {
    val _stmt: SQLiteStatement
        _stmt = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            if (groupId == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, groupId)
            }
            // The second placeholder is is_completed. completed = true binds 1 and false binds 0,
            // matching the values the write adapters store.
            _argIndex = 2
            val _tmp: Int = if (completed) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
            val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "is_completed")
            val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
            val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _result: MutableList<Purchase> = mutableListOf<Purchase>()
            while (_stmt.step()) {
                val _item: Purchase
                val _tmpGroupId: Long?
                if (_stmt.isNull(_columnIndexOfGroupId)) {
                    _tmpGroupId = null
                } else {
                    _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
                }
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpColor: String
                _tmpColor = _stmt.getText(_columnIndexOfColor)
                val _tmpCompleted: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_columnIndexOfCompleted).toInt()
                _tmpCompleted = _tmp_1 != 0
                val _tmpPrice: Float
                _tmpPrice = _stmt.getDouble(_columnIndexOfPrice).toFloat()
                val _tmpAmount: Int
                _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
                val _tmpId: Long?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                }
                _item = Purchase(_tmpGroupId,_tmpName,_tmpColor,_tmpCompleted,_tmpPrice,_tmpAmount,_tmpId)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Same binding and mapping as queryPurchasesByGroupAndCompletionOrderedByColor. Only the ORDER
     * BY in _sql differs.
     */
    private fun queryPurchasesByGroupAndCompletionOrderedByColorName(
        _sql: String,
        groupId: Long?,
        completed: Boolean,
        _connection: SQLiteConnection
    ): List<Purchase> {
    val _stmt: SQLiteStatement
        _stmt = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            if (groupId == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, groupId)
            }
            _argIndex = 2
            val _tmp: Int = if (completed) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
            val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "is_completed")
            val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
            val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _result: MutableList<Purchase> = mutableListOf<Purchase>()
            while (_stmt.step()) {
                val _item: Purchase
                val _tmpGroupId: Long?
                if (_stmt.isNull(_columnIndexOfGroupId)) {
                    _tmpGroupId = null
                } else {
                    _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
                }
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpColor: String
                _tmpColor = _stmt.getText(_columnIndexOfColor)
                val _tmpCompleted: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_columnIndexOfCompleted).toInt()
                _tmpCompleted = _tmp_1 != 0
                val _tmpPrice: Float
                _tmpPrice = _stmt.getDouble(_columnIndexOfPrice).toFloat()
                val _tmpAmount: Int
                _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
                val _tmpId: Long?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                }
                _item = Purchase(_tmpGroupId,_tmpName,_tmpColor,_tmpCompleted,_tmpPrice,_tmpAmount,_tmpId)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Same two parameters and the same row mapping. The caller's SQL sorts by name alone.
     */
    private fun queryPurchasesByGroupAndCompletionOrderedByName(
        _sql: String,
        groupId: Long?,
        completed: Boolean,
        _connection: SQLiteConnection
    ): List<Purchase> {
    val _stmt: SQLiteStatement
        _stmt = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            if (groupId == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, groupId)
            }
            _argIndex = 2
            val _tmp: Int = if (completed) 1 else 0
            _stmt.bindLong(_argIndex, _tmp.toLong())
            val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
            val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "is_completed")
            val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
            val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _result: MutableList<Purchase> = mutableListOf<Purchase>()
            while (_stmt.step()) {
                val _item: Purchase
                val _tmpGroupId: Long?
                if (_stmt.isNull(_columnIndexOfGroupId)) {
                    _tmpGroupId = null
                } else {
                    _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
                }
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpColor: String
                _tmpColor = _stmt.getText(_columnIndexOfColor)
                val _tmpCompleted: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_columnIndexOfCompleted).toInt()
                _tmpCompleted = _tmp_1 != 0
                val _tmpPrice: Float
                _tmpPrice = _stmt.getDouble(_columnIndexOfPrice).toFloat()
                val _tmpAmount: Int
                _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
                val _tmpId: Long?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                }
                _item = Purchase(_tmpGroupId,_tmpName,_tmpColor,_tmpCompleted,_tmpPrice,_tmpAmount,_tmpId)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads every favorites column by name. isChecked is resolved like any other column and mapped
     * onto flagged.
     */
    private fun queryFavoritesOrderedByColor(_sql: String, _connection: SQLiteConnection): List<FavoritePurchase> {
    val _stmt: SQLiteStatement
        _stmt = _connection.prepare(_sql)
        try {
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
            val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
            val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            // The column is named isChecked while the property it fills is flagged. A rename on
            // either side must keep this lookup in step.
            val _columnIndexOfFlagged: Int = getColumnIndexOrThrow(_stmt, "isChecked")
            val _result: MutableList<FavoritePurchase> = mutableListOf<FavoritePurchase>()
            while (_stmt.step()) {
                val _item: FavoritePurchase
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpColor: String
                _tmpColor = _stmt.getText(_columnIndexOfColor)
                val _tmpPrice: Float
                _tmpPrice = _stmt.getDouble(_columnIndexOfPrice).toFloat()
                val _tmpAmount: Int
                _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
                val _tmpId: Long?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                }
                // The constructor takes five values and flagged is not among them, so it is
                // assigned on the following lines, after the object exists.
                _item = FavoritePurchase(_tmpName,_tmpColor,_tmpPrice,_tmpAmount,_tmpId)
                val _tmpFlagged: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfFlagged).toInt()
                _tmpFlagged = _tmp != 0
                // Any nonzero isChecked sets flagged to true.
                _item.flagged = _tmpFlagged
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Same mapping as queryFavoritesOrderedByColor. The SQL breaks ties in color by name.
     */
    private fun queryFavoritesOrderedByColorName(_sql: String, _connection: SQLiteConnection): List<FavoritePurchase> {
    val _stmt: SQLiteStatement
        _stmt = _connection.prepare(_sql)
        try {
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
            val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
            val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfFlagged: Int = getColumnIndexOrThrow(_stmt, "isChecked")
            val _result: MutableList<FavoritePurchase> = mutableListOf<FavoritePurchase>()
            while (_stmt.step()) {
                val _item: FavoritePurchase
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpColor: String
                _tmpColor = _stmt.getText(_columnIndexOfColor)
                val _tmpPrice: Float
                _tmpPrice = _stmt.getDouble(_columnIndexOfPrice).toFloat()
                val _tmpAmount: Int
                _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
                val _tmpId: Long?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                }
                _item = FavoritePurchase(_tmpName,_tmpColor,_tmpPrice,_tmpAmount,_tmpId)
                val _tmpFlagged: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfFlagged).toInt()
                _tmpFlagged = _tmp != 0
                _item.flagged = _tmpFlagged
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Same mapping again; the caller's SQL orders only by name.
     */
    private fun queryFavoritesOrderedByName(_sql: String, _connection: SQLiteConnection): List<FavoritePurchase> {
    val _stmt: SQLiteStatement
        _stmt = _connection.prepare(_sql)
        try {
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
            val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
            val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfFlagged: Int = getColumnIndexOrThrow(_stmt, "isChecked")
            val _result: MutableList<FavoritePurchase> = mutableListOf<FavoritePurchase>()
            while (_stmt.step()) {
                val _item: FavoritePurchase
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpColor: String
                _tmpColor = _stmt.getText(_columnIndexOfColor)
                val _tmpPrice: Float
                _tmpPrice = _stmt.getDouble(_columnIndexOfPrice).toFloat()
                val _tmpAmount: Int
                _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
                val _tmpId: Long?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                }
                _item = FavoritePurchase(_tmpName,_tmpColor,_tmpPrice,_tmpAmount,_tmpId)
                val _tmpFlagged: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfFlagged).toInt()
                _tmpFlagged = _tmp != 0
                _item.flagged = _tmpFlagged
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Builds one SelectionState per groupTable row, each holding the Group and its purchases, with
     * two queries on the same connection: this statement over groups and
     * accessor.fillPurchasesByGroupIds over purchaseTable. For example, groups (A,1) and (B,2),
     * with purchases p1 and p2 in group 1, give [A with [p1,p2], B with []].
     */
    private fun queryGroupsWithPurchases(
        _sql: String,
        accessor: PurchaseDaoImpl,
        _connection: SQLiteConnection
    ): List<SelectionState> {
    val _stmt: SQLiteStatement
        _stmt = _connection.prepare(_sql)
        try {
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            // First pass collects the group ids, the second pass builds the results
            val _tmpMap: LongSparseArray<MutableList<Purchase>> = LongSparseArray<MutableList<Purchase>>()
            while (_stmt.step()) {
                val _tmpKey: Long?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpKey = null
                } else {
                    _tmpKey = _stmt.getLong(_columnIndexOfId)
                }
                // Null ids get no map entry. containsKey keeps a repeated id from replacing a list
                // already present, so rows that share an id share one list.
                if (_tmpKey != null) {
                    if (!_tmpMap.containsKey(_tmpKey)) {
                        _tmpMap.put(_tmpKey, mutableListOf<Purchase>())
                    }
                }
            }
            // Rewinds the prepared statement, so the second loop steps through the same group rows
            // again from the first.
            _stmt.reset()
            // Fills the map's lists before the second pass, so each SelectionState receives a
            // finished list.
            accessor.fillPurchasesByGroupIds(_connection,_tmpMap)
            val _result: MutableList<SelectionState> = mutableListOf<SelectionState>()
            while (_stmt.step()) {
                val _tmpGroupKey: Group?
                val _tmpName: String
                val _tmpId: Long?
                if (_stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfId)) {
                    _tmpGroupKey = null
                } else {
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null
                    } else {
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                    }
                    _tmpGroupKey = Group(_tmpName,_tmpId)
                }
                val _tmpKey_1: Long?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpKey_1 = null
                } else {
                    _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
                }
                val _tmpPurchasesCollection: MutableList<Purchase>
                // Every non-null id was given a list in the first pass, so the lookup finds one.
                // If it did not, error would throw IllegalStateException and the whole read would
                // fail.
                if (_tmpKey_1 != null) {
                    _tmpPurchasesCollection = _tmpMap.get(_tmpKey_1) ?: error("Required value was null.")
                } else {
                    // A group with a null id gets a fresh empty list, since its purchases cannot
                    // be looked up by key.
                    _tmpPurchasesCollection = mutableListOf<Purchase>()
                }
                val _item: SelectionState
                // SelectionState is created empty, and its group and purchases are set afterwards.
                _item = SelectionState()
                _item.group = _tmpGroupKey
                _item.purchases = _tmpPurchasesCollection
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Backs loadPurchasesOrderedByColor. The mapping is the same as in queryPurchasesByGroup, and
     * a null groupId likewise yields an empty list.
     */
    private fun queryPurchasesByGroupOrderedByColor(_sql: String, groupId: Long?, _connection: SQLiteConnection):
            List<Purchase> {
    val _stmt: SQLiteStatement
        _stmt = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            if (groupId == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, groupId)
            }
            val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
            val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "is_completed")
            val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
            val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _result: MutableList<Purchase> = mutableListOf<Purchase>()
            while (_stmt.step()) {
                val _item: Purchase
                val _tmpGroupId: Long?
                if (_stmt.isNull(_columnIndexOfGroupId)) {
                    _tmpGroupId = null
                } else {
                    _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
                }
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpColor: String
                _tmpColor = _stmt.getText(_columnIndexOfColor)
                val _tmpCompleted: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
                _tmpCompleted = _tmp != 0
                val _tmpPrice: Float
                _tmpPrice = _stmt.getDouble(_columnIndexOfPrice).toFloat()
                val _tmpAmount: Int
                _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
                val _tmpId: Long?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                }
                _item = Purchase(_tmpGroupId,_tmpName,_tmpColor,_tmpCompleted,_tmpPrice,_tmpAmount,_tmpId)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Backs loadPurchasesOrderedByColorAndName. Only the ORDER BY in _sql differs from the other
     * single-group readers.
     */
    private fun queryPurchasesByGroupOrderedByColorName(
        _sql: String,
        groupId: Long?,
        _connection: SQLiteConnection
    ): List<Purchase> {
    val _stmt: SQLiteStatement
        _stmt = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            if (groupId == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, groupId)
            }
            val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
            val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "is_completed")
            val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
            val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _result: MutableList<Purchase> = mutableListOf<Purchase>()
            while (_stmt.step()) {
                val _item: Purchase
                val _tmpGroupId: Long?
                if (_stmt.isNull(_columnIndexOfGroupId)) {
                    _tmpGroupId = null
                } else {
                    _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
                }
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpColor: String
                _tmpColor = _stmt.getText(_columnIndexOfColor)
                val _tmpCompleted: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
                _tmpCompleted = _tmp != 0
                val _tmpPrice: Float
                _tmpPrice = _stmt.getDouble(_columnIndexOfPrice).toFloat()
                val _tmpAmount: Int
                _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
                val _tmpId: Long?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                }
                _item = Purchase(_tmpGroupId,_tmpName,_tmpColor,_tmpCompleted,_tmpPrice,_tmpAmount,_tmpId)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Backs loadPurchasesOrderedByName. It has the same one-parameter binding and row mapping as
     * the other single-group readers.
     */
    private fun queryPurchasesByGroupOrderedByName(
        _sql: String,
        groupId: Long?,
        _connection: SQLiteConnection
    ): List<Purchase> {
    val _stmt: SQLiteStatement
        _stmt = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            if (groupId == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindLong(_argIndex, groupId)
            }
            val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "group_id")
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
            val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "is_completed")
            val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
            val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _result: MutableList<Purchase> = mutableListOf<Purchase>()
            while (_stmt.step()) {
                val _item: Purchase
                val _tmpGroupId: Long?
                if (_stmt.isNull(_columnIndexOfGroupId)) {
                    _tmpGroupId = null
                } else {
                    _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
                }
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpColor: String
                _tmpColor = _stmt.getText(_columnIndexOfColor)
                val _tmpCompleted: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
                _tmpCompleted = _tmp != 0
                val _tmpPrice: Float
                _tmpPrice = _stmt.getDouble(_columnIndexOfPrice).toFloat()
                val _tmpAmount: Int
                _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
                val _tmpId: Long?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                }
                _item = Purchase(_tmpGroupId,_tmpName,_tmpColor,_tmpCompleted,_tmpPrice,_tmpAmount,_tmpId)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns the value of groupInsertAdapter.insertAndReturnId unchanged.
     */
    private fun insertGroupTx(_connection: SQLiteConnection, group: Group): Long {
    var _result: Long
    _result = groupInsertAdapter.insertAndReturnId(_connection,group)
        return _result
    }

    /**
     * Returns the rowid that insertAndReturnId reports for the new purchase. An OR ABORT conflict
     * throws instead.
     */
    private fun insertPurchaseTx(_connection: SQLiteConnection, purchase: Purchase): Long {
    var _result: Long
    _result = purchaseInsertAdapter.insertAndReturnId(_connection,purchase)
        return _result
    }

    /**
     * Passes on the id from favoritesInsertAdapter unchanged. The flag is stored through isChecked
     * at placeholder 6.
     */
    private fun insertFavoriteTx(_connection: SQLiteConnection, favoritePurchase: FavoritePurchase): Long {
    var _result: Long
    _result = favoritesInsertAdapter.insertAndReturnId(_connection,favoritePurchase)
        return _result
    }

    private fun insertOrReplacePurchasesTx(_connection: SQLiteConnection, purchases: List<Purchase>):
            List<Long> {
    var _result: List<Long>
    // The whole list goes through a single adapter call inside the caller's performBlocking block.
    _result = purchaseInsertOrReplaceAdapter.insertAndReturnIdsList(_connection,purchases)
        return _result
    }

    /**
     * Runs favoritesUpdateAdapter once. The count of updated rows is dropped.
     */
    private fun updateFavoriteTx(_connection: SQLiteConnection, favoritePurchase: FavoritePurchase) {
        favoritesUpdateAdapter.handle(_connection,favoritePurchase)
    }

    /**
     * Runs groupUpdateAdapter once. A Group with a null id updates nothing.
     */
    private fun updateGroupTx(_connection: SQLiteConnection, group: Group) {
        groupUpdateAdapter.handle(_connection,group)
    }

    /**
     * Runs purchaseUpdateAdapter once, overwriting all seven columns of the row with the matching
     * id.
     */
    private fun updatePurchaseTx(_connection: SQLiteConnection, purchase: Purchase) {
        purchaseUpdateAdapter.handle(_connection,purchase)
    }

    companion object {
        /**
         * The list of type converters is empty: every value bound or read here is text, a long or
         * a double, with Booleans stored as a long.
         */
        fun getRequiredConverters(): kotlin.collections.List<KClass<*>> = emptyList()
    }
}
