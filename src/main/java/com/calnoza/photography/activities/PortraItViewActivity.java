/*
 * Shows the user's avatar full size. It looks up a cache record for the avatar URL held in
 * preferences and loads the local file when that record exists and its file is still on disk.
 * Otherwise it loads the URL directly and starts a background download, so a later visit can use a
 * local copy.
 */
package com.calnoza.photography.activities;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.dao.ImageCache;
import com.calnoza.photography.dao.ImageCacheDao;
import com.calnoza.photography.service.DownloadService_;
import com.calnoza.photography.tools.FileUtils;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.netease.nim.uikit.NimUIKit;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_portra_it_view)
public class PortraItViewActivity extends BaseActivity {
    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    ImageView photo_thumb;
    @Bean
    ImageCacheDao imageCacheDao;

    @Override
    protected void afterView() {
        final ImageCache imageCache = imageCacheDao.getImageCacheById(pre.avatar().get());
        // Both checks are needed because a cache row can outlive its file; a missing file falls
        // through to the network path rather than loading a path that is gone.
        if (imageCache != null && FileUtils.exists(imageCache.getLocalUrl())) {
            Glide.with(this)
                    .load(imageCache.getLocalUrl())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .crossFade()
                    .into(photo_thumb);
        } else {
            Glide.with(this)
                    .load(pre.avatar().get())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .crossFade()
                    .into(photo_thumb);
            // The download starts only on the cache-miss path, so an avatar whose local file
            // exists is never downloaded again.
            DownloadService_.intent(NimUIKit.getContext()).downloadImage(pre.avatar().get()).start();
        }
    }
}
