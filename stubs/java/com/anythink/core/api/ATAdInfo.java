// A stand-in for the AnyThink/Taku SDK's ATAdInfo (an ad service that is not served from any
// registry). Here it names one placeholder ad by request id and placement id.
package com.anythink.core.api;

public class ATAdInfo {

    private final String requestId;
    private final String placementId;

    public ATAdInfo(String requestId, String placementId) {
        this.requestId = requestId;
        this.placementId = placementId;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{requestId=" + requestId + ", placementId=" + placementId + "}";
    }
}
