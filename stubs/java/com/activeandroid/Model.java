/* Stand-in for ActiveAndroid's Model: save() stores a new row of the public String fields. */
package com.activeandroid;

import android.content.ContentValues;

import java.lang.reflect.Field;

public abstract class Model {
    /**
     * Always inserts and returns nothing; ActiveAndroid's save() updates an already saved row and
     * returns its Id.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                values.put(field.getName(), (String) field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ActiveAndroid.database(getClass()).insert(getClass().getSimpleName(), null, values);
    }
}
