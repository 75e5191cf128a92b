/*
 * Lists the film editors the user has bookmarked in a paged list inherited from the base list
 * activity. It starts on an empty-state panel, which is swapped for the list once data arrives.
 * Tapping an editor opens its detail screen for a result, and result code 1111 on return resets to
 * page 1 and reloads through the same path as paging.
 */
package com.calnoza.photography.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.BaseUltimateRecyclerViewAdapter;
import com.calnoza.photography.adapters.FilmEditorBookmarkAdapter;
import com.calnoza.photography.constant.Constants;
import com.calnoza.photography.model.FilmEditor;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_my_editor)
public class MyEditorActivity extends BaseUltimateRecyclerViewActivity<FilmEditor> {

    @ViewById
    RelativeLayout rl_empty;
    @ViewById
    ImageView img_empty;
    @ViewById
    TextView empty_view;
    @StringRes
    String text_film_editor_bookmark_empty;

    /**
     * Receives the injected adapter and stores it in the inherited field; setListener and
     * afterLoadMore both dereference it.
     */
    @Bean
    void setAdapter(FilmEditorBookmarkAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    private void setListener() {
        myAdapter.setOnItemClickListener(new BaseUltimateRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, Object holderData, int position) {
                // The holder data is cast to FilmEditor, so the adapter must bind FilmEditor
                // items; request code 1000 is the one onBookmarkChange listens for.
                FilmEditorInfoActivity_.intent(MyEditorActivity.this).editorId(((FilmEditor) holderData).getId()).startForResult(1000);
            }
        });
    }

    @OnActivityResult(1000)
    void onBookmarkChange(int resultCode) {
        // Any other result code leaves the current list as it is.
        if (resultCode == 1111) {
            // The refresh flag and page 1 are set before afterLoadMore, so the adapter is asked
            // for the first page with refresh on.
            isRefresh = true;
            pageIndex = 1;
            afterLoadMore();
        }
    }

    @Override
    public void afterLoadMore() {
        // Requests page pageIndex with Constants.PAGE_SIZE items, passing the refresh flag through
        // to the adapter.
        myAdapter.getMoreData(pageIndex, Constants.PAGE_SIZE, isRefresh);
    }

    @Override
    protected void afterView() {
        // The empty panel is shown first and stays until afterGetDataComplete swaps it for the
        // list.
        rl_empty.setVisibility(View.VISIBLE);
        llRecyclerView.setVisibility(View.GONE);
        img_empty.setImageResource(R.mipmap.no_bookmark_editor);
        empty_view.setText(R.string.text_film_editor_bookmark_empty);
        setListener();
    }

    @Override
    public void afterGetDataComplete() {
        llRecyclerView.setVisibility(View.VISIBLE);
        rl_empty.setVisibility(View.GONE);

    }
}
