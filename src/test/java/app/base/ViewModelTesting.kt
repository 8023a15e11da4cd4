package app.base

import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.DEFAULT_ARGS_KEY
import application.BaseApplication
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import viewmodels.ViewModelFactories

// Helpers for the view-model tests: view models come from the app's factory, as in the app.

val app: BaseApplication get() = RuntimeEnvironment.getApplication() as BaseApplication

inline fun <reified T : ViewModel> viewModel(args: Bundle? = null): T {
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras)
    if (args != null) extras[DEFAULT_ARGS_KEY] = args
    return ViewModelProvider(activity.viewModelStore, ViewModelFactories.FACTORY, extras)[T::class.java]
}

/** Runs the main looper until [value] gives non-null; fails on the view model's error event. */
fun <T : Any> BaseViewModel.await(value: () -> T?): T {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        errorEvent().value?.let { throw AssertionError("error event", it) }
        value()?.let { return it }
        Thread.sleep(10)
    }
    fail("no value")
    throw IllegalStateException()
}

// Room refuses queries on the main thread, which is the test thread.
fun <T : Any> Single<T>.io(): T = subscribeOn(Schedulers.io()).blockingGet()
fun Completable.io() = subscribeOn(Schedulers.io()).blockingAwait()
