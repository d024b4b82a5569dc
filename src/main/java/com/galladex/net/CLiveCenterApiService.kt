/*
 * Declares the center API's version endpoints as Retrofit suspend calls returning ApiResponse.
 * CLiveRepository reaches them through CLiveRetrofitClient.
 */
package com.galladex.net

import com.google.gson.JsonObject
import com.norletor.libs.common.http.base.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CLiveCenterApiService {

    @GET("infor/xiaolelife/version/check-audit")
    suspend fun checkVersionReview(
        @Query("model") modelName: String?,
        @Query("version") version: String,
        @Query("packageName") packageName: String?
    ): ApiResponse<Boolean>

    /**
     * The JSON body is the one CLiveRepository.requestVersionCheck builds.
     */
    @POST("infor/xiaolelife/version/check-endpoint")
    suspend fun checkVersion(@Body request: JsonObject): ApiResponse<VersionDTO>

}
