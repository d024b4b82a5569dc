/*
 * Configures the Xlog native logger through one shared instance from getWXLog. The setters only
 * store values and return this for chaining; init reads them all, creates the mmap cache and log
 * directories under the root path, prints the settings to logcat, pushes them to Xlog, opens the
 * appender and installs Xlog as the implementation behind the com.tencent.mars.xlog.Log facade.
 * Settings must therefore be made before init, since later changes do not reach Xlog. mmapToFile
 * flushes the cache to the log files and deInit flushes and then closes the appender.
 */
package com.norletor.log.impl.xlog;

import android.text.TextUtils;
import android.util.Log;

import com.norletor.log.def.LogLevel;
import com.tencent.mars.xlog.Xlog;

import java.io.File;

public class WXLog {

    private static final WXLog wxlog = new WXLog();

    /**
     * 5 * 1024 = 5120, passed to Xlog only when oneFileEveryday is false; otherwise 0 is passed
     * and the banner shows unlimited.
     */
    private static final long maxFileSize = 5 * 1024L;

    static {
        // Runs once when the class is first used, so both native libraries are present before any
        // Xlog call in init.
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");
    }

    /**
     * 日志输出的最小级别
     */
    private int logLevel;

    /**
     * logcat的tag
     */
    private String tag;

    /**
     * 是否打开logcat输出
     */
    private boolean consoleLog;

    /**
     * 是否按天生成日志：true-按天生成，false-按文件大小生成
     */
    private boolean oneFileEveryday;

    /**
     * 日志前缀
     */
    private String filenamePrefix;

    /**
     * 公钥
     */
    private final String pubKey;

    /**
     * 最大生存时间,单位：天
     */
    private int maxAliveTime;

    /**
     * 指定缓存日志天数
     */
    private int cacheDays;



    /**
     * 临时缓存路径和log文件路径区分
     */
    private String logRootPath;

    /**
     * Defaults: tag WXLog, logcat output on, one file per day, prefix log, every level from V, 10
     * days kept, no cache days; the log root stays null until setLogRootPath.
     */
    public WXLog() {
        tag = "WXLog";
        consoleLog = true;
        oneFileEveryday = true;
        filenamePrefix = "log";
        logLevel = LogLevel.V.getLevel();
        pubKey = "17fbe40fc62ff63be74b6c88830a687f32968d891e6c16931b5a1901905b70ce3f3181a0808bb21b0995123aa566680ea7a2a8ac4084c8f859020091ac460d6f";
        maxAliveTime = 10;
        cacheDays = 0;
    }

    public static WXLog getWXLog(){
        return wxlog;
    }

    /**
     * 设置日志前缀
     * @param filenamePrefix 日志前缀
     * @return WxLog
     */
    public WXLog setFileNamePrefix(String filenamePrefix){
        this.filenamePrefix = filenamePrefix;
        return this;
    }

    /**
     * 设置缓存日志天数
     * @param days 缓存日志天数
     * @return WxLog
     */
    public WXLog setCacheDays(int days){
        // Negative values are clamped, so -3 is stored as 0.
        this.cacheDays = Math.max(days, 0);
        return this;
    }

    /**
     * 设置日志记录等级
     * @param logLevel@see LogLevel
     * @return WXLog
     */
    public WXLog setLogLevel(LogLevel logLevel){
        // Stores only the number, e.g. W is kept as 3.
        this.logLevel = logLevel.getLevel();
        return this;
    }

    /**
     * 设置是否开启Logcat输出
     * @param consoleLog 是否开启Logcat
     * @return WXLog
     */
    public WXLog setConsoleLog(boolean consoleLog){
        this.consoleLog = consoleLog;
        return this;
    }

    /**
     * 设置标识
     * @param tag 标识
     * @return WXLog
     */
    public WXLog setTag(String tag){
        this.tag = tag;
        return this;
    }

    /**
     * 每天只生成一个文件
     * @param oneFileEveryday 每天只生成一个日志文件
     * @return WXLog
     */
    public WXLog setOneFileEveryday(boolean oneFileEveryday){
        this.oneFileEveryday = oneFileEveryday;
        return this;
    }

    /**
     * 设置日志保留的天数，超出保留天数的日志会被删除
     * @param maxAliveTime 日志存活的天数
     * @return WXLog
     */
    public WXLog setMaxAliveTime(int maxAliveTime) {
        // Taken in days; init converts to seconds, so 10 days becomes 10 * 86400 = 864000.
        this.maxAliveTime = maxAliveTime;
        return this;
    }

