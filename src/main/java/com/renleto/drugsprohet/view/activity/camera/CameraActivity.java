/*
 * Shows a live preview from a network video device through HCNetSDK. initContentView logs in once,
 * records the first channel and the channel count from the returned device info, and sizes a
 * PlaySurfaceView. The start button opens a preview of that first channel onto the holder kept in
 * playSurfaceView.m_hHolder. surfaceCreated stores the holder and moves a running preview onto it,
 * onStop and surfaceDestroyed stop the preview, and onDestroy logs out. deviceId and m_iPlayID are
 * the shared state that tells each step whether a login and a preview are active.
 */
package com.renleto.drugsprohet.view.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.utils.MyLoger;
import com.jakewharton.rxbinding2.view.RxView;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "CameraActivity";
    private PlaySurfaceView playSurfaceView;
    private SurfaceView surfaceView;
    private Button startBtn;
    /**
     * First channel number to preview, taken from the device info at login; it stays 0 if the
     * device reports no channels.
     */
    private int m_iStartChan = 0;
    /**
     * Total channel count reported at login.
     */
    private int m_iChanNum = 0;
    /**
     * Login ID from loginDevice, or -1 when login failed. The SDK calls below check it first.
     */
    private int deviceId;
    /**
     * Preview handle from NET_DVR_RealPlay_V40, or -1 when no preview is running.
     */
    private int m_iPlayID = -1;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,CameraActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_camera);
        playSurfaceView = new PlaySurfaceView(this);
        surfaceView = (SurfaceView) findViewById(R.id.Sur_Player);
        startBtn = (Button) findViewById(R.id.start);
        surfaceView.getHolder().addCallback(this);
        // Login runs once here, before any click can start a preview.
        deviceId = loginDevice();
        RxView.clicks(startBtn).subscribe(o -> {
            startSinglePreview();
        });
    }
    private int loginDevice() {
        return loginNormalDevice();
    }

    private int loginNormalDevice() {
        NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
        if (m_oNetDvrDeviceInfoV30 == null) {
            Log.e(TAG, "HKNetDvrDeviceInfoV30 new is failed!");
            return -1;
        }

        // A negative result means failure, in which case the SDK's last error code is logged and
        // -1 becomes deviceId.
        int iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30("192.168.2.203", 8000, "admin", "<DEVICE_PASSWORD>", m_oNetDvrDeviceInfoV30);
        if (iLogID < 0) {
            Log.e(TAG, "NET_DVR_Login is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        }

        // Analog channels take priority, and IP channels are used only when there are none. Their
        // count is split over two byte fields: byIPChanNum 32 with byHighDChanNum 1 gives 32 +
        // 1*256 = 288 channels.
        if (m_oNetDvrDeviceInfoV30.byChanNum > 0) {
            m_iStartChan = m_oNetDvrDeviceInfoV30.byStartChan;
            m_iChanNum = m_oNetDvrDeviceInfoV30.byChanNum;
        } else if (m_oNetDvrDeviceInfoV30.byIPChanNum > 0) {
            m_iStartChan = m_oNetDvrDeviceInfoV30.byStartDChan;
            m_iChanNum = m_oNetDvrDeviceInfoV30.byIPChanNum + m_oNetDvrDeviceInfoV30.byHighDChanNum * 256;
        }
        // Reached only after a successful login.
        ChangeSingleSurFace();
        return iLogID;
    }
    private void ChangeSingleSurFace() {
        //预览模式
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        // The value passed is twice the screen width in pixels, for example 2160 on a display 1080
        // pixels wide.
        playSurfaceView.setParam(width * 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 0;
        params.leftMargin = 0;
        // Pins the view to the bottom-left corner of its FrameLayout parent with no margins, sized
        // to its content.
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        playSurfaceView.setLayoutParams(params);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends the stream, and it does not restart on return until the button
        // is pressed again.
        stopSinglePreview();
    }
    @Override
    protected void onDestroy() {
        // Logs out only when login succeeded, since a failed login left -1.
        if(deviceId >= 0){
            HCNetSDK.getInstance().NET_DVR_Logout_V30(deviceId);
        }
        super.onDestroy();
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        MyLoger.i(TAG,"surface is created");
        // Without a login there is nothing to bind, so the holder is not stored either.
        if (-1 == deviceId) {
            return;
        }
        playSurfaceView.m_hHolder = holder;

        if (true == holder.getSurface().isValid()) {
            // Only a preview that is already running is moved to the new surface; a new preview
            // starts only from the button.
            if (m_iPlayID != -1) {
                if (-1 == HCNetSDK.getInstance().NET_DVR_RealPlaySurfaceChanged(m_iPlayID, 0, holder)) {
                    Log.e(TAG, "Player setVideoWindow failed!");
                    return;
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopSinglePreview();
    }

    private void startSinglePreview() {
        Log.i(TAG, "m_iStartChan:" + m_iStartChan);
        NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
        previewInfo.lChannel = m_iStartChan;
        // Requests stream type 0 of channel m_iStartChan, drawn onto the holder stored by
        // surfaceCreated.
        previewInfo.dwStreamType = 0;
        previewInfo.bBlocked = 1;
        previewInfo.hHwnd = playSurfaceView.m_hHolder;
        int result = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(deviceId, previewInfo, null);
        if (result < 0) {
            Log.e(TAG, "NET_DVR_RealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return;
        }
        // Storing the handle lets stopSinglePreview and surfaceCreated act on this preview.
        m_iPlayID = result;
    }
    /**
     * After a successful stop m_iPlayID becomes -1, so a repeated call returns at the first check.
     */
    private void stopSinglePreview() {
        if (m_iPlayID < 0) {
            Log.e(TAG, "m_iPlayID < 0");
            return;
        }
        // On failure m_iPlayID keeps its handle, so a later call tries to stop the same preview
        // again.
        if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(m_iPlayID)) {
            Log.e(TAG, "StopRealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return;
        }
        m_iPlayID = -1;
    }

}
