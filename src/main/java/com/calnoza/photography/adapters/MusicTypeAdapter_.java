/*
 * Wires MusicTypeAdapter's dependencies and moves its work between threads. init_ fills the
 * inherited prefs, bus, error handler, DAO, activity and REST client fields before afterBaseInject
 * runs. It also registers the instance so that onViewChanged can bind btn_finish. loadData and
 * loadMoreData run the parent's version on a background task, while afterLoadData and
 * afterLoadMoreData post the parent's version to the UI thread. A load therefore reads the DAO in
 * the background and touches views only on the main thread.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Button;

import com.calnoza.photography.R;
import com.calnoza.photography.dao.MasterDataDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.MasterData;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MusicTypeAdapter_
    extends MusicTypeAdapter
    implements OnViewChangedListener
{

    /**
     * The context passed at construction or to rebind, and the source of every dependency that
     * init_ creates.
     */
    private Context context_;

    /**
     * Private, so instances come only from getInstance_, and each one passes through init_.
     */
    private MusicTypeAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MusicTypeAdapter_ getInstance_(Context context) {
        return new MusicTypeAdapter_(context);
    }

    /**
     * Every injected field is set before afterBaseInject, so that hook can rely on them.
     * Registering with OnViewChangedNotifier is what later lets onViewChanged receive the view
     * that holds btn_finish.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_);
        masterDataDao = MasterDataDao_.getInstance_(context_);
        // With a context that is not an Activity, only a warning is logged and activity keeps its
        // previous value. getItemView and getObjects both read that value.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("MusicTypeAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Points the bean at a new context and reruns init_, which replaces each injected dependency
     * and registers the listener again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_finish = ((Button) hasViews.internalFindViewById(R.id.btn_finish));
    }

    @Override
    protected void afterLoadData(final BaseModelJson<List<MasterData>> result) {
        // Posts with zero delay, so the parent's view updates, including notifyUI, never run on
        // the background thread that produced the result.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MusicTypeAdapter_.super.afterLoadData(result);
            }
        }, 0);
    }

    @Override
    protected void afterLoadMoreData(final BaseModelJson<PagerResult<MasterData>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MusicTypeAdapter_.super.afterLoadMoreData(result);
            }
        }, 0);
    }

    @Override
    public void loadData(final Object... objects) {
        // The parent's loadData calls this.afterLoadData, which resolves to the override above.
        // The DAO read happens on this background task, and the result then hops to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MusicTypeAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MusicTypeAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
