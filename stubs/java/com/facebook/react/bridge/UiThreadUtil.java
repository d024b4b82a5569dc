// Stand-in for React Native's UiThreadUtil (the real bridge and JS engine are native libraries
// that no JVM loads). Posts work to the main looper.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {

    public static void runOnUiThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
