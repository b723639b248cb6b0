// Stand-in for the NetEase IM SDK (not served by any registry): file storage. The "upload" keeps the file where it is and answers
// with its file: URL.
package com.netease.nimlib.sdk.nos;

import android.net.Uri;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimFuture;

import java.io.File;
import java.io.FileNotFoundException;

public class NosService {

    public AbortableFuture<String> upload(File file, String mimeType) {
        if (file == null || !file.isFile()) {
            return NimFuture.exception(new FileNotFoundException(String.valueOf(file)));
        }
        return NimFuture.success(Uri.fromFile(file).toString());
    }
}
