package com.dev.baseClass;

import android.app.Application;

/**
 * The Application: one instance for the whole process, reached through getInstance().
 */
public class RichsmileyApp extends Application {

    private static RichsmileyApp instance;

    public static RichsmileyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
