/*
 * Holds the request id of an ad to remove, carried by ADRemoveEvent.
 */
package com.norletor.ads.pangle.data

data class ADRemoveData(var requestId: String)
