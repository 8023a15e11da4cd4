package app.data

import android.content.Context
import android.net.Uri
import com.fendarix.x.shoppinglist.room.ShoppingDataBase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Written for the project (the class was missing): backs the app's database file up to a Uri and
 * restores it from one. The database's open helper is closed around the copy, so the file holds
 * every write and no stale WAL is applied over a restored file; Room opens it again on the next
 * query. (RoomDatabase.close() would work only once: Room 2.7 never closes a database twice.)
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
        dataBase.openHelper.close()
        context.contentResolver.openOutputStream(uri)!!.use { output ->
            file.inputStream().use { it.copyTo(output) }
        }
    }
}
