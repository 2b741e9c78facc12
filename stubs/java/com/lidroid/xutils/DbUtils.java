// Small working replacement of xUtils 2's DbUtils: keeps objects in SQLite, one table per class, a column per plain field.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private static final String DB_NAME = "xUtils.db";
	private final Context context;

	private DbUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The database "xUtils.db" of the app. */
	public static DbUtils create(Context context) {
		return new DbUtils(context);
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		return this;
	}

	public DbUtils configDebug(boolean debug) {
		return this;
	}

	/**
	 * Stores the entity's int, long, float, double, boolean and String fields, replacing the row
	 * with the same value of the field named "id".
	 */
	public void saveOrUpdate(Object entity) throws DbException {
		if (entity == null) {
			return;
		}
		List<Field> fields = fields(entity.getClass());
		String table = tableName(entity.getClass());
		SQLiteDatabase db = open();
		try {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
			for (int i = 0; i < fields.size(); i++) {
				Field f = fields.get(i);
				if (i > 0) {
					sql.append(", ");
				}
				sql.append('"').append(f.getName()).append("\" ").append(columnType(f.getType()));
				if ("id".equals(f.getName())) {
					sql.append(" PRIMARY KEY");
				}
			}
			sql.append(')');
			db.execSQL(sql.toString());
			ContentValues values = new ContentValues();
			for (Field f : fields) {
				put(values, f, f.get(entity));
			}
			if (db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
				throw new DbException("cannot save " + entity.getClass().getName());
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			db.close();
		}
	}

	/** All stored rows of the class, or null while nothing of that class has been saved. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		String table = tableName(entityType);
		SQLiteDatabase db = open();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table });
			boolean exists = cursor.moveToFirst();
			cursor.close();
			if (!exists) {
				cursor = null;
				return null;
			}
			List<Field> fields = fields(entityType);
			cursor = db.query(table, null, null, null, null, null, null);
			List<T> result = new ArrayList<T>();
			Constructor<T> ctor = entityType.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = ctor.newInstance();
				for (Field f : fields) {
					int column = cursor.getColumnIndex(f.getName());
					if (column >= 0) {
						read(cursor, column, f, entity);
					}
				}
				result.add(entity);
			}
			return result;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	private SQLiteDatabase open() throws DbException {
		try {
			return context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_').replace('$', '_');
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> result = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || columnType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				result.add(f);
			}
		}
		return result;
	}

	private static String columnType(Class<?> type) {
		if (type == int.class || type == long.class || type == boolean.class) {
			return "INTEGER";
		} else if (type == float.class || type == double.class) {
			return "REAL";
		} else if (type == String.class) {
			return "TEXT";
		}
		return null;
	}

	private static void put(ContentValues values, Field f, Object value) {
		String name = f.getName();
		Class<?> type = f.getType();
		if (value == null) {
			values.putNull(name);
		} else if (type == int.class) {
			values.put(name, (Integer) value);
		} else if (type == long.class) {
			values.put(name, (Long) value);
		} else if (type == boolean.class) {
			values.put(name, ((Boolean) value) ? 1 : 0);
		} else if (type == float.class) {
			values.put(name, (Float) value);
		} else if (type == double.class) {
			values.put(name, (Double) value);
		} else {
			values.put(name, (String) value);
		}
	}

	private static void read(Cursor cursor, int column, Field f, Object entity) throws IllegalAccessException {
		Class<?> type = f.getType();
		if (type == String.class) {
			f.set(entity, cursor.isNull(column) ? null : cursor.getString(column));
		} else if (cursor.isNull(column)) {
			return;
		} else if (type == int.class) {
			f.setInt(entity, cursor.getInt(column));
		} else if (type == long.class) {
			f.setLong(entity, cursor.getLong(column));
		} else if (type == boolean.class) {
			f.setBoolean(entity, cursor.getInt(column) != 0);
		} else if (type == float.class) {
			f.setFloat(entity, cursor.getFloat(column));
		} else if (type == double.class) {
			f.setDouble(entity, cursor.getDouble(column));
		}
	}
}
