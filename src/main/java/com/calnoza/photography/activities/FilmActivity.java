/*
 * Shows a paged list of sample films and, when opened with a film extra, scrolls to that film once
 * the first load completes. Paging requests go through the adapter using the inherited page index
 * and refresh flag. All videos are released when the screen is destroyed.
 */
package com.calnoza.photography.activities;

import android.widget.ImageView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.FilmAdapter;
import com.calnoza.photography.constant.Constants;
import com.calnoza.photography.model.MovieSimple;
import com.calnoza.photography.tools.AndroidTool;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_film)
public class FilmActivity extends BaseUltimateRecyclerViewActivity<MovieSimple> {

    @ViewById
    ImageView img_empty;

    @Extra
    MovieSimple movieSimple;
    /**
     * This flag is cleared after the first completed load, so later pages never trigger the scroll
     * again.
     */
    boolean isFirst = true;


    @Bean
    void setAdapter(FilmAdapter myAdapter) {
        this.myAdapter = myAdapter;
    }

    @Override
    protected void afterView() {
        AndroidTool.showLoadDialog(this);
        img_empty.setImageResource(R.mipmap.no_film);
        empty_view.setText("我们正在更换全新的样片，敬请期待");
    }

    @Override
    public void afterGetDataComplete() {
        if (movieSimple != null && isFirst) {
            // Every item is scanned, so if several items share the id, the last match sets the
            // final position. If nothing matches, the list stays where it is.
            for (int i = 0; i < myAdapter.getItemCount(); i++) {
                MovieSimple movieSimple1 = myAdapter.getItem(i);
                if (movieSimple.getId() == movieSimple1.getId()) {
                    llRecyclerView.scrollVerticallyToPosition(i);
                }
            }
            isFirst = false;
        }
    }

    // No divider between the film items
    @Override
    public void setHorizontalDividerItemDecoration(int left, int right) {
    }

    @Override
    public void afterLoadMore() {
        myAdapter.getMoreData(pageIndex, Constants.PAGE_SIZE, isRefresh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video still held by the player library once the screen is gone.
        GSYVideoPlayer.releaseAllVideos();
    }
}
