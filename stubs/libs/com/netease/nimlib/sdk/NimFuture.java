// Stand-in for the NetEase IM SDK (not served by any registry): the in-memory services' futures. The outcome is decided when
// the call is made; the callback gets it on the main thread, as the SDK delivers it.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class NimFuture<T> implements AbortableFuture<T> {
    private final T result;
    private final int code;
    private final Throwable exception;
    private boolean aborted;

    private NimFuture(T result, int code, Throwable exception) {
        this.result = result;
        this.code = code;
        this.exception = exception;
    }

    public static <T> NimFuture<T> success(T result) {
        return new NimFuture<>(result, 200, null);
    }

    public static <T> NimFuture<T> failed(int code) {
        return new NimFuture<>(null, code, null);
    }

    public static <T> NimFuture<T> exception(Throwable exception) {
        return new NimFuture<>(null, 1000, exception);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (aborted) {
                    return;
                }
                if (exception != null) {
                    callback.onException(exception);
                } else if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
