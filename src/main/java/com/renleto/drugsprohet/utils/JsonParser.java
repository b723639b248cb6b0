/*
 * Joins the words of a speech-dictation result into one string.
 */
package com.renleto.drugsprohet.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析
 */
public class JsonParser {

    /**
     * 把听写结果 {"ws":[{"cw":[{"w":"..."}]}]} 拼成文字，每个词取第一个候选
     */
    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            // On a parse error, the text gathered so far is returned, or an empty string if
            // nothing was read.
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
