// A stand-in for the AnyThink/Taku SDK's ATSplashAdExtraInfo (an ad service that is not served
// from any registry). Here it tells why the placeholder splash closed.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {

    /** The countdown ran out. */
    public static final int DISMISS_TYPE_COUNTDOWN_END = 1;

    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }

    @Override
    public String toString() {
        return "ATSplashAdExtraInfo{dismissType=" + dismissType + "}";
    }
}
