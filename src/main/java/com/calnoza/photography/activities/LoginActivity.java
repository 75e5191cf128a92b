/*
 * Two-step phone login in one container. afterView shows the phone-input fragment. next() moves to
 * a freshly built verification-code fragment carrying the phone, status and nextTab, and back from
 * that step returns to phone input. When opened for a WeChat user, a "com.leo.login" bus event
 * triggers a background request binding the open id to the logged-in user. On success the open id
 * and a bound flag are saved in preferences.
 */
package com.calnoza.photography.activities;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calnoza.photography.R;
import com.calnoza.photography.fragments.BaseFragment;
import com.calnoza.photography.fragments.InputPhoneFragment_;
import com.calnoza.photography.fragments.VerificationCodeFragment_;

import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    /**
     * Set in afterView; setIndex must not run before it.
     */
    FragmentManager fragmentManager;
    BaseFragment inputPhoneFragment, verificationCodeFragment;
    @Extra
    int nextTab;
    /**
     * Saved by next() and passed into each newly built verification-code fragment.
     */
    String phone,status;
    @Extra
    boolean isWeChat;
    @Extra
    String openId;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    @Override
    protected void afterView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        fragmentManager = getSupportFragmentManager();
        setIndex(0);
    }

    /**
     * A WeChat user with no phone bound logs in by phone here; that account then gets the WeChat
     * open id bound to it.
     */
    @Subscribe
    public void bindWeChat(String action) {
        if (isWeChat && "com.leo.login".equals(action)) {
            Map<String, Object> map = new HashMap<>();
            map.put("weChatOpenId", openId);
            bind(map);
        }
    }

    /**
     * Runs on a background thread. Preferences change only when the reply is non-null with status
     * 1, so a failed bind leaves them untouched.
     */
    @Background
    void bind(Map map) {
        BaseModel result = myRestClient.bindOrUnbind(map, pre.userId().get());
        if (result != null && result.getStatus() == 1) {
            pre.edit().weChatId().put(openId).isBindWeChat().put(true).apply();
        }
    }

    /**
     * Type 0 shows the phone-input fragment and 1 the code fragment. Every existing fragment is
     * hidden first, so only the chosen one is visible after commit.
     */
    void setIndex(int type) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏其他页面
        if (inputPhoneFragment != null) {
            fragmentTransaction.hide(inputPhoneFragment);
        }
        if (verificationCodeFragment != null) {
            fragmentTransaction.hide(verificationCodeFragment);
        }
        switch (type) {
            case 0:
                // The phone fragment is created once and then only shown again, so it keeps its
                // state across returns.
                if (inputPhoneFragment == null) {
                    inputPhoneFragment = InputPhoneFragment_.builder().build();
                    fragmentTransaction.add(R.id.container, inputPhoneFragment, type + "tag");
                } else {
                    fragmentTransaction.show(inputPhoneFragment);
                }
                break;
            case 1:
                fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_from_left);
                // The old code fragment is removed rather than reused, so each visit builds one
                // with the current phone and status.
                if (verificationCodeFragment != null){
                    fragmentTransaction.remove(verificationCodeFragment);
                }
                verificationCodeFragment = VerificationCodeFragment_.builder().nextTab(nextTab).phone(phone).status(status).build();
                // Tags come from the type: "1tag" here and "0tag" for the phone fragment.
                fragmentTransaction.add(R.id.container, verificationCodeFragment, type + "tag");
                break;
        }
        fragmentTransaction.commit();
    }

    public void next(String phone, String status) {
        // A null phone returns to phone input instead of advancing.
        if (phone == null) {
            setIndex(0);
        } else {
            this.phone = phone;
            this.status = status;
            setIndex(1);
        }
    }

    @Override
    public void onBackPressed() {
        // inputPhoneFragment is created by afterView's setIndex(0). On the phone step back leaves
        // normally; on the code step it returns to phone input.
        if (inputPhoneFragment.isVisible()) {
            super.onBackPressed();
        } else {
            setIndex(0);
        }
    }
}
