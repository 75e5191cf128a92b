/*
 * A work-experience item that shows the entry's text between an upper and a lower connector line.
 * Depending on where the row sits in the list, the caller picks setHead, setBottom or setNormal to
 * hide the line at the outer end.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.FontTextView;
import com.calnoza.photography.model.WorkExperience;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.experience_item)
public class WorkExperienceItem extends ItemView<WorkExperience> {

    @ViewById
    FontTextView text_experience;

    @ViewById
    View up_line;

    @ViewById
    View down_line;

    public WorkExperienceItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Object... payloads) {
        // The connector lines are not touched here, so a reused view keeps its earlier line state
        // until one of the three setters is called.
        text_experience.setText(_data.str);
    }

    /**
     * 头
     */
    public void setHead() {
        // INVISIBLE rather than GONE keeps the line's space, so the text stays aligned with the
        // other rows.
        up_line.setVisibility(View.INVISIBLE);
        down_line.setVisibility(View.VISIBLE);
    }

    /**
     *尾
     */
    public void setBottom() {
        up_line.setVisibility(View.VISIBLE);
        down_line.setVisibility(View.INVISIBLE);
    }

    /**
     * 中间
     */
    public void setNormal() {
        up_line.setVisibility(View.VISIBLE);
        down_line.setVisibility(View.VISIBLE);
    }
}
