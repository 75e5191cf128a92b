package com.zyr.apiclient.data

/**
 * The statistics server's envelope: a status code, its message and the payload.
 */
data class ResponseWrapper<T>(var code: Int, var message: String, var data: T)
