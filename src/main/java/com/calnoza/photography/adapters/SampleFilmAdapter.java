/*
 * Lists SampleFilm rows and does no loading of its own. It picks the row view from a mode set by
 * setViewType: mode 1 builds HSampleFilmItemView_, and any other value builds
 * VSampleFilmItemView_.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.items.HSampleFilmItemView_;
import com.calnoza.photography.items.VSampleFilmItemView;
import com.calnoza.photography.items.VSampleFilmItemView_;
import com.calnoza.photography.model.SampleFilm;

import org.androidannotations.annotations.EBean;

@EBean
public class SampleFilmAdapter extends BaseRecyclerViewAdapter<SampleFilm, VSampleFilmItemView> {

    /**
     * Mode set through setViewType, separate from the viewType parameter of getItemView; it is 0
     * until set.
     */
    private int viewType;

    public SampleFilmAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getObjects() {
        return null;
    }

    @Override
    public VSampleFilmItemView getItemView(ViewGroup parent, int viewType) {
        VSampleFilmItemView itemView = null;
        // this.viewType is checked rather than the parameter, so every row uses the same layout.
        if (this.viewType != 1) {
            itemView = VSampleFilmItemView_.build(activity);
        } else {
            itemView = HSampleFilmItemView_.build(activity);
        }
        return itemView;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    protected void convertHead(VSampleFilmItemView holder, SampleFilm sampleFilm) {

    }
}
