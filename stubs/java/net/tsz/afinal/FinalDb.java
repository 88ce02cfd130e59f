/*
 * Small working replacement for the afinal FinalDb (outside library, not served by a registry),
 * over android SQLite: one table per class (named after the class), one column per field of a
 * simple type, the @Id field (or a field named "id") as primary key. Values go in as bound
 * parameters. One open database per file, as create is called for every statement. Only the calls
 * the app makes.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final Map<String, FinalDb> sInstances = new HashMap<String, FinalDb>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug) {
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb finalDb = sInstances.get(path);
        if (finalDb == null) {
            finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            sInstances.put(path, finalDb);
        }
        return finalDb;
    }

    public synchronized void save(Object entity) {
        checkTable(entity.getClass());
        ContentValues values = new ContentValues();
        List<Field> columns = columns(entity.getClass());
        Field id = idField(columns);
        try {
            for (Field f : columns) {
                Object v = f.get(entity);
                if (v == null || (f == id && isAutoId(f) && ((Number) v).longValue() == 0)) {
                    continue;
                }
                values.put(f.getName(), v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db.insertOrThrow(tableName(entity.getClass()), null, values);
    }

    public synchronized void deleteAll(Class<?> clazz) {
        checkTable(clazz);
        db.delete(tableName(clazz), null, null);
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        checkTable(clazz);
        List<T> list = new ArrayList<T>();
        // the where text comes from the caller as it is
        Cursor cursor = db.query(tableName(clazz), null, strWhere, null, null, null, null);
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field f : columns(clazz)) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (!cursor.isNull(i)) {
                        f.set(entity, read(cursor, i, f.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private void checkTable(Class<?> clazz) {
        if (tables.contains(clazz)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
        List<Field> columns = columns(clazz);
        Field id = idField(columns);
        for (int i = 0; i < columns.size(); i++) {
            Field f = columns.get(i);
            sql.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append('"');
            if (f == id) {
                sql.append(isAutoId(f) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            } else {
                sql.append(f.getType() == String.class ? " TEXT" : " NUMERIC");
            }
        }
        db.execSQL(sql.append(')').toString());
        tables.add(clazz);
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    /** Fields of the class and its superclasses that hold a String, a number or a boolean. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = box(f.getType());
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && (t == String.class || t == Boolean.class
                        || t == Integer.class || t == Long.class || t == Float.class || t == Double.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /** The @Id field, else the field named "id" or "_id", else null. */
    private static Field idField(List<Field> columns) {
        Field id = null;
        for (Field f : columns) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
            if (id == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                id = f;
            }
        }
        return id;
    }

    /** An int or long key is given by SQLite when the entity leaves it 0. */
    private static boolean isAutoId(Field f) {
        Class<?> t = box(f.getType());
        return t == Integer.class || t == Long.class;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        Class<?> t = box(type);
        if (t == Integer.class) return cursor.getInt(i);
        if (t == Long.class) return cursor.getLong(i);
        if (t == Float.class) return cursor.getFloat(i);
        if (t == Double.class) return cursor.getDouble(i);
        if (t == Boolean.class) return cursor.getInt(i) != 0;
        return cursor.getString(i);
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        return type;
    }
}
