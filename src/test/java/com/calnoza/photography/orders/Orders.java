package com.calnoza.photography.orders;

import android.content.Context;

import com.calnoza.photography.StandIn;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyRestClient_;

/** Test support of the orders area: orders made through the server's own routes. */
final class Orders {
    private Orders() {
    }

    /** A pending order of the user (status 1, local materials), as the requirement screen saves it. */
    static String pending(Context context, int userId, String title) {
        OrderItem item = new OrderItem();
        item.setUserId(String.valueOf(userId));
        item.setFilmTitle(title);
        item.setFilmTime(1);
        item.setFilmTheme(1);
        item.setMakePeriod(4);
        item.setOrderStatus(1);
        item.setOrderMaterialType(1);
        return new MyRestClient_(context).saveOrderDetail(item).getData().get("orderNo");
    }

    /** A paid order in production (status 5), with its team. */
    static String ongoing(Context context, int userId, String title) {
        String orderNo = pending(context, userId, title);
        StandIn.SERVER.markPaid(orderNo);
        return orderNo;
    }

    /** A finished order (status 7): its sample V1 delivered and accepted. */
    static String finished(Context context, int userId, String title) {
        String orderNo = ongoing(context, userId, title);
        int sampleId = StandIn.SERVER.deliverSample(orderNo, orderNo + ".mp4", new byte[]{1, 2, 3, 4}).get("sampleId").getAsInt();
        java.util.Map<String, Object> accept = new java.util.HashMap<String, Object>();
        accept.put("orderNo", orderNo);
        accept.put("sampleId", sampleId);
        accept.put("userId", userId);
        new MyRestClient_(context).handleOrderSample(accept);
        return orderNo;
    }
}
