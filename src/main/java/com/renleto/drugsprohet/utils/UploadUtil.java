package com.renleto.drugsprohet.utils;

/**
 * 文件上传
 */
public class UploadUtil {

    /**
     * 上传进度回调
     */
    public interface OnUploadProcessListener {
        /** 上传结束, responseCode 为结果码, message 为服务器返回的信息 */
        void onUploadDone(int responseCode, String message);

        /** 已上传的字节数 */
        void onUploadProcess(int uploadSize);

        /** 开始上传, fileSize 为文件大小 */
        void initUpload(int fileSize);
    }
}
