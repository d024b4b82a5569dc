// A stand-in for the AnyThink/Taku SDK's NativeAd (an ad service that is not served from any
// registry). Here it is one self-render placeholder: it puts the app's view in the container,
// wires clicks on the bound views to the listeners, and reports an impression on the main thread.
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ATAdInfo adInfo;
    private final ATNativeMaterial material;

    private ATAdRevenueListener revenueListener;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    /** Views that got a click listener from prepare, cleared again by destory. */
    private final List<View> boundViews = new ArrayList<>();
    private boolean destroyed;

    NativeAd(ATAdInfo adInfo, ATNativeMaterial material) {
        this.adInfo = adInfo;
        this.material = material;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    /** The placeholder is always self-rendered. */
    public boolean isNativeExpress() {
        return false;
    }

    public void setAdRevenueListener(ATAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setNativeEventListener(ATNativeEventExListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    /** Not kept; the placeholder never downloads. */
    public void setAdDownloadListener(ATAppDownloadListener downloadListener) {
    }

    /**
     * Moves the self-render view into the container at match_parent width and wrap_content
     * height. A null view (the express path) adds nothing.
     */
    public void renderAdContainer(ATNativeAdView container, View selfRenderView) {
        if (container == null || selfRenderView == null) {
            return;
        }
        ViewParent parent = selfRenderView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(selfRenderView);
        }
        container.addView(selfRenderView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Clicks on the click views (and the CTA) go to onAdClicked, a click on the close view to
     * onAdCloseButtonClick. The impression, then the revenue callback, is posted to the main
     * looper.
     */
    public void prepare(ATNativeAdView view, ATNativePrepareInfo info) {
        if (destroyed) {
            return;
        }
        if (info != null) {
            List<View> clickViews = new ArrayList<>();
            if (info.getClickViewList() != null) {
                clickViews.addAll(info.getClickViewList());
            }
            if (info.getCtaView() != null) {
                clickViews.add(info.getCtaView());
            }
            for (View clickView : clickViews) {
                if (clickView == null) {
                    continue;
                }
                clickView.setOnClickListener(v -> {
                    ATNativeEventExListener current = eventListener;
                    if (!destroyed && current != null) {
                        current.onAdClicked(view, adInfo);
                    }
                });
                boundViews.add(clickView);
            }
            View closeView = info.getCloseView();
            if (closeView != null) {
                closeView.setOnClickListener(v -> {
                    ATNativeDislikeListener current = dislikeListener;
                    if (!destroyed && current != null) {
                        current.onAdCloseButtonClick(view, adInfo);
                    }
                });
                boundViews.add(closeView);
            }
        }
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            ATNativeEventExListener events = eventListener;
            if (events != null) {
                events.onAdImpressed(view, adInfo);
            }
            ATAdRevenueListener revenue = revenueListener;
            if (!destroyed && revenue != null) {
                revenue.onAdRevenuePaid(adInfo);
            }
        });
    }

    /** Releases the ad: drops its listeners and the click listeners prepare set. */
    public void destory() {
        destroyed = true;
        revenueListener = null;
        eventListener = null;
        dislikeListener = null;
        for (View boundView : boundViews) {
            boundView.setOnClickListener(null);
        }
        boundViews.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
