/*
 * mFilePath doubles as the in-progress flag. startRecording sets it and stopRecording clears it at
 * its end. As a result, repeat start commands during a recording are ignored, and onDestroy saves
 * only when a recording began. START_NOT_STICKY keeps the system from restarting the service, and
 * with it a new recording, after the process dies.
 */
package com.renleto.drugsprohet.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.renleto.drugsprohet.constans.Constant;
import com.renleto.drugsprohet.utils.SharePreferencesTools;

import java.io.File;
import java.io.IOException;

/**
 * 录音服务: 启动时开始录到 Constant.AUDIO_PATH 下的新文件, 停止服务时结束录音,
 * 并把文件路径和录音毫秒数存到 "sp_name_audio" 的 audio_path / elpased, 页面从那里读
 */
public class RecordingService extends Service {

    private static final String TAG = "RecordingService";
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartingTimeMillis;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mFilePath == null) {
            startRecording();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mFilePath != null) {
            stopRecording();
        }
        super.onDestroy();
    }

    private void startRecording() {
        // The mkdirs result is not checked; a directory that already exists is fine.
        new File(Constant.AUDIO_PATH).mkdirs();
        // For example, a start at millisecond 123456 gives voice_123456.m4a under AUDIO_PATH.
        mFilePath = Constant.AUDIO_PATH + "/voice_" + System.currentTimeMillis() + ".m4a";
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, channels and file,
            // then prepare and start; a call out of order throws IllegalStateException, which the
            // catch below handles.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioChannels(1);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            // 没有麦克风或没有录音权限时录不到声音, 停止时仍留下(空)文件和时长
            Log.e(TAG, "录音启动失败", e);
            mRecorder.release();
            mRecorder = null;
        }
        // Timing starts even when the recorder failed, so a failed recording still reports how
        // long the service ran.
        mStartingTimeMillis = SystemClock.elapsedRealtime();
    }

    private void stopRecording() {
        if (mRecorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was captured, for example
                // when stopped right after start; release still runs after it.
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "录音停止失败", e);
            }
            mRecorder.release();
            mRecorder = null;
        }
        // elapsedRealtime ignores wall-clock changes, so a start at 5000 and a stop at 8200 store
        // 3200.
        long elapsed = SystemClock.elapsedRealtime() - mStartingTimeMillis;
        File file = new File(mFilePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            Log.e(TAG, "录音文件创建失败", e);
        }
        SharePreferencesTools sp = SharePreferencesTools.getInstence(this);
        sp.putString("sp_name_audio", "audio_path", mFilePath);
        sp.putLong("sp_name_audio", "elpased", elapsed);
        mFilePath = null;
    }
}
