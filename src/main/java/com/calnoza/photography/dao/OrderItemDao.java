/*
 * Keeps the current user's orders in a local table keyed by "userId_orderNo", and serves lists
 * filtered by user, status and update time. refreshData bulk-inserts a list of orders.
 * updateOrderItem is the single-order write path: it fills a missing id, sets a status title from
 * the process code, keeps the stored material number, stamps the time and saves. The status
 * helpers load an order, change it and call updateOrderItem. Each successful write posts
 * "refresh_data" on the main thread. Reads filter by the userId held in preferences, or 0 when
 * none is set.
 */
package com.calnoza.photography.dao;

import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.prefs.MyPrefs_;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class OrderItemDao {

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<OrderItem, String> orderItemDao;

    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<ToForward, String> toForwardStringDao;

    @Bean
    OttoBus ottoBus;

    /**
     * Status titles from string resources, one for each process code that updateOrderItem
     * recognises.
     */
    @StringRes
    String no_pay, payed, finished, refundsing, refundsed, refunds_fail;

    @Pref
    MyPrefs_ pre;

    public void refreshData(List<OrderItem> orderItems) {
        try {
            for (OrderItem order : orderItems) {
                // Example: userId 12 and order number A9 give the id "12_A9", the same key
                // updateOrderItem builds.
                order.setId(order.getUserId() + "_" + order.getOrderNo());
                order.setUpdateTime(order.getUpdateTime());
            }
            // create inserts each row as new; unlike updateOrderItem it does not use
            // createOrUpdate, so existing rows are not merged.
            orderItemDao.create(orderItems);
            sendNotice();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllData(List<OrderItem> orderItems) {
        try {
            orderItemDao.delete(orderItems);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllData() {
        try {
            // Deletes only the rows that getData() returns for the user in preferences; orders of
            // other users stay.
            orderItemDao.delete(getData());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public OrderItem getData(String id) {
        OrderItem orderItem = null;
        try {
            orderItem = orderItemDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return orderItem;
    }

    public List<OrderItem> getData() {
        List<OrderItem> orderItems = new ArrayList<OrderItem>();
        try {
            // With no stored user, getOr(0) reads rows whose userId is 0; if the query fails, the
            // empty list made above is returned.
            orderItems = orderItemDao.queryForEq("userId", pre.userId().getOr(0));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return orderItems;
    }

    /**
     * 根据更新时间降序
     */
    public List<OrderItem> getDataOrderByUpdateTime() {
        List<OrderItem> orderItems = new ArrayList<OrderItem>();
        QueryBuilder<OrderItem, String> orderQueryBuilder = orderItemDao.queryBuilder();
        try {
            orderQueryBuilder.where().eq("userId", pre.userId().getOr(0));
            // Passing false sorts descending, so the most recently updated order comes first.
            orderQueryBuilder.orderBy("updateTime", false);
            orderItems = orderItemDao.query(orderQueryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return orderItems;
    }

    public List<OrderItem> getData(ArrayList<Integer> status) {
        List<OrderItem> orderItems = new ArrayList<OrderItem>();
        QueryBuilder<OrderItem, String> queryBuilder = orderItemDao.queryBuilder();
        try {
            // Example: status [2, 7] returns this user's orders whose process is 2 or 7, newest
            // first.
            queryBuilder.where().eq("userId", pre.userId().getOr(0)).and().in("orderProcess", status);
            queryBuilder.orderBy("updateTime", false);
            orderItems = orderItemDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return orderItems;
    }

    public void updateOrderItem(OrderItem element) {
        try {
            // Builds the same key as refreshData when the caller left the id null.
            if (element.getId() == null) {
                element.setId(element.getUserId() + "_" + element.getOrderNo());
            }

            // Codes 1, 2, 4, 5, 6 and 7 get their own titles; any other code, such as 3 or 0, is
            // reset to 1 with the no_pay title.
            if (element.getOrderProcess() == 1) {
                element.setOrderStatusTitle(no_pay);
            } else if (element.getOrderProcess() == 2) {
                element.setOrderStatusTitle(payed);
            } else if (element.getOrderProcess() == 7) {
                element.setOrderStatusTitle(finished);
            } else if (element.getOrderProcess() == 4) {
                element.setOrderStatusTitle(refundsing);
            } else if (element.getOrderProcess() == 5) {
                element.setOrderStatusTitle(refundsed);
            } else if (element.getOrderProcess() == 6) {
                element.setOrderStatusTitle(refunds_fail);
            } else {
                element.setOrderProcess(1);
                element.setOrderStatusTitle(no_pay);
            }

            // The stored material number always replaces the incoming one: stored 5 and incoming 8
            // saves 5. A new order keeps its own value.
            OrderItem item = getData(element.getId());
            if (item != null) {
                element.setMaterialNumber(item.getMaterialNumber());
            }
            // The timestamp is set on every write, so an order changed here moves to the top of
            // the update-time lists.
            element.setUpdateTime(System.currentTimeMillis());
            // createOrUpdate inserts when the id is new and updates the row otherwise.
            orderItemDao.createOrUpdate(element);
            sendNotice();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is used as the primary key; if no row matches, nothing is written and no event
     * is posted.
     */
    public void updateOrderItemStatue(String orderNo, int orderStatus) {
        OrderItem orderItem = getData(orderNo);
        if (orderItem != null) {
            orderItem.setOrderProcess(orderStatus);
            updateOrderItem(orderItem);
        }
    }

    public void setRead(String orderNo) {
        OrderItem orderItem = getData(orderNo);
        if (orderItem != null) {
            // Saves only when the flag is 1; an order already marked read causes no write and no
            // event.
            if (orderItem.getHasUnReadSample() == 1) {
                orderItem.setHasUnReadSample(0);
                updateOrderItem(orderItem);
            }
        }
    }

    public OrderItem updateOrderItemStatueReturn(String orderNo, int orderStatus) {
        OrderItem orderItem = getData(orderNo);
        if (orderItem != null) {
            // Progress only moves forward: stored 2 with request 5 becomes 5, while stored 7 with
            // request 4 stays 7 but is still saved with a new time.
            if (orderItem.getOrderProcess() < orderStatus) {
                orderItem.setOrderProcess(orderStatus);
            }
            updateOrderItem(orderItem);
        }
        return orderItem;
    }

    public void deleteOrderItem(String orderItemId) {
        try {
            orderItemDao.deleteById(orderItemId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts on the main thread; the event carries no order data, only the string.
     */
    @UiThread
    void sendNotice() {
        ottoBus.post("refresh_data");
    }


}
