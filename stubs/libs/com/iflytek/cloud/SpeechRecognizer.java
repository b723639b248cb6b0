// Stand-in for the iFlytek speech SDK (not served by any registry): dictation. No microphone or speech service is here: what
// the user "says" is the text the run sets with setSpeech. A dictation delivers it on the main thread
// as one result in the service's JSON ({"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}) with isLast = true;
// with no text set it ends with error 10118 (no speech). A run sets the default with -Diflytek.speech=TEXT.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
    private static String speech = System.getProperty("iflytek.speech");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;

    /** Sets (or with null clears) what the user says into the microphone. */
    public static void setSpeech(String text) {
        speech = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        notifyInit(listener);
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listening) {
                    return;
                }
                listening = false;
                listener.onBeginOfSpeech();
                String text = speech;
                if (text == null || text.isEmpty()) {
                    listener.onError(noSpeech());
                    return;
                }
                listener.onEndOfSpeech();
                listener.onResult(result(text), true);
            }
        });
        return 0;
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private static SpeechError noSpeech() {
        return new SpeechError(10118, "您好像没有说话哦.");
    }

    private static RecognizerResult result(String text) {
        try {
            JSONObject w = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(w));
            return new RecognizerResult(new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void notifyInit(final InitListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0);
            }
        });
    }
}
