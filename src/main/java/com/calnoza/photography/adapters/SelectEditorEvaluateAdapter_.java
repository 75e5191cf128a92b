/*
 * Supplies SelectEditorEvaluateAdapter with prefs, the application object, an error handler and a
 * rest client from one Context, then calls afterInject. getMoreData runs the base getTags request
 * on a BackgroundExecutor thread, so the caller returns before any data arrives. afterGetMoreData
 * queues the base handler on the UI thread, where the tag list is applied. rebind rebuilds these
 * dependencies for a new Context.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.EditorTags;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class SelectEditorEvaluateAdapter_
    extends SelectEditorEvaluateAdapter
{

    private Context context_;

    private SelectEditorEvaluateAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SelectEditorEvaluateAdapter_ getInstance_(Context context) {
        return new SelectEditorEvaluateAdapter_(context);
    }

    /**
     * afterInject comes last so every dependency above is ready when it runs.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        context = context_;
        myRestClient = new MyRestClient_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void afterGetMoreData(final BaseModelJson<List<EditorTags>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectEditorEvaluateAdapter_.super.afterGetMoreData(result);
            }

        }, 0L);
    }

    @Override
    public void getMoreData(final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SelectEditorEvaluateAdapter_.super.getMoreData(objects);
                } catch (Throwable e) {
                    // A failure in the tag request goes to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
