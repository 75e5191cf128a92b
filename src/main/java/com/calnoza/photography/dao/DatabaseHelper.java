/*
 * Opens the app's SQLite database through ORMLite and keeps its schema. On first open it creates a
 * table for each mapped entity. On a version change it drops four cache tables when the stored
 * version is below 7, then creates whatever tables are still missing. The DAO beans in this
 * package get this helper through OpenHelperManager and take their Dao objects from it, so a table
 * one of them uses must be listed in both onCreate and onUpgrade. clearTab empties the four cache
 * tables while the app runs and leaves the rest alone.
 */
package com.calnoza.photography.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.model.CommemorateAndOriginality;
import com.calnoza.photography.model.CommemorateDetail;
import com.calnoza.photography.model.FindModel;
import com.calnoza.photography.model.IndexService;
import com.calnoza.photography.model.MovieSimple;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.Producer;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.model.SystemNotice;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.model.UserPreference;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file for your application
	private static final String DATABASE_NAME = "Message.db";

	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 8;

	private final static String TAG = "DatabaseHelper";

	/**
	 * Passing DATABASE_VERSION makes Android call onCreate for a new database file and onUpgrade
	 * when the stored version is lower. The null cursor factory selects the default one.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Each mapped entity needs a line here. createTableIfNotExists does nothing for a
			// table that already exists, so the list can be run again safely. The package-local
			// MasterData and com.calnoza.photography.model.MasterData each get their own table.
			// The model one is named in full at the end because the simple name MasterData
			// resolves to the class in this package.
			TableUtils.createTableIfNotExists(connectionSource, MediaMaterial.class);
			TableUtils.createTableIfNotExists(connectionSource, ImageCache.class);
			TableUtils.createTableIfNotExists(connectionSource, DownLoadTask.class);
			TableUtils.createTableIfNotExists(connectionSource, MasterData.class);
            TableUtils.createTableIfNotExists(connectionSource,MovieSimple.class);
			TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, Producer.class);
			TableUtils.createTableIfNotExists(connectionSource, UserPreference.class);
			TableUtils.createTableIfNotExists(connectionSource, ActivityBanner.class);
			TableUtils.createTableIfNotExists(connectionSource, IndexService.class);
			TableUtils.createTableIfNotExists(connectionSource, SystemNotice.class);
			TableUtils.createTableIfNotExists(connectionSource, CommemorateAndOriginality.class);
			TableUtils.createTableIfNotExists(connectionSource, Commemorate.class);
			TableUtils.createTableIfNotExists(connectionSource, CommemorateDetail.class);
			TableUtils.createTableIfNotExists(connectionSource, FindModel.class);
			TableUtils.createTableIfNotExists(connectionSource, RecommendFilm.class);
			TableUtils.createTableIfNotExists(connectionSource, OrderItem.class);
			TableUtils.createTableIfNotExists(connectionSource, ToForward.class);
			TableUtils.createTableIfNotExists(connectionSource, FileInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, VersionController.class);
			TableUtils.createTableIfNotExists(connectionSource, CalnoZaDescribe.class);
			TableUtils.createTableIfNotExists(connectionSource, com.calnoza.photography.model.MasterData.class);
			// Reached only after every table call above has returned without throwing.
			Log.e(TAG, "\u6570\u636e\u5e93\u521b\u5efa\u6210\u529f\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
			// Rethrown unchecked because onCreate cannot declare SQLException. Opening the
			// database then fails, and it does not go on with some tables missing.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// Applies when the stored version is 1 to 6. These four cache tables are dropped so
			// they are recreated below with their current columns, and their rows are lost. The
			// true flag ignores errors such as a table that is not there. Example: an install at
			// version 6 moving to 8 drops and recreates these four, while one at 7 keeps them as
			// they are.
			if (oldVersion < 7) {
				//数据库版本 < 7  执行删除表的操作
				TableUtils.dropTable(connectionSource, MediaMaterial.class, true);
				TableUtils.dropTable(connectionSource, ImageCache.class, true);
				TableUtils.dropTable(connectionSource, DownLoadTask.class, true);
				TableUtils.dropTable(connectionSource, MasterData.class, true);
			}
			//创建尚不存在的表
			TableUtils.createTableIfNotExists(connectionSource, MediaMaterial.class);
			TableUtils.createTableIfNotExists(connectionSource, ImageCache.class);
			TableUtils.createTableIfNotExists(connectionSource, DownLoadTask.class);
			TableUtils.createTableIfNotExists(connectionSource, MasterData.class);
            TableUtils.createTableIfNotExists(connectionSource,MovieSimple.class);
			TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, Producer.class);
			TableUtils.createTableIfNotExists(connectionSource, UserPreference.class);
			TableUtils.createTableIfNotExists(connectionSource, ActivityBanner.class);
			TableUtils.createTableIfNotExists(connectionSource, IndexService.class);
			TableUtils.createTableIfNotExists(connectionSource, SystemNotice.class);
			TableUtils.createTableIfNotExists(connectionSource, CommemorateAndOriginality.class);
			TableUtils.createTableIfNotExists(connectionSource, Commemorate.class);
			TableUtils.createTableIfNotExists(connectionSource, CommemorateDetail.class);
			TableUtils.createTableIfNotExists(connectionSource, FindModel.class);
			TableUtils.createTableIfNotExists(connectionSource, RecommendFilm.class);
			TableUtils.createTableIfNotExists(connectionSource, OrderItem.class);
			TableUtils.createTableIfNotExists(connectionSource, ToForward.class);
			TableUtils.createTableIfNotExists(connectionSource, FileInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, VersionController.class);
			TableUtils.createTableIfNotExists(connectionSource, CalnoZaDescribe.class);
			TableUtils.createTableIfNotExists(connectionSource, com.calnoza.photography.model.MasterData.class);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
			// As in onCreate, a failure stops the upgrade and does not go on with a partial
			// schema.
			throw new RuntimeException(e);
		}
	}

    /**
     * Deletes all rows from the same four cache tables that onUpgrade drops below version 7, and
     * leaves every other table untouched. It uses this helper's own connection source, so it is
     * called on a helper instance already obtained. A failure on one table is logged and skips the
     * clears after it, and the caller is not told.
     */
    public void clearTab() {
        try {
            TableUtils.clearTable(getConnectionSource(), MediaMaterial.class);
            TableUtils.clearTable(getConnectionSource(), ImageCache.class);
            TableUtils.clearTable(getConnectionSource(), DownLoadTask.class);
            TableUtils.clearTable(getConnectionSource(), MasterData.class);
            Log.e(TAG, "\u6570\u636e\u5e93\u6e05\u7a7a\u6210\u529f\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

}
