package app.data

import android.content.Context
import android.net.Uri
import com.fendarix.x.shoppinglist.room.ShoppingDataBase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Backs the app's database file up to a Uri and restores it from one. A backup first checkpoints
 * the WAL into the file and keeps the connection: closing it would drop Room's temporary
 * invalidation triggers, which Room 2.7 does not create again on reopening, so the lists on screen
 * would stop following changes. A restore closes the open helper around the copy, so no stale WAL
 * is applied over the restored file; Room opens it again on the next query, and the app restarts
 * after a restore anyway. (RoomDatabase.close() would work only once: Room 2.7 never closes a
 * database twice.)
 */
class IoRepository(
    private val context: Context,
    private val dataBase: ShoppingDataBase
) {

    /**
     * Replaces the database file with the Uri's content and emits the file's path.
     */
    fun restoreDatabase(uri: Uri): Single<String> = Single.fromCallable {
        val file = context.getDatabasePath(ShoppingDataBase.NAME)
        dataBase.openHelper.close()
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        file.path
    }

    fun backupDatabase(uri: Uri): Completable = Completable.fromAction {
        val file = context.getDatabasePath(ShoppingDataBase.NAME)
        dataBase.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }
        context.contentResolver.openOutputStream(uri)!!.use { output ->
            file.inputStream().use { it.copyTo(output) }
        }
    }
}
