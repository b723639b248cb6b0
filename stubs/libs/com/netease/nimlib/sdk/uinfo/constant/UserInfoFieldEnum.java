// Stand-in for the NetEase IM SDK (not served by any registry): fields of an account's profile (only the avatar is used).
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    AVATAR
}
