package com.renleto.drugsprohet.constans;

import android.os.Environment;

/**
 * 常量
 */
public class Constant {
    /** 录音文件目录,录音前由页面创建 */
    public static final String AUDIO_PATH = Environment.getExternalStorageDirectory() + "/SoundRecorder";
}
