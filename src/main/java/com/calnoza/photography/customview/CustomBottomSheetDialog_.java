/*
 * Sets up CustomBottomSheetDialog's injected fields by hand. getInstance_ returns a new instance
 * on each call, and init_ fills in the divider colour, the layout inflater and a new adapter from
 * the given context.
 */
package com.calnoza.photography.customview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.CustomBottomSheetDialogAdapter_;

public final class CustomBottomSheetDialog_
        extends CustomBottomSheetDialog {

    private Context context_;

    private CustomBottomSheetDialog_(Context context) {
        context_ = context;
        init_();
    }

    public static CustomBottomSheetDialog_ getInstance_(Context context) {
        return new CustomBottomSheetDialog_(context);
    }

    private void init_() {
        line_color = ContextCompat.getColor(context_, R.color.line_color);
        layoutInflater = (LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myAdapter = CustomBottomSheetDialogAdapter_.getInstance_(context_);
        // Only an Activity can fill the context field. Any other context leaves it as it was (null
        // on the first setup) and logs a warning.
        if (context_ instanceof Activity) {
            context = ((Activity) context_);
        } else {
            Log.w("CustomBottomSheetDialog",
                    ("Due to Context class " +
                            context_.getClass().getSimpleName() +
                            ", the @RootContext Activity won't be populated"));
        }

    }

    /**
     * Runs init_ again with the new context, which swaps in a new adapter. The existing dialog and
     * RecyclerView are kept until the next setData call.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
