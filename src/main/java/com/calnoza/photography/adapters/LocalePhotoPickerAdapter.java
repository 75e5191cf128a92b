/*
 * Supplies rows for a photo-picker list from a list the caller already holds, with no server call.
 * loadData wraps that list in a result with status 1 and passes it to afterLoadData, and each row
 * is built as a PhotoPickerItemView. setColumnNumber sets the cell width that getObjects returns;
 * until it is called, getObjects returns 0.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.items.PhotoPickerItemView;
import com.calnoza.photography.items.PhotoPickerItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MaterialBean;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class LocalePhotoPickerAdapter extends BaseRecyclerViewAdapter<MaterialBean, PhotoPickerItemView> {
    /**
     * 图片的宽度
     */
    private int imageSize;

    public LocalePhotoPickerAdapter(Context context) {
        super(context);
    }

    @Override
    public void loadData(Object... objects) {
        super.loadData(objects);
        BaseModelJson<List<MaterialBean>> baseModelJson = new BaseModelJson<>();
        baseModelJson.setStatus(1);
        // objects[0] must be the List<MaterialBean> to show. The cast is unchecked, so a wrong
        // type only fails later, when the items are read.
        baseModelJson.setData((List<MaterialBean>) objects[0]);
        afterLoadData(baseModelJson);

    }

    @Override
    protected void convertHead(PhotoPickerItemView itemView, MaterialBean item) {

    }

    public void setColumnNumber(int  columnNumber ) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(metrics);
        // The screen width is split evenly, e.g. 1080 px over 3 columns gives 360. Integer
        // division drops any remainder, and a columnNumber of 0 throws ArithmeticException.
        imageSize = metrics.widthPixels / columnNumber ;

    }

    @Override
    public PhotoPickerItemView getItemView(ViewGroup parent, int viewType) {
        return PhotoPickerItemView_.build(activity);
    }

    @Override
    public Object getObjects() {
        return imageSize;
    }
}
