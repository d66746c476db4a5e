/*
 * Stand-in for the ADA framework's ObjectSet (com.desandroid.framework.ada), which no registry
 * serves: the table of one entity class, made from its annotations. add queues an entity, save
 * writes the queue (a row whose unique field matches is replaced), search reads rows back.
 */
package com.desandroid.framework.ada;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;
import com.desandroid.framework.ada.exceptions.AdaFrameworkException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ObjectSet<T extends Entity> {

	private Class<T> cls;
	private ObjectContext context;
	private String table;
	private ArrayList<T> pending = new ArrayList<T>();

	public ObjectSet(Class<T> cls, ObjectContext context) throws AdaFrameworkException {
		this.cls = cls;
		this.context = context;
		table = cls.getAnnotation(Table.class).name();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
				+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : cls.getFields()) {
			TableField tf = f.getAnnotation(TableField.class);
			if (tf == null)
				continue;
			sql.append(", ").append(tf.name()).append(tf.datatype() == 2 ? " INTEGER" : " TEXT");
			if (tf.required())
				sql.append(" NOT NULL");
			if (tf.unique())
				sql.append(" UNIQUE");
		}
		try {
			context.getDatabase().execSQL(sql.append(")").toString());
		} catch (RuntimeException e) {
			throw new AdaFrameworkException(e);
		}
	}

	public void add(T entity) {
		pending.add(entity);
	}

	public void save() throws AdaFrameworkException {
		try {
			for (T entity : pending) {
				ContentValues cv = new ContentValues();
				for (Field f : cls.getFields()) {
					TableField tf = f.getAnnotation(TableField.class);
					if (tf != null) {
						Object value = f.get(entity);
						cv.put(tf.name(), value == null ? null : value.toString());
					}
				}
				context.getDatabase().insertWithOnConflict(table, null, cv,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Exception e) {
			throw new AdaFrameworkException(e);
		} finally {
			pending.clear();
		}
	}

	public List<T> search(boolean distinct, String selection, String[] selectionArgs,
			String orderBy, String groupBy, String having, Integer offset, Integer limit)
			throws AdaFrameworkException {
		ArrayList<T> result = new ArrayList<T>();
		String range = limit == null ? null : (offset == null ? "" : offset + ",") + limit;
		try {
			Cursor c = context.getDatabase().query(distinct, table, null, selection,
					selectionArgs, groupBy, having, orderBy, range);
			while (c.moveToNext()) {
				T entity = cls.newInstance();
				for (Field f : cls.getFields()) {
					TableField tf = f.getAnnotation(TableField.class);
					if (tf == null)
						continue;
					int i = c.getColumnIndex(tf.name());
					if (f.getType() == int.class)
						f.setInt(entity, c.getInt(i));
					else
						f.set(entity, c.getString(i));
				}
				result.add(entity);
			}
			c.close();
		} catch (Exception e) {
			throw new AdaFrameworkException(e);
		}
		return result;
	}
}
