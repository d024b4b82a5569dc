/*
 * Produces request signatures: encrypt orders parameter keys, skips sign and null or empty-string
 * values, writes key=value& pairs with the data value re-serialized as key-sorted JSON, appends
 * secretKey, hands that text to the callback and returns its MD5 in lowercase hex. The shared Gson
 * keeps characters such as < unescaped and re-emits numbers as written, so 1 does not become 1.0.
 */
package com.norletor.libs.common.http.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    public static final String TAG = "SignUtils";

    private final static Gson gson = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

    /**
     * 将任意对象转换为json字符串
     *
     * @param t 对象
     * @return json字符串
     */
    public static String toJson(Object t) {
        return gson.toJson(t);
    }

    /**
     * 将json字符串转化为一个任意对象
     *
     * @param jsonStr json字符串
     * @param <T>     字符串对应的类型
     * @return json对应类型的对象
     */
    private static <T> T fromJson(String jsonStr, Class<T> clsType) {
        return gson.fromJson(jsonStr, clsType);
    }

    public static String encrypt(Map<String, Object> params, String secretKey, SignCallback callback) {
        // Returns null when there are no parameters or the key is null or only whitespace.
        if (params == null || params.isEmpty() || secretKey == null || secretKey.trim().equals("")) {
            return null;
        }
        List<String> keyList = new ArrayList<>(params.keySet());
        Collections.sort(keyList); // sort by dictionary
        StringBuilder sb = new StringBuilder();
        for (String key : keyList) {
            // Only null and the exact empty string are dropped; a value of " " or 0 is still
            // signed.
            if ("sign".equals(key) || params.get(key) == null || "".equals(params.get(key))) {
                continue;
            }
            if ("data".equals(key)) {
                String dataJson = toJson(params.get(key));
                // 去除双引号，因为dataJson 可能会 被toJson 转换，
                if (dataJson.startsWith("\"")) {
                    // Unwraps Gson's quoting of a String value, so a string {"b":1} that became
                    // "{\"b\":1}" is restored to {"b":1} before sorting.
                    dataJson = fromJson(dataJson, String.class);
                }
                // The data value must be a JSON object here; e.g. {"b":1,"a":2} is signed as
                // {"a":2,"b":1}, while nested objects keep their parsed key order.
                String json = sortJsonStr(dataJson);
                sb.append(key).append("=").append(json).append("&");
            } else {
                sb.append(key).append("=").append(params.get(key));
                sb.append("&");
            }
        }
        if (sb.length() <= 0) {
            return null;
        }
        // The key goes last and carries no trailing &: {b=2, a=1} with key k gives
        // a=1&b=2&secretKey=k.
        sb.append("secretKey=" + secretKey);
        callback.raw(sb.toString());
        return encryptMD5(sb.toString());
    }


    /**
     * Hashes the UTF-8 bytes into a 16-byte digest, returned as 32 lowercase hex characters; any
     * failure is rethrown unchecked.
     */
    public static String encryptMD5(String data) {
        String result = null;
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            result = bytesToHexString(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a signed byte into 0..255, so -1 becomes 255 and prints as ff rather
            // than ffffffff.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    public static String sortJsonStr(String inputstr) {
        // 解析为map
        Map<String, String> maps = fromJson(inputstr, Map.class);
        // 排列hash
        maps = sortMapByKey(maps);
        return toJson(maps);
    }

    /**
     * Null or empty maps are returned unchanged; otherwise a TreeMap copy orders keys by
     * String.compareTo.
     */
    private static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return map;
        }
        Map<String, String> sortMap = new TreeMap<String, String>(new Comparator<String>() {

            public int compare(String str1, String str2) {
                return str1.compareTo(str2);
            }

        });

        sortMap.putAll(map);

        return sortMap;
    }

    public static String sortMapToJsonStr(Map<String, Object> data) {
        // 排列hash
        data = sortMapByKey2(data);
        return toJson(data);
    }

    public static Map<String, Object> sortMapByKey2(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return map;
        }
        Map<String, Object> sortMap = new TreeMap<String, Object>(new Comparator<String>() {

            public int compare(String str1, String str2) {
                return str1.compareTo(str2);
            }

        });

        sortMap.putAll(map);

        return sortMap;
    }

    /**
     * Lets the caller see the exact string that was hashed, including the secret key.
     */
    public  interface SignCallback {
        void raw(String signRaw);
    }
}
