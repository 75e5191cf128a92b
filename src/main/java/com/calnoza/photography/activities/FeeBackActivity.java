/*
 * Collects a feedback message from the user and posts it along with the stored user id, showing a
 * live character count while typing. afterView attaches the error handler before any request can
 * be made. Submitting is refused when the input is empty; otherwise the post runs on a background
 * thread and its result is handled on the UI thread.
 */
package com.calnoza.photography.activities;

import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_fee_back)
public class FeeBackActivity extends BaseActivity {


    @ViewById
    EditText advice;
    @ViewById
    TextView num;
    @ViewById
    Button btn_submit;

    @StringRes
    String numcount;

    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    @AfterTextChange(R.id.advice)
    void afterEditChange(Editable editable,TextView textView){
        // The count label updates only while the text is under 1000 characters. At 1000 or more it
        // keeps its last value.
        if(textView.getText().length()<1000) {
            // numcount is a format string filled in with the current length, so 12 typed
            // characters gives numcount formatted with 12.
            num.setText(String.format(numcount, textView.getText().length()));
        }
    }

    @Override
    protected void afterView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @Click
    void btn_submit(){
        if(AndroidTool.checkEditTextIsEmpty(advice)){
            AndroidTool.showToast(FeeBackActivity.this, R.string.please_input_content);
        }else{
            feedback();
        }
    }


    @Background
    void feedback(){
        // The user id is sent twice: once in the body map and once as a separate argument to the
        // call.
        Map<String,Object> map=new HashMap<>(2);
        map.put("userId",pre.userId().get());
        map.put("message",advice.getText().toString());
        afterFeedback(myRestClient.addUserFeedBack(map,pre.userId().get()));
    }

    @UiThread
    void afterFeedback(BaseModel result){
        AndroidTool.dismissLoadDialog();
        // Null is treated as no network. Status 1 shows a success toast and closes the screen, and
        // any other status shows the server's message.
        if(result==null){
            AndroidTool.showToast(this,R.string.no_net);
        }else if(result.getStatus()==1){
            AndroidTool.showToast(this,R.string.submit_success);
            finish();
        }else{
            AndroidTool.showToast(this,result.getErrMsg());
        }
    }
}
