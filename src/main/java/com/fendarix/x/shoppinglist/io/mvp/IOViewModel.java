// Left out of the build (see README): a Java twin of app.backup2.BackupViewModel (Kotlin), which the app uses.
package com.fendarix.x.shoppinglist.io.mvp;

import android.net.Uri;

import d5.l_2;

import e5.k_2;

import livedata.SingleLiveEvent;

import r4.u_2;

import storage.IORepository;

import v3.b_2;
import v3.n_2;

import viewmodel.BaseViewModel;

/**
 * Connects a repository's read and write operations on a Uri to one-shot UI events. readText asks
 * ioRepository to read from the Uri and passes two callbacks to h: the text goes to textLiveData
 * and a Throwable goes to the inherited error live data. persistUri does the same with writeToUri,
 * posting the caller's own Uri to uriLiveData through the action given to d. Each handle returned
 * by h or d is passed to addDisposable from the base class.
 */
public final class IOViewModel extends BaseViewModel {

    private final IORepository ioRepository;
    private final SingleLiveEvent<Uri> uriLiveData;
    private final SingleLiveEvent<String> textLiveData;

    public IOViewModel(IORepository ioRepository) {
        k_2.f(ioRepository, "ioRepository");
        this.ioRepository = ioRepository;
        this.textLiveData = new SingleLiveEvent<>();
        this.uriLiveData = new SingleLiveEvent<>();
    }

    /**
     * Adapts a stored function to the consumer shape h expects: the value goes straight to
     * callback.i and its return value is dropped.
     */
    private static final void acceptText(l_2 callback, Object it) {
        k_2.f(callback, "$tmp0");
        callback.i(it);
    }

    private static final void acceptResult(l_2 callback,
                                           Object throwable) {
        k_2.f(callback, "$tmp0");
        callback.i(throwable);
    }

    /**
     * Posts the Uri captured when persistUri was called, not any value produced by the write, so
     * observers get exactly the target the caller asked for.
     */
    private static final void postUri(IOViewModel model,
                                      Uri uri) {
        k_2.f(model, "this$0");
        k_2.f(uri, "$uri");
        model.uriLiveData.j(uri);
    }

    private static final void acceptUri(l_2 callback, Object it) {
        k_2.f(callback, "$tmp0");
        callback.i(it);
    }

    public final SingleLiveEvent<Uri> getUriLiveData() {
        return uriLiveData;
    }

    public final SingleLiveEvent<String> getTextLiveData() {
        return textLiveData;
    }

    public final void readText(Uri uri) {
        k_2.f(uri, "uri");
        n_2 s = ioRepository.readFromUri(uri)
                .j(p4.a_2.c())
                .g(x3.a_2.a());
        l_2<String, u_2> textCallback = new l_2<String, u_2>() {
            @Override
            public final u_2 i(String it) {
                getTextLiveData().j(it);
                return u_2.a;
            }
        };
        // Wraps textCallback so h can take it; each text value read ends up in textLiveData.
        a4.c_2 textConsumer = value -> acceptText(textCallback, value);
        l_2<Throwable, u_2> errorConsumer = new l_2<Throwable, u_2>() {
            @Override
            public final u_2 i(Throwable it) {
                getErrorLiveData().j(it);
                return u_2.a;
            }
        };
        // The text consumer is passed to h first and the Throwable route second; the returned
        // handle joins those of other calls through addDisposable.
        addDisposable(s.h(textConsumer, value -> acceptResult(errorConsumer, value)));
    }

    public final void persistUri(Uri uri) {
        k_2.f(uri, "uri");
        b_2 b = ioRepository.writeToUri(uri)
                .f(p4.a_2.c())
                .c(x3.a_2.a());
        // Captures this and uri at call time, so the action needs no value from writeToUri.
        a4.a_2 action = () -> postUri(this, uri);
        l_2<Throwable, u_2> errorCallback = new l_2<Throwable, u_2>() {
            @Override
            public final u_2 i(Throwable it) {
                getErrorLiveData().j(it);
                return u_2.a;
            }
        };
        // d takes the action that posts the Uri first and the Throwable callback second; the
        // handle goes to addDisposable like readText's.
        addDisposable(b.d(action, value -> acceptUri(errorCallback, value)));
    }

}
