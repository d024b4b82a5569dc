/*
 * report POSTs one TrackEvent as the body; Response<Unit> keeps the status code while discarding
 * the body.
 */
package com.norletor.tool.tracker.net

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface EventApi {
    @POST("/report")
    suspend fun report(@Body event: TrackEvent): Response<Unit>
}
