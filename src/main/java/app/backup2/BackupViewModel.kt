package app.backup2

import android.net.Uri
import app.base.BaseViewModel
import app.data.IoRepository
import app.event.ObservableEvent

class BackupViewModel(
    private val repository: IoRepository,
) : BaseViewModel() {

    private val uriResult = ObservableEvent<Uri>()
    private val restoreResult = ObservableEvent<String>()

    fun getExportUri(): ObservableEvent<Uri> {
        return uriResult
    }

    fun getRestoreResult(): ObservableEvent<String> {
        return restoreResult
    }

    /**
     * Success goes to restoreResult, which the fragment answers by restarting the app. Failures go
     * to the error stream.
     */
    fun restore(uri: Uri) {
        addDisposable(
            repository
                .restoreDatabase(uri)
                .j(e2.a_2.b())
                .g(M1.a_2.a())
                .h(
                    { restoreResult.j(it) },
                    { getError().j(it) },
                ),
        )
    }


    /**
     * On success the caller's own uri is emitted, which the fragment offers for sharing.
     */
    fun backup(uri: Uri) {
        addDisposable(
            repository
                .backupDatabase(uri)
                .f(e2.a_2.b())
                .c(M1.a_2.a())
                .d(
                    { uriResult.j(uri) },
                    { getError().j(it) },
                ),
        )
    }

}
