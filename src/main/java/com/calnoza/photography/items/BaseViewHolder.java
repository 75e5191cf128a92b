/*
 * RecyclerView holder that can force its item view to the parent's full width and its content's
 * height.
 */
package com.calnoza.photography.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder extends RecyclerView.ViewHolder {


    /**
     * With isMatch false, the view keeps whatever layout params it already has.
     */
    public BaseViewHolder(View itemView, boolean isMatch) {
        super(itemView);
        if (isMatch) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Always replaces the view's layout params. Plain ViewGroup.LayoutParams carry no margins, so
     * any margins set earlier are lost.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
    }
}
