/*
 * Event-bus event that wraps ADClickData to report a click on an ad.
 */
package com.norletor.ads.pangle.model

import com.norletor.ads.pangle.data.ADClickData
import com.norletor.libs.common.eventbus.BaseEvent

data class ADClickEvent(val adClickData: ADClickData) : BaseEvent()
