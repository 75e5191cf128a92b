/*
 * Records per-order flags in the tab_to_forward table. insertOrUpdate marks an order, toMaterial
 * tests whether the order is unmarked, and deleteById clears the mark so toMaterial returns true
 * again. Errors are printed and swallowed.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class ToForwardDao {
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<ToForward, String> toForwardStringDao;

    public void insertOrUpdate(String orderNo) {
        ToForward toForward = new ToForward();
        toForward.setOrderNo(orderNo);
        // The flag is always written as 1, which replaces any existing row with the same order
        // number.
        toForward.setToForward(1);
        try {
            toForwardStringDao.createOrUpdate(toForward);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when no row exists for the order; false when one exists or the lookup fails.
     */
    public boolean toMaterial(String orderNo) {
        boolean noRow = false;
        try {
            noRow = toForwardStringDao.queryForId(orderNo) == null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return noRow;
    }

    public void deleteById(String orderNo) {
        try {
            // Deleting an order number that has no row changes nothing.
            toForwardStringDao.deleteById(orderNo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
