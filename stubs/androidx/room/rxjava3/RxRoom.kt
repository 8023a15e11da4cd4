// Stand-in for RxRoom of androidx.room:room-rxjava3, which the registry does not serve.
// It holds only the two functions PurchaseDaoImpl calls, built on room-runtime 2.7's
// InvalidationTracker and performBlocking.
@file:JvmName("RxRoom")

package androidx.room.rxjava3

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Runs [block] on subscription and again whenever the database's InvalidationTracker reports
 * one of [tableNames] changed, until the subscriber cancels. Queries run on the query executor.
 */
fun <T : Any> createFlowable(
    db: RoomDatabase,
    inTransaction: Boolean,
    tableNames: Array<String>,
    block: (SQLiteConnection) -> T
): Flowable<T> {
    val scheduler = Schedulers.from(db.queryExecutor)
    return Flowable.create<Unit>({ emitter ->
        val observer = object : InvalidationTracker.Observer(tableNames) {
            override fun onInvalidated(tables: Set<String>) {
                emitter.onNext(Unit)
            }
        }
        db.invalidationTracker.addObserver(observer)
        emitter.setCancellable { db.invalidationTracker.removeObserver(observer) }
        emitter.onNext(Unit)
    }, BackpressureStrategy.LATEST)
        .subscribeOn(scheduler)
        .unsubscribeOn(scheduler)
        .observeOn(scheduler)
        .map { performBlocking(db, true, inTransaction, block) }
}

/** Runs [block] once per subscription. */
fun <T : Any> createSingle(
    db: RoomDatabase,
    isReadOnly: Boolean,
    inTransaction: Boolean,
    block: (SQLiteConnection) -> T
): Single<T> = Single.fromCallable { performBlocking(db, isReadOnly, inTransaction, block) }
