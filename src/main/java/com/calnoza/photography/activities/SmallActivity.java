/*
 * Shows the SmallAdapter list under a header and above a footer, and fades the title in as the
 * header scrolls away. Tapping a row opens CommemorateDetailActivity for that row's commemorate,
 * with an order type derived from the commemorate's type. The footer opens a chat with the user's
 * producer when signed in, or the login prompt otherwise. scrollY totals the scroll deltas, and
 * the title alpha is that total over the header height, capped at 1.
 */
package com.calnoza.photography.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewActivity;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.SmallAdapter;
import com.calnoza.photography.dao.UserInfoDao;
import com.calnoza.photography.model.SmallModel;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.tools.StatisticsTool;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_small)
public class SmallActivity
        extends BaseRecyclerViewActivity<SmallModel, ItemView<SmallModel>>
{

    @ViewById
    MyTitleBar myTitleBar;
    @Bean
    UserInfoDao userInfoDao;
    View fl_title;
    /**
     * Running sum of the vertical scroll deltas since the listener was added; nothing resets it.
     */
    int scrollY = 0;

    @Bean
    void setAdapter(SmallAdapter mAdapter)
    {
        mAdapter.setMatch(true);
        this.myAdapter = mAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager()
    {
        return new LinearLayoutManager(this);
    }

    @Override
    public void afterBaseRecyclerView()
    {
        myAdapter.loadData();
        myTitleBar.setLeftTextOnClickListener(v -> finish());

        myAdapter.setmOnItemClickListener((holder, entity, position) -> {
            entity.getCommemorate()
                    .getDiscoverCardClassifySampleDetailList();

            // The order type comes from the commemorate type: 2 gives "6", 4 gives "8", and any
            // other value, for example 3, gives "1".
            CommemorateDetailActivity_.intent(this)
                    .orderType(entity.getCommemorate()
                            .getType() == 2 ? "6" :
                            entity.getCommemorate()
                                    .getType() == 4 ? "8" : "1")
                    .commemorate(entity.getCommemorate())
                    .startForResult(1000);
        });

        myAdapter.setHeaderView(R.layout.activity_small_header);
        myAdapter.setFooterView(R.layout.no_choice);
        myAdapter.getFooterLayout().setOnClickListener(view -> {
            // A stored user id above 0 counts as signed in; otherwise the login prompt opens with
            // request code 4320.
            if (pre.userId().get() > 0)
            {
                UserInfo userInfo = userInfoDao.getUser(pre.userId().get());
                StatisticsTool.onEvent(this, "ODCustomerServiceClickCount");
                if (userInfo != null && userInfo.getProducer() != null)
                {
                    MyChatActivity_.start(this,
                            userInfo.getProducer()
                                    .getGroupId(),
                            true,
                            null,
                            null,
                            MyChatActivity_.class);
                }
            } else
            {
                // 未登录，跳转到登录页面
                SuggestLoginActivity_.intent(this)
                        .startForResult(4320);
            }
        });

        // The header layout is the fade reference; it is read after setHeaderView, so it is the
        // header set two lines above.
        fl_title = myAdapter.getHeaderLayout();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                scrollY += dy;
                Log.e("RecyclerView", "" + scrollY);

                // With a 200-pixel header, scrolling 50 gives an alpha of 0.25; at 200 or more the
                // else branch is skipped and the alpha stays at 1.
                float al = scrollY / (float) fl_title.getHeight();
                if (scrollY >= fl_title.getHeight())
                {
                    myTitleBar.getmTitleTextView().setAlpha((float) 1);
                } else
                {
                    myTitleBar.getmTitleTextView().setAlpha(al);
                }
            }
        });
    }
}
