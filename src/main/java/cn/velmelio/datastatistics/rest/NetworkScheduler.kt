/*
 * Reusable transformer for compose(): the upstream call subscribes on the RxJava IO pool, and
 * downstream observers receive results on the Android main thread.
 */
package cn.velmelio.datastatistics.rest

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object NetworkScheduler {
    fun <T> compose(): ObservableTransformer<T, T> {
        return ObservableTransformer { observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())}
    }
}
