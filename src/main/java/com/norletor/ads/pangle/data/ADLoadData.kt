/*
 * Describes an ad to load: code id, type, and optional extra parameters.
 */
package com.norletor.ads.pangle.data

data class ADLoadData(
    var adCodeId: String,
    var adType: ADType,
    var adParams: Map<String, Any> = emptyMap(),
)
