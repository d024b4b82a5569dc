package com.norletor.libs.common.http.base

import kotlinx.coroutines.CancellationException

open class BaseRepository {

    /**
     * Runs the request and sorts its answer into success, empty body or failed answer; a thrown
     * exception becomes an error response, while cancellation is passed on.
     */
    suspend fun <T> executeHttp(block: suspend () -> ApiResponse<T>): ApiResponse<T> {
        val response = try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ApiErrorResponse(e)
        }
        val body = response.body
        return when {
            !response.isSuccess -> ApiFailedResponse(response.code, response.message)
            body == null -> ApiEmptyResponse()
            else -> ApiSuccessResponse(body)
        }
    }
}
