/*
 * Small working replacement for Tencent Mars xlog's Xlog (not served). The real class writes
 * through its native library; this one writes the log files itself, as plain text lines (no
 * encryption with the public key): one file a day named <prefix>_<yyyyMMdd>.xlog in the log
 * directory, rolled to <prefix>_<yyyyMMdd>_<n>.xlog past the maximum size when one is set. In
 * asynchronous mode lines wait in memory until a flush; files older than the maximum alive time are
 * removed when the appender opens.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {

    static final int LEVEL_VERBOSE = 0;
    static final int LEVEL_DEBUG = 1;
    static final int LEVEL_INFO = 2;
    static final int LEVEL_WARNING = 3;
    static final int LEVEL_ERROR = 4;
    static final int LEVEL_FATAL = 5;

    private static final int AppednerModeAsync = 0;
    private static final int AppednerModeSync = 1;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};

    private static boolean consoleLogOpen;
    private static long maxFileSize;
    private static long maxAliveSeconds;
    private static int level = LEVEL_VERBOSE;
    private static int mode = AppednerModeSync;
    private static String logDir;
    private static String namePrefix;
    private static final StringBuilder pending = new StringBuilder();

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    public static void setMaxFileSize(long size) {
        maxFileSize = size;
    }

    public static void setMaxAliveTime(long aliveSeconds) {
        maxAliveSeconds = aliveSeconds;
    }

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, int cacheDays, String pubKey) {
        Xlog.level = level;
        Xlog.mode = mode;
        Xlog.logDir = logDir;
        Xlog.namePrefix = namePrefix;
        new File(logDir).mkdirs();
        removeExpiredFiles();
    }

    private static void removeExpiredFiles() {
        File[] files = new File(logDir).listFiles();
        if (files == null || maxAliveSeconds <= 0) {
            return;
        }
        long oldest = System.currentTimeMillis() - maxAliveSeconds * 1000L;
        for (File file : files) {
            if (file.getName().startsWith(namePrefix + "_") && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }

    static boolean isConsoleLogOpen() {
        return consoleLogOpen;
    }

    synchronized void write(int lineLevel, String tag, String message) {
        if (logDir == null || lineLevel < level) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        pending.append('[').append(LEVEL_NAMES[lineLevel]).append("][").append(time).append("][")
                .append(tag).append("] ").append(message).append('\n');
        if (mode == AppednerModeSync) {
            appenderFlush(true);
        }
    }

    public synchronized void appenderFlush(boolean isSync) {
        if (logDir == null || pending.length() == 0) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(currentFile(), true),
                StandardCharsets.UTF_8)) {
            writer.write(pending.toString());
            pending.setLength(0);
        } catch (IOException e) {
            android.util.Log.e("Xlog", "write failed", e);
        }
    }

    public synchronized void appenderClose() {
        appenderFlush(true);
        logDir = null;
    }

    private static File currentFile() {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(logDir, namePrefix + "_" + day + ".xlog");
        for (int index = 1; maxFileSize > 0 && file.length() >= maxFileSize; index++) {
            file = new File(logDir, namePrefix + "_" + day + "_" + index + ".xlog");
        }
        return file;
    }
}
