package com.renleto.drugsprohet.hcnetsdk.jna;

import com.sun.jna.Library;

/**
 * 海康 hcnetsdk 动态库的 JNA 接口，由 HCNetSDKJNAInstance 加载(应用代码尚未调用其中的函数)
 */
public interface HCNetSDKByJNA extends Library {
}
