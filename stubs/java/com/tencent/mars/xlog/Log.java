/*
 * Small working replacement for Tencent Mars xlog's Log (not served): formats each message and
 * hands it to the Xlog set by setLogImp, which writes the file, and to logcat while the console log
 * is open. Without an Xlog the message goes to logcat only.
 */
package com.tencent.mars.xlog;

import java.util.IllegalFormatException;

public class Log {

    private static Xlog logImp;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static Xlog getLogImpl() {
        return logImp;
    }

    public static void d(String tag, String format, Object... args) {
        print(Xlog.LEVEL_DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        print(Xlog.LEVEL_INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        print(Xlog.LEVEL_WARNING, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        print(Xlog.LEVEL_ERROR, tag, format, args);
    }

    public static void f(String tag, String format, Object... args) {
        print(Xlog.LEVEL_FATAL, tag, format, args);
    }

    private static void print(int level, String tag, String format, Object... args) {
        String message = format;
        if (args != null && args.length > 0 && format != null) {
            try {
                message = String.format(format, args);
            } catch (IllegalFormatException e) {
                message = format;
            }
        }
        Xlog imp = logImp;
        if (imp == null || Xlog.isConsoleLogOpen()) {
            android.util.Log.println(level == Xlog.LEVEL_FATAL ? android.util.Log.ASSERT : level + 2,
                    tag, String.valueOf(message));
        }
        if (imp != null) {
            imp.write(level, tag, String.valueOf(message));
        }
    }
}
