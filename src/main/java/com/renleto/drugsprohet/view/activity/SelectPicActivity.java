/*
 * Lets the user take a photo or pick one from the gallery. The chosen image goes back to the
 * caller as a file path plus a Uri string under result code 200; cancel returns RESULT_CANCELED.
 * Taking a photo first creates a target file and Uri and hands them to the camera app. That pair
 * is saved across recreation so the camera result can still be checked after a restart. A picked
 * image arrives as a Uri, which pathOf turns into a readable file path. Both branches end in back,
 * which sets the result and finishes.
 */
package com.renleto.drugsprohet.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片: 拍照或从相册选择。
 * 选好后以结果码 200 返回, "photo_path" 为图片文件路径, "uri" 为图片的 Uri 字符串(供裁剪使用)
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {

    /** 调用方以此结果码判断已选好图片 */
    private static final int RESULT_PHOTO = 200;
    /**
     * These keys are used both in the saved instance state and in the result Intent.
     */
    private static final String KEY_PHOTO_PATH = "photo_path";
    private static final String KEY_URI = "uri";
    /**
     * Request codes that tell camera results apart from gallery results in onActivityResult.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int PICK_PHOTO = 2;
    /** 与 DownTaskService 共用的 FileProvider */
    private static final String AUTHORITY = "com.renleto.drugsprohet.camera";

    /** 拍照时图片保存的文件 */
    private File photoFile;
    /**
     * The Uri handed to the camera for photoFile: a content Uri on 7.0 and later, a file Uri
     * before that. It is saved and restored together with photoFile.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        // The photo target is restored only when a path was saved, which happens only after
        // takePhoto has set photoFile. Without this, an activity recreated while the camera was
        // open would have no file to check when the result arrives.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PHOTO_PATH) != null) {
            photoFile = new File(savedInstanceState.getString(KEY_PHOTO_PATH));
            photoUri = Uri.parse(savedInstanceState.getString(KEY_URI));
        }
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before any photo is requested nothing is saved here, so a restore leaves both fields
        // null.
        if (photoFile != null) {
            outState.putString(KEY_PHOTO_PATH, photoFile.getAbsolutePath());
            outState.putString(KEY_URI, photoUri.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                takePhoto();
                break;
            case R.id.btn_pick_photo:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pick, PICK_PHOTO);
                break;
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    private void takePhoto() {
        // A millisecond timestamp in the name puts each capture in a new file inside picDir.
        photoFile = new File(picDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, AUTHORITY, photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Grants the camera app read and write access to the content Uri so it can write the image
        // into photoFile.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 图片存放目录: 7.0 起相机经 FileProvider(cache-path) 写入应用缓存目录,
     * 之前的系统只能用 file Uri, 须放在外部缓存目录相机才能写入
     */
    private File picDir() {
        // On 7.0 and later the external cache is skipped, leaving null, so the internal cache
        // directory is used. On older versions the external cache is used unless
        // getExternalCacheDir returns null; then the internal cache is used as well.
        File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? null : getExternalCacheDir();
        return dir != null ? dir : getCacheDir();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the camera or gallery, returns
        // early and leaves this screen open with no result set.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == TAKE_PHOTO) {
            // A missing file reports length 0, the same as an empty one. Either case is treated as
            // a failed capture and a retry toast is shown.
            if (photoFile != null && photoFile.length() > 0) {
                back(photoFile.getAbsolutePath(), photoUri);
            } else {
                Tools.showToast("拍照失败, 请重试");
            }
        } else if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
            // A gallery result with null data or a null Uri falls through and does nothing.
            Uri uri = data.getData();
            // A null path means the image could not be opened or copied.
            String path = pathOf(uri);
            if (path != null) {
                back(path, uri);
            } else {
                Tools.showToast("无法读取该图片");
            }
        }
    }

    /**
     * 相册返回的图片: file 类型直接取路径, 其他(content)类型复制到缓存目录
     */
    private String pathOf(Uri uri) {
        // A file-scheme Uri already names a local file, so its path is returned without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes, such as content, are copied into picDir under a new "pick_" timestamp
        // name, so the caller always gets a real file path.
        File file = new File(picDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // openInputStream can return null, and that case gives a null path.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The streams are closed in finally, so this runs after a normal return, a null return
            // or an exception.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void back(String path, Uri uri) {
        Intent intent = new Intent();
        intent.putExtra(KEY_PHOTO_PATH, path);
        intent.putExtra(KEY_URI, uri.toString());
        // The result code is RESULT_PHOTO (200), not RESULT_OK (-1).
        setResult(RESULT_PHOTO, intent);
        finish();
    }
}
