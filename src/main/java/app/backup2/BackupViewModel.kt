/*
 * Runs database backup and restore through IoRepository on the IO scheduler and reports each
 * outcome on the main thread as a one-time event. The fragment observes these events; failures
 * from either operation go to the base class's errorEvent.
 */
package app.backup2

import android.net.Uri
import app.base.BaseViewModel
import app.data.IoRepository
import app.event.ObservableEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class BackupViewModel(
    private val repository: IoRepository,
) : BaseViewModel() {

    /**
     * Carries the backup target URI back to the UI once the write succeeds.
     */
    private val uriResult = ObservableEvent<Uri>()
    private val restoreResult = ObservableEvent<String>()

    fun getExportUri(): ObservableEvent<Uri> {
        return uriResult
    }

    fun getRestoreResult(): ObservableEvent<String> {
        return restoreResult
    }

    fun restore(uri: Uri) {
        // The restore's string result is passed on unchanged, and the subscription is registered
        // with the base class through addDisposable.
        addDisposable(
            repository
                .restoreDatabase(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { restoreResult.emit(it) },
                    { errorEvent().emit(it) },
                ),
        )
    }


    fun backup(uri: Uri) {
        addDisposable(
            repository
                .backupDatabase(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { uriResult.emit(uri) },
                    { errorEvent().emit(it) },
                ),
        )
    }

}
