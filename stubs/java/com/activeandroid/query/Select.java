/* Stand-in for ActiveAndroid's Select: new Select().from(Model.class) reads the stored rows. */
package com.activeandroid.query;

public final class Select {
    public From from(Class<? extends com.activeandroid.Model> table) {
        return new From(table, false);
    }
}
