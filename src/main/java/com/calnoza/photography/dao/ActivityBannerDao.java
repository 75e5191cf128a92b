/*
 * Stores and reads activity banner rows in a local ORMLite table, and tells the UI when new rows
 * arrive. insertAll writes a batch through the injected Dao and then posts the string
 * "refresh_data_banner" on the bus. cleanTab empties the table without posting anything.
 * getAllData wraps the query in a BaseModelJson with status 1 on success, or status 0 and an error
 * message on failure. getData returns null both for a missing id and for a failed query.
 */
package com.calnoza.photography.dao;

import android.content.Context;

import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.BaseModelJson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class ActivityBannerDao {

	/**
	 * Only cleanTab reads this context, to reach the shared DatabaseHelper.
	 */
	@RootContext
	Context context;

	@OrmLiteDao(helper = DatabaseHelper.class)
	Dao<ActivityBanner, Integer> activityBannerIntegerDao;

	@Bean
	OttoBus ottoBus;

	/**
	 * 清除table数据
	 */
	public void cleanTab() {
		try {
			DatabaseHelper databaseHelper = OpenHelperManager.getHelper(
					context, DatabaseHelper.class);
			// clearTable deletes every row but keeps the table, so insertAll can follow straight
			// away.
			TableUtils.clearTable(databaseHelper.getConnectionSource(),
					ActivityBanner.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入全部数据
	 */
	public void insertAll(List<ActivityBanner> banners) {
		try {
			// Inserts the whole list in one call; if it throws, sendNotice is skipped, so the
			// event is posted only after a successful write.
			activityBannerIntegerDao.create(banners);
			sendNotice();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public BaseModelJson<List<ActivityBanner>> getAllData() {
		BaseModelJson<List<ActivityBanner>> baseModelJson = new BaseModelJson<List<ActivityBanner>>();
		try {
			baseModelJson.setData(activityBannerIntegerDao.queryForAll());
			baseModelJson.setStatus(1);
		} catch (SQLException e) {
			e.printStackTrace();
			baseModelJson.setStatus(0);
			baseModelJson.setErrMsg("查询失败");
		}
		return baseModelJson;
	}

	public ActivityBanner getData(int bannerId) {
		ActivityBanner activityBanner = null;
		try {
			activityBanner = activityBannerIntegerDao.queryForId(bannerId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return activityBanner;
	}

	/**
	 * Posts on the main thread so subscribers may touch views; the event is a bare string, so
	 * listeners must match on its text.
	 */
	@UiThread
	void sendNotice() {
		ottoBus.post("refresh_data_banner");
	}
}
