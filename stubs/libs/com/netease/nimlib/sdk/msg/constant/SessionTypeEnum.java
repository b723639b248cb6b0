// Stand-in for the NetEase IM SDK (not served by any registry): kind of a session (only person-to-person is used).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
