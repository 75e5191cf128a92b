/*
 * A listener that receives a change code of type T together with data of type V.
 */
package com.calnoza.photography.listener;

public interface OnDatabaseChange<T, V> {
    void onDatabaseChange(T code, V data);
}
