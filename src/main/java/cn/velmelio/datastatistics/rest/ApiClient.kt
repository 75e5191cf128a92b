/*
 * Single process-wide holder of the Retrofit service that posts statistics events. The instance is
 * built once by the nested holder object and reached lazily through the companion. init must run
 * before service is read, because only init creates the OkHttp client with the interceptor and the
 * ApiService proxy.
 */
package cn.velmelio.datastatistics.rest

import cn.velmelio.datastatistics.interceptor.LoggerInterceptor

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient private constructor() {
    private object Holder {
        val INSTANCE = ApiClient()
    }

    companion object {
        val instance: ApiClient by lazy { Holder.INSTANCE }
    }

    var startTimeLong: Long = System.currentTimeMillis()

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var service: ApiService

    fun init() {
        val client = OkHttpClient().newBuilder()
                .addInterceptor(LoggerInterceptor())
                .build()
        val retrofit = Retrofit.Builder()
                .baseUrl((System.getProperty("calnoza.server") ?: "http://mobile.example") + "/app/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .validateEagerly(false)
                .build()

        service = retrofit.create(ApiService::class.java)
    }
}
