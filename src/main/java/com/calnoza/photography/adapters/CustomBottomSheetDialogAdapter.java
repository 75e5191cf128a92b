/*
 * Shows FilmCategory choices in a bottom sheet, laid out in one adapter-wide ViewTypes mode. The
 * caller passes the list itself to getMoreData, which wraps it as a successful response and hands
 * it to afterGetMore. afterGetMore replaces the current contents and, in NORMAL mode only, appends
 * a cancel entry. setViewType has to be called before data arrives and before rows are created,
 * since both afterGetMore and onCreateItemView read the mode.
 */
package com.calnoza.photography.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.R;
import com.calnoza.photography.items.CustomBottomSheetDialogItemView_;
import com.calnoza.photography.items.CustomBottomSheetGridDialogItemView_;
import com.calnoza.photography.items.ItemView;
import com.calnoza.photography.items.ShareCategoryItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.FilmCategory;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean
public class CustomBottomSheetDialogAdapter extends BaseRecyclerViewAdapter<FilmCategory> {

    public enum ViewTypes {
        NORMAL,//normal
        GRID,//grid
        NO_CANCEL,//no cancel
        SHARE,//share
        GRID_MULTI,//grid multi
        GRID_MULTI_TEXT//grid multi text
    }

    /**
     * One mode is shared by all rows; the viewType argument of onCreateItemView is never
     * consulted.
     */
    private ViewTypes ViewType = ViewTypes.NORMAL;

    @Override
    public void getMoreData(Object... objects) {
        BaseModelJson<List<FilmCategory>> data = new BaseModelJson<>();
        // objects[0] must be a List<FilmCategory>; the cast is unchecked, so a wrong element type
        // only fails later when items are read.
        List<FilmCategory> oData = (List<FilmCategory>) objects[0];
        data.setData(oData);
        // Status 1 is the value afterGetMore treats as success, so the local list passes its
        // check.
        data.setStatus(1);
        afterGetMore(data);
    }


    public void setViewType(ViewTypes viewType) {
        ViewType = viewType;
    }

    @UiThread
    protected void afterGetMore(BaseModelJson<List<FilmCategory>> result) {
        // A null result or any other status leaves the current items as they are.
        if (null != result && result.getStatus() == 1) {
            clear();
            switch (ViewType) {
                case NORMAL://正常版本需要增加一个空的类型，使用户可以选择不填
                    // The scan looks for the dictId -1 marker, so a list that already holds the
                    // cancel entry doesn't get a second one. For example, three categories without
                    // -1 become four, with cancel last.
                    boolean isHave = false;
                    for (FilmCategory item : result.getData()
                            ) {
                        if (item.getDictId() == -1) {
                            isHave = true;
                            break;
                        }
                    }

                    if (!isHave) {
                        FilmCategory cancel = new FilmCategory();
                        cancel.setDictName("取消");
                        cancel.setColorRes(R.color.app_sub_font_color);
                        cancel.setDictId(-1);
                        result.getData().add(cancel);
                    }

                    break;
            }

            if (result.getData().size() > 0) {
                insertAll(result.getData(), getItemCount());
            }
        }
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        ItemView view;
        // GRID and GRID_MULTI share the grid view and SHARE gets its own view. NORMAL, NO_CANCEL
        // and GRID_MULTI_TEXT, which falls to default, all use the plain list view.
        switch (ViewType) {
            case NORMAL:
                view = CustomBottomSheetDialogItemView_.build(context);
                break;
            case GRID:
                view = CustomBottomSheetGridDialogItemView_.build(context);
                break;
            case GRID_MULTI:
                view = CustomBottomSheetGridDialogItemView_.build(context);
                break;
            case NO_CANCEL:
                view = CustomBottomSheetDialogItemView_.build(context);
                break;
            case SHARE:
                view = ShareCategoryItemView_.build(context);
                break;
            default:
                view = CustomBottomSheetDialogItemView_.build(context);
                break;
        }
        return view;
    }
}
