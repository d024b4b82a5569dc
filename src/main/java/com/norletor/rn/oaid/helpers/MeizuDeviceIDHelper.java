/*
 * Reads an OAID from a vendor content provider and returns it as a string, or an empty string when
 * it is unavailable. getOAID first asks isMeizuSupport whether the provider authority resolves.
 * Only then does it query the fixed URI and pass the cursor to getOaidFromCursor. getOAID's
 * finally block closes the cursor on every path. Failures are logged and turned into an empty
 * result rather than thrown.
 */
package com.norletor.rn.oaid.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class MeizuDeviceIDHelper {
    private static final String TAG = "MeizuDeviceIDHelper";
    private Context mContext;
    /**
     * Query target; its authority is the same string as OAID_PROVIDER_NAME, which isMeizuSupport
     * resolves before any query is made.
     */
    private static final Uri MEIZU_OAID_URI = Uri.parse("content://com.meizu.flyme.openidsdk/");

    // 魅族OAID提供者名称
    private static final String OAID_PROVIDER_NAME = "com.meizu.flyme.openidsdk";

    public MeizuDeviceIDHelper(Context context) {
        mContext = context;
    }

    public String getOAID() {
        String oaid = "";
        Cursor cursor = null;

        try {
            // When the authority does not resolve, no query is made and the initial empty string
            // is returned.
            if (isMeizuSupport()) {
                cursor =
                        mContext.getContentResolver()
                                .query(MEIZU_OAID_URI, null, null, new String[] {"oaid"}, null);

                // A null cursor from the query is handled inside getOaidFromCursor, which then
                // returns the empty string.
                oaid = getOaidFromCursor(cursor);
                Log.i(TAG, "getOAID oaid:" + oaid);
            }
        } catch (Exception e) {
            // 不支持或发生错误
            Log.i(TAG, "getOAID service not found");
            Log.e(TAG, "Error getting OAID", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e(TAG, "Error closing cursor", e);
                }
            }
        }

        return oaid;
    }

    /** 从Cursor中提取OAID */
    private String getOaidFromCursor(Cursor cursor) {
        String oaid = "";

        if (cursor == null || cursor.isClosed()) {
            return oaid;
        }

        try {
            // Only the first row is read. An empty cursor, a missing "value" column or a read
            // exception leaves the empty string. The "code" and "expired" columns are only logged
            // and never change the result.
            if (cursor.moveToFirst()) {
                int oaidIndex = cursor.getColumnIndex("value");
                if (oaidIndex >= 0) {
                    oaid = cursor.getString(oaidIndex);
                }

                // 可以获取更多信息用于调试
                int codeIndex = cursor.getColumnIndex("code");
                if (codeIndex >= 0) {
                    int code = cursor.getInt(codeIndex);
                    Log.d(TAG, "OAID code:" + code);
                }

                int expiredIndex = cursor.getColumnIndex("expired");
                if (expiredIndex >= 0) {
                    long expired = cursor.getLong(expiredIndex);
                    Log.d(TAG, "OAID expired:" + expired);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error reading OAID from cursor", e);
        }

        return oaid;
    }

    /** 检查设备是否支持魅族OAID获取 */
    private boolean isMeizuSupport() {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            if (packageManager == null) {
                return false;
            }

            // 检查是否存在OAID提供者
            Object provider =
                    packageManager.resolveContentProvider(OAID_PROVIDER_NAME, 0);
            // resolveContentProvider with flags 0 gives null when no installed package declares
            // the authority, which means no support.
            return provider != null;
        } catch (Exception e) {
            Log.e(TAG, "Error checking Meizu support", e);
            return false;
        }
    }
}
