/*
 * Shows an order's remote materials in a four-column grid and reports selection changes to the
 * hosting picker activity. The first request fetches 80 items starting from cursor 0. Each later
 * page asks for 40 items after the last loaded item's materialId, and paging ends once the
 * adapter's total is 1 or less. Results from request 1000 with result code 3333 update one item's
 * selection.
 */
package com.calnoza.photography.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewFragment;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.NewPhotoPickerActivity;
import com.calnoza.photography.adapters.RemotePhotoPickerAdapter;
import com.calnoza.photography.dao.MediaMaterialDao;
import com.calnoza.photography.items.PhotoPickerRemoteItemView;
import com.calnoza.photography.model.MaterialBean;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_remote_material)
public class RemoteMaterialFragment extends BaseRecyclerViewFragment<MaterialBean, PhotoPickerRemoteItemView> {
    @StringRes
    String select_count;
    @FragmentArg
    String orderNo;
    /**
     * Used by both the adapter and the grid layout manager, so they agree on the column count.
     */
    private int column = 4;
    @Bean
    MediaMaterialDao mediaMaterialDao;
    @ViewById
    TextView txt_folder;
    NewPhotoPickerActivity newPhotoPickerActivity;

    @Bean
    void setAdapter(RemotePhotoPickerAdapter remotePhotoPickerAdapter) {
        this.myAdapter = remotePhotoPickerAdapter;
        remotePhotoPickerAdapter.setColumnNumber(column);
    }

    @Override
    public void afterBaseRecyclerView() {
        recyclerView.setHasFixedSize(false);
        myAdapter.setOnLoadMoreListener(() -> {
            if (myAdapter.getTotal() > 1) {
                myAdapter.loadMoreData(myAdapter.getData().get(myAdapter.getData().size() - 1).getMaterialId(), 40, false, orderNo);
            } else {
                myAdapter.loadMoreEnd(true);
            }
        }, recyclerView);
        setCount(0, 0);
        myAdapter.loadMoreData(0, 80, false, orderNo);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), column);
    }

    public void setCount(int count, int maxCount) {
        // The format receives maxCount first and count second, so setCount(3, 9) fills it with 9
        // then 3; the result is parsed as HTML.
        txt_folder.setText(Html.fromHtml(String.format(select_count, maxCount, count)));
    }

    @OnActivityResult(1000)
    void onChangeUi(int resultCode, @OnActivityResult.Extra boolean isSelected, @OnActivityResult.Extra int postion) {
        if (resultCode == 3333) {
            // Fails with a cast error unless the host activity is NewPhotoPickerActivity.
            newPhotoPickerActivity = (NewPhotoPickerActivity) getActivity();
            myAdapter.getItem(postion).setSelected(isSelected);
            newPhotoPickerActivity.changeStatue(myAdapter.getItem(postion));
            // Rebinds only this position, passing a payload, instead of redrawing the whole list.
            myAdapter.notifyItemChanged(postion, "leo_two");
            newPhotoPickerActivity.initSelectedCount();
        }
    }
}
