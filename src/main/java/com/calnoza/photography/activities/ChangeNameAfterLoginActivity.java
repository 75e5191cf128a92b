/*
 * Changes the logged-in user's display name. A non-blank name is sent to the server on a
 * background thread. On success the name is saved to the local user record and to the NIM user
 * profile, then returned to the caller with result code 1111 before the activity finishes.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.calnoza.photography.R;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_change_name_after_login)
public class ChangeNameAfterLoginActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText edt_name;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    @Override
    public void afterBaseView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        // The toolbar's navigation icon and the `txt_ship` view both act as the back button.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Click
    void txt_ship() {
        onBackPressed();
    }

    @Click
    void btn_next() {
        // The name is trimmed before checking, so input such as "   " is rejected.
        if (StringUtils.isEmpty(edt_name.getText().toString().trim())) {
            AndroidTool.showToast(this, R.string.input_name);
        } else {
            updateNickname();
        }
    }

    @Background
    void updateNickname() {
        // The field is read and trimmed again here, so the name sent matches the trimmed value
        // that passed the check.
        String username = edt_name.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("userName", username);
        BaseModel result = myRestClient.updateUser(map, pre.userId().get());
        afterUpdateNickname(result, username);
    }

    @UiThread
    void afterUpdateNickname(BaseModel result, String username) {
        AndroidTool.dismissLoadDialog();
        // A null result is reported as having no network.
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (result.getStatus() == 1) {
                VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("10033",pre.userId().getOr(-1)));
                AndroidTool.showToast(this, R.string.text_change_success);
                // Local storage and NIM are updated only after the server confirms the change.
                updateUser(username);
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    private void updateUser(String username) {
        // Reads the current record, changes only the name and writes it back, so the other stored
        // fields are kept.
        UserInfo userInfo = userInfoDao.getUser(pre.userId().get());
        userInfo.setUserName(username);
        userInfoDao.insertOrUpdate(userInfo);
        Map<UserInfoFieldEnum, Object> map = new HashMap<>(1);
        map.put(UserInfoFieldEnum.Name, username);
        NIMClient.getService(UserService.class).updateUserInfo(map);
        Intent intent = new Intent();
        intent.putExtra("userName", username);
        // The new name travels back in the "userName" extra with result code 1111.
        setResult(1111, intent);
        finish();
    }

}
