package com.leo.lu.llrecyclerview.ui.emptyview;

import android.view.View;

/**
 * 空界面监听器
 */
public interface EmptyViewOnShownListener {
	/**
	 * 空界面显示时，回调该方法
	 * @param emptyView 空界面
	 */
	public void onEmptyViewShow(View emptyView);
}
