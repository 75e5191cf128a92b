/*
 * Lists the in-process history entries for one sample. getMoreData fetches them by sample id, tags
 * each with an accept flag, and passes the response to the base adapter. notifyUI shows or hides
 * an empty-state card by list size.
 */
package com.calnoza.photography.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.HistoryFilmItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.HistoryFilm;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ViewById;

@EBean
public class HistoryFilmAdapter extends BaseRecyclerViewAdapter<HistoryFilm> {

    @ViewById
    CardView cv_empty;
    @Override
    public void getMoreData(Object... objects) {
        // With no arguments or a null first argument nothing is fetched and afterGetMoreData is
        // not called.
        if(objects!=null
                && objects.length>0
                && objects[0]!=null){
            //objects[0]=sampleid,objects[1]=isaccept
            BaseModelJson<List<HistoryFilm>> data = myRestClient.inProcessSamplesList(objects[0].toString());
            if (null != data && data.getStatus() == 1) {
                for (HistoryFilm item:data.getData()
                     ) {
                    // Boolean.valueOf gives true only for the text true in any letter case; for
                    // example, "yes" yields false.
                    item.setAcceptSample(Boolean.valueOf(objects[1].toString()));
                }
            }
            afterGetMoreData(data);
        }
    }

    @Override
    protected void notifyUI(List<HistoryFilm> list) {
        // cv_empty must already be bound to a view when this runs; it is hidden for a non-empty
        // list and shown for an empty one.
        if(list.size()>0){
            cv_empty.setVisibility(View.GONE);
        }
        else{
            cv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return HistoryFilmItemView_.build(context);
    }
}
