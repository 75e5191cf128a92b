/*
 * Binds one Commemorate item into a card sized from the screen width passed as the first bind
 * argument. The card is that width less 40dp and its height is 40% of the card width. The root
 * frame is 20dp taller than the card. The thumbnail, title and description are then filled in.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.tools.AndroidTool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.calnoza_orginality_item)
public class OriginalityItemView extends ItemView<Commemorate> {

    @Pref
    MyPrefs_ pre;

    @ViewById
    FrameLayout fl_root;

    @ViewById
    ImageView img_picture;

    @ViewById
    TextView txt_category;

    @ViewById
    TextView txt_category_content;

    @ViewById
    CardView card_view;

    int width;

    int height;

    public OriginalityItemView(Context context) {
        super(context);
    }

    int screenWidth;

    @Override
    protected void bindData(Object... args) {
        // The first argument must be non-null and its string form a decimal integer, or toString
        // or Integer.valueOf throws.
        screenWidth = Integer.valueOf(args[0].toString());
        width = screenWidth - AndroidTool.pxFromDp(context, 40.0F);
        // The cast truncates toward zero. If pxFromDp gives 120 for 40dp on a 1080px screen, width
        // is 960 and height 384, and the root gets 384 plus the 20dp value.
        height = (int) (width * 0.4);
        fl_root.getLayoutParams().height = height + AndroidTool.pxFromDp(context, 20.0F);
        card_view.getLayoutParams().width = width;
        card_view.getLayoutParams().height = height;

        MyGlide.create(img_picture).load(_data.getBreviaryUrl(), GlideOptions.sizeMultiplierOf(0.9F).centerCrop());
        txt_category.setText(_data.getTitle());
        txt_category_content.setText(_data.getDescription());
    }
}
