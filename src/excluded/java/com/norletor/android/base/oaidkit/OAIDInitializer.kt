/*
 * Obtains the device identifiers oaid, vaid and aaid once per process, caches them through SPUtil
 * and reports progress to an IOAIDInitListener as OAIDInitEvent callbacks. initOAID starts a
 * worker thread that needs Android Q or later. It then either binds OAIDLoadService and exchanges
 * Messenger messages with it, or loads the native library and drives MdidSdkHelper by reflection,
 * with a dynamic proxy as the callback. Results land in the in-memory fields and are persisted by
 * saveOAID, saveVAID and saveAAID only when OAIDErrorCode.usable accepts them, while failures
 * overwrite all three fields with an "error_" marker. The getters prefer persisted values, which
 * depend on the SPUtil.init call made in initOAID.
 */
package com.norletor.android.base.oaidkit

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.getkeepsafe.relinker.ReLinker
import com.norletor.android.base.utilities.FileUtil
import com.norletor.android.base.utilities.LogUtil
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * 功能描述：
 * oaid信息初始化及获取的入口
 */
object OAIDInitializer {
    @Volatile
    private var isInit = false
    /**
     * In-memory ids hold the latest result or an "error_<code>" marker from fillingErrorId, and
     * the getters return them only when the persisted value is empty.
     */
    private var oaid: String = ""
    private var vaid: String = ""
    private var aaid: String = ""
    /**
     * Created only on the multi-process path; it runs on the main looper, so service replies are
     * handled there rather than on the worker thread.
     */
    private var handler: Handler? = null
    /**
     * Replaced on the first initOAID call; every event, from the worker thread, the handler or the
     * proxy callback, goes through this reference.
     */
    internal var mListener: IOAIDInitListener? = null
    private var serviceConn: ServiceConnection? = null
    /**
     * Wraps handler and is sent as replyTo so the service can answer with messages 102 and 103.
     */
    internal var messenger: Messenger? = null
    /**
     * Tells an intended stop apart from an unexpected drop: stopService sets it before unbinding,
     * so onServiceDisconnected stays silent.
     */
    internal var serviceStop = false

    /**
     * Uses the same monitor as initOAID but changes only the in-memory value, so getOAID still
     * returns any persisted oaid instead.
     */
    @Synchronized
    @JvmStatic
    fun setOAID(oaid: String) {
        this.oaid = oaid
    }


    /**
     * 获取oaid，该接口在init之后调用
     * @return oaid
     */
    @JvmStatic
    fun getOAID(): String {
        // A persisted value wins; for example, with "abc" stored and "error_…" in memory, this
        // returns "abc".
        val spOaid = SPUtil.getOAID()
        return if (spOaid.isEmpty()) {
            oaid
        } else {
            spOaid
        }
    }

    /**
     * 获取vaid，该接口在init之后调用
     * @return vaid
     */
    @JvmStatic
    fun getVAID(): String {
        val spVaid = SPUtil.getVAID()
        return if (spVaid.isEmpty()) {
            vaid
        } else {
            spVaid
        }
    }

    /**
     * 获取aaid，该接口在init之后调用
     * @return aaid
     */
    @JvmStatic
    fun getAAID(): String {
        val spAaid = SPUtil.getAAID()
        return if (spAaid.isEmpty()) {
            aaid
        } else {
            spAaid
        }
    }

    /**
     * 清除缓存的oaid、vaid、aaid信息
     */
    @JvmStatic
    fun clear() {
        // Clears only the persisted ids; the in-memory fields stay, so the getters fall back to
        // them afterwards.
        SPUtil.clear()
    }

