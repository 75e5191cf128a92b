/*
 * ORMLite entity for table tab_to_forward. It holds one row per order number, which is the primary
 * key, plus an int flag whose column defaults to 0; both are accessed through the getters and
 * setters.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tab_to_forward")
public class ToForward {
    @DatabaseField(id = true, useGetSet = true)
    private String orderNo;

    @DatabaseField(defaultValue = "0", useGetSet = true)
    private int toForward;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getToForward() {
        return toForward;
    }

    public void setToForward(int toForward) {
        this.toForward = toForward;
    }
}
