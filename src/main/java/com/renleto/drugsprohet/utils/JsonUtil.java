/*
 * Serializes objects to JSON with one shared Gson instance.
 */
package com.renleto.drugsprohet.utils;

import com.google.gson.Gson;

/**
 * 对象转 json 字符串
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
