// A stand-in for the AnyThink/Taku SDK's ATSDK (an ad service that is not served from any
// registry). Here it only records what the app passes in, so tests can read it back.
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {

    private static final String VERSION_NAME = "standin-1.0.0";

    private static String initAppId;
    private static String initAppKey;
    private static int initCount;

    private ATSDK() {
    }

    /** Records the ids and counts the call; nothing is contacted. */
    public static synchronized void init(Context context, String appId, String appKey) {
        initAppId = appId;
        initAppKey = appKey;
        initCount++;
    }

    /** The stand-in logs no network traffic. */
    public static void setNetworkLogDebug(boolean debug) {
    }

    /** The stand-in plays the China edition, so the app goes on to call start(). */
    public static boolean isCnSDK() {
        return true;
    }

    /** Nothing to start. */
    public static void start() {
    }

    public static String getSDKVersionName() {
        return VERSION_NAME;
    }

    public static synchronized String getInitAppId() {
        return initAppId;
    }

    public static synchronized String getInitAppKey() {
        return initAppKey;
    }

    /** How many times init ran. */
    public static synchronized int getInitCount() {
        return initCount;
    }
}
