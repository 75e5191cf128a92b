/*
 * Builds a snapshot of the device and app, attaches it to an event request and posts it through
 * ApiClient on the schedulers from NetworkScheduler. The three overloads accept an Activity, a
 * support Fragment or a platform Fragment. The fragment versions first resolve the host activity,
 * so the snapshot and callback always get an Activity. getBaseDataBo must fill req.baseDataBo
 * before postEvent is called, because the request is sent with whatever it holds at that moment.
 */
package cn.velmelio.datastatistics

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.support.v4.app.Fragment
import android.util.DisplayMetrics
import cn.velmelio.datastatistics.data.BaseDataBo
import cn.velmelio.datastatistics.data.RequestWrapper
import cn.velmelio.datastatistics.rest.ApiClient
import cn.velmelio.datastatistics.rest.ApiErrorModel
import cn.velmelio.datastatistics.rest.ApiResponse
import cn.velmelio.datastatistics.rest.NetworkScheduler
import cn.velmelio.datastatistics.util.NetUtils

class VelmelioStatistics private constructor() {
    companion object {
        /**
         * The lazy delegate reads Holder.INSTANCE on first access only, and Kotlin's default lazy
         * mode is synchronized, so every caller gets the same object.
         */
        val instance: VelmelioStatistics by lazy { Holder.INSTANCE }
    }

    private object Holder {
        var INSTANCE = VelmelioStatistics()
    }

    fun velmelioEvent(activity: Activity, req: RequestWrapper<BaseDataBo>) {
        val baseDataBo = getBaseDataBo(activity)
        req.baseDataBo = baseDataBo
        ApiClient.instance.service
            .postEvent(req)
            .compose(NetworkScheduler.compose())
            .subscribe(object:ApiResponse<Any>(activity){
                // Both callbacks are empty, so nothing here reacts to the server's reply or to an
                // error status.
                override fun success(data: Any) {
                }

                override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {
                }

            })
    }
    fun velmelioEvent(fragment:Fragment, req: RequestWrapper<BaseDataBo>) {
        val activity = fragment.activity
        // A fragment not attached to an activity has no host, so the event is dropped silently
        // instead of being posted.
        if(null == activity) return
        val baseDataBo = getBaseDataBo(fragment.activity!!)
        req.baseDataBo = baseDataBo
        ApiClient.instance.service
            .postEvent(req)
            .compose(NetworkScheduler.compose())
            .subscribe(object:ApiResponse<Any>(activity){
                override fun success(data: Any) {
                }

                override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {
                }

            })
    }
    fun velmelioEvent(fragment: android.app.Fragment, req: RequestWrapper<BaseDataBo>) {
        val activity = fragment.activity
        if (null == activity) return
        val baseDataBo = getBaseDataBo(activity)
        req.baseDataBo = baseDataBo
        ApiClient.instance.service
            .postEvent(req)
            .compose(NetworkScheduler.compose())
            .subscribe(object:ApiResponse<Any>(activity){
                override fun success(data: Any) {
                }

                override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {
                }

            })
    }


    fun getBaseDataBo(context: Context): BaseDataBo {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val sdcardDir = Environment.getExternalStorageDirectory()
        // StatFs reads the external storage root, and the disk values taken from it below stay raw
        // block counts: 1,000,000 blocks becomes 1000000.0 whatever the block size.
        val fs = StatFs(sdcardDir.path)
        val metrics = DisplayMetrics()
        // screen resolution is only available from an Activity
        val screenSize = if (context is Activity) {
            context.windowManager.defaultDisplay.getMetrics(metrics)
            "${metrics.widthPixels}*${metrics.heightPixels}"
        } else ""
        // Arguments are positional, so their order must match BaseDataBo's constructor. The first
        // is milliseconds since ApiClient's startTimeLong. The totalMemory slot gets memoryClass,
        // which is in megabytes. Runtime byte counts are divided by 1024*1024, so 8,388,608 bytes
        // becomes 8.0.
        val baseDataBo = BaseDataBo(
                System.currentTimeMillis() - ApiClient.instance.startTimeLong,
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode,
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "",
                NetUtils(context).MAC_ADDRESS,
                Build.MODEL,
                screenSize,
                "Android",
                Build.VERSION.RELEASE,
                manager.memoryClass.toFloat(),
                Runtime.getRuntime().freeMemory().toFloat() / (1024 * 1024),
                Runtime.getRuntime().totalMemory().toFloat() / (1024 * 1024),
                fs.blockCountLong.toFloat(),
                fs.availableBlocksLong.toFloat(),
                NetUtils(context).NETWORK_TYPE
        )
        return baseDataBo
    }

}
