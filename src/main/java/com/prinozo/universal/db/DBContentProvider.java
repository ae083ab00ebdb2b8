/*
 * Keeps three per-device lists in one SQLite table named record, told apart by the kind column.
 * getList reads a list back in insertion order, and has checks whether an item id is in a list.
 * add saves the item's shown fields, replacing any row with the same kind and id.
 */
package com.prinozo.universal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinozo.universal.bean.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's own lists of the contents the user favoured, joined and ordered, in SQLite.
 */
public class DBContentProvider extends SQLiteOpenHelper {
	/**
	 * Used only as values of the kind column. join and order are SQL words, but they are always
	 * bound as arguments, never placed in the SQL text.
	 */
	private static final String FAVORITE = "favorite";
	private static final String JOIN = "join";
	private static final String ORDER = "order";
	/**
	 * This order fixes the cursor column indices getList reads: 0 for id through 7 for myType.
	 */
	private static final String[] COLUMNS = { "id", "title", "imageUrl", "describe", "actionType",
			"detailPageType", "detailPageUrl", "myType" };
	private static DBContentProvider provider = null;

	/**
	 * One helper for the whole app, built on the application context.
	 */
	public static synchronized DBContentProvider getProvider(Context context) {
		if (provider == null) {
			provider = new DBContentProvider(context.getApplicationContext());
		}
		return provider;
	}

	private DBContentProvider(Context context) {
		super(context, "content.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The key (kind, id) lets one item sit in several lists, but only once in each.
		db.execSQL("CREATE TABLE record (kind TEXT NOT NULL, id INTEGER NOT NULL, title TEXT, imageUrl TEXT,"
				+ " describe TEXT, actionType INTEGER, detailPageType INTEGER, detailPageUrl TEXT, myType INTEGER,"
				+ " PRIMARY KEY (kind, id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private List<DataBean> getList(String kind) {
		List<DataBean> list = new ArrayList<DataBean>();
		// Sorted by rowid, which follows the order of insertion.
		Cursor cursor = getReadableDatabase().query("record", COLUMNS, "kind = ?", new String[] { kind }, null,
				null, "rowid");
		while (cursor.moveToNext()) {
			DataBean bean = new DataBean();
			bean.setId(cursor.getInt(0));
			bean.setTitle(cursor.getString(1));
			bean.setImageUrl(cursor.getString(2));
			bean.setDescribe(cursor.getString(3));
			bean.setActionType(cursor.getInt(4));
			bean.setDetailPageType(cursor.getInt(5));
			bean.setDetailPageUrl(cursor.getString(6));
			bean.setMyType(cursor.getInt(7));
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	private boolean has(String kind, DataBean bean) {
		Cursor cursor = getReadableDatabase().query("record", COLUMNS, "kind = ? AND id = ?",
				new String[] { kind, String.valueOf(bean.getId()) }, null, null, null);
		// Only the row count matters; the fetched columns are not read.
		boolean has = cursor.getCount() > 0;
		cursor.close();
		return has;
	}

	private void add(String kind, DataBean bean) {
		ContentValues values = new ContentValues();
		values.put("kind", kind);
		values.put("id", bean.getId());
		values.put("title", bean.getTitle());
		values.put("imageUrl", bean.getImageUrl());
		values.put("describe", bean.getDescribe());
		values.put("actionType", bean.getActionType());
		values.put("detailPageType", bean.getDetailPageType());
		values.put("detailPageUrl", bean.getDetailPageUrl());
		values.put("myType", bean.getMyType());
		// REPLACE deletes the clashing row and inserts a new one with a new rowid. Re-adding an
		// item therefore updates its fields and moves it to the end of its list.
		getWritableDatabase().insertWithOnConflict("record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<DataBean> getFavoriteList() {
		return getList(FAVORITE);
	}

	public List<DataBean> getJoinList() {
		return getList(JOIN);
	}

	public List<DataBean> getOrderList() {
		return getList(ORDER);
	}

	public boolean checkHasFavorite(DataBean bean) {
		return has(FAVORITE, bean);
	}

	public boolean checkHasJoin(DataBean bean) {
		return has(JOIN, bean);
	}

	public void addJoin(DataBean bean) {
		add(JOIN, bean);
	}

	public void addOrder(DataBean bean) {
		add(ORDER, bean);
	}
}
