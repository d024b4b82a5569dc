package com.norletor.tool.common

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Builds a JSON request body from key-value pairs, in the order they were put; null values are
 * left out.
 */
class BodyBuilder(capacity: Int) {

    private val values = LinkedHashMap<String, Any?>(capacity)

    fun put(key: String, value: Any?): BodyBuilder {
        values[key] = value
        return this
    }

    fun build(): JsonObject = Gson().toJsonTree(values).asJsonObject
}
