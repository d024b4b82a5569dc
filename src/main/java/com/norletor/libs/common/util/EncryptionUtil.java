/*
 * Signs a string map: getEncryptionParams joins the entries in key order as key=value pairs
 * separated by & and hashes the result with toMD5, which yields 32 lowercase hex characters or an
 * empty string.
 */
package com.norletor.libs.common.util;

import android.os.Build;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.TreeMap;

public class EncryptionUtil {

    public static String getEncryptionParams(HashMap<String, String> params){
        String signStr = "";

        String value="";
        String url="";
        // A TreeMap copy gives natural key order, so {b=2, a=1} becomes a=1&b=2; a null value is
        // written as the text null.
        for (String key:new TreeMap<>(params).keySet()) {
            value=params.get(key);
            signStr=key+"="+value;
            // & goes only between pairs; an empty map leaves url empty, and toMD5 then returns "".
            if(!"".equals(url)){
                url+="&";
            }
            url+=signStr;
        }

        try {
            signStr = toMD5(url);
        }catch (Exception e){
            e.printStackTrace();
        }
        return signStr;
    }

    public static String toMD5(String text) {
        try {
            // Both empty input and any exception give "" rather than null.
            if (TextUtils.isEmpty(text)){
                return "";
            }

            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            byte[] result = null;
            // 计算后获得字节数组,这就是那128位了
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                result = messageDigest.digest(text.getBytes(StandardCharsets.UTF_8));
            }else{
                result = messageDigest.digest(text.getBytes("UTF-8"));
            }

            // 把数组每一字节换成16进制连成md5字符串
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < result.length; i++) {
                int currentInt = result[i] & 0xff;
                String current = Integer.toHexString(currentInt);
                if (current.length() < 2){
                    sb.append(0);
                }
                sb.append(current);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
