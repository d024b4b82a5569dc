// A stand-in for the AnyThink/Taku SDK's ATNetworkConfirmInfo (an ad service that is not served
// from any registry). Here it is empty: the stand-in never asks to confirm a download.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
