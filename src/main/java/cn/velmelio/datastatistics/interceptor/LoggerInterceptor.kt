/*
 * OkHttp interceptor added to the client that ApiClient builds; it hands the original request to
 * the chain and returns the response as received.
 */
package cn.velmelio.datastatistics.interceptor

import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.Response

class LoggerInterceptor : Interceptor {

    private val _UTF8 = Charset.forName("UTF-8")


    // Passes the request on unchanged.
    override fun intercept(chain: Interceptor.Chain): Response {

        val response = chain.proceed(chain.request())

        return response
    }

}
