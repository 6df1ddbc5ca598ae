/*
 * Stand-in for the ActiveAndroid library (no registry serves it): only the members the app calls.
 * Each Model subclass is stored for real in one SQLite table, its columns the public String fields.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    public static synchronized void initialize(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        created.clear();
    }

    /** The database, with the table of the given model class created when first asked for. */
    public static synchronized SQLiteDatabase database(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(type)) {
            // Table and columns come from the class's simple name and public String fields, unlike
            // ActiveAndroid, which reads @Table and @Column annotations.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + type.getSimpleName()
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getName()).append(" TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }
}
