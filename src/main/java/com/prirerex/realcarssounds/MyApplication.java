package com.prirerex.realcarssounds;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application's context for the classes that reach it statically.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.context = getApplicationContext();
    }

    public static Context getAppContext() {
        return MyApplication.context;
    }
}
