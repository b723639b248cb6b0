/*
 * Callback for receiving an android.os.Message, matching the handleMessage signature of Handler.
 */
package com.renleto.drugsprohet.base;

import android.os.Message;

public interface IHandler {
    public void handleMessage(Message msg);
}
