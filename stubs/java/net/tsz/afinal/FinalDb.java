/*
 * Small working replacement for the afinal FinalDb (outside library, not served by a registry),
 * over android SQLite: one table per class (named after the class), one text column per String
 * field (the app's entities hold no other kind), the @Id field as primary key. Values go in as
 * bound parameters. One open database per file, as create is called for every statement. Only the
 * calls the app makes.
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
        try {
            for (Field f : columns(entity.getClass())) {
                values.put(f.getName(), (String) f.get(entity));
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
                    f.set(entity, cursor.getString(cursor.getColumnIndex(f.getName())));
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
        for (int i = 0; i < columns.size(); i++) {
            Field f = columns.get(i);
            sql.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append('"')
                    .append(f.isAnnotationPresent(Id.class) ? " TEXT PRIMARY KEY" : " TEXT");
        }
        db.execSQL(sql.append(')').toString());
        tables.add(clazz);
    }

    private static String tableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }

    /** String fields of the class and its superclasses. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && f.getType() == String.class) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }
}
