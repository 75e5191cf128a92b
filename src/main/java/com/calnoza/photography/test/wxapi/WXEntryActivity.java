/*
 * Receives WeChat SDK callbacks and turns them into event-bus posts. The SDK passes each launch
 * intent to onResp, first from onCreate and later from onNewIntent. Share and payment responses
 * are posted as they are. A successful login response has its code exchanged on a background
 * thread for an access token and then a user profile, which is posted as a UserInfo. Login, share
 * and payment responses close the screen once handled; other types leave it open.
 */
package com.calnoza.photography.test.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calnoza.photography.R;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.model.WxAccessToken;
import com.calnoza.photography.model.WxUserInfo;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.rest.MyRestClient_;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	OttoBus_ bus;
	MyErrorHandler myErrorHandler;
	MyRestClient myRestClient;
	Gson gson = new Gson();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The SDK handle is created here and reused by onNewIntent, which therefore relies on
		// onCreate having run first.
		api = WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID_PLACEHOLDER", true);
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that getIntent later returns the newest launch rather than the one seen in
		// onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// The helpers are fetched on the first response only; bus serves as the marker that all
		// three are set.
		if (bus == null) {
			bus = OttoBus_.getInstance_(this);
			myErrorHandler = MyErrorHandler_.getInstance_(this);
			myRestClient = new MyRestClient_(this);
		}
		switch (resp.getType()) {
			case 1: // 授权登录
				if (resp.errCode == 0) {
					SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
					final String code = sendAuthResp.code;
					// The token and profile requests run off the main thread; a RuntimeException
					// along the way, such as a null profile reaching getUserInfo, closes the
					// screen instead of leaving it open.
					new Thread(() -> {
						try {
							getToken(code);
						} catch (RuntimeException e) {
							finish();
						}
					}).start();
				} else {
					finish();
				}
				break;
			case 2: // 发送消息
				bus.post(resp);
				finish();
				break;
			case 5: // 支付
				bus.post(resp);
				finish();
				break;
			default:
		}
	}

    void getToken(final String code){
	    // Exchanges the one-time login code for a token, sending the app id, the secret and the
	    // authorization_code grant; the raw JSON reply is parsed below.
	    String data = myRestClient.weixinLogin("WEIXIN_APP_ID_PLACEHOLDER",
                "WEIXIN_APP_SECRET_PLACEHOLDER",code,"authorization_code");
		// If data is null or the JSON is empty, Gson returns null here, and the screen is closed
		// without fetching the profile.
		WxAccessToken result = gson.fromJson(data,WxAccessToken.class);
		if (result == null || TextUtils.isEmpty(result.getAccess_token())) {
			finish();
			return;
		}
        getUserInfo(result);
    }

    private void getUserInfo(WxAccessToken result) {

        // Runs on the same background thread as getToken; the token's access token and openid pick
        // whose profile is fetched.
        String userInfo = myRestClient.getWeixinUserInfo(result.getAccess_token(),
            result.getOpenid());
        WxUserInfo wxUserInfo = gson.fromJson(userInfo,WxUserInfo.class);
        UserInfo userInfo1 = new UserInfo();
        userInfo1.setWeChatOpenId(result.getOpenid());
        userInfo1.setUnionId(result.getUnionid());
        userInfo1.setAvatar(wxUserInfo.getHeadimgurl());
        userInfo1.setUserName(wxUserInfo.getNickname());
        userInfo1.setPlatform("Android");
        userInfo1.setSourceFrom("2");//微信
        // Subscribers get the merged login record: openid and unionid from the token, avatar and
        // nickname from the profile, and fixed platform and source values.
        bus.post(userInfo1);
        finish();
    }
}
