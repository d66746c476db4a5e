/*
 * Stand-in for the ADA framework's ObjectContext (com.desandroid.framework.ada), which no registry
 * serves: one SQLite database shared by the context's ObjectSets.
 */
package com.desandroid.framework.ada;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.desandroid.framework.ada.exceptions.AdaFrameworkException;

public class ObjectContext {

	private SQLiteDatabase db;

	public ObjectContext(Context context) throws AdaFrameworkException {
		try {
			db = new SQLiteOpenHelper(context, "ada.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			}.getWritableDatabase();
		} catch (RuntimeException e) {
			throw new AdaFrameworkException(e);
		}
	}

	SQLiteDatabase getDatabase() {
		return db;
	}
}
