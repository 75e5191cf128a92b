/*
 * Recycler item for one MasterData entry: it shows the dictionary name in txt_vision and marks the
 * label selected when the entry is selected. Partial updates only refresh that selection state.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.model.MasterData;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.music_type_item)
public class MusicTypeItemView extends ItemView<MasterData> {

    @ViewById
    ImageView img_picture;
    @ViewById
    TextView txt_vision;

    public MusicTypeItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object... params) {
        // Non-empty payloads mean a partial update, so width and text are kept. params[0] must be
        // an Integer for the cast, otherwise the bind throws ClassCastException.
        if (payloads.isEmpty()) {
            txt_vision.getLayoutParams().width = (int) params[0];
            txt_vision.setText(_data.getDictName());
        }
        txt_vision.setSelected(_data.isSelected());
    }
}
