package com.norletor.libs.common.http.base

import java.io.Serializable

/**
 * The server's answer: code "200" means success, and body carries the data.
 */
open class ApiResponse<T>(
    val code: String? = null,
    val message: String? = null,
    val body: T? = null,
) : Serializable {
    val isSuccess: Boolean
        get() = code == SUCCESS_CODE

    companion object {
        const val SUCCESS_CODE = "200"
    }
}

/**
 * A successful answer with a body.
 */
class ApiSuccessResponse<T>(body: T) : ApiResponse<T>(ApiResponse.SUCCESS_CODE, body = body)

/**
 * A successful answer without a body.
 */
class ApiEmptyResponse<T> : ApiResponse<T>(ApiResponse.SUCCESS_CODE)

/**
 * An answer whose code is not a success, with the server's code and message.
 */
class ApiFailedResponse<T>(code: String?, message: String?) : ApiResponse<T>(code, message)

/**
 * A request that threw before an answer was read, for example on a network error.
 */
class ApiErrorResponse<T>(val throwable: Throwable) : ApiResponse<T>(message = throwable.message)
