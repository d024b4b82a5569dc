/*
 * Host-side ad operations that ADModule forwards from JavaScript on the UI queue thread.
 */
package com.norletor.rn.modules.diagnostic

import com.facebook.react.bridge.ReadableMap

interface ADInterface {

    fun loadNativeAd(codeId: String, adType: String, params: ReadableMap)

    fun removeNativeRenderView(requestId: String)

    fun clickNativeRenderView(sourceId: String)

}
