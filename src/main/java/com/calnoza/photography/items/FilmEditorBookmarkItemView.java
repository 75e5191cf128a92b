/*
 * Binds a FilmEditor into a bookmark list row: name, circular avatar, star score, blurb and a row
 * of tag bubbles. Tags are turned into PaopaoBean objects and handed to the SelectPaopaoLayout,
 * and the bound editor is flagged as collected at the end of every bind.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.FontTextView;
import com.calnoza.photography.model.FilmEditor;
import com.calnoza.photography.model.PaopaoBean;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.film_editor_item)
public class FilmEditorBookmarkItemView extends ItemView<FilmEditor> {

    public FilmEditorBookmarkItemView(Context context) {
        super(context);
    }

    @Bean
    MyErrorHandler myErrorHandler;

    @RestService
    MyRestClient myRestClient;

    @Pref
    MyPrefs_ pre;

    @ViewById
    ImageView img_avatar;

    @ViewById
    FontTextView money_num, txt_name, score, text_desc;

    @ViewById
    LinearLayout option;

    @ViewById
    SelectPaopaoLayout paopao;

    ArrayList<PaopaoBean> paopaos;

    @Override
    protected void init(Object... objects) {
        myRestClient.setRestErrorHandler(myErrorHandler);
        // A null name shows as blank text.
        txt_name.setText(_data.getEditorName() != null ? _data.getEditorName() : "");
        if (!StringUtils.isEmpty(_data.getAvatar())) {
            Glide.with(context).load(_data.getAvatar()).centerCrop().dontAnimate().placeholder(R.mipmap.default_avatar).bitmapTransform(new CropCircleTransformation(context)).error(R.mipmap.default_avatar).into(img_avatar);

        }
        money_num.setVisibility(View.GONE);
        // Without an avatar URL the default image still goes through Glide with the circle crop,
        // so the fallback keeps the round shape.
        if (!StringUtils.isEmpty(_data.getAvatar())) {
            Glide.with(context).load(_data.getAvatar()).crossFade().centerCrop().placeholder(R.mipmap.editor_avatar_default).bitmapTransform(new CropCircleTransformation(context)).error(R.mipmap.editor_avatar_default).into(img_avatar);
        } else {
            Glide.with(context).load(R.mipmap.editor_avatar_default).centerCrop().bitmapTransform(new CropCircleTransformation(context)).into(img_avatar);
        }
        score.setText(String.valueOf(_data.getStar()));
        text_desc.setText(_data.getBlurb());
        // A null tag list is replaced and stored back in the data, so the loop below and later
        // binds see an empty list.
        if (((FilmEditor) _data).getTagList() == null) {
            ((FilmEditor) _data).setTagList(new ArrayList<String>());
        }
        // A new list on each bind keeps bubbles from a previous item out of this row.
        paopaos = new ArrayList<>();
        for (String str : ((FilmEditor) _data).getTagList()) {
            PaopaoBean bean = new PaopaoBean();
            bean.str = str;
            paopaos.add(bean);
        }
        paopao.setPaopoBean(paopaos);
        _data.setCollect(true);
    }
}
