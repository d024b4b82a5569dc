/*
 * One event named by key, with free-form attributes mapped by name.
 */
package com.norletor.tool.tracker.net

data class EventDetail(val key: String, val attr: Map<String, Any>)
