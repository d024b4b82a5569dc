package com.galladex.net

import java.io.Serializable

/**
 * Serializable generic holder for a response code, message, body and a private throwable.
 */
open class CLiveApiResponse<T>(

    val code: String?,

    val message: String?,

    val body: T?,

    private val throwable: Throwable?

) : Serializable
