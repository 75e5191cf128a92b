/*
 * Item view for one film category. It shows the category name and stamps every film with the
 * category's type. It passes the list to the injected FindCategoryAdapter and shows the all-videos
 * link only when more films exist than are listed. Tapping the link opens FilmCategoryActivity_
 * for that category.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.FilmCategoryActivity_;
import com.calnoza.photography.adapters.FindCategoryAdapter;
import com.calnoza.photography.model.FindModel;
import com.calnoza.photography.model.RecommendFilm;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fragment_find_item)
public class FindItemView extends ItemView<FindModel> {

    @Bean
    FindCategoryAdapter findAdapter;

    @ViewById
    TextView txt_category_name;
    @ViewById
    TextView txt_all_video;

    public FindItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object... objects) {
        txt_category_name.setText(_data.getFilmTypeName());
        // Writes the category type into each film as a string, so items shown in the nested list
        // carry it. getFilmTypeList() must be non-null here.
        for(RecommendFilm recommendFilm :_data.getFilmTypeList()){
            recommendFilm.setFilmType(_data.getFilmType()+"");
        }
        findAdapter.loadData(_data.getFilmTypeList());
        // Example: total 12 with 6 films listed shows the link; total 6 with 6 listed hides it.
        txt_all_video.setVisibility(_data.getTotal()> _data.getFilmTypeList().size()?View.VISIBLE:View.GONE);
    }

    @Click
    void txt_all_video(){
        FilmCategoryActivity_.intent(activity).filmTypeName(_data.getFilmTypeName()).filmType(_data.getFilmType()).start();
    }

}
