/*
 * Downloads a file from the URL in the "fileUrl" extra on the IntentService worker thread and
 * writes it under the external storage "images" folder. It reports progress and outcome by posting
 * type-1 EventMessage objects carrying a DownLoadInfo on the default EventBus. A failure before or
 * during the transfer becomes an erroCode 2 event with a message. When the file extension is apk,
 * the package installer is opened after the completion event.
 */
package com.renleto.drugsprohet.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.bean.DownLoadInfo;
import com.renleto.drugsprohet.bean.EventMessage;
import com.renleto.drugsprohet.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class DownTaskService extends IntentService {
    public DownTaskService() {
        // The string names the worker thread; IntentService queues intents, so downloads run one
        // at a time.
        super("xunfeng.xinchang.service.DownTaskService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String fileURL = intent.getStringExtra("fileUrl");
        downloadTask(fileURL);
    }

    private void downloadTask(String fileURL) {
        // Measured before connecting so the Content-Length below can be checked against it and the
        // download can fail early.
        long sdAvailableSize = FileUtil.getSDAvailableSize();//获取内存可用空间

        InputStream inputStream = null;
        HttpURLConnection httpConn = null;
        int fileLenght;
        String extName; //扩展名
        String targetURL;
        FileOutputStream fileOutputStream = null;
        int bytesum = 0;
        int length = 0;

        try {
            URL url = new URL(fileURL);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod("GET");
            httpConn.setRequestProperty("Charset", "UTF-8");
            // getInputStream sends the request; network failures here surface as exceptions
            // handled by the catch block.
            inputStream = httpConn.getInputStream();
            // Is -1 when the server sends no length, which never exceeds the free space, so the
            // check below passes.
            fileLenght = httpConn.getContentLength();

            // erroCode 2 marks failure; the return still runs the finally block, which closes the
            // stream and connection.
            if (fileLenght > sdAvailableSize) {
                EventMessage eventMessage = new EventMessage();
                DownLoadInfo downLoadInfo = new DownLoadInfo();
                downLoadInfo.erroCode = 2;
                downLoadInfo.erroMsg = "下载失败,磁盘可用空间不足";
                eventMessage.setType(1);
                eventMessage.setObject(downLoadInfo);
                EventBus.getDefault().post(eventMessage);
                return;
            }

            // Takes the text after the last dot, e.g. ".../app.apk" gives "apk"; with no dot,
            // lastIndexOf is -1 and the whole URL is taken.
            extName = fileURL.substring(fileURL.lastIndexOf(".") + 1);
            if (extName.equals("apk")) {
                targetURL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/images//darenlaiye/";
            } else {
                targetURL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/images/未知文件." + extName;
            }
            File targetFile = new File(targetURL);
            // An existing file is deleted so the output starts empty; otherwise the parent folders
            // are created so FileOutputStream can open the path.
            if (targetFile.exists()) {
                targetFile.delete();
            } else {
                File parentFile = targetFile.getParentFile();
                parentFile.mkdirs();
            }
            byte[] buf = new byte[1024];
            fileOutputStream = new FileOutputStream(targetURL);

            while ((length = inputStream.read(buf)) != -1) {
                bytesum += length;
                fileOutputStream.write(buf, 0, length);
                // The cast comes before the division to avoid integer division: 512000 of 1024000
                // bytes gives 0.5 * 100 = 50.0, posted as proGress 50.
                float y = (float) bytesum / fileLenght * 100;

                Log.v("test", "progress：" + y);
                // One progress event (erroCode 1) is posted per buffer read, so subscribers
                // receive many events per download.
                EventMessage eventMessage = new EventMessage();
                DownLoadInfo downLoadInfo = new DownLoadInfo();
                downLoadInfo.erroCode = 1;
                downLoadInfo.proGress = (int) y;
                eventMessage.setType(1);
                eventMessage.setObject(downLoadInfo);
                EventBus.getDefault().post(eventMessage);
            }

            // Sent after the stream reaches end of input; erroCode 0 with proGress 100 marks
            // completion.
            EventMessage eventMessage = new EventMessage();
            DownLoadInfo downLoadInfo = new DownLoadInfo();
            downLoadInfo.erroCode = 0;
            downLoadInfo.proGress = 100;
            eventMessage.setType(1);
            eventMessage.setObject(downLoadInfo);
            EventBus.getDefault().post(eventMessage);

            //下载完成转到安装界面安装
            Uri data;
            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                data = FileProvider.getUriForFile(DrugApplication.getContext(), "com.renleto.drugsprohet.camera", new File(targetURL));
            } else {
                data = Uri.fromFile(new File(targetURL));
            }
            if (extName.equals("apk")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                // Needed because the activity is started from a service context rather than from
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the installer open the content URI it is given.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();//打印异常信息
            String tips;
            // SocketException is a subclass of IOException, so it must be tested first to get the
            // network message.
            if (e instanceof SocketException) {
                tips = "网络连接失败,请检查网络设置!";
            } else if (e instanceof IOException) {
                tips = "下载失败,请检查磁盘是否已满";
            } else {
                tips = "下载失败";
            }

            EventMessage eventMessage = new EventMessage();
            DownLoadInfo downLoadInfo = new DownLoadInfo();
            downLoadInfo.erroCode = 2;
            downLoadInfo.erroMsg = tips;
            eventMessage.setType(1);
            eventMessage.setObject(downLoadInfo);
            EventBus.getDefault().post(eventMessage);

        } finally {
            // Each close has its own try so that a failure closing one stream does not skip the
            // other or the disconnect.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

    }

}
