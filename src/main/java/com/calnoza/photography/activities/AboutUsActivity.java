/*
 * Fills in the about screen once its views are bound. The title and app name come from string
 * resources, and the version line puts the installed package's versionName into the
 * about_us_version pattern.
 */
package com.calnoza.photography.activities;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * About page: the app's name and the version installed.
 */
@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    TextView txt_app_name;
    @ViewById
    TextView txt_version;
    @StringRes
    String about_us_version;

    @Override
    protected void afterView() {
        myTitleBar.setTitle(R.string.about_us);
        txt_app_name.setText(R.string.app_name);
        // If the lookup of the app's own package throws, the error is only printed and the version
        // view keeps its layout text.
        try {
            txt_version.setText(String.format(about_us_version,
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
