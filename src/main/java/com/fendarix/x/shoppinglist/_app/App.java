package com.fendarix.x.shoppinglist._app;

import application.BaseApplication;

import android.util.Log;

import errors.ErrorHandling;

import core.Empty;

import functions.UnaryFunction;

public final class App extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Restart", "App.onCreate");

        UnaryFunction<Throwable, Empty> error = e -> ignoreError(e);
        // Every error reaching the global handler goes to ignoreError, which drops it and returns
        // Empty.INSTANCE, so nothing is logged or rethrown.
        ErrorHandling.setErrorHandler(value -> forwardValue(error, value));
    }

    private static Empty ignoreError(Throwable throwable) {
        return Empty.INSTANCE;
    }

    private static void forwardValue(UnaryFunction function, Object value) {
        function.invoke(value);
    }
}
