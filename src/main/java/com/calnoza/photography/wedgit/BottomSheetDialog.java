package com.calnoza.photography.wedgit;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

/**
 * The design library's bottom sheet dialog, which gives access to the behaviour of its sheet
 * (to expand it, for instance).
 */
public class BottomSheetDialog extends android.support.design.widget.BottomSheetDialog {

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The behaviour of the sheet that holds the content, or null before setContentView.
     */
    public BottomSheetBehavior<View> getmBehavior() {
        // The library's own id for the sheet frame, whose layout params carry the
        // BottomSheetBehavior that from requires.
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        return sheet == null ? null : BottomSheetBehavior.from(sheet);
    }
}
