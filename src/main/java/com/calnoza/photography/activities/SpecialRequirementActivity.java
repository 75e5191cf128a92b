/*
 * Collects a name and phone number, validates both and submits them through the REST client, and
 * can also place a call to customer service. Submission runs btn_submit, then goHome on a
 * background thread, then afterGoHome on the UI thread, and on success showDialog, which finishes
 * the activity once confirmed. Calling runs txt_call through the permissions dispatcher, which
 * either calls checkPermissions at once or asks for CALL_PHONE; the answer arrives in
 * onRequestPermissionsResult and must be forwarded back to the dispatcher.
 */
package com.calnoza.photography.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.constant.Constants;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_special_requirement)
@RuntimePermissions
public class SpecialRequirementActivity extends BaseActivity {

    @Bean
    MyErrorHandler myErrorHandler;

    @RestService
    MyRestClient myRestClient;

    @ViewById
    EditText edt_name, edt_phone;

    @Override
    protected void afterView() {
        // Attaching the handler here, after injection and view binding, means REST errors from
        // goHome go through it rather than surfacing unhandled on the background thread.
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @Click
    void btn_submit() {
        // The emptiness check runs first, so the phone format check only ever sees non-blank
        // input.
        if (AndroidTool.checkEditTextIsEmpty(edt_name) || AndroidTool.checkEditTextIsEmpty(edt_phone))
            AndroidTool.showToast(this, "请填完所有信息");
        else {
            if (!AndroidTool.checkMobileNumber(edt_phone.getText().toString().trim()))
                AndroidTool.showToast(this, "请核查手机号信息");
            else {
                // The request is sent off the UI thread; the field text is read inside goHome, not
                // passed in.
                goHome();
            }
        }
    }

    @Click
    void txt_call() {
        // If CALL_PHONE is already held the call is placed immediately; otherwise the system
        // prompt is shown and the outcome is handled in onRequestPermissionsResult.
        SpecialRequirementActivityPermissionsDispatcher.checkPermissionsWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void checkPermissions() {
        // ACTION_CALL dials without passing through the dialer for confirmation, which is why
        // CALL_PHONE is required here.
        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Constants.CUSTOMER_SERVICE));
        startActivity(phoneIntent);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onPermissionDenied() {
        AndroidTool.showToast(this, R.string.can_not_call);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, granting the permission from the prompt would never place the
        // call or report a denial.
        SpecialRequirementActivityPermissionsDispatcher.onRequestPermissionsResult(SpecialRequirementActivity.this, requestCode, grantResults);
    }

    @Background
    void goHome() {
        Map<String, Object> map = new HashMap<>(2);
        map.put("phone", edt_phone.getText().toString().trim());
        map.put("userName", edt_name.getText().toString().trim());
        map.put("sourcePlatform", 4);
        // The response is handed to a UI-thread method because toasts and dialogs cannot be shown
        // from the background thread.
        afterGoHome(myRestClient.goHome(map));
    }

    @UiThread
    void afterGoHome(BaseModel result) {
        AndroidTool.dismissLoadDialog();
        // A null result shows the no-network message, status 1 counts as success, and any other
        // status shows the server's error message.
        if (result == null)
            AndroidTool.showToast(this, R.string.no_net);
        else if (result.getStatus() == 1) {
            showDialog();
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    private void showDialog() {
        // Only the right button is shown, so confirming is the only way out, and it both dismisses
        // the dialog and finishes the activity.
        customDialog.setTitle(R.string.submit_success).setContent(R.string.submit_success_content).hideLeftButton()
                .setRightText(R.string.okay).setOnRightListener(v -> {
            customDialog.dismiss();
            finish();
        }).show();
    }
}
