/*
 * Keeps the video cache database, one row per cached video path with user, state and time: it
 * inserts or updates by path, reads a path's state and deletes rows. The constructor opens a
 * writable connection at once. insertVideoCacheData, queryStarCacheState and the two delete
 * methods call openDb first to reopen it if an earlier call closed it, then close it again when
 * done. queryStarCacheExist does not open the database itself, so it relies on a caller such as
 * insertVideoCacheData having done so.
 */
package com.ZenraVo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.LogUtil;
import app.common.util.StringUtils;

public class StarSqliteDb extends SQLiteOpenHelper {

	private Context context;
	private SQLiteDatabase sqLiteDatabase;
	private Cursor cursor;

	public StarSqliteDb(Context context) {
		super(context, SQLValues.STAR_SQLNAME, null, SQLValues.VERSOIN);
		this.context = context;
		sqLiteDatabase = this.getWritableDatabase();// 创建数据库
	}

	public void closeDB() {
		if (sqLiteDatabase.isOpen()) {
			sqLiteDatabase.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database) {// 创建表格
		try {
			// _id as INTEGER PRIMARY KEY lets SQLite assign row ids, which queryStarCacheExist
			// returns as strings for the update path.
			database.execSQL(" CREATE TABLE IF NOT EXISTS " + SQLValues.VIDEO_CACHE_TABLENAME + "(" + SQLValues.ID + " INTEGER PRIMARY KEY, userId text, videoCachePath text, state text, time text)");
		} catch (Exception e) {
			LogUtil.log("", "数据库失败");
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

	/**
	 *  保存视频缓存数据
	 *
	 */
	public void insertVideoCacheData(String userId, String videoCachePath, String state, String time) {
		// Works as an upsert keyed on the path. A lookup result of -1 means a new row is inserted;
		// otherwise only state and time are rewritten on that id. An empty path always looks
		// absent, so each such call inserts another row.
		openDb();
		String exist = queryStarCacheExist(videoCachePath);
		if (exist.equals("-1")) {
			// 插入数据
			ContentValues values = new ContentValues();
			values.put("userId", userId);
			values.put("videoCachePath", videoCachePath);
			values.put("state", state);
			values.put("time", time);
			sqLiteDatabase.insert(SQLValues.VIDEO_CACHE_TABLENAME, SQLValues.ID, values);
			LogUtil.log("视频缓存成功====", "" + videoCachePath);
			values.clear();

		} else {
			// 修改数据，根据id修改
			ContentValues values = new ContentValues();
			values.put("state", state);
			values.put("time", time);
			LogUtil.log("视频缓存更新成功====", "" + videoCachePath);
			sqLiteDatabase.update(SQLValues.VIDEO_CACHE_TABLENAME, values, SQLValues.ID + "=? ", new String[]{exist});
			values.clear();
		}

		closeDB();
	}



	/**
	 * 查询缓存记录的ID，不存在时返回 -1
	 *
	 * @param videoCachePath
	 * @return
	 * */

	public String queryStarCacheExist(String videoCachePath) {
		if (StringUtils.isEmpty(videoCachePath)) {
			return "-1";
		}
		cursor = sqLiteDatabase.query(SQLValues.VIDEO_CACHE_TABLENAME, null, "videoCachePath=? ", new String[]{videoCachePath}, null, null, null, null);
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			return "-1";
		}
		String id = cursor.getString(cursor.getColumnIndex(SQLValues.ID));
		return id;
	}

	/**
	 * 查询缓存记录的状态，不存在时返回 -1
	 *
	 * @param videoCachePath
	 * @return
	 * */

	public String queryStarCacheState(String videoCachePath) {
		// Closes the connection on both the found and not-found returns.
		openDb();
		cursor = sqLiteDatabase.query(SQLValues.VIDEO_CACHE_TABLENAME, null, "videoCachePath=? ", new String[]{videoCachePath}, null, null, null, null);
		cursor.moveToFirst();
		if (cursor.getCount() == 0) {
			closeDB();
			return "-1";
		}
		String state = cursor.getString(cursor.getColumnIndex("state"));
		closeDB();
		return state;
	}


	public void openDb() {
		if (!sqLiteDatabase.isOpen()) {
			sqLiteDatabase = this.getWritableDatabase();
		}
	}



	/**
	 * 删除视频缓存数据
	 *
	 */
	public void deleteVideoCache() {
		openDb();
		LogUtil.log("deleteVideoCache", "删除成功");
		// A null where clause removes every row but keeps the table.
		sqLiteDatabase.delete(SQLValues.VIDEO_CACHE_TABLENAME, null, null); // 删除全部
		sqLiteDatabase.close();
	}

	/**
	 * 删除缓存数据
	 *
	 */
	public void deleteVideoCacheInfo(String videoCachePath) {
		openDb();
		sqLiteDatabase.delete(SQLValues.VIDEO_CACHE_TABLENAME, "videoCachePath=? ", new String[]{videoCachePath}); // 根据路径删除
		LogUtil.log(videoCachePath, "删除成功");
		sqLiteDatabase.close();
	}

}
