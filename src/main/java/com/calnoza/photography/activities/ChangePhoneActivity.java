/*
 * Runs a two-step phone-number change: the user first confirms an SMS code sent to the current
 * number (first page of the ViewFlipper), then requests and confirms a code for a new number
 * (second page). Each network call runs in a @Background method and passes its BaseModel to a
 * matching @UiThread method; ChangePhoneActivity_ implements both hops. In every handler a null
 * result means no network, status 1 means success, and anything else shows the server's error
 * message. Two CountDownTimers lock the two "get code" buttons, and each writes its end time to
 * its own preference so a running lockout resumes when the screen is reopened.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseActivity {
    @RestService
    MyRestClient myRestClient;
    /**
     * Loaded in afterBaseView from the DAO by the stored user id. Its phone is sent in both
     * old-phone requests and is overwritten after a successful change.
     */
    UserInfo userInfo;
    @ViewById
    ViewFlipper viewFlipper;
    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    TextView txt_phone, txt_get_code, txt_get_new_code;
    @ViewById
    EditText edt_new_phone,edt_code,edt_new_code;
    @Bean
    MyErrorHandler myErrorHandler;
    @Override
    public void afterBaseView() {
        // The error handler is attached before any request can be made from this screen.
        myRestClient.setRestErrorHandler(myErrorHandler);
        // Expects the DAO to hold a record for the stored user id, since later lines use the
        // result without a check.
        userInfo = userInfoDao.getUser(pre.userId().get());
        txt_phone.setText(AndroidTool.phoneReplace(userInfo.getPhone()));
        // Title-bar navigation goes through onBackPressed, so it also steps back a page before it
        // leaves.
        myTitleBar.setNavigationOnClickListener(v->onBackPressed());
        // Resumes a lockout left running on an earlier visit. When AndroidTool.getCodeTime reports
        // less than 60,000 ms for the stored value, the button stays disabled and a timer is
        // rebuilt from that same value.
        if(AndroidTool.getCodeTime(pre.oldTimerCode().get())<60 * 1000){
            txt_get_code.setEnabled(false);
            getCountDownTimer();
            countDownTimer.start();
        }else{
            txt_get_code.setEnabled(true);
        }
        if(AndroidTool.getCodeTime(pre.newTimerCode().get())<60 * 1000){
            txt_get_new_code.setEnabled(false);
            getCountDownTimerNew();
            countDownTimer2.start();
        }else{
            txt_get_new_code.setEnabled(true);
        }
    }

    /**
     * Rebuilt by the two builders below before each start: one timer for the old-phone code and
     * one for the new-phone code.
     */
    CountDownTimer countDownTimer,countDownTimer2;
    /**
     * Only builds the timer; callers start it. Its length is whatever AndroidTool.getCodeTime
     * returns for the stored value, so the same builder serves both the resume path and a fresh
     * send.
     */
    void getCountDownTimer() {
        countDownTimer = new CountDownTimer(AndroidTool.getCodeTime(pre.oldTimerCode().get()), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stores the absolute end time, for example 1,000,000 + 45,000 = 1,045,000 when 45
                // s remain. Reopening the screen can then recompute the lockout.
                pre.oldTimerCode().put(System.currentTimeMillis() + millisUntilFinished);
                if (txt_get_code != null) {
                    txt_get_code.setEnabled(false);
                    // With 45,300 ms left, integer division gives 45, which is formatted into
                    // text_timer_one.
                    txt_get_code.setText(getString(R.string.text_timer_one, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Writing 0 clears the stored end time once the countdown completes.
                pre.oldTimerCode().put(0L);
                if (txt_get_code != null) {
                    txt_get_code.setEnabled(true);
                    txt_get_code.setText(R.string.text_send_code);
                }
            }
        };
    }
    /**
     * Same as getCountDownTimer, but it uses newTimerCode and txt_get_new_code, so the two
     * lockouts run independently.
     */
    void getCountDownTimerNew() {
        countDownTimer2 = new CountDownTimer(AndroidTool.getCodeTime(pre.newTimerCode().get()), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pre.newTimerCode().put(System.currentTimeMillis() + millisUntilFinished);
                if (txt_get_new_code != null) {
                    txt_get_new_code.setEnabled(false);
                    txt_get_new_code.setText(getString(R.string.text_timer_one, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                pre.newTimerCode().put(0L);
                if (txt_get_new_code != null) {
                    txt_get_new_code.setEnabled(true);
                    txt_get_new_code.setText(R.string.text_send_code);
                }
            }
        };
    }
    @Click
    void txt_get_code(){
        getCode();
    }
    @Background
    void getCode(){
        // Asks the server to text a code to the current number, identified by the user id.
        BaseModel baseModel = myRestClient.getCodeByOldPhone(userInfo.getPhone(),pre.userId().get());
        afterGetCode(baseModel);
    }

    @UiThread
    void afterGetCode(BaseModel baseModel) {
        if(baseModel==null){
            AndroidTool.showToast(this,R.string.no_net);
        }else if(baseModel.getStatus()==1){
            // The lockout starts only after the server confirms the send, so a failed request
            // leaves the button enabled.
            getCountDownTimer();
            countDownTimer.start();
            AndroidTool.showToast(this,R.string.code_send_success);
        }else{
            AndroidTool.showToast(this,baseModel.getErrMsg());
        }
    }
    @Click
    void btn_verify(){
        // Only emptiness is checked here; the server judges the code itself.
        if(AndroidTool.checkEditTextIsEmpty(edt_code)){
            AndroidTool.showToast(this,R.string.please_input_code);
        }else{
            verifyCodeByOldPhone();
        }
    }
    @Background
    void verifyCodeByOldPhone(){
        BaseModel baseModel = myRestClient.verifyCodeByOldPhone(userInfo.getPhone(),edt_code.getText().toString());
        afterVerifyCodeByOldPhone(baseModel);
    }
    @UiThread
    void afterVerifyCodeByOldPhone(BaseModel baseModel) {
        if(baseModel==null){
            AndroidTool.showToast(this,R.string.no_net);
        }else if(baseModel.getStatus()==1){
            // Forward moves use left-out and right-in animations, and onBackPressed uses the
            // mirror pair.
            viewFlipper.setOutAnimation(this, R.anim.out_from_left);
            viewFlipper.setInAnimation(this, R.anim.in_from_right);
            viewFlipper.showNext();
        }else{
            AndroidTool.showToast(this,baseModel.getErrMsg());
        }
    }
    @Click
    void txt_get_new_code(){
        // Checks run in order: empty field, then mobile-number format, and only then the request.
        if(AndroidTool.checkEditTextIsEmpty(edt_new_phone)){
            AndroidTool.showToast(this,R.string.input_phone);
        }else if(!AndroidTool.checkMobileNumber(edt_new_phone.getText().toString())){
            AndroidTool.showToast(this, R.string.text_username_error);
        }else {
            getNewCode();
        }
    }
    @Background
    void getNewCode(){
        BaseModel baseModel = myRestClient.getCodeByNewPhone(edt_new_phone.getText().toString());
        afterNewGetCode(baseModel);
    }
    @UiThread
    void afterNewGetCode(BaseModel baseModel) {
        if(baseModel==null){
            AndroidTool.showToast(this,R.string.no_net);
        }else if(baseModel.getStatus()==1){
            getCountDownTimerNew();
            countDownTimer2.start();
            AndroidTool.showToast(this,R.string.code_send_success);
        }else{
            AndroidTool.showToast(this, baseModel.getErrMsg());
        }
    }
    @Click
    void btn_confirm(){
        // Sends the number currently in edt_new_phone, which may differ from the number the code
        // was sent to if the field was edited.
        if(AndroidTool.checkEditTextIsEmpty(edt_new_code)){
            AndroidTool.showToast(this,R.string.please_input_code);
        }else{
            changePhone();
        }
    }
    @Background
    void changePhone(){
        BaseModel baseModel = myRestClient.verifyCodeByNewPhone(edt_new_phone.getText().toString(),
                edt_new_code.getText().toString(),pre.userId().get());
        afterChangePhone(baseModel);
    }

    @UiThread
    void afterChangePhone(BaseModel baseModel) {
        if(baseModel==null){
            AndroidTool.showToast(this,R.string.no_net);
        }else if(baseModel.getStatus()==1){
            // Records statistics event "10032" with the user id, or -1 when no id is stored.
            VelmelioStatistics.Companion.getInstance().velmelioEvent(this,new RequestWrapper<BaseDataBo>("10032",pre.userId().getOr(-1)));
            // The in-memory user gets the new number so the result extra carries it.
            userInfo.setPhone(edt_new_phone.getText().toString());
            AndroidTool.showToast(this,R.string.change_success);
            Intent intent = new Intent();
            intent.putExtra("phone",userInfo.getPhone());
            // The caller receives result code 4444 with the new number under "phone".
            setResult(4444,intent);
            finish();
        }else{
            AndroidTool.showToast(this,baseModel.getErrMsg());
        }
    }

    @Override
    public void onBackPressed() {
        // On the second page, back returns to the first page with reversed animations. Only on the
        // first page does back leave the screen.
        if(viewFlipper.getDisplayedChild()>0){
            viewFlipper.setOutAnimation(this, R.anim.out_from_right);
            viewFlipper.setInAnimation(this, R.anim.in_from_left);
            viewFlipper.showPrevious();
        }else{
            super.onBackPressed();
        }
    }
}
