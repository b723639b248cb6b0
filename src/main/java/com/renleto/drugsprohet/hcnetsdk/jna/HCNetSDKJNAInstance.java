/*
 * Lazily loads the native hcnetsdk library through JNA and returns that one shared proxy.
 */
package com.renleto.drugsprohet.hcnetsdk.jna;

import com.sun.jna.Native;

public enum HCNetSDKJNAInstance //单例，基于枚举实现
{
    CLASS;
    private static volatile HCNetSDKByJNA netSdk = null;
    public static HCNetSDKByJNA getInstance(){
        if(netSdk == null){
            synchronized(HCNetSDKByJNA.class){
                // Rechecked under the lock so that callers arriving together on the first call
                // load the library only once.
                if(netSdk == null){
                    netSdk = (HCNetSDKByJNA) Native.loadLibrary("hcnetsdk" , HCNetSDKByJNA.class);
                }
            }
        }
        return netSdk;
    }
}
