/*
 * Wires SimpleFilmView without injection. The constructor creates the adapter, error handler and
 * REST client while this view's change notifier is installed. build then inflates the layout, and
 * the notifier calls onViewChanged, which binds the three views and calls afterView. The two
 * getOrderNoAndEditorInfo overrides run the fetch on a background executor and the result handling
 * on the UI thread.
 */
package com.calnoza.photography.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.HistoryFilmAdapter_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleFilmView_ extends SimpleFilmView implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating twice, since build calls onFinishInflate and it may be called again
     * later.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SimpleFilmView_(Context context) {
        super(context);
        init_();
    }

    public static SimpleFilmView build(Context context) {
        SimpleFilmView_ instance = new SimpleFilmView_(context);
        // Inflates and binds the views here; an instance made only by the constructor has null
        // view fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.popup_simple_film, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is swapped in while the beans are created, so listeners registered
        // meanwhile attach to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        historyFilmAdapter = HistoryFilmAdapter_.getInstance_(getContext());
        myErrorHandler = MyErrorHandler_.getInstance_(getContext());
        myRestClient = new MyRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_avatar = hasViews.internalFindViewById(R.id.img_avatar);
        txt_name = hasViews.internalFindViewById(R.id.txt_name);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        // Runs after all three views are found, so afterView can rely on bound fields.
        afterView();
    }

    @Override
    void getOrderNoAndEditorInfo(final BaseModelJson<Map<String, String>> result) {
        // Posts the parent's result handling to the main thread with no delay, because it touches
        // views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SimpleFilmView_.super.getOrderNoAndEditorInfo(result);
            }
        }, 0L);
    }

    @Override
    void getOrderNoAndEditorInfo() {
        // Runs the parent's blocking fetch on the shared background executor with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SimpleFilmView_.super.getOrderNoAndEditorInfo();
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught handler; in that case the result
                    // handler never runs.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
