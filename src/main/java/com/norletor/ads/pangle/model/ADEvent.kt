/*
 * Event-bus event that carries ADLoadData describing which ad to load.
 */
package com.norletor.ads.pangle.model

import com.norletor.ads.pangle.data.ADLoadData
import com.norletor.libs.common.eventbus.BaseEvent

data class ADEvent(val adLoadData: ADLoadData) : BaseEvent()
