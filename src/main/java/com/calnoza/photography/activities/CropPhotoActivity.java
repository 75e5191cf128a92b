/*
 * Shows the image at materialBean's path in a crop view and, when the title bar's right text is
 * tapped, saves the cropped bitmap and uploads it. The uploaded path then either becomes the
 * user's avatar or the cover of the order, depending on isAvatar. Each path makes its REST call on
 * a background thread and handles the reply on the UI thread. On success the activity sets result
 * 3334 with the new value in the intent and finishes. The load dialog shown at the start is
 * dismissed on every failure branch and in both reply handlers.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.cropper.CropImageView;
import com.calnoza.photography.listener.TaskCallback;
import com.calnoza.photography.model.BaseModel;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.PathUtil;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_crop_photo)
public class CropPhotoActivity extends BaseActivity {

    @ViewById
    CropImageView photo_thumb;

    @Extra
    MaterialBean materialBean;

    @Extra
    String orderNo;

    @Extra
    boolean isAvatar;

    @ViewById
    MyTitleBar myTitleBar;

    @Bean
    MyErrorHandler myErrorHandler;

    @RestService
    MyRestClient myRestClient;

    @Override
    public void afterBaseView() {
        myTitleBar.setLeftTextOnClickListener(view -> finish());

        // 设置错误处理
        myRestClient.setRestErrorHandler(myErrorHandler);

        // Decodes the whole file into memory; if the file cannot be decoded, the bitmap is null.
        photo_thumb.setImageBitmap(BitmapFactory.decodeFile(materialBean.getPath()));

        myTitleBar.setRightTextOnClickListener(view -> {
            AndroidTool.showLoadDialog(this);
            // The random GUID name gives each crop a new file in the image directory, so earlier
            // crops are not overwritten.
            final String fileName = AndroidTool.getGuidRandom() + ".jpg";
            try {
                // 保存文件
                AndroidTool.saveFile(photo_thumb.getCroppedImage(), PathUtil.getInstance().getImagePath() + "/" + fileName);

                // 上传文件至oss服务器
                app.ossCenterController.requestUploadUserportrait(fileName, PathUtil.getInstance().getImagePath() + "/" + fileName, new TaskCallback() {
                    @Override
                    public void success(boolean isOk, String path) {
                        // The path returned by the upload is passed on; isAvatar alone chooses
                        // between the avatar update and the cover change.
                        if (isAvatar)
                            updateAvatar(path);
                        else
                            changeCover(path);
                    }

                    @Override
                    public void failure() {
                        AndroidTool.dismissLoadDialog();
                    }

                    @Override
                    public void uploadProgress(int percent) {

                    }

                    @Override
                    public void downloadProgress(int progress, long totalSize) {

                    }
                });

            } catch (IOException e) {
                // The save failed before any upload began, so the dialog is closed here and a
                // toast is shown.
                e.printStackTrace();
                AndroidTool.dismissLoadDialog();
                AndroidTool.showToast(this, "写文件失败");
            }
        });
    }

    @Background
    void changeCover(final String coverUrl) {
        // Sized for the two entries it holds: order number and cover URL.
        Map<String, String> parameter1 = new HashMap<>(2);
        parameter1.put("orderNo", orderNo);
        parameter1.put("coverUrl", coverUrl);
        BaseModel baseModel1 = myRestClient.takeOrder(parameter1);
        afterChangeCover(baseModel1, coverUrl);
    }

    @UiThread
    void afterChangeCover(BaseModel baseModel, String coverUrl) {
        AndroidTool.dismissLoadDialog();
        if (baseModel == null) {
            AndroidTool.showToast(this, R.string.net_error);
        } else {
            if (baseModel.getStatus() == 1) {
                Intent intent = new Intent();
                intent.putExtra("coverUrl", coverUrl);
                intent.putExtra("orderNo", orderNo);
                // 3334 returns coverUrl and orderNo, so the caller can tell which order's cover
                // changed.
                setResult(3334, intent);
                finish();
            } else {
                AndroidTool.showToast(this, baseModel.getErrMsg());
            }
        }
    }

    @Background
    void updateAvatar(final String avatar) {
        // 更新用户信息
        Map<String, Object> params = new HashMap<>();
        params.put("avatorUrl", avatar);
        // The user id is read from prefs; the reply goes to afterChangeAvatar together with the
        // new avatar path.
        afterChangeAvatar(myRestClient.updateUser(params, pre.userId().get()), avatar);
    }

    @UiThread
    void afterChangeAvatar(BaseModel baseModel, String avatar) {
        AndroidTool.dismissLoadDialog();
        if (baseModel == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else {
            if (baseModel.getStatus() == 1) {
                // 保存头像信息
                pre.avatar().put(avatar);

                // 更新云信用户信息
                updateUser();
            } else {
                AndroidTool.showToast(this, baseModel.getErrMsg());
            }
        }
    }

    /**
     * Records a statistics event with the user id, or -1 when none is stored, and sends the new
     * avatar to the NIMClient user service. The return value of updateUserInfo is discarded, so
     * the activity sets result 3334 and finishes without waiting for that update.
     */
    private void updateUser() {
        // 统计
        VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("10034", pre.userId().getOr(-1)));

        // 更新云信头像后返回新头像
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        // 设置新的头像
        fields.put(UserInfoFieldEnum.AVATAR, pre.avatar().get());

        Intent intent = new Intent();
        intent.putExtra("avatar", pre.avatar().get());

        NIMClient.getService(UserService.class).updateUserInfo(fields);
        setResult(3334, intent);
        finish();
    }
}
