/*
 * Thin wrapper over a Dao of FileInfo rows with a String key, which queryOrCreate fills from
 * getUrl. Every method prints any SQLException and carries on. The three writers return nothing,
 * and the two lookups return null on failure, so a failure cannot be told apart from a missing
 * row.
 */
package com.calnoza.photography.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

@EBean
public class FileInfoDao {

	@OrmLiteDao(helper = DatabaseHelper.class)
	Dao<FileInfo, String> fileInfos;

	public void insertOrUpdate(FileInfo fileInfo){
		try {
			fileInfos.createOrUpdate(fileInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(FileInfo fileInfo) {
		try {
			fileInfos.update(fileInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the key exists, the stored row is returned and the argument is ignored; otherwise the
	 * argument is inserted and returned. Example: passing a FileInfo whose URL is already saved
	 * returns the saved copy with its stored fields, not the object passed in.
	 */
	public FileInfo queryOrCreate(FileInfo fileInfo) {
		try {
			FileInfo file;
			if (fileInfos.idExists(fileInfo.getUrl())) {

				file = fileInfos.queryForId(fileInfo.getUrl());
			} else {
				file = fileInfos.createIfNotExists(fileInfo);
			}
			return file;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Looks up by the same key that queryOrCreate takes from getUrl, whatever the parameter is
	 * called.
	 */
	public FileInfo queryForId(String fileName) {
		try {
			return fileInfos.queryForId(fileName);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void delete(String url) {
		try {
			fileInfos.deleteById(url);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
