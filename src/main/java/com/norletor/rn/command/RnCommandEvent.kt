/*
 * Pairs an RnCommand with an optional WritableMap of parameters, null by default.
 */
package com.norletor.rn.command

import com.facebook.react.bridge.WritableMap

data class RnCommandEvent(val rnCommand: RnCommand, val params: WritableMap? = null)
