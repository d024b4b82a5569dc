// A stand-in for the AnyThink/Taku SDK's ATNative (an ad service that is not served from any
// registry). Here a request for a non-empty placement id fills with one placeholder self-render
// ad sized from the local extra; every callback is posted to the main looper.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

import java.util.Map;
import java.util.UUID;

public class ATNative {

    private static final String ERROR_CODE_NO_PLACEMENT = "2001";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;

    private ATNativeNetworkListener listener;
    private ATAdSourceStatusListener sourceStatusListener;

    private Integer localWidth;
    private Integer localHeight;

    private NativeAd loadedAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Scenario statistics are not kept by the stand-in. */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    /** Keeps key_width and key_height; other keys are ignored. */
    public void setLocalExtra(Map<String, Object> localExtra) {
        if (localExtra == null) {
            return;
        }
        localWidth = asInteger(localExtra.get("key_width"));
        localHeight = asInteger(localExtra.get("key_height"));
    }

    /**
     * Posts: onAdSourceAttempt, then for a non-empty placement id onAdSourceLoadFilled and
     * onNativeAdLoaded with the placeholder ready; for an empty one onAdSourceLoadFail and
     * onNativeAdLoadFail.
     */
    public void makeAdRequest() {
        final Integer width = localWidth;
        final Integer height = localHeight;
        mainHandler.post(() -> {
            ATAdInfo info = new ATAdInfo(UUID.randomUUID().toString(), placementId);
            ATAdSourceStatusListener status = sourceStatusListener;
            if (status != null) {
                status.onAdSourceAttempt(info);
            }
            if (placementId == null || placementId.isEmpty()) {
                AdError error = new AdError(ERROR_CODE_NO_PLACEMENT, "placement id is empty");
                status = sourceStatusListener;
                if (status != null) {
                    status.onAdSourceLoadFail(info, error);
                }
                ATNativeNetworkListener current = listener;
                if (current != null) {
                    current.onNativeAdLoadFail(error);
                }
                return;
            }
            loadedAd = new NativeAd(info, placeholderMaterial(width, height));
            status = sourceStatusListener;
            if (status != null) {
                status.onAdSourceLoadFilled(info);
            }
            ATNativeNetworkListener current = listener;
            if (current != null) {
                current.onNativeAdLoaded();
            }
        });
    }

    /** Hands out the loaded ad once; null when none is waiting. */
    public NativeAd getNativeAd(ATShowConfig showConfig) {
        NativeAd ad = loadedAd;
        loadedAd = null;
        return ad;
    }

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceStatusListener) {
        this.sourceStatusListener = sourceStatusListener;
    }

    /** Not kept; the stand-in loads one ad at a time. */
    public void setAdMultipleLoadedListener(ATAdMultipleLoadedListener multipleLoadedListener) {
    }

    private ATNativeMaterial placeholderMaterial(Integer width, Integer height) {
        ATNativeMaterial material = new ATNativeMaterial();
        material.title = "示例广告 " + placementId;
        material.descriptionText = "这是一条占位广告";
        material.callToActionText = "查看详情";
        material.adFrom = "示例";
        material.nativeType = ATNativeMaterial.NATIVE_TYPE_FEED;
        material.nativeAdInteractionType = 0;
        material.mainImageWidth = width;
        material.mainImageHeight = height;
        material.nativeExpressWidth = width;
        material.nativeExpressHeight = height;
        return material;
    }

    private static Integer asInteger(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : null;
    }
}
