/*
 * Keeps a local table of CalnoZaDescribe rows: callers clear it with cleanTab, load a batch with
 * insertAll and read everything back with getAllData. A successful insert posts a refresh event on
 * the main thread; clearing the table posts nothing. Query results come wrapped in BaseModelJson:
 * status 1 with the list, or status 0 with an error message and no data set.
 */
package com.calnoza.photography.dao;

import android.content.Context;

import com.calnoza.photography.listener.OttoBus;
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

/**
 * Bean for the CalnoZaDescribe table. It posts the same refresh event as the banner dao, so
 * subscribers cannot tell the two sources apart.
 */
@EBean
public class CalnoZaDescribeDao {

	@RootContext
	Context context;

	@OrmLiteDao(helper = DatabaseHelper.class)
	Dao<CalnoZaDescribe, Integer> calnoZaDescribes;

	@Bean
	OttoBus ottoBus;

	/**
	 * 清除table数据
	 */
	public void cleanTab() {
		try {
			DatabaseHelper databaseHelper = OpenHelperManager.getHelper(
					context, DatabaseHelper.class);
			// clearTable removes all rows but leaves the table in place for the next insertAll.
			TableUtils.clearTable(databaseHelper.getConnectionSource(),
					CalnoZaDescribe.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入全部数据
	 */
	public void insertAll(List<CalnoZaDescribe> describes) {
		try {
			// A failed batch insert is only printed and skips the notice, so the caller gets no
			// signal that loading failed.
			calnoZaDescribes.create(describes);
			sendNotice();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public BaseModelJson<List<CalnoZaDescribe>> getAllData() {
		BaseModelJson<List<CalnoZaDescribe>> baseModelJson = new BaseModelJson<List<CalnoZaDescribe>>();
		try {
			// queryForAll gives an empty list for an empty table, so status 1 with an empty list
			// means there are no rows.
			baseModelJson.setData(calnoZaDescribes.queryForAll());
			baseModelJson.setStatus(1);
		} catch (SQLException e) {
			e.printStackTrace();
			baseModelJson.setStatus(0);
			baseModelJson.setErrMsg("查询失败");
		}
		return baseModelJson;
	}

	@UiThread
	void sendNotice() {
		ottoBus.post("refresh_data_banner");
	}
}
