/*
 * Gives OrderAdapter its prefs, event bus, error handler and rest client from one Context, then
 * calls afterInject. getMoreData runs the base request on a BackgroundExecutor thread, so the rest
 * call stays off the UI thread. afterGetMoreData posts the base handler back to the UI thread.
 * rebind redoes the wiring for another Context.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.PagerResult;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class OrderAdapter_
    extends OrderAdapter
{

    private Context context_;

    private OrderAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static OrderAdapter_ getInstance_(Context context) {
        return new OrderAdapter_(context);
    }

    /**
     * An OttoBus instance is set here in place of the application object; afterInject still comes
     * last so it sees every field.
     */
    private void init_() {
        pre = new MyPrefs_(context_);
        ottoBus = OttoBus_.getInstance_(context_);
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
    protected void afterGetMoreData(final BaseModelJson<PagerResult<OrderItem>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderAdapter_.super.afterGetMoreData(result);
            }

        }, 0L);
    }

    /**
     * Argument order is pageIndex, pageSize, isRefresh, as in OrderAdapter, not the
     * isRefresh-first order used by IndexAdapter_.
     */
    @Override
    public void getMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OrderAdapter_.super.getMoreData(pageIndex, pageSize, isRefresh, objects);
                } catch (Throwable e) {
                    // Errors from the background request go to the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