    // 预先进行一些初始化信息
    @Synchronized
    @JvmStatic
    fun initOAID(
        context: Context,
        listener: IOAIDInitListener?,
        cert: String? = null,
        multiProcess: Boolean = false,
        directlyCall: Boolean = true,
        expireTime: Long
    ) {
        if (isInit) {
            LogUtil.i("is already init.")
            listener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
            return
        }
        // Set inside the synchronized method before the thread starts, so a concurrent second
        // caller takes the early-return branch.
        isInit = true
        SPUtil.init(context)
        // 获取相关信息
        mListener = listener
        // initOAID returns at once; events below come from this worker thread, except those on the
        // service path, which arrive on the main looper.
        Thread(Runnable {
            try {
                mListener?.onEvent(OAIDInitEvent.ON_INIT, "", "start init.")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (multiProcess) {
                        // 跨进程加载
                        initService(
                            context.applicationContext,
                            cert,
                            directlyCall,
                            expireTime
                        )
                    } else {
                        // 当前进程加载
                        try {
                            // A load failure does not stop the flow: initCert and initSDK still
                            // run, and a later result can overwrite the ERROR_LOAD_SO marker.
                            ReLinker.log { message -> LogUtil.i(message) }
                                .loadLibrary(context, "msaoaidsec")
                        } catch (t: Throwable) {
                            LogUtil.w("load oaid so error", t)
                            fillingErrorId(OAIDErrorCode.ERROR_LOAD_SO)
                        }
                        // The certificate is handed to the SDK before InitSdk is called.
                        initCert(context, cert)
                        initSDK(context)
                    }
                } else {
                    // 其他版本
                    mListener?.onEvent(
                        OAIDInitEvent.INIT_RESULT,
                        "fail",
                        "not support version."
                    )
                    mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                    fillingErrorId(OAIDErrorCode.ERROR_OS_VERSION)
                }
            } catch (t: Throwable) {
                // Any throwable escaping the branches above reports fail plus OAID_INIT_FINISH and
                // marks all ids with ERROR_UNKNOWN.
                val msg = t.message ?: "unknown error"
                mListener?.onEvent(OAIDInitEvent.INIT_RESULT, "fail", msg)
                mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                LogUtil.w("init oaid error", t)
                fillingErrorId(OAIDErrorCode.ERROR_UNKNOWN)
            }
        }).start()
    }

    // 通过独立进程的 OAIDLoadService 获取，结果经 Bundle 传回
    private fun initService(
        context: Context,
        cert: String?,
        directlyCall: Boolean,
        expireTime: Long
    ) {
        // A blank cert falls back to reading "<packageName>.cert.pem" through FileUtil; a read
        // failure gives null, which is then put into the request bundle as it is.
        val certContent = if (cert.isNullOrBlank()) {
            kotlin.runCatching {
                FileUtil.readCert(context, "${context.applicationInfo.packageName}.cert.pem")
            }.getOrNull()
        } else {
            cert
        }
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                try {
                    // Message 102 carries the ids and ends the service session; 103 relays a
                    // listener event raised in the service process.
                    when (msg.what) {
                        102 -> {
                            // 获取oaid
                            val bundle = msg.data
                            // Missing keys become empty strings before they are saved.
                            oaid = bundle.getString("oaid") ?: ""
                            saveOAID(oaid)
                            LogUtil.i("oaid-client receive oaid: $oaid")
                            vaid = bundle.getString("key_vaid") ?: ""
                            saveVAID(vaid)
                            aaid = bundle.getString("key_aaid") ?: ""
                            saveAAID(aaid)
                            // The pid comes from the service's own reply and is used by
                            // stopService to kill that process.
                            stopService(context, bundle.getInt("pid"))
                        }

                        103 -> {
                            // 状态回调
                            val bundle = msg.data
                            // The event name must match an OAIDInitEvent constant; valueOf throws
                            // otherwise, and the catch below only prints the trace, so that event
                            // is dropped.
                            var event =
                                bundle.getString("event") ?: "ON_INIT"
                            mListener?.onEvent(
                                OAIDInitEvent.valueOf(event),
                                (bundle.getString("result") ?: ""),
                                (bundle.getString("msg") ?: "")
                            )
                        }

                        else -> {}
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        messenger = Messenger(handler)
        serviceConn = object : ServiceConnection {
            // On connect, message 101 sends the cert, directlyCall flag and expireTime to the
            // service, with replyTo set so the answers reach handler.
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                val serviceMessenger = Messenger(service)
                val msg = Message.obtain()
                msg.what = 101
                val bundle = Bundle()
                bundle.putString("key_cert", certContent)
                bundle.putBoolean("key_directly_call", directlyCall)
                bundle.putLong("expire_time", expireTime)
                msg.data = bundle
                msg.replyTo = messenger
                try {
                    serviceMessenger.send(msg)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                LogUtil.i("oaid-client onServiceConnected, main process id: ${android.os.Process.myPid()}")
            }

            // A drop without a prior stopService call emits SERVICE_CONNECTION_ERROR and then
            // OAID_INIT_FINISH.
            override fun onServiceDisconnected(name: ComponentName) {
                if (serviceStop) {
                    return
                }
                mListener?.onEvent(
                    OAIDInitEvent.SERVICE_CONNECTION_ERROR,
                    "", "service disconnected without stop"
                )
                mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
            }
        }
        try {
            val intent = Intent(context, OAIDLoadService::class.java)
            serviceConn?.run {
                context.bindService(intent, this, Context.BIND_AUTO_CREATE)
                // Reset after binding so a flag left by an earlier stop does not mute a later
                // unexpected disconnect.
                serviceStop = false
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The order matters: the flag is set first so the disconnect from unbindService is ignored,
     * then the service is stopped and its process killed.
     */
    internal fun stopService(context: Context, pid: Int) {
        try {
            serviceStop = true
            val intent = Intent(context, OAIDLoadService::class.java)
            serviceConn?.run {
                context.unbindService(this)
            }
            context.stopService(intent)
            android.os.Process.killProcess(pid)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // 加载证书信息
    private fun initCert(context: Context, cert: String?) {
        // Calls the static InitCert(Context, String) by reflection, hence the null receiver; any
        // failure, including a missing class, marks the ids with ERROR_INIT_CER.
        try {
            val mdIdSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
            val method = mdIdSdkHelperClass.getMethod(
                "InitCert",
                Context::class.java,
                String::class.java
            )
            // 读取证书内容
            var certContent: String? = null
            // Resolves the certificate the same way as initService: a given cert wins, else the
            // package-named pem file, else null.
            if (cert.isNullOrBlank()) {
                certContent = kotlin.runCatching {
                    FileUtil.readCert(context, "${context.applicationInfo.packageName}.cert.pem")
                }.getOrNull()
            } else {
                certContent = cert
            }
            method.invoke(null, context, certContent)
        } catch (t: Throwable) {
            LogUtil.w("init cert error", t)
            fillingErrorId(OAIDErrorCode.ERROR_INIT_CER)
        }
    }

    // 除证书以外的初始化信息，主要是获取oaid
    private fun initSDK(context: Context) {
        try {
            // Tries two names for the listener interface; if the second lookup also throws, the
            // exception reaches the outer catch, which emits OAID_INIT_FINISH.
            val callServer: Class<*>? = try {
                Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener")
            } catch (e: ClassNotFoundException) {
                LogUtil.e("IIdentifierListener not found", e)
                Class.forName("com.bun.supplier.IIdentifierListener")
            }
            val mdIdSdkHelperClass: Class<*>? = try {
                Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
            } catch (e: ClassNotFoundException) {
                LogUtil.w("MdidSdkHelper not found", e)
                null
            }

            if (callServer == null || mdIdSdkHelperClass == null) {
                fillingErrorId(OAIDErrorCode.ERROR_NO_CLASS_DEF)
                mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                return
            }

            // Stays 0 when SDK_VERSION_CODE is missing or unreadable, and 0 is then reported as
            // the version.
            var sdkVersion = 0
            runCatching {
                val field = mdIdSdkHelperClass.getDeclaredField("SDK_VERSION_CODE")
                field.isAccessible = true
                sdkVersion = field.getInt(null) // 静态字段，参数传null
            }
            mListener?.onEvent(OAIDInitEvent.ON_GET_VERSION, "", "$sdkVersion")

            // Handles every call on the proxied listener: a one-argument call is treated as a
            // supplier to read ids from, and calls with two or more arguments only emit
            // OAID_INIT_FINISH.
            val invocationHandler = InvocationHandler { proxy, method, args ->
                try {
                    val idSupplierOrIdSupplierCallback = if (args.size < 2) {
                        args[0]
                    } else {
                        args[1]
                    }
                    val idSupplierOrIdSupplierCallbackClass =
                        idSupplierOrIdSupplierCallback.javaClass
                    if (args.size < 2) {

                        val isSupportedMethod = idSupplierOrIdSupplierCallbackClass
                            .getMethod("isSupported")
                        val isSupported =
                            isSupportedMethod.invoke(idSupplierOrIdSupplierCallback) as? Boolean
                        if (isSupported == true) {
                            mListener?.onEvent(OAIDInitEvent.ON_GET_OAID, "", "get oaid.")
                            val getOAIDMethod = idSupplierOrIdSupplierCallbackClass
                                .getMethod("getOAID")
                            oaid = getOAIDMethod.invoke(idSupplierOrIdSupplierCallback) as String
                            saveOAID(oaid)
                            try {
                                val getVAIDMethod = idSupplierOrIdSupplierCallbackClass
                                    .getMethod("getVAID")
                                // getVAID is optional; when it is missing or fails, vaid keeps its
                                // previous value, which is still passed to saveVAID.
                                vaid = getVAIDMethod.invoke(idSupplierOrIdSupplierCallback) as String
                            } catch (ignored: Throwable) { }
                            saveVAID(vaid)
                            val getAAIDMethod = idSupplierOrIdSupplierCallbackClass
                                .getMethod("getAAID")
                            aaid = getAAIDMethod.invoke(idSupplierOrIdSupplierCallback) as String
                            saveAAID(aaid)
                            // OAID_RESULT says success only when OAIDErrorCode.usable accepts the
                            // oaid, even though a result was received.
                            val result = if (OAIDErrorCode.usable(oaid)) {
                                "success"
                            } else {
                                "fail"
                            }
                            mListener?.onEvent(OAIDInitEvent.OAID_RESULT, result, "oaid result: $oaid")
                        } else {
                            fillingErrorId(OAIDErrorCode.ERROR_NOT_SUPPORT)
                        }
                        mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                    } else {
                        mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                    }
                } catch (e: Throwable) {
                    fillingErrorId(OAIDErrorCode.ERROR_UNKNOWN)
                    LogUtil.e("get oaid error", e)
                    mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                }
            }

            // A dynamic proxy implements the reflected interface, so the SDK can call back without
            // a compile-time dependency on it.
            val idIdentifierListener = Proxy.newProxyInstance(
                callServer.classLoader, arrayOf(callServer),
                invocationHandler
            )

            // Tries the three-argument InitSdk first, then the six-argument form; if both fail, 0
            // is used, which falls to "其他原因" and a fail result.
            val getDeviceIds: Int = try {
                try {
                    mdIdSdkHelperClass.getMethod(
                        "InitSdk",
                        Context::class.java,
                        Boolean::class.javaPrimitiveType,
                        callServer
                    ).invoke(null, context, true, idIdentifierListener) as Int
                } catch (e: Exception) {
                    mdIdSdkHelperClass.getMethod(
                        "InitSdk",
                        Context::class.java,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        callServer
                    ).invoke(
                        null, context, true,
                        true, true, true, idIdentifierListener
                    ) as Int
                }
            } catch (t: Throwable) {
                LogUtil.w("init oaid sdk error", t)
                fillingErrorId(OAIDErrorCode.ERROR_INIT_SDK)
                mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
                0
            }

            val opt: String
            // Only a log text; the listener receives the coarse result computed next together with
            // this text.
            when (getDeviceIds) {
                1008610 -> {
                    opt = "成功"
                }
                1008611 -> {
                    opt = "不支持的厂商"
                }
                1008612 -> {
                    opt = "不支持设备"
                }
                1008613 -> {
                    opt = "加载配置文件出错"
                }
                1008614 -> {
                    opt = "回调中"
                }
                1008615 -> {
                    opt = "反射出错"
                }
                1008616 -> {
                    opt = "oaid证书异常"
                }

                else -> {
                    opt = "其他原因"
                }
            }
            LogUtil.i(opt)
            // Only 1008610 maps to success and the callback-pending code 1008614 to unknown; every
            // other code, including the fallback 0, is fail.
            val result = when (getDeviceIds) {
                1008610 -> {
                    "success"
                }
                1008614 -> {
                    "unknown"
                }
                else -> {
                    // 其他情况（主要是出错所有情况都走这里）
                    "fail"
                }
            }
            mListener?.onEvent(OAIDInitEvent.INIT_RESULT, result, "init result: $opt")
            // Success and unknown do not finish here, because the proxy callback emits
            // OAID_INIT_FINISH once it runs.
            if (result == "fail") {
                mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
            }
        } catch (e: Exception) {
            LogUtil.e("initSDK failed", e)
            mListener?.onEvent(OAIDInitEvent.OAID_INIT_FINISH, "", "")
        }
    }

    /**
     * OAID_CHANGE fires whenever the value differs from the stored one, even for an unusable
     * marker, but only a usable value is stored.
     */
    internal fun saveOAID(oaid: String) {
        val old = SPUtil.getOAID()
        if (oaid != old) {
            mListener?.onEvent(OAIDInitEvent.OAID_CHANGE, "", "$old->$oaid")
        }
        if (OAIDErrorCode.usable(oaid)) {
            SPUtil.saveOAID(oaid)
        }
    }

    internal fun saveVAID(vaid: String) {
        if (OAIDErrorCode.usable(vaid)) {
            SPUtil.saveVAID(vaid)
        }
    }

    internal fun saveAAID(aaid: String) {
        if (OAIDErrorCode.usable(aaid)) {
            SPUtil.saveAAID(aaid)
        }
    }

    /**
     * oaid有效性校验
     *
     * @param oaid 校验的字符串
     * @return 结果码，0表示有效
     */
    @Throws(IOException::class)
    fun oaidInvalidCheck(oaid: String): Int {
        // Returns -1 for empty, -2 for "error_1008010" or an all-zero id, -3 for other "error_"
        // values, -4 for any character that is not a hex digit, '-' or '_', and 0 otherwise.
        if (oaid.isEmpty()) {
            return -1
        }
        if (oaid == "error_1008010") {
            return -2
        }
        if (oaid.startsWith("error_")) {
            return -3
        }

        try {
            var valid = true
            for (i in 0 until oaid.length) {
                val cc = oaid[i]
                // Character.digit with radix 16 accepts 0-9 and a-f in either case; for example,
                // "a1-B2" passes, while "xyz" returns -4.
                if (!(cc == '-' || cc == '_' || Character.digit(cc, 16) >= 0)) {
                    valid = false
                    break
                }
            }
            if (!valid) {
                return -4
            }
            // 所有的全部是0
            val sb = StringBuilder()
            // Keeps only hex digits; for example, "0000-0000" becomes "00000000", which is all
            // zero and gives -2.
            for (i in 0 until oaid.length) {
                val cc = oaid[i]
                if (Character.digit(cc, 16) >= 0) {
                    sb.append(cc)
                }
            }
            val str = sb.toString()
            // Skipped when no hex digits remain, so "--__" returns 0.
            if (str.isNotEmpty()) {
                var flag = true
                for (i in 0 until str.length) {
                    if (str[i] != '0') {
                        flag = false
                        break
                    }
                }
                if (flag) {
                    return -2
                }
            }
        } catch (ignored: Exception) { }
        return 0
    }

    /**
     * Writes the same marker, "error_" followed by the code, to all three in-memory ids, which the
     * getters return whenever nothing is persisted.
     */
    private fun fillingErrorId(errCode: Int) {
        oaid = "error_${errCode}"
        vaid = oaid
        aaid = oaid
    }
}
