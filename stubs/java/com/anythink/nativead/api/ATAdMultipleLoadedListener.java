// A stand-in for the AnyThink/Taku SDK's multiple-loaded listener (an ad service that is not
// served from any registry). Here it is only kept: the stand-in loads one ad at a time.
package com.anythink.nativead.api;

public interface ATAdMultipleLoadedListener {

    void onAdMultipleLoaded();
}
