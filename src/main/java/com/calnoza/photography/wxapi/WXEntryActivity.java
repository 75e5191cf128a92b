/*
 * Receives the WeChat SDK's callbacks for this app and relays their results over an event bus.
 * onCreate and onNewIntent hand each incoming intent to the IWXAPI, which calls back into onResp.
 * A successful auth response posts its code, then on a new thread exchanges that code for an
 * access token, fetches the profile, and posts a filled UserInfo. Payment and share responses are
 * posted unchanged and the activity closes. The bus and REST client are created on the first
 * response and shared with the background login chain.
 */
package com.calnoza.photography.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.calnoza.photography.R;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.SubscribeModel;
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
    
    // WeChat app credentials
    private static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    private static final String WX_SECRET = "YOUR_WECHAT_APP_SECRET";
    
    /**
     * Created in onCreate; onNewIntent uses it, so it relies on onCreate having run first.
     */
    private IWXAPI api;
    
    /**
     * Stays null until the first onResp, which builds this, the error handler and the REST client
     * together.
     */
    OttoBus_ bus;
    
    MyErrorHandler myErrorHandler;
    
    MyRestClient myRestClient;
    
    Gson gson = new Gson();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, WX_APPID, true);
        // handleIntent parses the intent and calls onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the newest intent rather than the one that started the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    
    @Override
    public void onReq(BaseReq req) {
    
    }
    
    @Override
    public void onResp(BaseResp resp) {
        
        // One null check on bus covers all three fields, so they are built once per activity
        // instance.
        if (bus == null) {
            bus = OttoBus_.getInstance_(this);
            myErrorHandler = MyErrorHandler_.getInstance_(this);
            myRestClient = new MyRestClient_(this);
            myRestClient.setRestErrorHandler(myErrorHandler);
        }
        
        switch (resp.getType()) {
            case 1: // send auth
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    final String code = ((SendAuth.Resp) resp).code;
                    bus.post(new SubscribeModel(code));
                    // The activity stays open on this branch; getToken or getUserInfo calls finish
                    // once the network chain ends.
                    new Thread(() -> {
                        getToken(code);
                    }).start();
                } else {
                    // Any errCode other than ERR_OK closes the screen without posting anything.
                    finish();
                }
                break;
            case 5: // pay by wx
                bus.post(resp);
                finish();
                break;
            
            case 2: // send message to wx
                bus.post(resp);
                finish();
                break;
            // Other response types are ignored and leave the activity open.
            default:
                break;
        }
    }
    
    // 获取token
    void getToken(String code) {
        String resultStr = myRestClient.weixinLogin(WX_APPID, WX_SECRET, code,
                                                    "authorization_code");
        WxAccessToken result = gson.fromJson(resultStr, WxAccessToken.class);
        // A missing body or access token ends the flow, so subscribers receive only the earlier
        // SubscribeModel.
        if (result == null || result.getAccess_token() == null) {
            finish();
            return;
        }
        getUserInfo(result);
    }
    
    // 获取用户登录信息
    private void getUserInfo(WxAccessToken wxAccessToken) {
        String resultStr = myRestClient.getWeixinUserInfo(wxAccessToken.getAccess_token(),
                                                          wxAccessToken.getOpenid());
        WxUserInfo wxUserInfo = gson.fromJson(resultStr, WxUserInfo.class);
        
        // 设置userinfo 的信息
        UserInfo userInfo = new UserInfo();
        // The openid and unionid come from the token response, while the avatar and nickname come
        // from the profile response.
        userInfo.setWeChatOpenId(wxAccessToken.getOpenid());
        userInfo.setUnionId(wxAccessToken.getUnionid());
        userInfo.setAvatar(wxUserInfo.getHeadimgurl());
        userInfo.setUserName(wxUserInfo.getNickname());
        userInfo.setPlatform("Android");
        userInfo.setSourceFrom("2");
        // Posted from the background thread started in onResp.
        bus.post(userInfo);
        
        finish();
    }
    
}
