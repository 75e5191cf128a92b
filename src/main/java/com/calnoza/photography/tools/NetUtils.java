/*
 * Reports the current connection as one of the three int codes declared here, based on the active
 * network that ConnectivityManager returns.
 */
package com.calnoza.photography.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
 *网络状态判断的类
 */
public class NetUtils {
    public static final String NET_WIFI = "wifi网络状态!";
    public static final String NET_MOBILE = "您目前正在移动网络状态，是否继续上传素材!";
    public static final String NET_ENABLE_FALSE = "网络状态不可用请检查网络!";

    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBIL = 2;

    /**
     * 判断网络状态
     *
     * @param context
     * @return (0:网络状态不可用)   1:wifi   2:移动网络
     */
    public static int getNetWorkStatus(Context context) {
        // Stays 0 when there is no active network, when it is not connected, or when its type is
        // neither Wi-Fi nor mobile, such as Ethernet.
        int result = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                result = NETWORK_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                result = NETWORK_MOBIL;
            }
        }
        return result;
    }

}
