// A stand-in for the AnyThink/Taku SDK's ATNativeDislikeListener (an ad service that is not
// served from any registry). Here NativeAd reports a click on the bound close view.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {

    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo);
}
