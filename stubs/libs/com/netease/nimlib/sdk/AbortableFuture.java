// Stand-in for the NetEase IM SDK (not served by any registry): pending result of an SDK call that can be abandoned.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
