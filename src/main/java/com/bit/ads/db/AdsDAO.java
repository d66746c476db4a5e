/*
 * Stores and reads ad rows in the tbl_ads SQLite table. The constructor opens a writable database.
 * The read methods return only active rows, ordered by ascending shown count so that the
 * least-shown ads come first. CRUD inserts a new row or updates an existing one, keyed by idx. Two
 * narrow updates change just the shown count or the downloaded flag.
 */
package com.bit.ads.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bit.ads.object.Ads;

import java.util.ArrayList;

public class AdsDAO extends BaseDAO<Ads> {

	private String TABLE = "tbl_ads";
	private String UNIQ_IDX = "idx";

	public AdsDAO(Context context) {
		super(context);
		// The database must be opened here because every method uses db, which stays null until
		// open() runs.
		open();
	}

	@Override
	public ArrayList<Ads> getAll() {
		ArrayList<Ads> objects = new ArrayList<Ads>();

		String query = "SELECT * FROM " + TABLE
				+ " WHERE isActive = 1 ORDER BY shown";
		// Columns are read by position, so this depends on the CREATE TABLE order in
		// DatabaseManager.
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				Ads object = new Ads();
				object.id = c.getString(0);
				object.photo_url = c.getString(1);
				object.link_url = c.getString(2);
				object.isActive = c.getInt(3);
				// column order: idx, photo_url, link_url, isActive, isDownloaded, shown, priority
				object.priority = c.getInt(6);

				objects.add(object);
			} while (c.moveToNext());
		}
		c.close();

		return objects;
	}
	
	/**
	 * Unlike getAll, this fills shown and not isActive, so isActive stays 0 in the returned
	 * objects.
	 */
	public ArrayList<Ads> getByPriority(int p){
				ArrayList<Ads> objects = new ArrayList<Ads>();

				String query = "SELECT * FROM " + TABLE
						+ " WHERE isActive = 1 AND priority = "+p+" ORDER BY shown";
				Cursor c = db.rawQuery(query, null);
				if (c.moveToFirst()) {
					do {
						Ads object = new Ads();
						object.id = c.getString(0);
						object.photo_url = c.getString(1);
						object.link_url = c.getString(2);
						object.shown = c.getInt(5);
						object.priority = c.getInt(6);

						objects.add(object);
					} while (c.moveToNext());
				}
				c.close();

				return objects;
	}
	
	
	/**
	 * This is like getByPriority, but it keeps only rows that setDownloaded has marked with 1.
	 */
	public ArrayList<Ads> getDownloadedByPriority(int p){
				ArrayList<Ads> objects = new ArrayList<Ads>();

				String query = "SELECT * FROM " + TABLE
						+ " WHERE isActive = 1 AND isDownloaded= 1 AND priority = "+p+" ORDER BY shown";
				Cursor c = db.rawQuery(query, null);
				if (c.moveToFirst()) {
					do {
						Ads object = new Ads();
						object.id = c.getString(0);
						object.photo_url = c.getString(1);
						object.link_url = c.getString(2);
						object.shown = c.getInt(5);
						object.priority = c.getInt(6);

						objects.add(object);
					} while (c.moveToNext());
				}
				c.close();

				return objects;
	}

	@Override
	public Ads getById(String id) {
		return null;
	}

	@Override
	public long CRUD(Ads obj) {
		// The result is the new row id from insert, or the count of affected rows from update.
		return (!CheckIfExist(TABLE, UNIQ_IDX, obj.id) ? insert(obj)
				: update(obj));
	}

	@Override
	public long insert(Ads obj) {

		ContentValues cv = new ContentValues();
		cv.put(UNIQ_IDX, obj.id);
		cv.put("photo_url", obj.photo_url);
		cv.put("link_url", obj.link_url);
		cv.put("priority", obj.priority);
		cv.put("isActive", obj.isActive);
		// New rows start with shown and isDownloaded at 0, whatever the object holds. A fresh ad
		// therefore sorts first and is left out of getDownloadedByPriority.
		cv.put("shown", 0);
		cv.put("isDownloaded", 0);

		return db.insert(TABLE, null, cv);

	}

	@Override
	public boolean delete(Ads obj) {
		return false;
	}

	public void disableAll(int tier) {
		// A later CRUD call with isActive 1 can re-enable rows of this priority.
		String query = "UPDATE " + TABLE + " SET isActive=0 WHERE priority = "
				+ tier;
		db.execSQL(query);
	}

	@Override
	public long update(Ads obj) {
		// The update leaves out shown and isDownloaded, so refreshing an existing ad keeps its
		// display count and download state.
		ContentValues cv = new ContentValues();
		cv.put(UNIQ_IDX, obj.id);
		cv.put("photo_url", obj.photo_url);
		cv.put("link_url", obj.link_url);
		cv.put("priority", obj.priority);
		cv.put("isActive", obj.isActive);

		String filter = UNIQ_IDX + "=?";
		return db.update(TABLE, cv, filter, new String[] { String.valueOf(obj.id) });
	}

	/**
	 * This stores obj.shown exactly as given, so the caller must increment it first; nothing here
	 * adds to the stored value.
	 */
	public long addShown(Ads obj) {
		ContentValues cv = new ContentValues();
		cv.put("shown", obj.shown);
		String filter = UNIQ_IDX + "=?";

		return db.update(TABLE, cv, filter, new String[] { String.valueOf(obj.id) });
	}
	
	public long setDownloaded(Ads obj) {
		ContentValues cv = new ContentValues();
		cv.put("isDownloaded", obj.isDownloaded);
		String filter = UNIQ_IDX + "=?";

		return db.update(TABLE, cv, filter, new String[] { String.valueOf(obj.id) });
	}

}
