// Stand-in for the Hikvision HCNetSDK (not served by any registry): the network camera client. No camera is reachable
// from here, so a login fails (-1, last error 7: cannot connect to the device), and every call that
// needs a logged-in device fails (last error 47: no such user id).
package com.hikvision.netsdk;

import android.view.SurfaceHolder;

public class HCNetSDK {
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_USERNOTEXIST = 47;
    private static final HCNetSDK instance = new HCNetSDK();
    private int lastError;

    public static HCNetSDK getInstance() {
        return instance;
    }

    public boolean NET_DVR_Init() {
        lastError = 0;
        return true;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 deviceInfo) {
        lastError = NET_DVR_NETWORK_FAIL_CONNECT;
        return -1;
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        lastError = NET_DVR_USERNOTEXIST;
        return false;
    }

    public int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO previewInfo, Object realPlayCallBack) {
        lastError = NET_DVR_USERNOTEXIST;
        return -1;
    }

    public int NET_DVR_RealPlaySurfaceChanged(int realHandle, int wndIndex, SurfaceHolder holder) {
        lastError = NET_DVR_USERNOTEXIST;
        return -1;
    }

    public boolean NET_DVR_StopRealPlay(int realHandle) {
        lastError = NET_DVR_USERNOTEXIST;
        return false;
    }
}
