/*
 * Maps model objects to rows of one SQLite table by reflection. toContentValues reads the table's
 * column names and copies each model field of the same name, converting booleans, numbers and
 * enums. fromCursor does the reverse into a new instance. create, update, retrieve and query build
 * on these two, and each returns a DataResult with a success flag, a message and the models. The
 * database is fetched from DataBaseManager on each call, and the columns are read from the table
 * on each conversion.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.DataResult;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Generic access to one table. A model field is stored in the table column of the same name;
 * fields without a column are left alone. Every table has an "id" primary key.
 */
public class DAO<T> {

	private static final String ID_COLUMN = "id";

	private final Context context;
	private final Class<T> modelClass;
	private final String tableName;

	public DAO(Context context, Class<T> modelClass, String tableName) {
		this.context = context;
		this.modelClass = modelClass;
		this.tableName = tableName;
	}

	public Context getContext() {
		return context;
	}

	public String getTableName() {
		return tableName;
	}

	protected SQLiteDatabase getDatabase() {
		return DataBaseManager.getInstance(context).getDatabase();
	}

	/**
	 * Inserts the model and sets its generated id.
	 */
	public DataResult<T> create(T model) {
		ContentValues values = toContentValues(model);
		// A model without an id gets a new one; one with an id (a row the server handed down, by
		// the server's id) keeps it, so it stays the same from sync to sync
		if (getId(model) == 0) {
			values.remove(ID_COLUMN);
		}
		long id = getDatabase().insert(tableName, null, values);
		// SQLiteDatabase.insert returns -1 on failure instead of throwing; the model's id is then
		// left as it was.
		if (id == -1) {
			return new DataResult<T>(false, "Insert into " + tableName + " failed", null);
		}
		// Writing the id back means a later update of the same object matches its row.
		setId(model, id);
		return new DataResult<T>(true, "", Arrays.asList(model));
	}

	public DataResult<T> update(T model) {
		ContentValues values = toContentValues(model);
		// Every mapped field, nulls included, is written to the row with the model's id. An id
		// with no row gives a failed result that still carries the model.
		int count = getDatabase().update(tableName, values, ID_COLUMN + " = ?",
				new String[]{String.valueOf(getId(model))});
		return new DataResult<T>(count > 0, count > 0 ? "" : "No row of " + tableName + " updated", Arrays.asList(model));
	}

	/**
	 * Query by example: every non-empty field of the example (not null, not "", not 0, not false)
	 * must match.
	 */
	public DataResult<T> retrieve(T example) {
		ContentValues values = toContentValues(example);
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<String>();

		for (String column : values.keySet()) {
			Object value = values.get(column);
			// Because 0 and false count as empty, an example cannot search for those values. For
			// example, an example whose only set fields are a false flag and a number 7 builds
			// just "column = ?" with "7".
			if (isEmptyValue(value)) {
				continue;
			}
			if (where.length() > 0) {
				where.append(" AND ");
			}
			where.append(column).append(" = ?");
			args.add(String.valueOf(value));
		}

		// An example with every field empty gives no selection, so all rows are returned.
		return query(where.length() > 0 ? where.toString() : null, args.toArray(new String[0]));
	}

	public DataResult<T> retrieveById(long id) {
		return query(ID_COLUMN + " = ?", new String[]{String.valueOf(id)});
	}

	public DataResult<T> retrieveAll() {
		return query(null, null);
	}

	public DataResult<T> query(String selection, String[] selectionArgs) {
		List<T> result = new ArrayList<T>();
		// Rows always come back ordered by id.
		Cursor cursor = getDatabase().query(tableName, null, selection, selectionArgs, null, null, ID_COLUMN);
		try {
			while (cursor.moveToNext()) {
				result.add(fromCursor(cursor));
			}
		} catch (Exception e) {
			// A mapping failure, such as an enum name with no matching constant, becomes a failed
			// result rather than an exception; finally still closes the cursor.
			return new DataResult<T>(false, e.getMessage(), null);
		} finally {
			cursor.close();
		}
		return new DataResult<T>(true, "", result);
	}

	private boolean isEmptyValue(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof Number) {
			// Both 0 and 0.0 count as empty.
			return ((Number) value).doubleValue() == 0;
		}
		if (value instanceof Boolean) {
			return !((Boolean) value);
		}
		return value.toString().isEmpty();
	}

	private List<String> getColumns() {
		// The limit "0" returns no rows but still gives the cursor's column names.
		Cursor cursor = getDatabase().query(tableName, null, null, null, null, null, null, "0");
		try {
			return Arrays.asList(cursor.getColumnNames());
		} finally {
			cursor.close();
		}
	}

	private Field findField(String name) {
		// Walks up the class hierarchy so that inherited fields map too; the nearest declaration
		// of the name wins.
		for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				// A static field with a column's name is treated as no field, so it is neither
				// written nor read.
				if (Modifier.isStatic(field.getModifiers())) {
					return null;
				}
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private long getId(T model) {
		try {
			// Field.getLong also reads an int id, widening it.
			return findField(ID_COLUMN).getLong(model);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private void setId(T model, long id) {
		try {
			findField(ID_COLUMN).setLong(model, id);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	protected ContentValues toContentValues(T model) {
		ContentValues values = new ContentValues();
		try {
			for (String column : getColumns()) {
				Field field = findField(column);
				if (field == null) {
					continue;
				}
				Object value = field.get(model);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof Boolean) {
					// Booleans are stored as 1 and 0 and read back with getInt != 0.
					values.put(column, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Long || value instanceof Integer) {
					// Long and Integer stay integers; any other Number, such as a Float, is stored
					// as a double.
					values.put(column, ((Number) value).longValue());
				} else if (value instanceof Number) {
					values.put(column, ((Number) value).doubleValue());
				} else if (value instanceof Enum) {
					// Enums are stored by name and turned back with Enum.valueOf, so renaming a
					// constant makes old rows fail to read.
					values.put(column, ((Enum<?>) value).name());
				} else {
					values.put(column, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	protected T fromCursor(Cursor cursor) throws Exception {
		// Class.newInstance needs an accessible no-argument constructor; fields without a column
		// keep what that constructor gives them.
		T model = modelClass.newInstance();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			Field field = findField(cursor.getColumnName(i));
			// A NULL column leaves the field at its constructor default, such as 0 for a long.
			if (field == null || cursor.isNull(i)) {
				continue;
			}
			Class<?> type = field.getType();
			if (type == boolean.class || type == Boolean.class) {
				field.set(model, cursor.getInt(i) != 0);
			} else if (type == long.class || type == Long.class) {
				field.set(model, cursor.getLong(i));
			} else if (type == int.class || type == Integer.class) {
				field.set(model, cursor.getInt(i));
			} else if (type == double.class || type == Double.class) {
				field.set(model, cursor.getDouble(i));
			} else if (type.isEnum()) {
				field.set(model, Enum.valueOf((Class<Enum>) type, cursor.getString(i)));
			} else {
				// Any other field type receives the column as a string.
				field.set(model, cursor.getString(i));
			}
		}
		return model;
	}
}
