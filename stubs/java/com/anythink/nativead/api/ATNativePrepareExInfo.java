// A stand-in for the AnyThink/Taku SDK's ATNativePrepareExInfo (an ad service that is not served
// from any registry). Here it adds the creative click views to ATNativePrepareInfo.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {

    private List<View> creativeClickViewList;

    public List<View> getCreativeClickViewList() {
        return creativeClickViewList;
    }

    public void setCreativeClickViewList(List<View> creativeClickViewList) {
        this.creativeClickViewList = creativeClickViewList;
    }
}
