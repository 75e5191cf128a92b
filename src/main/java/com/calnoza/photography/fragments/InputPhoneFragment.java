/*
 * Collects a phone number, checks it locally, and asks the server about it before handing off to
 * the login flow. Typing and the next button both validate the text and switch between an error
 * message in text_4 and the agreement row. Only a valid number on click starts getUserByPhone on a
 * background thread, and its reply returns through afterGetUserByPhone on the UI thread. A
 * successful reply passes the trimmed phone and the returned status to the hosting LoginActivity.
 */
package com.calnoza.photography.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.CommonWebViewActivity_;
import com.calnoza.photography.activities.LoginActivity;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CodeModel;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.fragment_input_phone)
public class InputPhoneFragment extends BaseFragment {

    @ViewById
    EditText edt_phone;

    @ViewById
    LinearLayout ll_agreement;

    @ViewById
    Button btn_next;

    @ViewById
    TextView text_4;

    @StringRes
    String text_agreement;

    @Bean
    MyErrorHandler myErrorHandler;

    @RestService
    MyRestClient myRestClient;

    /**
     * Routes REST failures from myRestClient through myErrorHandler once the views are bound.
     */
    @AfterViews
    void afterView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @Click
    void btn_next() {
        // Empty input shows the hint text instead of the format error, and both failure branches
        // hide the agreement row.
        if (AndroidTool.checkEditTextIsEmpty(edt_phone)) {
            text_4.setText(getString(R.string.text_username_hint));
            text_4.setVisibility(View.VISIBLE);
            ll_agreement.setVisibility(View.GONE);
        } else {
            if (!AndroidTool.checkMobileNumber(edt_phone.getText().toString().trim())) {
                text_4.setText(getString(R.string.text_username_error));
                ll_agreement.setVisibility(View.GONE);
                text_4.setVisibility(View.VISIBLE);
            } else {
                ll_agreement.setVisibility(View.VISIBLE);
                text_4.setVisibility(View.GONE);
                // getUserByPhone runs in the background, so this call returns at once and the
                // button is disabled right after it, until afterGetUserByPhone enables it again.
                getUserByPhone();
                btn_next.setEnabled(false);
            }
        }
    }

    @TextChange
    void edt_phone() {
        // Runs on every text change, so the error text and the agreement row follow the input
        // before the button is pressed.
        if (!AndroidTool.checkMobileNumber(edt_phone.getText().toString().trim())) {
            text_4.setText(getString(R.string.text_username_error));
            ll_agreement.setVisibility(View.GONE);
            text_4.setVisibility(View.VISIBLE);
        } else {
            ll_agreement.setVisibility(View.VISIBLE);
            text_4.setVisibility(View.GONE);
        }
    }

    @Background
    void getUserByPhone() {
        afterGetUserByPhone(myRestClient.getUserByPhone(edt_phone.getText().toString().trim()));
    }

    @UiThread
    void afterGetUserByPhone(BaseModelJson<CodeModel> result) {
        // The button is enabled again on every reply, including a null one, which shows no
        // message.
        AndroidTool.dismissLoadDialog();
        btn_next.setEnabled(true);
        if (result != null) {
            if (result.getStatus() == 1) {
                AndroidTool.showToast(this, R.string.code_send_success);
                // getActivity() must be a LoginActivity or the cast on the next line fails; next
                // receives the phone and this data status string.
                String temp = result.getData().getStatus();
                ((LoginActivity) getActivity()).next(edt_phone.getText().toString().trim(), temp);
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    //协议
    @Click
    void txt_agreement() {
        CommonWebViewActivity_.intent(this).title(text_agreement)
                .method("http://www.photoapp.example/website/agreement.html").start();
    }
}
