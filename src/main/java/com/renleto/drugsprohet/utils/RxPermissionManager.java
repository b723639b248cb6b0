/*
 * Requests location, audio-recording or storage permissions through RxPermissions and subscribes
 * the caller's consumer to the result.
 */
package com.renleto.drugsprohet.utils;

import android.Manifest;

import com.renleto.drugsprohet.contract.RxPermissionConsumer;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 运行时权限申请, 结果交给 RxPermissionConsumer 的 success / failure
 */
public class RxPermissionManager {

    /** 定位权限 */
    public static void requestLocationPermissions(RxPermissions rxPermissions, RxPermissionConsumer consumer) {
        // When several permissions are requested, request emits one combined boolean that is true
        // only when all of them are granted.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(consumer);
    }

    /** 录音权限 */
    public static void requestRecordPermissions(RxPermissions rxPermissions, RxPermissionConsumer consumer) {
        // A single permission still yields one boolean for the consumer.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(consumer);
    }

    /** 存储权限 */
    public static void requestStoragePermissions(RxPermissions rxPermissions, RxPermissionConsumer consumer) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(consumer);
    }
}
