/* Stand-in for ActiveAndroid's Delete: new Delete().from(Model.class).execute() removes every row. */
package com.activeandroid.query;

public final class Delete {
    public From from(Class<? extends com.activeandroid.Model> table) {
        return new From(table, true);
    }
}
