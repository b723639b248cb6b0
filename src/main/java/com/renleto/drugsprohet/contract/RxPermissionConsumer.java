/*
 * Turns the Boolean result of an RxJava permission request into a call to one of two subclass
 * hooks.
 */
package com.renleto.drugsprohet.contract;

import android.support.annotation.NonNull;

import io.reactivex.functions.Consumer;

/**
 * Rxjava权限请求监听类
 */
public abstract class RxPermissionConsumer implements Consumer<Boolean> {
    @Override
    public void accept(@NonNull Boolean aBoolean) throws Exception {
        // Unboxing a null Boolean here would throw a NullPointerException before either hook runs.
        if (aBoolean) {
            //权限通过
            success();
        } else {
            //权限拒绝
            failure();
        }
    }

    /**
     * 通过
     */
    protected abstract void success();

    /**
     * 拒绝
     */
    protected abstract void failure();

}
