/*
 * Subclass that adds a static factory and a rebind hook to WorkExperienceAdapter. Since init_ is
 * empty, both only pass the context along and store it in context_.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

public final class WorkExperienceAdapter_
    extends WorkExperienceAdapter
{

    private Context context_;

    private WorkExperienceAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static WorkExperienceAdapter_ getInstance_(Context context) {
        return new WorkExperienceAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
