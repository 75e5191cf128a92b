/*
 * Shows the user's profile tab: the name, a circular avatar, and entries that open orders,
 * coupons, the editor, settings and other screens. Most entries check pre.userId() and send a user
 * without a positive id to the login screen. Profile data is refreshed only when the fragment
 * becomes visible through onHiddenChanged, which also registers it with ottoBus, and hiding it
 * unregisters it. The avatar comes from a cached local file when one exists; otherwise it loads
 * from its URL while DownloadService_ is started to download it.
 */
package com.calnoza.photography.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.CouponActivity_;
import com.calnoza.photography.activities.CalnoZaDescribeActivity_;
import com.calnoza.photography.activities.IndexActivity_;
import com.calnoza.photography.activities.LoginActivity_;
import com.calnoza.photography.activities.MyEditorActivity_;
import com.calnoza.photography.activities.MyOrdersActivity_;
import com.calnoza.photography.activities.PortraItViewActivity_;
import com.calnoza.photography.activities.SettingActivity_;
import com.calnoza.photography.activities.SpecialRequirementActivity_;
import com.calnoza.photography.dao.ImageCache;
import com.calnoza.photography.dao.ImageCacheDao;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.rest.MyBackgroundTask;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.service.DownloadService_;
import com.calnoza.photography.tools.FileUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EFragment(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {

    @StringRes
    String special_make;

    @ViewById
    TextView txt_name;

    @ViewById
    ImageView img_avatar;

    @StringRes
    String text_upload_avatar;

    @ViewById
    RelativeLayout rl_root;

    @Bean
    MyErrorHandler myErrorHandler;

    @RestService
    MyRestClient myRestClient;

    @Bean
    ImageCacheDao imageCacheDao;

    @Bean
    OttoBus ottoBus;

    @Bean
    MyBackgroundTask myBackgroundTask;

    /**
     * Attaches the error handler to the REST client, then on two named device models sets
     * rl_root's height to a fixed 540 pixels.
     */
    @AfterViews
    void afterView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
//        设备适配
        if ("FS8016".equalsIgnoreCase(Build.MODEL) || "FS8010".equalsIgnoreCase(Build.MODEL)) {
            ((LinearLayout.LayoutParams) rl_root.getLayoutParams()).height = 540;
        }
    }

    @Click
    void rl_my_editor() {
        // A positive user id counts as logged in; zero or a negative id opens LoginActivity_
        // instead.
        if (pre.userId().get() > 0) {
            MyEditorActivity_.intent(this).start();
        } else {
            LoginActivity_.intent(this).start();
        }
    }

    @Click
    void img_setting() {
        // Settings opens from getActivity() and not from the fragment, while the login fallback
        // still starts from the fragment.
        if (pre.userId().get() > 0) {
            SettingActivity_.intent(getActivity()).start();
        } else {
            LoginActivity_.intent(this).start();
        }
    }

    @Click
    void img_avatar() {
        if (pre.userId().get() > 0) {
            PortraItViewActivity_.intent(this).start();
        } else {
            LoginActivity_.intent(this).start();
        }
    }

    @Click
    void rl_all_orders() {
        if (pre.userId().get() > 0) {
            // The four order entries open MyOrdersActivity_ with whichFragment from 0 to 3:
            // rl_all_orders, then txt_pending, txt_making and txt_finished.
            MyOrdersActivity_.intent(this).whichFragment("0").start();
        } else {
            LoginActivity_.intent(this).start();
        }
    }

    @Click
    void txt_pending() {
        if (pre.userId().get() > 0) {
            MyOrdersActivity_.intent(this).whichFragment("1").start();
        } else {
            LoginActivity_.intent(this).start();
        }
    }

    @Click
    void txt_making() {
        if (pre.userId().get() > 0) {
            MyOrdersActivity_.intent(this).whichFragment("2").start();
        } else {
            LoginActivity_.intent(this).start();
        }
    }

    @Click
    void txt_finished() {
        if (pre.userId().get() > 0) {
            MyOrdersActivity_.intent(this).whichFragment("3").start();
        } else {
            LoginActivity_.intent(this).start();
        }
    }

    @Click
    void rl_calnoza_describe() {
        // Opens without a login check, as do the help, suggestion, advanced customization and
        // editor-application entries.
        CalnoZaDescribeActivity_.intent(this).start();
    }

    //跳转到编辑师申请界面
    @Click
    void rl_apply_cutter() {
        Intent intent = new Intent();
        // This action string equals Intent.ACTION_VIEW, so the system picks an installed app to
        // show the page.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("http://editor.photoapp.example/editor/sigin/eidtor_sign_up.html");
        intent.setData(content_url);
        startActivity(intent);
    }

    @Click
    void rl_my_coupon() {
        if (pre.userId().get() > 0) {
            // Logged-in users open CouponActivity_ with witchMethod set to my_coupon.
            CouponActivity_.intent(this).witchMethod("my_coupon").start();
        } else {
            LoginActivity_.intent(this).start();
        }
    }

    //高级定制
    @Click
    void rl_advanced_customization() {
        SpecialRequirementActivity_.intent(this).start();
    }
//编辑师入口

    @Click
    void text_1() {
        if (pre.userId().get() > 0) {
            MyEditorActivity_.intent(this).start();
        } else {
            LoginActivity_.intent(this).start();
        }
    }

    @Click
    void rl_help() {
        // Opens IndexActivity_ with isOnlyFinish set to true and no login check.
        IndexActivity_.intent(this).isOnlyFinish(true).start();
    }

    @Click
    void rl_suggest() {
        // Sends the user to this app's own store page, found by its package name.
        openApplicationMarket("com.calnoza.photography");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Registering and unregistering follow visibility, so bus events reach the fragment only
        // while it is shown, and setData reloads the prefs each time it reappears.
        if (hidden) {
            ottoBus.unregister(this);
        } else {
            ottoBus.register(this);
            setData();
        }
    }

    /*设置数据*/
    private void setData() {
        // Logged-in display: the name, then an avatar taken from the cache, from its URL, or from
        // the default image, depending on what is stored.
        if (pre.userId().get() > 0) {
            txt_name.setText(pre.userName().get());
            if (!StringUtils.isEmpty(pre.avatar().get())) {
                // The avatar URL is also the cache key; the cached copy is used only if its record
                // exists and the file is still on disk.
                ImageCache imageCache = imageCacheDao.getImageCacheById(pre.avatar().get());
                if (imageCache != null && FileUtils.exists(imageCache.getLocalUrl())) {
                    Glide
                            .with(this)
                            .load(imageCache.getLocalUrl())
                            .placeholder(R.mipmap.default_avatar)
                            .bitmapTransform(new CropCircleTransformation(getActivity()))
                            .error(R.mipmap.default_avatar)
                            .crossFade()
                            .into(img_avatar);
                } else {
                    // Shows the remote URL now, with the default avatar as the placeholder and as
                    // the error image.
                    Glide
                            .with(this)
                            .load(pre.avatar().get())
                            .placeholder(R.mipmap.default_avatar)
                            .bitmapTransform(new CropCircleTransformation(getActivity()))
                            .error(R.mipmap.default_avatar)
                            .crossFade()
                            .into(img_avatar);

                    // Starts a download of the avatar URL, which only happens when no usable
                    // cached file was found.
                    DownloadService_.intent(getContext()).downloadImage(pre.avatar().get()).start();
                }
            } else {
                // With no avatar stored, the default image is loaded directly, with no placeholder
                // or error image.
                Glide
                        .with(this)
                        .load(R.mipmap.default_avatar)
                        .bitmapTransform(new CropCircleTransformation(getActivity()))
                        .into(img_avatar);
            }
        } else {
            // When logged out, the stored user name is still shown and the default avatar is drawn
            // as a circle.
            txt_name.setText(pre.userName().get());
            Glide
                    .with(this)
                    .load(R.mipmap.default_avatar)
                    .placeholder(R.mipmap.default_avatar)
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .error(R.mipmap.default_avatar)
                    .crossFade()
                    .into(img_avatar);
        }
    }

    private void openApplicationMarket(String packageName) {
        // A market URI opens whichever installed store handles it; if none does, startActivity
        // throws and the catch block tries again.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setData(uri);
        try {
            startActivity(localIntent);
        } catch (Exception e) {
            // no market app handles the link: fall back to the Tencent app store
            localIntent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
            // If that store app is also absent this second start throws and nothing is opened.
            try {
                startActivity(localIntent);
            } catch (Exception ignored) {
                // no store app available on this device
            }
        }
    }
}
