// A stand-in for the AnyThink/Taku SDK's ATAdRevenueListener (an ad service that is not served
// from any registry). Here it is told right after a placeholder native ad's impression.
package com.anythink.core.api;

public interface ATAdRevenueListener {

    void onAdRevenuePaid(ATAdInfo adInfo);
}
