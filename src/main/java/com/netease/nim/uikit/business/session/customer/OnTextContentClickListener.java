/*
 * Callback that receives the AutoMessage whose text content block was clicked.
 */
package com.netease.nim.uikit.business.session.customer;

public interface OnTextContentClickListener {

    /**
     * 点击Text内容块中的事件
     *
     */
    public void onTextContentClick(AutoMessage message);
}
