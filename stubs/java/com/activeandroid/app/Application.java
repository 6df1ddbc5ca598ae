/* Stand-in for ActiveAndroid's Application: starts the storage of the ActiveAndroid stand-in. */
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
