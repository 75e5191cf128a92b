/*
 * Full-screen preview of one image or video, with a title-bar checkbox for toggling the item's
 * selection. The file is decoded as a bitmap capped at the screen size and shown in a zoomable
 * PhotoView, and for a video a play button opens the file in an external player. On finish, a
 * changed checkbox is returned with result code 1112 together with the item's position, so the
 * caller can update its selection.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.calnoza.photography.R;
import com.calnoza.photography.model.MaterialBean;
import com.leo.lu.mytitlebar.MyTitleBar;

import java.io.File;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.single_media_item)
public class SingleMediaShowActivity extends BaseActivity {

    @Extra
    MaterialBean mediaBean;

    @ViewById
    PhotoView item_image;

    @Extra
    boolean isChecked;

    @Extra
    int position;

    @ViewById
    ImageView video;

    @ViewById
    MyTitleBar myTitleBar;
    private int screenWidth, screenHeight;

    @Override
    protected void afterView() {
        if (null != mediaBean) {
            myTitleBar.setTitle(mediaBean.getName());
            myTitleBar.setChecked(isChecked);
        }

        // The screen size caps the decoded bitmap, so large photos are not loaded at full
        // resolution.
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        initIntent();
    }
    private void initIntent() {
        if (mediaBean.isVideo()) {
            video.setVisibility(View.VISIBLE);
        } else {
            video.setVisibility(View.INVISIBLE);
        }
        // The attacher is created before loading, and update() is called when the bitmap arrives
        // so the zoom bounds match the new image.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(item_image);
        Glide.with(this).load(new File(mediaBean.getPath())).asBitmap().override(screenWidth, screenHeight).fitCenter().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                item_image.setImageBitmap(resource);
                attacher.update();
            }
        });
    }

    @Override
    public void finish() {
        // A result is set only when the box state changed and the item is editable; otherwise the
        // caller receives the default canceled result.
        if (isChecked != myTitleBar.getCheckBoxIsChecked() && mediaBean.isEditble()) {
            Intent intent = new Intent();
            intent.putExtra("isChecked", myTitleBar.getCheckBoxIsChecked());
            intent.putExtra("position", position);
            setResult(1112, intent);
        }
        super.finish();
    }

    /**
     * 播放视频
     */
    @Click
    void video(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N a file Uri handed to another app is rejected, so a FileProvider content
        // Uri with read permission is used; older versions pass the file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = FileProvider.getUriForFile(this, "com.calnoza.photography.fileprovider", new File(mediaBean.getPath()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(imageUri, "video/*");
        }else{
            intent.setDataAndType(Uri.fromFile(new File(mediaBean.getPath())), "video/*");
        }
        startActivity(intent);
    }

}
