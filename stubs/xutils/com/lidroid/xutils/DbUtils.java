// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the app's callers.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores plain objects in SQLite, one table per class (its simple name, or @Table). Each
 * non-static, non-transient field of a plain type (String, int, long, boolean, float, double and
 * their boxes) is a column named after the field, or @Column; other fields are not stored. The key
 * is the @Id field (else a field named id or _id). An int key of 0 is filled by the database on
 * save and written back; any other key is the caller's. Tables are created on first use.
 */
public class DbUtils {

	private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;
	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** One open database per file; a closed one is opened again. */
	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils dbUtils = instances.get(path);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			instances.put(path, dbUtils);
		}
		return dbUtils;
	}

	/** All rows of the class's table; an empty list when there are none. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		// Unlike xUtils, which returns null when the class's table does not exist yet, this stub
		// creates the table and returns an empty list.
		return query(entityType, null, null);
	}

	/** The rows matching the selector; an empty list when there are none. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<T> entityType = (Class<T>) selector.getEntityType();
		if (selector.getColumn() == null) {
			return query(entityType, null, null);
		}
		String column = quote(selector.getColumn());
		if (selector.getValue() == null) {
			return query(entityType, column + ("=".equals(selector.getOp()) ? " IS NULL" : " IS NOT NULL"), null);
		}
		return query(entityType, column + " " + selector.getOp() + " ?", new String[] { toArg(selector.getValue()) });
	}

	/** The row with this key, or null. */
	public <T> T findById(Class<T> entityType, Object id) throws DbException {
		Field idField = TableInfo.get(entityType).idField;
		if (idField == null) {
			throw new DbException("no id column in " + entityType.getName());
		}
		List<T> list = query(entityType, quote(columnName(idField)) + " = ?", new String[] { toArg(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	/** Inserts the object, or replaces the row with the same key. */
	public void saveOrUpdate(Object entity) throws DbException {
		TableInfo info = TableInfo.get(entity.getClass());
		createTableIfNotExist(info);
		try {
			ContentValues values = new ContentValues();
			Object id = info.idField == null ? null : info.idField.get(entity);
			boolean autoId = info.isAutoId() && (id == null || ((Number) id).longValue() == 0);
			for (Field field : info.columns) {
				if (!(autoId && field == info.idField)) {
					putValue(values, quote(columnName(field)), field.get(entity));
				}
			}
			long rowId = db.insertWithOnConflict(quote(info.tableName), null, values, SQLiteDatabase.CONFLICT_REPLACE);
			if (rowId == -1) {
				throw new DbException("could not save into " + info.tableName);
			}
			if (autoId) {
				if (info.idField.getType() == long.class || info.idField.getType() == Long.class) {
					info.idField.set(entity, rowId);
				} else {
					info.idField.set(entity, (int) rowId);
				}
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Deletes the row with the object's key. */
	public void delete(Object entity) throws DbException {
		TableInfo info = TableInfo.get(entity.getClass());
		if (info.idField == null) {
			throw new DbException("no id column in " + entity.getClass().getName());
		}
		createTableIfNotExist(info);
		try {
			Object id = info.idField.get(entity);
			if (id == null) {
				return;
			}
			db.delete(quote(info.tableName), quote(columnName(info.idField)) + " = ?", new String[] { toArg(id) });
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> entityType, String where, String[] args) throws DbException {
		TableInfo info = TableInfo.get(entityType);
		createTableIfNotExist(info);
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = db.query(quote(info.tableName), null, where, args, null, null, null);
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : info.columns) {
					int index = cursor.getColumnIndex(columnName(field));
					if (index >= 0) {
						readValue(cursor, index, field, entity);
					}
				}
				result.add(entity);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private synchronized void createTableIfNotExist(TableInfo info) throws DbException {
		if (createdTables.contains(info.type)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(info.tableName)).append(" (");
		for (int i = 0; i < info.columns.size(); i++) {
			Field field = info.columns.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(quote(columnName(field))).append(' ').append(sqlType(field.getType()));
			if (field == info.idField) {
				sql.append(info.isAutoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		sql.append(')');
		try {
			db.execSQL(sql.toString());
		} catch (SQLException e) {
			throw new DbException(e);
		}
		createdTables.add(info.type);
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "INTEGER";
	}

	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Float) {
			values.put(column, (Float) value);
		} else {
			values.put(column, (Double) value);
		}
	}

	private static void readValue(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(entity, null);
			}
		} else if (type == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(index));
		} else {
			field.set(entity, cursor.getDouble(index));
		}
	}

	/** A value as a query argument; booleans as 1/0, the way they are stored. */
	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return String.valueOf(value);
	}

	private static String columnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		return column != null ? column.column() : field.getName();
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	/** How one class maps to its table; worked out once per class. */
	private static class TableInfo {
		private static final Map<Class<?>, TableInfo> cache = new HashMap<Class<?>, TableInfo>();
		/**
		 * xUtils also stores Date, java.sql.Date, byte[], byte, short and char fields; this stub
		 * skips them, so they are neither saved nor read back.
		 */
		private static final Set<Class<?>> PLAIN_TYPES = new HashSet<Class<?>>();
		static {
			Class<?>[] types = { String.class, int.class, Integer.class, long.class, Long.class, boolean.class,
					Boolean.class, float.class, Float.class, double.class, Double.class };
			for (Class<?> type : types) {
				PLAIN_TYPES.add(type);
			}
		}

		final Class<?> type;
		final String tableName;
		final List<Field> columns = new ArrayList<Field>();
		Field idField;

		private TableInfo(Class<?> type) {
			this.type = type;
			Table table = type.getAnnotation(Table.class);
			tableName = table != null ? table.name() : type.getSimpleName();
			Field namedId = null;
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
							|| !PLAIN_TYPES.contains(field.getType())) {
						continue;
					}
					field.setAccessible(true);
					columns.add(field);
					if (field.getAnnotation(Id.class) != null) {
						idField = field;
					} else if (namedId == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
						namedId = field;
					}
				}
			}
			if (idField == null) {
				idField = namedId;
			}
		}

		static synchronized TableInfo get(Class<?> type) {
			TableInfo info = cache.get(type);
			if (info == null) {
				info = new TableInfo(type);
				cache.put(type, info);
			}
			return info;
		}

		/** An int (or long) key is numbered by the database. */
		boolean isAutoId() {
			Class<?> t = idField == null ? null : idField.getType();
			return t == int.class || t == Integer.class || t == long.class || t == Long.class;
		}
	}
}
