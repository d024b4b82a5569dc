/*
 * Gets an OAID from a vendor identity service in two steps: start a companion service, then bind
 * to the ID service. getOAID calls startMsaklServer with this app's package name and binds with an
 * Intent carrying that same name. It waits on mBinderQueue until mServiceConnection's
 * onServiceConnected hands over the Binder or BIND_TIMEOUT_SECONDS pass. It then reads the id
 * through the interface stub and unbinds on both success and failure. Failures are logged and
 * yield an empty string.
 */
package com.norletor.rn.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.norletor.rn.oaid.interfaces.ZTEIDInterface;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ZTEDeviceIDHelper {
    private static final String TAG = "ZTEDeviceIDHelper";
    private static final String ZTE_PACKAGE_NAME = "com.mdid.msa";
    private static final String ZTE_SERVICE_NAME = "com.mdid.msa.service.MsaIdService";
    private static final String ZTE_KL_SERVICE_NAME = "com.mdid.msa.service.MsaKlService";
    private static final String ZTE_ACTION_START_SERVICE = "com.bun.msa.action.start.service";
    private static final String ZTE_ACTION_BIND_SERVICE = "com.bun.msa.action.bindto.service";
    private static final String EXTRA_PACKAGE_NAME = "com.bun.msa.param.pkgname";
    private static final String EXTRA_RUN_IN_SET = "com.bun.msa.param.runinset";

    /**
     * Upper bound on how long getOAID blocks the calling thread waiting for onServiceConnected.
     */
    private static final long BIND_TIMEOUT_SECONDS = 3;

    private Context mContext;
    /**
     * One-slot handoff of the Binder from the connection callback to the thread waiting in
     * getOAID.
     */
    private final LinkedBlockingQueue<IBinder> mBinderQueue = new LinkedBlockingQueue<>(1);

    public ZTEDeviceIDHelper(Context context) {
        mContext = context;
    }

    public String getOAID() {
        String oaid = "";

        try {
            // 启动 ZTE MSA 服务
            startMsaklServer(mContext.getPackageName());

            // 创建绑定到 MSA 服务的 Intent
            Intent intent = new Intent(ZTE_ACTION_BIND_SERVICE);
            intent.setClassName(ZTE_PACKAGE_NAME, ZTE_SERVICE_NAME);
            // The bind Intent carries the caller's package name under the same extra key that the
            // start Intent uses.
            intent.putExtra(EXTRA_PACKAGE_NAME, mContext.getPackageName());

            // 绑定服务
            boolean isBind = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            Log.i(TAG, "getOAID isBind=" + isBind);

            // If bindService returns false, nothing is unbound and the empty string is returned.
            // This bindService overload delivers its callback on the main thread, so the wait
            // below can only succeed when getOAID runs on another thread.
            if (isBind) {
                try {
                    // 获取绑定的 Binder; a service that does not connect in time gives no id
                    IBinder binder = mBinderQueue.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    if (binder == null) {
                        // A timeout is turned into an exception so the catch below still unbinds
                        // the connection.
                        throw new TimeoutException("service not connected");
                    }
                    // 通过 Binder 获取 OAID
                    ZTEIDInterface iface = new ZTEIDInterface.Stub(binder);
                    oaid = iface.getOAID();

                    Log.i(TAG, "getOAID oaid:" + oaid);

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

    /**
     * 启动 MSA KL 服务
     *
     * @param packageName 应用包名
     */
    private void startMsaklServer(String packageName) {
        try {
            Intent intent = new Intent(ZTE_ACTION_START_SERVICE);
            intent.setClassName(ZTE_PACKAGE_NAME, ZTE_KL_SERVICE_NAME);
            intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
            // The run-in-set extra is always sent as boolean true alongside the package name.
            intent.putExtra(EXTRA_RUN_IN_SET, true);

            // Any exception from startService, for example when the platform refuses the start, is
            // caught here and only logged.
            mContext.startService(intent);
        } catch (Exception e) {
            Log.e(TAG, "Error starting ZTE MSA KL service", e);
        }
    }

    /** 服务连接回调 */
    private ServiceConnection mServiceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    try {
                        Log.i(TAG, "onServiceConnected");
                        // put blocks while a Binder is already queued, since the queue holds at
                        // most one element.
                        mBinderQueue.put(binder);
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to put binder into queue", e);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // 服务断开连接时的处理（可选）
                }
            };
}
