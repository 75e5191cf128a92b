/*
 * Edits the signed-in user's nickname. The title bar's right text starts a background REST update
 * keyed by the stored user id. On success the UI thread saves the name to preferences, pushes it
 * to NIMClient's user service and finishes with result code 1111. A blank field or a failed call
 * leaves the screen open with a toast.
 */
package com.calnoza.photography.activities;

import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_change_nickname)
public class ChangeNicknameActivity extends BaseActivity {

    @ViewById
    MyTitleBar myTitleBar;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;
    @ViewById
    EditText edt_nickname;

    @Background
    void updateNickname() {
        // The field is read and trimmed once here, and the same value is passed on so preferences
        // store exactly what was sent.
        String username = edt_nickname.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("userName", username);
        BaseModel result = myRestClient.updateUser(map, pre.userId().get());
        afterUpdateNickname(result, username);
    }

    @UiThread
    void afterUpdateNickname(BaseModel result, String username) {
        AndroidTool.dismissLoadDialog();
        // A null result gets the no-network toast, and any status other than 1 shows the server's
        // error message.
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
            return;
        }
        if (result.getStatus() == 1) {
            AndroidTool.showToast(this, R.string.text_change_success);
            pre.userName().put(username);
            updateUser();
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    /**
     * Runs only after a successful update and after the preferences write, because it reads the
     * name back from preferences.
     */
    private void updateUser() {
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.Name, pre.userName().get());
        NIMClient.getService(UserService.class).updateUserInfo(fields);
        setResult(1111);
        finish();
    }

    @Override
    protected void afterView() {
        // The error handler is attached here, before the click listener can issue any request.
        myRestClient.setRestErrorHandler(myErrorHandler);
        edt_nickname.setText(pre.userName().get());
        edt_nickname.setSelection(edt_nickname.getText().toString().length());
        myTitleBar.setRightTextOnClickListener(v -> {
            if (StringUtils.isEmpty(edt_nickname.getText().toString().trim())) {
                AndroidTool.showToast(this, R.string.please_input_name);
            } else {
                updateNickname();
            }
        });
    }
}
