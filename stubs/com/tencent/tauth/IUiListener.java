/*
 * Stand-in for the QQ SDK's IUiListener (the QQ SDK is not served by any registry): the result of
 * a QQ sign-in, share or profile request.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
