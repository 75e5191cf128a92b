/*
 * Reads the Wi-Fi connection's MAC address and the active network's type name once, at
 * construction, so the two fields keep those values afterwards.
 */
package cn.velmelio.datastatistics.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

/**
 * The device's network facts that each statistics event carries.
 */
class NetUtils(context: Context) {
    val MAC_ADDRESS: String
    val NETWORK_TYPE: String

    init {
        // With no Wi-Fi service or connection info, the MAC is empty; with no active network, the
        // type is "NONE".
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        MAC_ADDRESS = wifi?.connectionInfo?.macAddress ?: ""
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        NETWORK_TYPE = connectivity?.activeNetworkInfo?.typeName ?: "NONE"
    }
}
