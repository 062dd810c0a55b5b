package com.raltanor.usmart.us.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltanor.usmart.us.SmartApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟数据库操作。The alarms live in their own database file, apart from the xUtils one
 * (SmartApplication.DATABASE_NAME), so the two never disagree on the version.
 */
public class Query {

	private static final String DATABASE_NAME = "alarm.db";
	private static final int DATABASE_VERSION = 1;

	private static DatabaseHelper mHelper;

	private SQLiteDatabase db;

	public Query() {
		db = getHelper(SmartApplication.getInstance()).getWritableDatabase();
	}

	private static synchronized DatabaseHelper getHelper(Context context) {
		if (mHelper == null) {
			mHelper = new DatabaseHelper(context.getApplicationContext());
		}
		return mHelper;
	}

	/**
	 * Reads every row of the table into a new object each, filling the fields whose names match a
	 * column. A boolean[] field is kept as a text of '0' and '1', one character a day.
	 */
	public <T> List<T> querylist(Class<T> cls, String table, String orderBy) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table, null, null, null, null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				T item = cls.newInstance();
				for (Field field : cls.getDeclaredFields()) {
					int index = cursor.getColumnIndex(field.getName());
					if (index == -1 || Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					field.setAccessible(true);
					Class<?> type = field.getType();
					if (type == int.class) {
						field.setInt(item, cursor.getInt(index));
					} else if (type == long.class) {
						field.setLong(item, cursor.getLong(index));
					} else if (type == String.class) {
						field.set(item, cursor.getString(index));
					} else if (type == boolean[].class) {
						String text = cursor.getString(index);
						boolean[] values = new boolean[text.length()];
						for (int i = 0; i < values.length; i++) {
							values[i] = text.charAt(i) == '1';
						}
						field.set(item, values);
					}
				}
				list.add(item);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** @return the new row's id */
	public long insert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public int update(String table, ContentValues values, String where,
			String[] args) {
		return db.update(table, values, where, args);
	}

	public int delete(String table, String where, String[] args) {
		return db.delete(table, where, args);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE tb_alarmclock ("
					+ "alarmid INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "hour INTEGER, " + "minute INTEGER, "
					+ "enabled INTEGER, " + "vibrate INTEGER, "
					+ "time INTEGER, " + "label TEXT, " + "days INTEGER, "
					+ "createtime TEXT, " + "mydays TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
