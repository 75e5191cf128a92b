/*
 * Status code and message that RequestCallback passes to failure.
 */
package cn.velmelio.datastatistics.rest

data class ApiErrorModel(var status: Int, var message: String)
