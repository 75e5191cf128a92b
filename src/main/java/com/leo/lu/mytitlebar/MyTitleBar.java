/*
 * Builds a Toolbar subclass whose left item, centred title and right-hand row of text, image
 * button and check box are created in the constructor from the MyTitleBar styleable attributes.
 * Content insets are zeroed and every child is placed by its Toolbar.LayoutParams gravity.
 * setTitle and setTitleTextColor are overridden to target the custom title view. Toolbar's
 * constructor may call them before that view exists, so their values are held in pending fields
 * and applied at the end of this constructor. The other setters use the child views directly, so
 * they work only once construction has finished.
 */
package com.leo.lu.mytitlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;

/**
 * A title bar: a left item (back arrow and optional text), a centred title, and on the right a
 * text, an image button and a check box, each shown only when it has content (see
 * res/values/attrs_mytitlebar.xml). The left item goes back in its activity until a listener is set
 * for it; it is also the bar's navigation button, so setNavigationOnClickListener sets its listener.
 */
public class MyTitleBar extends Toolbar {

    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    private TextView mLeftTextView;
    private TextView mTitleTextView;
    private TextView mRightTextView;
    private ImageView mRightButton;
    private CheckBox mCheckBox;
    // Toolbar's constructor applies app:title and app:titleTextColor before the views above exist
    private CharSequence pendingTitle;
    private Integer pendingTitleColor;

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removes the default start inset so the left item sits flush at the start edge.
        setContentInsetsAbsolute(0, 0);
        // Converts 12dp to pixels for the horizontal padding; density 3 gives 36px.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTitleBar);
        // This one colour is used by the left text, the title and the right text, and falls back
        // to DEFAULT_TEXT_COLOR.
        int textColor = a.getColor(R.styleable.MyTitleBar_mtb_textColor, DEFAULT_TEXT_COLOR);

        mLeftTextView = newTextView(context, textColor, 15, padding);
        Drawable back = drawable(context, a, R.styleable.MyTitleBar_mtb_leftIcon);
        // Uses the AppCompat back arrow when no left icon is set, because drawable() returns null
        // for a missing attribute.
        if (back == null) {
            back = AppCompatResources.getDrawable(context, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        mLeftTextView.setCompoundDrawablesWithIntrinsicBounds(back, null, null, null);
        mLeftTextView.setText(a.getString(R.styleable.MyTitleBar_mtb_leftText));
        mLeftTextView.setVisibility(a.getBoolean(R.styleable.MyTitleBar_mtb_showLeft, true) ? VISIBLE : GONE);
        // This default click moves back in the activity. setNavigationOnClickListener and
        // setLeftTextOnClickListener replace it.
        mLeftTextView.setOnClickListener(v -> {
            Activity activity = activity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        addView(mLeftTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleTextView = newTextView(context, textColor, 18, 0);
        mTitleTextView.setSingleLine();
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        // The title icon goes to the right of the text; it is null when the attribute is absent.
        mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                drawable(context, a, R.styleable.MyTitleBar_mtb_titleIcon), null);
        addView(mTitleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        mRightTextView = newTextView(context, textColor, 15, padding);
        mRightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                drawable(context, a, R.styleable.MyTitleBar_mtb_rightTextIcon), null);
        String rightText = a.getString(R.styleable.MyTitleBar_mtb_rightText);
        mRightTextView.setText(rightText);
        // The right text is hidden when the attribute is missing or empty; setRightText shows it
        // again.
        mRightTextView.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
        right.addView(mRightTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRightButton = new ImageView(context);
        mRightButton.setScaleType(ImageView.ScaleType.CENTER);
        mRightButton.setPadding(padding, 0, padding, 0);
        Drawable rightIcon = drawable(context, a, R.styleable.MyTitleBar_mtb_rightIcon);
        mRightButton.setImageDrawable(rightIcon);
        // The image button is hidden when it has no icon. Setting its click listener does not show
        // it.
        mRightButton.setVisibility(rightIcon == null ? GONE : VISIBLE);
        right.addView(mRightButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mCheckBox = new AppCompatCheckBox(context);
        mCheckBox.setVisibility(a.getBoolean(R.styleable.MyTitleBar_mtb_showCheckBox, false) ? VISIBLE : GONE);
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The check box is last in the row, so this margin keeps it off the end edge.
        checkParams.rightMargin = padding;
        right.addView(mCheckBox, checkParams);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        // Must stay after the last read from a; the TypedArray cannot be used once recycled.
        a.recycle();

        // These fields have no initializers, so values stored during the super constructor survive
        // until here. An initializer of null would wipe them.
        if (pendingTitle != null) {
            mTitleTextView.setText(pendingTitle);
        }
        if (pendingTitleColor != null) {
            mTitleTextView.setTextColor(pendingTitleColor);
        }
    }

    private static TextView newTextView(Context context, int color, int sp, int padding) {
        TextView textView = new TextView(context);
        textView.setTextColor(color);
        // The size is in sp, so it scales with the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    private static Drawable drawable(Context context, TypedArray a, int index) {
        int id = a.getResourceId(index, 0);
        // Resource id 0 means the attribute is absent or is not a resource reference.
        return id == 0 ? null : AppCompatResources.getDrawable(context, id);
    }

    private Activity activity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, such as theme wrappers, until an Activity is found. If
        // the chain ends at a non-wrapper, it returns null and the back click does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null while Toolbar's constructor is still running, because subclass fields are not yet
        // assigned then.
        if (mTitleTextView == null) {
            pendingTitle = title;
        } else {
            mTitleTextView.setText(title);
        }
    }

    @Override
    public void setTitleTextColor(int color) {
        if (mTitleTextView == null) {
            pendingTitleColor = color;
        } else {
            mTitleTextView.setTextColor(color);
        }
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        super.setNavigationOnClickListener(listener);
        // Replaces the left item's default back behaviour, so one listener serves both the
        // navigation button and the left item.
        mLeftTextView.setOnClickListener(listener);
    }

    public void setLeftTextOnClickListener(OnClickListener listener) {
        mLeftTextView.setOnClickListener(listener);
    }

    public TextView getmTitleTextView() {
        return mTitleTextView;
    }

    public TextView getmRightTextView() {
        return mRightTextView;
    }

    public void setRightText(String text) {
        mRightTextView.setText(text);
        // Shows the view even when the text is empty.
        mRightTextView.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        mRightTextView.setTextColor(color);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        mRightTextView.setOnClickListener(listener);
    }

    public void hideRightTextView() {
        mRightTextView.setVisibility(GONE);
    }

    public void setRightButtonOnClickListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    /**
     * Ticks or clears the check box and shows it.
     */
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
        // Showing the box here overrides the showCheckBox attribute.
        mCheckBox.setVisibility(VISIBLE);
    }

    public boolean getCheckBoxIsChecked() {
        return mCheckBox.isChecked();
    }
}
