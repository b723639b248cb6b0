// Stand-in for the NetEase IM SDK (not served by any registry): how a friend request is verified (only direct add is used).
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    DIRECT_ADD
}
