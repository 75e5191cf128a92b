/*
 * Stand-in for the QQ SDK's UserInfo (the QQ SDK is not served by any registry): asks for the QQ
 * profile of a signed-in user. There is no QQ service here, so the request reports an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken qqToken) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(Tencent.ERROR_QQ_UNAVAILABLE, "QQ is not available", "getUserInfo: no QQ service"));
    }
}
