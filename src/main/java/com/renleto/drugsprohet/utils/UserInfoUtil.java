/*
 * Reports login state by reading the isLogin boolean from the config preference group through the
 * application context; it is false when the value was never stored.
 */
package com.renleto.drugsprohet.utils;

import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.constans.SpConstants;

/**
 * 当前用户的登录状态
 */
public class UserInfoUtil {

    /** 登录成功时保存 isLogin=true, 退出登录或更换手机号时置为 false */
    public static boolean isLogin() {
        return SharePreferencesTools.getInstence(DrugApplication.getContext())
                .getBoolean(SpConstants.config, "isLogin", false);
    }
}
