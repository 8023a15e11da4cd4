package com.fendarix.x.shoppinglist._app;

import application.BaseApplication;

import android.util.Log;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class App extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Restart", "App.onCreate");

        Function1<Throwable, Unit> errorHandler = e -> ignoreError(e);
        // Every error reaching the global handler goes to ignoreError, which drops it and returns
        // Unit.INSTANCE, so nothing is logged or rethrown.
        RxJavaPlugins.setErrorHandler(value -> forwardValue(errorHandler, value));
    }

    private static Unit ignoreError(Throwable throwable) {
        return Unit.INSTANCE;
    }

    private static void forwardValue(Function1 function, Object value) {
        function.invoke(value);
    }
}
