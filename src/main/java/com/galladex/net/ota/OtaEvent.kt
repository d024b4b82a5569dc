/*
 * Wraps a single UpdateData value as an event payload.
 */
package com.galladex.net.ota

import com.norletor.iot.link.plugins.ota.update.UpdateData

data class OtaEvent(val updateData: UpdateData)
