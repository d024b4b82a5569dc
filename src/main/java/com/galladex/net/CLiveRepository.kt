/*
 * Singleton entry point for the version-check calls. Each call runs inside
 * BaseRepository.executeHttp and uses the service from CLiveRetrofitClient. By default, modelName
 * is the COMMON channel name.
 */
package com.galladex.net

import com.norletor.libs.common.http.base.ApiResponse
import com.norletor.libs.common.http.base.BaseRepository
import com.norletor.tool.common.BodyBuilder
import com.galladex.net.bean.EnumChannel

object CLiveRepository : BaseRepository() {

    /**
     * 获得版本
     */
    suspend fun requestVersionCheckReview(
        modelName: String? = EnumChannel.COMMON.channelName,
        version: String?,
        packageName: String?
    ): ApiResponse<Boolean> {
        // version.toString() turns a null version into the text "null", which is sent as the query
        // value.
        return executeHttp {
            CLiveRetrofitClient.provideCenterService().checkVersionReview(
                modelName,
                version.toString(),
                packageName
            )
        }
    }

    /**
     * 获得版本
     */
    suspend fun requestVersionCheck(
        modelName: String? = EnumChannel.COMMON.channelName,
        version: String?
    ): ApiResponse<VersionDTO> {
        return executeHttp {
            // The version gets a "v_" prefix, so "1.2.0" is sent as "v_1.2.0", and a null version
            // as "v_null".
            val paramJson = BodyBuilder(3)
                .put("endpoint", "ANDROID")
                .put("modelName", modelName)
                .put("version", "v_$version")
                .build()

            CLiveRetrofitClient.provideCenterService().checkVersion(paramJson)
        }
    }

}
