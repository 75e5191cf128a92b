/*
 * Fetches the editor tag list from the rest client, ignoring any arguments, and shows each tag
 * with an EditorEvaluateItem view.
 */
package com.calnoza.photography.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.EditorEvaluateItem_;
import com.calnoza.photography.model.EditorTags;

import org.androidannotations.annotations.EBean;

@EBean
public class SelectEditorEvaluateAdapter extends BaseRecyclerViewAdapter<EditorTags> {

    @Override
    public void getMoreData(Object... objects) {
        afterGetMoreData(myRestClient.getTags());
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return EditorEvaluateItem_.build(context);
    }

}
