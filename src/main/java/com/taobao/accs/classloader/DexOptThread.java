/*
 * Optimizes a dex file on a background thread by building a DexLoader for the dex path and output
 * directory, then calls AccsClassLoader.onDexOptDone with the owner and sets update_done in the
 * owner's ACCS_SDK preferences.
 */
package com.taobao.accs.classloader;

import android.content.SharedPreferences;

import com.taobao.accs.utl.ALog;

/**
 * 优化线程
 */
final class DexOptThread extends Thread {
	final String dexPath;
	final String optimizedDir;
	final AccsClassLoader owner;


	DexOptThread(AccsClassLoader accsClassLoader, String dexPath, String optimizedDir) {
		owner = accsClassLoader;
		this.dexPath = dexPath;
		this.optimizedDir = optimizedDir;
	}

	@Override
	public final void run() {
		// Constructing the loader triggers the dex optimization
		new AccsClassLoader.DexLoader(dexPath, optimizedDir, null, AccsClassLoader.class.getClassLoader());
		ALog.d("ACCSClassLoader", "dexOpt done");
		AccsClassLoader.onDexOptDone(owner);
		SharedPreferences.Editor localEditor = owner.context.getSharedPreferences("ACCS_SDK", 0).edit();
		localEditor.putBoolean("update_done", true);
		// apply() updates the in-memory preferences at once and writes to disk asynchronously, so
		// this thread does not wait on the write.
		localEditor.apply();
	}
}
