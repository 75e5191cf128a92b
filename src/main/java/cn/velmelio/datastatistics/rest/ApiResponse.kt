/*
 * Adapts an RxJava Observer so that a subclass implements only success and failure. Each emitted
 * value goes straight to success, and each error is sorted into an ApiErrorType before failure
 * runs. Subscription and completion do nothing.
 */
package cn.velmelio.datastatistics.rest

import android.content.Context

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * An observer of a bare response: the body goes to [success], a failed call to [failure].
 */
abstract class ApiResponse<T : Any>(private val context: Context) : Observer<T> {

    abstract fun success(data: T)

    abstract fun failure(statusCode: Int, apiErrorModel: ApiErrorModel)

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        success(t)
    }

    override fun onError(e: Throwable) {
        // An unknown host or a refused connection counts as no network (499), a socket timeout
        // gives 408, and any other throwable gives 700.
        val apiErrorType = when (e) {
            is UnknownHostException, is ConnectException -> ApiErrorType.NETWORK_NOT_CONNECT
            is SocketTimeoutException -> ApiErrorType.CONNECTION_TIMEOUT
            else -> ApiErrorType.UNEXPECTED_ERROR
        }
        failure(apiErrorType.code, apiErrorType.getApiErrorModel(context))
    }

    override fun onComplete() {
    }
}
