package app.base

import androidx.lifecycle.ViewModel
import app.event.ObservableEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The base of the app's view models. It keeps their subscriptions until the view model is cleared
 * and carries one error and one message event.
 */
abstract class BaseViewModel : ViewModel() {

    private val disposables = CompositeDisposable()
    private val errorEvent = ObservableEvent<Throwable>()
    private val messageEvent = ObservableEvent<String>()

    fun disposables(): CompositeDisposable = disposables

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun errorEvent(): ObservableEvent<Throwable> = errorEvent

    fun messageEvent(): ObservableEvent<String> = messageEvent

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
