/*
 * Obtains an OAID by calling a "getOAID" method on a vendor identity content provider and reading
 * the Bundle it returns. On API 18 and later the call goes through a ContentProviderClient that is
 * released in a finally block; older releases use ContentResolver.call directly. The result is the
 * "id" entry only when "code" equals SUCCESS_CODE. Any other code, a null Bundle or an exception
 * gives an empty string.
 */
package com.norletor.rn.oaid.helpers;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

public class NubiaDeviceIDHelper {
    private static final String TAG = "NubiaDeviceIDHelper";
    private Context mContext;

    // nubia OAID 相关常量
    private static final Uri NUBIA_OAID_URI =
            Uri.parse("content://cn.nubia.identity/identity");
    private static final String METHOD_GET_OAID = "getOAID";
    private static final String KEY_ID = "id";
    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";
    private static final int SUCCESS_CODE = 0;

    public NubiaDeviceIDHelper(Context context) {
        mContext = context;
    }

    public String getOAID() throws RemoteException {
        String oaid = "";
        Bundle bundle = null;

        try {
            // 根据 Android 版本使用不同的 ContentProvider 调用方式
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Android 4.3+ 使用 ContentProviderClient
                ContentProviderClient client =
                        mContext.getContentResolver().acquireContentProviderClient(NUBIA_OAID_URI);

                // acquireContentProviderClient gives null when no provider matches the URI; bundle
                // then stays null and the empty string is returned.
                if (client != null) {
                    try {
                        bundle = client.call(METHOD_GET_OAID, null, null);
                    } finally {
                        // Android 7.0+ 使用 close()，否则使用 release()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            client.close();
                        } else {
                            client.release();
                        }
                    }
                }
            } else {
                // Android 4.2 及以下使用 ContentResolver.call()
                bundle = mContext.getContentResolver().call(NUBIA_OAID_URI, METHOD_GET_OAID, null, null);
            }

            if (bundle != null) {
                // A missing "code" defaults to -1, which never equals SUCCESS_CODE. For example,
                // code 0 with id "abc" returns "abc", while code 1 returns "" whatever "id" holds.
                int code = bundle.getInt(KEY_CODE, -1);

                if (code == SUCCESS_CODE) {
                    oaid = bundle.getString(KEY_ID, "");
                } else {
                    oaid = "";
                }

                Log.i(TAG, "getOAID oaid:" + oaid + " failedMsg:" + bundle.getString(KEY_MESSAGE, ""));
            }

        } catch (Exception e) {
            Log.i(TAG, "getOAID fail");
            Log.e(TAG, "Error getting OAID", e);
        }

        return oaid;
    }
}
