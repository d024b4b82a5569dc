// A stand-in for the AnyThink/Taku SDK's ATNativeNetworkListener (an ad service that is not
// served from any registry). Here ATNative reports whether its placeholder request filled.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {

    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
