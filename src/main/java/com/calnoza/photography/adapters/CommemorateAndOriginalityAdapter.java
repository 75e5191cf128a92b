/*
 * Lists the detail entries of the first CommemorateAndOriginality group for the film type passed
 * to loadData, and shows that group's title in myTitleBar. setFilmType separately picks the item
 * view: the grid item for 1, the originality item otherwise. It also calls the base adapter's
 * setMatch with true only for type 2. Each entry gets its group's type before the wrapped list
 * goes to afterLoadData, and initUI then sets the title.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.dao.CommemorateDao;
import com.calnoza.photography.items.CommemorateGridItemView_;
import com.calnoza.photography.items.OriginalityItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.model.CommemorateAndOriginality;
import com.calnoza.photography.tools.AndroidTool;
import com.leo.lu.mytitlebar.MyTitleBar;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 电影列表适配器
 */
@EBean
public class CommemorateAndOriginalityAdapter extends BaseRecyclerViewAdapter<Commemorate, ItemView<Commemorate>> {
    @ViewById
    MyTitleBar myTitleBar;

    @Bean
    CommemorateDao commemorateDao;

    /**
     * Stays 0 until setFilmType runs, which makes getItemView fall back to the originality item.
     */
    private int filmType;

    public CommemorateAndOriginalityAdapter(Context context) {
        super(context);
    }

    @Override
    public void loadData(Object... obj) {
        super.loadData(obj);

        // obj[0] must exist and its toString must parse as an int; for example, 2 or "2" queries
        // type 2, while "abc" throws NumberFormatException.
        List<CommemorateAndOriginality> commemorateAndOriginalities = commemorateDao.getCommemorateAndOriginality(Integer.valueOf(obj[0].toString()));
        // A null or empty result sends null to afterLoadData and skips initUI, so the title bar
        // keeps its previous title.
        if (commemorateAndOriginalities == null || commemorateAndOriginalities.size() <= 0) {
            afterLoadData(null);
            return;
        }
        BaseModelJson<List<Commemorate>> baseModelJson = new BaseModelJson<>();
        // Copies the first group's type onto each of its entries before they are handed to the
        // list.
        for (Commemorate commemorate : commemorateAndOriginalities.get(0).getDiscoverCardClassifyDetailList()) {
            commemorate.setType(commemorateAndOriginalities.get(0).getType());
        }
        baseModelJson.setData(commemorateAndOriginalities.get(0).getDiscoverCardClassifyDetailList());
        baseModelJson.setStatus(1);
        afterLoadData(baseModelJson);
        // Runs after afterLoadData; under the subclass both are posted to the UI thread in that
        // order.
        initUI(commemorateAndOriginalities.get(0));
    }

    @UiThread
    void initUI(CommemorateAndOriginality commemorateAndOriginality) {
        myTitleBar.setTitle(commemorateAndOriginality.getTitle());
    }

    @Override
    public Object getObjects() {
        // Reads the screen width on each call and autoboxes it to Integer.
        return AndroidTool.getScreenWidth(activity);
    }

    @Override
    public ItemView<Commemorate> getItemView(ViewGroup parent, int viewType) {
        // type 1 uses the grid item, all others the originality item
        if (filmType == 1) {
            return CommemorateGridItemView_.build(activity);
        }
        return OriginalityItemView_.build(activity);
    }

    @Override
    protected void convertHead(ItemView<Commemorate> view, Commemorate data) {
    }

    /**
     * Call this before any items are created, because getItemView reads filmType. For example, 2
     * gives setMatch(true) with originality items, and 1 gives setMatch(false) with grid items.
     */
    public void setFilmType(int filmType) {
        if (filmType == 2) {
            setMatch(true);
        } else {
            setMatch(false);
        }
        this.filmType = filmType;
    }
}
