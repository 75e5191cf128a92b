/*
 * Collects a phone number and submits a pickup request to the server. The submit button is enabled
 * only while the field has content. Tapping it checks that the value is a mobile number; goHome
 * then posts the phone and source platform on a background thread, and afterGoHome reports the
 * outcome on the UI thread, where success shows a one-button dialog that closes the activity.
 */
package com.calnoza.photography.activities;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.KeyboardUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_door_picking)
public class DoorPickingActivity extends BaseActivity {
    @Bean
    MyErrorHandler myErrorHandler;
    @RestService
    MyRestClient myRestClient;

    @ViewById
    EditText edt_phone;
    @ViewById
    Button btn_submit;

    @Override
    protected void afterView() {
        // Installs the error handler once the views are ready, so REST failures in goHome go
        // through it.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @TextChange
    void edt_phone() {
        // Runs on every text change, so the button's enabled state tracks whether the field has
        // content.
        btn_submit.setEnabled(!AndroidTool.checkEditTextIsEmpty(edt_phone));
    }

    @EditorAction
    void edt_phone(int actionId) {
        // IME_NULL covers the hardware Enter key; both it and Done only hide the keyboard and do
        // not submit.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideSoftInput(this, edt_phone);
        }
    }

    @Click
    void btn_submit() {
        String userName = edt_phone.getText().toString().trim();
        // An invalid number shows a toast and stops before any network call.
        if (!AndroidTool.checkMobileNumber(userName)) {
            AndroidTool.showToast(this, R.string.text_username_error);
            return;
        }
        goHome();
    }

    @Background
    void goHome() {
        // The phone is read again from the view on the background thread; sourcePlatform is sent
        // as the literal 4, and a capacity of 2 fits the two entries.
        Map<String, Object> map = new HashMap<>(2);
        map.put("phone", edt_phone.getText().toString().trim());
        map.put("sourcePlatform", 4);
        BaseModel result = myRestClient.goHome(map);
        afterGoHome(result);
    }

    @UiThread
    void afterGoHome(BaseModel result) {
        // The loading dialog is dismissed on every outcome; a null result is reported as no
        // network, status 1 counts as success, and any other status shows the server's error
        // message.
        AndroidTool.dismissLoadDialog();
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (result.getStatus() == 1) {
            showDialog();
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    /**
     * The dialog's only button dismisses it and finishes the activity, so a successful submit
     * returns the user to the previous screen.
     */
    private void showDialog() {
        customDialog
                .setTitle(R.string.submit_success)
                .setContent(R.string.submit_success_content)
                .hideLeftButton()
                .setRightText(R.string.okay)
                .setOnRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }
}
