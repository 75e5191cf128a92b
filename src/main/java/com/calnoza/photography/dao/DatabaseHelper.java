package com.calnoza.photography.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calnoza.photography.model.MovieSimple;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Opens Message.db and keeps its tables; every DAO below gets this helper through
 * OpenHelperManager.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file for your application
	private static final String DATABASE_NAME = "Message.db";

	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 8;

	private final static String TAG = "DatabaseHelper";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, MediaMaterial.class);
			TableUtils.createTableIfNotExists(connectionSource, ImageCache.class);
			TableUtils.createTableIfNotExists(connectionSource, DownLoadTask.class);
			TableUtils.createTableIfNotExists(connectionSource, MasterData.class);
            TableUtils.createTableIfNotExists(connectionSource,MovieSimple.class);
			Log.e(TAG, "\u6570\u636e\u5e93\u521b\u5efa\u6210\u529f\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// Older files lose every row in these four tables. The true flag lets the drop of a
			// missing table pass without error.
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
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
	}

    /**
     * Empties the same four tables that are dropped above and keeps the schema. Errors are only
     * logged.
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
