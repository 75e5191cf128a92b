/*
 * A LinearLayout that shows a list of PaopaoBean entries as small text tags in a FlowLayout and
 * reports the id of a tapped tag to a listener. Each constructor stores the context and builds
 * from an empty list. setPaopoBean replaces the list and rebuilds every tag from scratch. A tag's
 * background and text colour come from the bean when they are positive resource ids, otherwise
 * from fixed defaults. Taps are dropped until setListener supplies a listener.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.customview.FlowLayout;
import com.calnoza.photography.model.PaopaoBean;

import java.util.ArrayList;

public class SelectPaopaoLayout extends LinearLayout {
    /**
     * Kept for creating the tag TextViews and for inflation in initView.
     */
    Context context;

    /**
     * 所有的Bean对象
     */
    private ArrayList<PaopaoBean> paopoBean = new ArrayList<>();

    /**
     * Null until the first initView; that null check is what makes inflation happen once.
     */
    FlowLayout flowlayout1;
    public SelectPaopaoLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SelectPaopaoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public SelectPaopaoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    /**
     * Runs from the constructors with an empty list, then again from setPaopoBean; only the
     * first run inflates paopao_item into this layout.
     */
    private void initView() {
        if (flowlayout1 == null) {
            View view = View.inflate(context, R.layout.paopao_item, this);
            flowlayout1 = (FlowLayout) view.findViewById(R.id.flowlayout_1);
        }
        // Clearing first means a second setPaopoBean replaces the tags instead of adding to the
        // old ones.
        flowlayout1.removeAllViews();
        for (int i = 0; i < paopoBean.size(); i++) {
            final PaopaoBean bean = paopoBean.get(i);
            TextView textview = new TextView(context);
            textview.setTypeface(MyApplication_.getInstance().getLight());
            textview.setText(bean.str);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Horizontal margins are 5 raw pixels, while vertical margins come from the __3dp
            // dimension, so only the vertical spacing scales with screen density.
            lp.setMargins(5, getResources().getDimensionPixelSize(R.dimen.__3dp),
                    5, getResources().getDimensionPixelSize(R.dimen.__3dp));
            textview.setLayoutParams(lp);
             // Resource ids are positive, so 0 or a negative value selects the default drawable;
             // the same rule applies to the text colour below.
             if (bean.txtBgColor <= 0) {
                textview.setBackgroundResource(R.drawable.text_blod_bg);
             }else{
                textview.setBackgroundResource(bean.txtBgColor);
             }
            if (bean.txtColor <= 0) {
                textview.setTextColor(getResources().getColor(R.color.app_sub_font_color));
            }else{
                textview.setTextColor(getResources().getColor(bean.txtColor));
            }
            // The single-argument form takes scaled pixels, so the text is 12sp.
            textview.setTextSize(12);
            flowlayout1.addView(textview);

            //设置跑跑的单击事件
            textview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //监听器的介入
                    if (listener != null) {
                        listener.onDetilclick(bean.id);
                    }
                }
            });
        }
    }

    //设置所有的跑跑显示的内容
    public void setPaopoBean(ArrayList<PaopaoBean> paopoBean) {
        // The list is held by reference and read only when initView runs, so later edits to it
        // show only after another setPaopoBean; a null list fails at size().
        this.paopoBean = paopoBean;
        initView();
        invalidate();
    }

    //监听器
    private onClickListener listener;
    public void setListener(onClickListener listener) {
        this.listener = listener;
    }
    //监听器对象
    public interface onClickListener {
        /**
         * Receives the id field of the tapped bean.
         */
        void onDetilclick(int id);
    }
}
