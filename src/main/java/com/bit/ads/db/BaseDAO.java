/*
 * Base for table DAOs. Each instance creates its own DatabaseManager, and subclasses must call
 * open() before querying. CheckIfExist binds the value as a parameter and reports whether at least
 * one matching row exists.
 */
package com.bit.ads.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public abstract class BaseDAO<E> {

	protected SQLiteDatabase db;
	protected Context mContext;
	protected DatabaseManager dbm;

	public BaseDAO(Context context) {
		this.mContext = context;
		dbm = new DatabaseManager(context);
	}

	public void open() throws SQLException {
		db = dbm.getWritableDatabase();
	}

	/**
	 * Closing the helper also closes the database handle held in db.
	 */
	public void close() {
		dbm.close();
	}

	public abstract ArrayList<E> getAll();

	public abstract E getById(String id);

	public abstract long CRUD(E obj);

	public abstract long insert(E obj);

	public abstract long update(E obj);

	public abstract boolean delete(E obj);

	public boolean CheckIfExist(String table, String key, String value) {
		String query = "SELECT * FROM " + table + " WHERE " + key + " = ?";
		catchLog("CheckQuery ==> " + query);
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(value) });
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	/**
	 * The body is empty, so logging calls produce no output.
	 */
	public void catchLog(String value) {
	}

}
