/*
 * Gets an identifier of type OUID from a vendor OpenID service over a bound Binder. getOAID first
 * checks with isSupportOppo that the service package is installed. It then binds to the fixed
 * component and waits on mBinderQueue until mServiceConnection's onServiceConnected deposits the
 * Binder or BIND_TIMEOUT_SECONDS pass. With the Binder it calls getSerID, passing this app's
 * package name and the SHA-1 of its first signing certificate from getSign, and unbinds on both
 * success and failure. Every failure ends as an empty string.
 */
package com.norletor.rn.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.norletor.rn.oaid.interfaces.OppoIDInterface;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class OppoDeviceIDHelper {
    private static final String TAG = "OppoDeviceIDHelper";

    // OPPO OpenID 相关常量
    private static final String OPPO_OPENID_ACTION = "action.com.heytap.openid.OPEN_ID_SERVICE";
    private static final String OPPO_OPENID_PACKAGE = "com.heytap.openid";
    private static final String OPPO_OPENID_SERVICE = "com.heytap.openid.IdentifyService";
    private static final String OUID_TYPE = "OUID";
    /**
     * getSign needs it for packageInfo.signatures to be filled.
     */
    private static final int SIGNATURE_FLAGS = PackageManager.GET_SIGNATURES;

    /**
     * Upper bound on how long getOAID blocks the calling thread waiting for the connection
     * callback.
     */
    private static final long BIND_TIMEOUT_SECONDS = 3;

    private Context mContext;
    /**
     * Capacity one: the queue hands a single Binder from onServiceConnected to the thread waiting
     * in getOAID.
     */
    private final LinkedBlockingQueue<IBinder> mBinderQueue = new LinkedBlockingQueue<>(1);

    public OppoDeviceIDHelper(Context context) {
        mContext = context;
    }

    public String getOAID() {
        String oaid = "";

        try {
            // 首先检查是否支持 OPPO OpenID 服务
            if (!isSupportOppo()) {
                return "";
            }

            // 创建 Intent 并设置 OPPO OpenID 服务组件
            Intent intent = new Intent(OPPO_OPENID_ACTION);
            intent.setComponent(
                    new ComponentName(OPPO_OPENID_PACKAGE, OPPO_OPENID_SERVICE));

            // 绑定服务
            boolean isBound = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            Log.i(TAG, "getOAID isBound=" + isBound);

            // If bindService returns false, no unbind is attempted and the empty string is
            // returned. The callback for this bindService overload arrives on the main thread, so
            // the wait below can only succeed when getOAID runs on another thread.
            if (isBound) {
                try {
                    // 获取绑定的 Binder; a service that does not connect in time gives no id
                    IBinder binder = mBinderQueue.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    // Turning a timeout into an exception routes it to the catch below, which
                    // still unbinds the connection.
                    if (binder == null) {
                        throw new TimeoutException("service not connected");
                    }
                    // 通过 Binder 获取 OuID
                    OppoIDInterface openID = new OppoIDInterface.Stub(binder);
                    String packageName = mContext.getPackageName();
                    // getSign returns null when the signature cannot be read, and that null is
                    // passed on to getSerID unchanged.
                    String sign = getSign();
                    oaid = openID.getSerID(packageName, sign, OUID_TYPE);

                    Log.i(TAG, "getOAID oaid=" + oaid);

                    // 释放服务
                    mContext.unbindService(mServiceConnection);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to get OAID from service", e);
                    // 释放服务
                    mContext.unbindService(mServiceConnection);
                }
            }

        } catch (Exception e) {
            Log.i(TAG, "getOAID service not found");
            Log.e(TAG, "Error getting OAID", e);
        }

        return oaid;
    }

    /** 服务连接回调 */
    private ServiceConnection mServiceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    try {
                        Log.i(TAG, "onServiceConnected");
                        // put blocks while the queue already holds a Binder, because the queue
                        // holds at most one element.
                        mBinderQueue.put(binder);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "Failed to put binder into queue", e);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // 服务断开连接时的处理（可选）
                }
            };

    /** 获取应用签名 */
    private String getSign() {
        try {
            PackageManager pm = mContext.getPackageManager();
            String packageName = mContext.getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, SIGNATURE_FLAGS);

            // Only the first signature is hashed; a null or empty signature array falls through to
            // the null return.
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length != 0) {
                Signature signature = packageInfo.signatures[0];
                byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());

                StringBuilder sb = new StringBuilder();
                for (byte hash : digest) {
                    // hash & 0xFF maps the signed byte into 0 to 255 before hex conversion. For
                    // example, byte -1 becomes 255 and then "FF", while byte 10 becomes "A" and is
                    // padded to "0A".
                    String b = Integer.toHexString(hash & 0xFF).toUpperCase(Locale.getDefault());
                    sb.append(b.length() == 1 ? ("0" + b) : b);
                }

                // 返回小写的签名字符串
                return sb.toString().toLowerCase(Locale.getDefault());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting app signature", e);
        }
        return null;
    }

    /** 检查设备是否支持 OPPO OpenID 服务 */
    private boolean isSupportOppo() {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(OPPO_OPENID_PACKAGE, 0);

            if (packageInfo == null) {
                return false;
            }

            // 检查版本号
            long versionCode;
            // getLongVersionCode exists from API 28; older releases read the int versionCode field
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }

            // Any installed version with code 1 or more passes. An uninstalled package makes
            // getPackageInfo throw NameNotFoundException, which the catch turns into false.
            return versionCode >= 1;
        } catch (Exception e) {
            Log.e(TAG, "Error checking Oppo support", e);
            return false;
        }
    }
}
