/*
 * Holds the source id of a clicked ad, carried by ADClickEvent.
 */
package com.norletor.ads.pangle.data

data class ADClickData(var sourceId: String)
