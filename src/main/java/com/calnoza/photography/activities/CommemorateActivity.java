/*
 * Shows a list of commemorative or original films and lets the user switch between the two kinds
 * from a popup under the title. The `filmType` field drives everything: 1 gives a two-column grid,
 * and any other value gives a single-column list. The adapter is told the type whenever it changes
 * and reloads its data for it. Tapping an item records statistics, maps the item's type to an
 * order type and opens the detail screen for a result. A 3333 result from that screen closes this
 * list as well.
 */
package com.calnoza.photography.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewActivity;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.CommemorateAndOriginalityAdapter;
import com.calnoza.photography.dao.CommemorateDao;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;
import com.leo.lu.mytitlebar.MyTitleBar;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 纪念影片和原创影片列表
 */

@EActivity(R.layout.commemorate_recycler_view)
public class CommemorateActivity extends BaseRecyclerViewActivity<Commemorate, ItemView<Commemorate>> {
    @ViewById
    MyTitleBar myTitleBar;
    CommemorateAndOriginalityAdapter commemorateAndOriginalityAdapter;

    @Bean
    CommemorateDao commemorateDao;
    int filmType;

    /**
     * Passes the current film type to the injected adapter and stores it in both fields, because
     * the rest of the class uses `myAdapter` for loading and `commemorateAndOriginalityAdapter`
     * for the film type and click listener.
     */
    @Bean
    void setAdapter(CommemorateAndOriginalityAdapter mAdapter) {
        mAdapter.setFilmType(filmType);
        commemorateAndOriginalityAdapter = mAdapter;
        myAdapter = mAdapter;
    }

    /**
     * Keeps the field and the adapter's film type in step when the extra is delivered.
     */
    @Extra
    void filmType(int filmType) {
        this.filmType = filmType;
        commemorateAndOriginalityAdapter.setFilmType(filmType);
    }

    PopupWindow popupWindow;

    @Override
    public void afterBaseRecyclerView() {
        recyclerView.setHasFixedSize(false);
        // Loads the first page of data for the film type received as an extra.
        myAdapter.loadData(filmType);
        myTitleBar.setLeftTextOnClickListener(view -> finish());
        // The popup is placed 20dp left of the title. The listener can be set before
        // `initPopupWindow` creates the window because it only runs on a later click.
        myTitleBar.getmTitleTextView().setOnClickListener(view -> popupWindow.showAsDropDown(view, -AndroidTool.pxFromDp(this, 20), 0));
        initPopupWindow(); //初始化popupWindow 位置选择器
        commemorateAndOriginalityAdapter.setmOnItemClickListener((holder, data, position) -> {
            //埋点统计  统计开始
            StatisticsTool.onEvent(this, filmType == 1 ? "DiscoverListSouvenirFilmClickCount" : "DiscoverListCreativeFilmClickCount", data.getTitle());

            // The event code depends on the film type, and the user id falls back to -1 when none
            // is stored.
            VelmelioStatistics.Companion.getInstance().velmelioEvent(this, new RequestWrapper<BaseDataBo>(filmType == 1 ? "10049" : "10048", pre.userId().getOr(-1)));
            //详细点击事件

            data.getDiscoverCardClassifySampleDetailList();

            // Maps the item type to the order type passed on to the detail screen: type 2 becomes
            // "6", type 4 becomes "8", and every other type, such as 1 or 3, keeps "1".
            String orderType = "1";
            switch (data.getType()) {
                case 2:
                    orderType = "6";
                    break;
                case 4:
                    orderType = "8";
                    break;
            }
            CommemorateDetailActivity_
                    .intent(this)
                    .orderType(orderType)
                    .commemorate(data)
                    .startForResult(1000);
            //埋点统计  统计结束
        });
    }

    /**
     * 返回结果为 3333 时退出该 activity
     */
    @OnActivityResult(1000)
    void loginSuccess(int result) {
        // 3333 is passed up from the detail screen when its own child returned 3333, so the whole
        // chain closes together.
        if (3333 == result) {
            finish();
        }
    }

    RadioButton rb_commemorate;
    RadioButton rb_originality;

    /**
     * Builds the popup once. The transparent background and outside-touchable settings let a tap
     * outside close it.
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow(this);
        RadioGroup view = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.commemorate_exchange, null);
        rb_commemorate = (RadioButton) view.findViewById(R.id.rb_commemorate);
        rb_originality = (RadioButton) view.findViewById(R.id.rb_originality);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setContentView(view);
        List<String> title = commemorateDao.getTitle();
        // Titles from the DAO replace the labels only when at least two exist; otherwise the
        // layout's own texts stay.
        if (title.size() >= 2) {
            rb_commemorate.setText(title.get(0));
            rb_originality.setText(title.get(1));
        }
        // The initial check is set before the change listener is attached, so it does not trigger
        // a reload.
        if (filmType == 1) {
            rb_commemorate.setChecked(true);
        } else {
            rb_originality.setChecked(true);
        }
        // Any id other than the commemorate button counts as type 2.
        view.setOnCheckedChangeListener((checkRadioGroup, i) -> {
            if (i == R.id.rb_commemorate) {
                filmType = 1;
            } else {
                filmType = 2;
            }
            recyclerView.getRecycledViewPool().clear();  //因为布局的不同，需要先清一下缓存
            // `filmType` must already be updated here, because `getLayoutManager` reads it to
            // choose grid or list.
            recyclerView.setLayoutManager(getLayoutManager());
            // Detaching and reattaching the same adapter drops views that were laid out for the
            // previous layout manager.
            recyclerView.setAdapter(null);
            recyclerView.setAdapter(myAdapter);
            commemorateAndOriginalityAdapter.setFilmType(filmType);
            myAdapter.loadData(filmType);
            popupWindow.dismiss();
        });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Type 1 gets a two-column grid; any other value, including 0, gets a vertical list.
        if (filmType == 1) {
            return new GridLayoutManager(this, 2);
        } else {
            return new LinearLayoutManager(this);
        }
    }
}
