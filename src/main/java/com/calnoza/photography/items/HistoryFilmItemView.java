/*
 * Fills a history list row from a HistoryFilm: a cover image or a fallback drawable, a version
 * line built from the version_date template, and a download button shown for only one sample
 * status. Tapping that button shows a start-download toast and starts DownloadService with the
 * sample URL.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.model.HistoryFilm;
import com.calnoza.photography.service.DownloadService_;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.TimeUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.activity_history_film_item)
public class HistoryFilmItemView extends ItemView<HistoryFilm> {

    // ==================================== Views ====================================

    @ViewById
    ImageView img_icon;

    @ViewById
    TextView txt_version;

    @ViewById
    TextView txt_download;


    // ==================================== Strings ====================================

    @StringRes
    String version_date;

    public HistoryFilmItemView(Context context) {
        super(context);
    }

    // ==================================== Methods ====================================

    @Override
    protected void init(Object... objects) {
        // A null or empty cover URL falls back to the bundled sample background, so both branches
        // set the image and a recycled row does not keep another film's cover.
        if (!StringUtils.isEmpty(_data.getCoverPageUrl())) {
            Glide.with(context).load(_data.getCoverPageUrl()).centerCrop().crossFade().into(img_icon);
        } else {
            img_icon.setImageResource(R.drawable.sample_video_bg);
        }
        // version_date receives two arguments in this order: the sample version, then the create
        // time converted by TimeUtil.toDate.
        txt_version.setText(String.format(version_date, _data.getSampleVersion(), TimeUtil.toDate(_data.getCreateTime())));
        // Only sample status 1 shows the download button; any other value hides it.
        txt_download.setVisibility(_data.getSampleStatus() == 1 ? VISIBLE : GONE);
    }

    // ==================================== listeners ====================================

    @Click
    void txt_download() {
        AndroidTool.showToast(context, "开始下载");
        // The sample URL is handed to DownloadService_ through its downloadMovie action, and the
        // service is started from this row's context.
        DownloadService_.intent(context).downloadMovie(_data.getSampleUrl()).start();
    }
}