    /**
     * 设置日志文件输出根目录
     * @param logRootPath 日志文件输出根目录
     * @return WXLog
     */
    public WXLog setLogRootPath(String logRootPath) {
        this.logRootPath = logRootPath;
        return this;
    }

    /**
     * 返回日志存放目录
     * @return 日志根目录下的/log目录
     */
    public String getLogFileDirectoryPath(){
        // Built from the root as set, so before setLogRootPath this gives null/log.
        return logRootPath + "/log";
    }

    /**
     * 初始化XLog输出
     * @param isAsyncMode 日志记录模式：同步/异步；true-异步；false-同步；注意这里的异步/同步只是缓存到mmap的模式
     */
    public void init(boolean isAsyncMode){
        // 判断缓存日志存储目录
        if (TextUtils.isEmpty(logRootPath)) {
            // init cannot proceed without a root; a null or empty path fails here before any
            // directory or Xlog call.
            throw new IllegalStateException("未设置日志根目录路径");
        }

        /**
         * 这里的mmap只是临时缓存
         */
        String cachePath = logRootPath + "/mmap";

        /**
         * 永久存储路径(该路径下的目录设置将会在设置的最大存活时间内删除掉)
         */
        String logPath = logRootPath + "/log";

        // 确保目录创建成功
        File cache = new File(cachePath);
        // Both directories are created with any missing parents before Xlog is given their paths.
        if (!cache.exists()){
            cache.mkdirs();
        }
        File log = new File(logPath);
        if (!log.exists()){
            log.mkdirs();
        }


        // Async maps to 0 and sync to 1 in the later appenderOpen call; this string is used only
        // in the banner.
        String mode = isAsyncMode ? "异步" : "同步";
        StringBuilder sb = new StringBuilder();
        // The banner goes through android.util.Log before setConsoleLogOpen runs, so it reaches
        // logcat whatever consoleLog holds.
        sb.append("~").append("\n")
                .append("--------------------------------------------------------------------------------").append("\n")
                .append(LyyLogBanner.INSTANCE.getBanner()).append("\n")
                .append("* log configuration info ").append("-------------------------------------------------------").append("\n")
                .append("* level          : ").append(logLevel).append("\n")
                .append("* mode           : ").append(mode).append("\n")
                .append("* cachePath      : ").append(cachePath).append("\n")
                .append("* logPath        : ").append(logPath).append("\n")
                .append("* filenamePrefix : ").append(filenamePrefix).append("\n")
                .append("* cacheDays      : ").append(cacheDays).append("\n")
                .append("* pubKey         : ").append(pubKey).append("\n")
                .append("* consoleLog     : ").append(consoleLog).append("\n")
                .append("* maxFileSize    : ").append(oneFileEveryday ? "unlimited" : maxFileSize).append("\n")
                .append("--------------------------------------------------------------------------------").append("\n");
        // 输出日志配置信息
        Log.i(tag, sb.toString());
        //设置控制台启动状态
        Xlog.setConsoleLogOpen(consoleLog);

        // 只会在日志文件上生成当天日志
        if (oneFileEveryday){
            Xlog.setMaxFileSize(0);
        }else{
            Xlog.setMaxFileSize(maxFileSize);
        }
        //日志最大保留天数
        Xlog.setMaxAliveTime(maxAliveTime * 24 * 60 * 60L);
        // 日志的写入有两种方式：同步和异步，0-异步，1-同步
        Xlog.appenderOpen(logLevel, isAsyncMode?0:1, cachePath, logPath, filenamePrefix, cacheDays, pubKey);
        // 设置Xlog为日志实现
        com.tencent.mars.xlog.Log.setLogImp(new Xlog());
    }

    /**
     * Xlog的资源释放
     */
    public void deInit(){
        // Does nothing when no implementation has been installed, e.g. if init never ran.
        Xlog logImp = com.tencent.mars.xlog.Log.getLogImpl();
        if(logImp != null){
            //刷新缓存到日志文件
            logImp.appenderFlush(true);
            //关闭日志
            logImp.appenderClose();
        }
    }

    /**
     * 手动刷新日志缓存（mmap）到文件
     */
    public void mmapToFile(){
        // Flushes the cache but leaves the appender open, so logging can go on.
        Xlog logImp = com.tencent.mars.xlog.Log.getLogImpl();
        if(logImp != null){
            logImp.appenderFlush(true);
        }
    }
}
