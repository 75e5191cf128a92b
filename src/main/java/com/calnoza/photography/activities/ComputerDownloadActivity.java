/*
 * Shows the sample URL passed as an extra and copies it to the clipboard as plain text when
 * btn_copy is clicked; the toolbar's navigation icon goes back.
 */
package com.calnoza.photography.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.tools.AndroidTool;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

/**
 * Description : 电脑下载
 */
@EActivity(R.layout.activity_computer_download)
public class ComputerDownloadActivity extends BaseActivity {

    @SystemService
    ClipboardManager clipboardManager;

    @Extra
    String sampleUrl;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView txt_url;

    @Override
    public void afterBaseView() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener((View view) -> {
            onBackPressed();
        });

        // The URL comes from the sampleUrl extra; if the launching intent omits it, the field
        // stays empty.
        txt_url.setText(sampleUrl);
    }

    @Click
    void btn_copy() {
        // 新建剪贴板内容
        ClipData clip = ClipData.newPlainText(null, sampleUrl);
        // 为剪贴板设置内容
        clipboardManager.setPrimaryClip(clip);

        AndroidTool.showToast(this, R.string.copy_success);
    }
}
