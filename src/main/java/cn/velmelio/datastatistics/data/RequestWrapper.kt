/*
 * Request envelope pairing an action code and user id with an optional payload.
 */
package cn.velmelio.datastatistics.data

data class RequestWrapper<T>(var actionCode: String, var userId: Int) {
    var baseDataBo: T? = null
}
