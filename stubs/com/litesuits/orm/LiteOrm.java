package com.litesuits.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.assit.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the LiteOrm library (not served): a database file opened with Android's SQLite.
 * A model class is a table named after the class, one column per instance field; the table is
 * created the first time the class is used.
 */
public class LiteOrm {
    private final SQLiteDatabase db;
    private boolean debugged;

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    public static LiteOrm newSingleInstance(Context context, String name) {
        return new LiteOrm(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /**
     * Deletes the rows the builder selects and returns how many went.
     */
    public int delete(WhereBuilder where) {
        String table = createTable(where.getTableClass());
        int count = db.delete(table, where.getWhere(), where.getArgs());
        if (debugged) Log.d("LiteOrm", "delete " + table + " where " + where.getWhere() + ": " + count);
        return count;
    }

    private String createTable(Class<?> model) {
        StringBuilder columns = new StringBuilder();
        for (Field field : model.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            Class<?> type = field.getType();
            boolean number = type.isPrimitive() || Number.class.isAssignableFrom(type);
            if (columns.length() > 0) columns.append(", ");
            columns.append(field.getName()).append(number ? " INTEGER" : " TEXT");
        }
        String table = model.getSimpleName();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
        return table;
    }
}
