/*
 * A listener with a single hook, paySuccess, called when a payment completes.
 */
package com.calnoza.photography.listener;

public interface PaymentCallback {

    void paySuccess();

}
