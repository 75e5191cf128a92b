/*
 * Intro pager shown before the main screen. afterView lets the window draw under the status bar,
 * loads the injected adapter and links it to the tabs. Each page change hides the tabs and the
 * skip button on the last page. The screen is left through the skip button or a "start" string on
 * the bus. Both paths just finish when isOnlyFinish is set; otherwise they open MainActivity and
 * clear the stored isShowIndexPage flag.
 */
package com.calnoza.photography.activities;

import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.IndexAdapter;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.PageSelected;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_index)
public class IndexActivity extends BaseActivity {
    @Bean
    IndexAdapter indexAdapter;

    @ViewById
    ViewPager vp_index;

    @ViewById
    TabLayout tabLayout;

    @ViewById
    TextView txt_skip;

    /**
     * When true, leaving the intro only closes this screen, without starting MainActivity or
     * writing the preference.
     */
    @Extra
    boolean isOnlyFinish;
    /**
     * Assigned only in the two-model branch of afterView; setLightStatusBar reads it, so it must
     * run after that assignment.
     */
    private View decorView;

    @Override
    public void afterView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The two listed device models get a layout-fullscreen decor with light-status-bar flags.
        // Every other device gets a FLAG_FULLSCREEN window with no layout limits.
        if ("FS8016".equalsIgnoreCase(Build.MODEL) || "FS8010".equalsIgnoreCase(Build.MODEL)) {
            decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            setLightStatusBar(true);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Data is loaded before the adapter is attached, so the pager and tabs are built from the
        // filled adapter.
        indexAdapter.getData();
        vp_index.setAdapter(indexAdapter);
        tabLayout.setupWithViewPager(vp_index);
    }

    /**
     * Adds or removes only the light status bar flag, keeping every other system UI flag already
     * set on decorView.
     */
    private void setLightStatusBar(boolean isLight) {
        int oldSystemUiFlags = decorView.getSystemUiVisibility();
        if (isLight) {
            decorView.setSystemUiVisibility(
                    oldSystemUiFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(
                    oldSystemUiFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @PageSelected
    void vp_index(int position) {
        // For example, with 4 pages, position 3 hides the tabs and skip, and positions 0 to 2 show
        // them.
        if (position == indexAdapter.getCount() - 1) {
            tabLayout.setVisibility(View.GONE);
            txt_skip.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            txt_skip.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe
    public void startMain(String msg) {
        // Any other string posted on the bus is ignored; "start" takes the same path as the skip
        // button.
        if ("start".equals(msg)) {
            if (isOnlyFinish) {
                finish();
            } else {
                MainActivity_.intent(this).start();
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                // Written only when MainActivity is opened, not when isOnlyFinish just closes the
                // screen.
                pre.isShowIndexPage().put(false);
            }
        }
    }

    @Click
    void txt_skip() {
        if (isOnlyFinish) {
            finish();
        } else {
            MainActivity_.intent(this).start();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            pre.isShowIndexPage().put(false);
        }
    }
}
