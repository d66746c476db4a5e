/*
 * Creates and versions the ads.db file, which holds one table, tbl_ads. AdsDAO reads its columns
 * by position.
 */
package com.bit.ads.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager extends SQLiteOpenHelper {

	/**
	 * Raising this number makes existing installs run onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "ads.db";

	/* Create tables */
	private static final String DATABASE_CREATE = "CREATE TABLE tbl_ads ('idx' VARCHAR,'photo_url' VARCHAR,'link_url' VARCHAR,'isActive' INTEGER,'isDownloaded' INTEGER,'shown' INTEGER,'priority' INTEGER);";

	public DatabaseManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		catchLog("Upgrading database from version " + oldVersion
				+ " to " + newVersion);

		// Upgrading discards every stored ad: the table is dropped and then recreated empty.
		db.execSQL("DROP TABLE IF EXISTS tbl_ads");
		onCreate(db);

	}

	protected void catchLog(String value) {
	}

}
