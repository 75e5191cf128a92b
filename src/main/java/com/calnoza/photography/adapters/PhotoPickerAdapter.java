/*
 * Shows photos from a list the caller already holds, with no rest request. getMoreData wraps that
 * list in a BaseModelJson with status 1 and passes it to afterGetMoreData. setColumnNumber derives
 * a cell size from the screen width, and getObjects exposes it. setType picks which item view
 * builds each row.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calnoza.photography.items.BaseViewHolder;
import com.calnoza.photography.items.PhotoPickerItemView_;
import com.calnoza.photography.items.PhotoPickerSingleItemView_;
import com.calnoza.photography.listener.Selectable;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.Photo;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * Adapter used for displaying photos inside RecyclerView
 */

@EBean
public class PhotoPickerAdapter extends BaseRecyclerViewAdapter<MaterialBean> implements Selectable {


    private int imageSize;
    private int type;

    @Override
    public void getMoreData(Object... objects) {
        BaseModelJson<List<MaterialBean>> result = new BaseModelJson<>();
        result.setStatus(1);
        // A first argument that is not a List throws ClassCastException here; the element type is
        // not checked.
        result.setData((List<MaterialBean>) objects[0]);
        afterGetMoreData(result);
    }

    public void setColumnNumber(int columnNumber) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        // Integer division: a 1080 pixel wide screen with 3 columns gives 360, and with 7 columns
        // gives 154. A columnNumber of 0 throws ArithmeticException. getObjects returns 0 until
        // this has been called.
        imageSize = widthPixels / columnNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected Object getObjects() {
        return imageSize;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Type 1 uses the single item view; any other value, including the default 0, uses the
        // regular picker item.
        return type == 1 ? PhotoPickerSingleItemView_.build(context) : PhotoPickerItemView_.build(context);
    }

    @Override
    public boolean isSelected(Photo photo) {
        return false;
    }

    @Override
    public void toggleSelection(Photo photo) {

    }

    @Override
    public void clearSelection() {

    }

    @Override
    public int getSelectedItemCount() {
        return 0;
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
