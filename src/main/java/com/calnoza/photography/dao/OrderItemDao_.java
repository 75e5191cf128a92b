/*
 * Concrete OrderItemDao that fills its fields by hand. init_ creates the preference accessor,
 * reads the six status strings from the Context's resources, takes the bus and gets both Daos from
 * the shared DatabaseHelper. getInstance_ returns a new object on each call. rebind reruns init_
 * for another Context, so the titles follow that Context's resources. sendNotice moves the
 * parent's post to the main thread.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.calnoza.photography.R;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.prefs.MyPrefs_;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.UiThreadExecutor;

public final class OrderItemDao_ extends OrderItemDao {
    private Context context_;
    private DatabaseHelper databaseHelper_;

    private OrderItemDao_(Context context) {
        context_ = context;
        init_();
    }

    public static OrderItemDao_ getInstance_(Context context) {
        return new OrderItemDao_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        // pre must be set before any query runs, since every user filter reads userId from it.
        pre = new MyPrefs_(context_);
        no_pay = resources_.getString(R.string.no_pay);
        payed = resources_.getString(R.string.payed);
        finished = resources_.getString(R.string.finished);
        refundsing = resources_.getString(R.string.refundsing);
        refundsed = resources_.getString(R.string.refundsed);
        refunds_fail = resources_.getString(R.string.refunds_fail);
        ottoBus = OttoBus_.getInstance_(context_);
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        // Each Dao is fetched in its own try, so one failing table only logs and leaves the other
        // field still set.
        try {
            orderItemDao = databaseHelper_.getDao(OrderItem.class);
        } catch (SQLException e) {
            Log.e("OrderItemDao_", "Could not create DAO orderItemDao", e);
        }
        try {
            toForwardStringDao = databaseHelper_.getDao(ToForward.class);
        } catch (SQLException e) {
            Log.e("OrderItemDao_", "Could not create DAO toForwardStringDao", e);
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void sendNotice() {
        // Queues the parent's post on the main thread with an empty id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderItemDao_.super.sendNotice();
            }
        }, 0L);
    }
}
