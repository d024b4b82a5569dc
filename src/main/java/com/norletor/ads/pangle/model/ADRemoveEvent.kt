/*
 * Event-bus event that carries ADRemoveData to identify the ad to remove.
 */
package com.norletor.ads.pangle.model

import com.norletor.ads.pangle.data.ADRemoveData
import com.norletor.libs.common.eventbus.BaseEvent

data class ADRemoveEvent(val adRemoveData: ADRemoveData) : BaseEvent()
