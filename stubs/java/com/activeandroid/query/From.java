/* Stand-in for ActiveAndroid's From: runs the Select or Delete it was made by, on the whole table. */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> table;
    private final boolean delete;

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    /** The rows in the order they were saved; a Delete removes them all and returns none. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.database(table);
        List<T> rows = new ArrayList<>();
        if (delete) {
            db.delete(table.getSimpleName(), null, null);
            // A Delete returns an empty list here, unlike ActiveAndroid, where execute() returns
            // null after a delete.
            return rows;
        }
        try (Cursor cursor = db.query(table.getSimpleName(), null, null, null, null, null, "Id")) {
            while (cursor.moveToNext()) {
                T row = (T) table.newInstance();
                for (Field field : ActiveAndroid.columns(table)) {
                    field.set(row, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
