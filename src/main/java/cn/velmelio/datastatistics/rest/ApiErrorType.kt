/*
 * Maps each failure kind to a numeric code and a fixed English message; getApiErrorModel wraps the
 * pair in an ApiErrorModel for an observer's failure callback.
 */
package cn.velmelio.datastatistics.rest

import android.content.Context

enum class ApiErrorType(val code: Int, private val message: String) {
    INTERNAL_SERVER_ERROR(500, "Server error"),
    BAD_GATEWAY(502, "Bad gateway"),
    NOT_FOUND(404, "Not found"),
    CONNECTION_TIMEOUT(408, "Connection timed out"),
    NETWORK_NOT_CONNECT(499, "No network"),
    UNEXPECTED_ERROR(700, "Unexpected error");

    fun getApiErrorModel(context: Context): ApiErrorModel {
        return ApiErrorModel(code, message)
    }
}
