/*
 * Retrofit endpoint definitions: postEvent serialises the RequestWrapper as a Gson body and emits
 * the parsed reply as an Observable.
 */
package cn.velmelio.datastatistics.rest

import cn.velmelio.datastatistics.data.BaseDataBo
import cn.velmelio.datastatistics.data.RequestWrapper

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("example-cloud-message-server/log/v1/collect/actions")
    fun postEvent(@Body req: RequestWrapper<BaseDataBo>): Observable<Any>

}
