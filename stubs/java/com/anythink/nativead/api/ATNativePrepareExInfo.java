// A stand-in for the AnyThink/Taku SDK's ATNativePrepareExInfo (an ad service that is not served
// from any registry). Here it is ATNativePrepareInfo as it is.
package com.anythink.nativead.api;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
}
