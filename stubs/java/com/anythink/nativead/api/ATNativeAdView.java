// A stand-in for the AnyThink/Taku SDK's ATNativeAdView (an ad service that is not served from
// any registry). Here it is a plain FrameLayout that holds the rendered native ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }

    public ATNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
