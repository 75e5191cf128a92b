/*
 * Shows one EditorTags entry as a text label with a selection marker.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.FontTextView;
import com.calnoza.photography.model.EditorTags;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.editor_evaluate_itemview)
public class EditorEvaluateItem extends ItemView<EditorTags> {

    public EditorEvaluateItem(Context context) {
        super(context);
    }

    @ViewById
    FontTextView text;

    @ViewById
    View select_view;

    @Override
    protected void init(Object... objects) {
        if (payloads.isEmpty()) {
            text.setText(_data.getTagValue());

        }
        // Run on every bind, payload or not, so a selection change can refresh only the marker;
        // INVISIBLE keeps its space so the row does not shift.
        if (_data.isSelected()) {
            select_view.setVisibility(View.VISIBLE);
        } else {
            select_view.setVisibility(View.INVISIBLE);
        }
    }
}
