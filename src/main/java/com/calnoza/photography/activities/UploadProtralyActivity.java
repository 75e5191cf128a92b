/*
 * Lets the user crop the image at the passed material's path and make it their avatar. The right
 * title action crops and saves the image as a randomly named JPEG, then uploads it through the OSS
 * controller. On success, updateAvatar sends the returned path to the REST updateUser call on a
 * background thread. afterChangeAvatar then handles the reply on the UI thread: it saves the new
 * avatar, pushes it to the NIM user profile, returns result code 1112 and closes the screen.
 */
package com.calnoza.photography.activities;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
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

import java.io.File;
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

@EActivity(R.layout.activity_upload_protraly)
public class UploadProtralyActivity extends BaseActivity{
    @ViewById MyTitleBar myTitleBar;
    @ViewById
    CropImageView photo_thumb;
    @Extra MaterialBean materialBean;
    @RestService MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;
    /**
     * The error handler is set before any REST call, and Glide decodes the file as a bitmap
     * straight into the crop view.
     */
    @Override
    protected void afterView() {
        myTitleBar.setLeftTextOnClickListener(v->finish());
        //设置RestTemplate异常处理
        myRestClient.setRestErrorHandler(myErrorHandler);
        Glide.with(UploadProtralyActivity.this)
                .load(new File(materialBean.getPath()))
                .asBitmap()
                .into(new BitmapImageViewTarget(photo_thumb));
        myTitleBar.setRightTextOnClickListener(v->{
            AndroidTool.showLoadDialog(UploadProtralyActivity.this);
            // The same full path is built twice: once to write the cropped bitmap and once to hand
            // that file to the upload.
            final String fname=AndroidTool.getGuidRandom()+".jpg";
            try {
                Bitmap bitmap=photo_thumb.getCroppedImage();
                AndroidTool.saveFile(bitmap,PathUtil.getInstance().getImagePath()+"/"+fname);
                app.ossCenterController.requestUploadUserportrait(fname, PathUtil.getInstance().getImagePath()+"/"+fname, new TaskCallback() {

                    @Override
                    public void downloadProgress(int progress, long total) {
                    }

                    @Override
                    public void uploadProgress(int progress) {
                    }

                    @Override
                    public void success(boolean isOk,String ossMaterialPath) {
                        UploadProtralyActivity.this.updateAvatar(ossMaterialPath);
                    }

                    @Override
                    public void failure() {
                        // The loading dialog opened on tap is closed here on upload failure, in
                        // the catch below on a write failure, or in afterChangeAvatar after the
                        // REST reply.
                        AndroidTool.dismissLoadDialog();
                    }
                });
            } catch (IOException e) {
                AndroidTool.dismissLoadDialog();
                AndroidTool.showToast(UploadProtralyActivity.this,"写文件失败");
                e.printStackTrace();
            }
        });
    }
    /**
     * Runs off the UI thread because the REST call blocks. The map key is sent exactly as spelled,
     * together with the stored user id.
     */
    @Background
    void updateAvatar(String url){
        Map<String,String> map=new HashMap<>();
        map.put("avatorUrl",url);
        BaseModel result=myRestClient.updateUser(map,pre.userId().get());
        afterChangeAvatar(result,url);
    }
    @UiThread
    void afterChangeAvatar(BaseModel result,String url){
        AndroidTool.dismissLoadDialog();
        // A null result is reported as no network. A status of 1 counts as success, and only then
        // is the new URL saved. Any other status shows the server's error message.
        if(result==null){
            AndroidTool.showToast(UploadProtralyActivity.this, R.string.no_net);
        }else if(result.getStatus()==1){
            pre.avatar().put(url);
            updateUser();
        }else{
            AndroidTool.showToast(UploadProtralyActivity.this, result.getErrMsg());
        }
    }
    /**
     * Reads the avatar back from preferences, so the NIM profile gets the value just stored.
     */
    private void updateUser() {
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.AVATAR, pre.avatar().get());
        NIMClient.getService(UserService.class).updateUserInfo(fields);
        setResult(1112);
        finish();
    }
}
