/*
 * Creates an ActivityDialog bound to a given context. Each getInstance_ call returns a new object,
 * and rebind swaps the context and reruns afterInject.
 */
package com.calnoza.photography.customview;

import android.content.Context;

public final class ActivityDialog_
		extends ActivityDialog {

	private Context context_;

	private ActivityDialog_(Context context) {
		context_ = context;
		init_();
	}

	public static ActivityDialog_ getInstance_(Context context) {
		return new ActivityDialog_(context);
	}

	private void init_() {
		context = context_;
		afterInject();
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
