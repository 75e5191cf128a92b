/*
 * Lets the user pick media for one order, switching between a local-material fragment and a
 * remote-material fragment in one container while the application's upload controller holds the
 * shared selection. afterBaseView hands the order number to the controller and shows the local
 * fragment, and the toggle swaps fragments from then on. Selection changes go through
 * changeStatue, which updates the controller and recounts. A non-zero count swaps the tab group
 * for the upload button; uploading returns result 1111, while going back clears the controller's
 * selection first.
 */
package com.calnoza.photography.activities;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.calnoza.photography.R;
import com.calnoza.photography.dao.MediaMaterialDao;
import com.calnoza.photography.fragments.LocaleMaterialFragment;
import com.calnoza.photography.fragments.LocaleMaterialFragment_;
import com.calnoza.photography.fragments.RemoteMaterialFragment;
import com.calnoza.photography.fragments.RemoteMaterialFragment_;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.tools.StatisticsTool;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FromHtml;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_photo_picker_new)
public class NewPhotoPickerActivity extends BaseActivity {
    @ViewById
    AppBarLayout app_bar;
    @ViewById
    Button btn_upload;

    @Extra
    String orderNo;
    @Bean
    MediaMaterialDao mediaMaterialDao;
    @Extra
    boolean startMaterialManager;
    @Extra
    boolean isToOngoing;
    FragmentManager fragmentManager;
    LocaleMaterialFragment localeMaterialFragment;
    RemoteMaterialFragment remoteMaterialFragment;

    @FromHtml(R.string.lock_content)
    @ViewById
    TextView txt_lock;

    @StringRes
    String privacy;
    @ViewById
    RadioGroup rg_all;

    @Override
    public void afterBaseView() {
        // The order number reaches the controller before setUploadedList runs, and fragmentManager
        // must be assigned before switchFragment, which uses it.
        app.ossCenterController.setOrderNo(orderNo);
        app.ossCenterController.setUploadedList();
        fragmentManager = getSupportFragmentManager();
        switchFragment(1);
    }

    /**
     * Each fragment is built with the order number on first request and added with its position as
     * tag ("1" or "2"); later requests only show it, so its state survives switching. A position
     * other than 1 or 2 just hides both.
     */
    private void switchFragment(int position) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //先隐藏
        if (localeMaterialFragment != null) {
            transaction.hide(localeMaterialFragment);
        }
        if (remoteMaterialFragment != null) {
            transaction.hide(remoteMaterialFragment);
        }
        //显示
        switch (position) {
            case 1:
                if (localeMaterialFragment == null) {
                    localeMaterialFragment = LocaleMaterialFragment_.builder().orderNo(orderNo).build();
                    transaction.add(R.id.fl_content, localeMaterialFragment, position + "");
                } else {
                    transaction.show(localeMaterialFragment);
                }
                break;
            case 2:
                if (remoteMaterialFragment == null) {
                    remoteMaterialFragment = RemoteMaterialFragment_.builder().orderNo(orderNo).build();
                    transaction.add(R.id.fl_content, remoteMaterialFragment, position + "");
                } else {
                    transaction.show(remoteMaterialFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Checked selects the local fragment and unchecked the remote one, so every toggle in either
     * direction calls switchFragment.
     */
    @CheckedChange
    void rg_locale(boolean isChecked) {
        if (isChecked) {
            switchFragment(1);
        } else {
            switchFragment(2);
        }
    }

    /**
     * A deselected bean has its update state reset to 0 and is removed; a selected bean is added
     * only when the controller does not already hold it, so repeated calls add no duplicate.
     */
    public void changeStatue(MaterialBean bean) {
        if (!bean.isSelected()) {
            bean.setUpdateState(0);
            app.ossCenterController.removeAlbumSelectedMedia(bean);
        } else {
            if (!app.ossCenterController.isExit(bean)) {
                app.ossCenterController.putAlbumSelectedMedia(bean);
            }
        }
        initSelectedCount();
    }

    /**
     * Only the visible fragment gets the new counts. With counts 2 and 0 the sum is 2, so the tabs
     * hide and the upload button shows; with 0 and 0 the tabs return.
     */
    public void initSelectedCount() {
        Pair<Integer, Integer> integerPair = app.ossCenterController.getPictureAndVideoCount();
        if (localeMaterialFragment != null && localeMaterialFragment.isVisible()) {
            localeMaterialFragment.setCount(integerPair.first, integerPair.second);
        } else if (remoteMaterialFragment != null && remoteMaterialFragment.isVisible()) {
            remoteMaterialFragment.setCount(integerPair.first, integerPair.second);
        }
        if (integerPair.first + integerPair.second > 0) {
            rg_all.setVisibility(View.GONE);
            btn_upload.setVisibility(View.VISIBLE);
        } else {
            rg_all.setVisibility(View.VISIBLE);
            btn_upload.setVisibility(View.GONE);
        }
    }

    @Click
    void txt_lock() {
        CommonWebViewActivity_.intent(this)
                .title(privacy)
                .method("http://wechat.studio.example/dist/xieyi.html")
                .start();
    }

    @Click
    void txt_back() {
        onBackPressed();
    }

    /**
     * Returns the app bar's bottom edge in pixels within its parent, which reads 0 before the
     * first layout pass.
     */
    public int getAppBarBottom() {
        return app_bar.getBottom();
    }

    /**
     * Unlike back navigation, this path does not clear the selection map, so the selection stays
     * in the controller when result 1111 goes back.
     */
    @Click
    void btn_upload() {
        StatisticsTool.onEvent(this, "MCPSubmitClickCount");
        VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>("10008", pre.userId().getOr(-1)));
        setResult(1111, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Clearing before super.onBackPressed drops every pending selection when the user leaves
        // without uploading.
        app.ossCenterController.clearSelectMap();
        super.onBackPressed();
    }

}
