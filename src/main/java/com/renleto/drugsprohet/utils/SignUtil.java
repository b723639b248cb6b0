/*
 * Adds signing headers to an xUtils request. makeSign parses the JSON body and turns it into a
 * canonical string through the join overloads, which sort map keys, sort list items as strings and
 * drop nulls. It then appends "#" and a canonical map of the estimated server time and a random
 * nonce. The MD5 of that text is sent as the sign header, together with the timestamp and nonce
 * headers; the server time is estimated from values stored in shared preferences.
 */
package com.renleto.drugsprohet.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.constans.SpConstants;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class SignUtil {

    /**
     * The body must be non-null, and a body of length 0 or 1 signs only the time and nonce part. A
     * body that does not start with '[' or '{' throws IOException before any header is added.
     */
    public static void makeSign(String bodyJsonString , RequestParams requestParams) throws IOException {
        // bodyJsonString
        //     json字符串:  jsonArray 为 [] 开头, json为 {} 开头
        // nonce
        //     随机

        //sort body obj
        String signString = null;
        ObjectMapper mapper = new ObjectMapper();
        if (bodyJsonString.length() > 1) {
            char c = bodyJsonString.charAt(0);
            Object obj= null;
            if (c == '[') {
                obj = mapper.readValue(bodyJsonString, new TypeReference<List<Object>>(){});
            } else if (c == '{'){
                obj = mapper.readValue(bodyJsonString, new TypeReference<Map<String,Object>>(){});
            } else {
                throw new IOException("json 不能识别");
            }
            // Example: {"b":2,"a":[3,1]} becomes {a:[1,3],b:2}.
            signString = join(obj);
        }

        try{
            // The server time is estimated as the stored currentTime plus the milliseconds elapsed
            // since the stored localTime nanoTime reading; with 2,500,000,000 ns elapsed, localGap
            // is 2500 ms. When the values are missing they default to now, so the gap is near 0.
            String fakeTimeString = SharePreferencesTools.getInstence(DrugApplication.getContext()).getString(SpConstants.user, "currentTime", System.currentTimeMillis() + "");
            long localTime = SharePreferencesTools.getInstence(DrugApplication.getContext()).getLong(SpConstants.user, "localTime", System.nanoTime());
            long localGap = (System.nanoTime()- localTime)/(1000*1000);
            // A non-numeric stored time throws here, and the empty catch below swallows it, so the
            // request is sent with no signing headers.
            Long realTime = Long.parseLong(fakeTimeString) + localGap;
            // 获取 nonce
            String nonce = sha256(make_nonce());

            // 排序 服务器时间 servetime 和随机 nonce
            Map<String, String> endMap = new HashMap<String,String>();
            // The keys sort as nonce then time, so ends reads {nonce:<hash>,time:<ms>}.
            endMap.put("time", String.valueOf(realTime));
            endMap.put("nonce", nonce);
            String ends = join(endMap);

            System.out.println("ends: " + ends);
            // 加上
            if (StringUtils.isNotEmpty(signString)) {
                // With a body, the signed text is <body>#{nonce:...,time:...}.
                signString = signString +"#"+ ends ;
            } else {
                signString = ends;
            }

            // 给请求头添加参数 sign, timestamp, nonce
            requestParams.addHeader("timestamp", String.valueOf(realTime));
            requestParams.addHeader("nonce", nonce);
            // sign is the 32-character lowercase hex MD5 of the full signed text.
            requestParams.addHeader("sign", md5(signString));

        } catch (Exception e) {
        }


    }

    /* 对json进行排序 */
    @SuppressWarnings("unchecked")
    private static String join(Object obj) {
        // Strings are used without quotes and other leaf values through toString, so 1 and "1"
        // give the same text; a null must be filtered out by the caller.
        if (obj instanceof String){
            return obj.toString();
        } else if (obj instanceof  Map) {
            return  join((Map<String, Object>) obj);
        } else if (obj instanceof List) {
            return join((List<Object>) obj);
        } else {
            return obj.toString();
        }
    }

    private static String join( Map<String, Object> json) {

        List<String> keys = new ArrayList<String>(json.keySet());
        // Keys sort in String order, so the result does not depend on the key order in the body.
        Collections.sort(keys);

        ArrayList<String> array = new ArrayList<String>();
        for (String k : keys) {
            // A null value drops its key entirely.
            if (json.get(k) != null) {
                String v = join(json.get(k));
                if (v == "" && v == null) {
                    continue;
                }
                // Keys and values are joined with no quoting or escaping.
                String item = String.format("%s:%s",k,v);
                array.add(item);
            }
        }
        return "{" +StringUtils.join(array, ",") + "}";
    }

    private static String join(List<Object> json) {
        LinkedList<String> array = new LinkedList<String>();
        for (Object o : json) {
            if (o == null) {
                continue;
            }
            String v = join(o);
            if (v == "" && v == null) {
                continue;
            }
            array.add(v);
        }
        // Items sort as strings, so both [9,10] and [10,9] give [10,9], because "10" sorts before
        // "9".
        Collections.sort(array);
        return "[" +StringUtils.join(array, ",") + "]";
    }

    public static String make_nonce() {
        byte[] bb = new byte[32];
        for (int i = 0; i < 32; i++) {
            // Each byte is 33 plus a random value below 94, truncated, so it lies in 33..126
            // (printable ASCII); makeSign then hashes the 32 characters with sha256.
            bb[i] = (byte)(33.0 + Math.random() * (127 - 33));
        }
        return new String(bb);
    }

    static char[] DIGITS_LOWER =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    protected static char[] encodeHex(final byte[] data,
                                      final char[] toDigits) {
        final int l = data.length;
        // Writes two hex characters per byte, high nibble first. Masking keeps negative bytes in
        // range, so the byte 0xAB gives 'a' then 'b'.
        final char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * Returns 64 lowercase hex characters of the UTF-8 bytes, or an empty string if SHA-256 is
     * unavailable.
     */
    private static String sha256(String s) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] byteHash = md.digest(s.getBytes(java.nio.charset.Charset.forName("UTF-8")));
            // convert byte array into string
            char[] temp = encodeHex(byteHash, DIGITS_LOWER);
            return new String(temp);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 计算md5值
    private static String md5(String s) {
        // Returns 32 lowercase hex characters of the UTF-8 bytes, or an empty string if MD5 is
        // unavailable.
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] byteHash = md.digest(s.getBytes(java.nio.charset.Charset.forName("UTF-8")));
            char[] temp = encodeHex(byteHash, DIGITS_LOWER);
            return new String(temp);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
