/*
 * A TextView that picks its typeface from the fontMode attribute, using typefaces held by the
 * application singleton. The XML constructors read the attribute and default to regular; the
 * code-only constructor always uses regular.
 */
package com.calnoza.photography.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;

public class FontTextView extends AppCompatTextView {
    public static final int MODE_LIGHT = 0;
    public static final int MODE_REGULAR = 1;
    public static final int MODE_DIN_REGULAR = 2;

    public FontTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        // A missing attribute, or a null attrs, yields MODE_REGULAR.
        int mode = typedArray.getInt(R.styleable.FontTextView_fontMode, MODE_REGULAR);
        initview(context, mode);
        // The TypedArray is recycled only after the mode has been read, because it cannot be used
        // after recycling.
        typedArray.recycle();
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        int mode = typedArray.getInt(R.styleable.FontTextView_fontMode, MODE_REGULAR);
        initview(context, mode);
        typedArray.recycle();
    }

    public FontTextView(Context context) {
        super(context);
        initview(context, MODE_REGULAR);
    }

    private void initview(Context context, int mode) {
        switch (mode) {
            case MODE_LIGHT:
                setTypeface(MyApplication_.getInstance().getLight());
                break;
            case MODE_REGULAR:
                setTypeface(MyApplication_.getInstance().getRegular());
                break;
            case MODE_DIN_REGULAR:
                setTypeface(MyApplication_.getInstance().getDinRegular());
                break;
            // Any value other than 0, 1 or 2 falls back to the regular typeface, just as
            // MODE_REGULAR does.
            default:
                setTypeface(MyApplication_.getInstance().getRegular());
                break;
        }
    }

}
