/*
 * Tests camera access by actually opening the camera and releasing it at once.
 */
package com.renleto.drugsprohet.utils;

import android.hardware.Camera;

/**
 * 权限检查
 */
public class PermissionTool {

    /**
     * 相机能否打开(部分手机拒绝相机权限时不抛出授权结果, 只能试着打开一次)
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                // Release runs in finally so the camera is not left locked for other code.
                camera.release();
            }
        }
    }
}
