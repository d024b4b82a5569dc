/*
 * Stand-in for Tencent Mars xlog's native libraries (libc++_shared, libmarsxlog), which are not
 * served: built empty so that WXLog's System.loadLibrary calls find them. The Java classes in
 * stubs/java/com/tencent/mars/xlog write the log files themselves.
 */
