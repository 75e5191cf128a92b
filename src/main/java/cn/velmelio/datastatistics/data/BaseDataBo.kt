package cn.velmelio.datastatistics.data

/**
 * All fields are mutable. The memory fields are MB as floats, the disk fields are block counts,
 * and screenSize is empty when no Activity was supplied.
 */
data class BaseDataBo (
        var appActivityTime: Long, //app 当前页面停留时间
        var appVersionCode: Int, //app 版本号
        var appVersionName: String, //app 版本名称
        var deviceNo: String, //设备号
        var deviceType: String, //设备型号
        var screenSize: String, //设备分辨率
        var systemName: String, //系统名称
        var systemVersion: String, //系统版本
        var totalMemory: Float, //总内存
        var availableMemory: Float, //可用内存
        var usedMemory: Float, //已用内存
        var allDiskSpace: Float,//全部磁盘空间
        var availableDiskSpace: Float,//可用磁盘空间
        var networkStatus: String //网络状态
)
