/*
 * List row for a UserMaterialDTO that shows the material's URL as its name text.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyRestClient;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EViewGroup(R.layout.activity_cloud_item)
public class CloudItemView extends ItemView<UserMaterialDTO> {
    @ViewById
    TextView txt_name;
    @RestService
    MyRestClient myRestClient;
    @Pref
    protected MyPrefs_ pre;


    public CloudItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Object... objects) {
        // A null URL leaves the text view empty.
        txt_name.setText(_data.getUrl());
    }
}
