/*
 * Screen where a user types the code sent to their phone and is signed in with it. Views, fragment
 * arguments, resources and beans are filled in before afterView runs. afterView starts a resend
 * countdown and hooks the code input so that a complete code triggers getUser on a background
 * thread. The result comes back through afterGetUser on the UI thread, which saves the user to
 * preferences and the local database, announces the login on the bus, signs in to the NIM service
 * and closes the activity with nextTab. The countdown keeps its end time in the shared timerCode
 * preference, which the resend click reads to decide whether another code may be requested.
 */
package com.calnoza.photography.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.LoginActivity;
import com.calnoza.photography.customview.CodeInput;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CodeModel;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.KeyboardUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EFragment(R.layout.fragment_verification_code)
public class VerificationCodeFragment extends BaseFragment {

    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    CodeInput code_input;
    @ViewById
    TextView txt_tip, txt_sub_title, txt_get_code;
    @FragmentArg
    String phone, status;
    @FragmentArg
    int nextTab;

    CountDownTimer countDownTimer;

    @AnimationRes
    Animation load_animation;

    @StringRes
    String app_tip_send, text_timer;

    @Bean
    MyErrorHandler myErrorHandler;
    @RestService
    MyRestClient myRestClient;
    @Bean
    OttoBus ottoBus;

    @AfterViews
    void afterView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        // The back arrow hands control to the host, so the host must be a LoginActivity or the
        // cast throws on tap.
        myTitleBar.setNavigationOnClickListener(v -> ((LoginActivity) getActivity()).next(null, null));
        // With a non-empty status the subtitle shows the phone number; otherwise it keeps its
        // layout text.
        if (!StringUtils.isEmpty(status))
            txt_sub_title.setText(phone);
        KeyboardUtils.showSoftInput(getActivity(), code_input);
        code_input.setCallback(characters -> {
            // only submit once every digit has been entered
            String code = "";
            // Each slot of the input gives one Character, which is null while empty; with four
            // slots reading 1, 2, null, 4 the loop returns and nothing is sent.
            for (Character character : characters) {
                if (character == null)
                    return;
                else
                    code += character.toString();
            }
            getUser(code);
        });
        // The stored end time is reset to 0 before the timer is built, so its length comes from
        // getCodeTime(0) each time the view is set up.
        pre.timerCode().put(0L);
        getCountDownTimer();
        countDownTimer.start();
    }

    /**
     * Builds a timer that ticks once a second and runs for whatever getCodeTime returns for the
     * stored end time; callers must start it themselves.
     */
    void getCountDownTimer() {
        countDownTimer = new CountDownTimer(AndroidTool.getCodeTime(pre.timerCode().get()), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stores the absolute end moment, so the value outlives this timer: at 1,000,000
                // ms with 45,000 ms left it saves 1,045,000.
                pre.timerCode().put(System.currentTimeMillis() + millisUntilFinished);
                // The view fields are nulled when the view is destroyed, so these checks keep a
                // running timer from touching a view that is gone.
                if (txt_get_code != null) {
                    txt_get_code.setSelected(false);
                    // Integer division drops the fraction, so 45,999 ms left shows as 45.
                    txt_get_code.setText(String.format(text_timer, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Zero marks that no countdown is running, which the resend click accepts.
                pre.timerCode().put(0L);
                if (txt_get_code != null) {
                    txt_get_code.setSelected(true);
                    txt_get_code.setText(R.string.text_get_code);
                }
            }
        };
    }

    @Click
    void txt_get_code() {
        // A new code is asked for only when no countdown is stored, or when getCodeTime reports at
        // least 60,000 ms for the stored value.
        if (pre.timerCode().get() == 0 || AndroidTool.getCodeTime(pre.timerCode().get()) >= 60000) {
            getUserByPhone();
        }
    }

    @Background
    void getUserByPhone() {
        afterGetUserByPhone(myRestClient.getUserByPhone(phone));
    }

    @UiThread
    void afterGetUserByPhone(BaseModelJson<CodeModel> result) {
        AndroidTool.dismissLoadDialog();
        // A null result only closes the loading dialog and shows no message.
        if (result != null) {
            if (result.getStatus() == 1) {
                AndroidTool.showToast(this, R.string.code_send_success);
                // A fresh timer replaces the field before it starts, and its length is read from
                // the end time stored last.
                getCountDownTimer();
                countDownTimer.start();
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    @Background
    void getUser(String code) {
        afterGetUser(myRestClient.getUser(phone, code));
    }


    @UiThread
    void afterGetUser(BaseModelJson<UserInfo> result) {
        AndroidTool.dismissLoadDialog();
        // A null result is treated as a network failure.
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (result.getStatus() == 1) {
            AndroidTool.showToast(this, R.string.login_success);
            // The user's fields go into preferences in one apply; each bind flag is true whenever
            // the matching open id is non-null.
            pre.edit().userAccount().put("user-" + result.getData().getUserId()).avatar().put(result.getData().getAvatar())
                    .userName().put(result.getData().getUserName()).userId().put(result.getData().getUserId())
                    .weChatId().put(result.getData().getWeChatOpenId()).qqId().put(result.getData().getQqOpenId())
                    .isBindWeChat().put(result.getData().getWeChatOpenId() != null).isBindQQ().put(result.getData().getQqOpenId() != null)
                    .phone().put(result.getData().getPhone()).userToken().put(result.getData().getPassword())
                    .password().put(result.getData().getPassword()).apply();
            // the screens that read the signed-in user take it from the local database
            UserInfoDao_.getInstance_(getActivity()).insertOrUpdate(result.getData());
            // Other listeners on the bus learn of the login through this string event.
            ottoBus.post("com.leo.login");
            // The NIM login runs on its own: its callbacks only log, and the activity closes below
            // without waiting for them.
            NIMClient.getService(AuthService.class).login(app.getLoginInfo())
                    .setCallback(new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            Log.e("Throwable", loginInfo.getAccount() + "");
                        }

                        @Override
                        public void onFailed(int i) {
                            Log.e("onFailed", i + "");
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            Log.e("Throwable", throwable.getMessage() + "");
                        }
                    });
            // nextTab is passed back to the caller of the activity, paired with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("nextTab", nextTab);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // A rejected code clears the input, so the callback can fire again on the next full
            // entry.
            code_input.setText("");
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Bus registration follows visibility, so events reach this fragment only while it is
        // shown.
        if (hidden) {
            ottoBus.unregister(this);
        } else {
            ottoBus.register(this);
        }
    }
}
