/*
 * Displays one recommended film editor in a list: name, round avatar, price or a free label, star
 * score, auto-bid message and tag bubbles. init rebinds every field from the FilmEditor on each
 * call and does not treat payloads differently. Strings and views are injected before init runs,
 * so init only reads them.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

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
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.film_editor_item)
public class RecommendFilmEditorItemView extends ItemView<FilmEditor> {
    @StringRes
    String limit_free, wechat, alipay;
    @StringRes
    String text_price;
    @StringRes
    String limit_free_content;
    @ViewById
    ImageView img_avatar;
    @ViewById
    FontTextView txt_name;
    @ViewById
    FontTextView money_num;
    @ViewById
    LinearLayout option;
    @ViewById
    FontTextView score;
    @ViewById
    FontTextView text_desc;
    @ViewById
    SelectPaopaoLayout paopao;
    @ViewById
    RatingBar rb_score;
    @Bean
    MyErrorHandler myErrorHandler;
    @RestService
    MyRestClient myRestClient;
    /**
     * Rebuilt on every bind from the editor's tag list.
     */
    ArrayList<PaopaoBean> paopaos;
    @Pref
    MyPrefs_ pre;

    public RecommendFilmEditorItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Object... args) {
        // Attaches the error handler to the REST client on each bind; init itself makes no
        // request.
        myRestClient.setRestErrorHandler(myErrorHandler);
        // A null name is shown as empty text.
        txt_name.setText(_data.getEditorName() == null ? "" : _data.getEditorName());
        // With an avatar URL, the default avatar is the placeholder and the error image; with
        // none, the default is loaded directly, and both are cropped to a circle.
        if (!StringUtils.isEmpty(_data.getAvatar())) {
            Glide.with(context).load(_data.getAvatar()).crossFade().centerCrop().
                    placeholder(R.mipmap.default_avatar).
                    bitmapTransform(new CropCircleTransformation(context)).
                    error(R.mipmap.default_avatar).into(img_avatar);
        } else {
            Glide.with(context).load(R.mipmap.default_avatar).centerCrop().bitmapTransform(new CropCircleTransformation(context)).into(img_avatar);
        }
        // A price above 0 is formatted with text_price, e.g. 99 goes through
        // String.format(text_price, 99); 0 or less shows the limit_free label.
        if (_data.getDiscountPrice() > 0) {
            money_num.setText(String.format(text_price, _data.getDiscountPrice()));
        } else {
            money_num.setText(limit_free);
        }
        money_num.setVisibility(View.VISIBLE);
        score.setText(String.valueOf(_data.getStar()));
        rb_score.setRating(_data.getStar());
        text_desc.setText(_data.getAutoBidMessage());
        // A null tag list is replaced on the model itself, so later reads also see a non-null
        // list.
        if (_data.getTagList() == null) {
            _data.setTagList(new ArrayList<String>());
        }
        // Each tag becomes one PaopaoBean; an empty list yields no bubbles.
        paopaos = new ArrayList<>();
        for (String tag : _data.getTagList()) {
            PaopaoBean paopaoBean = new PaopaoBean();
            paopaoBean.str = tag;
            paopaos.add(paopaoBean);
        }
        paopao.setPaopoBean(paopaos);
    }
}
