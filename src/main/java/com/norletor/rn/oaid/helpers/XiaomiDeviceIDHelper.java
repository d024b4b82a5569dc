/*
 * Obtains an OAID by creating an instance of a system id-provider class through OaidJavaCalls and
 * invoking its getOAID method with the app Context. Any exception from creating the instance,
 * calling the method or casting the result is logged and leaves the empty string. A null result is
 * returned as null.
 */
package com.norletor.rn.oaid.helpers;

import android.content.Context;
import android.util.Log;

public class XiaomiDeviceIDHelper {
    private static final String TAG = "XiaomiDeviceIDHelper";
    private Context mContext;

    // 小米 OAID 相关常量
    private static final String XIAOMI_ID_PROVIDER_CLASS = "com.android.id.impl.IdProviderImpl";
    private static final String METHOD_GET_OAID = "getOAID";

    public XiaomiDeviceIDHelper(Context context) {
        mContext = context;
    }

    public String getOAID() {
        String oaid = "";

        try {
            // 通过反射调用小米的 IdProviderImpl 类获取 OAID
            Object idProviderImpl = OaidJavaCalls.newInstance(XIAOMI_ID_PROVIDER_CLASS);
            oaid = (String) OaidJavaCalls.callMethod(idProviderImpl, METHOD_GET_OAID, mContext);

            Log.i(TAG, "getOAID oaid:" + oaid);

        } catch (Exception e) {
            Log.i(TAG, "getOAID fail");
            Log.e(TAG, "Error getting OAID", e);
        }

        return oaid;
    }
}
