// Stand-in for React Native's SoLoader (the real bridge and JS engine are native libraries that
// no JVM loads). Only records that init ran; there are no libraries to load here.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    private static volatile boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
