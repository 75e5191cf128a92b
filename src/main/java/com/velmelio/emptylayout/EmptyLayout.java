/*
 * Builds three children in code (image, message, button) in a vertical, centred LinearLayout, each
 * starting GONE. It then applies the XML attributes through the same setters that callers use
 * later, so the visibility rules are the same on both paths. The text setters show their view only
 * for non-empty text, while the image setter always shows the image.
 */
package com.velmelio.emptylayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;

/**
 * What a list shows when it has nothing: a picture, a message and a button, stacked and centred.
 * Each part shows only once it has content. The layout attributes el_emptyDrawable,
 * el_emptyMessage and el_emptyButtonMessage give the first content.
 */
public class EmptyLayout extends LinearLayout {

    private final ImageView emptyImage;
    private final TextView emptyMessage;
    private final Button emptyButton;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 12dp in pixels (36 at density 3), used as the top margin of the message and of the
        // button. The message keeps this gap even when the image is gone.
        int gap = Math.round(12 * getResources().getDisplayMetrics().density);

        emptyImage = new ImageView(context);
        emptyImage.setVisibility(GONE);
        addView(emptyImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        emptyMessage = new TextView(context);
        emptyMessage.setGravity(Gravity.CENTER);
        emptyMessage.setTextColor(0xFF999999);
        emptyMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyMessage.setVisibility(GONE);
        LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = gap;
        addView(emptyMessage, messageParams);

        emptyButton = new Button(context);
        emptyButton.setVisibility(GONE);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = gap;
        addView(emptyButton, buttonParams);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyLayout);
        // 0 means the attribute is missing. The setter is skipped in that case because
        // setEmptyDrawable would always make the image visible.
        int drawable = a.getResourceId(R.styleable.EmptyLayout_el_emptyDrawable, 0);
        if (drawable != 0) {
            setEmptyDrawable(drawable);
        }
        // A missing string attribute comes back as null, which the setter treats as empty, so the
        // message stays hidden.
        setEmptyMessage(a.getString(R.styleable.EmptyLayout_el_emptyMessage));
        setEmptyButtonMessage(a.getString(R.styleable.EmptyLayout_el_emptyButtonMessage));
        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
    }

    public void setEmptyMessage(String message) {
        emptyMessage.setText(message);
        // Visibility is recomputed on every call, so passing null or "" later hides a message that
        // was shown before.
        emptyMessage.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
    }

    public void setEmptyDrawable(int drawableRes) {
        emptyImage.setImageResource(drawableRes);
        // Shows the image whatever resource id is passed.
        emptyImage.setVisibility(VISIBLE);
    }

    public void setEmptyButtonMessage(String message) {
        emptyButton.setText(message);
        emptyButton.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
    }

    /**
     * Called when the button is clicked.
     */
    public void setOnEmptyButtonClickListener(OnClickListener listener) {
        // The listener is attached even while the button is hidden; it can only be clicked once a
        // non-empty button text makes it visible.
        emptyButton.setOnClickListener(listener);
    }
}
