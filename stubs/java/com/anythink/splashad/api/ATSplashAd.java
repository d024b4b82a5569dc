// A stand-in for the AnyThink/Taku SDK's ATSplashAd (an ad service that is not served from any
// registry). Here it "loads" a placeholder at once and shows it as a full-size text view that
// counts down COUNTDOWN_SECONDS seconds and then closes. Callbacks arrive on the main thread.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

import java.util.Map;
import java.util.UUID;

public class ATSplashAd {

    /** How long the placeholder stays on screen, in seconds. */
    private static final int COUNTDOWN_SECONDS = 3;

    private static final String ERROR_CODE_NO_PLACEMENT = "2001";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;

    private ATSplashExListener listener;

    private boolean ready;
    private ATAdInfo adInfo;

    public ATSplashAd(Context context, String placementId, ATSplashExListener listener,
            int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Scenario statistics are not kept by the stand-in. */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    /** The placeholder fills its container, so the requested sizes are not used. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    /**
     * A non-empty placement id becomes ready and reports onAdLoaded(false); an empty one reports
     * onNoAdError. Either way the callback is posted to the main looper.
     */
    public void loadAd() {
        if (placementId == null || placementId.isEmpty()) {
            mainHandler.post(() -> {
                ATSplashExListener current = listener;
                if (current != null) {
                    current.onNoAdError(
                            new AdError(ERROR_CODE_NO_PLACEMENT, "placement id is empty"));
                }
            });
            return;
        }
        mainHandler.post(() -> {
            adInfo = new ATAdInfo(UUID.randomUUID().toString(), placementId);
            ready = true;
            ATSplashExListener current = listener;
            if (current != null) {
                current.onAdLoaded(false);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Adds the placeholder to the container and starts the countdown. Does nothing unless an ad
     * is ready; a shown ad is used up.
     */
    public void show(Activity activity, ViewGroup container) {
        if (!ready || container == null) {
            return;
        }
        ready = false;
        final ATAdInfo shownInfo = adInfo;

        final TextView placeholder = new TextView(container.getContext());
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.rgb(0x30, 0x5F, 0xA8));
        placeholder.setTextColor(Color.WHITE);
        placeholder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        placeholder.setText(countdownText(COUNTDOWN_SECONDS));
        placeholder.setOnClickListener(v -> {
            ATSplashExListener current = listener;
            if (current != null) {
                current.onAdClick(shownInfo);
            }
        });
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ATSplashExListener current = listener;
        if (current != null) {
            current.onAdShow(shownInfo);
        }
        scheduleTick(placeholder, shownInfo, COUNTDOWN_SECONDS - 1);
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    /** Not kept; the placeholder never downloads. */
    public void setAdDownloadListener(ATAppDownloadListener downloadListener) {
    }

    /** Not kept; the placeholder has no ad sources to report on. */
    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceStatusListener) {
    }

    /** One second from now, shows remaining seconds, or closes the placeholder at zero. */
    private void scheduleTick(TextView placeholder, ATAdInfo shownInfo, int remaining) {
        mainHandler.postDelayed(() -> {
            if (remaining > 0) {
                placeholder.setText(countdownText(remaining));
                scheduleTick(placeholder, shownInfo, remaining - 1);
                return;
            }
            ViewParent parent = placeholder.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(placeholder);
            }
            ATSplashExListener current = listener;
            if (current != null) {
                current.onAdDismiss(shownInfo,
                        new ATSplashAdExtraInfo(ATSplashAdExtraInfo.DISMISS_TYPE_COUNTDOWN_END));
            }
        }, 1000L);
    }

    private static String countdownText(int seconds) {
        return "广告 " + seconds;
    }
}
