/*
 * Observer that turns a ResponseWrapper stream into two callbacks, success with the payload when
 * the code is 200 and failure with a status code and ApiErrorModel otherwise. Server codes
 * matching internal server error, bad gateway or not found get ApiErrorType's models built with
 * the context, while other codes keep the server's message. Transport errors reaching onError are
 * sorted into no connection, timeout or unexpected. Subclasses implement success and failure, and
 * subscription and completion are ignored.
 */
package cn.velmelio.datastatistics.rest

import android.content.Context

import com.zyr.apiclient.data.ResponseWrapper

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class RequestCallback<T>(private val context: Context) : Observer<ResponseWrapper<T>> {
    private object Status {
        val SUCCESS = 200
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ResponseWrapper<T>) {
        when (t.code) {
            Status.SUCCESS -> {
                success(t.data)
            }

            else -> {
                var apiErrorModel: ApiErrorModel? = null

                when (t.code) {

                    ApiErrorType.INTERNAL_SERVER_ERROR.code -> {
                        apiErrorModel = ApiErrorType.INTERNAL_SERVER_ERROR.getApiErrorModel(context)
                    }
                    ApiErrorType.BAD_GATEWAY.code -> {
                        apiErrorModel = ApiErrorType.BAD_GATEWAY.getApiErrorModel(context)
                    }

                    ApiErrorType.NOT_FOUND.code -> {
                        apiErrorModel = ApiErrorType.NOT_FOUND.getApiErrorModel(context)
                    }

                    else -> {
                        // Any code not matched above keeps the server's own code and message.
                        apiErrorModel = ApiErrorModel(t.code, t.message)

                    }
                }

                // failure receives the response's code even when the model comes from
                // ApiErrorType.
                failure(t.code, apiErrorModel)
            }
        }
    }

    abstract fun success(data: T)

    abstract fun failure(statusCode: Int, apiErrorModel: ApiErrorModel)

    override fun onError(e: Throwable) {
        val apiErrorType = when (e) {
            is UnknownHostException -> {
                ApiErrorType.NETWORK_NOT_CONNECT
            }
            is ConnectException -> {
                ApiErrorType.NETWORK_NOT_CONNECT
            }
            is SocketTimeoutException -> {
                ApiErrorType.CONNECTION_TIMEOUT
            }

            else -> {
                ApiErrorType.UNEXPECTED_ERROR
            }

        }
        // With no response to read, the status code here comes from the chosen ApiErrorType.
        failure(apiErrorType.code, apiErrorType.getApiErrorModel(context))
    }

    override fun onComplete() {

    }
}
